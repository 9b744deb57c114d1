/*
 * Opcode values 0x30 through 0x36, which SolarApi casts to a byte and SolarCmd places at frame
 * index 2.
 */
package com.belbera.base;

public class SolarOptionCode extends SolarCode{
	public static final int BT_REQ_SET_MODE = 0x30;// 设置模式
	public static final int BT_REQ_SET_DIMMABLE = 0x31;// 设置调光参数
	public static final int BT_REQ_SET_TIMER = 0x32;// 设置定时时间
	public static final int BT_REQ_SET_LUX = 0x33;// 设置光感灵敏度
	public static final int BT_REQ_SET_PIR = 0x34;// 设置PIR灵敏度
	public static final int BT_REQ_GET_STATUS = 0x35;// 告知控制模块，获取当前的所有状态
	public static final int BT_REQ_SET_ON_MODE = 0x36;// 开与关的模式
}
