package com.cyvavo.hcmsupplier.util;

import android.os.Build;
import android.widget.Toast;

public class SystemUtils {
    /**
     * Mirror the platform Toast duration constants so callers can pass them without importing
     * Toast.
     */
    public static int UToast_SHORT = Toast.LENGTH_SHORT;
    public static int UToast_LONG = Toast.LENGTH_LONG;

    /**
     * Returns the running API level, or 0 if the conversion throws; 0 makes every has* check below
     * false.
     */
    public static int getAndroidSDKVersion() {
        int version = 0;
        try {
            version = Integer.valueOf(Build.VERSION.SDK_INT);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Each has* check is true at its API level and above, e.g. on level 13 hasHoneycomb_MR2 is
     * true and hasIceCreamSandwich false.
     */
    public static boolean hasCupcake() {
        return getAndroidSDKVersion() >= 3;
    }

    public static boolean hasDonut() {
        return getAndroidSDKVersion() >= 4;
    }

    public static boolean hasFroyo() {
        return getAndroidSDKVersion() >= 8;
    }

    public static boolean hasGingerbread() {
        return getAndroidSDKVersion() >= 9;
    }

    public static boolean hasGingerbread_MR1() {
        return getAndroidSDKVersion() >= 10;
    }

    public static boolean hasHoneycomb() {
        return getAndroidSDKVersion() >= 11;
    }

    public static boolean hasHoneycomb_MR2() {
        return getAndroidSDKVersion() >= 13;
    }

    public static boolean hasIceCreamSandwich() {
        return getAndroidSDKVersion() >= 14;
    }

    public static boolean hasJellyBeans() {
        return getAndroidSDKVersion() >= 16; // Build.VERSION_CODES.JELLY_BEAN
    }

    public static boolean hasJellyBeans_MR1() {
        return getAndroidSDKVersion() >= 17; // Build.VERSION_CODES.JELLY_BEAN_MR1
    }
}
