/*
 * Implements PromptHandler without showing anything. Each request, except loginRequested, logs a
 * warning that includes the message and returns a fixed negative or empty answer. The value
 * holders passed in are never changed, so PromptServiceImpl copies the caller's original values
 * back unchanged.
 */
package com.teamdev.jxbrowser.impl.promptservice;

import com.jniwrapper.util.Logger;
import com.teamdev.xpcom.promptservice.PromptHandler;

import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Does nothing when any prompt request occurred.
 */
public class SilentPromptHandler implements PromptHandler {
  private static final Logger logger = Logger.getInstance(SilentPromptHandler.class);

  public void alertRequested(String message, String title) {
    logger.warn("SILENT MODE: Alert dialog with \"" + message + "\" message ignored");
  }

  public int confirmationBoxRequested(String message, String title, List buttons, int defaultButton) {
    logger.warn("SILENT MODE: Confirm dialog with \"" + message + "\" message ignored");
    // Index 0 picks the first listed button. Through PromptServiceImpl.confirmEx this becomes the
    // position of the first active button, not necessarily button 0.
    return 0;
  }

  public boolean confirmationRequested(String message, String title) {
    logger.warn("SILENT MODE: Confirm dialog with \"" + message + "\" message ignored");
    return false;
  }

  public boolean loginRequested(String message, String title, AtomicReference userName, AtomicReference password, String option, AtomicBoolean optionValue) {
    // The only request that returns without logging a warning.
    return false;
  }

  public boolean passwordRequested(String message, String title, AtomicReference password, String option, AtomicBoolean optionValue) {
    logger.warn("SILENT MODE: Prompt password dialog with \"" + message + "\" message ignored");
    return false;
  }

  public boolean promptRequested(String message, String title, AtomicReference value) {
    logger.warn("SILENT MODE: Prompt user name and password dialog with \"" + message + "\" message ignored");
    return false;
  }

  public String selectRequested(String message, String title, Set contentSet) {
    logger.warn("SILENT MODE: Select dialog with \"" + message + "\" message ignored");
    // A null answer makes PromptServiceImpl.select report index -1 and return false.
    return null;
  }
}
