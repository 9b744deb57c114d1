/*
 * Holds a light's auto-mode settings: brightness, colour temperature, lux, PIR level, sense-light
 * close level, three timer windows and a flash mode. ACParser fills one of these from a device
 * reply. The three static builders use a fresh instance only to hold defaults, which they then
 * write out as hex payloads that each start with a one-byte adjustment value. Fields keep Java's
 * zero default unless set, and nothing here checks ranges.
 */
package com.belbera.base;

import com.belbera.blight.network.Utils;

/**
 * 自动模式设置
 */
public class AutoSetting {
    public static final int TYPE_PROGRAM_CUSTOM = 3;     //自定义模式
    /**
     * TYPE_PROGRAM and TYPE_PIR_H share the value 2, so a bare number does not show which list it
     * came from.
     */
    public static final int TYPE_PROGRAM = 2;        //程序预设情景模式
    public static final int TYPE_AUTO_ROTATE = 1;        //自动转换动态光模式
    /**
     * PIR levels run from 0 to 2, low to high, and the AC defaults use the middle level, 1.
     */
    public static final int TYPE_PIR_H = 2;      // 高
    public static final int TYPE_PIR_M = 1;      // 中
    public static final int TYPE_PIR_L = 0;      // 低
    /**
     * Both patterns are eight characters long, and a new instance's flashData starts as
     * DEFUALT_PROGRAM_TYPE. None of the builders here writes flashData into a payload.
     */
    public static final String DEFUALT_AUTO_ROTATE_TYPE = "10000000";        //自动转换动态光模式
    public static final String DEFUALT_PROGRAM_TYPE = "00000000";        //程序预设情景模式
    /**
     * ACParser decodes each of these from one payload byte, so a value read from the device lies
     * in 0 to 255.
     */
    private int dimmable;
    private int colorTemperature;
    private int lux;
    private int PIR;

    private int senseLightCloseLevel;

    /**
     * Timers 1 to 3 are separate windows, each given as start hour and minute followed by end hour
     * and minute. The default builders fill only timer 1, as 18:00 to 23:59.
     */
    private int timer1StartHour;
    private int timer1StartMinutes;
    private int timer1EndHour;
    private int timer1EndMinutes;
    private int timer2StartHour;
    private int timer2StartMinutes;
    private int timer2EndHour;
    private int timer2EndMinutes;
    private int timer3StartHour;
    private int timer3StartMinutes;
    private int timer3EndHour;
    private int timer3EndMinutes;
    /**
     * Only getSLDefaultAutoSettingHexString writes flashMode into a payload, and ACParser never
     * sets it.
     */
    private int flashMode;
    /**
     * This field is public and also reached through its getter and setter, and toString leaves it
     * out, as it does flashMode.
     */
    public String flashData = DEFUALT_PROGRAM_TYPE;

    public int getDimmable() {
        return dimmable;
    }

    public void setDimmable(int dimmable) {
        this.dimmable = dimmable;
    }

    public int getColorTemperature() {
        return colorTemperature;
    }

    public void setColorTemperature(int colorTemperature) {
        this.colorTemperature = colorTemperature;
    }

    public int getLux() {
        return lux;
    }

    public void setLux(int lux) {
        this.lux = lux;
    }

    public int getPIR() {
        return PIR;
    }

    public void setPIR(int PIR) {
        this.PIR = PIR;
    }

    public int getSenseLightCloseLevel() {
        return senseLightCloseLevel;
    }

    public void setSenseLightCloseLevel(int senseLightCloseLevel) {
        this.senseLightCloseLevel = senseLightCloseLevel;
    }

    public int getTimer1StartHour() {
        return timer1StartHour;
    }

    public void setTimer1StartHour(int timer1StartHour) {
        this.timer1StartHour = timer1StartHour;
    }

    public int getTimer1StartMinutes() {
        return timer1StartMinutes;
    }

