package v2;

/**
 * Limits of the attachment picker.
 */
public class LogConfig {
    /** Largest attachment in bytes when the page names none (1 MB, as for images). */
    public static final long defaultMaxValue = 1000000;
}
