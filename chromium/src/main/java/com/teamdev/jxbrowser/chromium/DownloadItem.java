package com.teamdev.jxbrowser.chromium;

import com.teamdev.jxbrowser.chromium.events.DownloadListener;

import java.io.File;
import java.util.List;

/**
 * As soon as some of the URI were accepted by download acceptor
 * (it may be set through the {@code DownloadHandler}), the particular resource starts loading.
 * During this process, you can get corresponding {@code DownloadItem} instance
 * through the {@code DownloadListener}.
 * You can use this instance in turn to get more information about the related resource.
 * 
 * @see DownloadHandler
 */
public interface DownloadItem {
    
    /**
     * Adds the specified {@code DownloadListener} to receive {@code DownloadEvent}s
     * that occur in the item. This method has no effect if the same listener
     * was already registered.
     *
     * @param listener the specified {@code DownloadListener} to add
     */
    void addDownloadListener(DownloadListener listener);

    /**
     * Removes the specified {@code DownloadListener}. This method has no effect
     * if the listener was not registered in the first place.
     *
     * @param listener the specified {@code DownloadListener} to remove
     */
    void removeDownloadListener(DownloadListener listener);

    /**
     * @return a copy of the array of registered download listeners.
     */
    List<DownloadListener> getDownloadListeners();
    /**
     * @return an URL which points to downloading resource.
     */
    String getURL();

    /**
     * @return the browser that started the download.
     */
    Browser getBrowser();

    /**
     * @return {@code true} if the resource was loaded, {@code false} otherwise.
     */
    boolean isCompleted();

    /**
     * @return the resource mime-type as string.
     */
    String getMimeType();

    /**
     * @return the corresponding identifier to distinguish the resource
     * associated to this item among all resources of the host browser.
     */
    int getID();

    /**
     * @return the average rate given in bytes / sec for completed resource.
     * If the resource is still loading, it returns the current rate of speed.
     */
    long getCurrentSpeed();
    
    /**
     * @return the ratio of the loading resource size and the total resource size given in percents.
     */
    int getPercentComplete();
    
    /**
     * @return the total resource bytes of the file.
     */
    long getTotalBytes();
    
    /**
     * @return the number of downloaded bytes of the file.
     */
    long getReceivedBytes();
    
    /**
     * @return a location set that specifies where the file will be stored on disk.
     */
    File getDestinationFile();
    
    /**
     * Sets the file destination where to store resource on disk.
     * It can be also useful to change downloading directory.
     *
     * @param destinationFile a location of the resource downloading file on disk.
     */
    void setDestinationFile(File destinationFile);
}
