/*
 * Stand-in for the device's GPU, on the test class path ahead of android-all: EGL10's constants
 * are built with this constructor, whose real one needs native GL.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
    public EGLContextImpl(long ctx) {
    }

    @Override
    public GL getGL() {
        // null here, unlike a real context's GL.
        return null;
    }
}
