package com.dralenia.env;

import com.dralenia.mapping.Mapable;
import com.dralenia.mapping.MappedObject;

/**
 * ServerVar - one named variable of a sub control; scripts refer to it as #{name}.
 */
public class ServerVar implements Mapable {

    private String text;
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public void map(MappedObject mappedObject) {
        mappedObject.add("text", text);
        mappedObject.add("name", name);
        mappedObject.add("value", value);
    }

    @Override
    public void unmap(MappedObject mappedObject) {
        text = mappedObject.getString("text", null);
        name = mappedObject.getString("name", null);
        value = mappedObject.getString("value", null);
    }
}
