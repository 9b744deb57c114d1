/*
 * Holds one opcode and a 16-bit parameter split into two bytes, low byte first, and lays them out
 * as a ten-byte frame: two head bytes, opcode, a zero byte, the parameter, a checksum and two end
 * bytes.
 */
package com.belbera.base;

import android.util.Log;

import com.belbera.blight.network.Utils;

import java.io.Serializable;

public class SolarCmd implements Serializable {
	private byte cmdCode;
	private byte para_L;
	private byte para_H;

	final static private byte HEAD1 = (byte) 0xA5;
	final static private byte HEAD2 = (byte) 0xA5;
	final static private byte END1 = (byte) 0xAB;
	final static private byte END2 = (byte) 0xAB;

	public SolarCmd(byte cmd_code, int para) {
		this.cmdCode = cmd_code;

		// Only the low 16 bits of para are kept; e.g. 300 (0x012C) gives para_L 0x2C and para_H
		// 0x01.
		this.para_L = (byte) para;
		this.para_H = (byte) (para >> 8);
	}

	public byte[] getSendInfo() {
		byte[] info = new byte[10];

		info[0] = HEAD1;
		info[1] = HEAD2;
		info[2] = cmdCode;

		info[3] = 0x00;
		info[4] = para_L;
		info[5] = para_H;

		byte check_L = (byte) (info[2] ^ info[3] ^ info[4] ^ info[5] ^ 0xff);

		info[6] = (byte) (check_L & 0x00ff);
		info[7] = (byte) ((check_L & 0x00ff) >> 8);

		info[8] = END1;
		info[9] = END2;
		Log.i("CMD", "发送出去的数据"+Utils.bytesToHexString(info));
		return info;
	}
}
