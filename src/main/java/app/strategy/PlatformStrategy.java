package app.strategy;

import app.core.Strategy;
import app.current.CurrentPermissionHelper;
import app.permission.LegacyPermissionHelper;
import app.permission.PermissionHelper;

public class PlatformStrategy extends Strategy {
    @Override
    public final PermissionHelper createPermissionHelper() {
        Integer num = PlatformInfo.sdkVersion;
        // Unknown level or level 34 and above use the current helper
        if (num == null || num.intValue() >= 34) {
            return new CurrentPermissionHelper();
        }
        return new LegacyPermissionHelper();
    }
}
