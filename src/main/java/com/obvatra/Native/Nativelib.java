/*
 * Exposes static native methods backed by a shared library that the static initializer loads
 * before any of them can be called; each takes Android context, float buffers or time values.
 */
package com.obvatra.Native;

import android.content.Context;
import android.content.res.AssetManager;

import java.nio.FloatBuffer;

public class Nativelib {
    static {
        System.loadLibrary("Nativelib");  /***< loads libNativelib.so */
    }
    public static native void PutContext(Context context, AssetManager assets, long time);
    public static native void Iteration(Context context, FloatBuffer input, long time);
    public static native void GetStateAudio(FloatBuffer music, FloatBuffer effects, FloatBuffer engine);
    public static native void Finish(Context context);
}
