/*
 * Wraps a single spId in an element named by the caller; with no spId set, toElement returns that
 * element with no children.
 */
package com.dralenia.protocol;

import com.dralenia.soap.XmlElement;

public final class SpIdRequest
{
    private String spId;

    public final void setSpId(String spId)
    {
        this.spId = spId;
    }

    public final XmlElement toElement(String xmlName)
    {
        XmlElement ret = new XmlElement(xmlName);

        if (spId != null)
            ret.addChild(new XmlElement("spId", spId));

        return ret;
    }
}
