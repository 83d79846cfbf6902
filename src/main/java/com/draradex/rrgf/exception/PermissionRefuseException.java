package com.draradex.rrgf.exception;

/**
 * A permission was not granted: the user refused it (the system may ask again).
 */
public class PermissionRefuseException extends Exception {
    public PermissionRefuseException(String permission) {
        super(permission);
    }
}
