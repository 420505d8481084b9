package com.teamdev.jxbrowser.profile;

/**
 * The preferences of a profile.
 */
public interface Preferences {

    /**
     * Whether the browsers of the profile fill forms from saved data.
     */
    boolean isAutofillEnabled();

    void enableAutofill();

    void disableAutofill();
}
