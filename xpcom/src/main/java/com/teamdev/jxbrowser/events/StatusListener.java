package com.teamdev.jxbrowser.events;

/**
 * Receives what a browser reports about the page it shows: status message, load progress, title.
 */
public interface StatusListener {

    void statusChanged(StatusChangedEvent event);

    void progressChanged(ProgressChangedEvent event);

    void titleChanged(TitleChangedEvent event);
}
