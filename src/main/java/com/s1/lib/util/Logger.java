package com.s1.lib.util;

/** The s1 log under its other name: LogUtil's levels. */
public final class Logger {

    private Logger() {
    }

    public static void debug(String tag, String msg) {
        LogUtil.debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        LogUtil.info(tag, msg);
    }

    public static void error(String tag, String msg) {
        LogUtil.error(tag, msg);
    }
}
