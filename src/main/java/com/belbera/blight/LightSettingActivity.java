/*
 * Lets the user view and change a light's settings over Bluetooth LE: brightness from a 0–99 seek
 * bar, a three-level PIR choice, a lux level from 0 to 9, an on-delay from a fixed list, and a
 * reset that sends preset values. Each setting goes out as a ProtocolCommand through the inherited
 * write to the device whose address arrives in the "deviceMac" extra. Replies come into readCMD,
 * or into onReceive with type 3. Both call getResponse and then use isLightSet to choose between
 * redrawing every control from securityLight through initView and running the brightness step in
 * the handler.
 */
package com.belbera.blight;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;
import antistatic.spinnerwheel.adapters.NumericWheelAdapter;

import com.belbera.base.SolarOptionCode;
import com.belbera.bluetooth.ParBTActivity;
import com.belbera.protocol.ProtocolCommand;
import com.belbera.protocol.SecurityLight;
import com.belbera.util.Util;
import com.talvefen.sdk.bluetooth.IBluzDevice;
import com.talvefen.sdk.util.LogUtil;
import com.talvefen.sdk.util.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

public class LightSettingActivity extends ParBTActivity implements View.OnClickListener, IBluzDevice.OnConnectionListener {
    /**
     * Static, so one value is shared by every instance. When it is 1, the seek bar starts
     * disabled, touches on it are swallowed with a toast, and a finished drag snaps back to the
     * stored brightness.
     */
    public static int ecoMode;
    private ImageView titie_left;
    private SeekBar seekbar_brightness;
    private Button btn_high;
    private Button btn_mid;
    private Button btn_low;
    private ImageView iv_lux;
    private TextView tv_lux;
    private ImageView iv_delay;
    private TextView tv_delay;
    private RelativeLayout rel_lux;
    private RelativeLayout rel_delay;
    private Button btn_reset;
    /**
     * Set when a brightness drag ends and cleared by handler message 1; while it is true, the next
     * device reply goes to the handler instead of initView.
     */
    private boolean isLightSet = false;
    /**
     * Seek-bar value captured at the end of the last drag; handler message 1 sends it as the
     * dimmable level.
     */
    private int progress = 0;
    private boolean isBackPressed = false;
    private BluetoothDevice mBluetoothDevice;
    /**
     * Address of the target light from the launching intent; it also filters the disconnect and
     * receive callbacks down to this device.
     */
    private String deviceMac;
    private String preActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_light_setting);
        findView();
        preActivity = getIntent().getStringExtra("preActivity");
        deviceMac = getIntent().getStringExtra("deviceMac");
        // The device object for this address is resolved once here and reused by every write. The
        // listener registered next is removed again in onDestroy.
        mBluetoothDevice = mBLEBluzDevice.getRemoteDevice(deviceMac);
        mBLEBluzDevice.registerOnConnectionListener(this);
    }

    /**
     * 查找View
     */
    private void findView() {
        titie_left = (ImageView) this.findViewById(R.id.titie_left);
        seekbar_brightness = (SeekBar) this.findViewById(R.id.seekbar_brightness);
        if (ecoMode == 1) {
            seekbar_brightness.setEnabled(false);
        }
        // Max 99 gives progress 0 to 99, the same range that is sent as the dimmable level; reset
        // sends 99, the top of it.
        seekbar_brightness.setMax(99);
        btn_high = (Button) this.findViewById(R.id.btn_high);
        btn_mid = (Button) this.findViewById(R.id.btn_mid);
        btn_low = (Button) this.findViewById(R.id.btn_low);
        iv_lux = (ImageView) this.findViewById(R.id.iv_lux);
        tv_lux = (TextView) this.findViewById(R.id.tv_lux);
        iv_delay = (ImageView) this.findViewById(R.id.iv_delay);
        tv_delay = (TextView) this.findViewById(R.id.tv_delay);
        rel_lux = (RelativeLayout) this.findViewById(R.id.rel_lux);
        rel_delay = (RelativeLayout) this.findViewById(R.id.rel_delay);
        btn_reset = (Button) findViewById(R.id.btn_reset);
        titie_left.setOnClickListener(this);
        btn_high.setOnClickListener(this);
        btn_mid.setOnClickListener(this);
        btn_low.setOnClickListener(this);
        rel_lux.setOnClickListener(this);
        rel_delay.setOnClickListener(this);
        btn_reset.setOnClickListener(this);

        seekbar_brightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // In ECO mode the bar is first snapped back to the device's last reported
                // brightness, so the progress read below is that value rather than the dragged
                // one.
                if (ecoMode == 1) {
                    seekbar_brightness.setProgress(securityLight
                            .getLight_brightness());
                    Util.showToast(context,
                            "Brightness cannot be adjusted in ECO state.");
                    seekbar_brightness.setEnabled(false);
                }
                // Brightness is not sent directly. The flag routes the reply to this status
                // request into handler message 1, which checks the light's mode before sending
                // progress.
                isLightSet = true;
                write(mBluetoothDevice, new ProtocolCommand((byte) SolarOptionCode.BT_REQ_GET_STATUS, 0x00).getSendInfo());
                waitForResponse();
                progress = seekBar.getProgress();
                System.out.println("Stop progress :" + seekBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                System.out.println("Start progress :" + seekBar.getProgress());
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

                System.out.println("progress :" + progress);
            }
        });
        seekbar_brightness.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so the bar cannot move in ECO mode; false
                // lets SeekBar handle the touch normally.
                if (ecoMode == 1) {
                    Util.showToast(context,
                            "Brightness cannot be adjusted in ECO state.");
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 引用View初始化显示
     */
    public void initView() {

        // Fills every control from securityLight; it runs on the UI thread after a device reply
        // when no brightness change is pending.
        seekbar_brightness.setProgress(securityLight.getLight_brightness());
        chooseBrightness(securityLight.getLight_pir());
        tv_lux.setText(securityLight.getLight_lux() + "");
        // Stay time is in seconds. Below 60 it shows as seconds, otherwise as whole minutes by
        // integer division: 30 shows "30Sec", 120 shows "2Min", and 90 shows "1Min".
        int stayTime = securityLight.getLight_stay_time();
        if (stayTime < 60) {
            tv_delay.setText(stayTime + "Sec");
        } else {
            tv_delay.setText(stayTime / 60 + "Min");
        }


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titie_left:
                onBackPressed();
                break;
            case R.id.btn_high:
                // Each level button updates the highlight at once, before any reply. It sends the
                // same index as the PIR value (2 high, 1 mid, 0 low), which initView later reads
                // back through getLight_pir.
                chooseBrightness(2);
                write(mBluetoothDevice, new ProtocolCommand(
                        (byte) SolarOptionCode.BT_REQ_SET_PIR, 0x02).getSendInfo());
                waitForResponse();
                break;
            case R.id.btn_mid:
                chooseBrightness(1);
                write(mBluetoothDevice, new ProtocolCommand(
                        (byte) SolarOptionCode.BT_REQ_SET_PIR, 0x01).getSendInfo());
                waitForResponse();
                break;
            case R.id.btn_low:
                chooseBrightness(0);
                write(mBluetoothDevice, new ProtocolCommand(
                        (byte) SolarOptionCode.BT_REQ_SET_PIR, 0x00).getSendInfo());
                waitForResponse();
                break;
            case R.id.rel_lux:
                showLuxPop();
                break;
            case R.id.rel_delay:
                System.out.println("delay");
                showDelayTimepop();
                break;
            case R.id.btn_reset:
                // The reset values are a 30 s delay (the first delay-list entry), dimmable 99 (the
                // seek-bar maximum), PIR 2 (the high button) and lux 3. The first write runs at
                // once on the UI thread; the other three run on the Timer's own thread, and the
                // last task cancels the timer after the final write.
                Timer timer = new Timer();
                LogUtil.e("getLight_brightness()"
                        + securityLight.getLight_brightness());
                LogUtil.e("getLight_pir()"
                        + securityLight.getLight_pir());
                LogUtil.e("securityLight.getLight_lux()"
                        + securityLight.getLight_lux());
                LogUtil.e("securityLight.getLight_stay_time"
                        + securityLight.getLight_stay_time());
                write(mBluetoothDevice, new ProtocolCommand(
                        (byte) SolarOptionCode.BT_REQ_SET_TIMER, 30).getSendInfo());
                // Send the remaining defaults one after another, spaced apart
                timer.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        write(mBluetoothDevice, new ProtocolCommand(
                                (byte) SolarOptionCode.BT_REQ_SET_DIMMABLE, 99)
                                .getSendInfo());
                    }
                }, 500);
                timer.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        write(mBluetoothDevice, new ProtocolCommand(
                                (byte) SolarOptionCode.BT_REQ_SET_PIR, 2).getSendInfo());
                    }
                }, 1000);
                timer.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        write(mBluetoothDevice, new ProtocolCommand(
                                (byte) SolarOptionCode.BT_REQ_SET_LUX, 3).getSendInfo());
                        timer.cancel();
                    }
                }, 1500);
                break;
            default:
                break;

        }
    }

    private void showLuxPop() {
        LayoutInflater layoutInflaterlux = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View contentViewlux = layoutInflaterlux.inflate(
                R.layout.blight_popupwindow_control_lux, null);
        // A full-screen, focusable popup; a fresh view tree and popup are built on every tap.
        final PopupWindow popupWindowlux = new PopupWindow(contentViewlux,
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        final AbstractWheel wheellux = (AbstractWheel) contentViewlux
                .findViewById(R.id.wheellux);
        // The wheel items are the numbers 0 to 9, so an item index equals its lux value. The wheel
        // is preset from securityLight, and the confirmed index is sent unchanged as the lux
        // argument; for example, item 3 sends 3.
        final NumericWheelAdapter dayAdapterlux = new NumericWheelAdapter(this, 0,
                9);
        wheellux.setViewAdapter(dayAdapterlux);
        wheellux.setCurrentItem(securityLight.getLight_lux());

        Button confirmbuttonlux = (Button) contentViewlux
                .findViewById(R.id.confirm_btn);
        confirmbuttonlux.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                write(mBluetoothDevice, new ProtocolCommand((byte) SolarOptionCode.BT_REQ_SET_LUX, wheellux.getCurrentItem()).getSendInfo());
                waitForResponse();
                popupWindowlux.dismiss();
            }
        });
        Button cancelbuttonlux = (Button) contentViewlux
                .findViewById(R.id.cancel_btn);
        cancelbuttonlux.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindowlux.dismiss();

            }
        });
        popupWindowlux.setTouchable(true);
        popupWindowlux.setWidth(LayoutParams.MATCH_PARENT);
        popupWindowlux.setHeight(LayoutParams.MATCH_PARENT);
        popupWindowlux.setFocusable(true);
        popupWindowlux.setAnimationStyle(R.style.AnimBottom);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindowlux.setBackgroundDrawable(dw);
        popupWindowlux.showAsDropDown(contentViewlux);
    }

    private void showDelayTimepop() {
        System.out.println("delay");
        LayoutInflater layoutInflaterlux = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View contentViewlux = layoutInflaterlux.inflate(
                R.layout.blight_popupwindow_control_delay_time, null);
        final PopupWindow popupWindowlux = new PopupWindow(contentViewlux,
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        final AbstractWheel wheeldelayTime = (AbstractWheel) contentViewlux
                .findViewById(R.id.wheel_delay_time);
        // The labels line up by index with getExactTime and getCurrentItem, from index 0 at 30 s
        // to index 6 at 600 s.
        String delayTimeArray[] = {"30Sec.", "1Min.", "2Min.", "3Min.",
                "4Min.", "5Min.", "10Min."};
        ArrayWheelAdapter<String> delayTimeAdapter = new ArrayWheelAdapter<String>(
                context, delayTimeArray);
        wheeldelayTime.setViewAdapter(delayTimeAdapter);
        // Preselects the entry for the device's current stay time; a stored value not in the list
        // falls back to index 0 (30 s).
        wheeldelayTime.setCurrentItem(getCurrentItem(securityLight
                .getLight_stay_time()));

        Button confirmbuttonlux = (Button) contentViewlux
                .findViewById(R.id.confirm_btn);
        confirmbuttonlux.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Converts the chosen index to seconds before sending; for example, item 2 sends
                // 120.
                write(mBluetoothDevice, new ProtocolCommand(
                        (byte) SolarOptionCode.BT_REQ_SET_TIMER,
                        getExactTime(wheeldelayTime.getCurrentItem())).getSendInfo());
                waitForResponse();
                popupWindowlux.dismiss();
            }
        });
        Button cancelbuttonlux = (Button) contentViewlux
                .findViewById(R.id.cancel_btn);
        cancelbuttonlux.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindowlux.dismiss();

            }
        });
        popupWindowlux.setTouchable(true);
        popupWindowlux.setWidth(LayoutParams.MATCH_PARENT);
        popupWindowlux.setHeight(LayoutParams.MATCH_PARENT);
        popupWindowlux.setFocusable(true);
        popupWindowlux.setAnimationStyle(R.style.AnimBottom);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindowlux.setBackgroundDrawable(dw);
        popupWindowlux.showAsDropDown(contentViewlux);
    }

    /**
     * Maps a delay-wheel index to seconds: 0 to 30, 1 to 60, 2 to 120, 3 to 180, 4 to 240, 5 to
     * 300, 6 to 600; any other index gives 0.
     */
    private int getExactTime(int currentItem) {
        int exactTime = 0;
        switch (currentItem) {
            case 0:
                exactTime = 30;
                break;
            case 1:
                exactTime = 60;
                break;
            case 2:
                exactTime = 120;
                break;
            case 3:
                exactTime = 180;
                break;
            case 4:
                exactTime = 240;
                break;
            case 5:
                exactTime = 300;
                break;
            case 6:
                exactTime = 600;
                break;
            default:
                break;
        }
        return exactTime;
    }

    /**
     * Inverse of getExactTime, used for the wheel's starting position. 30 and every unlisted time
     * return 0, so for example 90 seconds preselects the "30Sec." entry.
     */
    private int getCurrentItem(int currentTime) {
        int currentItem = 0;
        switch (currentTime) {
            case 60:
                currentItem = 1;
                break;
            case 120:
                currentItem = 2;
                break;
            case 180:
                currentItem = 3;
                break;
            case 240:
                currentItem = 4;
                break;
            case 300:
                currentItem = 5;
                break;
            case 600:
                currentItem = 6;
                break;
            default:
                break;
        }
        return currentItem;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        // Asks for status on each resume. Unless a brightness change is pending, the reply goes to
        // initView and refreshes every control.
        write(mBluetoothDevice, new ProtocolCommand((byte) SolarOptionCode.BT_REQ_GET_STATUS, 0x00).getSendInfo());
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mBLEBluzDevice.unRegisterOnConnectionListener(this);
    }

    /**
     * Built with the no-argument constructor while the activity is created on the main thread, so
     * its messages run there. readCMD and onReceive post message 1 to it, so the seek bar and the
     * toasts are handled on that thread whichever thread delivered the reply.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Save mode disables the bar and sends nothing. On mode sends the brightness.
                    // Other modes send it unless securityLight reports low battery, which only
                    // shows a toast. Every branch clears isLightSet so later replies go back to
                    // initView.
                    if (securityLight.getLigth_mode() == SecurityLight.MODE_SAVE) {
                        seekbar_brightness.setEnabled(false);
                    } else if (securityLight.getLigth_mode() == SecurityLight.MODE_ON) {
                        // An exception from building or writing this command is printed, and
                        // waitForResponse still runs afterwards.
                        try {
                            write(mBluetoothDevice, new ProtocolCommand(
                                    (byte) SolarOptionCode.BT_REQ_SET_DIMMABLE, progress)
                                    .getSendInfo());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        waitForResponse();
                    } else {
                        if(securityLight.isIs_low_battery()){
                            ToastUtil.showMessage(context,"Low voltage protection,brightness adjustment is not allowed");
                        }else {
                            write(mBluetoothDevice, new ProtocolCommand(
                                    (byte) SolarOptionCode.BT_REQ_SET_DIMMABLE, progress)
                                    .getSendInfo());
                            waitForResponse();
                        }
                    }
                    isLightSet = false;
                    break;
            }
        }
    };

    /**
     * Highlights one of the three level buttons: 0 low, 1 mid, 2 high. The chosen button is
     * selected with white text and the other two are deselected with gray text; any other value
     * leaves all three unchanged.
     */
    public void chooseBrightness(int chosen) {
        if (chosen == 0) {
            btn_low.setSelected(true);
            btn_mid.setSelected(false);
            btn_high.setSelected(false);
            btn_low.setTextColor(Color.WHITE);
            btn_mid.setTextColor(Color.parseColor("#a19b9b"));
            btn_high.setTextColor(Color.parseColor("#a19b9b"));
        }
        if (chosen == 1) {
            btn_low.setSelected(false);
            btn_mid.setSelected(true);
            btn_high.setSelected(false);
            btn_low.setTextColor(Color.parseColor("#a19b9b"));
            btn_high.setTextColor(Color.parseColor("#a19b9b"));
            btn_mid.setTextColor(Color.WHITE);
        }
        if (chosen == 2) {
            btn_low.setSelected(false);
            btn_mid.setSelected(false);
            btn_high.setSelected(true);
            btn_low.setTextColor(Color.parseColor("#a19b9b"));
            btn_mid.setTextColor(Color.parseColor("#a19b9b"));
            btn_high.setTextColor(Color.WHITE);
        }
    }

    /**
     * Returns the n-th decimal digit of num, counting from the right and starting at 1. For num
     * 1234 and n 2: power is 100, _n is 12, and (1234 − 1200) × 10 / 100 = 340 / 100 = 3. With n 1
     * it gives 4, and with n 0 it gives 0.
     */
    public static int FindNum(int num, int n) {
        int power = (int) Math.pow(10, n);
        int _n = num / power;
        return ((num - _n * power) * 10) / power;
    }

    /**
     * Every reply runs getResponse first and then follows isLightSet. True posts handler message 1
     * for the brightness decision; false redraws every control from securityLight through initView
     * on the UI thread. onReceive repeats this routing for type 3 packets.
     */
    @Override
    public void readCMD(byte[] bytes) {
        super.readCMD(bytes);
        getResponse();
        System.out.println("LightSetting readcmd");
        if (isLightSet) {
            handler.sendEmptyMessage(1);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initView();
                }
            });
        }
    }

    /**
     * After the inherited handling, a toast appears only when the system connection failed and
     * bluetoothHelper reports the device broken; other failures show nothing here.
     */
    @Override
    public void connectResult(boolean systemCan, boolean bleCan,
                              String deviceName, String deviceId, int currentRssi) {
        super.connectResult(systemCan, bleCan, deviceName, deviceId, currentRssi);
        if (!systemCan) {
            if (bluetoothHelper.isDeviceBroken()) {
                Util.showToast(context, "Connection error,please try again later!");
            }
        }

    }

    @Override
    public void onBackPressed() {
        isBackPressed = true;
        super.onBackPressed();
    }

    /**
     * Connect, retry and error callbacks from the registered listener are only logged.
     */
    @Override
    public void onConnected(BluetoothDevice device) {
        LogUtil.e("onConnected address is-->" + device.getAddress());
    }

    @Override
    public void onDisconnected(BluetoothDevice device) {
        LogUtil.e("onDisconnected address is-->" + device.getAddress());
        // The address check keeps disconnects of other devices from showing the toast, and the
        // toast is posted to the UI thread.
        if (TextUtils.equals(deviceMac, device.getAddress())) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Util.showToast(context, "Connection error,please try again later!");
                }
            });
        }
    }

    @Override
    public void onRetryConnecting(BluetoothDevice device) {
        LogUtil.e("onRetryConnecting address is-->" + device.getAddress());
    }

    @Override
    public void onError(BluetoothDevice device, int error) {
        LogUtil.e("onError address is-->" + device.getAddress() + ", reason is-->" + error);
    }

    @Override
    public void onReceive(BluetoothDevice device, int type, BluetoothGattCharacteristic characteristic, byte[] data) {
        LogUtil.e("onReceive address is-->" + device.getAddress() + ", type is-->" + type);
        if (TextUtils.equals(deviceMac, device.getAddress())) {
            // Only type 3 data from this activity's light counts as a reply; it goes through the
            // same getResponse and isLightSet routing as readCMD.
            if (type == 3) {
                getResponse();
                if (isLightSet) {
                    handler.sendEmptyMessage(1);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initView();
                        }
                    });
                }
            }
        }
    }
}
