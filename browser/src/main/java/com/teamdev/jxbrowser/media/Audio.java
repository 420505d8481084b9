package com.teamdev.jxbrowser.media;

/**
 * The sound of a browser: mutes or unmutes it.
 */
public interface Audio {

    /**
     * Mutes the sound of the browser.
     */
    void mute();

    /**
     * Unmutes the sound of the browser.
     */
    void unmute();

    /**
     * Whether the sound of the browser is muted.
     */
    boolean isMuted();
}
