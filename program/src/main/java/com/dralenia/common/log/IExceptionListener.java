package com.dralenia.common.log;

/**
 * Default listener held by ExceptionListener. Pass a subclass to ExceptionListener.setImpl to
 * replace it. Nothing appears unless Log debug is enabled and a Log impl is set.
 */
public class IExceptionListener {
    /**
     * Logs the exception at debug level.
     * 
     * @param tr Exception
     */
    public void catchProcessException(Throwable tr) {
        Log.d("Caught exception", tr);
    }

    /**
     * Logs the exception at debug level.
     * 
     * @param msg Log tag
     * @param tr Exception
     */
    public void catchProcessException(String msg, Throwable tr) {
        // msg becomes the log tag, and the message text stays fixed.
        Log.d(msg, "Caught exception", tr);
    }

    /**
     * Logs the exception at debug level.
     * 
     * @param tr Exception
     */
    public void catchGeneralException(Throwable tr) {
        Log.d("General error", tr);
    }

    /**
     * Logs the exception at debug level.
     * 
     * @param msg Log tag
     * @param tr Exception
     */
    public void catchGeneralException(String msg, Throwable tr) {
        Log.d(msg, "General error", tr);
    }
}
