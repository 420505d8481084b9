package com.dralenia.env;

import com.dralenia.mapping.Mapable;
import com.dralenia.mapping.MappedObject;

import java.util.ArrayList;
import java.util.List;

/**
 * ServerCommands - list of commands for sub controls (same as variables)
 *
 */
public class ServerCommands implements Mapable {

    private ArrayList<ServerCommand> serverCommands = new ArrayList<ServerCommand>();

    /**
     * Returns the list of server commands.
     *
     * @return the server commands
     */
    public ArrayList<ServerCommand> getServerCommands() {
        return serverCommands;
    }

    @Override
    public void map(MappedObject mappedObject) {
        mappedObject.add("serverCommands", serverCommands);
    }

    @Override
    public void unmap(MappedObject mappedObject) {
        // Defaults to the current list when the key is missing. The copy below then keeps the
        // existing entries in a fresh list.
        List<ServerCommand> tmp =
                mappedObject.getList("serverCommands", ServerCommand.class, this.serverCommands);
        this.serverCommands = new ArrayList<ServerCommand>();
        if (tmp != null) {
            for (ServerCommand cmd : tmp) {
                this.serverCommands.add(cmd);
            }
        }
    }

    /**
     * Add to list
     *
     * @param cmd
     */
    public void add(ServerCommand cmd) {
        this.serverCommands.add(cmd);
    }

    /**
     * Find item with name and update value or insert if not exists
     *
     * @param cmd
     */
    public void insertOrUpdate(ServerCommand cmd) {
        // Matches by getName(), so all USER-type commands replace each other. Only the first match
        // is replaced; later duplicates stay.
        int i = 0;
        for (ServerCommand x : this.serverCommands) {
            if (x.getName().equals(cmd.getName())) {
                // set() during the loop does not change the size, so the iteration stays valid;
                // add() here would not.
                this.serverCommands.set(i, cmd);
                return;
            }
            i++;
        }
        this.serverCommands.add(cmd);
    }


}
