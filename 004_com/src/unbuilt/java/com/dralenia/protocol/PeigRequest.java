/*
 * Builds an outgoing request element from values the caller sets: a status string, user id bytes,
 * sessionKey2 bytes, a KeyInfo, an input-type string and peigCommit bytes. toElement writes them
 * as statusPeig, uid, rs2, dhpuk1, peigInputType and peigCommit, in that order, leaving out nulls.
 * The class has setters only, so its state is read back solely through the element it produces.
 */
package com.dralenia.protocol;

import com.dralenia.soap.XmlElement;

/**
 * Represents a PeigRequest request in the DRALENIA protocol.
 */
public final class PeigRequest {

    private String peigStatus;
    private byte[] userId;
    private byte[] sessionKey2;
    private KeyInfo dhPublicKey;
    private String peigInputType;
    private byte[] peigCommit;

    public PeigRequest() {
    }

    public void setPeigStatus(String peigStatus) {
        this.peigStatus = peigStatus;
    }

    public void setUserId(byte[] userId) {
        this.userId = userId;
    }

    public void setSessionKey2(byte[] sessionKey2) {
        this.sessionKey2 = sessionKey2;
    }

    public void setDhPublicKey(KeyInfo dhPublicKey) {
        this.dhPublicKey = dhPublicKey;
    }

    public void setPeigInputType(String peigInputType) {
        this.peigInputType = peigInputType;
    }

    public void setPeigCommit(byte[] peigCommit) {
        this.peigCommit = peigCommit;
    }

    public XmlElement toElement(String tagName) {
        XmlElement element = new XmlElement(tagName);
        if (peigStatus != null) {
            element.addChild(new XmlElement("statusPeig", peigStatus));
        }
        if (userId != null) {
            element.addChild(new XmlElement("uid", userId));
        }
        // sessionKey2 is written under the rs2 tag.
        if (sessionKey2 != null) {
            element.addChild(new XmlElement("rs2", sessionKey2));
        }
        if (dhPublicKey != null) {
            // The key is written under dhpuk1, while the replies parsed by BindingResponse and
            // ExtObjectResponse carry theirs under dhpuk2.
            element.addChild(dhPublicKey.toXml("dhpuk1"));
        }
        if (peigInputType != null) {
            element.addChild(new XmlElement("peigInputType", peigInputType));
        }
        if (peigCommit != null) {
            element.addChild(new XmlElement("peigCommit", peigCommit));
        }
        return element;
    }
}
