/*
 * Login screen that reads the email and password fields, copies them into GlobalData and starts
 * the server connection through ParActivity.initServerConnect. The inherited handler then drives
 * the login exchange, and this class hooks into several steps. On the permit reply it saves the
 * entered account to the database before the base class sends its next request. On CMD05 or CMD25
 * it closes the progress dialog and opens SelectionMenuActivity. initData fills the fields from
 * the newest saved account and records the screen height that the device lists use.
 */
package com.belbera.blight;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.belbera.blight.network.CMDReceiveListenerImpl;
import com.belbera.blight.network.PublicCmdHelper;
import com.belbera.global.GlobalData;
import com.belbera.global.UserAccount;
import com.belbera.util.DbHelper;
import com.belbera.util.TimerTaskHelper;
import com.belbera.util.Util;
import com.wifino1.protocol.app.cmd.server.CMDFF_ServerException;

import java.util.List;

public class NovoLinkActivity extends ParActivity implements View.OnClickListener {
	/*
	 * 登陆状态
	 */
	private static final int NONE_EXCUTE = -1;
	private static final int LOGON_EXCUTE = 0;
	private TextView titie_name;
	private EditText edt_email_address, edt_enter_pas;
	private Button btn_sign_in;
	private TextView tv_registered, tv_forget_pas;

	private DbHelper dbHelper;
	private CheckBox ckb_remember_pw;
	private UserAccount ua;
	private int excute = NONE_EXCUTE;
	private String account, password;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_novo_link);
		findView();
		initData();

		// A fresh listener is installed on the shared PublicCmdHelper, and its online-check timer
		// is stopped, so polling left from an earlier session does not keep running on the login
		// screen.
		PublicCmdHelper.getInstance().setCmdlistener(new CMDReceiveListenerImpl());
		PublicCmdHelper.getInstance().isWait3sToFreshView = false;
		PublicCmdHelper.getInstance().closeTimer2judgeDeviceOnline();// 关闭定时器
		
	}

	@Override
	protected void initView() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sign_in:
			// 获取用户名
			account = edt_email_address.getText().toString();
			// 获取密码
			password = edt_enter_pas.getText().toString();

			// The account is checked first, so when both fields are empty only the username toast
			// appears. Non-empty values are stored in GlobalData before the connection starts.
			if (account.length() > 0) {
				if (password.length() > 0) {
					excute = LOGON_EXCUTE;
					GlobalData.username = account;
					GlobalData.pwd = password;
					initServerConnect();
				} else
					Util.showToast(context, getRes(R.string.password_empty));
			} else
				Util.showToast(context, getRes(R.string.username_empty));
			break;
		case R.id.tv_registered:
			Intent intent = new Intent(this, RegisterActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_forget_pas:
			startActivity(new Intent(this, ForgetPwd1Activity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * This also cancels the TimerTaskHelper timer that initServerConnect started, so the 20-second
	 * connect timeout cannot fire after a reply has already arrived.
	 */
	private void cancelProgressDialog() {
		Util.cancelProgressDialog();
		TimerTaskHelper.getInstance().cancelTimer();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initData() {

		final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// The stored height is shared through GlobalData; MyDevicesFragment2 uses one sixth of it
		// as the row height.
		GlobalData.height = wm.getDefaultDisplay().getHeight();

		if (GlobalData.infos != null) {
			GlobalData.infos.clear();
		}

		dbHelper = new DbHelper(this);

		List<UserAccount> userList = dbHelper.getUserAccountRecords();
		// The last record returned is used. Its password is filled in only when isRemanber is 1;
		// otherwise only the account name is shown.
		if (userList.size() > 0) {

			ua = userList.get(userList.size() - 1);
			edt_email_address.setText(ua.getUserAccount());
			if (ua.isRemanber == 1) {
				ckb_remember_pw.setChecked(true);
				edt_enter_pas.setText(ua.getUserPassword());
			}
		}
	}

	@Override
	void receive01_setLoginParam() {
		// Saving before the base sends the next command makes sure a stored record exists when
		// ParActivity.receive74_doLogin reads one to build the login command.
		remember();
		// 执行发命令73
		super.receive01_setLoginParam();
	}

	@Override
	void receive03_userLoginSuccessSend04() {
		// 命令04
		super.receive03_userLoginSuccessSend04();
	}

	@Override
	void receiveCMD05(Message msg) {
		// Unlike the base version, which queries timers, this stops the worker thread and closes
		// the socket before moving to the selection menu.
		cancelProgressDialog();
		PublicCmdHelper.getInstance().releaseThread();
		PublicCmdHelper.getInstance().closeSocket();
		startActivity(new Intent(context, SelectionMenuActivity.class));
	}

	@Override
	void receiveCMD25() {
		// The base initView refresh is skipped; the next screen is opened instead.
		cancelProgressDialog();

		startActivity(new Intent(context, SelectionMenuActivity.class));
	}

	@Override
	void receiveCMD52() {
		// Marks a login as in progress; the base then reconnects on a background thread after a
		// one-second pause.
		excute = LOGON_EXCUTE;
		super.receiveCMD52();
	}

	@Override
	void receiveCMDFF(Message msg) {
		// 释放线程并关闭socket
		PublicCmdHelper.getInstance().releaseThread();
		PublicCmdHelper.getInstance().closeSocket();
		cancelProgressDialog();
		// The base toast casts msg.obj to CMDFF_ServerException, so it runs only for that payload;
		// the socket is closed and the dialog dismissed in every case.
		if (msg.obj != null && msg.obj instanceof CMDFF_ServerException) {
			super.receiveCMDFF(msg);
		}
		cancelProgressDialog();
	}

	private synchronized void remember() {
		UserAccount temp = new UserAccount();
		temp.setUserName(edt_email_address.getText().toString());
		temp.setUserPassword(edt_enter_pas.getText().toString());
		// Stored as 1 or 0, the same encoding that initData checks to decide whether to fill in
		// the password.
		temp.isRemanber = ckb_remember_pw.isChecked() ? 1 : 0;
		dbHelper.saveUserAccountRecord(temp);
		System.out.println("跑到remember这个函数" + temp.isRemanber);
	}

	@Override
	public void onBackPressed() {
		// Back ends the whole process instead of finishing only this activity.
		System.exit(0);
	}

	boolean isExit;

	private void findView() {
		titie_name = (TextView) findViewById(R.id.titie_name);
		edt_email_address = (EditText) findViewById(R.id.edt_email_address);
		edt_enter_pas = (EditText) findViewById(R.id.edt_enter_pas);
		btn_sign_in = (Button) findViewById(R.id.btn_sign_in);
		tv_registered = (TextView) findViewById(R.id.tv_registered);
		tv_forget_pas = (TextView) findViewById(R.id.tv_forget_pas);
		ckb_remember_pw = (CheckBox) findViewById(R.id.ckb_remember_pw);
		ckb_remember_pw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (!isChecked) {
					ckb_remember_pw.setChecked(isChecked);
				}
			}
		});
		btn_sign_in.setOnClickListener(this);
		tv_registered.setOnClickListener(this);
		tv_forget_pas.setOnClickListener(this);

	}

}
