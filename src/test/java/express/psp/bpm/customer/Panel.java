package express.psp.bpm.customer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import app.common.SessionManager;
import app.model.FormState;
import panel.PanelServer;

/** Test helpers shared by the screens' tests: waiting for the panel stand-in and a stored session. */
public final class Panel {
    /** The seeded account of the panel stand-in. */
    public static final String MOBILE = "09120000000";

    /** Runs the main looper until the condition holds, as replies arrive from the panel. */
    public static void await(BooleanSupplier condition) {
        // The wait fails the test after 10 seconds of real time.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // idleFor moves the looper's clock on by 50 ms. The real sleep lets the background
            // threads, which run on real time, make progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            pause(20);
        }
        // A further second of looper time runs the tasks the last reply posted with a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Lets the screens' calls still running reach the panel and their replies run, then stops the stand-in,
     * so that no reply or failure of this test arrives while the next one starts.
     */
    public static void stop(PanelServer server) {
        settle();
        server.stop();
    }

    /** Runs the main looper's due tasks until no panel call or database task has been running for a while. */
    public static void settle() {
        long end = System.currentTimeMillis() + 10000;
        // This ends after three quiet rounds in a row, each at least 50 ms apart. It gives up
        // after 10 seconds without failing the test.
        for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            // A running OkHttp call renames its thread after its URL; a pool thread that works is RUNNABLE.
            boolean busy = Thread.getAllStackTraces().keySet().stream().anyMatch(thread -> thread.getName().startsWith("OkHttp http")
                    || thread.getState() == Thread.State.RUNNABLE
                    && (thread.getName().startsWith("AsyncTask") || thread.getName().startsWith("arch_disk_io")));
            quiet = busy ? 0 : quiet + 1;
            pause(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Stores the seeded account's session as the login screen does after a verified code. */
    public static void logIn(PanelServer server) {
        FormState formState = new FormState();
        formState.loggedIn = true;
        formState.accessToken = server.token(MOBILE);
        formState.mobile = MOBILE;
        formState.firstName = "علی";
        formState.lastName = "رضایی";
        SessionManager session = SessionManager.getInstance(RuntimeEnvironment.getApplication());
        session.save(formState);
        // commit, not apply, so the person is written before the test goes on.
        session.editor.putString("person", "{\"id\":\"501\",\"firstname\":\"علی\",\"lastname\":\"رضایی\",\"mobile1\":\"" + MOBILE + "\"}").commit();
    }
}
