package androidx.lifecycle;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Stand-in for androidx.lifecycle's observer-class cache (named a there): per class, whether it
 * has lifecycle methods.
 */
public final class a {
    public static final a c = new a();

    /** Scan results: TRUE when the class has lifecycle methods, FALSE when it has none. */
    public final HashMap<Class<?>, Boolean> b_3 = new HashMap<>();

    /** Records a class whose declared methods include a lifecycle method. */
    public final void a(Class<?> klass, Method[] declaredMethods) {
        b_3.put(klass, Boolean.TRUE);
    }
}
