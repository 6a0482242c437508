package app.current;

import app.permission.PermissionHelper;

// The permission helper from platform level 34 on
public final class CurrentPermissionHelper implements PermissionHelper {
}
