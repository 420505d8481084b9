/*
 * A static front end that forwards each level call to the installed ILog backend only when that
 * level's switch is on and a backend is set; otherwise it returns 0 without doing anything. All
 * switches start false and the backend starts null, so nothing is written until setImpl and at
 * least one setter with true have both been called. The on/off checks and the forwarding share the
 * static fields below, so a change by any caller affects every later call from every thread.
 */
package com.dralenia.common.log;

/**
 * Library for creating the custom Log Listener. 
 * 
 */
public final class Log {
    /**
     * Level codes 2 to 6; T, VV and VVV use a separate range, 11 to 13.
     */
    public static final int VERBOSE = 2;
    public static final int DEBUG = 3;
    public static final int INFO = 4;
    public static final int WARN = 5;
    public static final int ERROR = 6;

    public static final int T = 11;
    public static final int VV = 12;
    public static final int VVV = 13;

    /**
     * Per-level switches, all false at class load, so every level stays off until its own setter
     * is called with true.
     */
    protected static boolean ERRORABLE = false;
    protected static boolean WARNINGABLE = false;
    protected static boolean INFOABLE = false;
    protected static boolean DEBUGABLE = false;
    protected static boolean VERBOSEABLE = false;
    protected static boolean VVABLE = false;
    protected static boolean VVVABLE = false;

    /**
     * The installed backend; while it is null every isX method returns false and every logging
     * call returns 0.
     */
    private static ILog iLogImpl = null;

    private Log() {
    }

    /**
     * Replaces the backend for all later calls; passing null turns every level off whatever the
     * switches say.
     */
    public static void setImpl(ILog impl) {
        iLogImpl = impl;
    }

    /**
     * Returns the simple class name: com.dralenia.common.log.Log gives "Log". A null clazz throws
     * NullPointerException.
     */
    public synchronized static String getLogTag(Class clazz) {
        return clazz.getSimpleName();
    }

    /**
     * True only when the debug switch is on and a backend is installed; for example setDebug(true)
     * with no setImpl still gives false.
     */
    public static boolean isDebugable() {
        return DEBUGABLE && iLogImpl != null;
    }

    public static boolean isVerboseable() {
        return VERBOSEABLE && iLogImpl != null;
    }

    public static boolean isInfoable() {
        return INFOABLE && iLogImpl != null;
    }

    public static boolean isWarningable() {
        return WARNINGABLE && iLogImpl != null;
    }

    public static boolean isErrorable() {
        return ERRORABLE && iLogImpl != null;
    }

    public static boolean isVVable() {
        return VVABLE && iLogImpl != null;
    }

    public static boolean isVVVable() {
        return VVVABLE && iLogImpl != null;
    }

    /**
     * Each setter changes only its own switch; no level implies another, so setDebug(true) leaves
     * info, warn and error off.
     */
    public static void setDebug(boolean state) {
        DEBUGABLE = state;
    }

    public static void setWarning(boolean state) {
        WARNINGABLE = state;
    }

    public static void setInfo(boolean state) {
        INFOABLE = state;
    }

    public static void setVerbose(boolean state) {
        VERBOSEABLE = state;
    }

    public static void setError(boolean state) {
        ERRORABLE = state;
    }

    public static void setVV(boolean state) {
        VVABLE = state;
    }

    public static void setVVV(boolean state) {
        VVVABLE = state;
    }

    /**
     * Every logging method follows this pattern: check the level, then forward to the backend and
     * return its result, or return 0 when the level is off.
     */
    public static int v(String tag, String msg) {
        if (isVerboseable()) {
            return iLogImpl.v(tag, msg);
        }
        return 0;
    }

    public static int v(String tag, String msg, Throwable tr) {
        if (isVerboseable()) {
            return iLogImpl.v(tag, msg, tr);
        }
        return 0;
    }

    /**
     * vv and vvv are gated by their own VV and VVV switches, not by the verbose switch, so
     * setVerbose(true) alone leaves them silent.
     */
    public static int vv(String tag, String msg) {
        if (isVVable()) {
            return iLogImpl.vv(tag, msg);
        }
        return 0;
    }

