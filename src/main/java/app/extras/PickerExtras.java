package app.extras;

/**
 * Extras of the pickers' result intent.
 */
public class PickerExtras {
    /** ArrayList&lt;String&gt; of the picked files' paths. */
    public static final String EXTRA_RESULTS = "select_results";
}
