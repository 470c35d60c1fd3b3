/* Stand-in for the camera SDK's string helper. */
package com.lib.sdk.bean;

import android.text.TextUtils;

public class StringUtils {
    public static boolean contrast(String a, String b) {
        return TextUtils.equals(a, b);
    }
}
