/*
 * Maps a section with no content to a SOAPElement named by the caller; deserialize reads nothing
 * from the message.
 */
package com.dralenia.iface;

import com.dralenia.net.soap.SOAPElement;

public class EmptyType {

	public SOAPElement serialize(String xName) {
		SOAPElement element = new SOAPElement(xName);

		return element;
	}

	public void deserialize(SOAPElement message) {

		if (message == null)
			return;
		if (message.isEmpty())
			return;
	}
}
