/*
 * Converts between a MapValue tree and the text that JsonParser reads: braces around key=value
 * pairs, brackets around lists, quoted and escaped strings, and the word null. write parses the
 * stored json string, which must hold one object followed by end of input, and copies the result
 * into the given MapValue. read goes the other way: it serializes the given MapValue and stores
 * the text in json. The two directions share only the json field, so getJson returns what the last
 * read produced or what the constructor set.
 */
package com.dralenia.json;

import com.dralenia.serial.ListValue;
import com.dralenia.serial.MapValue;
import com.dralenia.serial.Marshallable;
import com.dralenia.serial.NullValue;
import com.dralenia.serial.ScalarValue;
import com.dralenia.serial.Value;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class JsonMapper implements Marshallable {
    private String json;
    public JsonMapper(){
        
    }
    public JsonMapper(String json) {
        this.json = json;
    }
    public final String getJson() {
        return json;
    }
    @Override
    public final void write(MapValue v) {
        MapValue result;
        // Parse errors come out of JsonParser as RuntimeException before copyFrom runs, so v is
        // left untouched when parsing fails.
        JsonParser parser = new JsonParser(new JsonStringReader(json));
        switch(parser.peekToken()) {
            case JsonParser.LEFTCURLYBRACE: // {
                // object?
                result = parser.parseObject();
                // Requiring EOF rejects tokens after the closing brace, so {a="x"}} fails.
                parser.expect(JsonParser.EOF);
                break;
            default:
                // fail always throws; assigning null here only satisfies definite assignment of
                // result.
                result = null;
                JsonParser.fail();  
        }
        v.copyFrom(result);
    }
    @Override
    public final void read(MapValue v) {
        StringBuilder builder = new StringBuilder();
        appendValue(v,builder);
        this.json = builder.toString();
    }
    /**
     * Dispatches on the runtime type: a Java null and a NullValue both become null, and any other
     * Value subtype throws.
     */
    private void appendValue(Value v, StringBuilder builder){
        if(v instanceof MapValue){
            this.appendObject((MapValue)v, builder);
        } else if (v instanceof ListValue){
            this.appendArray((ListValue)v,builder);
        } else if (v instanceof ScalarValue){
            this.appendString((ScalarValue)v,builder);
        } else if(v == null || v instanceof NullValue){
            builder.append("null");
        } else {
            throw new RuntimeException("Bad maping");
        }
    }
    private void appendObject(MapValue v,StringBuilder builder){
        builder.append('{');
        boolean comma = false;
        // Entries are written in the iteration order of the map that getEntries returns, with a
        // comma before every entry except the first, for example {a="1",b=null}.
        Set<Map.Entry<String,Value>> set = v.getEntries().entrySet();
        for(Map.Entry<String,Value> entry: set){
            if(comma){
                builder.append(',');
            }
            comma = true;
            this.appendEntry(entry,builder);
        }
        builder.append('}');
    }
    private void appendEntry(Map.Entry<String,Value> entry,StringBuilder builder){
        // The key is written without quotes or escaping, and JsonParser reads it back only if it
        // is ASCII letters and digits starting with a letter, because keys must lex as LITERAL.
        builder.append(entry.getKey());
        builder.append('=');
        this.appendValue(entry.getValue(), builder);
    }
    private void appendArray(ListValue v,StringBuilder builder){
        builder.append('[');
        boolean comma = false;
        List<Value> list = v.getItems();
        for(Value item: list){
            if(comma){
                builder.append(',');
            }
            comma = true;
            this.appendValue(item, builder);
        }
        builder.append(']');
    }
    private static void appendString(ScalarValue v,StringBuilder builder){
        // A ScalarValue with null text is written as null, and that parses back as a Java null,
        // not as a ScalarValue.
        String text = v.getString();
        if(text != null){
            builder.append('"');
            builder.append(JsonLexer.escape(text));
            builder.append('"');
        } else {
            builder.append("null");
        }
    }
}
