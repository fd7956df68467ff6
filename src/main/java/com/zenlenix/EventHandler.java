package com.zenlenix;

import android.content.res.Configuration;

import com.dratevio.meetsdk.util.MyLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Event bus of the app. A handler is a subclass (usually anonymous) that overrides the methods it
 * cares about; each event constant is delivered to the public method of the same name, with the
 * arguments given to notifyEvent. Delivery is on the main thread: at once when notifyEvent is
 * called there, otherwise posted to AbsBaseApp.main_handler. A handler removed before delivery does
 * not get the event; handlers may add or remove handlers while an event is being delivered.
 * Subclasses declare more events by appending their enum classes in getEventClass().
 */
public class EventHandler {

    public enum Events {
        onNetworkChanged,
        onConfigurationChanged,
        onCheckUpgrade,
        onFold
    }

    public void onNetworkChanged(boolean connected) {
    }

    public void onConfigurationChanged(Configuration oldConfig, Configuration newConfig) {
    }

    public void onCheckUpgrade(boolean isUnForceShow) {
    }

    public void onFold(int state) {
    }

    /**
     * The enum classes whose constants this handler class handles. Returns a new list each time so
     * that subclasses can append to it.
     */
    protected List<Class<? extends Enum<?>>> getEventClass() {
        List<Class<? extends Enum<?>>> ret = new ArrayList<>();
        ret.add(Events.class);
        return ret;
    }

    private static final Map<Enum<?>, Set<EventHandler>> sHandlers = new HashMap<>();
    private static Set<Class<?>> sAppEvents;

    public static void addEventHandler(Enum<?>[] events, EventHandler handler) {
        if (events == null || handler == null) return;
        synchronized (sHandlers) {
            for (Enum<?> e : events) {
                Set<EventHandler> set = sHandlers.get(e);
                if (set == null) {
                    set = new LinkedHashSet<>();
                    sHandlers.put(e, set);
                }
                set.add(handler);
            }
        }
    }

    public static void removeEventHandler(Enum<?>[] events, EventHandler handler) {
        if (events == null || handler == null) return;
        synchronized (sHandlers) {
            for (Enum<?> e : events) {
                Set<EventHandler> set = sHandlers.get(e);
                if (set != null) {
                    set.remove(handler);
                    if (set.isEmpty()) sHandlers.remove(e);
                }
            }
        }
    }

    public static void notifyEvent(final Enum<?> event, final Object... args) {
        if (event == null) return;
        if (!isAppEvent(event)) {
            MyLog.LOGE("EventHandler: " + event.getDeclaringClass().getName() + "." + event.name()
                    + " is not an event of " + AbsBaseApp.sInst.getEventHandlerClass().getName());
            return;
        }
        Utils.runInMain(() -> dispatch(event, args == null ? new Object[0] : args));
    }

    /**
     * The events the app knows are those of its handler class (AbsBaseApp.getEventHandlerClass).
     * Without an app (nothing to ask) every event passes.
     */
    private static synchronized boolean isAppEvent(Enum<?> event) {
        AbsBaseApp app = AbsBaseApp.sInst;
        if (app == null) return true;
        if (sAppEvents == null) {
            try {
                sAppEvents = new java.util.HashSet<>(app.getEventHandlerClass().newInstance().getEventClass());
            } catch (Exception e) {
                MyLog.LOGE(e);
                return true;
            }
        }
        return sAppEvents.contains(event.getDeclaringClass());
    }

    private static void dispatch(Enum<?> event, Object[] args) {
        if (AbsBaseApp.sInst != null && AbsBaseApp.sInst.globalEvtHandler(event, args)) {
            return; // consumed by a global listener
        }
        List<EventHandler> snapshot;
        synchronized (sHandlers) {
            Set<EventHandler> set = sHandlers.get(event);
            if (set == null) return;
            snapshot = new ArrayList<>(set);
        }
        for (EventHandler h : snapshot) {
            synchronized (sHandlers) {
                Set<EventHandler> set = sHandlers.get(event);
                if (set == null || !set.contains(h)) continue; // removed meanwhile
            }
            h.invoke(event, args);
        }
    }

    private void invoke(Enum<?> event, Object[] args) {
        Method m = findMethod(getClass(), event.name(), args);
        if (m == null) {
            MyLog.LOGE("EventHandler: no method " + event.name() + " with " + args.length
                    + " argument(s) in " + getClass().getName());
            return;
        }
        try {
            m.invoke(this, args);
        } catch (java.lang.reflect.InvocationTargetException e) {
            MyLog.LOGE(e.getCause());
        } catch (Exception e) {
            MyLog.LOGE(e);
        }
    }

    private static final Map<String, Method> sMethods = new HashMap<>();

    private static Method findMethod(Class<?> cls, String name, Object[] args) {
        String key = cls.getName() + "#" + name + "#" + args.length;
        synchronized (sMethods) {
            Method m = sMethods.get(key);
            if (m != null && accepts(m, args)) return m;
        }
        for (Method m : cls.getMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length && accepts(m, args)) {
                m.setAccessible(true); // anonymous handler classes are not public
                synchronized (sMethods) {
                    sMethods.put(key, m);
                }
                return m;
            }
        }
        return null;
    }

    private static boolean accepts(Method m, Object[] args) {
        Class<?>[] types = m.getParameterTypes();
        for (int i = 0; i < types.length; i++) {
            Class<?> t = box(types[i]);
            if (args[i] == null) {
                if (types[i].isPrimitive()) return false;
            } else if (!t.isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> t) {
        if (!t.isPrimitive()) return t;
        if (t == boolean.class) return Boolean.class;
        if (t == int.class) return Integer.class;
        if (t == long.class) return Long.class;
        if (t == float.class) return Float.class;
        if (t == double.class) return Double.class;
        if (t == short.class) return Short.class;
        if (t == byte.class) return Byte.class;
        if (t == char.class) return Character.class;
        return t;
    }
}
