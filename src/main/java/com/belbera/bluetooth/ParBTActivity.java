/*
 * Base activity for screens that talk to a Bluetooth light. onCreate gets the holder singleton, a
 * SecurityLight that starts out shared through GlobalData, and the SDK's BLE device, and registers
 * this activity for the BLE device's connection events; onResume registers it as the holder's
 * notify listener, so incoming frames reach readCMD. connectResult cancels the pending timeout,
 * and on failure in the foreground it reconnects to the last MAC under a progress dialog.
 * discoverService refreshes the view and then asks for status. The excute field records the
 * pending operation, and subclasses fill in refreshSuccessView and refreshFailView.
 */
package com.belbera.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.belbera.base.Constans;
import com.belbera.base.SolarOptionCode;
import com.belbera.global.GlobalData;
import com.belbera.protocol.ProtocolCommand;
import com.belbera.protocol.SecurityLight;
import com.belbera.util.TimerTaskHelper;
import com.belbera.util.Util;
import com.talvefen.sdk.bluetooth.BLEBluzDevice;
import com.talvefen.sdk.bluetooth.BluzDeviceManager;
import com.talvefen.sdk.bluetooth.IBluzDevice;
import com.talvefen.sdk.util.ByteUtil;
import com.talvefen.sdk.util.LogUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public abstract class ParBTActivity extends Activity implements
		MyBlutoothHolder.RemoteNotifyListener, IBluzDevice.OnConnectionListener {

	public static final int RESULT_ACTIVITY_BACK_CODE = 100;

	/**
	 * MAC from the latest connectResult; showConnectFailDialog reconnects to it, so it is null
	 * until the first callback arrives.
	 */
	protected String connectedDevMac = null;

	private String connectedDevName = null;

	protected Context context;
	protected MyBlutoothHolder bluetoothHelper;
	protected BLEBluzDevice mBLEBluzDevice;

	protected SecurityLight securityLight = null;

	protected boolean isRunInBack = false;

	protected int excute = 0;// 当前操作：（0）无、（1）连接、（2）写、（3）重连

	/**
	 * Values stored in excute; only EXCUTE_NO and EXCUTE_CONNECT are assigned or tested in this
	 * class.
	 */
	protected final int EXCUTE_NO = 0;
	protected final int EXCUTE_CONNECT = 1;
	protected final int EXCUTE_WRITE = 2;
	protected final int EXCUTE_RECONNECT = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;
		bluetoothHelper = MyBlutoothHolder.getInstance();
		// Created once and kept in GlobalData, so every subclass instance starts from the same
		// state object.
		if (GlobalData.securityLight == null) {
			GlobalData.securityLight = new SecurityLight();
		}
		securityLight = GlobalData.securityLight;

		// Taken from the application context rather than the activity; registering this activity
		// sends the SDK's connection events here.
		mBLEBluzDevice = BluzDeviceManager.getBLEInstance(ParBTActivity.this.getApplicationContext(), Constans.APP_BLE_INPUT_EXTRA).getBLEDevice();

		mBLEBluzDevice.registerOnConnectionListener(this);
	}

	@Override
	public void scanDeviceResult(List<BluetoothDevice> paramList) {

	}

	/**
	 * Dismisses any progress dialog and cancels the shared timer so neither fires after the
	 * activity is gone.
	 */
	@Override
	protected void onDestroy() {
		Util.cancelProgressDialog();
		TimerTaskHelper.getInstance().cancelTimer();
		super.onDestroy();
	}

	/**
	 * Shows a progress dialog and starts a timer on the shared helper whose task dismisses the
	 * dialog on the UI thread; cancelling the dialog cancels the timer.
	 */
	protected void startTimerAndProgress(String progressShow,
			final String textTimeOut, long timeout) {
		Util.showProgressDialog(context, null, progressShow,
				new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface arg0) {
						TimerTaskHelper.getInstance().cancelTimer();
					}// progress取消的时候timer也取消
				});
		// A timeout of 0 or -5 falls back to TIMEOUT, 10 000 ms.
		if (timeout <= 0) {
			timeout = TIMEOUT;
		}
		TimerTaskHelper.getInstance().startTimer(new TimerTask() {

			@Override
			public void run() {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Util.cancelProgressDialog();
						if (textTimeOut != null) {
						}
						
					}
				});
			}
		}, timeout, -1);
	}
	
	private static final long TIMEOUT = 10 * 1000;

	protected String getRes(int resId) {
		return getText(resId).toString();
	}
	
	/**
	 * Called once services are found: clears dialogs and refreshes the view on the UI thread, then
	 * sends a status query 500 ms later from a one-off Timer that cancels itself after running.
	 */
	@Override
	public void discoverService() {
		System.out.println("discoverService()");
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Util.cancelAllDialog();
				refreshSuccessView();
			}
		});
		Timer t = new Timer();
		t.schedule(new TimerTask() {
			@Override
			public void run() {
				queryState();
				t.cancel();
			}
		}, 500);
	}

	/**
	 * Name and MAC are stored before posting to the UI thread, so a later reconnect uses them.
	 * Success, a broken-device flag or running in the background all skip the retry, and a pending
	 * connect is reset to EXCUTE_NO; otherwise dialogs are cleared and showConnectFailDialog
	 * starts a reconnect.
	 */
	@Override
	public void connectResult(final boolean result,
			final boolean discoverServices, final String devName,
			final String securityLightMac, final int status) {
		System.out.println("connectResult  result"
				+ (result ? "true" : "false"));
		System.out.println("excute " + excute);
		connectedDevName = devName;
		connectedDevMac = securityLightMac;
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				TimerTaskHelper.getInstance().cancelTimer();
				if (result || bluetoothHelper.isDeviceBroken() || isRunInBack) {
					switch (excute) {
					case EXCUTE_NO:
						System.out.println("连接后，execute是no");
						break;
					case EXCUTE_CONNECT:
						System.out.println("连接成功过后，下面这是什么鬼");
						excute = EXCUTE_NO;
						break;
					}
				} else {
					System.out.println("不是出现问题同时也不是后台运行");
					Util.cancelAllDialog();
					showConnectFailDialog();
					refreshFailView();
				} 
			}
		});
	}
	
	public void refreshSuccessView() {
		
	}
	public void refreshFailView() {
		
	}
	
	public String[] getArrayString(int arrayResId) {
		String[] strings = null;
		try {
			strings = getResources().getStringArray(arrayResId);
		} catch (Exception e) {
			return null;
		}

		return strings;
	}
	
	/**
	 * Queues a status request frame with parameter 0; the reply comes back through readCMD.
	 */
	public void queryState() {
		write(new ProtocolCommand((byte) SolarOptionCode.BT_REQ_GET_STATUS, 0).getSendInfo());
	}

	/**
	 * Shows no failure message: closes the current link first, then starts a 10 s progress, marks
	 * a connect as pending and reconnects to connectedDevMac.
	 */
	public void showConnectFailDialog() {
		bluetoothHelper.close();
		startTimerAndProgress("Connecting...", "Timeout", TIMEOUT);
		excute = EXCUTE_CONNECT;
		bluetoothHelper.connect(context, connectedDevMac);
		System.out.println("连接失败..........");
	}
	
	/**
	 * Toasts a no-response warning if the shared timer reaches 1000 ms; getResponse cancels that
	 * timer and is meant to be called when a reply arrives.
	 */
	public void waitForResponse() {
		TimerTaskHelper.getInstance().startTimer(new TimerTask() {

			@Override
			public void run() {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Util.showToast(context,
								"No response.Please check Bluetooth status and try again.");
					}
				});
			}
		}, 1000, -1);
	}

	public void getResponse() {
		TimerTaskHelper.getInstance().cancelTimer();
	}

	/**
	 * Queues the frame on the holder; the singleton is fetched again if the field is still null.
	 */
	public void write(byte[] datas) {
		if (bluetoothHelper == null) {
			
			bluetoothHelper = MyBlutoothHolder.getInstance();
		}
		bluetoothHelper.addOneCmdToSend(datas);
	}

	/**
	 * Writes straight to the given device through the SDK, bypassing the holder's queue; the frame
	 * is logged in hex, and exceptions are logged and not rethrown.
	 */
	public void write(BluetoothDevice device, byte[] datas) {
		try {
			LogUtil.e(device.getAddress() + " "
					+ ByteUtil.bytes2HexString(datas));
			mBLEBluzDevice.ensureWrite(device, datas);
		} catch (Exception e) {
			LogUtil.e(e);
		}
	}

	private byte[] reSendData;

	@Override
	protected void onResume() {
		// Runs on every return to the foreground, so the holder notifies whichever activity is in
		// front.
		this.bluetoothHelper.setRemoteNotifyListener(this);
		super.onResume();
	}
	
	/**
	 * Builds a two-byte parameter: the strength (0, 1 or 2) followed by 0. Any other value leaves
	 * both bytes 0, so 5 gives {0x00, 0x00}, the same as 0.
	 */
	public byte[] getStrengthPara(int strength) {
		byte[] para = new byte[2];
		if (strength == 0) {
			para[0] = 0x00;
		} else if (strength == 1) {
			para[0] = 0x01;
		} else if (strength == 2) {
			para[0] = 0x02;
		}
		para[1] = 0x00;
		return para;
	}
	
	@Override
	public void readCMD(byte[] arg0) {
		LogUtil.e("ParBT readcmd "+ByteUtil.bytes2HexString(arg0));
		// Replaces the field with whatever readState returns; GlobalData.securityLight is not
		// reassigned here.
		securityLight = securityLight.readState(arg0);
		System.out.println(securityLight.toString());
	}
	
	
}
