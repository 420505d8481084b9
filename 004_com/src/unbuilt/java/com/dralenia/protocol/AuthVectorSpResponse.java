/*
 * Parses a reply element into a status string from statusSp, an extension object, a list of
 * authentication vectors, and signature bytes from sY. readFrom sets each field only when the
 * matching child exists, so an absent child leaves the previous value in place. A null or empty
 * element is ignored.
 */
package com.dralenia.protocol;

import com.dralenia.soap.XmlElement;

import java.util.ArrayList;
import java.util.List;

public final class AuthVectorSpResponse
{
    private String status;

    public final String getStatus()
    {
        return status;
    }

    private ExtObject extObject;

    public final ExtObject getExtObject()
    {
        return extObject;
    }

    private List<AuthenticationVector> authVectors;

    public final List<AuthenticationVector> getAuthVectors()
    {
        // Creates an empty list on first use when readFrom found no vectors. Callers therefore
        // never receive null and can add to the returned list directly.
        if (authVectors == null) authVectors = new ArrayList<>();
        return authVectors;
    }

    private byte[] signature;

    public final byte[] getSignature()
    {
        return signature;
    }

    public final void setSignature(byte[] value)
    {
        signature = value;
    }

    public final void readFrom(XmlElement element)
    {
        if (element == null) return;
        if (element.isEmpty()) return;

        if (element.getChildText("statusSp") != null)
            status = element.getChildText("statusSp");

        if (element.findChild("extObject") != null)
        {
            extObject = new ExtObject();
            extObject.fromHandle(element.findChild("extObject"));
        }

        if (element.findChildren("authenticationVector") != null)
        {
            // Any earlier list is replaced, not merged, so after a second readFrom only the
            // vectors from the new element remain.
            authVectors = new ArrayList<>();
            for (XmlElement authVectorE : element.findChildren("authenticationVector"))
            {
                AuthenticationVector authVE = new AuthenticationVector();
                authVE.fromElement(authVectorE);
                authVectors.add(authVE);
            }
        }

        if (element.getChildBytes("sY") != null)
            signature = element.getChildBytes("sY");
    }
}
