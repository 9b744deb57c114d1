/*
 * Builds a fixed 10-byte frame: two header bytes, the command code, a zero byte, a 16-bit
 * parameter in low-then-high order, a checksum, and two tail bytes.
 */
package com.belbera.protocol;

import com.belbera.util.AUtil;

// 创建指令格式
public class ProtocolCommand {

	private final static String TAG = "Command";

	private final static byte HEAD1 = (byte) 0xA5;
	private final static byte HEAD2 = (byte) 0xA5;
	private final static byte END1 = (byte) 0xAB;
	private final static byte END2 = (byte) 0xAB;

	private byte cmdCode;
	private byte para_L;
	private byte para_H;

	/**
	 * Only the low 16 bits of cmd_para are kept: 0x1234 gives para_L 0x34 and para_H 0x12.
	 */
	public ProtocolCommand(byte cmd_code, int cmd_para) {
		this.cmdCode = cmd_code;
		this.para_L = (byte) cmd_para;
		this.para_H = (byte) (cmd_para >> 8);
	}

	// 获取发送的指令内容
	public byte[] getSendInfo() {
		byte[] info = new byte[10];
		// 指令头
		info[0] = HEAD1;
		info[1] = HEAD2;
		// 指令数据
		info[2] = cmdCode;
		info[3] = 0;
		info[4] = para_L;
		info[5] = para_H;
		// 校验数据
		byte crc = (byte) (info[2] ^ info[3] ^ info[4] ^ info[5] ^ 0xff);
		info[6] = (byte) (crc & 0xff);
		info[7] = (byte) ((crc & 0xff) >> 8);
		// 指令尾
		info[8] = END1;
		info[9] = END2;
		System.out.println("发送出去的数据"+AUtil.bytesToHexString(info));
		return info;
	}

}
