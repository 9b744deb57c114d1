/*
 * Base activity that routes network replies to overridable per-screen hooks and manages the server
 * connection. Each screen registers its main-thread Handler in Notification.callbackHandlers on
 * resume and removes it on pause, so replies reach only the screen in front. handleMessage
 * dispatches on msg.arg1 to the receive methods, or to the OnHandlerCallbackListerner when default
 * handling is off or the code is not known. initServerConnect starts a 20-second timeout, shows a
 * progress dialog and runs Connect2ServerThread, which makes up to three attempts. The default
 * hooks chain the login: CMD73, then CMD02 login, then CMD04 device list, then a CMD24 timer
 * query, and finally initView.
 */
package com.belbera.blight;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.EditText;

import com.belbera.blight.network.MessageElementSet;
import com.belbera.blight.network.Notification;
import com.belbera.blight.network.PublicCmdHelper;
import com.belbera.global.GlobalData;
import com.belbera.global.UserAccount;
import com.belbera.util.DbHelper;
import com.belbera.util.TimerTaskHelper;
import com.belbera.util.Util;
import com.wifino1.protocol.app.cmd.client.CMD02_Login;
import com.wifino1.protocol.app.cmd.client.CMD04_GetAllDeviceList;
import com.wifino1.protocol.app.cmd.client.CMD24_QueryTimer;
import com.wifino1.protocol.app.cmd.server.CMDFF_ServerException;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.TimerTask;

/**
 * 父类Activity，主要功能是处理每个Activity的通用功能
 */
public abstract class ParActivity extends Activity {
	public static final int INITSERVER_TIMEOUT = 20 * 1000;
	public final int CMD52_SLEEP_TIME = 1000;
	private Handler handler;
	/**
	 * Static, so the flag affects every ParActivity at once; when it is false, every message goes
	 * to callbackListerner.
	 */
	public static boolean useDefaultHandlerHandle = true;
	protected Context context;
	/**
	 * When true, onResume reconnects if PublicCmdHelper reports that it is not connected.
	 */
	public boolean needCheck = false;
	boolean isNeed = false;


	private OnHandlerCallbackListerner callbackListerner;

