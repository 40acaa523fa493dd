/*
 * Runs a Runnable once after a burst of messages to handler has stopped for delay. The runnable
 * runs on the Timer's background thread, not on the handler's thread.
 */
package app.crash;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class DelayedTask {
  public Runnable runnable;
  public long delay;
  public Object tag;

  public DelayedTask(Runnable runnable, long delay) {
    this(runnable, delay, null);
  }

  public DelayedTask(Runnable runnable, long delay, Object tag) {
    this.runnable = runnable;
    this.delay = delay;
    this.tag = tag;
  }

  public TimerTask task;
  public Timer timer = new Timer();

  // Any message (re)schedules the runnable after the delay, replacing a pending run.
  public Handler handler = new Handler() {
    @Override
    public synchronized void handleMessage(Message msg) {
      if (task != null) {
        task.cancel();
      }
      task = new TimerTask() {
        @Override
        public void run() {
          runnable.run();
          synchronized (handler) {
            // Clears the field only if no newer message has replaced this task; both blocks lock
            // the handler, so they cannot interleave.
            if (task == this) {
              task = null;
            }
          }
        }
      };
      // Drops cancelled tasks from the timer queue so frequent rescheduling does not pile them up.
      timer.purge();
      timer.schedule(task, delay);
    }
  };

}
