package com.javacallnative.lib;

public class JavaCallNative {
    // implemented by the game's native library, which kenstar loads
    public static native void nativeJoloPResult(String sign, String order,
            String result, String msg);
}
