/*
 * Callback told with one boolean whether every requested permission was granted.
 */
package com.ixvovik.callback;

public interface OnRequestPermissionsListener {

    void onAllPermissionGranted(boolean allPermissionGranted);
}
