/*
 * One interface that gathers the three Mozilla prompt-service interfaces so PromptServiceImpl can
 * implement them together.
 */
package com.teamdev.jxbrowser.impl.promptservice;

import org.mozilla.interfaces.nsINonBlockingAlertService;
import org.mozilla.interfaces.nsIPromptService2;
import org.mozilla.interfaces.nsPIPromptService;

public interface PromptService extends nsINonBlockingAlertService, nsIPromptService2, nsPIPromptService {}
