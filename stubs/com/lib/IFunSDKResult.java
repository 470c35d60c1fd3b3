/* Stand-in: what the camera SDK calls with each reply to a registered user. */
package com.lib;

import android.os.Message;

public interface IFunSDKResult {
    int OnFunSDKResult(Message msg, MsgContent msgContent);
}
