/*
 * Wraps an ordered list of server methods so it can be mapped as one object under the key list.
 */
package com.dralenia.env;

import com.dralenia.mapping.Mapable;
import com.dralenia.mapping.MappedObject;

import java.util.ArrayList;
import java.util.List;

/**
 * ServerMethods - list of methods for sub controls
 *
 */
public class ServerMethods implements Mapable {

    private ArrayList<ServerMethod> list = new ArrayList<ServerMethod>();

    public ArrayList<ServerMethod> getList() {
        return this.list;
    }

    public void setList(ArrayList<ServerMethod> list) {
        this.list = list;
    }

    @Override
    public void map(MappedObject mappedObject) {
        mappedObject.add("list", this.list);
    }

    @Override
    public void unmap(MappedObject mappedObject) {
        // Passes the current list as the fallback, then copies the result into a new ArrayList, so
        // a null result leaves an empty list.
        List<ServerMethod> tmp = mappedObject.getList("list", ServerMethod.class, this.list);
        this.list = new ArrayList<ServerMethod>();
        if (tmp != null) {
            for (ServerMethod cmd : tmp) {
                this.list.add(cmd);
            }
        }
    }

}
