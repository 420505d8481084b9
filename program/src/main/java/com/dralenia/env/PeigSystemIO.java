/*
 * Supplies the UTC clock from System.currentTimeMillis through a final method.
 */
package com.dralenia.env;

public class PeigSystemIO extends PeigCoreSystemIO
{

    @Override
    public final long getUtcCurrentTimeMillis()
    {
        return System.currentTimeMillis();
    }
}
