/*
 * Holds what is parsed from a reply element: an extension object, a list of authentication
 * vectors, and signature bytes from the sY child. readFrom fills each field only when its child is
 * present, so a field whose child is absent keeps its earlier value, or stays null on a new
 * instance. A null or empty element changes nothing.
 */
package com.dralenia.protocol;

import com.dralenia.soap.XmlElement;

import java.util.ArrayList;
import java.util.List;

public final class AuthVectorResponse
{
    private ExtObject extObject;

    public final ExtObject getExtObject()
    {
        return extObject;
    }

    private List<AuthenticationVector> authVectors;

    private byte[] signature;

    public final byte[] getSignature()
    {
        return signature;
    }

    public final void readFrom(XmlElement element)
    {
        if (element == null) return;
        if (element.isEmpty()) return;

        if (element.getChildText("statusSp") != null)
            element.getChildText("statusSp");

        if (element.findChild("extObject") != null)
        {
            extObject = new ExtObject();
            extObject.fromHandle(element.findChild("extObject"));
        }

        // Each pass builds a new list that replaces any earlier one. Every authenticationVector
        // child is decoded by fromElement and added in document order.
        if (element.findChildren("authenticationVector") != null)
        {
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
