// Stand-in for RxPermissions 0.12 (com.github.tbruyelle:rxpermissions, RxJava 3), which no registry serves:
// the outcome of a runtime permission request, as the app reads it.
package com.tbruyelle.rxpermissions3;

public class Permission {
    public final String name;
    public final boolean granted;
    /** Denied, but the system would still show its prompt if asked again. */
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
