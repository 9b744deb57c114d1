/*
 * Process-wide static state: login details, screen and language settings, server parameters, light
 * objects and the list of device records. The device list is guarded by synchronizing on the list
 * object itself in every accessor. getCMD73 builds a parameter command from whatever the
 * server-parameter fields hold at the moment it is called.
 */
package com.belbera.global;

import android.graphics.Bitmap;

import com.belbera.protocol.BLight;
import com.belbera.protocol.SecurityLight;
import com.wifino1.protocol.app.cmd.client.CMD73_SetParameter;
import com.wifino1.protocol.app.object.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GlobalData {
	public static SecurityLight securityLight = null; // 单个安防灯的对象
	public static List<BLight> bLightList = null; // 造型灯的对象列表
	public static List<Bitmap> iconList = null; // 图标列表
	public static int screenHigh = 0; // 屏幕的高度
	public static UserInfo userInfo;
	public static String username;
	public static String pwd ;
	public static int language = 0; // 语言
	public static String statisticServer; // 统计服务器
	public static String statisticUserName; // 统计用户名
	public static String HOST = "server.example"; // 连接的云服务器地址
	public static int height;
	public static int Version = 100; // 版本号
	public static final int PORT = 247;
	public static boolean isFirst = true;
	public static HashMap<String, byte[]> paraHashMap = null;

	// ------------------------------------------------服务器参数
	public static int APPID = 1; // app编号

	public static String locale = "CN"; // 本地语言

	public static String platform = "a"; // 手机平台类型

	public static String deviceToken = null; // 推送令牌
	public static boolean enablePush = false; // 是否推送

	public static boolean isActive = false; // 判断app是否已经开启

	// ----------------------存放设备信息以及定时信息
	public static List<DeviceInfo> infos = new ArrayList<DeviceInfo>();

	/**
	 * The lock is released on return and the live list is handed out, so a caller that iterates
	 * over it must synchronize on it.
	 */
	public static List<DeviceInfo> getInfos() {
		synchronized (infos) {
			return infos;
		}
	}

	public static void addInfo(DeviceInfo info) {
		synchronized (infos) {
			infos.add(info);
		}
	}

	/**
	 * Removes the first element equal to info; when nothing matches, the list stays the same.
	 */
	public static void removeInfos(DeviceInfo info) {
		synchronized (infos) {
			infos.remove(info);
		}
	}

	/**
	 * This overload removes by index and throws when location is out of range.
	 */
	public static void removeInfos(int location) {
		synchronized (infos) {
			infos.remove(location);
		}
	}

	public static void clearDeviceInfos() {
		synchronized (infos) {
			infos.clear();
		}
	}

	/**
	 * Reads the static fields at call time, so any change made before the call is included; isTime
	 * additionally stamps the phone's current time.
	 */
	public static CMD73_SetParameter getCMD73(boolean isTime) {
		CMD73_SetParameter obj = new CMD73_SetParameter(APPID, locale, platform, deviceToken,
		enablePush, HOST);
		if (isTime)
			obj.setPhoneTime();
		return obj;
	}

}
