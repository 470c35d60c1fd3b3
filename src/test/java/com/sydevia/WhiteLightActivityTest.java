/*
 * Drives WhiteLightActivity under Robolectric against the cameras of stubs/devices.json:
 * TIMING-CAM, INTELLIGENT-CAM and EMPTY-CAM. Each test opens the activity for one serial and acts
 * through touches and clicks. It then runs the main looper so the SDK's posted replies arrive, and
 * checks both the widgets and a freshly fetched config. The @Before step rewrites every config
 * from the file, because FunSDK keeps changes in static memory for the whole run, and one test's
 * writes would otherwise leak into the next.
 */
package com.sydevia;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.basic.G;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.HandleConfigData;
import com.xm.csee.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WhiteLightActivityTest {

    /** Puts every camera back in its state of stubs/devices.json, through the SDK's set call. */
    @Before
    public void resetCameras() throws IOException {
        JsonObject devices = JsonParser.parseString(Files.readString(Paths.get("stubs/devices.json"))).getAsJsonObject();
        for (String devSn : devices.keySet()) {
            JsonObject configs = devices.getAsJsonObject(devSn).getAsJsonObject("configs");
            for (String name : configs.keySet()) {
                // User ids from RegUser start at 1, so the posted answers to user 0 reach no one;
                // configs are written back under the same key they have in the file.
                FunSDK.DevSetConfigByJson(0, devSn, name, HandleConfigData.getSendData(name, "0x01", configs.get(name)), 0, 5000, 0);
            }
        }
    }

    @Test
    public void openShowsTimingCameraWithFiveColoursAndBrightness() {
        Activity activity = open("TIMING-CAM");
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // A ProgressDialog that exists but is not showing means loading opened the wait dialog and
        // a reply closed it again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("timing", checkedMode(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.time_setting).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.intelligent_model_setting).getVisibility());
        assertEquals("18:30", text(activity, R.id.open_setting_text_white_light));
        assertEquals("06:05", text(activity, R.id.close_setting_text_white_light));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.show_control_light).getVisibility());
        assertEquals(40, ((SeekBar) activity.findViewById(R.id.change_light)).getProgress());
        Spinner colours = activity.findViewById(R.id.setting_expert_color_white_light);
        assertEquals(5, colours.getCount());
        // Item texts are bare keys, since FunSDK.TS returns its argument unchanged.
        assertEquals("WhiteLamp_Auto", colours.getSelectedItem());
    }

    @Test
    public void openShowsIntelligentPanelWithThreeColoursAndNoBrightness() {
        Activity activity = open("INTELLIGENT-CAM");
        assertEquals("Intelligent_switch", checkedMode(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.intelligent_model_setting).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.time_setting).getVisibility());
        assertEquals("Intelligent_level_Middle", ((Spinner) activity.findViewById(R.id.setting_intelligent_sensitivity)).getSelectedItem());
        assertEquals("60s", ((Spinner) activity.findViewById(R.id.setting_Intelligent_duration)).getSelectedItem());
        assertEquals(View.GONE, activity.findViewById(R.id.show_control_light).getVisibility());
        Spinner colours = activity.findViewById(R.id.setting_expert_color_white_light);
        assertEquals(3, colours.getCount());
        assertEquals("Setting_White_Black", colours.getSelectedItem());
    }

    @Test
    public void cameraWithoutConfigFillsInNothingAndRefusesChoices() {
        Activity activity = open("EMPTY-CAM");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, activity.findViewById(R.id.time_setting).getVisibility());
        assertEquals("", text(activity, R.id.open_setting_text_white_light));
        assertEquals(0, ((SeekBar) activity.findViewById(R.id.change_light)).getProgress());

        choose(activity, R.id.setting_expert_color_white_light, 1);
        assertEquals("Data_exception", ShadowToast.getTextOfLatestToast());
        // Reset so that the second check cannot pass on the first toast's text.
        ShadowToast.reset();
        dragToEnd(activity.findViewById(R.id.change_light));
        assertEquals("Data_exception", ShadowToast.getTextOfLatestToast());
        // Channel -1 asks under the bare name and channel 0 under "Camera.Param.[0]"; both configs
        // must still be missing after the refused choices.
        assertNull(reply("EMPTY-CAM", "Camera.WhiteLight", -1).pData);
        assertNull(reply("EMPTY-CAM", "Camera.Param", 0).pData);
    }

    @Test
    public void rollerStoresModeAndShowsItsPanel() {
        Activity activity = open("INTELLIGENT-CAM");
        // Pairs of button title and stored WorkMode. Starting from Intelligent, every click in
        // this order changes the mode and the last one returns to Intelligent.
        String[][] modes = {{"Auto_model", "Auto"}, {"open", "KeepOpen"}, {"close", "Close"}, {"timing", "Timing"}, {"Intelligent_switch", "Intelligent"}};
        for (String[] mode : modes) {
            RadioGroup roller = activity.findViewById(R.id.switch_white_light_radio_group);
            for (int i = 0; i < roller.getChildCount(); i++) {
                if (mode[0].equals(((RadioButton) roller.getChildAt(i)).getText().toString())) {
                    // performClick fires the button's own listener, which calls OnRollerListener;
                    // a plain check() would not.
                    roller.getChildAt(i).performClick();
                }
            }
            shadowOf(getMainLooper()).idle();
            // whiteLight fetches afresh, so this checks what the camera stored rather than the
            // view's copy.
            assertEquals(mode[1], whiteLight("INTELLIGENT-CAM").get("WorkMode").getAsString());
            assertEquals(mode[1].equals("Timing") ? View.VISIBLE : View.GONE, activity.findViewById(R.id.time_setting).getVisibility());
            assertEquals(mode[1].equals("Intelligent") ? View.VISIBLE : View.GONE, activity.findViewById(R.id.intelligent_model_setting).getVisibility());
        }
    }

    @Test
    public void timeRowsOpenPickerAtShownTimeAndStoreChoice() {
        Activity activity = open("TIMING-CAM");
        // Each row holds the clickable row id, its text id, and the hour and minute the file gives
        // it.
        int[][] rows = {{R.id.setting_open_time_rl_white_light, R.id.open_setting_text_white_light, 18, 30},
                {R.id.setting_close_time_rl_white_light, R.id.close_setting_text_white_light, 6, 5}};
        for (int[] row : rows) {
            activity.findViewById(row[0]).performClick();
            TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
            assertEquals(row[2], shadowOf(picker).getHourOfDay());
            assertEquals(row[3], shadowOf(picker).getMinute());
            // Adds 1 hour and 9 minutes, so 18:30 becomes 19:39 and 06:05 becomes 07:14, the
            // values checked below; neither wraps past 23 or 59.
            picker.updateTime(row[2] + 1, row[3] + 9);
            // The positive button runs the listener set in WhiteLightActivity.updateTime, which
            // passes the time and the row's isOpenTime flag to setTime.
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(getMainLooper()).idle();
            assertEquals(String.format("%02d:%02d", row[2] + 1, row[3] + 9), text(activity, row[1]));
        }
        JsonObject period = whiteLight("TIMING-CAM").getAsJsonObject("WorkPeriod");
        assertEquals(19, period.get("SHour").getAsInt());
        assertEquals(39, period.get("SMinute").getAsInt());
        assertEquals(7, period.get("EHour").getAsInt());
        assertEquals(14, period.get("EMinute").getAsInt());
    }

    @Test
    public void sensitivityStoresLevelOnlyAfterTouch() {
        Activity activity = open("INTELLIGENT-CAM");
        ((Spinner) activity.findViewById(R.id.setting_intelligent_sensitivity)).setSelection(0);
        // idleFor lets the spinner's posted selection callback run, as it does in open.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(3, moveTrigLight("INTELLIGENT-CAM").get("Level").getAsInt());

        choose(activity, R.id.setting_intelligent_sensitivity, 2);
        // After a touch, position 2 is stored as Level 5, the value that item carries.
        assertEquals(5, moveTrigLight("INTELLIGENT-CAM").get("Level").getAsInt());
    }

    @Test
    public void durationStoresSeconds() {
        Activity activity = open("INTELLIGENT-CAM");
        choose(activity, R.id.setting_Intelligent_duration, 1);
        // Item 1 is stored as 10, so Duration holds the item's seconds, not its index.
        assertEquals(10, moveTrigLight("INTELLIGENT-CAM").get("Duration").getAsInt());
    }

    @Test
    public void colourStoresItemValueBehindWaitDialog() {
        Activity activity = open("TIMING-CAM");
        // Counts the dialogs shown so far, so that the one extra show made for the write can be
        // seen.
        int shown = ShadowDialog.getShownDialogs().size();
        choose(activity, R.id.setting_expert_color_white_light, 4);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // DayNightColor is a hex string such as "0x00000005"; dropping "0x" and parsing in base 16
        // gives 5, the value of item 4.
        JsonObject param = config(reply("TIMING-CAM", "Camera.Param", 0));
        assertEquals(5, Integer.parseInt(param.get("DayNightColor").getAsString().substring(2), 16));
    }

    @Test
    public void dragEndStoresBrightness() {
        Activity activity = open("TIMING-CAM");
        SeekBar bar = activity.findViewById(R.id.change_light);
        dragToEnd(bar);
        // A drag to the right end puts the progress at the maximum, which is stored once the touch
        // ends.
        assertEquals(bar.getMax(), whiteLight("TIMING-CAM").get("Brightness").getAsInt());
    }

    private static Activity open(String devSn) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WhiteLightActivity.class).putExtra("devSn", devSn);
        // setup() runs create through resume and visible, so onCreate has already built the view
        // and sent its gets.
        Activity activity = Robolectric.buildActivity(WhiteLightActivity.class, intent).setup().get();
        // The gets are answered through posts to the main looper; idling for 50 ms runs them
        // before the test looks.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        return activity;
    }

    private static String checkedMode(Activity activity) {
        RadioGroup roller = activity.findViewById(R.id.switch_white_light_radio_group);
        // Throws when no button is checked, since id -1 finds no view.
        return ((RadioButton) activity.findViewById(roller.getCheckedRadioButtonId())).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A touch on the spinner, then a choice in its list, as a person makes it. */
    private static void choose(Activity activity, int spinnerId, int position) {
        Spinner spinner = activity.findViewById(spinnerId);
        // DOWN followed by CANCEL marks the spinner as touched without a click; the view checks
        // for that touch before it stores a choice.
        spinner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        spinner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        spinner.setSelection(position);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static void dragToEnd(SeekBar bar) {
        float x = bar.getWidth();
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // The UP ends the drag, which is when the bar's stop-tracking callback fires.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(getMainLooper()).idle();
    }

    /** A fresh get from the stand-in camera. */
    private static MsgContent reply(String devSn, String name, int channel) {
        // A one-slot array lets the lambda hand the reply out, because a captured local must be
        // effectively final.
        MsgContent[] reply = new MsgContent[1];
        // A fresh user per call, so only this listener gets the answer; unregistering after the
        // idle keeps later posts from reaching it.
        int user = FunSDK.RegUser((msg, content) -> {
            reply[0] = content;
            return 0;
        });
        FunSDK.DevGetConfigByJson(user, devSn, name, 1024, channel, 5000, 0);
        // The answer is posted, so reply[0] stays null until the idle runs it; for a missing
        // config the content still arrives, with null pData.
        shadowOf(getMainLooper()).idle();
        FunSDK.UnRegUser(user);
        return reply[0];
    }

    private static JsonObject config(MsgContent reply) {
        // pData holds {"Name": fullName, fullName: config}, so reading Name gives the key of the
        // config, for example "Camera.Param.[0]" for channel 0.
        JsonObject data = JsonParser.parseString(G.ToString(reply.pData)).getAsJsonObject();
        return data.getAsJsonObject(data.get("Name").getAsString());
    }

    private static JsonObject whiteLight(String devSn) {
        return config(reply(devSn, "Camera.WhiteLight", -1));
    }

    private static JsonObject moveTrigLight(String devSn) {
        return whiteLight(devSn).getAsJsonObject("MoveTrigLight");
    }
}
