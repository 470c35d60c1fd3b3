/* Stand-in: the camera SDK's reply content: the requested name and the data. */
package com.lib;

public class MsgContent {
    public String str;
    public byte[] pData;
}
