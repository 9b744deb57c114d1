/*
 * Holds the status of a single light, decoded by readState from a 20-byte reply in which each
 * 16-bit field is stored low byte first at a fixed offset. Getters and setters expose each field,
 * and toString formats them all on one line for logging.
 */
package com.belbera.protocol;

import java.io.Serializable;

public class SecurityLight implements Serializable {

	private int cmd; // 返回什么命令
	private boolean light_on; // 开/关
	/**
	 * These values match what readState stores from byte 5 into ligth_mode.
	 */
	public static final int MODE_AUTO = 0;
	public static final int MODE_SAVE = 1;
	public static final int MODE_ON = 2;
	private boolean is_low_battery; // 是否低电量
	private int ligth_mode; // 模式0自动 1省电 2开
	private int light_brightness; // 亮度
	private int light_stay_time; // 保持时间
	private int light_lux; // 光敏值
	private int light_pir; // 红外值
	private int light_battery; // 电池值

	public int getCmd() {
		return cmd;
	}

	public void setCmd(int cmd) {
		this.cmd = cmd;
	}

	public boolean isLight_on() {
		return light_on;
	}

	public void setLight_on(boolean light_on) {
		this.light_on = light_on;
	}

	public int getLight_brightness() {
		return light_brightness;
	}

	public void setLight_brightness(int light_brightness) {
		this.light_brightness = light_brightness;
	}

	public int getLight_stay_time() {
		return light_stay_time;
	}

	public void setLight_stay_time(int light_stay_time) {
		this.light_stay_time = light_stay_time;
	}

	public int getLight_lux() {
		return light_lux;
	}

	public void setLight_lux(int light_lux) {
		this.light_lux = light_lux;
	}

	public int getLight_pir() {
		return light_pir;
	}

	public void setLight_pir(int light_pir) {
		this.light_pir = light_pir;
	}

	public int getLight_battery() {
		return light_battery;
	}

	public void setLight_battery(int light_battery) {
		this.light_battery = light_battery;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("(");
		// Object's toString adds the class name and identity hash, which helps tell instances
		// apart in logs.
		sb.append(super.toString());
		sb.append(", cmd").append(getCmd()+"号命令返回");
		sb.append(", on").append(isLight_on());
		sb.append(", mode:").append(getLigth_mode());
		sb.append(", low battery:").append(isIs_low_battery());
		sb.append(", brightness:").append(getLight_brightness());
		sb.append(", stay:").append(getLight_stay_time());
		sb.append(", lux:").append(getLight_lux());
		sb.append(", pir:").append(getLight_pir());
		sb.append(", battery:").append(getLight_battery());
		sb.append(")");
		return sb.toString();
	}

	public SecurityLight readState(byte[] data) {

		// A reply of any other length is only logged; the method still returns this with its
		// earlier values unchanged.
		if (data.length != 20) {
			System.err.println("readState data error!!!");
			System.err.println("data的长度:" + data.length);
		} else { // 获取状态正确
			int value = 0;
			System.out.println("第2位"+2+"   "+data[2]);
			// Bytes 2 and 3 give the command number low byte first: 0x05, 0x00 gives 5.
			value |= ((data[2] & 0xff));
			System.out.println("第3位"+3+"   "+data[3]);
			value |= ((data[3] & 0xff) << 8);
			setCmd(value);

			value = 0;
			System.out.println("第4位"+4+"   "+data[4]);
			// data[4] is a signed byte, so >>7 yields -1 when bit 7 is set (masked to 255) and 0
			// otherwise; low battery therefore equals bit 7 of byte 4.
			value |= ((data[4] >> 7) & 0xff);
			if (value == 0)
				setIs_low_battery(false);
			else
				setIs_low_battery(true); // 低电量

			value = 0;
			// The shift pushes bit 7 out of the mask, so the light counts as on if any of bits 0–6
			// is set: 0x81 means on with low battery, and 0x80 means off with low battery.
			value |= ((data[4] << 1)  & 0xff);
			if (value == 0)
				setLight_on(false);
			else
				setLight_on(true); // 灯是否亮

			value = 0;
			System.out.println("第5位"+5+"   "+data[5]);
			value |=  (data[5] & 0xff);
			// Stored unsigned (0–255) with no check against the MODE_ constants.
			setLigth_mode(value); // 获取当前灯是什么模式 0 自动 1 省电 2 开

			value = 0;
			System.out.println("第6位"+6+"   "+data[6]);
			// Brightness is bytes 6–7 low byte first: 0x64, 0x00 gives 100.
			value |= (data[6] & 0xff);
			System.out.println("第7位"+7+"   "+data[7]);
			value |= ((data[7] & 0xff) << 8);
			setLight_brightness(value); // 获取当前灯亮度

			value = 0; // 获取当前灯保持时间
			// Stay time, lux, PIR and battery follow at byte pairs 8–9, 10–11, 12–13 and 14–15;
			// bytes 0, 1 and 16–19 are not read.
			value |= (data[8] & 0xff);
			value |= ((data[9] & 0xff) << 8);
			setLight_stay_time(value);

			value = 0; // 光感
			value |= (data[10] & 0xff);
			value |= ((data[11] & 0xff) << 8);
			setLight_lux(value);

			value = 0; // 红外线
			value |= (data[12] & 0xff);
			value |= ((data[13] & 0xff) << 8);
			setLight_pir(value);

			value = 0; // 电池值
			value |= (data[14] & 0xff);
			value |= ((data[15] & 0xff) << 8);
			setLight_battery(value);

		}
		// Returning this lets a caller decode and use the object in one expression.
		return this;
	}

	public boolean isIs_low_battery() {
		return is_low_battery;
	}

	public void setIs_low_battery(boolean is_low_battery) {
		this.is_low_battery = is_low_battery;
	}

	public int getLigth_mode() {
		return ligth_mode;
	}

	public void setLigth_mode(int ligth_mode) {
		this.ligth_mode = ligth_mode;
	}

}
