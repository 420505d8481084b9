package com.dralenia.util;

/**
 * Base for all the utility classes. Protected constructor to prevent instancing
 */
public abstract class UtilityBase {

    /**
     * Protected, so only subclasses can call it.
     */
    protected UtilityBase() {
        super();
    }
}
