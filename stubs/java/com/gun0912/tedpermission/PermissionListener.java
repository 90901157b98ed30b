package com.gun0912.tedpermission;

import java.util.ArrayList;

/**
 * Stands in for TedPermission's PermissionListener (com.gun0912.tedpermission): the answer of
 * TedPermission.check().
 */
public interface PermissionListener {
    void onPermissionGranted();

    void onPermissionDenied(ArrayList<String> deniedPermissions);
}
