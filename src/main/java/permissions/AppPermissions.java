package permissions;

import android.Manifest;

/** The runtime permissions the app needs before its screens open; PermissionFragment asks for them. */
public class AppPermissions {
    /**
     * The runtime permissions to request; only the camera permission is listed.
     */
    public static String[] permissions = {Manifest.permission.CAMERA};
}
