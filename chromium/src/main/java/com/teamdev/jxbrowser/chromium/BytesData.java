/*
 * Wraps raw bytes as upload data of type BYTES. The array is stored and returned by reference, and
 * the String constructor encodes with the platform default charset.
 */
package com.teamdev.jxbrowser.chromium;

public class BytesData
  implements UploadData
{
  private byte[] bytes;

  public BytesData(String data)
  {
    this(data.getBytes());
  }

  public BytesData(byte[] bytes)
  {
    this.bytes = bytes;
  }

  public byte[] getData() {
    return this.bytes;
  }

  public void setData(byte[] bytes) {
    this.bytes = bytes;
  }

  public UploadDataType getType() {
    return UploadDataType.BYTES;
  }
}
