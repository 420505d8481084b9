/*
 * Holds a version string and a list of EncryptedObjectParameterType entries, written as one
 * repeated objectParameters child for each entry and read back into a new list.
 */
package com.dralenia.iface;

import com.dralenia.net.soap.SOAPElement;

import java.util.ArrayList;
import java.util.List;

public class ExtObjectType {

	protected String version;
	protected List<EncryptedObjectParameterType> objectParameters;

    public String getVersion() {
        return version;
    }

    public void setVersion(String value) {
        this.version = value;
    }

    /**
     * Creates the list on first use and returns the field itself; with no setter, callers add or
     * remove entries through this returned list.
     */
    public List<EncryptedObjectParameterType> getObjectParameters() {
        if (objectParameters == null) {
            objectParameters = new ArrayList<EncryptedObjectParameterType>();
        }
        return this.objectParameters;
    }

	public SOAPElement serialize(String xName) {
		SOAPElement element = new SOAPElement(xName);

		if (version != null)
			element.addChild(new SOAPElement("version", version));
		// Null entries in the list are skipped, so a round trip drops them and shortens the list,
		// and an empty list writes no children at all.
		if (objectParameters != null) {
			if (objectParameters != null)
			for (int i = 0; i < this.objectParameters.size(); i++)
				if (objectParameters.get(i) != null)
					element.addChild(objectParameters.get(i).serialize("objectParameters"));
		}

		return element;
	}

	public void deserialize(SOAPElement message) {

		if (message == null)
			return;
		if (message.isEmpty())
			return;
		if (message.getElementTextValue("version") != null)
			this.version = message.getElementTextValue("version");
		// When the lookup returns a list, any existing entries are discarded and replaced by one
		// new parameter object for each matching child, in the order returned. An empty result
		// yields an empty list rather than null.
		if (message.getAllElementsByTagName("objectParameters") != null) {
			this.objectParameters = new ArrayList<EncryptedObjectParameterType>();
			ArrayList<SOAPElement> elements_objectParameters = message.getAllElementsByTagName("objectParameters");
			for (SOAPElement x : elements_objectParameters) {
				EncryptedObjectParameterType tmp = new EncryptedObjectParameterType();
				tmp.deserialize(x);
				objectParameters.add(tmp);
			}
		}
	}
}
