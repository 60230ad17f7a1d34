/*
 * Reads the device's API level and compares it against fixed Android version codes, so callers can
 * branch on platform features. Each has* check calls getAndroidSDKVersion again and returns true
 * when the device level is at or above the named release, with nothing cached. Two public static
 * fields also mirror the platform toast durations.
 */
package com.cyvavo.hcmsupplier.util;

import android.os.Build;
import android.widget.Toast;

public class SystemUtils {
    /**
     * Non-final public statics copying the platform short and long toast durations.
     */
    public static int UToast_SHORT = Toast.LENGTH_SHORT;
    public static int UToast_LONG = Toast.LENGTH_LONG;

    /**
     * Returns the device API level, or 0 if a NumberFormatException is caught.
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

    public static boolean hasCupcake() {
        return getAndroidSDKVersion() >= Build.VERSION_CODES.CUPCAKE;
    }

    public static boolean hasDonut() {
        return getAndroidSDKVersion() >= Build.VERSION_CODES.DONUT;
    }

    public static boolean hasFroyo() {
        return getAndroidSDKVersion() >= Build.VERSION_CODES.FROYO;
    }

    public static boolean hasGingerbread() {
        return getAndroidSDKVersion() >= Build.VERSION_CODES.GINGERBREAD;
    }

    public static boolean hasGingerbread_MR1() {
        return getAndroidSDKVersion() >= Build.VERSION_CODES.GINGERBREAD_MR1;
    }

    public static boolean hasHoneycomb() {
        return getAndroidSDKVersion() >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean hasHoneycomb_MR2() {
        return getAndroidSDKVersion() >= Build.VERSION_CODES.HONEYCOMB_MR2;
    }

    public static boolean hasIceCreamSandwich() {
        return getAndroidSDKVersion() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /**
     * Example: on API 17 both this and hasJellyBeans_MR1 return true, since 17 >= 16 and 17 >= 17.
     */
    public static boolean hasJellyBeans() {
        return getAndroidSDKVersion() >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean hasJellyBeans_MR1() {
        return getAndroidSDKVersion() >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }
}
