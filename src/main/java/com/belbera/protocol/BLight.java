/*
 * Holds one light; the no-argument constructor leaves id at 0 and both strings null until the
 * setters run.
 */
package com.belbera.protocol;

/**
 * A stored light: its row id, its MAC and the name the user gave it.
 */
public class BLight {
	private int id;
	private String mac;
	private String deviceName;

	public BLight() {
	}

	public BLight(int id, String mac, String deviceName) {
		this.id = id;
		this.mac = mac;
		this.deviceName = deviceName;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	/**
	 * This is the text DeviceListAdapter shows in each row.
	 */
	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}
}
