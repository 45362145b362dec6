package com.dornenia.framework.activities.premission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks a set of permissions once the user comes back from the screen that grants them (the
 * start activity hands it its activity result) and tells the callback which were granted.
 */
public class PermissionHelper {

    private final Activity activity;

    private final String[] permissions;

    private final PermissionCallback callback;

    public PermissionHelper(Activity activity, String[] permissions, PermissionCallback callback) {
        this.activity = activity;
        this.permissions = permissions;
        this.callback = callback;
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }
        callback.onGranted(granted);
        if (!denied.isEmpty()) {
            callback.onDenied(denied);
        }
    }
}
