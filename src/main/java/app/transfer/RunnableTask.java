/*
 * A Runnable whose run method does nothing.
 */
package app.transfer;

public class RunnableTask implements Runnable {

    @Override
    public void run() {
    }
}
