/*
 * Takes each command the server sends, updates the shared device data in GlobalData when the reply
 * carries device or timer state, and tells every Handler in Notification.callbackHandlers through
 * a Message whose arg1 names the outcome. Some replies also send follow-up requests through the
 * PublicCmdHelper singleton, such as reloading the device list or a group's timers after a change.
 * Cases that search or edit existing entries hold the lock on GlobalData.infos while they do so.
 * Timer loading runs as a chain: each query-timer reply fills one device and then asks for the
 * next device whose timers are still null, and listeners hear about it only when none are left.
 */
package com.belbera.blight.network;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.belbera.global.DeviceInfo;
import com.belbera.global.GlobalData;
import com.wifino1.protocol.app.cmd.ServerCommand;
import com.wifino1.protocol.app.cmd.client.CMD04_GetAllDeviceList;
import com.wifino1.protocol.app.cmd.client.CMD24_QueryTimer;
import com.wifino1.protocol.app.cmd.client.CMD8B_QueryGroupTimer;
import com.wifino1.protocol.app.cmd.server.CMD03_ServerLoginRespond;
import com.wifino1.protocol.app.cmd.server.CMD05_ServerRespondAllDeviceList;
import com.wifino1.protocol.app.cmd.server.CMD07_ServerRespondDeviceStatus;
import com.wifino1.protocol.app.cmd.server.CMD09_ServerControlResult;
import com.wifino1.protocol.app.cmd.server.CMD0B_ServerRegisterResult;
import com.wifino1.protocol.app.cmd.server.CMD0D_ServerAddMasterDeviceResult;
import com.wifino1.protocol.app.cmd.server.CMD0F_ServerAddSlaveDeviceResult;
import com.wifino1.protocol.app.cmd.server.CMD11_ServerDelDeviceResult;
import com.wifino1.protocol.app.cmd.server.CMD13_ServerModifyDeviceResult;
import com.wifino1.protocol.app.cmd.server.CMD21_ServerModifyTimerResult;
import com.wifino1.protocol.app.cmd.server.CMD23_ServerDelTimerResult;
import com.wifino1.protocol.app.cmd.server.CMD25_ServerQueryTimerResult;
import com.wifino1.protocol.app.cmd.server.CMD52_ServerJump;
import com.wifino1.protocol.app.cmd.server.CMD74_ServerReturnParameter;
import com.wifino1.protocol.app.cmd.server.CMD76_ServerAddGroupSucc;
import com.wifino1.protocol.app.cmd.server.CMD86_ServerAddGroupTimerSucc;
import com.wifino1.protocol.app.cmd.server.CMD88_ServerDelGroupTimerSucc;
import com.wifino1.protocol.app.cmd.server.CMD8A_ServerModifyGroupTImerSucc;
import com.wifino1.protocol.app.object.TimerInfo;
import com.wifino1.protocol.common.device.CommonDevice;
import com.wifino1.protocol.common.device.Device;

import java.util.ArrayList;
import java.util.List;

public class CMDReceiveListenerImpl implements PublicCmdHelper.CMDReceiveListener {

