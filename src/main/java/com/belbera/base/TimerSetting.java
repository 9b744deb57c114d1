/*
 * Holds three timer slots, each a start and end hour and minute kept in four parallel arrays at
 * the same index, all starting at DEFUALT (0xFF). toString joins the Utils.int2hex form of each
 * slot's four values, slot 0 first, and logs them in decimal and hex.
 */
package com.belbera.base;

import com.belbera.blight.network.Utils;
import com.talvefen.sdk.util.LogUtil;

public class TimerSetting {
	public static int DEFUALT = 0xFF;// 默认的参数

	/**
	 * Slot positions are 0 to 2; the setters index these arrays directly, so any other position
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private int[] timerStartHour = { DEFUALT, DEFUALT, DEFUALT };
	private int[] timerStartMinutes = { DEFUALT, DEFUALT, DEFUALT };
	private int[] timerEndHour = { DEFUALT, DEFUALT, DEFUALT };
	private int[] timerEndMinutes = { DEFUALT, DEFUALT, DEFUALT };

	public int[] getTimerStartHour() {
		// Returns the array field itself, so writes through it change this object.
		return timerStartHour;
	}

	public void setTimerStartHour(int position, int timerStartHour) {
		this.timerStartHour[position] = timerStartHour;
	}

	public int[] getTimerStartMinutes() {
		return timerStartMinutes;
	}

	public void setTimerStartMinutes(int position, int timerStartMinutes) {
		this.timerStartMinutes[position] = timerStartMinutes;
	}

	public int[] getTimerEndHour() {
		return timerEndHour;
	}

	public void setTimerEndHour(int position, int timerEndHour) {
		this.timerEndHour[position] = timerEndHour;
	}

	public int[] getTimerEndMinutes() {
		return timerEndMinutes;
	}

	public void setTimerEndMinutes(int position, int timerEndMinutes) {
		this.timerEndMinutes[position] = timerEndMinutes;
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < 3; i++) {
			buf.append(Utils.int2hex(timerStartHour[i]));
			buf.append(Utils.int2hex(timerStartMinutes[i]));

			buf.append(Utils.int2hex(timerEndHour[i]));
			buf.append(Utils.int2hex(timerEndMinutes[i]));
			LogUtil.d(timerStartHour[i] + " " + timerStartMinutes[i] + " "
					+ timerEndHour[i] + " " + timerEndMinutes[i] + "\n");
			LogUtil.d(Utils.int2hex(timerStartHour[i]) + " "
					+ Utils.int2hex(timerStartMinutes[i]) + " "
					+ Utils.int2hex(timerEndHour[i]) + " "
					+ Utils.int2hex(timerEndMinutes[i]) + "\n");
		}
		return buf.toString();
	}
}
