/*
 * First step of password recovery by email: it requests a verification code, then forwards that
 * code to the second step. Tapping send saves the email and starts a 60-second lock on the send
 * label. It then either sends the request at once or first opens a connection on a background
 * thread, after which the receive74_doLogin hook sends it. The server's ARG1_63 reply supplies a
 * uuid and closes the connection. Next acts only once that uuid exists, and passes uuid, code and
 * email to ForgetPwd2Activity.
 */
package com.belbera.blight;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belbera.blight.network.MessageElementSet;
import com.belbera.blight.network.PublicCmdHelper;
import com.belbera.util.Util;
import com.wifino1.protocol.app.cmd.client.CMD62_ForgetPassWithVerifySetup1;
import com.wifino1.protocol.app.cmd.server.CMD63_ServerReturnValidateCode;
import com.wifino1.protocol.app.cmd.server.CMDFF_ServerException;

public class ForgetPwd1Activity extends ParActivity implements View.OnClickListener {

	private EditText edt_findpw_tel;
	private EditText edt_findpw_code;
	private Button btn_findpw_next;
	private ImageButton ibtn_back;
	private TextView tv_send_again;

	private void findView() {

		edt_findpw_tel = (EditText) findViewById(R.id.edt_findpw_tel);
		tv_send_again = (TextView) findViewById(R.id.tv_send_again);
		edt_findpw_code = (EditText) findViewById(R.id.edt_findpw_code);
		btn_findpw_next = (Button) findViewById(R.id.btn_findpw_next);
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);

		tv_send_again.setOnClickListener(this);
		btn_findpw_next.setOnClickListener(this);
		ibtn_back.setOnClickListener(this);
	}

	private CountDownTimer countDownTimer;

	/**
	 * Any running timer is cancelled first, so repeated taps never leave two timers updating the
	 * label.
	 */
	private void startCountDownTime() {
		cancelCountDownTime();

		tv_send_again.setClickable(false);
		tv_send_again.setSelected(true);
		// 60 s countdown before the code can be requested again
		countDownTimer = new CountDownTimer(60000L,
				1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Rounds to the nearest second: 59600 ms gives 59 + 1 = 60s, while 58400 ms gives
				// 58s.
				int time = (int) (millisUntilFinished / 1000 + (millisUntilFinished % 1000 > 500 ? 1
						: 0));

				tv_send_again.setText(time + "s");
			}

			@Override
			public void onFinish() {
				cancelCountDownTime();
			}
		};

		countDownTimer.start();
	}

	/**
	 * Shared by onFinish, onDestroy and the error paths. It restores the send text and makes the
	 * label tappable again even when no timer exists.
	 */
	private void cancelCountDownTime() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}

		tv_send_again.setText(getString(R.string.send));
		tv_send_again.setClickable(true);
		tv_send_again.setSelected(false);
	}

	OnHandlerCallbackListerner viewListerner = new OnHandlerCallbackListerner() {

		@Override
		public void viewOperator(Message msg) {
			switch (msg.arg1) {
			case MessageElementSet.ARG1_63:
				CMD63_ServerReturnValidateCode cmd63 = (CMD63_ServerReturnValidateCode) msg.obj;
				// A non-empty uuid is the gate for the next button, and the connection is closed
				// right after it is stored.
				uuid = cmd63.getUuid();
				
				PublicCmdHelper.getInstance().releaseThread();
				PublicCmdHelper.getInstance().closeSocket();
				break;
			}
		}
	};
	private String uuid = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpw1);

		findView();

		setCallbackListerner(viewListerner);

		tv_send_again.setText(getString(R.string.send));
	}

	@Override
	public void onBackPressed() {
		PublicCmdHelper.getInstance().releaseThread();
		PublicCmdHelper.getInstance().closeSocket();

		finish();

		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		cancelCountDownTime();
		super.onDestroy();
	}

	/**
	 * The email fills both of the first two slots, with an empty third. The toast appears right
	 * after sendCmd returns, not on a reply.
	 */
	private void doFindPassword(String email) {
		CMD62_ForgetPassWithVerifySetup1 cmd2 = new CMD62_ForgetPassWithVerifySetup1(
				email, email, "");
		PublicCmdHelper.getInstance().sendCmd(cmd2);

		Util.showToast(context,
				"Verification code has been sent.");

	}
	
	private String email;
	@Override
	void receive74_doLogin() {
		doFindPassword(email);
	}
	

	@Override
	void receiveCMDFF(Message msg) {
		PublicCmdHelper.getInstance().releaseThread();
		PublicCmdHelper.getInstance().closeSocket();
		CMDFF_ServerException cmdFF = (CMDFF_ServerException) msg.obj;
		// Only an error for command code 98 unlocks the send label; other errors keep the
		// countdown running, though every error closes the connection.
		if(cmdFF.getCMDCode() == 98) {
			cancelCountDownTime();
		}
		super.receiveCMDFF(msg);
	}

	@Override
	public void onClick(View v) {
		if (v == tv_send_again) {

			// Cleared before each new request, so a uuid from an earlier request cannot be used
			// with next until a fresh ARG1_63 arrives.
			uuid = null;
			String email = et2String(edt_findpw_tel);

			if (email.length() > 0) {

				this.email = email;
				startCountDownTime();

				if (PublicCmdHelper.getInstance().isConnected()) {
					doFindPassword(email);
				} else {
					initConnect();
				}

			} else {
				Util.showToast(context, getString(R.string.e_mail_cont_be_null));
			}
		} else if (v == btn_findpw_next) {
			// Without a uuid, the tap is ignored and no message is shown.
			if (uuid != null && uuid.length() != 0) {
				if (edt_findpw_code.getText().toString().trim().length() > 0) {
					Intent intent = new Intent(context, ForgetPwd2Activity.class);

					intent.putExtra("uuid", uuid);
					intent.putExtra("code", edt_findpw_code.getText()
							.toString().trim());
					intent.putExtra("email", email);
					startActivity(intent);
				} else {
					Util.showToast(context, getString(R.string.verification_code_is_null));
				}

			}
		} else if (v == ibtn_back) {
			onBackPressed();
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
				// Runs the close-and-reconnect sequence while holding the lock on context, so it
				// never overlaps another block locked on the same object.
				synchronized (context) {
					PublicCmdHelper.getInstance().releaseThread();
					PublicCmdHelper.getInstance().closeSocket();
					
					try {
						PublicCmdHelper.getInstance().initConnected(null, 0);
					} catch (Exception e) {
						Log.e("error", null, e);

						// A failed connect is reported through receiveE1_connectFail, which resets
						// the send label on the UI thread.
						receiveE1_connectFail();
					}
				}
			}
		});
		loginThread.start();
		
	}
	
	@Override
	void receiveE1_connectFail() {
		// A failed connection re-enables the send button. This runs on the connect thread, so the
		// label is reset on the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				cancelCountDownTime();
			}
		});
		super.receiveE1_connectFail();
	}

}
