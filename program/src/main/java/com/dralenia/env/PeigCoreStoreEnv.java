/*
 * Keeps the in-memory state of a store: identity memory records, local factor records, event
 * records and browser-control workspaces. Workspaces are kept in maps keyed by spid. Index 0 uses
 * one fixed map, and every higher index uses a map from a list that grows when it is needed. Every
 * workspace method resolves its map through getBcWorkspaces first, so the map for each index is
 * created on first use. Subclasses supply store syncing, memory syncing and the standby check.
 */
package com.dralenia.env;

import com.dralenia.common.log.Log;
import com.dralenia.peig_core.PeigCoreEventRecord;
import com.dralenia.peig_core.PeigCoreIdRecord;
import com.dralenia.peig_core.local_factor.PeigLocalFactorMemRecord;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class PeigCoreStoreEnv
{
    /**
     * The record lists start as CopyOnWriteArrayList, so iterating over them while they change
     * does not throw. The setters install whatever list the caller passes, which may be any List
     * implementation.
     */
    private List<PeigCoreIdRecord> memRecord = new CopyOnWriteArrayList<PeigCoreIdRecord>();
    private List<PeigLocalFactorMemRecord> lfMemRecord = new CopyOnWriteArrayList<PeigLocalFactorMemRecord>();
    private List<PeigCoreEventRecord> eventRecord = new CopyOnWriteArrayList<PeigCoreEventRecord>();
    @Deprecated
    private List<BrowserControlSet> browserControl = new CopyOnWriteArrayList<BrowserControlSet>();
    /**
     * Workspace map for index 0, keyed by spid.
     */
    private LinkedHashMap<String, BcWorkspace> bcWorkspaces = new LinkedHashMap<>();
    /**
     * Workspace maps for index 1 and up, each held at the list position equal to its index. Slot 0
     * is filled when the list grows but is never returned.
     */
    private List<LinkedHashMap<String, BcWorkspace>> bcWorkspacesTest = new ArrayList<>();

    public List<PeigCoreIdRecord> getMemory()
    {
        return memRecord;
    }

    public void setMemory(List<PeigCoreIdRecord> memRecords)
    {
        this.memRecord = memRecords;
    }

    public List<PeigLocalFactorMemRecord> getLf()
    {
        return lfMemRecord;
    }

    public void setLf(List<PeigLocalFactorMemRecord> lfMemRecords)
    {
        this.lfMemRecord = lfMemRecords;
    }

    /**
     * The event getter and setter are synchronized on this instance, but the memory and local
     * factor accessors are not.
     */
    public synchronized List<PeigCoreEventRecord> getEvent()
    {
        return eventRecord;
    }

    public synchronized void setEvent(List<PeigCoreEventRecord> events)
    {
        this.eventRecord = events;
    }

    @Deprecated
    public List<BrowserControlSet> getBrowserControl()
    {
        return browserControl;
    }

    /**
     * For index 0 this returns the fixed map. For any other index it first pads the list with
     * empty maps up to that position. For example, index 3 on an empty list adds four maps and
     * returns the fourth. The index must not be negative, or get throws.
     */
    public LinkedHashMap<String, BcWorkspace> getBcWorkspaces(int index)
    {
        if (index == 0)
            return bcWorkspaces;
        while (bcWorkspacesTest.size() < index + 1)
            bcWorkspacesTest.add(new LinkedHashMap<>());
        return bcWorkspacesTest.get(index);
    }

    public BcWorkspace getBcWorkspace(String spid, int index)
    {
        LinkedHashMap<String, BcWorkspace> bcw = getBcWorkspaces(index);
        return bcw.get(spid);
    }

    /**
     * Finds the workspace for spid at index, creating one that carries only its spid if none
     * exists. It then overwrites the workspace's set list and version, stores it back under spid
     * and logs each set.
     */
    public void replaceBrowserControlSets(String spid, int version, List<BrowserControlSet> x, int index)
    {
        LinkedHashMap<String, BcWorkspace> getBcTree = getBcWorkspaces(index);
        BcWorkspace bcWs = getBcTree.get(spid);
        if (bcWs == null)
        {
            bcWs = new BcWorkspace();
            bcWs.setSpid(spid);
        }
        bcWs.setBrowserControlSet(x);
        bcWs.setVersion(version);
        getBcTree.put(spid, bcWs);
        Log.d(TAG, "BCSet received -  version: "  + version + " spid: " + spid);
        for (BrowserControlSet z : bcWs.getBrowserControlSet())
            Log.d(TAG, "BC: spid: " + new String(z.getBcSpid()) + " version: " + z.getVersion());
    }

    public void replaceBcWorkspace(String spid, BcWorkspace x, int index)
    {
        getBcWorkspaces(index).put(spid, x);
    }

    /**
     * Always returns true, whether or not spid was present.
     */
    public boolean deleteBcWorkspace(String spid, int index)
    {
        boolean status = true;
        getBcWorkspaces(index).remove(spid);
        return status;
    }

    /**
     * Installs new empty containers rather than clearing the old ones, so callers that still hold
     * a map from getBcWorkspaces keep the old contents.
     */
    public void deleteAllBcWorkspaces()
    {
        bcWorkspaces = new LinkedHashMap<String, BcWorkspace>();
        bcWorkspacesTest = new ArrayList<>();
    }

    public abstract int syncStore();

    public abstract int syncMemory();

    public abstract boolean isStandbyMode();

    private static final String TAG = "PeigCoreStoreEnv";

    /**
     * Finds or creates the workspace for spid at index; a new one starts with an empty set list
     * and version -1. It then finds the set that matches id, spid and index, or appends a new one,
     * and overwrites that set's version, URL and value.
     */
    public void updateBrowserControlOld(char []spid, String browserControlValue, String browserControlId, String browserControlUrl, int browserControlVersion, int index)
    {
        String newSpid = new String(spid);
        Log.d(browserControlId + " - " + browserControlValue);
        BcWorkspace ws;
        LinkedHashMap<String, BcWorkspace> currentBcWorkspaces = getBcWorkspaces(index);
        ws = currentBcWorkspaces.get(newSpid);

        if (ws == null)
        {
            ws = new BcWorkspace();
            ws.setBrowserControlSet(new ArrayList<>());
            ws.setVersion(-1);
            ws.setSpid(newSpid);
            currentBcWorkspaces.put(newSpid, ws);
        }
        BrowserControlSet bcSet = null;
        for (BrowserControlSet set : ws.getBrowserControlSet())
        {
            // A set counts as a match only when all three keys agree: the control id, the spid
            // text and the index.
            if (browserControlId.equals(set.getBcId()) && newSpid.equals(new String(set.getBcSpid())) && index == set.getIndex())
            {
                bcSet = set;
                break;
            }
        }

        if (bcSet == null)
        {
            bcSet = new BrowserControlSet();
            bcSet.setBcId(browserControlId);
            bcSet.setBcSpid(spid);
            bcSet.setIndex(index);
            ws.getBrowserControlSet().add(bcSet);
        }
        bcSet.setVersion(browserControlVersion);
        bcSet.setBcUrl(browserControlUrl);
        bcSet.setBcValue(browserControlValue);
    }

}
