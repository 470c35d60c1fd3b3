/* Stand-in for the camera SDK's "Camera.Param" config, with the one field that is used. */
package com.lib.sdk.bean;

public class CameraParamBean {
    public String DayNightColor;
}
