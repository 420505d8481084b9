/*
 * Converts between a compact text form and MappedObject trees. map hands the stored string to
 * Parser and inserts the parsed object into the caller's MappedObject. unmap walks a MappedObject
 * recursively and dispatches each node by kind to rebuild the string: objects become
 * {key=value,...}, sequences become [...], primitives become quoted strings escaped with
 * Lexan.escapeValue, and nulls become the bare word null. No whitespace is written, and this is
 * the form Lexan reads back.
 */
package com.dralenia.util.kson;

import com.dralenia.mapping.Mapable;
import com.dralenia.mapping.Mapped;
import com.dralenia.mapping.MappedObject;
import com.dralenia.mapping.MappedPrimitive;
import com.dralenia.mapping.MappedSequence;

import java.util.Map;

public class KSONStringMapable implements Mapable {
    /**
     * The text form. The no-arg constructor leaves it null until the one-argument constructor or
     * unmap sets it.
     */
    private String string;

    @SuppressWarnings("unused")
    public KSONStringMapable() {
    }

    public KSONStringMapable(String string) {
        this.string = string;
    }

    public String getString() {
        return string;
    }

    @Override
    public void map(MappedObject mappedObject) {
        Parser jsonParser = new Parser(new StringReader(string));
        MappedObject parsed = jsonParser.parse();
        mappedObject.insert(parsed);
    }

    @Override
    public void unmap(MappedObject mappedObject) {
        StringBuilder sb = new StringBuilder();
        unmap(mappedObject, sb);
        string = sb.toString();
    }

    private void unmap(Mapped mapped, StringBuilder sb) {
        if (mapped.isObject())
            unmapObject(mapped.asObject(), sb);
        else if (mapped.isSequence())
            unmapSequence(mapped.asSequence(), sb);
        else if (mapped.isPrimitive())
            unmapPrimitive(mapped.asPrimitive(), sb);
        else if (mapped.isNull())
            unmapNull(sb);
        else
            throw new RuntimeException("Bad maping");
    }

    private void unmapObject(MappedObject mappedObject, StringBuilder sb) {
        sb.append('{');
        boolean comma = false;
        // Entries come out in getMap() iteration order. The comma flag puts a separator before
        // every entry except the first, so an empty object gives {}.
        for (Map.Entry<String, Mapped> entry : mappedObject.getMap().entrySet()) {
            if (comma)
                sb.append(',');
            comma = true;
            unmapEntry(entry, sb);
        }
        sb.append('}');
    }

    private void unmapEntry(Map.Entry<String, Mapped> entry, StringBuilder sb) {
        // The key is written raw, so it only reads back if Lexan sees it as a name: a letter
        // followed by letters or digits.
        sb.append(entry.getKey());
        sb.append('=');
        unmap(entry.getValue(), sb);
    }

    private void unmapSequence(MappedSequence mappedSequence, StringBuilder sb) {
        sb.append('[');
        boolean comma = false;
        for (Mapped mapped : mappedSequence.getSequence()) {
            if (comma)
                sb.append(',');
            comma = true;
            unmap(mapped, sb);
        }
        sb.append(']');
    }

    private void unmapPrimitive(MappedPrimitive mappedPrimitive, StringBuilder sb) {
        String string = mappedPrimitive.getString();
        // A primitive holding a null string is written as null, so parsing it back yields a null
        // value rather than a primitive.
        if (string != null) {
            sb.append('"');
            String escapedString = Lexan.escapeValue(string);
            sb.append(escapedString);
            sb.append('"');
        } else
            sb.append("null");
    }

    private void unmapNull(StringBuilder sb) {
        sb.append("null");
    }

}
