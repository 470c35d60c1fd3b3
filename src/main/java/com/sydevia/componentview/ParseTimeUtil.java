/*
 * Turns an hour and a minute into zero-padded "HH:MM" text, so 6 and 5 become "06:05"; Locale.US
 * keeps the digits ASCII whatever the default locale is.
 */
package com.sydevia.componentview;

import java.util.Locale;

public class ParseTimeUtil {
    /** Two digits: 7 gives "07". */
    public static String combineTime(int value) {
        return String.format(Locale.US, "%02d", value);
    }

    /** "HH:MM", the form that WhileLightView.onClick parses. */
    public static String parseTime(int hour, int minute) {
        return combineTime(hour) + ":" + combineTime(minute);
    }
}
