package app.picker;

import com.tool.android.launcher.MyFragmentActivity;

import app.activity.ActivityLauncher;
import app.filepicker.FilePicker;

/**
 * Builder of a file pick for the "mobile" getFiles(type): TYPE_IMAGE, TYPE_VIDEO, anything else
 * any file; several files may be picked.
 */
public class FilePickerRequest {
    public static final int TYPE_ALL = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    private MyFragmentActivity activity;
    private int type;

    public FilePickerRequest setActivity(MyFragmentActivity activity) {
        this.activity = activity;
        return this;
    }

    public FilePickerRequest setType(int type) {
        this.type = type;
        return this;
    }

    public void start(ActivityLauncher.ResultCallback callback) {
        if (type == TYPE_IMAGE) {
            FilePicker.pickImages(activity, 0, callback);
        } else if (type == TYPE_VIDEO) {
            FilePicker.pickVideos(activity, 0, callback);
        } else {
            FilePicker.pickAll(activity, 0, callback);
        }
    }
}
