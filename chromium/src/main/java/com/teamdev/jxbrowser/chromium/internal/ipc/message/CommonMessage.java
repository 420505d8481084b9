/*
 * Frames a message as a 12-byte header of type, uid and body size, and supplies big-endian put/get
 * helpers that subclasses use for their bodies. getSize adds getHeaderSize to getDataSize, which
 * is zero here and grows in subclasses. serialize writes only the header and deserialize recovers
 * only the uid. The get overloads read at the buffer's current position, so they must run in the
 * same order as the matching puts.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc.message;

import java.awt.Rectangle;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public class CommonMessage implements Message {

  private int uid;

  protected CommonMessage(int uid) {
    this.uid = uid;
  }

  public int getUID() {
    return this.uid;
  }

  public int getSize() {
    return getHeaderSize() + getDataSize();
  }

  protected int getHeaderSize() {
    int size = 0;
    size += 4; // type
    size += 4; // uid
    size += 4; // dataSize
    return size;
  }

  protected int getDataSize() {
    int size = 0;
    return size;
  }


  protected void put(ByteBuffer buffer, long val) {
    buffer.putLong(val);
  }

  protected void put(ByteBuffer buffer, char val) {
    buffer.putChar(val);
  }

  /**
   * The second argument only selects the overload; its value has no effect on what is returned,
   * here or in the other get methods.
   */
  protected long get(ByteBuffer buffer, long val) {
    return buffer.getLong();
  }

  protected void put(ByteBuffer buffer, int val) {
    buffer.putInt(val);
  }

  protected void put(ByteBuffer buffer, double val) {
    buffer.putDouble(val);
  }

  protected double get(ByteBuffer buffer, double val) {
    return buffer.getDouble();
  }

  protected char get(ByteBuffer buffer, char val) {
    return buffer.getChar();
  }

  protected int get(ByteBuffer buffer, int val) {
    return buffer.getInt();
  }

  /**
   * Encodes to UTF-8, writes the byte count as an int, then the bytes one by one; "é" costs 4 + 2
   * = 6 bytes and null costs just the 4-byte zero.
   */
  protected void put(ByteBuffer buffer, String val) {
    put(buffer, val != null ? val.getBytes(Charset.forName("UTF-8")).length : 0);
    if (val != null) {
      for (byte b : val.getBytes(Charset.forName("UTF-8"))) {
        put(buffer, b);
      }
    }
  }

  /**
   * Length 0 yields an empty string, so a null that was put comes back as ""; a negative length or
   * one past the remaining bytes throws before any array is allocated.
   */
  protected String get(ByteBuffer buffer, String val) {
    int length = buffer.getInt();
    if (length < 0)
      throw new IllegalArgumentException("Invalid string length: " + length);
    if (length > buffer.remaining())
      throw new BufferUnderflowException();
    byte[] data = new byte[length];
    for (int i = 0; i < length; ++i)
      data[i] = get(buffer, data[i]);
    return new String(data, Charset.forName("UTF-8"));
  }

  /**
   * Like a string: a 4-byte length, then the bytes; null is sent as length 0.
   */
  protected void put(ByteBuffer buffer, byte[] val) {
    put(buffer, val != null ? val.length : 0);
    if (val != null) {
      buffer.put(val);
    }
  }

  /**
   * Mirrors the string reader, so a null array that was put comes back as an empty array.
   */
  protected byte[] get(ByteBuffer buffer, byte[] val) {
    int length = buffer.getInt();
    if (length < 0)
      throw new IllegalArgumentException("Invalid data length: " + length);
    if (length > buffer.remaining())
      throw new BufferUnderflowException();
    byte[] data = new byte[length];
    buffer.get(data);
    return data;
  }

  protected void put(ByteBuffer buffer, byte val) {
    buffer.put(val);
  }

  protected byte get(ByteBuffer buffer, byte val) {
    return buffer.get();
  }

  protected void put(ByteBuffer buffer, boolean val) {
    buffer.put(val ? (byte) 1 : (byte) 0);
  }

  /**
   * Only the byte 1 decodes as true; 0 and every other byte decode as false.
   */
  protected boolean get(ByteBuffer buffer, boolean val) {
    return get(buffer, val ? (byte) 1 : (byte) 0) == 1 ? true : false;
  }

  /**
   * Writes x, y, width and height as four ints, 16 bytes; a null rectangle throws
   * NullPointerException.
   */
  protected void put(ByteBuffer buffer, Rectangle val) {
    put(buffer, val.x);
    put(buffer, val.y);
    put(buffer, val.width);
    put(buffer, val.height);
  }

  protected Rectangle get(ByteBuffer buffer, Rectangle val) {
    Rectangle rectangle = new Rectangle();
    rectangle.x = get(buffer, rectangle.x);
    rectangle.y = get(buffer, rectangle.y);
    rectangle.width = get(buffer, rectangle.width);
    rectangle.height = get(buffer, rectangle.height);
    return rectangle;
  }

  /**
   * Requires data to hold at least getSize bytes and fills only the first 12, leaving the body to
   * subclasses.
   */
  public void serialize(byte[] data) {
    if (data.length < getSize())
      throw new IllegalArgumentException("The data.length() must be less than this.getSize();");
    ByteBuffer buffer = ByteBuffer.wrap(data, 0, getHeaderSize());
    put(buffer, getType().getValue());
    put(buffer, getUID());
    put(buffer, getDataSize());
  }

  /**
   * Reads just the uid from bytes 4 to 7; the type and body-size words are left unread.
   */
  public void deserialize(byte[] data) {
    if (data.length < getSize())
      throw new IllegalArgumentException("The data.length() must be less than this.getSize();");
  
    ByteBuffer buffer = ByteBuffer.wrap(data, 0, getHeaderSize());
    // the uid follows the 4-byte type in the header
    this.uid = buffer.getInt(4);
  }

  /**
   * The type is derived from the runtime class, not stored in the instance.
   */
  public MessageType getType() {
    return MessageType.from(getClass());
  }

}
