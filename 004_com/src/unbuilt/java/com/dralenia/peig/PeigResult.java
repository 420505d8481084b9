/*
 * Result of a dispatch: raw token and hash bytes with Base64 string views, a message, a growing
 * array of LabelPair items, and a BrowserAction status for the caller. PeigDispatcher creates
 * these, and most of its paths set only the status.
 */
package com.dralenia.peig;

import com.dralenia.base64.Base64Util;
import com.dralenia.error.InternalBindingException;
import com.dralenia.protocol.LabelPair;
import com.dralenia.operation.BrowserAction;

public final class PeigResult
{
  /**
   * Base64Util.encode renders this as text in getTokenString.
   */
  private byte[] tokenBytes;
  private byte[] hashBytes;
  private String message;
  /**
   * Stays null until the first addItem.
   */
  private LabelPair[] items;
  private BrowserAction status;

  public final byte[] getTokenBytes()
  {
    return this.tokenBytes;
  }

  public final String getTokenString()
  {
    return Base64Util.encode(this.tokenBytes);
  }

  public final void setTokenBytes(byte[] tokenBytes) {
    this.tokenBytes = tokenBytes;
  }

  public final byte[] getHashBytes() {
    return this.hashBytes;
  }

  public final String getHashString() {
    return Base64Util.encode(this.hashBytes);
  }

  public final void setHashBytes(byte[] hashBytes) {
    this.hashBytes = hashBytes;
  }

  public final String getMessage() {
    return this.message;
  }

  public final void setMessage(String message) {
    this.message = message;
  }

  /**
   * Grows the array by exactly one element per call and appends the item at the end.
   */
  public final void addItem(LabelPair item)
  {
    if (this.items == null)
    {
      // The first item creates a one-element array.
      this.items = new LabelPair[1];
      this.items[0] = item;

      return;
    }

    int howbig = this.items.length;
    try {
      // Each later call allocates length+1 and copies. For example, with 2 items a 3-slot array is
      // built, slots 0 and 1 are copied and the new item goes into slot 2.
      LabelPair[] better = new LabelPair[howbig + 1];
      for (int i = 0; i < howbig; i++)
      {
        better[i] = this.items[i];
      }

      better[howbig] = item;
      this.items = better;
    } catch (Exception e) {
      throw new InternalBindingException("PEIG Core - unsupported feature ");
    }
  }

  public final BrowserAction getStatus() {
    return this.status;
  }

  public final void setStatus(BrowserAction status) {
    this.status = status;
  }
}
