package app.model;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * attachPi and attachPl start empty, while attachPiFile and attachPlFile start null.
 */
public class OrderProduct {


    public String name;
    public String nameEn;
    public int quantity;
    public List<Object> images = new ArrayList<>();
    public List<String> savedImages = new ArrayList<>();
    /**
     * This holds positions in savedImages as decimal strings, written by recordRemovedImage.
     * savedImages itself never shrinks here.
     */
    public List<String> removedImages = new ArrayList<>();
    public String attachPi = "";
    public String attachPl = "";

    public float weight;

    public int index;

    public float length;
    public float width;
    public float height;

    public java.io.File attachPiFile;
    public java.io.File attachPlFile;

    public String id;

    public OrderProduct() {
    }

    /**
     * index is a random value in 0 to 999, so two products may share it.
     */
    public OrderProduct(String name, String nameEn, int quantity, float weight) {
        this.name = name;
        this.nameEn = nameEn;
        this.quantity = quantity;
        this.weight = weight;
        Random random = new Random();
        this.index = random.nextInt(1000);
    }

    /**
     * Stores the position of the first saved image equal to image, as a string; an image not found
     * adds nothing, and removing an image again adds it again.
     */
    public void recordRemovedImage(String image) {
        // The stored positions refer to savedImages as it stands now, so they match only while
        // that list keeps its order.
        for (int i = 0; i < this.savedImages.size(); i++) {
            if (savedImages.get(i).equals(image)) {
                removedImages.add("" + i);
                break;
            }
        }
    }
}