    public void setTimer1StartMinutes(int timer1StartMinutes) {
        this.timer1StartMinutes = timer1StartMinutes;
    }

    public int getTimer1EndHour() {
        return timer1EndHour;
    }

    public void setTimer1EndHour(int timer1EndHour) {
        this.timer1EndHour = timer1EndHour;
    }

    public int getTimer1EndMinutes() {
        return timer1EndMinutes;
    }

    public void setTimer1EndMinutes(int timer1EndMinutes) {
        this.timer1EndMinutes = timer1EndMinutes;
    }

    public int getTimer2StartHour() {
        return timer2StartHour;
    }

    public void setTimer2StartHour(int timer2StartHour) {
        this.timer2StartHour = timer2StartHour;
    }

    public int getTimer2StartMinutes() {
        return timer2StartMinutes;
    }

    public void setTimer2StartMinutes(int timer2StartMinutes) {
        this.timer2StartMinutes = timer2StartMinutes;
    }

    public int getTimer2EndHour() {
        return timer2EndHour;
    }

    public void setTimer2EndHour(int timer2EndHour) {
        this.timer2EndHour = timer2EndHour;
    }

    public int getTimer2EndMinutes() {
        return timer2EndMinutes;
    }

    public void setTimer2EndMinutes(int timer2EndMinutes) {
        this.timer2EndMinutes = timer2EndMinutes;
    }

    public int getTimer3StartHour() {
        return timer3StartHour;
    }

    public void setTimer3StartHour(int timer3StartHour) {
        this.timer3StartHour = timer3StartHour;
    }

    public int getTimer3StartMinutes() {
        return timer3StartMinutes;
    }

    public void setTimer3StartMinutes(int timer3StartMinutes) {
        this.timer3StartMinutes = timer3StartMinutes;
    }

    public int getTimer3EndHour() {
        return timer3EndHour;
    }

    public void setTimer3EndHour(int timer3EndHour) {
        this.timer3EndHour = timer3EndHour;
    }

    public int getTimer3EndMinutes() {
        return timer3EndMinutes;
    }

    public void setTimer3EndMinutes(int timer3EndMinutes) {
        this.timer3EndMinutes = timer3EndMinutes;
    }

    public int getFlashMode() {
        return flashMode;
    }

    public void setFlashMode(int flashMode) {
        this.flashMode = flashMode;
    }

    public String getFlashData() {
        return flashData;
    }

    public void setFlashData(String flashData) {
        this.flashData = flashData;
    }

    /**
     * 设置默认自动设置
     */
    public static String getACDefaultAutoSettingHexString() {
        // Builds the payload that ACApi.getDefaultAutoSetting sends: adjustment 0, then dimmable,
        // colour temperature, lux, PIR, close level and timer 1's four values, ten bytes in all.
        // With two hex digits per value it reads 00 20 10 09 01 00 12 00 17 3B, since 18, 23 and
        // 59 are 0x12, 0x17 and 0x3B. Timers 2 and 3 are not sent.
        AutoSetting autoSetting = new AutoSetting();
        autoSetting.setDimmable(0x20);    //设备明暗亮度
        autoSetting.setColorTemperature(0x10);     //设备色温
        autoSetting.setLux(9);
        autoSetting.setPIR(AutoSetting.TYPE_PIR_M);
        autoSetting.setSenseLightCloseLevel(0);
        autoSetting.setTimer1StartHour(18);
        autoSetting.setTimer1StartMinutes(0);
        autoSetting.setTimer1EndHour(23);
        autoSetting.setTimer1EndMinutes(59);
        int automaticAdjustment = 0;
        return Utils.int2hex(automaticAdjustment) + Utils.int2hex(autoSetting.getDimmable())
                + Utils.int2hex(autoSetting.getColorTemperature()) + Utils.int2hex(autoSetting.getLux()) + Utils.int2hex(autoSetting.getPIR())
                + Utils.int2hex(autoSetting.getSenseLightCloseLevel()) + Utils.int2hex(autoSetting.getTimer1StartHour())
                + Utils.int2hex(autoSetting.getTimer1StartMinutes()) + Utils.int2hex(autoSetting.getTimer1EndHour()) + Utils.int2hex(autoSetting.getTimer1EndMinutes());
    }

