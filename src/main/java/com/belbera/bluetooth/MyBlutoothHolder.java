/*
 * Keeps one process-wide BLE link through the SDK device, which calls back into this holder as its
 * connection listener. initialize must run first. connect records the target and starts a timed
 * connect, and onConnected resets the failure count, tells the listener, then flushes what
 * addOneCmdToSend queued. The callbacks, close and the send path all share device, and clearing it
 * is how a chosen disconnect is told apart from a lost link.
 */
package com.belbera.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.belbera.base.Constans;
import com.talvefen.sdk.bluetooth.BLEBluzDevice;
import com.talvefen.sdk.bluetooth.BluzDeviceManager;
import com.talvefen.sdk.bluetooth.IBluzDevice;
import com.talvefen.sdk.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One link to the light in use, over the SDK's BLEBluzDevice. Every frame a light notifies goes to
 * the listener's readCMD; commands asked for before the link is up are sent once it is.
 */
public class MyBlutoothHolder implements IBluzDevice.OnConnectionListener {
	/** Failed connects in a row after which the light counts as broken and is not retried. */
	private static final int MAX_FAILURES = 3;
	/**
	 * Ten seconds, given in milliseconds to the SDK's connect.
	 */
	private static final long CONNECT_TIMEOUT = 10 * 1000;
	private static MyBlutoothHolder instance;

	private BLEBluzDevice bleDevice;
	private BluetoothAdapter adapter;
	private RemoteNotifyListener listener;
	private BluetoothDevice device;
	private String deviceName;
	/**
	 * Counts failed connects and drops since the last success; failed() adds one and onConnected
	 * sets it back to zero.
	 */
	private int failures;
	/**
	 * Frames waiting for a link, in the order they were asked for. Its own monitor guards it and
	 * also the connected check in addOneCmdToSend.
	 */
	private final List<byte[]> pending = new ArrayList<byte[]>();

	public interface RemoteNotifyListener {
		void scanDeviceResult(List<BluetoothDevice> paramList);

		void discoverService();

		void connectResult(boolean result, boolean discoverServices, String devName, String mac, int status);

		void readCMD(byte[] data);
	}

	/**
	 * synchronized so that two threads asking at the same time cannot each build a holder.
	 */
	public static synchronized MyBlutoothHolder getInstance() {
		if (instance == null) {
			instance = new MyBlutoothHolder();
		}
		return instance;
	}

	public void setRemoteNotifyListener(RemoteNotifyListener listener) {
		this.listener = listener;
	}

	/** False when the phone has no Bluetooth. */
	public boolean initialize(Context context) {
		// The adapter is null on hardware without Bluetooth, and then no SDK device is made.
		adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
		if (adapter == null) {
			return false;
		}
		bleDevice = BluzDeviceManager.getBLEInstance(context.getApplicationContext(), Constans.APP_BLE_INPUT_EXTRA).getBLEDevice();
		// Registering here is what routes every connection and receive callback below to this
		// holder.
		bleDevice.registerOnConnectionListener(this);
		return true;
	}

	public boolean isOpen() {
		// Needs initialize to have run, since adapter is set only there.
		return adapter.isEnabled();
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public void connect(Context context, String mac) {
		// Sets up the SDK device on first use, so a caller may connect without calling initialize
		// first.
		if (bleDevice == null) {
			initialize(context);
		}
		// device is set before the attempt starts, so an onError or onDisconnected for it during
		// the attempt matches.
		device = bleDevice.getRemoteDevice(mac);
		bleDevice.connect(device, CONNECT_TIMEOUT);
	}

	public void close() {
		// device is cleared before disconnect, so the onDisconnected that follows finds no match
		// and is not counted; queued frames are dropped, not sent to a later link.
		BluetoothDevice closing = device;
		device = null;
		synchronized (pending) {
			pending.clear();
		}
		if (closing != null && bleDevice != null) {
			bleDevice.disconnect(closing);
		}
	}

	public boolean isDeviceBroken() {
		return failures >= MAX_FAILURES;
	}

	public void addOneCmdToSend(byte[] data) {
		synchronized (pending) {
			// The check and the add run under the pending lock, so they cannot interleave with
			// onConnected copying and clearing the queue.
			if (device == null || !bleDevice.isReallyConnected(device)) {
				pending.add(data);
				return;
			}
		}
		// Sent outside the lock, so a slow write does not hold up queuing on other threads.
		send(data);
	}

	private void send(byte[] data) {
		try {
			// A failed write is logged and dropped; the frame is not queued again.
			bleDevice.ensureWrite(device, data);
		} catch (Exception e) {
			LogUtil.e(e);
		}
	}

	/** Stops a scan the SDK is running. */
	public void stopLeScan() {
		if (bleDevice != null) {
			bleDevice.stopDiscovery();
		}
	}

	/**
	 * Each drop or SDK error adds one towards MAX_FAILURES and reports connectResult false with
	 * the given status.
	 */
	private void failed(BluetoothDevice failedDevice, int status) {
		failures++;
		if (listener != null) {
			listener.connectResult(false, false, deviceName, failedDevice.getAddress(), status);
		}
	}

	@Override
	public void onConnected(BluetoothDevice connected) {
		device = connected;
		// A success clears the count, so only three failures in a row make isDeviceBroken true.
		failures = 0;
		if (listener != null) {
			// The listener learns of the link before any queued frame goes out.
			listener.connectResult(true, true, deviceName, connected.getAddress(), 0);
			listener.discoverService();
		}
		List<byte[]> queued;
		synchronized (pending) {
			// Copied and cleared under the lock, then sent outside it in the order they were
			// queued.
			queued = new ArrayList<byte[]>(pending);
			pending.clear();
		}
		for (byte[] data : queued) {
			send(data);
		}
	}

	@Override
	public void onDisconnected(BluetoothDevice disconnected) {
		// Only a drop of the light in use is a failure; close() forgets the device first.
		if (device != null && device.getAddress().equals(disconnected.getAddress())) {
			device = null;
			failed(disconnected, 0);
		}
	}

	/**
	 * A retry changes nothing here: device and failures stay as they are.
	 */
	@Override
	public void onRetryConnecting(BluetoothDevice retrying) {
	}

	@Override
	public void onError(BluetoothDevice errored, int reason) {
		// Unlike a drop, an error also counts when no device is held, such as after close; reason
		// is passed on as the status.
		if (device == null || device.getAddress().equals(errored.getAddress())) {
			failed(errored, reason);
		}
	}

	@Override
	public void onReceive(BluetoothDevice from, int type, BluetoothGattCharacteristic characteristic, byte[] data) {
		// Any type other than TYPE_NOTIFY is dropped here.
		if (type == IBluzDevice.TYPE_NOTIFY && listener != null) {
			listener.readCMD(data);
		}
	}
}
