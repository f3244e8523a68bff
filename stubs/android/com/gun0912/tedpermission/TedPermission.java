package com.gun0912.tedpermission;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for TedPermission's 2.x entry point, which the registry does not serve: each call is
 * handed on to the served 3.3.0 classes of the same package.
 */
public class TedPermission {

    /**
     * The 3.3.0 builder takes its context from TedPermissionProvider, so the argument is not kept.
     */
    public static Builder with(Context context) {
        return new Builder();
    }

    public static boolean isGranted(Context context, String... permissions) {
        return TedPermissionUtil.isGranted(permissions);
    }

    public static boolean isDenied(Context context, String permission) {
        return TedPermissionUtil.isDenied(permission);
    }

    public static boolean canRequestPermission(Activity activity, String... permissions) {
        return TedPermissionUtil.canRequestPermission(activity, permissions);
    }

    public static class Builder extends PermissionBuilder<Builder> {

        public void check() {
            checkPermissions();
        }
    }
}
