/*
 * Carries a KeyAgreement together with secret bytes between steps of a key exchange. The setters
 * are public but the getters are package-private, so only code in this package reads the values
 * back. Secret bytes pass through ByteUtils.copyBytes; the agreement is kept as given.
 */
package com.dralenia.peig;

import com.dralenia.util2.ByteUtils;

import javax.crypto.KeyAgreement;

public final class KeyExchangeState
{
  private byte[] secretBytes;
  private KeyAgreement keyAgreement;
  
  final byte[] getSecretBytes()
  {
    return secretBytes;
  }
  
  public final void setSecretBytes(byte[] bytes)
  {
    secretBytes = ByteUtils.copyBytes(bytes);
  }
  
  final KeyAgreement getKeyAgreement()
  {
    return keyAgreement;
  }
  
  public final void setKeyAgreement(KeyAgreement agreement)
  {
    keyAgreement = agreement;
  }
}
