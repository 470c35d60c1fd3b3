/*
 * Shows and edits a device's white-light settings ("Camera.WhiteLight") and the DayNightColor
 * field of "Camera.Param", using a roller radio group, three spinners, two time rows and a
 * brightness seek bar. Loading runs as a chain: showView requests the white-light config, the 5128
 * reply fills the controls and then requests Camera.Param, and that reply sets the colour spinner
 * and sets isSuccess so later showings skip the fetch. User edits change the held WhiteLight
 * object and push it back whole through sendData, while the colour spinner sends Camera.Param on
 * its own; 5129 replies only close the wait dialog. The SpinnerIsTouched flag keeps programmatic
 * spinner selections from being sent as user changes.
 */
package com.sydevia.componentview;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.basic.G;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.CameraParamBean;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.StringUtils;
import com.mobile.base.BaseActivity;
import com.ui.controls.rollerradiogroup.RollerRadioGroup;
import com.xm.csee.R;
import com.sydevia.data.WhiteLight;

import java.util.ArrayList;

/**
 * Acts as its own listener for every control, so each callback branches on the view id or the
 * selected title to tell the controls apart.
 */
public class WhileLightView extends BaseView implements RollerRadioGroup.OnRollerListener, View.OnTouchListener, AdapterView.OnItemSelectedListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private Spinner mColorWhiteLightSp;
    private RelativeLayout mControlLightLayout;
    private SeekBar mSeekBarLight;
    protected RollerRadioGroup mWhiteLightSwitchRG;
    protected TextView mWhiteLightOpenTime;
    protected TextView mWhiteLightCloseTime;
    /**
     * Null until the first Camera.WhiteLight reply is parsed; the mode, seek bar and spinner
     * handlers check it before editing so they do nothing or toast until data has arrived.
     */
    protected WhiteLight mWhiteLight;
    protected LinearLayout mTimeSettingLayout;
    protected LinearLayout mIntelligentModelLayout;
    /**
     * Labels are parsed back to seconds by dropping the trailing "s" (for example "30s" becomes
     * 30), so every entry must keep that number-plus-suffix form.
     */
    private String[] durationArray;
    private String[] levelArray;
    /**
     * Null until a Camera.Param reply parses; the colour spinner only sends a change when this is
     * set.
     */
    public CameraParamBean mCameraParamBean;

    /**
     * Builds the view at once with no parent container, so the inflated layout has no parent
     * layout params until showView attaches it.
     */
    public WhileLightView(Context context, String devSn) {
        this.onAttach(context);
        this.devId = devSn;
        this.onCreateView((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE),
                null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // Inflated without a parent; mView is the shared root that the later findViewById calls
        // and showView rely on.
        View rootView = inflater.inflate(R.layout.white_light, null);
        mView = rootView;
        mWhiteLightSwitchRG = rootView.findViewById(R.id.switch_white_light_radio_group);
        mWhiteLightOpenTime = rootView.findViewById(R.id.open_setting_text_white_light);
        mView.findViewById(R.id.setting_open_time_rl_white_light).setOnClickListener(this);
        mView.findViewById(R.id.setting_close_time_rl_white_light).setOnClickListener(this);
        mWhiteLightCloseTime = rootView.findViewById(R.id.close_setting_text_white_light);
        mTimeSettingLayout = rootView.findViewById(R.id.time_setting);
        mIntelligentModelLayout = rootView.findViewById(R.id.intelligent_model_setting);

        // The spinner values are indexes 0 to 5, not seconds; onItemSelected turns the chosen
        // index back into seconds from this array.
        durationArray = new String[]{"5s", "10s", "30s", "60s", "90s", "120s"};
        levelArray = new String[]{FunSDK.TS("Intelligent_level_Low"), FunSDK.TS("Intelligent_level_Middle"), FunSDK.TS("Intelligent_level_Height")};
        // Sensitivity values 0, 1, 2 are spinner positions; they map to device levels 1, 3, 5
        // through position * 2 + 1 when sent.
        InitSpinnerText(R.id.setting_intelligent_sensitivity, levelArray, new int[]{0, 1, 2});
        InitSpinnerText(R.id.setting_Intelligent_duration, durationArray, new int[]{0, 1, 2, 3, 4, 5});

        mWhiteLightSwitchRG.setOnRollerListener(this);
        ((Spinner) mView.findViewById(R.id.setting_intelligent_sensitivity)).setOnItemSelectedListener(this);
        ((Spinner) mView.findViewById(R.id.setting_Intelligent_duration)).setOnItemSelectedListener(this);

        // Touch listeners only raise SpinnerIsTouched, which onItemSelected needs before it acts
        // on a selection.
        mView.findViewById(R.id.setting_intelligent_sensitivity).setOnTouchListener(this);
        mView.findViewById(R.id.setting_Intelligent_duration).setOnTouchListener(this);

        mView.findViewById(R.id.setting_expert_color_white_light).setOnTouchListener(this);

        mColorWhiteLightSp = mView.findViewById(R.id.setting_expert_color_white_light);
        mColorWhiteLightSp.setOnTouchListener(this);
        mColorWhiteLightSp.setOnItemSelectedListener(this);
        mControlLightLayout = mView.findViewById(R.id.show_control_light);
        mSeekBarLight = mView.findViewById(R.id.change_light);
        mSeekBarLight.setOnSeekBarChangeListener(this);

        // Localises the labels in the inflated tree before the switch data and spinner texts are
        // set.
        BaseActivity.InitItemLaguage((ViewGroup) mView);
        initWhiteLightSwitch();
        initData();

        return mView;
    }

    /**
     * The title order here is the order shown in the roller; mode handling matches on these
     * translated titles, not on indexes, so titles must stay distinct.
     */
    protected ArrayList<String> getWhiteLightSwitchData() {
        ArrayList<String> data = new ArrayList<>();
        data.add(FunSDK.TS("Auto_model"));
        data.add(FunSDK.TS("open"));
        data.add(FunSDK.TS("close"));
        data.add(FunSDK.TS("timing"));
        data.add(FunSDK.TS("Intelligent_switch"));


        return data;
    }

    /**
     * Starts on index 0 (the auto title) until a loaded config selects the real mode.
     */
    private void initWhiteLightSwitch() {
        mWhiteLightSwitchRG.setData(getWhiteLightSwitchData(), 0);
    }

    /**
     * Chooses colour options from device abilities; the shorter list is used only when soft
     * photosensitivity is absent and auto/intelligent is flagged unsupported. The longer list's
     * values skip 3, so spinner value and position differ after the third entry.
     */
    private void initData() {
        //不支持软光敏且不支持自动与智能模式时，只提供三种颜色模式
        if (FunSDK.GetDevAbility(devId, "OtherFunction/SupportSoftPhotosensitive") != 1
                && FunSDK.GetDevAbility(devId, "OtherFunction/NotSupportAutoAndIntelligent") == 1) {
            InitSpinnerText(R.id.setting_expert_color_white_light, new String[]{FunSDK.TS("Auto_Color"), FunSDK.TS("Setting_Color"), FunSDK.TS("Setting_White_Black")}, new int[]{0, 1, 2});
        } else {
            InitSpinnerText(R.id.setting_expert_color_white_light, new String[]{FunSDK.TS("Auto_Color"), FunSDK.TS("Setting_Color"), FunSDK.TS("Setting_White_Black"), FunSDK.TS("WhiteLamp_Auto"), FunSDK.TS("IrLamp_Auto")}, new int[]{0, 1, 2, 4, 5});
        }
        //摄像机是否支持设置亮度
        if (FunSDK.GetDevAbility(devId, "OtherFunction/SupportSetBrightness") == 1) {
            // The brightness row is shown only for devices that report SupportSetBrightness = 1,
            // the same check used before applying a loaded brightness.
            mControlLightLayout.setVisibility(View.VISIBLE);
        } else {
            mControlLightLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showView(ViewGroup container, ViewGroup.LayoutParams params) {
        // Fetches only while no full load has finished; isSuccess is set only after Camera.Param
        // is parsed, so a failed or partial load is retried on the next showing.
        if (!isSuccess) {
            if (mStateChangeListener != null) {
                mStateChangeListener.showWaitDialog();
            }
            // The reply arrives in OnFunSDKResult as message 5128 with str "Camera.WhiteLight",
            // which then requests Camera.Param.
            FunSDK.DevGetConfigByJson(mUserId, devId, "Camera.WhiteLight", 1024, -1, 5000, 0);
        }
        super.showView(container, params);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);
    }

    /**
     * Shows the new time as two-digit "HH:MM" (the form onClick parses later), stores it in the
     * work period and sends the whole config at once. Expects mWhiteLight to be loaded, and always
     * returns true.
     */
    @Override
    public boolean setTime(int hour, int minute, boolean isOpenTime) {
        if (isOpenTime) {
            mWhiteLightOpenTime.setText(ParseTimeUtil.combineTime(hour) + ":" + ParseTimeUtil.combineTime(minute));
            mWhiteLight.getWorkPeriod().setSHour(hour);
            mWhiteLight.getWorkPeriod().setSMinute(minute);
            sendData();
        } else {
            mWhiteLightCloseTime.setText(ParseTimeUtil.combineTime(hour) + ":" + ParseTimeUtil.combineTime(minute));
            mWhiteLight.getWorkPeriod().setEHour(hour);
            mWhiteLight.getWorkPeriod().setEMinute(minute);
            sendData();
        }
        return true;
    }

    /**
     * Marks one of the three spinners as touched on ACTION_DOWN so the selection that follows
     * counts as a user choice. Returning false leaves the normal spinner touch handling in place.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                switch (v.getId()) {
                    case R.id.setting_expert_color_white_light://白色灯颜色：全彩、智能、白天全彩，夜间黑白
                    case R.id.setting_intelligent_sensitivity://智能模式下，灵敏度选项
                    case R.id.setting_Intelligent_duration://智能模式下，持续时间选项
                        SpinnerIsTouched = true;
                        break;
                }
            // The ACTION_DOWN case falls through to here, which only breaks, so the fall-through
            // changes nothing.
            default:
                break;
        }
        return false;
    }

    /**
     * Ignores selections made while no spinner was touched, such as the setSelection calls in
     * OnFunSDKResult and the mode roller handler, so loaded values are not sent back to the
     * device.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (!SpinnerIsTouched) return;
        if (parent.getId() == R.id.setting_intelligent_sensitivity) {//智能模式下，灵敏度选项
            if (mWhiteLight != null && mWhiteLight.getMoveTrigLight() != null) {
                // Position to level: 0 gives 1, 1 gives 3, 2 gives 5, the inverse of the
                // (level-1)/2 used when loading.
                mWhiteLight.getMoveTrigLight().setLevel(position * 2 + 1);
                sendData();
            } else {
                Toast.makeText(mContext.getApplicationContext(), "当前灯泡不支持该模式", Toast.LENGTH_SHORT).show();
            }
            SpinnerIsTouched = false;
        } else if (parent.getId() == R.id.setting_Intelligent_duration) {//智能模式下，持续时间选项
            if (mWhiteLight != null && mWhiteLight.getMoveTrigLight() != null) {
                // Turns the chosen label into seconds, e.g. position 3 gives "60s" and then 60.
                mWhiteLight.getMoveTrigLight().setDuration(Integer.parseInt(durationArray[position].substring(0,durationArray[position].length()-1)));
                sendData();
            } else {
                Toast.makeText(mContext.getApplicationContext(), "当前灯泡不支持该模式", Toast.LENGTH_SHORT).show();
            }
            SpinnerIsTouched = false;
        } else if (parent.getId() == R.id.setting_expert_color_white_light) {
            if (mCameraParamBean != null) {
                mStateChangeListener.showWaitDialog();
                // Reads the value mapped to the chosen item, not its position, so with the long
                // list the fourth item sends 4. The value is stored as a hex string and sent as
                // Camera.Param index 0, apart from the white-light config.
                int colorCode = GetIntValue(mColorWhiteLightSp);
                mCameraParamBean.DayNightColor = G.getHexFromInt(colorCode);
                FunSDK.DevSetConfigByJson(mUserId, devId, "Camera.Param", HandleConfigData.getSendData(
                        HandleConfigData.getFullName("Camera.Param", 0),"0x01", mCameraParamBean), 0, 5000, 0);
                SpinnerIsTouched = false;
            } else {
                Toast.makeText(mContext.getApplicationContext(), FunSDK.TS("Data_exception"), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Opens the time picker seeded with the time now shown. The text must be "HH:MM": "07:30"
     * gives hour 7 from the first two characters and minute 30 from character 3 on.
     */
    @Override
    public void onClick(View v) {
        String time;
        switch (v.getId()) {
            case R.id.setting_open_time_rl_white_light:
                time = mWhiteLightOpenTime.getText().toString().trim();
                //打开时间设置
                mTimeSettingListener.updateTime(Integer.parseInt(time.substring(0, 2)), Integer.parseInt(time.substring(3)), true);
                break;

            case R.id.setting_close_time_rl_white_light:
                //关闭时间设置
                time = mWhiteLightCloseTime.getText().toString().trim();
                mTimeSettingListener.updateTime(Integer.parseInt(time.substring(0, 2)), Integer.parseInt(time.substring(3)), false);
                break;
        }
    }

    /**
     * Sends the whole held WhiteLight object, so every change is saved together with all the other
     * stored fields; the 5129 reply closes the dialog.
     */
    @Override
    protected void sendData() {
        super.sendData();
        FunSDK.DevSetConfigByJson(mUserId, devId, "Camera.WhiteLight", HandleConfigData.getSendData("Camera.WhiteLight", "0x01", mWhiteLight), -1, 5000, 0);
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        super.OnFunSDKResult(msg, msgContent);
        switch (msg.what) {
            case 5128:
                //获取白光灯配置信息
                if ("Camera.WhiteLight".equals(msgContent.str)) {
                    if (msgContent.pData != null) {
                        if (!mConfigData.getDataObj(G.ToString(msgContent.pData), WhiteLight.class)) {
                            if (mStateChangeListener != null) {
                                mStateChangeListener.dismissDialog();
                            }
                            return 0;
                        }
                        // Replaces the held object with a freshly parsed one, so unsent local
                        // edits are lost on each reload.
                        mWhiteLight = (WhiteLight) mConfigData.getObj();
                        if (mWhiteLight != null) {
                            // Sets the roller to the translated title for the stored mode. Only
                            // Timing and Intelligent show their extra layouts here, and
                            // Intelligent is shown only when MoveTrigLight data exists.
                            if (mWhiteLight.getWorkMode().equals("Auto")) {
                                mWhiteLightSwitchRG.setSelectedId(FunSDK.TS("Auto_model"));
                            } else if (mWhiteLight.getWorkMode().equals("KeepOpen")) {
                                mWhiteLightSwitchRG.setSelectedId(FunSDK.TS("open"));
                            } else if (mWhiteLight.getWorkMode().equals("Timing")) {
                                mWhiteLightSwitchRG.setSelectedId(FunSDK.TS("timing"));
                                mTimeSettingLayout.setVisibility(View.VISIBLE);
                                String OpenTime = ParseTimeUtil.parseTime(mWhiteLight.getWorkPeriod().getSHour(),
                                        mWhiteLight.getWorkPeriod().getSMinute());
                                String CloseTime = ParseTimeUtil.parseTime(mWhiteLight.getWorkPeriod().getEHour(),
                                        mWhiteLight.getWorkPeriod().getEMinute());
                                mWhiteLightOpenTime.setText(OpenTime);
                                mWhiteLightCloseTime.setText(CloseTime);
                            } else if (mWhiteLight.getWorkMode().equals("Close")) {
                                mWhiteLightSwitchRG.setSelectedId(FunSDK.TS("close"));
                            } else if (mWhiteLight.getWorkMode().equals("Intelligent") && mWhiteLight.getMoveTrigLight() != null) {
                                mWhiteLightSwitchRG.setSelectedId(FunSDK.TS("Intelligent_switch"));
                                mIntelligentModelLayout.setVisibility(View.VISIBLE);
                                // Level maps back to a spinner position with (level-1)/2, so 1, 3,
                                // 5 give 0, 1, 2.
                                int level = mWhiteLight.getMoveTrigLight().getLevel();
                                int duration = mWhiteLight.getMoveTrigLight().getDuration();

                                //智能模式的level暂时判定为1  3 5
                                ((Spinner) mView.findViewById(R.id.setting_intelligent_sensitivity)).setSelection((level-1)/2);

                                // Picks the label whose seconds equal the stored duration; a
                                // duration with no label (for example 15) leaves the spinner where
                                // it was.
                                for (int i = 0; i < durationArray.length; i++) {
                                    int t = Integer.parseInt(durationArray[i].substring(0,durationArray[i].length()-1));
                                    if (t == duration){
                                        ((Spinner) mView.findViewById(R.id.setting_Intelligent_duration)).setSelection(i);
                                    }
                                }
                            }
                            if (FunSDK.GetDevAbility(devId, "OtherFunction/SupportSetBrightness") == 1) {
                                // Negative brightness leaves the seek bar unchanged.
                                if (mWhiteLight.getBrightness() >= 0) {
                                    mSeekBarLight.setProgress(mWhiteLight.getBrightness());
                                }
                            }
                            // Second step of the load chain, made only after the white-light
                            // config parses; the dialog stays up until this reply is handled.
                            FunSDK.DevGetConfigByJson(mUserId, devId, "Camera.Param", 1024, 0, 5000, 0);

                        } else {
                            Toast.makeText(mContext.getApplicationContext(), FunSDK.TS("Data_exception"), Toast.LENGTH_SHORT).show();
                            if (mStateChangeListener != null) {
                                mStateChangeListener.dismissDialog();
                            }
                        }
                    } else {
                        if (mStateChangeListener != null) {
                            mStateChangeListener.dismissDialog();
                        }
                    }
                } else if ("Camera.Param".equals(msgContent.str)) {
                    if (msgContent.pData != null && msgContent.pData.length > 0) {
                        if (!mConfigData.getDataObj(G.ToString(msgContent.pData), CameraParamBean.class)) {
                            if (mStateChangeListener != null) {
                                mStateChangeListener.dismissDialog();
                            }
                            return 0;
                        }
                        mCameraParamBean = (CameraParamBean) mConfigData.getObj();
                        if (null == mCameraParamBean) {
                            if (mStateChangeListener != null) {
                                mStateChangeListener.dismissDialog();
                            }
                            return 0;
                        }
                        // DayNightColor is read as hex after its first two characters, e.g.
                        // "0x00000004" gives 4, and that value is selected in the colour spinner.
                        int colorCode = Integer.parseInt(mCameraParamBean.DayNightColor.substring(2), 16);
                        SetValue(mColorWhiteLightSp, colorCode);
                        // Marks the full load as done, so showView stops fetching on later
                        // showings.
                        isSuccess = true;
                        if (mStateChangeListener != null) {
                            mStateChangeListener.dismissDialog();
                        }
                    } else {
                        if (mStateChangeListener != null) {
                            mStateChangeListener.dismissDialog();
                        }
                    }
                }
                break;
            // A set-config reply of any kind only closes the dialog; this branch does not check or
            // show the result.
            case 5129:
                //设置配置返回
                if (mStateChangeListener != null) {
                    mStateChangeListener.dismissDialog();
                }
                break;
            default:
                break;
        }
        return 0;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Brightness is sent only when the drag ends, not on every progress change, so one drag causes
     * one request.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mWhiteLight != null) {
            mWhiteLight.setBrightness(seekBar.getProgress());
            sendData();
        } else {
            Toast.makeText(mContext.getApplicationContext(), FunSDK.TS("Data_exception"), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Applies the chosen mode only once a config is loaded; each branch shows the matching extra
     * layout, hides the others, and sends the full config.
     */
    @Override
    public void onItemSelected(RollerRadioGroup group, int index, int checkedId) {
        String title = group.getData().get(index);
        if (title == null) return;
        if (mWhiteLight != null) {
            if (StringUtils.contrast(title, FunSDK.TS("Auto_model"))) {
                mTimeSettingLayout.setVisibility(View.GONE);
                mIntelligentModelLayout.setVisibility(View.GONE);
                mWhiteLight.setWorkMode("Auto");
                sendData();
            } else if (StringUtils.contrast(title, FunSDK.TS("close"))) {
                mTimeSettingLayout.setVisibility(View.GONE);
                mIntelligentModelLayout.setVisibility(View.GONE);
                mWhiteLight.setWorkMode("Close");
                sendData();
            } else if (StringUtils.contrast(title, FunSDK.TS("open"))) {
                mTimeSettingLayout.setVisibility(View.GONE);
                mIntelligentModelLayout.setVisibility(View.GONE);
                mWhiteLight.setWorkMode("KeepOpen");
                sendData();
            } else if (StringUtils.contrast(title, FunSDK.TS("timing"))) {
                // Refreshes both time rows from the stored period before showing them, so onClick
                // later parses current "HH:MM" text.
                String Open = ParseTimeUtil.parseTime(mWhiteLight.getWorkPeriod().getSHour(),
                        mWhiteLight.getWorkPeriod().getSMinute());
                String Close = ParseTimeUtil.parseTime(mWhiteLight.getWorkPeriod().getEHour(),
                        mWhiteLight.getWorkPeriod().getEMinute());
                mWhiteLightOpenTime.setText(Open);
                mWhiteLightCloseTime.setText(Close);
                mWhiteLight.setWorkMode("Timing");
                mTimeSettingLayout.setVisibility(View.VISIBLE);
                mIntelligentModelLayout.setVisibility(View.GONE);
                sendData();
            } else if (StringUtils.contrast(title, FunSDK.TS("Intelligent_switch"))&& mWhiteLight.getMoveTrigLight() != null) {
                //当前白光灯支持智能模式
                mWhiteLight.setWorkMode("Intelligent");
                mIntelligentModelLayout.setVisibility(View.VISIBLE);
                mTimeSettingLayout.setVisibility(View.GONE);
                int level = mWhiteLight.getMoveTrigLight().getLevel();
                int duration = mWhiteLight.getMoveTrigLight().getDuration();

                //智能模式的level暂时判定为1  3 5
                ((Spinner) mView.findViewById(R.id.setting_intelligent_sensitivity)).setSelection((level-1)/2);

                for (int i = 0; i < durationArray.length; i++) {
                    int t = Integer.parseInt(durationArray[i].substring(0,durationArray[i].length()-1));
                    if (t == duration){
                        ((Spinner) mView.findViewById(R.id.setting_Intelligent_duration)).setSelection(i);
                    }
                }

                sendData();
            }
        }
    }

    /**
     * Always 0.
     */
    @Override
    public int getDeviceType() {
        return 0;
    }
}
