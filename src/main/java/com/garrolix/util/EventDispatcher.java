package com.garrolix.util;

/**
 * Calls the public no-argument method named method of className on target (click maps of the menus).
 */
public class EventDispatcher {
    public static void dispatch(Object target, String className, String method) throws Exception {
        Class.forName(className).getMethod(method).invoke(target);
    }
}
