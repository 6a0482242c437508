/*
 * Abstract factory whose subclasses choose which PermissionHelper implementation to create.
 */
package app.core;

import app.permission.PermissionHelper;

public abstract class Strategy {
    public abstract PermissionHelper createPermissionHelper();
}
