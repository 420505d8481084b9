package com.dralenia.common.log;

/**
 * Flow tracing hooks; both methods currently do nothing.
 */
public class Flow {
    /**
     * Private, so Flow is used only through its static methods, which need no setup.
     */
    private Flow() {
    }

    /**
     * Writes a flow state for the given name.
     * 
     * @param name Flow name
     */
    public static void write(String name) {
    }

    /**
     * Writes a flow state for the given name with two parameters.
     * 
     * @param name Flow name
     * @param parameter1 Parameter 1
     * @param parameter2 Parameter 2
     */
    public static void write(String name, String parameter1, String parameter2) {
    }
}
