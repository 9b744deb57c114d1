/*
 * Holds the light's operational mode and device type as decoded from a status reply, along with
 * the mode numbers that ACApi's switch-mode commands also send.
 */
package com.belbera.base;

import java.io.Serializable;

/**
 * 获取所有状态
 */
public class AllStatus implements Serializable {
    /**
     * Several names share a value: 0, 1, 2 and 3 each appear twice because the music variants
     * reuse them, and only 4 and 5 are new.
     */
    public static final int TYPE_POWER_TIMER_OFF = 0;        // 0000  灯关 定时器关闭
    public static final int TYPE_POWER_TIMER_MUSIC_OFF = 0;
    public static final int TYPE_POWER_ON_TIMER_OFF = 1;     // 0001 灯开 定时器关
    public static final int TYPE_POWER_OFF_TIMER_ON = 2;     // 0010  灯开关状态不变 定时器开
    public static final int TYPE_POWER_TIMER_ON = 3;         // 0011  定时器开，灯开
    public static final int TYPE_POWER_TIMER_ON_MUSIC_OFF = 3;   // 0011  定时器开，灯开
    public static final int TYPE_POWER_TIMER_OFF_MUSIC_ON = 4;
    public static final int TYPE_POWER_ON_TIMER_MUSIC_OFF = 1;   // 0001 开 定时器关
    public static final int TYPE_POWER_OFF_TIMER_ON_MUSCI_OFF = 2;       // 0010 定时器开
    public static final int TYPE_POWER_MUSCI_ON_TIMER_OFF = 5;   // 0101 开 定时器关 配合音乐
    private int operationalMode;
    private int deviceType;

    public int getOperationalMode() {
        return operationalMode;
    }

    public void setOperationalMode(int operationalMode) {
        this.operationalMode = operationalMode;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * The five names compare only the values 1, 3 and 5, so the light counts as on for those and
     * as off for 0, 2, 4 and any other value. Mode 2 returns false even though it leaves the lamp
     * unchanged, and a null argument throws.
     */
    public static boolean isPowerOn(AllStatus allStatus) {
        return allStatus.getOperationalMode() == AllStatus.TYPE_POWER_ON_TIMER_OFF ||
                allStatus.getOperationalMode() == AllStatus.TYPE_POWER_TIMER_ON ||
                allStatus.getOperationalMode() == AllStatus.TYPE_POWER_ON_TIMER_MUSIC_OFF ||
                allStatus.getOperationalMode() == AllStatus.TYPE_POWER_TIMER_ON_MUSIC_OFF ||
                allStatus.getOperationalMode() == AllStatus.TYPE_POWER_MUSCI_ON_TIMER_OFF;
    }

    @Override
    public String toString() {
        return "AllStatus{" +
                "operationalMode=" + operationalMode +
                ", deviceType=" + deviceType +
                '}';
    }
}
