/*
 * Holds an encoded public key and an encoded private key as byte arrays. Each setter passes the
 * incoming array through Arrays.clone before storing it, while each getter returns the stored
 * field directly.
 */
package com.dralenia.env;

import com.dralenia.tools.Arrays;

public class PeigEncodedKeyPair
{

    private byte[] encodedPublicKey;
    private byte[] encodedPrivateKey;

    public void setEncodedPrivateKey(byte[] encodedPrivateKey)
    {
        this.encodedPrivateKey = Arrays.clone(encodedPrivateKey);
    }

    public byte[] getEncodedPrivateKey()
    {
        return this.encodedPrivateKey;
    }

    public void setEncodedPublicKey(byte[] encodedPublicKey)
    {
        this.encodedPublicKey = Arrays.clone(encodedPublicKey);
    }

    public byte[] getEncodedPublicKey()
    {
        return this.encodedPublicKey;
    }
}