    /**
     * 设置默认自动设置
     */
    public static String getWPLDefaultAutoSettingHexString() {
        // Uses the same scheme with adjustment 1 and lux 3 but leaves out PIR and close level,
        // giving eight bytes: 01 20 10 03 12 00 17 3B at two hex digits per value.
        AutoSetting autoSetting = new AutoSetting();
        autoSetting.setDimmable(0x20);    //设备明暗亮度
        autoSetting.setColorTemperature(0x10);     //设备色温
        autoSetting.setLux(3);
        autoSetting.setTimer1StartHour(18);
        autoSetting.setTimer1StartMinutes(0);
        autoSetting.setTimer1EndHour(23);
        autoSetting.setTimer1EndMinutes(59);
        int automaticAdjustment = 1;
        return Utils.int2hex(automaticAdjustment) + Utils.int2hex(autoSetting.getDimmable()) + Utils.int2hex(autoSetting.getColorTemperature()) + Utils.int2hex(autoSetting.getLux())
                + Utils.int2hex(autoSetting.getTimer1StartHour()) + Utils.int2hex(autoSetting.getTimer1StartMinutes()) + Utils.int2hex(autoSetting.getTimer1EndHour()) + Utils.int2hex(autoSetting.getTimer1EndMinutes());
    }

    /**
     * 设置默认自动设置
     */
    public static String getSLDefaultAutoSettingHexString() {
        // Uses adjustment 2 with a shorter layout: dimmable 0x63 (99), timer 1's four values and
        // then flashMode 1, seven bytes in all, 02 63 12 00 17 3B 01. No colour temperature or lux
        // is sent.
        AutoSetting autoSetting = new AutoSetting();
        autoSetting.setDimmable(0x63);    //设备明暗亮度
        autoSetting.setTimer1StartHour(18);
        autoSetting.setTimer1StartMinutes(0);
        autoSetting.setTimer1EndHour(23);
        autoSetting.setTimer1EndMinutes(59);
        autoSetting.setFlashMode(1);
        int automaticAdjustment = 2;
        return Utils.int2hex(automaticAdjustment) + Utils.int2hex(autoSetting.getDimmable()) + Utils.int2hex(autoSetting.getTimer1StartHour()) + Utils.int2hex(autoSetting.getTimer1StartMinutes())
                + Utils.int2hex(autoSetting.getTimer1EndHour()) + Utils.int2hex(autoSetting.getTimer1EndMinutes()) + Utils.int2hex(autoSetting.getFlashMode());
    }

    /**
     * Leaves out flashMode and flashData, so the text shows only the fields that ACParser decodes.
     */
    @Override
    public String toString() {
        return "AutoSetting{" +
                "dimmable=" + dimmable +
                ", colorTemperature=" + colorTemperature +
                ", lux=" + lux +
                ", PIR=" + PIR +
                ", senseLightCloseLevel=" + senseLightCloseLevel +
                ", timer1StartHour=" + timer1StartHour +
                ", timer1StartMinutes=" + timer1StartMinutes +
                ", timer1EndHour=" + timer1EndHour +
                ", timer1EndMinutes=" + timer1EndMinutes +
                ", timer2StartHour=" + timer2StartHour +
                ", timer2StartMinutes=" + timer2StartMinutes +
                ", timer2EndHour=" + timer2EndHour +
                ", timer2EndMinutes=" + timer2EndMinutes +
                ", timer3StartHour=" + timer3StartHour +
                ", timer3StartMinutes=" + timer3StartMinutes +
                ", timer3EndHour=" + timer3EndHour +
                ", timer3EndMinutes=" + timer3EndMinutes +
                '}';
    }
}
