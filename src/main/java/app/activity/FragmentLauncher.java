/*
 * launch stores the callback and asks the activity to start the intent. onActivityResult forwards
 * a result's code and data to the stored callback.
 */
package app.activity;

import android.content.Intent;

import androidx.activity.result.ActivityResult;

import com.tool.android.launcher.MyFragmentActivity;

public class FragmentLauncher extends ActivityLauncher {
    public ResultCallback callback;

    public FragmentLauncher(MyFragmentActivity activity) {
        super(activity);
        activity.setActivityLauncher(this);
    }


    @Override
    public void launch(Intent intent, ResultCallback cb) {
        // Only one callback is held, so a second launch before the first result arrives sends that
        // result to the newer callback.
        this.callback = cb;
        activity.launch(intent);
    }


    public void onActivityResult(ActivityResult result) {
        // A null result, or a result that comes before any launch, is ignored.
        if (callback != null && result != null) {
            this.callback.onResult(result.getResultCode(), result.getData());
        }
    }

}
