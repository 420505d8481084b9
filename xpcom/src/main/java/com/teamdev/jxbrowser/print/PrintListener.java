package com.teamdev.jxbrowser.print;

/**
 * Told when the printing of a page starts, ends, or is cancelled.
 */
public interface PrintListener {
  void printStarted();

  void printFinished();

  void printCanceled();
}
