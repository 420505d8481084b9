/*
 * Collects outgoing values through setters, then toElement turns them into one element. It adds a
 * child for each set field in a fixed order: statusPeig, uid, rs2, the key under dhpuk1, then
 * peigCommit. Null fields are left out entirely, so a fresh instance produces just an empty
 * element with the caller's name.
 */
package com.dralenia.protocol;

import com.dralenia.soap.XmlElement;

public final class PeigCommitRequest2
{
    private String statusPeig;

    public final void setStatusPeig(String value)
    {
        statusPeig = value;
    }

    private byte[] uid;

    public final void setUid(byte[] value)
    {
        uid = value;
    }

    private byte[] rs2;

    public final void setRs2(byte[] value)
    {
        rs2 = value;
    }

    private KeyInfo dhPublicKey;

    public final void setDhPublicKey(KeyInfo value)
    {
        dhPublicKey = value;
    }

    private byte[] peigCommit;

    public final void setPeigCommit(byte[] value)
    {
        peigCommit = value;
    }

    public final XmlElement toElement(String xmlName)
    {
        XmlElement ret = new XmlElement(xmlName);

        if (statusPeig != null)
            ret.addChild(new XmlElement("statusPeig", statusPeig));

        if (uid != null)
            ret.addChild(new XmlElement("uid", uid));

        if (rs2 != null)
            ret.addChild(new XmlElement("rs2", rs2));

        // The key builds its own child element through KeyInfo.toXml, named dhpuk1 here.
        if (dhPublicKey != null)
            ret.addChild(dhPublicKey.toXml("dhpuk1"));

        if (peigCommit != null)
            ret.addChild(new XmlElement("peigCommit", peigCommit));

        return ret;
    }
}
