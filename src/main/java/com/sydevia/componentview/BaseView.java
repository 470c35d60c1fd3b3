/*
 * Base of a device settings view: onAttach stores the context and registers with FunSDK, and the
 * returned user id is held until onActivityDestroyed unregisters it, so SDK replies reach
 * OnFunSDKResult only in between. A subclass must build mView before showView or the spinner
 * helpers run, since each of them reads it. Either listener may be unset, which is why sendData
 * checks for null first.
 */
package com.sydevia.componentview;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.lib.sdk.bean.HandleConfigData;

/**
 * A settings view of one device. It registers with the SDK on attach, receives the SDK's replies
 * in OnFunSDKResult, and is shown by its host, which hands in the two listeners.
 */
public abstract class BaseView implements IFunSDKResult {
    protected Context mContext;
    protected View mView;
    protected String devId;
    protected int mUserId;
    protected boolean isSuccess;
    protected boolean SpinnerIsTouched;
    protected HandleConfigData mConfigData = new HandleConfigData();
    protected StateChangeListener mStateChangeListener;
    protected TimeSettingListener mTimeSettingListener;

    public interface StateChangeListener {
        void showWaitDialog();

        void dismissDialog();
    }

    public interface TimeSettingListener {
        void updateTime(int hour, int minute, boolean isOpenTime);
    }

    public void setStateChangeListener(StateChangeListener listener) {
        mStateChangeListener = listener;
    }

    public void setTimeSettingListener(TimeSettingListener listener) {
        mTimeSettingListener = listener;
    }

    public void onAttach(Context context) {
        mContext = context;
        mUserId = FunSDK.RegUser(this);
    }

    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container);

    public abstract boolean setTime(int hour, int minute, boolean isOpenTime);

    public abstract int getDeviceType();

    /**
     * addView throws for a view that already has a parent, so mView is first taken from any former
     * parent.
     */
    public void showView(ViewGroup container, ViewGroup.LayoutParams params) {
        if (mView.getParent() != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        container.addView(mView, params);
    }

    public void onActivityDestroyed(Activity activity) {
        FunSDK.UnRegUser(mUserId);
    }

    /**
     * Opens the wait dialog; the device's reply to the set request (5129) closes it.
     */
    protected void sendData() {
        if (mStateChangeListener != null) {
            mStateChangeListener.showWaitDialog();
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        return 0;
    }

    /**
     * Fills the spinner with the texts and keeps the value of each item.
     */
    protected void InitSpinnerText(int id, String[] texts, int[] values) {
        Spinner spinner = mView.findViewById(id);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, texts);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // The values array runs parallel to texts: item i shows texts[i] and stands for values[i].
        spinner.setTag(values);
    }

    protected int GetIntValue(Spinner spinner) {
        // With values {0, 5, 10} and item 1 selected this returns 5; it throws when nothing is
        // selected (position -1) or when values is shorter than the item list.
        return ((int[]) spinner.getTag())[spinner.getSelectedItemPosition()];
    }

    protected void SetValue(Spinner spinner, int value) {
        int[] values = (int[]) spinner.getTag();
        // Where no value matches, the selection is left as it was; with duplicate values the last
        // match is selected.
        for (int i = 0; i < values.length; i++) {
            if (values[i] == value) {
                spinner.setSelection(i);
            }
        }
    }
}
