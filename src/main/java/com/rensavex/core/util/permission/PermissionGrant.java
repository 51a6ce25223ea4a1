/*
 * Immutable pair of a permission name and its granted flag; toString appends ": granted" or ":
 * denied" to the name.
 */
package com.rensavex.core.util.permission;

/**
 * 一项运行时权限的检查结果
 */
public class PermissionGrant {
    private final String permission;
    private final boolean granted;

    public PermissionGrant(String permission, boolean granted) {
        this.permission = permission;
        this.granted = granted;
    }

    public String getPermission() {
        return permission;
    }

    public boolean isGranted() {
        return granted;
    }

    @Override
    public String toString() {
        return permission + (granted ? ": granted" : ": denied");
    }
}
