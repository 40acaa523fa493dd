/*
 * Starts an activity and hands its result back through ResultCallback. The base launch throws, so
 * create always returns a FragmentLauncher that does the real work.
 */
package app.activity;

import android.content.Intent;

import com.tool.android.launcher.MyFragmentActivity;

public class ActivityLauncher {
    public interface ResultCallback {
        void onResult(int resultCode, Intent data);
    }

    public ActivityLauncher(MyFragmentActivity activity) {
        this.activity = activity;
    }
    /**
     * Building the FragmentLauncher also registers it with the given activity through
     * setActivityLauncher.
     */
    public static ActivityLauncher create(MyFragmentActivity activity) {
        return new FragmentLauncher(activity);
    }
    public MyFragmentActivity activity;

    public void launch(Intent intent, ResultCallback callback) {
        // Only implemented by subclasses
        throw null;
    }

}
