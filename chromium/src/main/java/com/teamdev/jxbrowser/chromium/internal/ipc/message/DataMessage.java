/*
 * Gives each concrete message a body made from its annotated fields, on top of the 12-byte header
 * written by CommonMessage. getDataSize, serialize and deserialize each run the same field walk
 * with the same type branches, so the bytes written, the bytes read and the size reported line up
 * field by field. A sender sizes an array with getSize, which reflects the current field values,
 * and then serializes into it. deserialize sets the uid and overwrites each annotated field in
 * place. Reflection failures surface as a RuntimeException wrapping the IllegalAccessException.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc.message;

import java.awt.Rectangle;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * The body is built by reflection over MessageField fields declared directly on the concrete
 * class. Serialize, deserialize and the size count all walk getDeclaredFields in the same way, so
 * that order is the wire layout. Fields of any type other than long, int, boolean, byte, char,
 * double, String, Rectangle, byte[] or UUID (written as its string) are skipped in all three.
 */
public abstract class DataMessage extends CommonMessage {

  protected DataMessage(int uid) {
    super(uid);
  }

  /**
   * A message the library sends gets the next uid; a received one takes the uid of its header.
   */
  protected DataMessage() {
    this(MessageUIDGenerator.generate());
  }

  /**
   * For a message with one int and one null String this is 0 + 4 + 4 = 8, giving a getSize of 20.
   */
  @Override
  protected int getDataSize() {
    int size = super.getDataSize();
    size += computeFieldsSize();
    return size;
  }
  
  /**
   * The header goes first through the parent, and the body buffer then starts at offset 12, so the
   * fields land right after it.
   */
  @Override
  public void serialize(byte[] data) {
    super.serialize(data);

    int header = getHeaderSize();
    // Wrapping with an offset sets the position to the header size, while absolute indexes still
    // count from the array start.
    ByteBuffer buffer = ByteBuffer.wrap(data, header, data.length - header);

    for (Field field : getClass().getDeclaredFields()) {
      MessageField messageField = field.getAnnotation(MessageField.class);
      if (messageField == null)
        continue;
      Class<?> type = field.getType();
      try {
        // Needed because the fields are private to the subclass.
        field.setAccessible(true);
        if (type.equals(long.class)) {
          put(buffer, (long) field.get(this));
        } else if (type.equals(int.class)) {
          put(buffer, (int) field.get(this));
        } else if (type.equals(boolean.class)) {
          put(buffer, (boolean) field.get(this));
        } else if (type.equals(byte.class)) {
          put(buffer, (byte) field.get(this));
        } else if (type.equals(char.class)) {
          put(buffer, (char) field.get(this));
        } else if (type.equals(double.class)) {
          put(buffer, (double) field.get(this));
        } else if (type.equals(String.class)) {
          put(buffer, (String) field.get(this));
        } else if (type.equals(Rectangle.class)) {
          put(buffer, (Rectangle) field.get(this));
        } else if (type.equals(byte[].class)) {
          put(buffer, (byte[]) field.get(this));
        } else if (type.equals(UUID.class)) {
          // A null UUID is written as a zero-length string, the same 4 bytes that
          // computeFieldsSize counts for it.
          Object uuid = field.get(this);
          put(buffer, uuid == null ? null : uuid.toString());
        }
      } catch (IllegalAccessException e) {
        throw new RuntimeException(e);
      }
    }
  }

