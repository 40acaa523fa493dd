/*
 * Reports whether both the external storage read permission and the camera permission are granted.
 */
package app.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionUtils {

    // 检查存储和相机权限
    public static boolean hasMediaPermissions(Context context) {
        int readStoragePermission = ContextCompat.checkSelfPermission(context, 
            Manifest.permission.READ_EXTERNAL_STORAGE);
        
        int cameraPermission = ContextCompat.checkSelfPermission(context, 
            Manifest.permission.CAMERA);
        
        // Both checks always run, and a single denied permission makes the result false.
        return readStoragePermission == PackageManager.PERMISSION_GRANTED &&
               cameraPermission == PackageManager.PERMISSION_GRANTED;
    }
}
