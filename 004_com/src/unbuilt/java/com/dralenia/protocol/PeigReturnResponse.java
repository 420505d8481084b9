/*
 * Reads a reply element into six read-only values: returnStatus, the status from statusSp, spId,
 * an extension object, signature bytes from sY, and peigReturnName. Each field is set only when
 * its child is present, so on a fresh instance a missing child leaves that field null. A null or
 * empty element is ignored.
 */
package com.dralenia.protocol;

import com.dralenia.soap.XmlElement;

public final class PeigReturnResponse
{
    private String returnStatus;

    public final String getReturnStatus()
    {
        return returnStatus;
    }

    private String status;

    public final String getStatus()
    {
        return status;
    }

    private String spId;

    public final String getSpId()
    {
        return spId;
    }

    private ExtObject extObject;

    public final ExtObject getExtObject()
    {
        return extObject;
    }

    private byte[] signature;

    public final byte[] getSignature()
    {
        return signature;
    }

    private String peigReturnName;

    public final String getPeigReturnName()
    {
        return peigReturnName;
    }

    public final void readFrom(XmlElement element)
    {
        if (element == null) return;
        if (element.isEmpty()) return;

        if (element.getChildText("returnStatus") != null)
            returnStatus = element.getChildText("returnStatus");

        // getStatus reports the statusSp child, not returnStatus; the two values come from
        // separate tags and can differ.
        if (element.getChildText("statusSp") != null)
            status = element.getChildText("statusSp");

        if (element.getChildText("spId") != null)
            spId = element.getChildText("spId");

        if (element.findChild("extObject") != null)
        {
            // A new ExtObject is built each time and filled by fromHandle from the extObject
            // child.
            extObject = new ExtObject();
            extObject.fromHandle(element.findChild("extObject"));
        }

        if (element.getChildBytes("sY") != null)
            signature = element.getChildBytes("sY");

        if (element.getChildText("peigReturnName") != null)
            peigReturnName = element.getChildText("peigReturnName");
    }
}
