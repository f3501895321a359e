/*
 * Loads the native ztyunpack library once, when the class is initialized, and exposes its three
 * native functions as static methods.
 */
package com.velrotro.unpack;

public class Gw1 {
    static {
        System.loadLibrary("ztyunpack");
    }

    public static native int unzRepath(String resources,String savePath,IProgresses iProgress);
    public static native int updateUnzRepath(String resources,String savePath,String password,IProgresses iProgress);
    public static native int crypt(byte[] value);
}