    public static int vv(String tag, String msg, Throwable tr) {
        if (isVVable()) {
            return iLogImpl.vv(tag, msg, tr);
        }
        return 0;
    }

    public static int vvv(String tag, String msg) {
        if (isVVVable()) {
            return iLogImpl.vvv(tag, msg);
        }
        return 0;
    }

    public static int vvv(String tag, String msg, Throwable tr) {
        if (isVVVable()) {
            return iLogImpl.vvv(tag, msg, tr);
        }
        return 0;
    }

    public static int d(String tag, String msg) {
        if (isDebugable()) {
            return iLogImpl.d(tag, msg);
        }
        return 0;
    }

    public static int d(String tag, String msg, Throwable tr) {
        if (isDebugable()) {
            return iLogImpl.d(tag, msg, tr);
        }
        return 0;
    }

    public static int i(String tag, String msg) {
        if (isInfoable()) {
            return iLogImpl.i(tag, msg);
        }
        return 0;
    }

    public static int i(String tag, String msg, Throwable tr) {
        if (isInfoable()) {
            return iLogImpl.i(tag, msg, tr);
        }
        return 0;
    }

    public static int w(String tag, String msg, Throwable tr) {
        if (isWarningable()) {
            return iLogImpl.w(tag, msg, tr);
        }
        return 0;
    }

    public static int w(String tag, String msg) {
        if (isWarningable()) {
            return iLogImpl.w(tag, msg);
        }
        return 0;
    }

    public static int e(String tag, String msg) {
        if (isErrorable()) {
            return iLogImpl.e(tag, msg);
        }
        return 0;
    }

    public static int e(String tag, String msg, Throwable tr) {
        if (isErrorable()) {
            return iLogImpl.e(tag, msg, tr);
        }
        return 0;
    }

    // Overloads without a tag

    public static int v(String msg) {
        // The tag-less overloads gate exactly like the tagged ones and forward to the ILog
        // overload that takes no tag.
        if (isVerboseable()) {
            return iLogImpl.v(msg);
        }
        return 0;
    }

    public static int v(String msg, Throwable tr) {
        if (isVerboseable()) {
            return iLogImpl.v(msg, tr);
        }
        return 0;
    }

    public static int vv(String msg) {
        if (isVVable()) {
            return iLogImpl.vv(msg);
        }
        return 0;
    }

    public static int vv(String msg, Throwable tr) {
        if (isVVable()) {
            return iLogImpl.vv(msg, tr);
        }
        return 0;
    }

    public static int vvv(String msg) {
        if (isVVVable()) {
            return iLogImpl.vvv(msg);
        }
        return 0;
    }

    public static int vvv(String msg, Throwable tr) {
        if (isVVVable()) {
            return iLogImpl.vvv(msg, tr);
        }
        return 0;
    }

    public static int d(String msg) {
        if (isDebugable()) {
            return iLogImpl.d(msg);
        }
        return 0;
    }

    public static int d(String msg, Throwable tr) {
        if (isDebugable()) {
            return iLogImpl.d(msg, tr);
        }
        return 0;
    }

    public static int i(String msg) {
        if (isInfoable()) {
            return iLogImpl.i(msg);
        }
        return 0;
    }

    public static int i(String msg, Throwable tr) {
        if (isInfoable()) {
            return iLogImpl.i(msg, tr);
        }
        return 0;
    }

    public static int w(String msg, Throwable tr) {
        if (isWarningable()) {
            return iLogImpl.w(msg, tr);
        }
        return 0;
    }

    public static int w(String msg) {
        if (isWarningable()) {
            return iLogImpl.w(msg);
        }
        return 0;
    }

    public static int e(String msg) {
        if (isErrorable()) {
            return iLogImpl.e(msg);
        }
        return 0;
    }

    public static int e(String msg, Throwable tr) {
        if (isErrorable()) {
            return iLogImpl.e(msg, tr);
        }
        return 0;
    }    
}
