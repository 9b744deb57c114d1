/*
 * Recognises light models by their advertised name and maps each string-light name to a letter
 * code and a colour capability. Names follow the pattern LED-n-nn-00000000. isStringLight,
 * getStringLightType and getColorType each compare against these constants separately, so a new
 * model must be added to each of them.
 */
package com.belbera.base;

public class DeviceName {

    /**
     * The number after each name is the colour type that getColorType returns for it: 0 for warm
     * white, 1 for cold white and 2 for colours.
     */
    public static final String MiniGlobeStringLightColours = "LED-6-03-00000000";// 2
    public static final String PathwayStakeColdWrite = "LED-4-02-00000000";//1

    /**
     * This is a prefix rather than a full name, and isStringLight accepts any name that starts
     * with it.
     */
    public static final String StringLight = "LED";
    public static final String StringLightWarmWrite = "LED-4-01-00000000";//0
    public static final String StringLightIcicleColdWrite = "LED-4-03-00000000";//1
    public static final String StringLightIcicleColours = "LED-4-05-00000000";     //2
    public static final String StringNetWarmWrite = "LED-4-04-00000000";  //0
    public static final String StringIcicleColours = "LED-4-06-00000000";  //2


    public static final String StringLightColours = "LED-6-01-00000000";// 2
    public static final String StringLightTest = "LED-5-02-00000000";//0




    public static final String StringLightColdWrite = "LED-5-01-00000000";//1



    /**
     * SecurityLight and SecurityStringLight hold the same text, so a device with that name matches
     * either one.
     */
    public static final String SecurityLight = "Security Light";
    public static final String SecurityLightAC = "SecurityLightAC";
    public static final String SecurityStringLight = "Security Light";
    public static final String WallPackLight = "WallPackLight";

    public static final int COLOR_TYPE_WARM_WRITE = 0; //只显示暖白
    public static final int COLOR_TYPE_COLD_WRITE = 1; //只显示冷白
    public static final int COLOR_TYPE_COLOURS = 2;   //暖白 冷白 彩灯都显示


    /**
     * Every listed name also begins with LED, so the result equals deviceName.startsWith("LED"). A
     * null name fails each equals check and then throws at startsWith.
     */
    public static boolean isStringLight(String deviceName) {
        return StringLightWarmWrite.equals(deviceName) ||
                PathwayStakeColdWrite.equals(deviceName) ||
                StringLightIcicleColdWrite.equals(deviceName) ||
                StringLightColours.equals(deviceName) ||
                MiniGlobeStringLightColours.equals(deviceName) ||
                StringIcicleColours.equals(deviceName) ||
                StringLightColdWrite.equals(deviceName) ||
                StringNetWarmWrite.equals(deviceName) ||
                StringLightIcicleColours.equals(deviceName) ||
                deviceName.startsWith(StringLight);
    }

    /**
     * A String switch throws NullPointerException on null. StringLightTest falls through to the
     * same A as StringLightWarmWrite, so "LED-5-02-00000000" gives A and "LED-4-04-00000000" gives
     * D. Any unlisted name, including the bare LED prefix, yields an empty string.
     */
    public static String getStringLightType(String deviceName) {
        switch (deviceName) {
            case StringLightTest:
            case StringLightWarmWrite: return "A";
            case PathwayStakeColdWrite: return "B";
            case StringLightIcicleColdWrite: return "C";
            case StringNetWarmWrite: return "D";
            case StringLightIcicleColours: return "E";
            case StringIcicleColours: return "F";
            case StringLightColdWrite: return "G";
            case StringLightColours: return "H";
            case MiniGlobeStringLightColours: return "I";
        }
        return "";
    }

    public static int getStringLightTypeIcon(String deviceName) {
        String typeStr = getStringLightType(deviceName);
        switch (typeStr) {
            case "A": break;
            case "B": break;
            case "C": break;
            case "D": break;
            case "E": break;
            case "F": break;
            case "G": break;
            case "H": break;
            case "I": break;
            default: break;
        }
        return 0;
    }

    /**
     * Returns -1 for any name not listed here, including LED names that isStringLight accepts but
     * that are not among these ten, and null throws as in getStringLightType. For example, the
     * test model "LED-5-02-00000000" is warm white, 0.
     */
    public static int getColorType(String deviceName) {
        switch (deviceName) {
            //冷白
            case PathwayStakeColdWrite:
            case StringLightIcicleColdWrite:
            case StringLightColdWrite:
                return COLOR_TYPE_COLD_WRITE;

            //暖白
            case StringLightWarmWrite:
            case StringLightTest:
            case StringNetWarmWrite:
                return COLOR_TYPE_WARM_WRITE;

            //彩色
            case StringLightColours:
            case MiniGlobeStringLightColours:
            case StringLightIcicleColours:
            case StringIcicleColours:
                return COLOR_TYPE_COLOURS;
        }
        return -1;
    }


}
