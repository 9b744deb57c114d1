package com.wifino1.protocol.app;

import com.wifino1.protocol.app.cmd.ClientCommand;
import com.wifino1.protocol.app.cmd.ServerCommand;
import com.wifino1.protocol.common.device.CommonDevice;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * Replacement for the cloud protocol library, which no registry serves. Each command travels as
 * one frame: a 4-byte length, then the serialized command.
 */
public class ClientCMDHelper {
    private static ClientCMDHelper instance;
    private CommandListener listener;

    public interface CommandListener {
        void onReceiveCommand(ServerCommand cmd);

        CommonDevice parseDevice(String type, int id, String properties);
    }

    public static synchronized ClientCMDHelper getInstance() {
        if (instance == null) {
            instance = new ClientCMDHelper();
        }
        return instance;
    }

    public void setCommandListener(CommandListener listener) {
        this.listener = listener;
    }

    /** Reads frames until the stream ends, handing each command to the listener. */
    public void parseCMD(InputStream in) throws IOException, ClassNotFoundException {
        while (true) {
            listener.onReceiveCommand((ServerCommand) readFrame(in));
        }
    }

    /** Writes the whole frame in one call, so two writer threads never interleave. */
    public void sendCMD(OutputStream os, ClientCommand cmd) throws IOException {
        writeFrame(os, cmd);
    }

    public static void writeFrame(OutputStream os, Object cmd) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(body);
        out.writeObject(cmd);
        out.close();
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        new DataOutputStream(frame).writeInt(body.size());
        body.writeTo(frame);
        synchronized (os) {
            os.write(frame.toByteArray());
            os.flush();
        }
    }

    public static Object readFrame(InputStream in) throws IOException, ClassNotFoundException {
        DataInputStream data = new DataInputStream(in);
        byte[] body = new byte[data.readInt()];
        data.readFully(body);
        return new ObjectInputStream(new ByteArrayInputStream(body)).readObject();
    }
}
