/*
 * Three constants naming the choices for a user-agent override setting.
 */
package com.teamdev.jxbrowser.chromium.internal;

public enum UserAgentOverrideOption {

    UA_OVERRIDE_INHERIT,
    UA_OVERRIDE_FALSE,
    UA_OVERRIDE_TRUE;


}
