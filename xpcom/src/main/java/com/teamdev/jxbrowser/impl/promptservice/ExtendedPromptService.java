package com.teamdev.jxbrowser.impl.promptservice;

import org.mozilla.interfaces.nsINonBlockingAlertService;
import org.mozilla.interfaces.nsIPromptService2;
import org.mozilla.interfaces.nsPIPromptService;

/**
 * Combines the prompt service interfaces implemented by the prompt services.
 */

public interface ExtendedPromptService extends nsINonBlockingAlertService,
  nsIPromptService2, nsPIPromptService {
}
