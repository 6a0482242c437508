/*
 * Robolectric test that PlatformStrategy picks the permission helper from the static
 * PlatformInfo.sdkVersion: legacy at level 33, and current at 34, at null and at the level
 * Robolectric reports.
 */
package app.strategy;

import static org.junit.Assert.assertTrue;

import app.current.CurrentPermissionHelper;
import app.permission.LegacyPermissionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlatformStrategyTest {
    @Test
    public void helperFollowsThePlatformLevel() {
        // The level is static and shared with other tests, so it is saved here and restored in
        // finally.
        Integer level = PlatformInfo.sdkVersion;
        try {
            // Robolectric's own level yields the current helper.
            assertTrue(new PlatformStrategy().createPermissionHelper() instanceof CurrentPermissionHelper);
            PlatformInfo.sdkVersion = 33;
            assertTrue(new PlatformStrategy().createPermissionHelper() instanceof LegacyPermissionHelper);
            PlatformInfo.sdkVersion = 34;
            assertTrue(new PlatformStrategy().createPermissionHelper() instanceof CurrentPermissionHelper);
            PlatformInfo.sdkVersion = null;
            // Null, meaning the level is unknown, also falls back to the current helper.
            assertTrue(new PlatformStrategy().createPermissionHelper() instanceof CurrentPermissionHelper);
        } finally {
            PlatformInfo.sdkVersion = level;
        }
    }
}
