/*
 * Checked exception whose message names the one permission the user did not grant.
 */
package com.quararen.prouter.permission;

public class PermissionDeniedException extends Exception {

    public PermissionDeniedException(String permissionName) {
        super("user not granted for permission:" + permissionName);
    }
}
