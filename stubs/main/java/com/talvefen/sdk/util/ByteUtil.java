package com.talvefen.sdk.util;

/** Replacement for the BLE SDK, which no registry serves: bytes as hex text. */
public class ByteUtil {
    public static String bytes2HexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }
}
