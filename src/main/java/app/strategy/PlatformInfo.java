package app.strategy;

import android.os.Build;

/**
 * Mutable and boxed: the tests set it to 33, 34 or null.
 */
public final class PlatformInfo {
    // The running platform's level; null when unknown
    public static Integer sdkVersion = Build.VERSION.SDK_INT;
}
