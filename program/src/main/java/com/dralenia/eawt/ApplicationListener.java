package com.dralenia.eawt;

/**
 * Apple events and their handlers.
 *
 */
public interface ApplicationListener {


    /**
     * User double-clicked to re-open the application
     *
     * @param event event
     */
    public void handleReOpenApplication(ApplicationEvent event);


    /**
     * Called when the user wants to quit the application
     *
     * @param event event
     */
    public void handleQuit(ApplicationEvent event);

    /**
     * Application has been asked to open a file. This event may be sent when the
     * application is opening or is already running.
     *
     * @param event event
     */
    public void handleOpenFile(ApplicationEvent event);

    /**
     * Application has been asked to open an URI. This event may be sent when the
     * application is opening or is already running.
     *
     * @param event event
     */
    public void handleOpenURI(ApplicationEvent event);

    /**
     * Application has been asked to print a file.
     *
     * @param event event
     */
    public void handlePrintFile(ApplicationEvent event);

    /**
     * Open the application
     * <ul>
     * <li> can show an about box
     * <li> or can do an initial file-open action
     * </ul>
     *
     * @param event event
     */
    public void handleOpenApplication(ApplicationEvent event);


    /**
    * Called when the user chooses Preferences from the
    * application menu (or the application equivalent)
    *
     * @param event event
     */
    public void handlePreferences(ApplicationEvent event);

    /**
     * Called when the user selects About in the application menu
     * (or the application equivalent). Handle appropriately by throwing up an
     * About window or ignore by leaving the method empty.
     *
     * @param event event
     */
    public void handleAbout(ApplicationEvent event);
}
