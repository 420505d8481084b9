/*
 * Holds secret bytes and peer bytes, each passed through ByteUtils.copyBytes when set. Like
 * KeyExchangeState, it has public setters and package-private getters.
 */
package com.dralenia.peig;

import com.dralenia.util2.ByteUtils;

public final class KeyMaterial2
{
  private byte[] secretBytes;
  private byte[] peerBytes;
  
  final byte[] getSecretBytes()
  {
    return secretBytes;
  }
  
  public final void setSecretBytes(byte[] bytes)
  {
    secretBytes = ByteUtils.copyBytes(bytes);
  }
  
  final byte[] getPeerBytes()
  {
    return peerBytes;
  }
  
  public final void setPeerBytes(byte[] bytes)
  {
    peerBytes = ByteUtils.copyBytes(bytes);
  }
}
