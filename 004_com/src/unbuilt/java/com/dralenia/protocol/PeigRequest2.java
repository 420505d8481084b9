/*
 * Gathers the fields of an outgoing request (a status string, an ExtObject, a list of
 * authentication vectors and the sZ bytes) through setters, then turns them into an XmlElement
 * tree in buildRequest. Fields left null are left out of the output rather than written as empty
 * elements.
 */
package com.dralenia.protocol;

import com.dralenia.soap.XmlElement;

import java.util.ArrayList;
import java.util.List;

public final class PeigRequest2
  {
    private String statusPeig;
    private ExtObject extObject;
    private List<AuthenticationVector> authenticationVectors;
    private byte[] sZBytes;

    public void setStatusPeig(String value)
    {
        this.statusPeig = value;
    }

    public void setExtObject(ExtObject value)
    {
        this.extObject = value;
    }

    /**
     * Creates the list on first use so callers can add vectors straight to the returned list,
     * which is the same list buildRequest later reads.
     */
    public List<AuthenticationVector> getAuthenticationVectors()
    {
        if (this.authenticationVectors == null)
        {
            this.authenticationVectors = new ArrayList<AuthenticationVector>();
        }

        return this.authenticationVectors;
    }

    public void setSZBytes(byte[] value)
    {
        this.sZBytes = value;
    }

    public XmlElement buildRequest(String xmlElementName)
    {
        XmlElement result = new XmlElement(xmlElementName);
        if (this.statusPeig != null)
        {
            result.addChild(new XmlElement("statusPeig", this.statusPeig));
        }

        if (this.extObject != null)
        {
            result.addChild(this.extObject.toHandle("extObject"));
        }

        if ((this.authenticationVectors != null) && (this.authenticationVectors != null))
        {
            for (int i = 0; i < this.authenticationVectors.size(); i++)
            {
                if (this.authenticationVectors.get(i) != null)
                {
                    // Each non-null vector becomes its own "authenticationVector" child in list
                    // order; null entries are skipped, so the child count can be lower than the
                    // list size.
                    result.addChild(this.authenticationVectors.get(i).toElement("authenticationVector"));
                }
            }
        }

        if (this.sZBytes != null)
        {
            result.addChild(new XmlElement("sZ", this.sZBytes));
        }

        return result;
    }
  }
