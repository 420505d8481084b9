package com.dralenia.env;

/**
 * Process-wide holder for the platform clock. getInstance returns null until setInstance has been
 * called.
 */
public abstract class PeigCoreSystemIO
{

    private static PeigCoreSystemIO peigCoreSystemIO;

    public static PeigCoreSystemIO getInstance()
    {
        return peigCoreSystemIO;
    }

    public static void setInstance(PeigCoreSystemIO systemIO)
    {
        peigCoreSystemIO = systemIO;
    }

    /**
     * Get the current time in milliseconds from epoch in UTC
     */
    public abstract long getUtcCurrentTimeMillis();

}
