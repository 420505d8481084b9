/*
 * Keeps a session's in-memory identity records, user records and pending sync events, plus
 * browser-control data grouped by spid in one LinkedHashMap per level. Level 0 lives in primaryMap
 * and higher levels in extraMaps, which grows on demand; getBucket, putBcSet and recordBcEntry all
 * go through getMapForLevel. Subclasses supply persistence through commitStore and report a failed
 * load through isFailed.
 */
package com.dralenia.convert;

import com.dralenia.peig.AimRecord;
import com.dralenia.peig.SyncEvent;
import com.dralenia.peig.core.UserRecord;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class SessionState {
   /**
    * These start as copy-on-write lists, but the setters accept any list, so concurrency behaviour
    * after a set depends on the list given.
    */
   private List<AimRecord> records = new CopyOnWriteArrayList<>();
   private List<UserRecord> configGroups = new CopyOnWriteArrayList<>();
   private List<SyncEvent> pendingItems = new CopyOnWriteArrayList<>();
   private LinkedHashMap<String, SpidInfo> primaryMap;
   private List<LinkedHashMap<String, SpidInfo>> extraMaps;

   public SessionState() {
      new CopyOnWriteArrayList<>();
      this.primaryMap = new LinkedHashMap<>();
      this.extraMaps = new ArrayList<>();
   }

   public final List<AimRecord> getRecords() {
      return this.records;
   }

   public final void setRecords(List<AimRecord> records) {
      this.records = records;
   }

   public final List<UserRecord> getConfigGroups() {
      return this.configGroups;
   }

   public final void setConfigGroups(List<UserRecord> configGroups) {
      this.configGroups = configGroups;
   }

   public final synchronized List<SyncEvent> getPendingItems() {
      return this.pendingItems;
   }

   /**
    * Example: level 2 with an empty extraMaps adds three maps and returns index 2, so index 0 of
    * extraMaps is never returned. A negative level skips the loop, and get then throws
    * IndexOutOfBoundsException.
    */
   public final LinkedHashMap<String, SpidInfo> getMapForLevel(int level) {
      if (level == 0) {
         return this.primaryMap;
      } else {
         while(this.extraMaps.size() < level + 1) {
            this.extraMaps.add(new LinkedHashMap());
         }

         return this.extraMaps.get(level);
      }
   }

   public final SpidInfo getBucket(String spid, int level) {
      return (SpidInfo)this.getMapForLevel(level).get(spid);
   }

   /**
    * Replaces the whole control-set list and the version of the spid's entry, creating the entry
    * when it is absent; repeating map.put for an existing entry leaves its position in the map
    * unchanged.
    */
   public final void putBcSet(String spid, int version, List<BrowserControlSet> sets, int level) {
      LinkedHashMap map;
      SpidInfo info;
      if ((info = (SpidInfo)(map = this.getMapForLevel(level)).get(spid)) == null) {
         (info = new SpidInfo()).setSpid(spid);
      }

      info.setBrowserControlSets(sets);
      info.setVersion(version);
      map.put(spid, info);
      String message = "BCSet received -  version: " + version + " spid: " + spid;

      for (BrowserControlSet set : info.getBrowserControlSets()) {
         String setMessage = "BC: spid: " + new String(set.getBcSpid()) + " version: " + set.getVersion();
      }
   }

   public final void putBucket(String spid, SpidInfo info) {
      this.getMapForLevel(0).put(spid, info);
   }

   /**
    * Returns true whether or not the spid was present.
    */
   public final boolean removeBucket(String spid, int level) {
      this.getMapForLevel(level).remove(spid);
      return true;
   }

   /**
    * Swaps in new maps rather than clearing them, so maps already returned to callers keep their
    * old contents.
    */
   public final void resetMaps() {
      this.primaryMap = new LinkedHashMap<>();
      this.extraMaps = new ArrayList<>();
   }

   public abstract int commitStore();

   public abstract boolean isFailed();

   public final void recordBcEntry(char[] spidChars, String value, String bcId, String url, int version, int level) {
      String spid = new String(spidChars);
      String label = bcId + " - " + value;
      LinkedHashMap map;
      SpidInfo info;
      // A new entry starts with version -1 and an empty list, and it is stored in the map before
      // any control is added.
      if ((info = (SpidInfo)(map = this.getMapForLevel(level)).get(spid)) == null) {
         (info = new SpidInfo()).setBrowserControlSets(new ArrayList());
         info.setVersion(-1);
         info.setSpid(spid);
         map.put(spid, info);
      }

      BrowserControlSet found = null;
      for (BrowserControlSet candidate : info.getBrowserControlSets()) {
         // A control matches only when id, spid text and level all agree; a match is updated in
         // place, otherwise a new control is appended.
         if (bcId.equals(candidate.getBcId()) && spid.equals(new String(candidate.getBcSpid())) && level == candidate.getIndex()) {
            found = candidate;
            break;
         }
      }

      if (found == null) {
         (found = new BrowserControlSet()).setBcId(bcId);
         found.setBcSpid(spidChars);
         found.setIndex(level);
         info.getBrowserControlSets().add(found);
      }

      found.setVersion(version);
      found.setBcUrl(url);
      found.setBcValue(value);
   }
}
