package app.util2;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.biometrics.BiometricPrompt;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

import app.callback.ResultCallback2;

/**
 * Fingerprint checks and authentication through the system's biometric prompt.
 */
@SuppressWarnings("deprecation")
public class BiometricUtils {
    private static FingerprintManager manager(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)) {
            return null;
        }
        return (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
    }

    public static boolean isFingerprintAvailable(Context context) {
        FingerprintManager fm = manager(context);
        return fm != null && fm.isHardwareDetected();
    }

    public static boolean hasEnrolledFingerprint(Context context) {
        FingerprintManager fm = manager(context);
        return fm != null && fm.hasEnrolledFingerprints();
    }

    /**
     * Shows the system prompt. A match gives success; a finger that does not match ends the prompt
     * with fail(null, …); a cancel or system error gives fail(code, message).
     */
    public static void authenticate(Activity activity, ResultCallback2<Void> callback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            callback.fail(BiometricPrompt.BIOMETRIC_ERROR_HW_NOT_PRESENT, "biometric prompt not supported");
            return;
        }
        CancellationSignal cancel = new CancellationSignal();
        BiometricPrompt prompt = new BiometricPrompt.Builder(activity)
                .setTitle(activity.getApplicationInfo().loadLabel(activity.getPackageManager()))
                .setNegativeButton(activity.getString(android.R.string.cancel), activity.getMainExecutor(),
                        (dialog, which) -> cancel.cancel())
                .build();
        prompt.authenticate(cancel, activity.getMainExecutor(), new BiometricPrompt.AuthenticationCallback() {
            private boolean done;

            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                if (!done) {
                    done = true;
                    callback.success(null);
                }
            }

            @Override
            public void onAuthenticationFailed() {
                if (!done) {
                    done = true;
                    cancel.cancel();
                    callback.fail(null, "fingerprint not recognized");
                }
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                if (!done) {
                    done = true;
                    callback.fail(errorCode, String.valueOf(errString));
                }
            }
        });
    }
}
