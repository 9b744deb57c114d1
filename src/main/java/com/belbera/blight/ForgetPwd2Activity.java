/*
 * Second step of password recovery. It reads the code, uuid and email passed in by
 * ForgetPwd1Activity, takes a new password typed twice, and sends all of them in one reset
 * command. If no connection is open, it first connects on a background thread, and the
 * receive74_doLogin hook sends the command using the password box's current text. An ARG1_65 reply
 * closes the connection and returns to NovoLinkActivity; a server error or a back press also
 * closes it.
 */
package com.belbera.blight;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belbera.blight.network.MessageElementSet;
import com.belbera.blight.network.PublicCmdHelper;
import com.belbera.util.Util;
import com.wifino1.protocol.app.cmd.client.CMD64_ForgetPassWithVerifySetup2;

public class ForgetPwd2Activity extends ParActivity implements View.OnClickListener {
	private EditText edt_pwd;
	private EditText edt_pwd_again;
	private Button btn_ok;
	private void findView() {

		edt_pwd = (EditText) findViewById(R.id.edt_pwd);
		edt_pwd_again = (EditText) findViewById(R.id.edt_pwd_again);
		btn_ok = (Button) findViewById(R.id.btn_ok);

		btn_ok.setOnClickListener(this);
	}

	private String uuid = null;
	private String email;
	private String code;
	
	OnHandlerCallbackListerner viewListerner = new OnHandlerCallbackListerner() {

		@Override
		public void viewOperator(Message msg) {
			switch (msg.arg1) {
			
			case MessageElementSet.ARG1_65:
				
				PublicCmdHelper.getInstance().releaseThread();
				PublicCmdHelper.getInstance().closeSocket();
				
				Util.showToast(context,
						getString(R.string.find_pwd_success));

				startActivity(new Intent(context, NovoLinkActivity.class).addFlags(
						Intent.FLAG_ACTIVITY_CLEAR_TOP));
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpw2);

		findView();

		setCallbackListerner(viewListerner);
		
		// getExtras returns null when the intent has no extras, so this screen must be started
		// with uuid, code and email set.
		Bundle datas = getIntent().getExtras();
		code = datas.getString("code");
		uuid = datas.getString("uuid");
		
		email = datas.getString("email");
	}
	@Override
	public void onBackPressed() {
		PublicCmdHelper.getInstance().releaseThread();
		PublicCmdHelper.getInstance().closeSocket();
		
		super.onBackPressed();
	}

	private void doFindPassword(String pwd){
		// Email fills both of the first two slots with an empty third, as in the first step's
		// request, followed by the new password, uuid and code.
		CMD64_ForgetPassWithVerifySetup2 cmd64 = new CMD64_ForgetPassWithVerifySetup2(
				email, email, "", pwd, uuid, code);

		PublicCmdHelper.getInstance().sendCmd(cmd64);
	}
	@Override
	void receive74_doLogin() {
		// Re-reads the password box at send time; the match with the confirmation box was checked
		// only in onClick.
		doFindPassword(et2String(edt_pwd));
	}
	
	@Override
	void receiveCMDFF(Message msg) {
		PublicCmdHelper.getInstance().releaseThread();
		PublicCmdHelper.getInstance().closeSocket();
		super.receiveCMDFF(msg);
	}
	
	@Override
	public void onClick(View v) {
		if (v == btn_ok) {
			String pwd = et2String(edt_pwd);
			String pwdAgain = et2String(edt_pwd_again);

			// An empty password, then a mismatch, is rejected with a toast before any connection
			// is attempted.
			if (pwd.length() > 0) {
				if (!pwd.equals(pwdAgain)) {
					Util.showToast(context, getString(R.string.confirm_password_error));
				} else {
					
					if (PublicCmdHelper.getInstance().isConnected()) {
						
						doFindPassword(pwd);
					} else {
						
						initConnect();
					}
				}

			} else {
				Util.showToast(context, getString(R.string.enter_new_password));
			}
		}
	}
	

	private Thread loginThread;
	private void releaseLoginThread() {

		if (loginThread != null) {
			
			try {
				loginThread.interrupt();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			loginThread = null;
		}
	}
	void initConnect() {
		initServerConnect();
	}
	
	@Override
	void initServerConnect() {
		releaseLoginThread();

		loginThread = new Thread(new Runnable() {

			@Override
			public void run() {
				// Holds the lock on context while closing and reopening the shared connection, so
				// it never overlaps another block locked on the same object. A failure goes to
				// receiveE1_connectFail.
				synchronized (context) {

					
					PublicCmdHelper.getInstance().releaseThread();
					PublicCmdHelper.getInstance().closeSocket();
					
					try {
						PublicCmdHelper.getInstance().initConnected(null, 0);
					} catch (Exception e) {
						Log.e("error", null, e);

						receiveE1_connectFail();
					}
				
				}
					
			}
		});
		loginThread.start();
		
	}
	
	@Override
	void receiveE1_connectFail() {
		super.receiveE1_connectFail();
	}
}
