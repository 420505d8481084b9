/*
 * Callback that receives an Observable and an arbitrary data object through update.
 */
package com.dralenia.tools;

public interface Observer {
	void update(Observable observable, Object data);
}
