/*
 * Lets a signed-in user set a new password after confirming the current one. The current-password
 * box is checked against GlobalData.pwd whenever it loses focus. The typed value is kept in
 * oldPwd, and a match enables the save button and both new-password boxes. Enter in that box hides
 * the keyboard and clears focus, which triggers the same check. Saving sends a change-password
 * command with the account name, the new password and oldPwd through PublicCmdHelper, and an
 * ARG1_59 reply returns to NovoLinkActivity.
 */
package com.belbera.blight;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbera.blight.network.MessageElementSet;
import com.belbera.blight.network.PublicCmdHelper;
import com.belbera.customview.MyButton;
import com.belbera.customview.MyEditText;
import com.belbera.global.GlobalData;
import com.belbera.util.Util;
import com.wifino1.protocol.app.cmd.client.CMD58_ChangePwd;

public class ChangePasswordActivity extends ParActivity implements
		View.OnClickListener {
	private EditText et_email;
	private EditText et_pwd;
	private TextView tv_forgot_pwd;
	private MyEditText et_new_pwd, et_new_pwd_confirm;
	private MyButton btn_save;
	private ImageView titie_left;
	private View.OnKeyListener onKey;
	/**
	 * Set by checkEditable each time the current-password box loses focus, and sent as the old
	 * password by onClick. It stays null until the first check.
	 */
	private String oldPwd;

	private void findView() {

		et_email = (EditText) findViewById(R.id.et_email);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		tv_forgot_pwd = (TextView) findViewById(R.id.tv_forgot_pwd);
		et_new_pwd = (MyEditText) findViewById(R.id.et_new_pwd);
		et_new_pwd_confirm = (MyEditText) findViewById(R.id.et_new_pwd_confirm);

		btn_save = (MyButton) findViewById(R.id.btn_save);

		titie_left = (ImageView) findViewById(R.id.titie_left);

		titie_left.setOnClickListener(this);
		btn_save.setOnClickListener(this);
		tv_forgot_pwd.setOnClickListener(this);

		// Clearing focus on Enter fires the focus listener below, so Enter triggers the password
		// check; other keys are left unhandled.
		onKey = new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean handled = false;
				if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					// 收起键盘
					InputMethodManager imm = (InputMethodManager) v
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),
							0);
					et_pwd.clearFocus();
					et_new_pwd.clearFocus();
					et_new_pwd_confirm.clearFocus();
					handled = true;
				}
				return handled;
			}
		};

		et_pwd.setOnKeyListener(onKey);

		et_pwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					checkEditable();
				}
			}
		});
	}

	@Override
	protected void onPause() {
		if (btn_save.isClickable()) {
			super.onPause();
		}
	}

	@Override
	protected void onStop() {
		PublicCmdHelper.getInstance().releaseThread();
		PublicCmdHelper.getInstance().closeSocket();
		super.onStop();
	}

	@Override
	protected void onResume() {
		if (btn_save.isClickable()) {
			super.onResume();
		}
	}

	private void checkEditable() {
		// Stored before the comparison, so oldPwd holds the last typed value even when it did not
		// match.
		oldPwd = et2String(et_pwd);
		if (GlobalData.pwd.equals(oldPwd)) {

			btn_save.setEnabledWithDefaultImg(true);
			et_new_pwd.setEnabledWithDefaultImg(true);
			et_new_pwd_confirm.setEnabledWithDefaultImg(true);

		} else {
			Util.showToast(context, getString(R.string.password_error));

			btn_save.setEnabledWithDefaultImg(false);
			et_new_pwd.setEnabledWithDefaultImg(false);
			et_new_pwd_confirm.setEnabledWithDefaultImg(false);
		}
	}

	@Override
	protected void initView() {
		// The email box is filled from the logged-in user's record and is never read back in this
		// screen.
		et_email.setText(GlobalData.userInfo.getEmail());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		findView();
		// initView must follow findView, because it writes into et_email, which findView looks up.
		initView();

		needCheck = true;

		setCallbackListerner(new OnHandlerCallbackListerner() {

			@Override
			public void viewOperator(Message msg) {
				switch (msg.arg1) {

				case MessageElementSet.ARG1_59:
					Util.showToast(context,
							getString(R.string.change_pwd_success));

					startActivity(new Intent(context, NovoLinkActivity.class)
							.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
					break;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v == tv_forgot_pwd) {
			startActivity(new Intent(context, ForgetPwd1Activity.class));

		} else if (v == titie_left) {
			onBackPressed();
		} else if (v == btn_save) {
			String newPwd = et2String(et_new_pwd);
			String newPwdAgain = et2String(et_new_pwd_confirm);

			// Checks run in order: the new password must be non-empty, then it must equal the
			// confirmation. For example, "abc" against "abd" shows the mismatch toast and sends
			// nothing.
			if (newPwd.length() > 0) {
				if (!newPwd.equals(newPwdAgain)) {

					Util.showToast(context,
							getString(R.string.confirm_password_error));

				} else {
					// The current password sent here is oldPwd from the last focus check, not the
					// box's text at click time.
					PublicCmdHelper.getInstance().sendCmd(
							new CMD58_ChangePwd(
									GlobalData.userInfo.getName(), newPwd,
									oldPwd));
				}

			} else {
				Util.showToast(context,
						getString(R.string.enter_new_password));
			}
		}
	}
}
