package com.dralenia.eawt;

/**
 * An event sent to handle Apple events sent by the Java Application.
 *
 */
public interface ApplicationEvent {

    /**
     * Set whether to handle the event, or pass it on.
     *
     * @param bHandled if true, event handled
     */
    public void setHandled(boolean bHandled);

    /**
     * Return any filename attached to this event.
     *
     * @return optional filename
     */
    public String getFilename();

    /**
     * Get payload.
     *
     * @return the payload
     */
    public Object getSource();

    /**
     * True if the Apple event was handled.
     *
     * @return status
     */
    public boolean isHandled();

    /**
     * String format of event and payload.
     *
     * @return the string
     */
    public String toString();
}
