/*
 * Offers a network-error check that, as written, always returns false.
 */
package com.cyvavo.hcmsupplier.util;

import android.content.Context;

public class NetUtils {
    public static boolean showNetworkError(Context context) {
        return false;
    }
}
