package permissionrequest;

/**
 * The answer for one permission of a PermissionRequest2.
 */
public class PermissionResult {
    public final String name;
    public final boolean granted;
    /** False after a denial with "don't ask again": only the settings screen can grant it then. */
    public final boolean shouldShowRationale;

    public PermissionResult(String name, boolean granted, boolean shouldShowRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRationale = shouldShowRationale;
    }
}
