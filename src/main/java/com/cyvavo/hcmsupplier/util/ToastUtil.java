/*
 * Shows toasts through UToast, using HCMSupplierApplication.mInstance as the context, with a short
 * duration unless a time is given.
 */
package com.cyvavo.hcmsupplier.util;

import com.cyvavo.hcmsupplier.HCMSupplierApplication;

public class ToastUtil {
    public static void show(String msg) {
        UToast.makeText(HCMSupplierApplication.mInstance, msg, UToast.UToast_SHORT).show();
    }

    public static void show(int msg) {
        UToast.makeText(HCMSupplierApplication.mInstance, msg, UToast.UToast_SHORT).show();
    }

    /**
     * The time argument is passed to UToast unchanged as the duration.
     */
    public static void show(String msg, int time) {
        UToast.makeText(HCMSupplierApplication.mInstance, msg, time).show();
    }
}
