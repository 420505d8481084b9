/*
 * Loads a session record from an XmlElement: status and ID strings, the uidSp, eX, sY and schnorrE
 * byte arrays, two KeyInfo keys and an ExtObject. readFrom copies a child only when it is present,
 * so a partial element updates just those fields, and null or empty input changes nothing. Setters
 * store the given arrays and keys by reference, so a caller changing an array after passing it
 * also changes the stored one.
 */
package com.dralenia.protocol;

import com.dralenia.soap.XmlElement;

public final class SpSessionData
  {
    private String statusSp;
    private String spId;
    private byte[] uidSp;
    private KeyInfo sppPublicKey;
    private byte[] eXBytes;
    private KeyInfo dhPublicKey2;
    private ExtObject extObject;
    private byte[] sYBytes;
    private byte[] schnorrE;

    public String getStatusSp()
    {
        return this.statusSp;
    }

    public void setStatusSp(String value)
    {
        this.statusSp = value;
    }

    public String getSpId()
    {
        return this.spId;
    }

    public void setSpId(String value)
    {
        this.spId = value;
    }

    public byte[] getUidSp()
    {
        return this.uidSp;
    }

    public void setUidSp(byte[] value)
    {
        this.uidSp = value;
    }

    public KeyInfo getSppPublicKey()
    {
        return this.sppPublicKey;
    }

    public void setSppPublicKey(KeyInfo value)
    {
        this.sppPublicKey = value;
    }

    public byte[] getEXBytes()
    {
        return this.eXBytes;
    }

    public void setEXBytes(byte[] value)
    {
        this.eXBytes = value;
    }

    public KeyInfo getDhPublicKey2()
    {
        return this.dhPublicKey2;
    }

    public void setDhPublicKey2(KeyInfo value)
    {
        this.dhPublicKey2 = value;
    }

    /**
     * The class has no setter for extObject, so it is assigned only through readFrom.
     */
    public ExtObject getExtObject()
    {
        return this.extObject;
    }

    public byte[] getSYBytes()
    {
        return this.sYBytes;
    }

    public void setSYBytes(byte[] value)
    {
        this.sYBytes = value;
    }

    public byte[] getSchnorrE()
    {
        return this.schnorrE;
    }

    public void setSchnorrE(byte[] value)
    {
        this.schnorrE = value;
    }

    public void readFrom(XmlElement data)
    {
        if (data == null)
        {
            return;
        }

        if (data.isEmpty())
        {
            return;
        }
        if (data.getChildText("statusSp") != null)
        {
            this.statusSp = data.getChildText("statusSp");
        }
        if (data.getChildText("spId") != null)
        {
            this.spId = data.getChildText("spId");
        }
        if (data.getChildBytes("uidSp") != null)
        {
            this.uidSp = data.getChildBytes("uidSp");
        }
        // Keys are read from children named "sppuk" and "dhpuk2"; each present child produces a
        // new KeyInfo filled by its own readFrom, replacing any earlier key.
        if (data.findChild("sppuk") != null)
        {
            this.sppPublicKey = new KeyInfo();
            this.sppPublicKey.readFrom(data.findChild("sppuk"));
        }
        if (data.getChildBytes("eX") != null)
        {
            this.eXBytes = data.getChildBytes("eX");
        }
        if (data.findChild("dhpuk2") != null)
        {
            this.dhPublicKey2 = new KeyInfo();
            this.dhPublicKey2.readFrom(data.findChild("dhpuk2"));
        }
        if (data.findChild("extObject") != null)
        {
            this.extObject = new ExtObject();
            this.extObject.fromHandle(data.findChild("extObject"));
        }
        if (data.getChildBytes("sY") != null)
        {
            this.sYBytes = data.getChildBytes("sY");
        }
        if (data.getChildBytes("schnorrE") != null)
        {
            this.schnorrE = data.getChildBytes("schnorrE");
        }
    }
  }
