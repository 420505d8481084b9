/*
 * Holds one status string and writes it as a status child under the tag passed to toElement. When
 * no status is set, the element has no children. DraleniaRequest writes it under errorMessage.
 */
package com.dralenia.protocol;

import com.dralenia.soap.XmlElement;

/**
 * Represents a StatusMessage in the DRALENIA protocol.
 */
public final class StatusMessage {

    private String status;

    public void setStatus(String status) {
        this.status = status;
    }

    public XmlElement toElement(String tagName) {
        XmlElement element = new XmlElement(tagName);
        if (status != null) {
            element.addChild(new XmlElement("status", status));
        }
        return element;
    }
}
