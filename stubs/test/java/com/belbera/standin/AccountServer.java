package com.belbera.standin;

import com.wifino1.protocol.app.ClientCMDHelper;
import com.wifino1.protocol.app.cmd.ClientCommand;
import com.wifino1.protocol.app.cmd.ServerCommand;
import com.wifino1.protocol.app.cmd.client.CMD02_Login;
import com.wifino1.protocol.app.cmd.client.CMD0A_Register;
import com.wifino1.protocol.app.cmd.client.CMD14_ModifyUserInfo;
import com.wifino1.protocol.app.cmd.client.CMD24_QueryTimer;
import com.wifino1.protocol.app.cmd.client.CMD58_ChangePwd;
import com.wifino1.protocol.app.cmd.client.CMD62_ForgetPassWithVerifySetup1;
import com.wifino1.protocol.app.cmd.client.CMD64_ForgetPassWithVerifySetup2;
import com.wifino1.protocol.app.cmd.server.CMD03_ServerLoginRespond;
import com.wifino1.protocol.app.cmd.server.CMD05_ServerRespondAllDeviceList;
import com.wifino1.protocol.app.cmd.server.CMD0B_ServerRegisterResult;
import com.wifino1.protocol.app.cmd.server.CMD15_ServerModifyUserResult;
import com.wifino1.protocol.app.cmd.server.CMD25_ServerQueryTimerResult;
import com.wifino1.protocol.app.cmd.server.CMD63_ServerReturnValidateCode;
import com.wifino1.protocol.app.cmd.server.CMD74_ServerReturnParameter;
import com.wifino1.protocol.app.cmd.server.CMDFF_ServerException;
import com.wifino1.protocol.app.object.TimerInfo;
import com.wifino1.protocol.app.object.UserInfo;
import com.wifino1.protocol.common.device.CommonDevice;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the cloud account server (a sign-in service is not rebuilt). It listens on
 * loopback, speaks the replacement protocol of stubs/main, holds accounts in memory and answers
 * 00->01, 73->74, 02->03 (then an FB heartbeat), 04->05 (the devices of the account signed in on
 * that connection), 0A->0B, 24->25, 62->63, 64->65, 14->15
 * and 58->59. A wrong password, an unknown or taken account and a wrong code are answered by FF
 * with an index into R.array.error_code_msg.
 */
public class AccountServer implements Runnable {
    public static final int ERR_NO_ACCOUNT = 1;
    public static final int ERR_PASSWORD = 2;
    public static final int ERR_TAKEN = 3;
    public static final int ERR_CODE = 4;

    private static class Account {
        String email;
        String pass;
        final List<CommonDevice> devices = new ArrayList<CommonDevice>();
    }

    private final ServerSocket server;
    private final Map<String, Account> accounts = new ConcurrentHashMap<String, Account>();
    /** e-mail to {uuid, code} of the recovery under way. */
    private final Map<String, String[]> recoveries = new ConcurrentHashMap<String, String[]>();
    private final List<Socket> clients = new ArrayList<Socket>();

