package express.psp.bpm.customer;

/**
 * The build's constants, as the Android build writes them; this build is the release one, so
 * DEBUG is false.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
