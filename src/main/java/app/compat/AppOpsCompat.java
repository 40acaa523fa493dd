/*
 * Queries Android app-op modes behind API-level checks, so callers get an int mode on every OS
 * version without calling methods the running platform lacks. permissionToOp uses the Api29
 * helpers on API 29 and up and otherwise falls back to noteProxyOp; the nested Api29 class wraps
 * AppOpsManager lookups and tolerates a missing manager.
 */
package app.compat;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;

public final class AppOpsCompat {

	/**
	 * Two checks run in order: the Binder calling uid against packageName, then uid against this
	 * context's own op package. A first result other than MODE_ALLOWED is returned at once, so
	 * MODE_ALLOWED comes back only when both checks allow.
	 */
	public static int permissionToOp(Context context, int uid, String permission, String packageName) {
		if (Build.VERSION.SDK_INT >= 29) {
			AppOpsManager appOpsManager = Api29.getAppOpsManager(context);
			int op = Api29.checkOpNoThrow(
					appOpsManager, permission, Binder.getCallingUid(), packageName);
			if (op != AppOpsManager.MODE_ALLOWED) {
				return op;
			}
			return Api29.checkOpNoThrow(
					appOpsManager, permission, uid, Api29.getOpPackageName(context));
		}
		// Below API 29 the permission string is passed straight through as the op name, and the op
		// is noted rather than only checked.
		return AppOpsCompat.noteProxyOp(context, permission, packageName);
	}

	public static int noteProxyOp(Context context, String op, String callingPackage) {
		if (Build.VERSION.SDK_INT >= 23) {
			AppOpsManager appOpsManager = context.getSystemService(AppOpsManager.class);
			return appOpsManager.noteProxyOpNoThrow(op, callingPackage);
		} else {
			// Pre-23 platforms get a fixed 1 without touching AppOpsManager.
			return 1;
		}
	}

	public static String permissionToOpName(String permissionName) {
		if (Build.VERSION.SDK_INT >= 23) {
			return AppOpsManager.permissionToOp(permissionName);
		} else {
			// Platforms before API 23 always get null here.
			return null;
		}
	}

	public static class Api29 {
		public static int checkOpNoThrow(AppOpsManager appOpsManager, String op, int uid,
								  String packageName) {
			// A null manager yields 1 instead of an exception.
			if (appOpsManager == null) {
				return 1;
			}
			return appOpsManager.checkOpNoThrow(op, uid, packageName);
		}

		public static AppOpsManager getAppOpsManager(Context context) {
			return context.getSystemService(AppOpsManager.class);
		}

		public static String getOpPackageName(Context context) {
			return context.getOpPackageName();
		}
	}
}
