/*
 * Lists the values for a frame's second byte, which tells whether the frame reads data, sets it or
 * pushes it.
 */
package com.belbera.base;

public class ACOptionType extends ACCode {
    /**
     * 函数类型：00-获取设备数据
     */
    public static final int TYPE_GET_DATA = 0x00;

    /**
     * 设置数据
     */
    public static final int TYPE_SETTING = 0x01;

    /**
     * 手机推送／冲刷数据
     */
    public static final int TYPE_PUSH = 0x02;
}
