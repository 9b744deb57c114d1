/*
 * Keeps one TCP connection to a command server and exchanges protocol commands over it through the
 * shared ClientCMDHelper. initConnected opens the socket, starts a reader thread that parses
 * incoming commands and two queued writer threads, one for the commands isOpimizeCMD accepts and
 * one for all others, then queues a connect request. Each incoming command first passes through a
 * listener that stores user info, restarts a receive timeout, resends busy commands and records
 * control replies, and is then forwarded to the registered CMDReceiveListener. Timers close the
 * socket after send inactivity or a missing -5 command, and a periodic task resends unanswered
 * control commands. The threads and timers share the socket, the busy counters and readThreadFlag,
 * which marks a deliberate shutdown so that its errors are not reported.
 */
package com.belbera.blight.network;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.belbera.global.GlobalData;
import com.wifino1.protocol.app.ClientCMDHelper;
import com.wifino1.protocol.app.cmd.ClientCommand;
import com.wifino1.protocol.app.cmd.ServerCommand;
import com.wifino1.protocol.app.cmd.client.CMD00_ConnectRequet;
import com.wifino1.protocol.app.cmd.client.CMD08_ControlDevice;
import com.wifino1.protocol.app.cmd.client.CMDFC_IdleSucc;
import com.wifino1.protocol.app.cmd.server.CMD03_ServerLoginRespond;
import com.wifino1.protocol.app.cmd.server.CMD09_ServerControlResult;
import com.wifino1.protocol.app.cmd.server.CMD15_ServerModifyUserResult;
import com.wifino1.protocol.app.cmd.server.CMDFF_ServerException;
import com.wifino1.protocol.app.object.UserInfo;
import com.wifino1.protocol.common.device.CommonDevice;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PublicCmdHelper {

	/**
	 * Static target that sendCmd reconnects to. Null makes initConnected use GlobalData.HOST and
	 * GlobalData.PORT.
	 */
	public static String host;
	public static int port;

	/**
	 * Set from the login response (command 3) and from command 21, and cleared by releaseThread.
	 */
	public UserInfo userInfo;
	private Socket socket;
	private Timer timer;
	
	//自动断开
	private Timer breakSocketTimer;
	/**
	 * 600000 ms, or 10 minutes. This long after the last command sent other than -4, the socket is
	 * closed if it is still connected.
	 */
	private int breakSocketTime = 10*60*1000;
	
	/**
	 * Period of the online-check task in milliseconds. The first run starts at once.
	 */
	private int                   TRAVELTIME = 5000;
	
	private Timer t2judgeDeviceOnline;
	
	private TimerTask2JudgeDeviceOnline tt2judgeDeviceOnline;

	/**
	 * When false, a login response does not start the online-check task.
	 */
	private boolean               is2judgeDeviceOnline = true;
	
	private CMDReceiveListener cmdlistener;

	private Thread readThread;

	private WriteThread writeThread;

	private ClientCMDHelper helper;

	/**
	 * Longest wait after a login or a -5 command for the next -5 before the socket is closed and
	 * -1 is reported. setMaxTimeReceiveCMDFB never sets it below 70000 ms.
	 */
	private int                TIMEOUT       = 90*1000;    // service timeout

	private static PublicCmdHelper instance;

	public static Object lock = new Object();

	private final String      TAG           = "PublicCmdHelper";
	
	//优化命令发送
	private final int         SEND_CMD8_SLEEP_TIME = 60;
	/**
	 * Cleared by releaseThread to mark a deliberate shutdown. The next reader or writer failure,
	 * or the next send on a closed socket, sees false, sets it back to true and reports nothing.
	 */
	private boolean readThreadFlag=true; //读取线程停止标志
	private boolean                isOpimizeBusy      = true;                   //是否优化繁忙命令间隔(默认优化)
	/**
	 * Last optimised command the busy writer took. A code-40 exception for the same command byte
	 * resends it.
	 */
	private ClientCommand          busy_cmd           = null;
	/**
	 * Number of busy resends of busy_cmd so far. It sets the writer's wait before the next send,
	 * and the resends stop when it reaches 4.
	 */
	private int                    busy_time          = 0;  //繁忙次数
	private Timer timer9;
	private WriteThread busyWriteThread;
	public  boolean                isWait3sToFreshView          = false;
	private final int              FRESH_VIEW_WAIT_TIME         = 3000; //刷新界面前的等待时间
	
	/**
	 * Takes effect only at the next login response, which starts the check task. The task is not
	 * started here.
	 */
	public void openTimer2judgeDeviceOnline(){
		is2judgeDeviceOnline = true;
	}
	
	public void closeTimer2judgeDeviceOnline(){
		cancelT2judgeDeviceOnline();
		is2judgeDeviceOnline = false;
	}
	
	private void startBreakSocketTimer()
	{
		System.out.println("startBreakSocketTimer");
		// Cancelling first keeps a single pending close, so each send pushes the deadline back by
		// the full ten minutes.
		cancelBreakSocketTimer();
		//关闭服务器连接定时器   
		breakSocketTimer = new Timer();
		breakSocketTimer.schedule(new TimerTask(){

			@Override
			public void run() {// do not use UIthread
				if(isConnected()){
					// closeSocket also cancels the receive timeout timer. No listener is told
					// about this close.
					closeSocket();
				}
			}}, breakSocketTime);	
	}
	
	private void cancelBreakSocketTimer()
	{
		if (breakSocketTimer != null) {
			breakSocketTimer.cancel();
		}
		breakSocketTimer = null;
	}


	
	private void cancelT2judgeDeviceOnline(){
		if (tt2judgeDeviceOnline != null) {
			tt2judgeDeviceOnline.cancel();
			tt2judgeDeviceOnline = null;
		}
		if(t2judgeDeviceOnline != null){
			t2judgeDeviceOnline.cancel();
			t2judgeDeviceOnline = null;
		}
	}
	private void startT2judgeDeviceOnline(){
		// Cancels first so that a second login does not leave two tasks resending the same
		// commands.
		cancelT2judgeDeviceOnline();
		t2judgeDeviceOnline = new Timer();
		tt2judgeDeviceOnline = new TimerTask2JudgeDeviceOnline();
		t2judgeDeviceOnline.schedule(tt2judgeDeviceOnline
				, 0, TRAVELTIME);
	}
	
	/**
	 * Values below 70000 are raised to it: 30000 gives 70000, while 120000 stays 120000. Only
	 * timers started after this call use the new value.
	 */
	public void setMaxTimeReceiveCMDFB(int maxTimeMillisecond){
		if(maxTimeMillisecond<70000){
			TIMEOUT = 70000;
		}else{
			TIMEOUT = maxTimeMillisecond;
		}
	}
	
	/**
	 * Per-device record of the last control command (8) and its reply (9). A time of -1 means none
	 * yet.
	 */
	public class InfoOfJudgeDOnline{
		private String deviceId = null;
		private long send8Time = -1;
		private long rec9Time = -1;
		private CMD08_ControlDevice cmd8 = null;
		/**
		 * Set to false when a reply reports the device offline, which stops resends to it.
		 */
		private boolean needCheck = true;
		
		public InfoOfJudgeDOnline(){
			
		}
		
		public InfoOfJudgeDOnline(String aDeviceId){
			deviceId = aDeviceId;
		}
		
		public String getDeviceId() {
			return deviceId;
		}
		public void setDeviceId(String deviceId) {
			this.deviceId = deviceId;
		}
		public long getSend8Time() {
			return send8Time;
		}
		public void setSend8Time(long send8Time) {
			this.send8Time = send8Time;
		}
		public long getRec9Time() {
			return rec9Time;
		}
		public void setRec9Time(long rec9Time) {
			this.rec9Time = rec9Time;
		}
		public CMD08_ControlDevice getCmd8() {
			return cmd8;
		}
		public void setCmd8(CMD08_ControlDevice cmd8) {
			this.cmd8 = cmd8;
		}
		
		public boolean isNeedCheck() {
			return needCheck;
		}
		public void setNeedCheck(boolean needCheck) {
			this.needCheck = needCheck;
		}
		/**
		 * Called when reply 9 arrives, with the reply time and the device's online flag.
		 */
		public void setRec9TimeAndCheckable(long aRec9Time,boolean aCheckble){
			log("setRec9Time:"+aRec9Time+"And Checkable:"+(aCheckble?"true":"false"));
			rec9Time = aRec9Time;
			needCheck = aCheckble;
		}
		
		public void setSend8TimeAndCmd8(long aSend8Time,CMD08_ControlDevice aCmd8){
			try {
				log("setSend8Time:"+aSend8Time+"AndCmd8 id:"+aCmd8.getDevice().getId());
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Keeps the earliest unanswered send time, so repeated command 8s without a reply do
			// not extend the 25 s retry window. The command itself is always replaced by the
			// latest one, and a device reported offline is checked again.
			if((rec9Time > send8Time || send8Time == -1)){
				send8Time = aSend8Time;
			}
			cmd8 = aCmd8;
			needCheck = true;
		}
		
	}
	
	/**
	 * Every TRAVELTIME ms it resends command 8 to each device whose last command 8 has no later
	 * reply, while the first unanswered send is under 25 s old (5 steps of 5000 ms). Each resend
	 * goes through sendCmd, so it waits in the writer queue behind earlier commands.
	 */
	public class TimerTask2JudgeDeviceOnline extends TimerTask{

		private List<InfoOfJudgeDOnline> list = new ArrayList<InfoOfJudgeDOnline>();
		
		private int longTime = 5000;
		private int times = 5;
		public TimerTask2JudgeDeviceOnline(){
			
		}
		/**
		 * 获取指定id设备信息
		 * @param dId 设备ID
		 * @return 设备信息封装
		 */
		public synchronized InfoOfJudgeDOnline getItemInfo(String dId){
			// Matches on device id. When no record exists it returns a new one that is not stored,
			// so changes to it matter only once addItem is called.
			InfoOfJudgeDOnline info;
			for(int i = 0;i < list.size();i++)
			{
				if(list.get(i).getDeviceId().equals(dId)){
					info = list.get(i);
					return info;
				}
			}
			info = new InfoOfJudgeDOnline(dId);
			return info;
		}
		
		/**
		 * Replaces any stored record with the same device id, so the list keeps one record for
		 * each device that command 8 has been written to.
		 */
		public synchronized boolean addItem(InfoOfJudgeDOnline info){
			for(int i = 0;i < list.size();i++)
			{
				if(list.get(i).getDeviceId().equals(info.getDeviceId())){
					list.remove(i);
				}
			}
			return list.add(info);
		}
		
		public synchronized boolean removeOnList(InfoOfJudgeDOnline info){
			return list.remove(info);
		}
		
		public synchronized boolean removeOnList(String dId){
			for(int i = 0;i < list.size();i++){
				if(list.get(i).getDeviceId().equals(dId)){
					return list.remove(list.get(i));
				}
			}
			return false;
		}
		
		public synchronized void clearOnList(){
			list.clear();
		}

		/**
		 * Synchronized like the list methods, so the writer's addItem cannot change the list
		 * during a pass. An exception on one record is printed and the pass goes on.
		 */
		@Override
		public synchronized void run() {
			for(int i = 0;i < list.size();i++){
				try{
					InfoOfJudgeDOnline info = list.get(i);
					if(info.isNeedCheck() && info.getSend8Time() > info.getRec9Time()){
						if(isTimeout(info.getSend8Time())){
							sendCmd(info.getCmd8());
							log("send cmd8 to judge online!");
						}
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		
		/**
		 * Counts whole 5000 ms steps since the send and returns true while fewer than 5 have
		 * passed. For example, 12000 ms gives 2, so the command is resent, and 25000 ms gives 5,
		 * so it is not. A time of -1 (never sent) returns false.
		 */
		private boolean isTimeout(long time){
			if(time == -1)
				return false;
			
			int t = (int) ((System.currentTimeMillis() - time) / (longTime));
			log("repeat time:"+t);
			return t < times;
				
		}
	}

	public interface CMDReceiveListener
	{
		/** call back function */
		public void receiveCMD(ServerCommand cmd);
		
		public void errorMessage(int errno);
	}

	/**
	 * Creates the single instance lazily, under the static lock.
	 */
	public static PublicCmdHelper getInstance()
	{
		synchronized (lock) {
			if (instance == null)
				instance = new PublicCmdHelper();
			return instance;
		}
	}

	/**
	 * When sendCmd reconnects, it calls releaseThread and closeSocket before this method.
	 */
	public synchronized void initConnected(final String host, int port)
	        throws UnknownHostException, IOException
	{
		// Reset so that failures on the new connection are reported again.
		readThreadFlag = true; //还原读线程标志
		socket = new Socket();
		// After a failed connect to the given host, falls back to GlobalData.HOST on GlobalData.PORT. It
		// also clears the static host, so later reconnects go there directly.
		socket.setSoTimeout(10000);
		if (host == null) {
			socket.connect(new InetSocketAddress(GlobalData.HOST, GlobalData.PORT));
		} else {
			try {
				log( "Address: " + host + " " + port);
				socket.connect(new InetSocketAddress(host, port));
			} catch (Exception e) {
				this.closeSocket();
				log("Connection jump server ip: " + host + " fail ! the master server ip: " + GlobalData.HOST);
				PublicCmdHelper.host = null;
				socket = new Socket();
				socket.setSoTimeout(10000);
				log("conenct the master ip: " + GlobalData.HOST);
				socket.connect(new InetSocketAddress(GlobalData.HOST, GlobalData.PORT));
			}
		}

		// A zero timeout lets the reader block on the stream with no limit. A silent server is
		// caught instead by the receive timeout timer started at login.
		socket.setSoTimeout(0);

		// The listener is set on the shared helper before the reader starts, so every parsed
		// command reaches it.
		initClientCMDHelper();

		try {
			startReadThread(helper, socket.getInputStream());
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			writeThread = new WriteThread(helper, socket.getOutputStream());
			writeThread.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// A second writer on the same output stream. sendCmd sends commands accepted by
		// isOpimizeCMD here, so their busy waits do not hold up other commands.
		initWriteThread(helper, socket.getOutputStream());
		
		isWait3sToFreshView = false;
		
		// The request is queued, not written at once. The login response (3) then starts the
		// timeout and online-check timers.
		writeThread.sendCMD(new CMD00_ConnectRequet());
        
	}

	private void initClientCMDHelper()
	{
		helper = ClientCMDHelper.getInstance();
		helper.setCommandListener(new ClientCMDHelper.CommandListener()
		{
			public void onReceiveCommand(ServerCommand cmd)
			{
				// The side effects below run before the listener is told. Only the busy-resend
				// branch returns early, and then the listener never sees that reply.
				switch (cmd.CMDByte) {
					case 3:
						CMD03_ServerLoginRespond cmd03 = ((CMD03_ServerLoginRespond) cmd);
						userInfo = cmd03.getInfo();
						if(is2judgeDeviceOnline)
							startT2judgeDeviceOnline(); // 启动使其能在线判定
						
						startTimer();
						break;
					case 21:
						userInfo = ((CMD15_ServerModifyUserResult) cmd).getInfo();
						break;
					case 9:
					{
						CMD09_ServerControlResult cmd09 = (CMD09_ServerControlResult) cmd;
						if(tt2judgeDeviceOnline != null){
							// Stores the reply time and, through the online flag, whether checking
							// goes on. For a device with no stored record, the fresh record from
							// getItemInfo is discarded.
							tt2judgeDeviceOnline.getItemInfo(cmd09.getDevice().getId())
									.setRec9TimeAndCheckable(System.currentTimeMillis(), cmd09.getDevice().isOnline());
						}
						break;
					}
					case -5:
						// Answers the server's -5 with CMDFC_IdleSucc and restarts the timeout, so
						// each -5 keeps the connection open for another TIMEOUT ms.
						sendCmd(new CMDFC_IdleSucc());
						startTimer();
						break;
					case -1: {
						isWait3sToFreshView = false;
						CMDFF_ServerException cmdFF = ((CMDFF_ServerException) cmd);
						// Code 40 for the command still held as busy_cmd causes a resend while
						// busy_time is 0 to 3, and each resend raises the count. At 4 the busy
						// state is cleared and the exception reaches the listener.
						if (cmdFF.getCode() == 40) {
							try {
								if(isOpimizeCMD(cmdFF.getCMDCode())&&getBusy_cmd().CMDByte==cmdFF.getCMDCode()){
									if(getBusy_time()<4){
										// 繁忙时重发，不通知监听者
										sendCmd(getBusy_cmd());
										busyTimeIncrease();
										return;
									}else{
										setCmdAndTime(null, 0);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						break;
					}
				}

				if (cmdlistener != null) {
					cmdlistener.receiveCMD(cmd);
				}
			}

			public CommonDevice parseDevice(String type, int id, String properties) {
				return null;
			}
		});
	}
	
	public void setCmdlistener(CMDReceiveListener cmdlistener)
	{
		this.cmdlistener = cmdlistener;
	}

	/**
	 * Restarts the receive timeout. If neither another login nor a -5 arrives within TIMEOUT ms,
	 * the socket is closed and the listener gets errorMessage(-1).
	 */
	private void startTimer()
	{
		cancelTimer();
		timer = new Timer();
		TimerTask task = new TimerTask()
		{
			public void run()
			{
				closeSocket();
				if (cmdlistener != null) {
					cmdlistener.errorMessage(-1);
				}
			}
		};
		timer.schedule(task, TIMEOUT);
		log( "Timer start!");
	}
	
	private void startReadThread(final ClientCMDHelper helper,final InputStream inputStream)
	{
		readThread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try {
					helper.parseCMD(inputStream);
				} catch (Exception e) {
					e.printStackTrace();
					closeSocket();
					//判断读线程是否停止
					if(!readThreadFlag){
						readThreadFlag = true;
					}else{
						if (cmdlistener != null) {
							cmdlistener.errorMessage(-1);
						}
					}
				}
			}
		});
		readThread.start();
	}

	public boolean isConnected()
	{
		if (socket != null && socket.isConnected()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * On a live socket, the command goes to one of the two writers. On a closed socket it
	 * reconnects to host and port instead, and the command passed in is not queued. A failed
	 * reconnect reaches the caller only as errorMessage(-1).
	 */
	public void sendCmd(ClientCommand cmd)
	{
		if (socket != null && socket.isConnected()) {
			if (cmd.CMDByte != -4) {
		    	//每次交互开始自动断开服务器定时器
				startBreakSocketTimer();
			}
			
			if(isOpimizeCMD(cmd.CMDByte))
				sendCmdBusy(cmd);
			else{
				if(writeThread!=null)
					writeThread.sendCMD(cmd);
			}
		}else{
			// A false flag left by releaseThread skips one reconnect and resets the flag.
			if(!readThreadFlag){
				readThreadFlag = true;
			}else{
				try {
					releaseThread();
					closeSocket();
					initConnected(host, port);
				} catch (Exception e) {
					closeSocket();
					if (cmdlistener != null) {
						cmdlistener.errorMessage(-1);
					}
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Setting socket to null makes isConnected false, so the next sendCmd takes the reconnect
	 * path.
	 */
	public void closeSocket()
	{
		cancelTimer();
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			socket = null;
		}
	}

	private void cancelTimer()
	{
		if (timer != null) {
			timer.cancel();
		}
	}

	/**
	 * Clears readThreadFlag before interrupting the reader, so the failure this causes is not
	 * reported. The socket is not closed here, so callers pair this with closeSocket.
	 */
	public void releaseThread()
	{
		releaseThreadBusy();
		cancelTimer();
		cancelT2judgeDeviceOnline();
		try {
			if (writeThread != null) {
				writeThread.interrupt();
			}
			writeThread = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		readThreadFlag = false;
		if (readThread != null) {
			try {
				readThread.interrupt();
			} catch (Exception e) {
				e.printStackTrace();
			}
			readThread = null;
		}
		userInfo = null;
	}

	public void cancelTimer9(){
		isWait3sToFreshView = false;
        if(timer9!=null){
        	timer9.cancel();
        }
	}
	/**
	 * Three seconds after the call, posts a message with arg1 set to MessageElementSet.ARG1_9 to
	 * every handler in Notification.callbackHandlers, from last to first. Calling it again
	 * restarts the wait.
	 */
	public void startTimer9(){
		log( "start");
		cancelTimer9();
		timer9 = new Timer();
		TimerTask task = new TimerTask()
		{
			public void run()
			{
				log("send cmd09 to view");
				for (int i = Notification.callbackHandlers.size() - 1; i >= 0; i--) {
					Message msg = new Message();
					msg.arg1 = MessageElementSet.ARG1_9;
					Handler handler = Notification.callbackHandlers.get(i);
					handler.sendMessage(msg);
				}
			}
		};
		timer9.schedule(task, FRESH_VIEW_WAIT_TIME);
	}
	
	
	
	/**
	 * Stops any previous busy writer and resets the busy counters, so the retry count starts from
	 * zero on each connection.
	 */
	public void initWriteThread(ClientCMDHelper helper, OutputStream os){
		releaseThreadBusy();
		busyWriteThread = new WriteThread(helper, os);
		busyWriteThread.start();
		busy_cmd = null;
		busy_time = 0;
	}
	
	public void sendCmdBusy(ClientCommand cmd){
		if(busyWriteThread!=null)
			busyWriteThread.sendCMD(cmd);
	}
	
	public void releaseThreadBusy(){ 
		cancelTimer9();
		try {
			if (busyWriteThread != null) {
				busyWriteThread.interrupt();
			}
			busyWriteThread = null;
		} catch (Exception e) {
			e.printStackTrace();
		}  
	}

	/**
	 * Writes queued commands one at a time, in order, on its own thread. Each command is read from
	 * the head and removed only after it is written, so it stays queued during the busy and
	 * command 8 waits.
	 */
	class WriteThread extends Thread
	{
		private ClientCMDHelper helper;

		private OutputStream    os;

		private List<ClientCommand> cmdList;

		public boolean                 stop    = false;

		public WriteThread(ClientCMDHelper helper, OutputStream os)
		{
			cmdList = new ArrayList<ClientCommand>();
			this.helper = helper;
			this.os = os;
		}

		public void sendCMD(ClientCommand cmd)
		{
			synchronized (cmdList) {
				cmdList.add(cmd);
				cmdList.notifyAll();
			}
		}

		public void run()
		{
			while (true) {
				try {
					if (this.isInterrupted()) {
						break;
					}
					if (hasCMD()) {
						if (stop) {
							return;
						}
						ClientCommand cmd;
						synchronized (cmdList) {
							cmd = cmdList.get(0);
						}
						
						// For an optimised command the wait before sending grows with busy_time: 0
						// sends at once, 1 and 2 wait 2000 ms, and 3 waits 4000 ms. Any other
						// command clears the busy state.
						if (isOpimizeBusy) {
							int busy_t = 1000; // 繁忙间隔时间
							
							if(isOpimizeCMD(cmd.CMDByte)){
								setBusy_cmd(cmd);
								
								if (getBusy_time() != 0) {
									try {
										if (getBusy_time() == 2) {
											busy_t = 1 * 1000;
										} else {
											busy_t = getBusy_time() * 1000;
										}
										busy_t = busy_t + 1000;
										log( "busy_count is " + getBusy_time() + "; wait  " + busy_t + "s to send cmd");
										Thread.sleep(busy_t);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
							}else{
								busy_cmd = null;
								busy_time = 0;
							}
						}
						
						// Pauses 60 ms before each command 8, then stores the send time before the
						// write, so the online check counts from this send.
						if(cmd.CMDByte == 8){
							try {
								Thread.sleep(SEND_CMD8_SLEEP_TIME);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							if(tt2judgeDeviceOnline != null){
								InfoOfJudgeDOnline info = tt2judgeDeviceOnline.getItemInfo(((CMD08_ControlDevice)cmd).getDevice().getId());
								info.setSend8TimeAndCmd8(System.currentTimeMillis(), (CMD08_ControlDevice)cmd);
								tt2judgeDeviceOnline.addItem(info);
							}
						}
						helper.sendCMD(os, cmd);
						synchronized (cmdList) {
							cmdList.remove(cmd);
						}
					}
				} catch (InterruptedException e) {
					// Raised while waiting in hasCMD. Interrupting again sets the flag, so the
					// next loop pass breaks.
					e.printStackTrace();
					try {
						this.interrupt();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				} catch (IOException e) {
					// During a deliberate shutdown a write failure only resets readThreadFlag and
					// ends the thread. Otherwise the socket is closed and -1 is reported.
					e.printStackTrace();
					if(readThreadFlag){
						try {
							this.interrupt();
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						closeSocket();
						if (cmdlistener != null) {
							cmdlistener.errorMessage(-1);
						}
					}else{
						readThreadFlag = true;
						return;
					}
					break;
				}
			}
			cmdList = null;
		}

		private boolean hasCMD() throws InterruptedException
		{
			// Checked and waited on under one lock, so a command added in between is not missed.
			synchronized (cmdList) {
				if (cmdList.size() > 0) {
					return true;
				}
				cmdList.wait();
				return false;
			}
		}
	}
	
	//是否进行命令优化
	public void setOpimizeBusy(boolean isOpimizeBusy) {
		this.isOpimizeBusy = isOpimizeBusy;
	}
	
	
	public boolean isOpimizeBusy() {
		return isOpimizeBusy;
	}
	
	public void setCmdAndTime(ClientCommand cmd,int t){
		this.busy_cmd=cmd;
		this.busy_time=t;
	}
	
	/**
	 * Command bytes sent through the busy writer and eligible for busy resends. All other commands
	 * use the normal writer.
	 */
	public boolean isOpimizeCMD(int CMDByte){
		return CMDByte == 10
				||CMDByte == 12
				||CMDByte == 14
				||CMDByte == 16
				||CMDByte == 88
				||CMDByte == 96
				||CMDByte == 98
				||CMDByte == 100
				||CMDByte == 102
				||CMDByte == 104
				||CMDByte == 106;
	}

	public void setBusy_cmd(ClientCommand busy_cmd) {
		this.busy_cmd = busy_cmd;
	}


	public ClientCommand getBusy_cmd() {
		return busy_cmd;
	}


	public void busyTimeIncrease() {
		busy_time++;
	}

	public void setBusy_time(int busy_time) {
		this.busy_time = busy_time;
	}


	public int getBusy_time() {
		return busy_time;
	}
	
	/**
	 * Each pair of characters becomes one byte, with the first character as the high nibble. For
	 * example, "1F" gives 1<<4 | 15 = 31. An odd last character is ignored because len is the
	 * length divided by 2.
	 */
	public static byte[] hexStringToByte(String hex) {  
	    int len = (hex.length() / 2);  
	    byte[] result = new byte[len];  
	    char[] achar = hex.toCharArray();  
	    for (int i = 0; i < len; i++) {  
	     int pos = i * 2;  
	     result[i] = (byte) (toByte(achar[pos]) << 4 | toByte(achar[pos + 1]));  
	    }  
	    return result;  
	   }  
	  
	  private static byte toByte(char c) {  
	    byte b = (byte) "0123456789ABCDEF".indexOf(c);  
	    return b;  
	   }

	private boolean isLog = true;
	public void closeLogPrint(){
		isLog = false;
	}

	public void openLogPrint(){
		isLog = true;
	}

	/**
	 * Writes to the Android info log only while closeLogPrint has not turned logging off.
	 */
	private void log(String log){
		if(isLog)
			Log.i(TAG, log);
	}
}
