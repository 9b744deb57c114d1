/*
 * Holds one command frame as option code, option type, payload hex and payload byte count, and
 * converts it to and from wire form. parse reads a byte array, toString writes the hex frame, and
 * getBytes turns that hex frame into bytes.
 */
package com.belbera.base;

import com.belbera.blight.network.Utils;

import java.io.Serializable;

public class ACCmd implements Serializable {
    public int optionCode;
    public int optionType;
    public String data;
    public int len;

    public ACCmd(int optionCode, int optionType, String hexData) {
        this.optionCode = optionCode;
        this.optionType = optionType;
        this.data = hexData;
        // The length counts bytes at two hex characters each, so "0910" gives 2 and an odd-length
        // payload is rounded down.
        this.len = this.data.length() / 2;
    }

    public ACCmd(String optionCode, String optionType, String data) {
        this(ACOptionCode.getIntCode(optionCode), ACOptionCode.getIntCode(optionType), data);
    }

    /**
     * The frame is one code byte, one type byte and one length byte, followed by that many payload
     * bytes. An array shorter than 3 + len makes System.arraycopy throw. The three parts are
     * turned into hex and then back into ints through the String constructor.
     */
    public static ACCmd parse(byte[] fullCmdString) throws Exception {
        byte[] optionCode = new byte[1];
        System.arraycopy(fullCmdString, 0, optionCode, 0, 1);
        byte[] optionType = new byte[1];
        System.arraycopy(fullCmdString, 1, optionType, 0, 1);
        byte[] lenByte = new byte[1];
        System.arraycopy(fullCmdString, 2, lenByte, 0, 1);
        int len = Utils.byteArray2int(lenByte, 1);
        byte[] data = new byte[len];
        System.arraycopy(fullCmdString, 3, data, 0, len);
        ACCmd acCmd = new ACCmd(Utils.byteArray2HexString(optionCode, 1), Utils.byteArray2HexString(optionType, 1), Utils.bytesToHexString(data));
        return acCmd;
    }

    @Override
    public String toString() {
        return ACOptionCode.getHexCode(optionCode) + ACOptionCode.getHexCode(optionType) + Utils.int2hex(len) + data;
    }

    public byte[] getBytes() {
        return Utils.hex2Bytes(toString());
    }
}
