/*
 * A serializable record that pairs one protocol Device with its list of TimerInfo entries.
 */
package com.belbera.global;

import com.wifino1.protocol.app.object.TimerInfo;
import com.wifino1.protocol.common.device.Device;

import java.io.Serializable;
import java.util.List;

public class DeviceInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	public Device device;
	public List<TimerInfo> timerInfos;

	public DeviceInfo() {
	}
	public DeviceInfo(Device device) {
		super();
		this.device = device;
	}
}
