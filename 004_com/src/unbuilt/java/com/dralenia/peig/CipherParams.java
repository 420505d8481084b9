/*
 * Holds the IV, salt and MAC byte arrays for one cipher operation, each null until set. Setters
 * pass their input through ByteUtils.copyBytes before storing it. Getters return the stored field
 * itself.
 */
package com.dralenia.peig;

import com.dralenia.util2.ByteUtils;

public final class CipherParams
{
  private byte[] ivBytes = null;
  private byte[] saltBytes = null;
  private byte[] macBytes = null;
  
  public final void setIvBytes(byte[] bytes)
  {
    ivBytes = ByteUtils.copyBytes(bytes);
  }
  
  public final byte[] getIvBytes()
  {
    return ivBytes;
  }
  
  public final void setMacBytes(byte[] bytes)
  {
    macBytes = ByteUtils.copyBytes(bytes);
  }
  
  public final byte[] getMacBytes()
  {
    return macBytes;
  }
  
  public final void setSaltBytes(byte[] bytes)
  {
    saltBytes = ByteUtils.copyBytes(bytes);
  }
  
  public final byte[] getSaltBytes()
  {
    return saltBytes;
  }
}
