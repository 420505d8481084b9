package com.teamdev.jxbrowser.gecko.download;

import java.io.File;
import java.net.URL;
import java.util.Set;

import org.mozilla.interfaces.nsIURI;

/**
 * Starts, pauses, resumes and lists downloads. The URL overload only suggests a file name and
 * returns nothing. The nsIURI overload takes the final target and temporary location and returns a
 * handle to the registered download. Pause and resume take items obtained from this manager.
 */
public interface DownloadManager {
  /**
   * Downloads a remote resource and saves it in the persistent storage.
   *
   * @param downloadUrl the url representing remote resource to be downloaded and saved
   * @param saveFileName the file name suggested for the downloaded resource
   */
  void addDownload(URL downloadUrl, String saveFileName);

  /**
   * Downloads a remote resource and saves it in the persistent storage. Information about
   * operation may be retrieved by the DownloadItem instance. Also it provides
   * access to the internal platform-dependent representation of the object.
   *
   * @param downloadUrl    url representing the remote resource to be downloaded and saved
   * @param saveLocation   file to save the downloaded resource to
   * @param tempSaveFolder location for saving the temporary files
   * @return the DownloadItem instance containing the information specifying the associated
   * download transaction
   */
  DownloadItem addDownload(nsIURI downloadUrl, File saveLocation, File tempSaveFolder);

  /**
   * Pauses active download.
   *
   * @param downloadItem download item to pause
   */
  void pauseDownload(DownloadItem downloadItem);

  /**
   * Resumes paused downloads.
   *
   * @param downloadItem download item to resume
   */
  void resumeDownload(DownloadItem downloadItem);

  /**
   * Returns the downloads currently active.
   *
   * @return the Set of DownloadItems representing the active downloads ongoing
   */
  Set<DownloadItem> getActiveDownloads();

  /**
   * Shows the window that displays information about currently active downloads.
   */
  void showDownloadWindow();
}
