/* Stand-in for the app framework's base activity: only its translation of a view tree. */
package com.mobile.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lib.FunSDK;

public class BaseActivity {
    /** Passes the text of each TextView in the tree through FunSDK.TS. */
    public static void InitItemLaguage(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView) {
                TextView text = (TextView) child;
                text.setText(FunSDK.TS(text.getText().toString()));
            } else if (child instanceof ViewGroup) {
                InitItemLaguage((ViewGroup) child);
            }
        }
    }
}
