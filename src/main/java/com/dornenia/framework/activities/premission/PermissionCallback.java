/*
 * Two callbacks, each taking a list of permission strings: granted and denied.
 */
package com.dornenia.framework.activities.premission;

import java.util.List;

public interface PermissionCallback {
    void onGranted(List<String> permissions);

    void onDenied(List<String> permissions);
}
