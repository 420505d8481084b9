package com.dralenia.common.log;

/**
 * Library for creating the custom Exception Listener. 
 * 
 */
public final class ExceptionListener {
    /**
     * Starts with the default listener, so the catch methods work without setImpl and only log at
     * debug level through Log.
     */
    private static IExceptionListener iExceptionListenerImpl = new IExceptionListener();

    private ExceptionListener() {
    }

    /**
     * The impl must not be null, because every catch method calls it without a check.
     */
    public static void setImpl(IExceptionListener impl) {
        iExceptionListenerImpl = impl;
    }

    /**
     * Passes a process exception to the current listener implementation.
     * 
     * @param tr Exception
     */
    public static void catchProcessException(Throwable tr) {
        iExceptionListenerImpl.catchProcessException(tr);
    }

    /**
     * Passes a process exception to the current listener implementation.
     * 
     * @param msg Log tag
     * @param tr Exception
     */
    public static void catchProcessException(String msg, Throwable tr) {
        iExceptionListenerImpl.catchProcessException(msg, tr);
    }

    /**
     * Passes a general exception to the current listener implementation.
     * 
     * @param tr Exception
     */
    public static void catchGeneralException(Throwable tr) {
        iExceptionListenerImpl.catchGeneralException(tr);
    }

    /**
     * Passes a general exception to the current listener implementation.
     * 
     * @param msg Log tag
     * @param tr Exception
     */
    public static void catchGeneralException(String msg, Throwable tr) {
        iExceptionListenerImpl.catchGeneralException(msg, tr);
    }
}
