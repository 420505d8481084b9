/*
 * Assembles an outgoing request from a status, uid bytes, an extension object, authentication
 * vectors and proof bytes. toElement writes them in that order as statusPeig, uid, extObject,
 * authenticationVector children and sZ. Any null field is omitted, and vectors are supplied by
 * adding to the list that getAuthVectors returns before toElement runs.
 */
package com.dralenia.protocol;

import com.dralenia.soap.XmlElement;

import java.util.ArrayList;
import java.util.List;

public final class PeigVectorRequest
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

    private ExtObject extObject;

    public final void setExtObject(ExtObject value)
    {
        extObject = value;
    }

    private List<AuthenticationVector> authVectors;

    public final List<AuthenticationVector> getAuthVectors()
    {
        // Created only on demand, so if this getter is never called, toElement writes no vectors
        // at all.
        if (authVectors == null) authVectors = new ArrayList<>();
        return authVectors;
    }

    private byte[] peigProof;

    public final void setPeigProof(byte[] value)
    {
        peigProof = value;
    }

    public final XmlElement toElement(String xmlName)
    {
        XmlElement ret = new XmlElement(xmlName);

        if (statusPeig != null)
            ret.addChild(new XmlElement("statusPeig", statusPeig));

        if (uid != null)
            ret.addChild(new XmlElement("uid", uid));

        if (extObject != null)
            ret.addChild(extObject.toHandle("extObject"));

        if (authVectors != null)
        {
            if (authVectors != null)
            {
                for (int i = 0; i < authVectors.size(); i++)
                {
                    // A null slot is skipped, so a list of [v1, null, v2] yields two
                    // authenticationVector children.
                    if (authVectors.get(i) != null)
                        ret.addChild(authVectors.get(i).toElement("authenticationVector"));
                }
            }
        }

        if (peigProof != null)
            ret.addChild(new XmlElement("sZ", peigProof));

        return ret;
    }
}