    public AccountServer(int port) throws IOException {
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress("127.0.0.1", port));
        Thread thread = new Thread(this, "account-server");
        thread.setDaemon(true);
        thread.start();
    }

    public void addAccount(String name, String pass) {
        Account a = new Account();
        a.email = name;
        a.pass = pass;
        accounts.put(name, a);
    }

    public void addDevice(String name, String deviceId, String deviceName) {
        accounts.get(name).devices.add(new CommonDevice(deviceId, deviceName, true));
    }

    public boolean hasAccount(String name) {
        return accounts.containsKey(name);
    }

    public String passwordOf(String name) {
        return accounts.get(name).pass;
    }

    public String emailOf(String name) {
        return accounts.get(name).email;
    }

    /** The code the server would have mailed for the recovery of this e-mail. */
    public String mailedCode(String email) {
        String[] recovery = recoveries.get(email);
        return recovery == null ? null : recovery[1];
    }

    public void close() throws IOException {
        server.close();
        synchronized (clients) {
            for (Socket s : clients) {
                s.close();
            }
        }
    }

    @Override
    public void run() {
        try {
            while (true) {
                final Socket socket = server.accept();
                synchronized (clients) {
                    clients.add(socket);
                }
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve(socket);
                    }
                }, "account-client");
                t.setDaemon(true);
                t.start();
            }
        } catch (IOException closed) {
            // the server was closed
        }
    }

    private Account find(String name) {
        Account a = accounts.get(name);
        if (a == null) {
            for (Account each : accounts.values()) {
                if (each.email.equals(name)) {
                    return each;
                }
            }
        }
        return a;
    }

    private static UserInfo info(String name, Account a) {
        return new UserInfo(name, a.pass, "", a.email, 0, 1, new ArrayList<String>(), name);
    }

    private void serve(Socket socket) {
        try {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            Account[] signedIn = new Account[1];
            while (true) {
                ClientCommand cmd = (ClientCommand) ClientCMDHelper.readFrame(in);
                ServerCommand answer = answer(cmd, signedIn);
                if (answer != null) {
                    ClientCMDHelper.writeFrame(out, answer);
                }
                if (answer instanceof CMD03_ServerLoginRespond) {
                    ClientCMDHelper.writeFrame(out, new ServerCommand(0xFB));
                }
            }
        } catch (Exception ended) {
            // the client went away
        }
    }

    /** signedIn holds the account that signed in on this connection, if any. */
    private ServerCommand answer(ClientCommand cmd, Account[] signedIn) {
        int code = cmd.CMDByte & 0xff;
        switch (code) {
            case 0x00:
                return new ServerCommand(0x01);
            case 0x73:
                return new CMD74_ServerReturnParameter("127.0.0.1");
            case 0x02: {
                CMD02_Login login = (CMD02_Login) cmd;
                Account a = find(login.getName());
                if (a == null) {
                    return new CMDFF_ServerException(code, ERR_NO_ACCOUNT);
                }
                if (!a.pass.equals(login.getPass())) {
                    return new CMDFF_ServerException(code, ERR_PASSWORD);
                }
                signedIn[0] = a;
                return new CMD03_ServerLoginRespond(true, info(login.getName(), a));
            }
            case 0x04:
                return new CMD05_ServerRespondAllDeviceList(signedIn[0] == null
                        ? new ArrayList<CommonDevice>() : signedIn[0].devices);
            case 0x0A: {
                CMD0A_Register register = (CMD0A_Register) cmd;
                if (find(register.getName()) != null) {
                    return new CMDFF_ServerException(code, ERR_TAKEN);
                }
                Account a = new Account();
                a.email = register.getEmail();
                a.pass = register.getPass();
                accounts.put(register.getName(), a);
                return new CMD0B_ServerRegisterResult(true);
            }
            case 0x24:
                return new CMD25_ServerQueryTimerResult(((CMD24_QueryTimer) cmd).getDevid(), new ArrayList<TimerInfo>());
            case 0x62: {
                String email = ((CMD62_ForgetPassWithVerifySetup1) cmd).getEmail();
                if (find(email) == null) {
                    return new CMDFF_ServerException(code, ERR_NO_ACCOUNT);
                }
                String uuid = UUID.randomUUID().toString();
                recoveries.put(email, new String[]{uuid, String.format("%06d", new Random().nextInt(1000000))});
                return new CMD63_ServerReturnValidateCode(uuid);
            }
            case 0x64: {
                CMD64_ForgetPassWithVerifySetup2 reset = (CMD64_ForgetPassWithVerifySetup2) cmd;
                String[] recovery = recoveries.get(reset.getEmail());
                if (recovery == null || !recovery[0].equals(reset.getUuid()) || !recovery[1].equals(reset.getCode())) {
                    return new CMDFF_ServerException(code, ERR_CODE);
                }
                recoveries.remove(reset.getEmail());
                find(reset.getEmail()).pass = reset.getNewPass();
                return new ServerCommand(0x65);
            }
            case 0x14: {
                CMD14_ModifyUserInfo modify = (CMD14_ModifyUserInfo) cmd;
                Account a = find(modify.getOldInfo().getName());
                if (a == null || !a.pass.equals(modify.getNewInfo().getPass())) {
                    return new CMDFF_ServerException(code, ERR_PASSWORD);
                }
                a.email = modify.getNewInfo().getEmail();
                return new CMD15_ServerModifyUserResult(info(modify.getOldInfo().getName(), a));
            }
            case 0x58: {
                CMD58_ChangePwd change = (CMD58_ChangePwd) cmd;
                Account a = find(change.getName());
                if (a == null || !a.pass.equals(change.getOldPass())) {
                    return new CMDFF_ServerException(code, ERR_PASSWORD);
                }
                a.pass = change.getNewPass();
                return new ServerCommand(0x59);
            }
            default:
                return null;
        }
    }
}
