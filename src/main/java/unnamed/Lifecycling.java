/*
 * Decides how a LifecycleObserver class receives lifecycle events and caches the answer per class.
 * Type 2 means generated adapter classes are used, and their constructors are stored in
 * adapterConstructors. Type 1 means reflection over methods annotated with OnLifecycleEvent,
 * recorded through ClassesInfoCache. getObserverType memoizes resolveObserverType, which tries a
 * generated adapter for the class itself, then annotated methods, then the superclass and
 * interfaces recursively, collecting their adapter constructors. createAdapter builds one adapter
 * from a stored constructor and the observer instance.
 */
package unnamed;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class Lifecycling {
    /**
     * Observer type per class, filled by getObserverType; the values are 1 or 2.
     */
    public static HashMap<Class, Integer> callbackCache = new HashMap();
    /**
     * Adapter constructors per class, present for every class resolved as type 2. The list holds
     * one constructor for a direct adapter, or several merged from supertypes.
     */
    public static HashMap<Class, List<Constructor<? extends GeneratedAdapter>>> adapterConstructors = new HashMap();

    /**
     * Each reflective failure is rethrown unchecked, with the original exception as its cause.
     */
    public static GeneratedAdapter createAdapter(Constructor<? extends GeneratedAdapter> constructor, Object observer) {
        try {
            return constructor.newInstance(observer);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the cached type, resolving and caching it on the first request. Supertypes get
     * cached through this same path when resolveObserverType recurses.
     */
    public static int getObserverType(Class<?> klass) {
        Integer cached = callbackCache.get(klass);
        if (cached != null) {
            return cached;
        } else {
            int type = resolveObserverType(klass);
            callbackCache.put(klass, type);
            return type;
        }
    }

    private static int resolveObserverType(Class<?> klass) {
        // Anonymous and local classes have no canonical name, so no adapter name can be built and
        // reflection is chosen.
        if (klass.getCanonicalName() == null) {
            return 1;
        } else {
            Constructor<? extends GeneratedAdapter> constructor = findAdapterConstructor(klass);
            // A generated adapter for the class itself wins outright and is stored as a
            // one-element list.
            if (constructor != null) {
                adapterConstructors.put(klass, Collections.singletonList(constructor));
                return 2;
            }

            ClassesInfoCache infoCache = ClassesInfoCache.instance;
            Boolean cachedHasMethods = infoCache.hasLifecycleMethods.get(klass);
            boolean hasLifecycleMethods;
            // This method stores only the negative result. When an annotated method is found, it
            // calls createInfo with all declared methods instead.
            if (cachedHasMethods == null) {
                Method[] declaredMethods;
                try {
                    declaredMethods = klass.getDeclaredMethods();
                } catch (NoClassDefFoundError e) {
                    throw new IllegalArgumentException("The observer class has some methods that use newer APIs which are not available in the current OS version. Lifecycles cannot access even other methods so you should make sure that your observer classes only access framework classes that are available in your min API level OR use lifecycle:compiler annotation processor.",
                            e);
                }
                hasLifecycleMethods = false;
                for (Method method : declaredMethods) {
                    // A single method annotated with OnLifecycleEvent is enough to choose type 1.
                    if (method.getAnnotation(OnLifecycleEvent.class) != null) {
                        infoCache.createInfo(klass, declaredMethods);
                        hasLifecycleMethods = true;
                        break;
                    }
                }
                if (!hasLifecycleMethods) {
                    infoCache.hasLifecycleMethods.put(klass, Boolean.FALSE);
                }
            } else {
                hasLifecycleMethods = cachedHasMethods;
            }

            if (hasLifecycleMethods) {
                return 1;
            } else {
                Class superclass = klass.getSuperclass();
                ArrayList adapters = null;
                // Supertypes only count when they are LifecycleObserver types. Any type-1
                // supertype makes this class type 1 as well.
                if (superclass != null && LifecycleObserver.class.isAssignableFrom(superclass)) {
                    if (getObserverType(superclass) == 1) {
                        return 1;
                    }

                    // Copied into a new list because the superclass's stored list may be the
                    // immutable singleton list, which must not grow with interface adapters.
                    adapters = new ArrayList(adapterConstructors.get(superclass));
                }

                Class[] interfaces = klass.getInterfaces();
                int count = interfaces.length;

                for (int index = 0; index < count; ++index) {
                    Class anInterface = interfaces[index];
                    if (anInterface != null && LifecycleObserver.class.isAssignableFrom(anInterface)) {
                        if (getObserverType(anInterface) == 1) {
                            return 1;
                        }

                        if (adapters == null) {
                            adapters = new ArrayList();
                        }

                        // Example: a class with no annotations whose superclass and one interface
                        // both resolved to type 2 ends up with both supertypes' constructors in
                        // one list.
                        adapters.addAll(adapterConstructors.get(anInterface));
                    }
                }

                // adapters stays null only when neither the superclass nor any interface is an
                // observer type; the class then falls back to type 1.
                if (adapters != null) {
                    adapterConstructors.put(klass, adapters);
                    return 2;
                } else {
                    return 1;
                }
            }
        }
    }

    /**
     * Builds the expected adapter class name in the class's own package. For example,
     * app.ui.Outer.Inner gives package app.ui, nested name Outer.Inner and adapter
     * app.ui.Outer_Inner_LifecycleAdapter. A missing class means there is no adapter and returns
     * null, but an adapter without a constructor taking the observer class is an error.
     */
    private static Constructor<? extends GeneratedAdapter> findAdapterConstructor(Class<?> klass) {
        try {
            Package classPackage = klass.getPackage();
            String canonicalName = klass.getCanonicalName();
            String packageName;
            if (classPackage != null) {
                packageName = classPackage.getName();
            } else {
                // Classes in the default package have no package name, so the canonical name is
                // used whole.
                packageName = "";
            }

            String simpleName;
            if (!packageName.isEmpty()) {
                simpleName = canonicalName.substring(packageName.length() + 1);
            } else {
                simpleName = canonicalName;
            }

            String adapterName = getAdapterName(simpleName);
            String fullAdapterName;
            if (!packageName.isEmpty()) {
                fullAdapterName = packageName + "." + adapterName;
            } else {
                fullAdapterName = adapterName;
            }

            Class adapterClass = Class.forName(fullAdapterName);
            Constructor constructor = adapterClass.getDeclaredConstructor(klass);
            // Made accessible so that createAdapter can still invoke a non-public adapter
            // constructor.
            if (!constructor.isAccessible()) {
                constructor.setAccessible(true);
            }

            return constructor;
        } catch (ClassNotFoundException e) {
            return null;
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Dots in the nested class path become underscores before the suffix is appended.
     */
    public static String getAdapterName(String className) {
        return className.replace(".", "_") + "_LifecycleAdapter";
    }
}
