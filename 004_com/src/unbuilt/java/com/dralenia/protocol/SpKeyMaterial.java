/*
 * Parses a reply element into a status from statusSp, spId, uid bytes from uidSp, a public key
 * from sppuk, ephemeral bytes from eX, a second key from dhpuk2, signature bytes from sY and proof
 * bytes from schnorrE. It reads the same tags as SpExchangeResponse and adds the status, uid and
 * sppuk key. Fields are set only when their child is present, and a null or empty element leaves
 * the instance untouched.
 */
package com.dralenia.protocol;

import com.dralenia.soap.XmlElement;

public final class SpKeyMaterial
{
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

    /**
     * Read from the tag uidSp, not uid.
     */
    private byte[] uid;

    public final byte[] getUid()
    {
        return uid;
    }

    private KeyInfo spPublicKey;

    public final KeyInfo getSpPublicKey()
    {
        return spPublicKey;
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
            this.status = element.getChildText("statusSp");

        if (element.getChildText("spId") != null)
            this.spId = element.getChildText("spId");

        if (element.getChildBytes("uidSp") != null)
            this.uid = element.getChildBytes("uidSp");

        // Each key child is decoded into a new KeyInfo that replaces any key read earlier. sppuk
        // and dhpuk2 are separate tags feeding separate fields.
        if (element.findChild("sppuk") != null)
        {
            this.spPublicKey = new KeyInfo();
            this.spPublicKey.readFrom(element.findChild("sppuk"));
        }

        if (element.getChildBytes("eX") != null)
            this.ephemeralKey = element.getChildBytes("eX");

        if (element.findChild("dhpuk2") != null)
        {
            this.dhPublicKey = new KeyInfo();
            this.dhPublicKey.readFrom(element.findChild("dhpuk2"));
        }

        if (element.getChildBytes("sY") != null)
            this.signature = element.getChildBytes("sY");

        if (element.getChildBytes("schnorrE") != null)
            this.schnorrProof = element.getChildBytes("schnorrE");
    }
}
