/*
 * Receives the outcome of a permission request as a list of granted permissions and a list of
 * denied ones.
 */
package com.dornenia.framework.activities.premission;

import java.util.List;

public interface PermissionResultCallback {
    void onPermissionGranted(List<String> permissionList);

    void onPermissionDenied(List<String> permissionList);
}
