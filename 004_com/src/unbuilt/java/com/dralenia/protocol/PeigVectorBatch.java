/*
 * Builds an outgoing element from a status, an extension object, a list of authentication vectors
 * and proof bytes. Callers set the single-value fields and add vectors to the list from
 * getAuthVectors, then call toElement. toElement writes statusPeig, extObject, one
 * authenticationVector per vector, and the proof under sZ.
 */
package com.dralenia.protocol;

import com.dralenia.soap.XmlElement;

import java.util.ArrayList;
import java.util.List;

public final class PeigVectorBatch
{
    private String status;

    public final void setStatusPeig(String value)
    {
        status = value;
    }

    private ExtObject extObject;

    public final void setExtObject(ExtObject value)
    {
        extObject = value;
    }

    private List<AuthenticationVector> authVectors;

    public final List<AuthenticationVector> getAuthVectors()
    {
        // The list is created lazily, so vectors can be appended before serialization without a
        // setter.
        if (authVectors == null) authVectors = new ArrayList<>();
        return authVectors;
    }

    private byte[] proof;

    public final void setProof(byte[] value)
    {
        proof = value;
    }

    public final XmlElement toElement(String xmlName)
    {
        XmlElement ret = new XmlElement(xmlName);

        if (status != null)
            ret.addChild(new XmlElement("statusPeig", status));

        if (extObject != null)
            ret.addChild(extObject.toHandle("extObject"));

        if (authVectors != null)
        {
            if (authVectors != null)
            {
                for (int i = 0; i < authVectors.size(); i++)
                {
                    // A null entry in the list is skipped rather than written as an empty child.
                    if (authVectors.get(i) != null)
                        ret.addChild(authVectors.get(i).toElement("authenticationVector"));
                }
            }
        }

        if (proof != null)
            ret.addChild(new XmlElement("sZ", proof));

        return ret;
    }
}
