/*
 * Builds the command frames the app sends to the light. Each static method picks an option code
 * from ACOptionCode, a direction from ACOptionType and a hex payload, and passes all three to
 * cmdSet, which wraps them in an ACCmd. The caller then turns that ACCmd into bytes with
 * getBytes(). Payloads must be hex text, because ACCmd takes the payload length as half the string
 * length.
 */
package com.belbera.base;

import com.belbera.blight.network.Utils;

public abstract class ACApi {
    /**
     * get all setting status
     */
    public static ACCmd getAllStatus() {
        // Although this is a read request, it still carries the hex string from Utils.getTimeHex()
        // as its payload, and its length byte is set from that string.
        return cmdSet(ACOptionCode.BT_REQ_GET_ALLSTATUE, ACOptionType.TYPE_GET_DATA, Utils.getTimeHex());
    }

    /**
     * LED灯关闭
     * 0:开关模式-灯关
     */
    public static ACCmd getModeOff() {
        // The four switch-mode payloads are AllStatus's operational modes 0 to 3.
        return cmdSet(ACOptionCode.BT_REQ_SWITCH_MODE, ACOptionType.TYPE_SETTING, Utils.int2hex(AllStatus.TYPE_POWER_TIMER_OFF));
    }

    /**
     * LED灯开启，定时器关闭
     * 1：开关模式-灯开，定时器关
     */
    public static ACCmd getModePowerOnTimerOff() {
        return cmdSet(ACOptionCode.BT_REQ_SWITCH_MODE, ACOptionType.TYPE_SETTING, Utils.int2hex(AllStatus.TYPE_POWER_ON_TIMER_OFF));
    }

    /**
     * 定时器开启，灯开关状态不改变
     * 2：开关模式-灯开关状态不变，定时器开
     */
    public static ACCmd getModePowerOffTimerOn() {
        return cmdSet(ACOptionCode.BT_REQ_SWITCH_MODE, ACOptionType.TYPE_SETTING, Utils.int2hex(AllStatus.TYPE_POWER_OFF_TIMER_ON));
    }

    /**
     * 定时器开，灯开
     * 3：开关模式-定时器开，灯开，
     */
    public static ACCmd getModePowerTimerOn() {
        return cmdSet(ACOptionCode.BT_REQ_SWITCH_MODE, ACOptionType.TYPE_SETTING, Utils.int2hex(AllStatus.TYPE_POWER_TIMER_ON));
    }


    /**
     * get all auto setting status
     */
    public static ACCmd getAutoModeSetting() {
        return cmdSet(ACOptionCode.BT_REQ_AUTO_MODE_SETTING, ACOptionType.TYPE_GET_DATA, "");
    }

    /**
     * 自动模式定时器设置
     */
    public static ACCmd getTimerSetting(TimerSetting timerSetting) {
        // The payload is whatever TimerSetting.toString() returns, so it must be an even-length
        // hex string for ACCmd's length byte to match it.
        return cmdSet(ACOptionCode.BT_REQ_AUTO_MODE_TIMEER, ACOptionType.TYPE_SETTING, timerSetting.toString());
    }

    /**
     * 光感亮度和色温调节
     */
    public static ACCmd getSetDimmableAndColorTemp(int dimmable, int colorTemp) {
        // The two values go back to back with brightness first, so swapping the arguments swaps
        // their meaning on the device.
        return cmdSet(ACOptionCode.BT_REQ_AUTO_MODE_BRIGHTNESS, ACOptionType.TYPE_SETTING, Utils.int2hex(dimmable) + Utils.int2hex(colorTemp));
    }

    /**
     * set lux
     * <p/>
     * 光感设置
     */
    public static ACCmd getSetLux(int lux) {
        return cmdSet(ACOptionCode.BT_REQ_PHOTOSENSITIVE, ACOptionType.TYPE_SETTING, Utils.int2hex(lux));
    }

    /**
     * 恢复出厂设置
     */
    public static ACCmd getDefaultAutoSetting() {
        // Sends the fixed defaults from AutoSetting.getACDefaultAutoSettingHexString, not the
        // light's current settings.
        return cmdSet(ACOptionCode.BT_REQ_RECOVER, ACOptionType.TYPE_SETTING, AutoSetting.getACDefaultAutoSettingHexString());
    }

    /**
     * 人体感应设置
     */
    public static ACCmd getSetRIP(int RIP) {
        return cmdSet(ACOptionCode.BT_REQ_RIP, ACOptionType.TYPE_SETTING, Utils.int2hex(RIP));
    }

    /**
     * 设置光感关灯
     */
    public static ACCmd getCloseLightLevel(int level) {
        return cmdSet(ACOptionCode.BT_REQ_SENSE_LIGHT_OFF_SETTING, ACOptionType.TYPE_SETTING, Utils.int2hex(level));
    }

    /**
     * Every builder above goes through here, so all of these commands share ACCmd's framing.
     */
    public static ACCmd cmdSet(int optionCode, int optionType, String dataHex) {
        return new ACCmd(optionCode, optionType, dataHex);
    }


}