   /**
    * The switch is on the raw signed command byte, so bytes from 0x80 up arrive as negative cases:
    * -128 is byte 0x80 and is reported as ARG1_80 (128). Bytes with no case fall to default and
    * are dropped without notifying anyone.
    */
   public void receiveCMD(ServerCommand cmd) {
      switch(cmd.CMDByte) {
      case -128:
         sendResult2Handler(MessageElementSet.ARG1_80);
         break;
      case -126:
         sendResult2Handler(MessageElementSet.ARG1_82);
         break;
      case -124:
         sendResult2Handler(MessageElementSet.ARG1_84);
         break;
      case -122:
         // After a group timer is added here, deleted (-120) or modified (-118), the group's
         // timers are requested again with CMD8B before listeners are told. The fresh list
         // therefore arrives later as a separate reply.
         CMD86_ServerAddGroupTimerSucc cmd86 = (CMD86_ServerAddGroupTimerSucc)cmd;
         PublicCmdHelper.getInstance().sendCmd(new CMD8B_QueryGroupTimer(cmd86.getGroupId()));
         sendResult2Handler(MessageElementSet.ARG1_86);
         break;
      case -120:
         CMD88_ServerDelGroupTimerSucc cmd88 = (CMD88_ServerDelGroupTimerSucc)cmd;
         PublicCmdHelper.getInstance().sendCmd(new CMD8B_QueryGroupTimer(cmd88.getGroupId()));
         sendResult2Handler(MessageElementSet.ARG1_88);
         break;
      case -118:
         CMD8A_ServerModifyGroupTImerSucc cmd8a = (CMD8A_ServerModifyGroupTImerSucc)cmd;
         PublicCmdHelper.getInstance().sendCmd(new CMD8B_QueryGroupTimer(cmd8a.getGroupId()));
         sendResult2Handler(MessageElementSet.ARG1_8A);
         break;
      case -116:
         sendResult2Handler(MessageElementSet.ARG1_8C);
         break;
      case -114:
         // This reply triggers a full device-list reload. The CMD05 answer then rebuilds the
         // entries in GlobalData.
         PublicCmdHelper.getInstance().sendCmd(new CMD04_GetAllDeviceList());
         sendResult2Handler(MessageElementSet.ARG1_8E);
         break;
      case -106:
         // These cases pass the whole command object as msg.obj so the handler can read its
         // fields.
         sendResult2Handler(MessageElementSet.ARG1_96, cmd);
         break;
      case -102:
         sendResult2Handler(MessageElementSet.ARG1_9A, cmd);
         break;
      case -100:
         sendResult2Handler(MessageElementSet.ARG1_9C, cmd);
         break;
      case -1:
         sendResult2Handler(MessageElementSet.ARG1_FF, cmd);
         break;
      case 1:
         System.out.println("收到01");
         sendResult2Handler(MessageElementSet.ARG1_1);
         break;
      case 3:
         CMD03_ServerLoginRespond respond03 = (CMD03_ServerLoginRespond)cmd;
         // User info is stored whether or not login succeeded. On failure, listeners get arg1 -3,
         // which is not one of the MessageElementSet values.
         GlobalData.userInfo = respond03.getInfo();
         if (respond03.isResult()) {
            sendResult2Handler(MessageElementSet.ARG1_3);
         } else {
            sendResult2Handler(-3);
         }
         break;
      case 5:
         CMD05_ServerRespondAllDeviceList cmd05 = (CMD05_ServerRespondAllDeviceList)cmd;
         List<CommonDevice> deviceList = cmd05.getDeviceList();
         // Each device in the reply is wrapped in a new DeviceInfo and added after
         // clearDeviceInfos runs. This list is not locked while it is rebuilt, and arg2 is fixed
         // at -1.
         GlobalData.clearDeviceInfos();

         for(Device device : deviceList) {
            GlobalData.addInfo(new DeviceInfo(device));
         }

         sendResult2Handler(MessageElementSet.ARG1_5, -1);
         break;
      case 7:
         // A status update replaces the matching entry's device object. The entry's index goes out
         // as a String in msg.obj, so the third entry sends "2". If no id matches, nothing is
         // sent.
         synchronized(GlobalData.infos) {
            CMD07_ServerRespondDeviceStatus cmd07 = (CMD07_ServerRespondDeviceStatus)cmd;

            for(int i = 0; i < GlobalData.getInfos().size(); ++i) {
               if (GlobalData.getInfos().get(i).device.getId().equals(cmd07.getDevice().getId())) {
                  GlobalData.getInfos().get(i).device = cmd07.getDevice();
                  sendResult2Handler(MessageElementSet.ARG1_7, i + "");
                  break;
               }
            }
         }
         break;
      case 9:
         CMD09_ServerControlResult cmd09 = (CMD09_ServerControlResult)cmd;
         synchronized(GlobalData.infos) {
            for(int i = 0; i < GlobalData.getInfos().size(); ++i) {
               if (GlobalData.getInfos().get(i).device.getId().equals(cmd09.getDevice().getId())) {
                  GlobalData.getInfos().get(i).device = cmd09.getDevice();
                  logPrint("receive cmd09\ufffd?" + cmd09.getDevice().toString(), 'i');
                  break;
               }
            }

            // The device is updated first. If the helper's isWait3sToFreshView flag is set, the
            // helper's timer is started and nothing is sent now. Otherwise that timer is cancelled
            // and ARG1_9 is sent at once.
            if (PublicCmdHelper.getInstance().isWait3sToFreshView) {
               PublicCmdHelper.getInstance().startTimer9();
            } else {
               PublicCmdHelper.getInstance().cancelTimer9();
               sendResult2Handler(MessageElementSet.ARG1_9);
            }
         }
         break;
      case 11:
         CMD0B_ServerRegisterResult cmd0b = (CMD0B_ServerRegisterResult)cmd;
         sendResult2Handler(MessageElementSet.ARG1_0B, cmd0b.isResult());
         break;
      case 13:
         CMD0D_ServerAddMasterDeviceResult cmd0d = (CMD0D_ServerAddMasterDeviceResult)cmd;
         // Only a successful master-device add reloads the device list, but the result flag is
         // reported either way.
         if (cmd0d.isResult()) {
            PublicCmdHelper.getInstance().sendCmd(new CMD04_GetAllDeviceList());
         }

         sendResult2Handler(MessageElementSet.ARG1_0D, cmd0d.isResult());
         break;
      case 15:
         synchronized(GlobalData.infos) {
            CMD0F_ServerAddSlaveDeviceResult cmd0F = (CMD0F_ServerAddSlaveDeviceResult)cmd;
            sendResult2Handler(MessageElementSet.ARG1_0F, cmd0F.isResult());
            break;
         }
      case 17:
         synchronized(GlobalData.infos) {
            CMD11_ServerDelDeviceResult cmd11 = (CMD11_ServerDelDeviceResult)cmd;
            // On success, the first entry with the deleted device's id is removed by index. The
            // result flag is still sent when the delete failed or no entry matched.
            if (cmd11.isResult()) {
               for(int i = 0; i < GlobalData.getInfos().size(); ++i) {
                  if (GlobalData.getInfos().get(i).device.getId().equals(cmd11.getDevice().getId())) {
                     GlobalData.removeInfos(i);
                     break;
                  }
               }
            }

            sendResult2Handler(MessageElementSet.ARG1_11, cmd11.isResult());
            break;
         }
      case 19:
         synchronized(GlobalData.infos) {
            CMD13_ServerModifyDeviceResult cmd13 = (CMD13_ServerModifyDeviceResult)cmd;

            // Only a matching entry produces ARG1_13. If no device id matches, listeners hear
            // nothing for this reply.
            for(DeviceInfo info : GlobalData.getInfos()) {
               if (info.device.getId().equals(cmd13.getDevice().getId())) {
                  info.device = cmd13.getDevice();
                  sendResult2Handler(MessageElementSet.ARG1_13, cmd13.isResult());
                  break;
               }
            }
         }
         break;
      case 21:
         sendResult2Handler(MessageElementSet.ARG1_15, cmd);
         break;
      case 33:
         synchronized(GlobalData.infos) {
            CMD21_ServerModifyTimerResult cmd21 = (CMD21_ServerModifyTimerResult)cmd;
            // On success, the timer whose schedule id matches inside the matching device gets the
            // new schedule info. The notification is sent whatever the result flag is.
            if (cmd21.isResult()) {
               for(int i = 0; i < GlobalData.infos.size(); ++i) {
                  if (GlobalData.infos.get(i).device.getId().equals(cmd21.getCtrlinfo().getDevice().getId())) {
                     for(int j = 0; j < GlobalData.infos.get(i).timerInfos.size(); ++j) {
                        if (GlobalData.infos.get(i).timerInfos.get(j).getSchedinfo().getId().equals(cmd21.getSchedinfo().getId())) {
                           GlobalData.infos.get(i).timerInfos.get(j).setSchedinfo(cmd21.getSchedinfo());
                           break;
                        }
                     }
                     break;
                  }
               }
            }

            sendResult2Handler(MessageElementSet.ARG1_21);
            break;
         }
      case 35:
         synchronized(GlobalData.infos) {
            CMD23_ServerDelTimerResult cmd23 = (CMD23_ServerDelTimerResult)cmd;
            // A failed delete sends no notification. On success, the first timer anywhere with the
            // same schedule id is removed, and isFind stops the outer device loop once the inner
            // loop has removed it.
            if (cmd23.isResult()) {
               boolean isFind = false;

               for(int i = 0; i < GlobalData.infos.size(); ++i) {
                  for(int j = 0; j < GlobalData.infos.get(i).timerInfos.size(); ++j) {
                     if (GlobalData.infos.get(i).timerInfos.get(j).getSchedinfo().getId().equals(cmd23.getSchedinfo().getId())) {
                        logPrint("Remove timer id: " + GlobalData.infos.get(i).timerInfos.get(j).getSchedinfo().getId(), 'i');
                        GlobalData.infos.get(i).timerInfos.remove(j);
                        isFind = true;
                        break;
                     }
                  }

                  if (isFind) {
                     break;
                  }
               }

               sendResult2Handler(MessageElementSet.ARG1_23);
            }
            break;
         }
      case 37:
         synchronized(GlobalData.infos) {
            CMD25_ServerQueryTimerResult cmd25 = (CMD25_ServerQueryTimerResult)cmd;
            List<TimerInfo> timerInfos = cmd25.getTimerList();
            int i;
            // With a device id, the list goes to that device. A null list is replaced by an empty
            // one, so the entry counts as loaded and the chain below does not ask for it again.
            if (cmd25.getDevid() != null && cmd25.getDevid().length() > 0) {
               logPrint("read timer-device's id:" + cmd25.getDevid(), 'i');

               for(i = 0; i < GlobalData.getInfos().size(); ++i) {
                  if (GlobalData.getInfos().get(i).device.getId().equals(cmd25.getDevid())) {
                     if (timerInfos == null) {
                        logPrint("read timer is null!", 'e');
                        timerInfos = new ArrayList<>();
                     }

                     GlobalData.getInfos().get(i).timerInfos = timerInfos;
                     if (GlobalData.getInfos().get(i).timerInfos == null) {
                        GlobalData.getInfos().get(i).timerInfos = new ArrayList<>();
                     }
                     break;
                  }
               }
            } else {
               logPrint("error,id:" + (cmd25.getDevid() == null ? "null" : cmd25.getDevid()), 'i');

               // no device id: hand the list to the first device still waiting for its timers
               for(i = 0; i < GlobalData.getInfos().size(); ++i) {
                  DeviceInfo deviceInfo = GlobalData.getInfos().get(i);
                  // A null timerInfos marks a device whose timers were never loaded, while an
                  // empty list means loaded with no timers.
                  if (deviceInfo.timerInfos == null) {
                     if (timerInfos == null) {
                        timerInfos = new ArrayList<>();
                     }

                     deviceInfo.timerInfos = timerInfos;
                     break;
                  }
               }
            }

            // query the next device without timers; report only when all are loaded
            for(i = 0; i < GlobalData.getInfos().size(); ++i) {
               // Suppose there are three devices and only the first is loaded: this sends CMD24
               // for the second and returns. Its reply fills the second, the next pass asks for
               // the third, and only the third reply reaches ARG1_25. The return also skips the
               // notification for every reply before that.
               if (GlobalData.getInfos().get(i).timerInfos == null) {
                  CMD24_QueryTimer cmd24 = new CMD24_QueryTimer(GlobalData.getInfos().get(i).device.getId());
                  logPrint("load device\"" + GlobalData.getInfos().get(i).device.getName() + "\"'s message" + " id:" + GlobalData.getInfos().get(i).device.getId(), 'i');
                  PublicCmdHelper.getInstance().sendCmd(cmd24);
                  return;
               }
            }

            sendResult2Handler(MessageElementSet.ARG1_25);
            break;
         }
      case 82:
         // A jump reply releases the helper's thread and closes the current socket before storing
         // the new host and port in the helper's static fields. The port goes out as arg2 and the
         // ip as obj.
         PublicCmdHelper.getInstance().releaseThread();
         PublicCmdHelper.getInstance().closeSocket();
         CMD52_ServerJump cmd52 = (CMD52_ServerJump)cmd;
         PublicCmdHelper.host = cmd52.getIp();
         PublicCmdHelper.port = cmd52.getPort();
         sendResult2Handler(MessageElementSet.ARG1_52, cmd52.getPort(), cmd52.getIp());
         break;
      case 83:
         sendResult2Handler(MessageElementSet.ARG1_53);
         break;
      case 89:
         sendResult2Handler(MessageElementSet.ARG1_59);
         break;
      case 97:
         sendResult2Handler(MessageElementSet.ARG1_61);
         break;
      case 99:
         sendResult2Handler(MessageElementSet.ARG1_63, cmd);
         break;
      case 101:
         sendResult2Handler(MessageElementSet.ARG1_65);
         break;
      case 103:
         sendResult2Handler(MessageElementSet.ARG1_67);
         break;
      case 105:
         sendResult2Handler(MessageElementSet.ARG1_69, cmd);
         break;
      case 107:
         sendResult2Handler(MessageElementSet.ARG1_6B);
         break;
      case 109:
         sendResult2Handler(MessageElementSet.ARG1_6D, cmd);
         break;
      case 110:
         sendResult2Handler(MessageElementSet.ARG1_6E, cmd);
         break;
      case 112:
         sendResult2Handler(MessageElementSet.ARG1_70, cmd);
         break;
      case 114:
         sendResult2Handler(MessageElementSet.ARG1_72, cmd);
         break;
      case 116:
         CMD74_ServerReturnParameter cmd74 = (CMD74_ServerReturnParameter)cmd;
         // The statistic server is stored globally before listeners are told, so a handler reading
         // GlobalData already sees the new value.
         GlobalData.statisticServer = cmd74.getStatisticServer();
         System.out.println("cmd74.getstatisticServer" + cmd74.getStatisticServer());
         sendResult2Handler(MessageElementSet.ARG1_74, cmd74);
         break;
      case 118:
         CMD76_ServerAddGroupSucc cmd76 = (CMD76_ServerAddGroupSucc)cmd;
         // Only the new group id travels in msg.obj, not the whole command.
         sendResult2Handler(MessageElementSet.ARG1_76, cmd76.getGroupId());
         break;
      case 124:
         sendResult2Handler(MessageElementSet.ARG1_7C);
         break;
      default:
         break;
      }

   }

