package com.dralenia.Gui;

/**
 * Callback handler
 */
public interface CallbackHandler {

    /**
     * Handles finish operation with result.
     * @param result Operation result
     */
	void handleFinish(String result);
}
