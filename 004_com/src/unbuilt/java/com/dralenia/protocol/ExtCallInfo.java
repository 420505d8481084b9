/*
 * Reads three text children of a reply element, spId, exMethod and extObjectName, into
 * serviceProviderId, extMethodName and extObjectName. A null or empty element sets nothing, and
 * the values are exposed only through getters.
 */
package com.dralenia.protocol;

import com.dralenia.soap.XmlElement;

/**
 * Represents an ExtCallInfo response in the DRALENIA protocol.
 */
public final class ExtCallInfo {

    private String serviceProviderId;
    /**
     * Read from the exMethod tag, not from one named extMethodName.
     */
    private String extMethodName;
    private String extObjectName;

    public ExtCallInfo() {
    }

    public String getServiceProviderId() {
        return serviceProviderId;
    }

    public String getExtMethodName() {
        return extMethodName;
    }

    public String getExtObjectName() {
        return extObjectName;
    }

    public void fromElement(XmlElement element) {
        if (element == null) return;
        if (element.isEmpty()) return;

        if (element.getChildText("spId") != null) {
            this.serviceProviderId = element.getChildText("spId");
        }
        if (element.getChildText("exMethod") != null) {
            this.extMethodName = element.getChildText("exMethod");
        }
        if (element.getChildText("extObjectName") != null) {
            this.extObjectName = element.getChildText("extObjectName");
        }
    }
}
