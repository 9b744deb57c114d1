/*
 * Builds the byte frames sent to the light: each helper casts one SolarOptionCode opcode to a
 * byte, pairs it with a 16-bit parameter in a SolarCmd through cmdSet, and returns that command's
 * ten-byte getSendInfo frame.
 */
package com.belbera.base;

public abstract class SolarApi {
	// 更改模式
	public static byte[] getSetAutoOrSaveMode(int cmd_para) {
		return cmdSet((byte) SolarOptionCode.BT_REQ_SET_MODE, cmd_para).getSendInfo();
	}

	// 获取所有的状态信息
	public static byte[] getStatusCmd() {
		// The status request carries a fixed parameter of 1 rather than a caller value.
		return cmdSet((byte) SolarOptionCode.BT_REQ_GET_STATUS, 1).getSendInfo();
	}

	// 设定 定时灯光控制时间参数
	public static byte[] getSetTimer(int cmd_para) {
		return cmdSet((byte) SolarOptionCode.BT_REQ_SET_TIMER, cmd_para).getSendInfo();
	}

	// 设定 调光 级数
	public static byte[] getSetDimmable(int cmd_para) {
		return cmdSet((byte) SolarOptionCode.BT_REQ_SET_DIMMABLE, cmd_para)
				.getSendInfo();
	}

	// 设定 光感应灵敏度参数
	public static byte[] getSetLux(int cmd_para) {
		return cmdSet((byte) SolarOptionCode.BT_REQ_SET_LUX, cmd_para).getSendInfo();
	}

	// 设定 PIR 灵敏度参数
	public static byte[] getSetPIR(int cmd_para) {
		return cmdSet((byte) SolarOptionCode.BT_REQ_SET_PIR, cmd_para).getSendInfo();
	}

	// 设定 开与关的模式
	public static byte[] getSetOnMode(int cmd_para) {
		return cmdSet((byte) SolarOptionCode.BT_REQ_SET_ON_MODE, cmd_para).getSendInfo();
	}

	public static SolarCmd cmdSet(byte cmd_code, int cmd_para) {
		return new SolarCmd(cmd_code, cmd_para);
	}
}
