/*
 * Turns Serializable objects into strings of lowercase letters and back, using Java serialization
 * and then a letter encoding of the bytes.
 */
package com.ralridor.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SerializationHelper {

    /**
     * Reverses encodeBytes: each pair of letters gives one byte, so "dm" gives (3 << 4) + 12 =
     * 0x3C. Input of odd length makes charAt(i + 1) throw.
     */
    public static byte[] decodeBytes(String data) {
        byte[] bytes = new byte[data.length() / 2];
        for (int i = 0; i < data.length(); i += 2) {
            bytes[i/2]  = (byte) ((data.charAt(i) - 'a') << 4);
            bytes[i/2] += ((data.charAt(i + 1) - 'a'));
        }
        return bytes;
    }

    /**
     * Null or empty input gives null, and so does any failure, such as bad letters or an unknown
     * class.
     */
    public static Object deserialize(String str) {
        if (str == null || str.length() == 0)
            return null;

        try {
            ByteArrayInputStream buf = new ByteArrayInputStream(decodeBytes(str));
            ObjectInputStream o = new ObjectInputStream(buf);
            Object obj = o.readObject();
            return obj;
        } catch (Exception e) {
            return null;
        }
    }
    
    public static String encodeBytes(byte[] bytes) {
        StringBuffer strBuf = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // Each byte becomes two letters from 'a' to 'p', high nibble first, so 0x3C gives "dm"
            // and the output is twice as long as the byte array.
            strBuf.append((char) (((bytes[i]>>4) & 0xF) + 'a'));
            strBuf.append((char) (((bytes[i]) & 0xF) + 'a'));
        }
        return strBuf.toString();
    }

    /**
     * A null object serializes to the empty string, which deserialize maps back to null; a write
     * failure returns null instead.
     */
    public static String serialize(Serializable obj) {
        if (obj == null)
            return "";
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            ObjectOutputStream o = new ObjectOutputStream(buf);
            o.writeObject(obj);
            o.close();
            return encodeBytes(buf.toByteArray());
        } catch (Exception e) {
            return null;
        }
    }
}
