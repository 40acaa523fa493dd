/*
 * Detects at runtime whether the Android event-bus components and an Android main Looper are
 * reachable, and builds the provider reflectively. Missing classes or methods are turned into
 * false or null instead of errors.
 */
package app.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.greenrobot.eventbus.android.AndroidComponentsImpl;

public class AndroidSupport {

	public static boolean isAndroidComponentsPresent() {
		try {
			// Only here so that the ClassNotFoundException handler compiles
			if (false) {
				throw (ClassNotFoundException) null;
			}
			// Reading a static field forces AndroidComponentsImpl to load, so an absent class is
			// caught below as NoClassDefFoundError.
			int probe = AndroidComponentsImpl.d;
			return true;
		} catch (ClassNotFoundException | NoClassDefFoundError ignored) {
		}
		return false;
	}

	public static EventBusProvider createAndroidComponents() {
		try {
			int probe = AndroidComponentsImpl.d;
			Class<AndroidComponentsImpl> clz = AndroidComponentsImpl.class;
			// The no-argument constructor is invoked reflectively; any failure, including the
			// cast, is swallowed and the method returns null.
			return (EventBusProvider) clz.getConstructor().newInstance();
		} catch (Throwable ignored) {
		}
		return null;
	}

	public static boolean isMainLooperAvailable() {
		try {
			Class<?> clz = Class.forName("android.os.Looper");
			Method method = clz.getDeclaredMethod("getMainLooper");
			// getMainLooper is static, hence the null receiver; outside Android the class lookup
			// throws and the method returns false.
			return method.invoke((Object) null) != null;
		} catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException ignored) {
		}
		return false;
	}
}
