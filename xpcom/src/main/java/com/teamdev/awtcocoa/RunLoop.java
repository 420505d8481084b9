/*
 * Exposes one native call, runUntilDate, which takes no arguments and returns its Bool result.
 */
package com.teamdev.awtcocoa;

import com.jniwrapper.Bool;
import com.jniwrapper.Function;

public final class RunLoop {

    static {
        // Static blocks and field initializers run in textual order, so this lookup forces
        // NativeLibrary to load first; its result is thrown away.
        NativeLibrary.getInstance().getFunction("runUntilDate");
    }

    private static Function runUntilDateFunction = NativeLibrary.getInstance().getFunction("runUntilDate");

    public static boolean runLoopUntilDate() {
        Bool result = new Bool();
        runUntilDateFunction.invoke(result);
        return result.getValue();
    }

}
