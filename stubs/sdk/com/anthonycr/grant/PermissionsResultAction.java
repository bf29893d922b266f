// Stand-in for the anthonycr "grant" permissions helper, which no registry serves: what to do once
// the asked permissions are granted, or when one is denied.
package com.anthonycr.grant;

public abstract class PermissionsResultAction {

    public abstract void onGranted();

    public abstract void onDenied(String permission);
}
