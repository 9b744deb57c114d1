package com.talvefen.sdk.util;

import android.content.Context;
import android.widget.Toast;

/** Replacement for the BLE SDK, which no registry serves: a short toast. */
public class ToastUtil {
    public static void showMessage(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
