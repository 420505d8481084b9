package com.teamdev.jxbrowser.impl.download;

/**
 * Empty helper class instantiated when a download is added.
 */
final class DownloadHelper {}
