/*
 * Stand-in for the device's GPU, on the test class path ahead of android-all, whose EGL needs
 * native code: getEGL gives an EGL10 that offers one GLES 2.0 configuration, and its current
 * context gives a GL10 that names GLES 2.0 and draws nothing.
 */
package javax.microedition.khronos.egl;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

public abstract class EGLContext {
    private static final GL GL = (GL) stub(GL10.class);
    private static final EGLContext CURRENT = new EGLContext() {
        @Override
        public GL getGL() {
            return GL;
        }
    };
    private static final EGL EGL_INSTANCE = (EGL) stub(EGL10.class);

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();

    private static Object stub(Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (proxy, method, args) -> answer(method, args));
    }

    private static Object answer(Method method, Object[] args) {
        if (method.getName().equals("eglChooseConfig")) {
            ((int[]) args[4])[0] = 1;
            if (args[2] != null) {
                ((EGLConfig[]) args[2])[0] = new EGLConfig() {
                };
            }
        }
        // Every other call does nothing: boolean calls report success, int calls give 0 and string
        // queries give the same version text, where a real EGL or GL would act.
        Class<?> type = method.getReturnType();
        if (type == boolean.class) {
            return true;
        }
        if (type == int.class) {
            return 0;
        }
        if (type == String.class) {
            return "OpenGL ES 2.0";
        }
        return type == EGLContext.class ? CURRENT : null;
    }
}
