/*
 * Holds the content of a saved store: the hash method and memory version strings, identity items,
 * local factor records and browser-control workspaces. map and unmap move these fields to and from
 * a MappedObject by key name.
 */
package com.dralenia.env;

import com.dralenia.mapping.Mapable;
import com.dralenia.mapping.MappedObject;
import com.dralenia.peig_core.local_factor.PeigLocalFactorMemRecord;

import java.util.ArrayList;
import java.util.List;

public class PeigSaveLoad implements Mapable {

    public String hashMethod = "";
    public String memVersion = "";

    public List<PeigSaveLoadItem> Items = new ArrayList<PeigSaveLoadItem>();

    public List<PeigLocalFactorMemRecord> lfMemRecord = new ArrayList<PeigLocalFactorMemRecord>();
    @Deprecated
    public List<BrowserControlSet> browserControl = new ArrayList<BrowserControlSet>();
    public List<BcWorkspace> bcWorkspaces = new ArrayList<>();
    /**
     * hashOK is not mapped; after a load, PeigStoreDisc.loadPeig sets it by comparing the
     * recomputed hash with the stored one.
     */
    public Boolean hashOK = true;

    @Override
    public void map(MappedObject mappedObject) {
        mappedObject.add("hashMethod", hashMethod);
        mappedObject.add("memVersion", memVersion);
        mappedObject.add("Items", Items);
        mappedObject.add("lfMemRecord", lfMemRecord);
        mappedObject.add("bcWorkspaces", bcWorkspaces);
    }

    @Override
    public void unmap(MappedObject mappedObject) {
        // Each getter receives the current field value as its default, so a missing key leaves the
        // field's initial value in place.
        hashMethod = mappedObject.getString("hashMethod", hashMethod);
        memVersion = mappedObject.getString("memVersion", memVersion);
        Items = mappedObject.getList("Items", PeigSaveLoadItem.class, Items);
        lfMemRecord = mappedObject.getList("lfMemRecord", PeigLocalFactorMemRecord.class, lfMemRecord);
        // The deprecated browserControl list is read here, but map never writes it, so it is
        // filled only from data that already carries that key.
        browserControl = mappedObject.getList("browserControl", BrowserControlSet.class, browserControl);
        bcWorkspaces = mappedObject.getList("bcWorkspaces", BcWorkspace.class, bcWorkspaces);
    }

}
