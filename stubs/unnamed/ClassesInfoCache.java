package unnamed;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Stand-in for androidx.lifecycle's observer-class cache, which is package-private there: per
 * class, whether it has lifecycle methods.
 */
public final class ClassesInfoCache {
    public static final ClassesInfoCache instance = new ClassesInfoCache();

    /** Scan results: TRUE when the class has lifecycle methods, FALSE when it has none. */
    public final HashMap<Class<?>, Boolean> hasLifecycleMethods = new HashMap<>();

    /** Records a class whose declared methods include a lifecycle method. */
    public final void createInfo(Class<?> klass, Method[] declaredMethods) {
        hasLifecycleMethods.put(klass, Boolean.TRUE);
    }
}
