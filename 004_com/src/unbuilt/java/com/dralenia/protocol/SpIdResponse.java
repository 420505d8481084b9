/*
 * Reads the spId child from a reply element. A null or empty element, or one without spId, leaves
 * the value as it was.
 */
package com.dralenia.protocol;

import com.dralenia.soap.XmlElement;

public final class SpIdResponse
{
    private String spId;

    public final String getSpId()
    {
        return spId;
    }

    public final void readFrom(XmlElement element)
    {
        if (element == null) return;
        if (element.isEmpty()) return;

        if (element.getChildText("spId") != null)
            this.spId = element.getChildText("spId");
    }
}
