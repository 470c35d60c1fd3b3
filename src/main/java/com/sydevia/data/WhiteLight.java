/*
 * Carries the white-light settings between the device's JSON and the view: the mode, the timed
 * on-off window, the motion-triggered settings and the brightness. The nested WorkPeriod and
 * MoveTrigLight have getters but no setters, so a change is made on the object a getter returns.
 * They stay null when nothing has filled them.
 */
package com.sydevia.data;

/**
 * The device's "Camera.WhiteLight" config. Fields are named as the device's JSON keys.
 */
public class WhiteLight {
    /**
     * The mode name as the device spells it; the tests expect "Auto", "KeepOpen", "Close",
     * "Timing" or "Intelligent".
     */
    private String WorkMode;
    private Period WorkPeriod;
    private MoveTrig MoveTrigLight;
    private int Brightness;

    public String getWorkMode() {
        return WorkMode;
    }

    public void setWorkMode(String workMode) {
        WorkMode = workMode;
    }

    public Period getWorkPeriod() {
        return WorkPeriod;
    }

    public MoveTrig getMoveTrigLight() {
        return MoveTrigLight;
    }

    public int getBrightness() {
        return Brightness;
    }

    public void setBrightness(int brightness) {
        Brightness = brightness;
    }

    /** When the "Timing" mode turns the light on (S) and off (E). */
    public static class Period {
        /**
         * Start and end are kept as separate hours and minutes: SHour 18 with SMinute 30 shows as
         * "18:30".
         */
        private int SHour;
        private int SMinute;
        private int EHour;
        private int EMinute;

        public int getSHour() {
            return SHour;
        }

        public void setSHour(int hour) {
            SHour = hour;
        }

        public int getSMinute() {
            return SMinute;
        }

        public void setSMinute(int minute) {
            SMinute = minute;
        }

        public int getEHour() {
            return EHour;
        }

        public void setEHour(int hour) {
            EHour = hour;
        }

        public int getEMinute() {
            return EMinute;
        }

        public void setEMinute(int minute) {
            EMinute = minute;
        }
    }

    /** The "Intelligent" mode: the light turns on at motion, for Duration seconds. */
    public static class MoveTrig {
        private int Level;
        private int Duration;

        public int getLevel() {
            return Level;
        }

        public void setLevel(int level) {
            Level = level;
        }

        public int getDuration() {
            return Duration;
        }

        public void setDuration(int duration) {
            Duration = duration;
        }
    }
}
