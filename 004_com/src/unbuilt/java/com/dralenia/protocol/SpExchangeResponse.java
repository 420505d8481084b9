/*
 * Parses a reply element into spId, an extension object, ephemeral key bytes from eX, a public key
 * from dhpuk2, signature bytes from sY, and proof bytes from schnorrE. Each field is set only when
 * its child exists, and a null or empty element is skipped. All values are exposed through getters
 * only, so readFrom is the only way to fill them.
 */
package com.dralenia.protocol;

import com.dralenia.soap.XmlElement;

public final class SpExchangeResponse
{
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

    private byte[] ephemeralKey;

    public final byte[] getEphemeralKey()
    {
        return ephemeralKey;
    }

    private KeyInfo dhPublicKey;

    public final KeyInfo getDhPublicKey()
    {
        return dhPublicKey;
    }

    private byte[] signature;

    public final byte[] getSignature()
    {
        return signature;
    }

    private byte[] schnorrProof;

    public final byte[] getSchnorrProof()
    {
        return schnorrProof;
    }

    public final void readFrom(XmlElement element)
    {
        if (element == null) return;
        if (element.isEmpty()) return;

        if (element.getChildText("statusSp") != null)
            element.getChildText("statusSp");

        if (element.getChildText("spId") != null)
            this.spId = element.getChildText("spId");

        if (element.findChild("extObject") != null)
        {
            extObject = new ExtObject();
            extObject.fromHandle(element.findChild("extObject"));
        }

        // Byte children are fetched through getChildBytes, so turning the element text into bytes
        // happens inside XmlElement.
        if (element.getChildBytes("eX") != null)
            ephemeralKey = element.getChildBytes("eX");

        if (element.findChild("dhpuk2") != null)
        {
            // KeyInfo.readFrom decodes the nested dhpuk2 element into a fresh KeyInfo, which
            // replaces any key read earlier.
            dhPublicKey = new KeyInfo();
            dhPublicKey.readFrom(element.findChild("dhpuk2"));
        }

        if (element.getChildBytes("sY") != null)
            signature = element.getChildBytes("sY");

        if (element.getChildBytes("schnorrE") != null)
            schnorrProof = element.getChildBytes("schnorrE");
    }
}
