/*
 * Opens the white-light settings of one camera: onCreate builds a WhileLightView for the "devSn"
 * serial and makes itself both of the view's listeners before the view is shown. It then places
 * the view in a full-size FrameLayout. The view asks back for one shared wait dialog and for a
 * time picker, and the chosen time returns to it through setTime. onDestroy reaches the view first
 * so it can unregister from FunSDK while the activity still exists.
 */
package com.sydevia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sydevia.componentview.BaseView;
import com.sydevia.componentview.WhileLightView;

/**
 * The start: shows the white-light settings of the camera named by the extra "devSn", and hosts
 * the view's wait dialog and time picker.
 */
public class WhiteLightActivity extends Activity implements BaseView.StateChangeListener, BaseView.TimeSettingListener {
    private WhileLightView mWhiteLightView;
    private ProgressDialog mWaitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        setContentView(content);
        mWhiteLightView = new WhileLightView(this, getIntent().getStringExtra("devSn"));
        mWhiteLightView.setStateChangeListener(this);
        mWhiteLightView.setTimeSettingListener(this);
        mWhiteLightView.showView(content, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void showWaitDialog() {
        // Created on first use and then reused, so repeated shows never stack dialogs; a
        // dismissDialog before any show does nothing.
        if (mWaitDialog == null) {
            mWaitDialog = new ProgressDialog(this);
        }
        mWaitDialog.show();
    }

    @Override
    public void dismissDialog() {
        if (mWaitDialog != null) {
            mWaitDialog.dismiss();
        }
    }

    @Override
    public void updateTime(int hour, int minute, boolean isOpenTime) {
        new TimePickerDialog(this, (picker, newHour, newMinute) -> mWhiteLightView.setTime(newHour, newMinute, isOpenTime),
                hour, minute, true).show();
    }

    @Override
    protected void onDestroy() {
        mWhiteLightView.onActivityDestroyed(this);
        super.onDestroy();
    }
}