   /**
    * Each handler gets its own new Message, because an Android Message can be queued only once.
    * Handlers are visited from the end of the list to the start, and with an empty list the result
    * is dropped silently.
    */
   private void sendResult2Handler(int arg1) {
      for(int i = Notification.callbackHandlers.size() - 1; i >= 0; --i) {
         Message msg = new Message();
         msg.arg1 = arg1;
         Handler handler = Notification.callbackHandlers.get(i);
         handler.sendMessage(msg);
      }

   }

   /**
    * Same delivery as above, with msg.obj set. Every handler receives the same obj reference.
    */
   private void sendResult2Handler(int arg1, Object obj) {
      for(int i = Notification.callbackHandlers.size() - 1; i >= 0; --i) {
         Message msg = new Message();
         msg.arg1 = arg1;
         msg.obj = obj;
         Handler handler = Notification.callbackHandlers.get(i);
         handler.sendMessage(msg);
      }

   }

   /**
    * Same delivery, with msg.arg2 carrying the extra int and obj left unset.
    */
   private void sendResult2Handler(int arg1, int arg2) {
      for(int i = Notification.callbackHandlers.size() - 1; i >= 0; --i) {
         Message msg = new Message();
         msg.arg1 = arg1;
         msg.arg2 = arg2;
         Handler handler = Notification.callbackHandlers.get(i);
         handler.sendMessage(msg);
      }

   }

