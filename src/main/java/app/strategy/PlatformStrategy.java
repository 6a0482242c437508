/*
 * Picks the permission helper from the platform level in PlatformInfo.sdkVersion.
 */
package app.strategy;

import android.os.Build;

import app.core.Strategy;
import app.current.CurrentPermissionHelper;
import app.permission.LegacyPermissionHelper;
import app.permission.PermissionHelper;

public class PlatformStrategy extends Strategy {
    @Override
    public final PermissionHelper createPermissionHelper() {
        Integer num = PlatformInfo.sdkVersion;
        // Unknown level or level 34 and above use the current helper
        if (num == null || num >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            return new CurrentPermissionHelper();
        }
        // Reached only for a known level below 34; for example, 33 gets the legacy helper.
        return new LegacyPermissionHelper();
    }
}
