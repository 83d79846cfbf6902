package com.draradex.rrgf.exception;

/**
 * A permission was not granted: the user refused it and the system will not ask again.
 */
public class PermissionRefusedNeverAskException extends Exception {
    public PermissionRefusedNeverAskException(String permission) {
        super(permission);
    }
}
