package permissionrequest;

import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import async.TaskHandle;

/**
 * Asks the system for runtime permissions through the activity's result registry and reports each
 * answer. A task starts when its result handler is given: onResult/subscribe.
 */
public class PermissionRequest2 {

    public interface ThrowingRunnable {
        void run() throws Exception;
    }

    public interface ThrowingConsumer<T> {
        void accept(T value) throws Exception;
    }

    private static final AtomicInteger KEYS = new AtomicInteger();

    public final FragmentActivity activity;

    public PermissionRequest2(FragmentActivity activity) {
        this.activity = activity;
    }

    public Task request(String... permissions) {
        return new Task(permissions);
    }

    public Single withPermission(String permission) {
        return new Single(request(permission));
    }

    public class Task implements TaskHandle {
        public final String[] permissions;
        private ThrowingRunnable completeHook;
        private ThrowingRunnable errorHook;

        Task(String[] permissions) {
            this.permissions = permissions;
        }

        /** Runs once after every permission's answer was passed to onResult. */
        public Task onGranted(ThrowingRunnable hook) {
            this.completeHook = hook;
            return this;
        }

        /** Runs when a handler of this task throws. */
        public Task onDenied(ThrowingRunnable hook) {
            this.errorHook = hook;
            return this;
        }

        /** Starts the request; each permission's answer is handed to the consumer in order. */
        public TaskHandle onResult(ThrowingConsumer<PermissionResult> each) {
            start(each, null);
            return this;
        }

        /** Starts the request; the consumer learns whether all permissions were granted. */
        public TaskHandle subscribe(ThrowingConsumer<Boolean> allGranted) {
            start(null, allGranted);
            return this;
        }

        private void start(ThrowingConsumer<PermissionResult> each, ThrowingConsumer<Boolean> allGranted) {
            String key = "permission-request-" + KEYS.incrementAndGet();
            @SuppressWarnings("unchecked")
            ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
            launcher[0] = activity.getActivityResultRegistry().register(key,
                    new ActivityResultContracts.RequestMultiplePermissions(), answers -> {
                        launcher[0].unregister();
                        deliver(answers, each, allGranted);
                    });
            launcher[0].launch(permissions);
        }

        private void deliver(Map<String, Boolean> answers, ThrowingConsumer<PermissionResult> each,
                             ThrowingConsumer<Boolean> allGranted) {
            try {
                boolean all = true;
                for (String permission : permissions) {
                    Boolean answer = answers.get(permission);
                    boolean granted = answer != null ? answer
                            : ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
                    all &= granted;
                    if (each != null) {
                        each.accept(new PermissionResult(permission, granted,
                                ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)));
                    }
                }
                if (allGranted != null) {
                    allGranted.accept(all);
                }
                if (completeHook != null) {
                    completeHook.run();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (errorHook != null) {
                    try {
                        errorHook.run();
                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                    }
                }
            }
        }
    }

    /** One permission, answered as granted or not. */
    public class Single {
        private final Task task;

        Single(Task task) {
            this.task = task;
        }

        public TaskHandle onResult(ThrowingConsumer<Boolean> granted) {
            return task.subscribe(granted);
        }
    }
}
