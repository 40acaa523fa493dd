package callback;

/**
 * Listener type for scan results of an infrared scanner; it declares no callbacks of its own.
 */
public interface ScanCallback {
}
