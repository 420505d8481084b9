/*
 * Collects six command name strings as public constants so code can compare against shared values.
 */
package com.dralenia.env;

public class ServiceConstants {

    public static final String COMMAND_START = "start";
    public static final String COMMAND_STOP = "stop";
    public static final String COMMAND_ECHO = "echo";
    public static final String COMMAND_HELLO = "hello";
    public static final String COMMAND_HOMEAIM = "homeaim";
    public static final String COMMAND_FG = "fg";

}