	private void initHandler() {
		handler = new Handler(getMainLooper(), new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				if (!useDefaultHandlerHandle) {// 不使用默认Handler处理
					if (callbackListerner != null)
						callbackListerner.viewOperator(msg);
				} else {
					switch (msg.arg1) {
					case MessageElementSet.ARG1_UPLOAD_PHOTO_FAIL:
						receiveUploadPhotoFail(msg);
						break;
					case MessageElementSet.ARG1_UPLOAD_PHOTO_SUCCESS:
						receiveUploadPhotoSuccess(msg);
						break;
					case MessageElementSet.ARG1_LOAD_PHOTO_FAIL:
						receiveLoadPhotoFail(msg);
						break;
					case MessageElementSet.ARG1_LOAD_PHOTO_SUCCESS:
						receiveLoadPhotoSuccess(msg);
						break;
					case MessageElementSet.ARG1_E1:
						initServerConnect();
						break;
					case MessageElementSet.ARG1_1:
						receive01_setLoginParam();
						break;
					case MessageElementSet.ARG1_3:
						receive03_userLoginSuccessSend04();
						break;
					case MessageElementSet.ARG1_5:
						receiveCMD05(msg);
						break;
					case MessageElementSet.ARG1_0D:
						receive0D_Send04_GetAllDevice();
						break;
					case MessageElementSet.ARG1_25:
						receiveCMD25();
						break;
					case MessageElementSet.ARG1_52:
						receiveCMD52();
						break;
					case MessageElementSet.ARG1_74:
						System.out.println("ParActivity::ARG1_74");
						receive74_doLogin();
						break;
					case MessageElementSet.ARG1_FF:
						receiveCMDFF(msg);
						break;
					default:
						if (callbackListerner != null)
							callbackListerner.viewOperator(msg);
						break;
					}
				}
				// Returning false lets the Handler's own handleMessage run after this callback;
				// the plain Handler leaves that method empty.
				return false;
			}
		});

	}

	public void setCallbackListerner(OnHandlerCallbackListerner callbackListerner) {
		this.callbackListerner = callbackListerner;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// context and handler are set before any subclass code that follows super.onCreate;
		// NovoLinkActivity.initData, for example, uses context.
		context = this;
		initHandler();
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.v(" par--onRestart", "onrestart");
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		System.out.println("ParActivity::Add handler");
		// 每次回到Activity，都要重新设置网络命令响应Handler
		if (Notification.callbackHandlers.size() != 0) {
			Notification.callbackHandlers.clear();
		}
		Notification.callbackHandlers.add(handler);
		// 如果已经断开连接，则重新连接
		if (needCheck && !PublicCmdHelper.getInstance().isConnected()) {
			initServerConnect();
		}
		super.onResume();
	}

	@Override
	protected void onStop() {
		System.out.println("ParActivity:onstop");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		System.out.println("ParActivity:ondestroy");
		super.onDestroy();
	}

	@Override
	protected void onPause() {

		System.out.println("ParActivity::Remove handler+++onpause");
		// Removing the handler on pause stops replies from reaching this screen's hooks while
		// another screen is in front.
		Notification.callbackHandlers.remove(handler);
		super.onPause();
	}

	protected void initView() {
	};
	public final String EXTRA_KEY_PAR = "parent";

	public final String PAR_SOCKET = "socket";

	public final String PAR_SWTICH = "switch";

	public final String EXTRA_KEY_DEVICE_ID = "device_id";
	public final String EXTRA_KEY_TIMER_INFO_ON = "timerInfo_on";
	public final String EXTRA_KEY_TIMER_INFO_OFF = "timerInfo_on";
	public final String KEY_CURRENCY_POSITION = "currency_position";


	String et2String(EditText et) {
		return et.getText().toString();
	}

	/**
	 * Rotates the array left by one, in place. [Sun, Mon, …, Sat] becomes [Mon, …, Sat, Sun], and
	 * the same array is returned. An empty array throws, because week[0] is read first.
	 */
	String[] reverMondayAndSunday(String[] week) {

		String sun = week[0];
		for (int i = 0; i < week.length; i++) {
			if (i != week.length - 1) {
				week[i] = week[i + 1];
			} else {
				week[i] = sun;
			}
		}
		return week;
	}

	/**
	 * 将List<Boolean> reWeek改成int[]
	 */
	int[] arrayReverBoolean2Int(List<Boolean> reWeek) {
		// Entries for false keep the default 0, so [true, false, true] gives [1, 0, 1]. A null
		// element throws when it is unboxed.
		int[] temp = new int[reWeek.size()];
		for (int i = 0; i < reWeek.size(); i++) {
			if (reWeek.get(i))
				temp[i] = 1;
		}
		return temp;
	}

	List<Boolean> arrayReverInt2Boolean(int[] reWeek) {
		List<Boolean> temp = new ArrayList<Boolean>();
		for (int i = 0; i < reWeek.length; i++) {
			// Only exactly 1 maps to true; any other value, such as 2, becomes false.
			temp.add(reWeek[i] == 1);
		}
		return temp;

	}

	void receive0D_Send04_GetAllDevice() {
	}

	/**
	 * 初始化socket连接
	 */
	void initServerConnect() {
		// If no reply hook cancels this timer within INITSERVER_TIMEOUT (20 000 ms), the task
		// stops the connect thread, closes the dialog and reports failure through
		// receiveE1_connectFail.
		TimerTaskHelper.getInstance().startTimer(new TimerTask() {

			@Override
			public void run() {
				stopConnect2ServerThread();
				Util.cancelProgressDialog();
				receiveE1_connectFail();
			}
		}, INITSERVER_TIMEOUT, -1);
		// The dialog calls are posted with runOnUiThread, so this method can be called from any
		// thread.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Util.cancelAllDialog();
				Util.showProgressDialog(context, null, "Connecting...");

			}
		});

		// Any earlier attempt is told to stop before the new thread starts, so the old attempt
		// stops retrying and does not report its own failure.
		stopConnect2ServerThread();
		connect2ServerThread = new Connect2ServerThread();
		connect2ServerThread.start();
	}

	private Connect2ServerThread connect2ServerThread;

	private void stopConnect2ServerThread() {
		if (connect2ServerThread != null) {
			// isStop ends the retry loop and suppresses the failure callback; interrupt also
			// breaks a pending two-second sleep.
			connect2ServerThread.isStop = true;
			try {
				connect2ServerThread.interrupt();
			} catch (Exception e) {
			}
			connect2ServerThread = null;
		}
	}

	/**
	 * 连接服务器线程
	 * 
	 */
	class Connect2ServerThread extends Thread {
		public boolean isStop = false;

		@Override
		public void run() {
			int t = 0;
			// Makes up to three attempts with a 2-second pause after each failure, so three
			// failures take about 6 s plus connect time before the failure path runs. A success
			// returns at once and leaves the timeout timer for a reply hook to cancel.
			while (t < 3 && !isStop) {
				try {
					PublicCmdHelper.getInstance().releaseThread();
					PublicCmdHelper.getInstance().closeSocket();
					PublicCmdHelper.getInstance().initConnected(PublicCmdHelper.host, PublicCmdHelper.port);
					return;
				} catch (Exception e) {
					e.printStackTrace();
					try {
						sleep(2000);
						t++;
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}
			}
			TimerTaskHelper.getInstance().cancelTimer();
			Util.cancelProgressDialog();
			// A stopped thread skips the failure report, because the timeout task or the newer
			// attempt that stopped it handles the outcome.
			if (!isStop) {
				receiveE1_connectFail();
			}
		}
	}

	void receive01_setLoginParam() {
		// 获取登录信息-73
		System.out.println("NetWorkHelper::CMD01_ServerLoginPermit");
		PublicCmdHelper.getInstance().sendCmd(GlobalData.getCMD73(true));
	}

	void receive74_doLogin() {
		// 登录-02
		int timeZone;
		DbHelper dbHelper = new DbHelper(context);
		// The first stored account supplies the credentials; if the table has no records, get(0)
		// throws.
		UserAccount ua = dbHelper.getUserAccountRecords().get(0);
		// Whole hours of the raw offset, without daylight saving. Integer division truncates
		// toward zero, so +5:30 (19 800 s) gives 5 and −3:30 gives −3.
		timeZone = (TimeZone.getDefault().getRawOffset() / 1000) / 3600;
		System.out.println("\u02b1\ufffd\ufffd\u03aa\ufffd\ufffd" + timeZone);
		CMD02_Login cmd02_Login = new CMD02_Login(ua.getUserAccount(), ua.getUserPassword(), timeZone, GlobalData.APPID);
		PublicCmdHelper.getInstance().sendCmd(cmd02_Login);
	}

	void notNetWork() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Util.showAlertDialog(context, getResources().getString(R.string.warning1),
						getResources().getString(R.string.not_network),
						getResources().getString(R.string.connect), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								initServerConnect();
								dialog.dismiss();
							}
						}, getResources().getString(R.string.cancel1),null);
			}
		});
	}

	void receiveLoadPhotoSuccess(Message msg) {
		initView();
	}

	void receiveLoadPhotoFail(Message msg) {

	}

	void receiveUploadPhotoSuccess(Message msg) {
		initView();
	}

	void receiveUploadPhotoFail(Message msg) {

	}

	void receiveE1_connectFail() {
		System.out.println("\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\u0723\ufffd\ufffd\ufffdreceiveE1_connectFail\ufffd\ufffd\ufffd\ufffd");
		PublicCmdHelper.getInstance().releaseThread();
		PublicCmdHelper.getInstance().closeSocket();

		TimerTaskHelper.getInstance().cancelTimer();
		Util.cancelProgressDialog();

		// Util.detect chooses between the no-network dialog and the bad-network dialog; both offer
		// a button that calls initServerConnect again.
		if (!Util.detect(this)) {
			notNetWork();
		} else {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Util.showAlertDialog(context, null,
							getResources().getString(R.string.network_bad),
							getResources().getString(R.string.network_ok), new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									initServerConnect();
									dialog.dismiss();
								}
							}, getResources().getString(R.string.network_no),null);
				}
			});
		}
	}

	void receive03_userLoginSuccessSend04() {
		PublicCmdHelper.getInstance().sendCmd(new CMD04_GetAllDeviceList());
	}

	void receiveCMD05(Message msg) {

		// With at least one device, timers are queried for the first one, and the CMD25 reply ends
		// loading in receiveCMD25. With no devices, loading ends here.
		if (GlobalData.infos.size() > 0) {
			CMD24_QueryTimer cmd24 = new CMD24_QueryTimer(GlobalData.infos.get(0).device.getId());

			PublicCmdHelper.getInstance().sendCmd(cmd24);
		} else {
			TimerTaskHelper.getInstance().cancelTimer();
			Util.cancelProgressDialog();
			initView();
		}
	}

	void receiveCMD25() {
		TimerTaskHelper.getInstance().cancelTimer();
		Util.cancelProgressDialog();
		initView();
	}

	void receiveCMD52() {
		// Runs on a background thread because it closes the socket, sleeps CMD52_SLEEP_TIME (1000
		// ms) and reconnects. The host and port are saved to preferences only when initConnected
		// does not throw.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					PublicCmdHelper.getInstance().releaseThread();
					PublicCmdHelper.getInstance().closeSocket();
					Thread.sleep(CMD52_SLEEP_TIME);
					PublicCmdHelper.getInstance().initConnected(PublicCmdHelper.host, PublicCmdHelper.port);
					Util.saveHostAndPortToSPF(PublicCmdHelper.host, PublicCmdHelper.port, context);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	void receiveCMDFF(Message msg) {
		CMDFF_ServerException ff = (CMDFF_ServerException) msg.obj;
		String[] errors = getResources().getStringArray(R.array.error_code_msg);
		// The error code indexes R.array.error_code_msg. An out-of-range code, or any other
		// exception, falls back to the last entry; code 99 with a ten-entry array shows entry 9.
		try {
			Util.showToast(context, errors[ff.getCode()]);
		} catch (Exception e) {
			Util.showToast(context, errors[errors.length - 1]);
		}
	}

	void showDataErrorComfirFinish() {
		Util.showAlertDialog(context, getResources().getString(R.string.error),
				getResources().getString(R.string.abnormal_data),
				getResources().getString(R.string.got_it), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						// Confirming calls onBackPressed; in NovoLinkActivity that ends the
						// process.
						onBackPressed();
					}
				}, null,null);
	}

	protected String getRes(int id) {
		// getText may return styled text; toString turns it into a plain String without the
		// styling.
		return getText(id).toString();
	}

	public interface OnHandlerCallbackListerner {
		void viewOperator(Message msg);
	}

}
