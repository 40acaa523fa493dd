/*
 * Shares an image given as a data URI with one chosen app: shareImage saves it under the root
 * "Image" folder, turns the path into a content Uri, and starts an ACTION_SEND intent aimed at a
 * fixed package and activity. Each target array holds the package name at index 0 and the activity
 * class at index 1, and shareImage reads both.
 */
package app.util2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import dialog.DialogUtil;

import com.tool.util.R;

import java.io.File;
import java.io.IOException;

public class ShareUtil {

    public static final String[] QQ_SHARE_TARGET = new String[]{"com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity"} ;
    public static final String[] TIM_SHARE_TARGET = new String[]{"com.tencent.tim", "com.tencent.mobileqq.activity.JumpActivity"} ;
    public static final String[] QZONE_SHARE_TARGET = new String[]{"com.qzone", "com.qzonex.module.operation.ui.QZonePublishMoodActivity"} ;

    public static final String[] WEIBO_SHARE_TARGET = new String[]{"com.sina.weibo", "com.sina.weibo.weiyou.share.WeiyouShareDispatcher"} ;

    public static final String[] WECHAT_MOMENTS_TARGET = new String[]{"com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"} ;
    public static final String[] WECHAT_IMAGE_TARGET = new String[]{"com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"} ;

    public static final String[] SHARE_PACKAGES = new String[]{
            "com.tencent.mobileqq",
            "com.tencent.minihd.qq",
            "com.tencent.mobileqqi",
            "com.tencent.qqlite",
            "com.qzone",
            "com.tencent.tim",
            "com.tencent.mm",
            "com.tencent.wblog",
            "com.sina.weibo"
    };


    /**
     * Shares to QQ_SHARE_TARGET; on failure the not-installed message appears only when that
     * package has no launch intent, so failures with the app installed show nothing.
     */
    public static boolean shareImageToQq(Context context, String title, String mediaDataUri) throws IOException {
        boolean shared = shareImage(context, title, mediaDataUri, QQ_SHARE_TARGET);
        if (!shared && context.getPackageManager().getLaunchIntentForPackage(QQ_SHARE_TARGET[0]) == null) {
            DialogUtil.showMessage(context, R.string.share_not_install_mobileqq);
        }
        return shared;
    }

    /**
     * Returns false when the image can't be saved or the activity isn't found; an IOException
     * while saving reaches the caller.
     */
    public static boolean shareImage(Context context, String title, String mediaDataUri, String[] packageNames) throws IOException {
        File file = FileUtils.getRootDir(context);
        String imgDir = file.getAbsolutePath() + File.separator + "Image";
        String path = BitmapUtil.saveDataUriToDirectory(context, imgDir, mediaDataUri);
        if (path == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Lets the receiving app read and write the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Uri imgUri = IntentUtil.getUriForFile(context, path);
        String mediaType = "image/*";
        intent.setType(mediaType);
        intent.putExtra(Intent.EXTRA_STREAM, imgUri);
        if (title != null) {
            intent.putExtra(Intent.EXTRA_TEXT, title);
        }

        intent.setPackage(packageNames[0]);

        // Naming package and class makes the intent explicit, so no chooser appears and a missing
        // activity throws ActivityNotFoundException.
        intent.setClassName(packageNames[0], packageNames[1]);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }
}
