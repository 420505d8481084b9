/*
 * Answers every prompt request without showing anything and logs a warning built from the title
 * argument, except for the login request, which is not logged. Each method returns a fixed answer
 * (nothing, 0, false or null) and leaves any passed holder unchanged, so callers keep the values
 * they put in.
 */
package com.teamdev.xpcom.promptservice.impl;

import com.teamdev.xpcom.promptservice.PromptHandler;

import java.awt.Component;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Prompt handler for silent mode. It shows no dialogs: every request is ignored and answered
 * with a default choice, and all requests except the login request are logged as warnings.
 */
public class SilentPromptHandler implements PromptHandler {
  private static final Logger log = LoggerFactory.getLogger(SilentPromptHandler.class);

  public void alertRequested(Component parent, String title, String message) {
    log.warn("SILENT MODE: Alert dialog with \"" + title + "\" message ignored");
  }

  public int confirmationBoxRequested(Component parent, String title, String message, List<String> optionTexts,
                                      int defaultAction) {
    log.warn("SILENT MODE: Confirm dialog with \"" + title + "\" message ignored");
    // Zero is the first option. nsPromptService.confirmEx maps it back to the position of the
    // first button that was actually offered.
    return 0;
  }

  public boolean confirmationRequested(Component parent, String title, String message) {
    log.warn("SILENT MODE: Confirm dialog with \"" + title + "\" message ignored");
    return false;
  }

  public boolean loginRequested(Component parent, String title, String message, AtomicReference<String> userName,
                                AtomicReference<String> password, String checkText, AtomicBoolean savePassword) {
    // No warning is logged here. Because the user name, password and save flag are left untouched,
    // nsPromptService copies back the values it passed in.
    return false;
  }


  public boolean passwordRequested(Component parent, String title, String message, AtomicReference<String> password,
                                   String checkText, AtomicBoolean savePassword) {
    log.warn("SILENT MODE: Prompt password dialog with \"" + title + "\" message ignored");
    return false;
  }

  public boolean promptRequested(Component parent, String title, String message, AtomicReference<String> password) {
    log.warn("SILENT MODE: Prompt user name and password dialog with \"" + title + "\" message ignored");
    return false;
  }

  public String selectRequested(Component parent, String title, String message, Set<String> optionTexts) {
    log.warn("SILENT MODE: Select dialog with \"" + title + "\" message ignored");
    // A null answer makes nsPromptService.select return false.
    return null;
  }
}
