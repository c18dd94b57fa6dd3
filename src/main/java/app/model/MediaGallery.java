/*
 * Describes a gallery with title texts and a list of media URLs that can be rewritten for public
 * access.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

public class MediaGallery {


    public String title;
    public String subtitle;
    public String caption;
    public String footer;
    public List<String> urls;

    public List<String> getPublicUrls() {
        List<String> newUrls = new ArrayList<>();
        // Throws if urls is null, and an empty list gives an empty result. Each of the two local
        // server prefixes is replaced with the public host, and other URLs pass through unchanged.
        for (String url : urls) {
            // Local server addresses are rewritten to the public host.
            String newUrl = url
                    .replaceAll("http://192.168.109.161/bpm", "https://portal.example")
                    .replaceAll("http://192.168.1.52/bpm", "https://portal.example");

            newUrls.add(newUrl);
        }
        return newUrls;
    }
}
