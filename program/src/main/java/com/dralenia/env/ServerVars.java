/*
 * Wraps an ordered list of server variables and maps it under the key list, in the same way as the
 * methods wrapper.
 */
package com.dralenia.env;

import com.dralenia.mapping.Mapable;
import com.dralenia.mapping.MappedObject;

import java.util.ArrayList;
import java.util.List;

/**
 * ServerVars - list of variables for sub controls
 *
 */
public class ServerVars implements Mapable {

    private ArrayList<ServerVar> list = new ArrayList<ServerVar>();

    /**
     * Returns the field itself, so changes a caller makes show up in the next map.
     */
    public ArrayList<ServerVar> getList() {
        return list;
    }

    public void setList(ArrayList<ServerVar> list) {
        this.list = list;
    }

    @Override
    public void map(MappedObject mappedObject) {
        mappedObject.add("list", this.list);
    }

    @Override
    public void unmap(MappedObject mappedObject) {
        // A null result from getList leaves an empty list rather than null.
        List<ServerVar> tmp = mappedObject.getList("list", ServerVar.class, this.list);
        this.list = new ArrayList<ServerVar>();
        if (tmp != null) {
            for (ServerVar cmd : tmp) {
                this.list.add(cmd);
            }
        }
    }

}
