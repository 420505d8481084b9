/*
 * Defines the backend that Log forwards to. Each of the seven levels v, vv, vvv, d, i, w and e has
 * a tagged and a tag-less form, each with and without a Throwable, for 28 abstract methods. Log
 * returns the int result unchanged when the level is enabled.
 */
package com.dralenia.common.log;

/**
 * The methods are protected, which still lets Log call them because it is in the same package; a
 * subclass in another package must override all of them.
 */
public abstract class ILog {
    protected abstract int v(String tag, String msg);

    protected abstract int v(String tag, String msg, Throwable tr);

    protected abstract int vv(String tag, String msg);

    protected abstract int vv(String tag, String msg, Throwable tr);

    protected abstract int vvv(String tag, String msg);

    protected abstract int vvv(String tag, String msg, Throwable tr);

    protected abstract int d(String tag, String msg);

    protected abstract int d(String tag, String msg, Throwable tr);

    protected abstract int i(String tag, String msg);

    protected abstract int i(String tag, String msg, Throwable tr);

    protected abstract int w(String tag, String msg);

    protected abstract int w(String tag, String msg, Throwable tr);

    protected abstract int e(String tag, String msg);

    protected abstract int e(String tag, String msg, Throwable tr);

    protected abstract int v(String msg);

    protected abstract int v(String msg, Throwable tr);

    protected abstract int vv(String msg);

    protected abstract int vv(String msg, Throwable tr);

    protected abstract int vvv(String msg);

    protected abstract int vvv(String msg, Throwable tr);

    protected abstract int d(String msg);

    protected abstract int d(String msg, Throwable tr);

    protected abstract int i(String msg);

    protected abstract int i(String msg, Throwable tr);

    protected abstract int w(String msg);

    protected abstract int w(String msg, Throwable tr);

    protected abstract int e(String msg);

    protected abstract int e(String msg, Throwable tr);
}
