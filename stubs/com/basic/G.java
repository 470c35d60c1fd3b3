/* Stand-in for the camera SDK's text helpers. */
package com.basic;

import java.nio.charset.StandardCharsets;

public class G {
    /** The UTF-8 text up to the first zero byte. */
    public static String ToString(byte[] data) {
        int end = 0;
        while (end < data.length && data[end] != 0) {
            end++;
        }
        return new String(data, 0, end, StandardCharsets.UTF_8);
    }

    /** "0x" and eight hex digits: 4 gives "0x00000004". */
    public static String getHexFromInt(int value) {
        return String.format("0x%08X", value);
    }
}
