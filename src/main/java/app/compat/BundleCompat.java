/*
 * Reads and writes IBinder values in a Bundle by key, delegating directly to Bundle's own binder
 * accessors.
 */
package app.compat;

import android.os.Bundle;
import android.os.IBinder;

public final class BundleCompat {

	public static IBinder getBinder(Bundle bundle, String key) {
		return bundle.getBinder(key);
	}

	public static void putBinder(Bundle bundle, String key,
								 IBinder binder) {
		bundle.putBinder(key, binder);
	}
}
