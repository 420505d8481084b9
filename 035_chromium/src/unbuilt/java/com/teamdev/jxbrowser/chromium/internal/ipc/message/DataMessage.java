/*
 * Lays out the body of a message, after its header, by reflection: each field of the concrete
 * class marked with MessageField is sized, written, read or printed in turn. getDataSize adds the
 * body size to the parent's size. serialize and deserialize first let the parent handle the
 * header, then wrap the rest of the same array in a ByteBuffer that starts at the header offset.
 * Strings, byte arrays and UUIDs take a four-byte length plus their content, and UUIDs travel as
 * their text form. Sizing, writing and reading each keep their own list of type cases, so a new
 * field type must be added to all three.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc.message;

import java.awt.Rectangle;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.UUID;

public abstract class DataMessage extends CommonMessage {

    @Override
    protected int getDataSize() {
        // For ExecuteJavaScriptMessage with javaScript "ab" and a null returnValue, the body is 8
        // + (4 + 2) + 1 + 4 = 19 bytes on top of the parent's size.
        return super.getDataSize() + getDataSizeInternal();
    }

    @Override
    public void serialize(byte[] data) {
        super.serialize(data);
        int headerSize = getHeaderSize();
        // wrap sets the position to headerSize and the limit to data.length, so body writes start
        // right after the header and land in data itself.
        serialize(ByteBuffer.wrap(data, headerSize, data.length - headerSize));
    }

    @Override
    public void deserialize(byte[] data) {
        super.deserialize(data);
        int headerSize = getHeaderSize();
        // The header is read first, so the body is read from the same offset that serialize wrote
        // it at.
        deserialize(ByteBuffer.wrap(data, headerSize, data.length - headerSize));
    }

    /**
     * Primitives and Rectangle add fixed widths, while String, byte[] and UUID add a length prefix
     * plus content. A field of any other type adds nothing here and is also skipped by serialize
     * and deserialize.
     */
    private int getDataSizeInternal() {
        int size = 0;
        try {
            // getDeclaredFields returns only the concrete class's own fields, so annotated fields
            // of an intermediate superclass are not counted, written or read.
            for (Field field : getClass().getDeclaredFields()) {
                MessageField annotation = field.getAnnotation(MessageField.class);
                if (annotation == null) {
                    continue;
                }
                Class type = field.getType();
                if (type.equals(Long.TYPE)) {
                    size += 8;
                } else if (type.equals(Integer.TYPE)) {
                    size += 4;
                } else if (type.equals(Boolean.TYPE) || type.equals(Byte.TYPE)) {
                    size += 1;
                } else if (type.equals(Character.TYPE)) {
                    size += 2;
                } else if (type.equals(Double.TYPE)) {
                    size += 8;
                } else if (type.equals(String.class)) {
                    size += calculateStringFieldDataSize((String)field.get(this));
                } else if (type.equals(Rectangle.class)) {
                    size += 16; // x,y,width,height
                } else if (type.equals(byte[].class))  {
                    size += calculateByteArrayFieldDataSize((byte[])field.get(this));
                } else if (type.equals(UUID.class)) {
                    Object uuid = field.get(this);
                    // A null UUID counts as 4 bytes, the same as a null string.
                    size += calculateStringFieldDataSize(uuid == null ? null : uuid.toString());
                }
            }
        } catch (IllegalAccessException e) {
            // Reflection failures are rethrown unchecked, so callers see no checked exception.
            throw new RuntimeException(e);
        }
        return size;
    }

    private int calculateStringFieldDataSize(String string) {
        if (string == null) {
            return calculateByteArrayFieldDataSize(null);
        }
        // The size counts UTF-8 bytes, not chars: "é" is two bytes, so it costs 4 + 2 = 6.
        return calculateByteArrayFieldDataSize(string.getBytes(Charset.forName("UTF-8")));
    }

    private int calculateByteArrayFieldDataSize(byte[] array) {
        int size = 4; // the array`s length
        // A null array adds no content, so it costs the same 4 bytes as an empty one.
        if (array != null) size += array.length;
        return size;
    }

    @SuppressWarnings("unchecked")
    private void serialize(ByteBuffer buffer) {
        // Fields are written in the order getDeclaredFields returns them, and deserialize walks
        // the same list, so both sides depend on that order matching.
        Field[] fields = getClass().getDeclaredFields();
        for (Field field : fields) {
            MessageField annotation = field.getAnnotation(MessageField.class);
            if (annotation == null) {
                continue;
            }
            Class type = field.getType();
            try {
                // Access is opened so that non-public annotated fields can be read.
                field.setAccessible(true);
                if (type.equals(Long.TYPE)) {
                    put(buffer, ((Long)field.get(this)).longValue());
                } else if (type.equals(Integer.TYPE)) {
                    put(buffer, ((Integer)field.get(this)).intValue());
                } else if (type.equals(Boolean.TYPE)) {
                    put(buffer, ((Boolean)field.get(this)).booleanValue());
                } else if (type.equals(Byte.TYPE)) {
                    put(buffer, ((Byte)field.get(this)).byteValue());
                } else if (type.equals(Character.TYPE)) {
                    put(buffer, ((Character)field.get(this)).charValue());
                } else if (type.equals(Double.TYPE)) {
                    put(buffer, ((Double)field.get(this)).doubleValue());
                } else if (type.equals(String.class)) {
                    put(buffer, (String)field.get(this));
                } else if (type.equals(Rectangle.class)) {
                    put(buffer, (Rectangle)field.get(this));
                } else if (type.equals(byte[].class)) {
                    put(buffer, (byte[])field.get(this));
                } else if (type.equals(UUID.class)) {
                    Object uuid = field.get(this);
                    // A null UUID is written as a null string.
                    put(buffer, uuid == null ? null : uuid.toString());
                }
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void deserialize(ByteBuffer buffer) {
        Field[] fields = getClass().getDeclaredFields();
        for (Field field : fields) {
            MessageField annotation = field.getAnnotation(MessageField.class);
            if (annotation == null) {
                continue;
            }
            Class type = field.getType();
            try {
                field.setAccessible(true);
                if (type.equals(Long.TYPE)) {
                    // Passing the current value picks the get overload for the field's type, and
                    // Field.set unboxes the result back into the primitive field.
                    field.set(this, get(buffer, ((Long)field.get(this)).longValue()));
                } else if (type.equals(Integer.TYPE)) {
                    field.set(this, get(buffer, ((Integer)field.get(this)).intValue()));
                } else if (type.equals(Boolean.TYPE)) {
                    field.set(this, get(buffer, ((Boolean)field.get(this)).booleanValue()));
                } else if (type.equals(Byte.TYPE)) {
                    field.set(this, get(buffer, ((Byte)field.get(this)).byteValue()));
                } else if (type.equals(Character.TYPE)) {
                    field.set(this, get(buffer, ((Character)field.get(this)).charValue()));
                } else if (type.equals(Double.TYPE)) {
                    field.set(this, get(buffer, ((Double)field.get(this)).doubleValue()));
                } else if (type.equals(String.class)) {
                    field.set(this, get(buffer, (String) field.get(this)));
                } else if (type.equals(Rectangle.class)) {
                    field.set(this, get(buffer, (Rectangle) field.get(this)));
                } else if (type.equals(byte[].class)) {
                    field.set(this, get(buffer, (byte[]) field.get(this)));
                } else if (type.equals(UUID.class)) {
                    String string = get(buffer, (String)field.get(this));
                    // A null or empty string leaves the UUID field holding whatever value it had
                    // before reading.
                    if (!(string == null || string.isEmpty())) field.set(this, UUID.fromString(string));
                }
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Returns one '*' for each char, so "secret" gives six stars; a null string is rejected, not
     * masked.
     */
    public static char[] createMaskFor(String string) {
        if (string == null) {
            throw new IllegalArgumentException("String to mask should not be null.");
        }
        return createMaskingStars(string.length());
    }

    private static char[] createMaskingStars(int size) {
        final char[] stars = new char[size];
        for (int i = 0; i < stars.length; i++) stars[i] = '*';
        return stars;
    }

    @Override
    public final String toString() {
        // Starts with the parent's text, followed by a separator for the first field.
        StringBuilder result = new StringBuilder(super.toString());
        result.append(", ");
        Field[] fields = getClass().getDeclaredFields();
        try {
            for (Field field : fields) {
                field.setAccessible(true);
                MessageField annotation = field.getAnnotation(MessageField.class);
                if (annotation == null) {
                    continue;
                }
                result.append(field.getName()).append("=");
                Object value = field.get(this);
                if (field.getType().equals(byte[].class)) {
                    byte[] bytes = (byte[])value;
                    // Byte arrays print only their length, "[0...3]" for three bytes, never their
                    // content.
                    result.append(bytes == null ? "null" : "[0..." + bytes.length + "]");
                } else if (field.getType().equals(String.class) && value != null) {
                    result.append('\'');
                    // A string marked SensitiveInfo prints as stars of the same length, so 'abc'
                    // shows as '***'; a null string takes the last branch and prints null without
                    // quotes.
                    if (field.getAnnotation(SensitiveInfo.class) != null) {
                        result.append(createMaskFor((String) value));
                    } else {
                        result.append(value);
                    }
                    result.append('\'');
                } else {
                    result.append(value);
                }
                result.append(", ");
            }
            // A protected message keeps the trailing separator and ends with "protected=true";
            // otherwise the last ", " is removed, which is the one after the parent's text when
            // there are no annotated fields.
            if (isProtected()) {
                result.append("protected=true");
            } else {
                int lastDivider = result.lastIndexOf(", ");
                result.delete(lastDivider, lastDivider + 2);
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return result.toString();
    }

}
