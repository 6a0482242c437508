package app.permission;

// The permission helper below platform level 34
public final class LegacyPermissionHelper implements PermissionHelper {
}
