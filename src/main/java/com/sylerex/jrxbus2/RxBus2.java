/*
 * Delivers events to registered objects by reflection. register collects each public method
 * annotated with Subscribe that takes exactly one parameter, post moves the event onto the main
 * thread, and dispatch calls every collected method whose parameter type accepts the event,
 * subclasses included. One lazily created instance holds the registry, guarded by that instance's
 * lock.
 */
package com.sylerex.jrxbus2;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * 事件总线
 * <br/>
 * 按 {@link Subscribe} 方法的参数类型分发事件，事件总在主线程送达。
 */
public class RxBus2 {
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partially built
     * instance.
     */
    private static volatile RxBus2 instance = null;

    /**
     * 已注册的对象及其接收方法，同一对象只保存一次
     */
    private final Map<Object, List<Method>> subscribers = new IdentityHashMap<>();
    /**
     * Bound to the main looper, so events posted from other threads run there in posting order.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private RxBus2() {
    }

    public static RxBus2 getInstance() {
        if (instance == null) {
            synchronized (RxBus2.class) {
                if (instance == null) {
                    instance = new RxBus2();
                }
            }
        }
        return instance;
    }

    /**
     * 注册对象的所有 public 的 {@link Subscribe} 方法（含继承的），重复注册无效
     */
    public synchronized void register(Object subscriber) {
        // Keys compare by identity, so equal but distinct objects register separately, and a
        // repeat register of the same object returns without rescanning.
        if (subscribers.containsKey(subscriber)) {
            return;
        }
        List<Method> methods = new ArrayList<>();
        for (Method method : subscriber.getClass().getMethods()) {
            // Annotated methods with zero or several parameters are skipped without any error.
            if (method.isAnnotationPresent(Subscribe.class) && method.getParameterTypes().length == 1) {
                // 非 public 类中的方法也能调用
                method.setAccessible(true);
                methods.add(method);
            }
        }
        // An object with no matching methods is still stored, with an empty list.
        subscribers.put(subscriber, methods);
    }

    public synchronized void unRegister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    /**
     * 发送事件：在主线程调用时立即送达，否则交给主线程送达
     */
    public void post(final Object event) {
        // On the main thread delivery is synchronous, so post returns after all subscribers have
        // run; from other threads it returns at once.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(event);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(event);
                }
            });
        }
    }

    private void dispatch(Object event) {
        List<Object> targets;
        synchronized (this) {
            // The keys are copied under the lock so subscribers can register or unregister during
            // delivery without breaking the loop; objects registered meanwhile receive only later
            // events.
            targets = new ArrayList<>(subscribers.keySet());
        }
        for (Object subscriber : targets) {
            List<Method> methods;
            synchronized (this) {
                // 分发过程中已被注销的对象不再接收
                methods = subscribers.get(subscriber);
            }
            if (methods == null) {
                continue;
            }
            for (Method method : methods) {
                // isInstance accepts subclasses, so a method taking Object gets every event, while
                // a null event matches no method and reaches no one.
                if (method.getParameterTypes()[0].isInstance(event)) {
                    invoke(subscriber, method, event);
                }
            }
        }
    }

    private void invoke(Object subscriber, Method method, Object event) {
        try {
            method.invoke(subscriber, event);
        } catch (InvocationTargetException e) {
            // The subscriber's own exception is rethrown inside a RuntimeException, which stops
            // delivery of this event to any remaining subscribers.
            throw new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
