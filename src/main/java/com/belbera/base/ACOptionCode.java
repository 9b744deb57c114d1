/*
 * Lists the option codes that form the first byte of each frame, one for each kind of request,
 * from reading all status to restoring defaults.
 */
package com.belbera.base;

/**
 * ACApi's builders use these values as ACCmd's optionCode, and parse maps a received first byte
 * back into the same ints through getIntCode.
 */
public class ACOptionCode extends ACCode {

    /**
     * 获取设备全部状态
     */
    public static final int BT_REQ_GET_ALLSTATUE = 0x00;

    /**
     * 开关模式切换：
     * 0：开关模式-灯关
     * 1：开关模式-灯开，定时器关
     * 2：开关模式-灯开关状态不变，定时器开
     * 3：开关模式-定时器开，灯开
     */
    public static final int BT_REQ_SWITCH_MODE = 0x01;

    /**
     * 主动获取自动模式的所有参数
     */
    public static final int BT_REQ_AUTO_MODE_SETTING = 0x02;

    /**
     * 自动模式亮度和色温调节
     */
    public static final int BT_REQ_AUTO_MODE_BRIGHTNESS = 0x03;

    /**
     * 自动模式3个时间段定时器设置
     */
    public static final int BT_REQ_AUTO_MODE_TIMEER = 0x04;

    /**
     * 自动模式光感设置
     */
    public static final int BT_REQ_PHOTOSENSITIVE = 0x05;

    /**
     * 自动模式人体感应设置
     */
    public static final int BT_REQ_RIP = 0x06;

    /**
     * 自动模式光感关灯设置
     */
    public static final int BT_REQ_SENSE_LIGHT_OFF_SETTING = 0x07;

    /**
     * 恢复出厂设置
     */
    public static final int BT_REQ_RECOVER = 0x08;

    /**
     * 获取设备所有设置状态
     */
    public static final int BT_REQ_ALLSTATUE_SETTINGS = 0x09;

}
