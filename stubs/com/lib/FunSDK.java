/*
 * Stand-in for the camera SDK and the cameras behind it. The cameras are read once, by serial,
 * from a JSON file (system property funsdk.devices, else stubs/devices.json) that holds each
 * camera's abilities and its configs by full name; changes stay in memory while the app runs.
 * Replies come later on the main thread to the registered user that asked.
 */
package com.lib;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lib.sdk.bean.HandleConfigData;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class FunSDK {
    private static final Map<Integer, IFunSDKResult> users = new HashMap<>();
    private static int lastUser;
    private static JsonObject devices;

    public static int RegUser(IFunSDKResult user) {
        users.put(++lastUser, user);
        return lastUser;
    }

    public static void UnRegUser(int user) {
        users.remove(user);
    }

    /** No language file is loaded: a text is its key. */
    public static String TS(String key) {
        return key;
    }

    /** The camera's value for the ability, 0 where it has none. */
    public static int GetDevAbility(String devId, String ability) {
        JsonElement value = device(devId).getAsJsonObject("abilities").get(ability);
        return value == null ? 0 : value.getAsInt();
    }

    /** Answers 5128 with {"Name": fullName, fullName: config}, or no data where there is none. */
    public static void DevGetConfigByJson(int user, String devId, String name, int bufferSize, int channel, int timeout, int seq) {
        String fullName = channel < 0 ? name : HandleConfigData.getFullName(name, channel);
        JsonElement config = device(devId).getAsJsonObject("configs").get(fullName);
        byte[] data = null;
        if (config != null) {
            JsonObject reply = new JsonObject();
            reply.addProperty("Name", fullName);
            reply.add(fullName, config);
            data = reply.toString().getBytes(StandardCharsets.UTF_8);
        }
        answer(user, 5128, name, data);
    }

    /** Stores the config under the Name that the JSON carries, then answers 5129. */
    public static void DevSetConfigByJson(int user, String devId, String name, String json, int channel, int timeout, int seq) {
        JsonObject sent = JsonParser.parseString(json).getAsJsonObject();
        String fullName = sent.get("Name").getAsString();
        device(devId).getAsJsonObject("configs").add(fullName, sent.get(fullName));
        answer(user, 5129, name, null);
    }

    private static void answer(int user, int what, String name, byte[] data) {
        new Handler(Looper.getMainLooper()).post(() -> {
            IFunSDKResult target = users.get(user);
            if (target != null) {
                Message msg = Message.obtain();
                msg.what = what;
                MsgContent content = new MsgContent();
                content.str = name;
                content.pData = data;
                target.OnFunSDKResult(msg, content);
            }
        });
    }

    private static synchronized JsonObject device(String devId) {
        if (devices == null) {
            try (Reader reader = Files.newBufferedReader(Paths.get(System.getProperty("funsdk.devices", "stubs/devices.json")))) {
                devices = JsonParser.parseReader(reader).getAsJsonObject();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return devices.getAsJsonObject(devId);
    }
}