  /**
   * The parent's size check uses this object's current values, so on a message whose strings are
   * still null each string counts only its 4-byte prefix.
   */
  @Override
  public void deserialize(byte[] data) {
    super.deserialize(data);

    int header = getHeaderSize();
    ByteBuffer buffer = ByteBuffer.wrap(data, header, data.length - header);

    for (Field field : getClass().getDeclaredFields()) {
      MessageField messageField = field.getAnnotation(MessageField.class);
      if (messageField == null)
        continue;
      Class<?> type = field.getType();
      try {
        field.setAccessible(true);
        if (type.equals(long.class)) {
          // The current field value is passed only to select the matching get overload.
          Object value = get(buffer, (long) field.get(this));
          field.set(this, value);
        } else if (type.equals(int.class)) {
          Object value = get(buffer, (int) field.get(this));
          field.set(this, value);
        } else if (type.equals(boolean.class)) {
          Object value = get(buffer, (boolean) field.get(this));
          field.set(this, value);
        } else if (type.equals(byte.class)) {
          Object value = get(buffer, (byte) field.get(this));
          field.set(this, value);
        } else if (type.equals(char.class)) {
          Object value = get(buffer, (char) field.get(this));
          field.set(this, value);
        } else if (type.equals(double.class)) {
          Object value = get(buffer, (double) field.get(this));
          field.set(this, value);
        } else if (type.equals(String.class)) {
          Object value = get(buffer, (String) field.get(this));
          field.set(this, value);
        } else if (type.equals(Rectangle.class)) {
          Object value = get(buffer, (Rectangle) field.get(this));
          field.set(this, value);
        } else if (type.equals(byte[].class)) {
          Object value = get(buffer, (byte[]) field.get(this));
          field.set(this, value);
        } else if (type.equals(UUID.class)) {
          // Casting null to String selects the string reader; the UUID travels as its text.
          String value = get(buffer, (String) null);
          // An empty string leaves the field as it was, which is null on a freshly built message;
          // otherwise UUID.fromString parses it and throws IllegalArgumentException on malformed
          // text.
          if (!(value == null || value.isEmpty())) {
            field.set(this, UUID.fromString(value));
          }
        }
      } catch (IllegalAccessException e) {
        throw new RuntimeException(e);
      }
    }
  }

  /**
   * Sizes per type: long and double 8, int 4, char 2, boolean and byte 1, Rectangle 16, String and
   * byte[] 4 plus their byte length. These must stay in step with the put methods, or getSize and serialize
   * disagree.
   */
  private int computeFieldsSize() {
    int size = 0;

    for (Field field : getClass().getDeclaredFields()) {
      MessageField messageField = field.getAnnotation(MessageField.class);
      if (messageField == null)
        continue;
      Class<?> type = field.getType();
      if (type.equals(long.class)) {
        size += 8;
      } else if (type.equals(int.class)) {
        size += 4;
      } else if (type.equals(boolean.class)) {
        size += 1;
      } else if (type.equals(byte.class)) {
        size += 1;
      } else if (type.equals(char.class)) {
        size += 2;
      } else if (type.equals(double.class)) {
        size += 8;
      } else if (type.equals(String.class)) {
        size += 4;
        String val;
        try {
          field.setAccessible(true);
          // The current value is read so the count matches what serialize would write now; a later
          // change to the field changes getSize.
          val = (String) field.get(this);
        } catch (IllegalAccessException e) {
          throw new RuntimeException(e);
        }
        if (val != null)
          size += val.getBytes(StandardCharsets.UTF_8).length;
      } else if (type.equals(Rectangle.class)) {
        size += 4 * 4;
      } else if (type.equals(byte[].class)) {
        size += 4;
        try {
          field.setAccessible(true);
          byte[] val = (byte[]) field.get(this);
          if (val != null)
            size += val.length;
        } catch (IllegalAccessException e) {
          throw new RuntimeException(e);
        }
      } else if (type.equals(UUID.class)) {
        size += 4;
        try {
          field.setAccessible(true);
          Object val = field.get(this);
          // A UUID's text is 36 ASCII characters, so its character count equals its UTF-8 byte
          // count and a set UUID adds 4 + 36 = 40.
          if (val != null)
            size += val.toString().length();
        } catch (IllegalAccessException e) {
          throw new RuntimeException(e);
        }
      }

    }
    return size;
  }

}
