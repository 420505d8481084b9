package com.teamdev.xpcom.promptservice.impl;

import org.mozilla.interfaces.nsINonBlockingAlertService;
import org.mozilla.interfaces.nsIPromptService2;
import org.mozilla.interfaces.nsPIPromptService;

/**
 * The engine's prompt service as the embedder implements it: alerts, confirmations, prompts,
 * logins and selections, blocking or not.
 */
public interface PromptService extends nsINonBlockingAlertService, nsIPromptService2, nsPIPromptService {
}
