package app.image;

import android.app.Activity;

import com.tool.android.launcher.MyFragmentActivity;

import java.util.List;

import app.callback.ResultCallback;
import app.extras.PickerExtras;
import app.filepicker.FilePicker;

/**
 * The album picker: with showCamera the page's album pick (images), without it its video pick.
 * The callback gets the local paths, or null when the user cancels.
 */
public class ImagePicker {

    public static void startPicker(MyFragmentActivity activity, boolean showCamera, int max, ResultCallback<List<String>> callback) {
        FilePicker.pick(activity, showCamera ? "image/*" : "video/*", max, null, (resultCode, data) ->
                callback.onResult(resultCode == Activity.RESULT_OK ? data.getStringArrayListExtra(PickerExtras.EXTRA_RESULTS) : null));
    }
}
