/*
 * Converts objects to and from byte arrays with Java's built-in object serialization. Each method
 * wraps any failure in an unchecked RuntimeException, so callers see no checked exceptions. Bytes
 * from toByte can be read back by toObject for serializable object graphs.
 */
package com.daltaren.database.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

public class DataSerializerByte {

    /**
     * A non-serializable object makes writeObject throw NotSerializableException, which reaches
     * the caller wrapped in a RuntimeException.
     */
    public static byte[] toByte(Object object){
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutput out = null;
            try {
                out = new ObjectOutputStream(bos);
                out.writeObject(object);
                return bos.toByteArray();
            } finally {
                if (out != null) {
                    out.close();
                }
                bos.close();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The result is a plain Object that callers must cast. A null or corrupt array, or a class
     * missing at read time, ends up wrapped in a RuntimeException.
     */
    public static Object toObject(byte[] bytes){
        try {
            ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
            ObjectInput in = null;
            try {
                in = new ObjectInputStream(bis);
                return in.readObject();
            } finally {
                bis.close();
                if (in != null) {
                    in.close();
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
