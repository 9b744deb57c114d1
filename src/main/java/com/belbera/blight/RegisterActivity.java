/*
 * Registers a new account: the sign-up form is validated locally, then a worker thread opens a
 * server connection through PublicCmdHelper under a 30-second timer and a cancellable progress
 * dialog. When receive74_doLogin is called, the stored email and password are sent as a
 * CMD0A_Register command. A handler message with arg1 ARG1_0B counts as success and moves to
 * NovoLinkActivity; timeout, connect failure, cancel or CMDFF each tear down the timer, dialog and
 * socket. The email and password fields are the state shared between the click handler and the
 * later callback.
 */
package com.belbera.blight;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbera.blight.network.MessageElementSet;
import com.belbera.blight.network.PublicCmdHelper;
import com.belbera.util.TimerTaskHelper;
import com.belbera.util.Util;
import com.wifino1.protocol.app.cmd.client.CMD0A_Register;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends ParActivity implements View.OnClickListener {

    private ImageView titie_left;
    private TextView titie_name;
    private EditText edt_email_address;
    private EditText edt_enter_pas, edt_reenter_pas;
    private Button btn_sign_in;
    private TextView tv_teams;
    private CheckBox ckb_isagree;

    /**
     * Set only after every form check passes; receive74_doLogin reads them once the connection is
     * ready.
     */
    private String register_email, register_pwd;
    /**
     * 30 * 1000 = 30000 ms before receiveE1_connectFail runs.
     */
    private final int DELAY_SERVER_TIMEOUT = 30 * 1000;
    /**
     * Holds at most one connection thread; releaseLoginThread clears it before a new one is made.
     */
    private Thread loginThread;
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        findView();
        initView();
        // Registers viewListerner so that messages passed to ParActivity's handler reach
        // viewOperator below.
        setCallbackListerner(viewListerner);
    }

    private void findView() {
        titie_left = (ImageView) findViewById(R.id.titie_left);
        titie_name = (TextView) findViewById(R.id.titie_name);
        edt_email_address = (EditText) findViewById(R.id.edt_email_address);
        edt_enter_pas = (EditText) findViewById(R.id.edt_enter_pas);
        edt_reenter_pas = (EditText) findViewById(R.id.edt_reenter_pas);
        ckb_isagree = (CheckBox) findViewById(R.id.ckb_isagree);
        btn_sign_in = (Button) findViewById(R.id.btn_sign_in);
        btn_sign_in.setOnClickListener(this);
        titie_left.setOnClickListener(this);
        tv_teams = (TextView) findViewById(R.id.tv_teams);
        // The whole label becomes one link, from index 0 to its length, that opens LegalActivity.
        String url_0_text = "Agree to teams and confitions of use";
        SpannableString spStr = new SpannableString(url_0_text);
        spStr.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#cccbcb"));// 改变文字的颜色
                ds.setUnderlineText(true);// 显示下划线
            }

            @Override
            public void onClick(View widget) {
                //跳转到Legal页面
                startActivity(new Intent(RegisterActivity.this, LegalActivity.class));
            }

        }, 0, url_0_text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_teams.setHighlightColor(0); // 设置链接被点击时的颜色为透明。
        // append adds the link after any text the layout already gave tv_teams.
        tv_teams.append(spStr);
        // ClickableSpan only receives taps when the TextView has a LinkMovementMethod.
        tv_teams.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titie_left:
                onBackPressed();
                break;
            case R.id.btn_sign_in://注册按钮点击
                // The checks run in order and the first one that fails shows its toast and stops;
                // the server is contacted only when all four pass.
                String pwd = et2String(edt_enter_pas);
                String pwd_conf = et2String(edt_reenter_pas);
                String email = et2String(edt_email_address);
                //检验email格式是否正确
                if (email.length() <= 0 || !email.contains("@")) {
                    Util.showToast(context, "Email address is incorrect.Please try again.");
                    break;
                }
                //检验密码是否为空
                if (pwd.length() <= 0) {
                    Util.showToast(context, "Check your password.");
                    break;
                }
                //检验两次输入密码是否一致
                if (!pwd.equals(pwd_conf)) {
                    Util.showToast(context, "Your password does not match.");
                    break;
                }
                //查看checkBox是否被选中   没有被选中提示同意文字服务条款
                if (!ckb_isagree.isChecked()) {
                    Util.showToast(context, "Please agree to the terms and conditions of use.");
                    break;
                }
                register_email = email;
                register_pwd = pwd;
                // Stored here because the command is built later, in receive74_doLogin.
                initConnect();
                break;
        }

    }

    void initConnect() {
        // Arms the timeout before the connection starts; if nothing cancels it within 30 seconds,
        // receiveE1_connectFail runs on the timer's thread.
        TimerTaskHelper.getInstance().startTimer(new TimerTask() {
            @Override
            public void run() {
                receiveE1_connectFail();
            }
        }, DELAY_SERVER_TIMEOUT, -1);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog is shown through runOnUiThread, so initConnect can be called from any
                // thread.
                Util.showProgressDialog(context, null, "Registering...", new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling the dialog undoes everything initConnect started: helper
                        // thread, socket, timer and login thread.
                        PublicCmdHelper.getInstance().releaseThread();
                        PublicCmdHelper.getInstance().closeSocket();
                        TimerTaskHelper.getInstance().cancelTimer();
                        releaseLoginThread();
                    }
                });
            }
        });
        initServerConnect();
    }

    @Override
    void initServerConnect() {
        // Drops any earlier connection thread so only the newest attempt is referenced.
        releaseLoginThread();
        loginThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Locking on context keeps two attempts from this activity from resetting and
                // opening the shared PublicCmdHelper socket at the same time.
                synchronized (context) {
                    // Any previous helper thread and socket are closed before a new connection is
                    // opened.
                    PublicCmdHelper.getInstance().releaseThread();
                    PublicCmdHelper.getInstance().closeSocket();
                    try {
                        PublicCmdHelper.getInstance().initConnected(null, 0);
                    } catch (Exception e) {
                        Log.e("error", null, e);
                        // A failed connect goes through the same path as a timeout.
                        receiveE1_connectFail();
                    }
                }
            }
        });
        loginThread.start();
    }

    private void releaseLoginThread() {
        if (loginThread != null) {
            try {
                // The thread is interrupted and the reference dropped, so a later release does
                // nothing.
                loginThread.interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            }
            loginThread = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the shared connection before leaving; super.onBackPressed is not called, finish
        // ends the screen.
        PublicCmdHelper.getInstance().releaseThread();
        PublicCmdHelper.getInstance().closeSocket();
        finish();
    }

    ParActivity.OnHandlerCallbackListerner viewListerner = new ParActivity.OnHandlerCallbackListerner() {
        @Override
        public void viewOperator(Message msg) {
            switch (msg.arg1) {
                // Success: the connection, timer and dialog are closed before the toast and
                // navigation.
                case MessageElementSet.ARG1_0B:
                    PublicCmdHelper.getInstance().releaseThread();
                    PublicCmdHelper.getInstance().closeSocket();
                    TimerTaskHelper.getInstance().cancelTimer();
                    Util.cancelProgressDialog();
                    Util.showToast(context, "Success!");
                    // With FLAG_ACTIVITY_CLEAR_TOP, if NovoLinkActivity is already in the task,
                    // the activities above it, this one included, are removed.
                    startActivity(new Intent(context, NovoLinkActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    break;
                // Every other arg1 value is ignored here.
                default:
                    break;
            }
        }
    };

    @Override
    void receiveE1_connectFail() {
        super.receiveE1_connectFail();

    }

    @Override
    void receive74_doLogin() {
        System.out.println("receive74_doLogin --email:" + register_email);
        try {
            // Sends the email both as the account name and in the fourth field, with an empty
            // third field.
            PublicCmdHelper.getInstance().sendCmd(new CMD0A_Register(register_email, register_pwd, "", register_email));
        } catch (Exception e) {
            // A send failure stops the timeout and dialog at once and shows the register-failed
            // string.
            TimerTaskHelper.getInstance().cancelTimer();
            Util.cancelProgressDialog();
            Util.showToast(context, getText(R.string.login_register_fail).toString());
            e.printStackTrace();
        }
    }

    @Override
    void receiveCMDFF(Message msg) {
        // Tears down the connection, timer and dialog before ParActivity handles the command.
        PublicCmdHelper.getInstance().releaseThread();
        PublicCmdHelper.getInstance().closeSocket();
        TimerTaskHelper.getInstance().cancelTimer();
        Util.cancelProgressDialog();
        super.receiveCMDFF(msg);
    }
}
