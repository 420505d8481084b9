package com.teamdev.jxbrowser.profile;

/**
 * A profile: the preferences and the stored data that browsers share.
 */
public interface Profile {

    /**
     * The name of the profile.
     */
    String name();

    /**
     * The preferences of the profile.
     */
    Preferences preferences();
}
