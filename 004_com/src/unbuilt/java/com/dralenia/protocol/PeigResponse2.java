/*
 * Holds the fields of a response and fills them from an XmlElement in readFrom, with plain getters
 * and setters for access. readFrom overwrites a field only when the matching child is present, so
 * values set earlier survive a partial response, and a null or empty element leaves the object
 * unchanged.
 */
package com.dralenia.protocol;

import com.dralenia.soap.XmlElement;

public final class PeigResponse2
  {
    private String returnStatus;
    private String statusSp;
    private String spId;
    private ExtObject extObject;
    private byte[] sYBytes;
    private String peigReturnName;

    public String getReturnStatus()
    {
        return this.returnStatus;
    }

    public void setReturnStatus(String value)
    {
        this.returnStatus = value;
    }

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

    public ExtObject getExtObject()
    {
        return this.extObject;
    }

    public void setExtObject(ExtObject value)
    {
        this.extObject = value;
    }

    public byte[] getSYBytes()
    {
        return this.sYBytes;
    }

    public void setSYBytes(byte[] value)
    {
        this.sYBytes = value;
    }

    public String getPeigReturnName()
    {
        return this.peigReturnName;
    }

    public void setPeigReturnName(String value)
    {
        this.peigReturnName = value;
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

        // A child whose text comes back null counts as absent, and the field keeps its previous
        // value.
        if (data.getChildText("returnStatus") != null)
        {
            this.returnStatus = data.getChildText("returnStatus");
        }
        if (data.getChildText("statusSp") != null)
        {
            this.statusSp = data.getChildText("statusSp");
        }
        if (data.getChildText("spId") != null)
        {
            this.spId = data.getChildText("spId");
        }

        // A present extObject child always yields a fresh ExtObject filled through fromHandle,
        // replacing any earlier instance instead of merging into it.
        if (data.findChild("extObject") != null)
        {
            this.extObject = new ExtObject();
            this.extObject.fromHandle(data.findChild("extObject"));
        }
        if (data.getChildBytes("sY") != null)
        {
            this.sYBytes = data.getChildBytes("sY");
        }
        if (data.getChildText("peigReturnName") != null)
        {
            this.peigReturnName = data.getChildText("peigReturnName");
        }
    }
  }