   /**
    * Sets both arg2 and obj, and prints obj to standard output once per handler.
    */
   private void sendResult2Handler(int arg1, int arg2, Object obj) {
      for(int i = Notification.callbackHandlers.size() - 1; i >= 0; --i) {
         Message msg = new Message();
         msg.arg1 = arg1;
         msg.arg2 = arg2;
         msg.obj = obj;
         System.out.println("obj: " + msg.obj);
         Handler handler = Notification.callbackHandlers.get(i);
         handler.sendMessage(msg);
      }

   }

   /**
    * Whatever errorCode is, listeners receive ARG1_E1 (-1).
    */
   public void errorMessage(int errorCode) {
      this.sendResult2Handler(MessageElementSet.ARG1_E1);
   }

   /**
    * Logs under a fixed tag. 'd', 'e', 'i', 'v' and 'w' pick the Log level, and any other char
    * logs at info.
    */
   public static void logPrint(String msg, char level) {
      String tag = "CMDReceiveListenerImpl";
      switch(level) {
      case 'd':
         Log.d(tag, msg);
         break;
      case 'e':
         Log.e(tag, msg);
         break;
      case 'i':
         Log.i(tag, msg);
         break;
      case 'v':
         Log.v(tag, msg);
         break;
      case 'w':
         Log.w(tag, msg);
         break;
      default:
         Log.i(tag, msg);
      }

   }
}
