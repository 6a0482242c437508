/*
 * Interface with no methods, implemented by the legacy and current permission helpers.
 */
package app.permission;

public interface PermissionHelper {
}
