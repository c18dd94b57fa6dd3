package express.psp.bpm.customer.component;

import android.app.Application;
import android.content.Context;

import io.github.inflationx.viewpump.ViewPump;

/**
 * The application: keeps the application context for code that has no other.
 */
public class App extends Application {
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        ViewPump.init(ViewPump.builder().build());
    }
}
