package async;

/**
 * A started asynchronous task, as handed back to whoever started it.
 */
public interface TaskHandle {
}
