/*
 * Manages the AuthContext records, pending SyncEvent bindings, config groups and browser control
 * sets that live in one SessionState. Records are identified by object name, compared
 * case-insensitively through PeigCore2.equalsIgnoreCaseChars, together with a version. Their
 * IdRecordStatus decides whether a lookup treats them as active, revoked or removed. indexOfActive
 * is the shared lookup behind getRecord, mergeRecord, replaceRecordData, incrementUsage,
 * revokeRecord and findMatchingRecord. Integer results use 1 for success, -1 for not found and 0
 * for a name mismatch. Record methods are synchronized on the manager, but the group methods are
 * not.
 */
package com.dralenia.peig;

import com.dralenia.convert.BrowserControlSet;
import com.dralenia.convert.SpidInfo;
import com.dralenia.peig.core.UserRecord;
import com.dralenia.util2.ByteUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class RecordManager
{
  /**
   * Every method reads the lists through this store on each access rather than caching them.
   */
  private com.dralenia.convert.SessionState recordStore;

  public RecordManager(com.dralenia.convert.SessionState recordStore)
  {
    this.recordStore = recordStore;
  }

  /**
   * Scans from newest to oldest. The first record with the same name and version whose status is
   * INIT_ERROR is replaced in place; otherwise the new record is appended. For example, [A v1 ON,
   * A v1 INIT_ERROR] plus A v1 replaces index 1, while [A v1 ON] plus A v1 appends a second A v1
   * entry. Always returns 1.
   */
  final synchronized int addOrUpdate(AuthContext newRecord)
  {
    if (!this.recordStore.getRecords().isEmpty())
    {
      for (int i = this.recordStore.getRecords().size() - 1; i >= 0; i--)
      {
        if ((PeigCore2.equalsIgnoreCaseChars(newRecord.getObjectName(), ((AuthContext)this.recordStore.getRecords().get(i)).getObjectName())) && (newRecord.getVersion() == ((AuthContext)this.recordStore.getRecords().get(i)).getVersion()) && (((AuthContext)this.recordStore.getRecords().get(i)).getStatus() == com.dralenia.operation.IdRecordStatus.ID_RECORD_STATUS_INIT_ERROR))
        {
          this.recordStore.getRecords().set(i, newRecord);
          return 1;
        }
      }
    }

    this.recordStore.getRecords().add(newRecord);

    return 1;
  }

  /**
   * Returns -1 when no active-or-revoked record matches the source's name and version, and 0 when
   * the stored record's name differs from dummyRecord's. Otherwise the dummy takes the slot and
   * the source's content is layered onto it. Metadata, attributes, usage info and possibly the
   * auth vector come from the source, any missing hardware check items are added, and pending is
   * cleared.
   */
  final synchronized int mergeRecord(AuthContext sourceRecord, AuthContext dummyRecord) {
    AuthContext origRecord = new AuthContext();
    AuthVectorRecord origVector;

    boolean hwCheckAvailable = false;
    boolean hwCheckPresent = false;

    int index = indexOfActive(sourceRecord.getObjectName(), sourceRecord.getVersion());

    if(index < 0) return -1;

    if(!PeigCore2.equalsIgnoreCaseChars(((AuthContext)this.recordStore.getRecords().get(index)).getObjectName(), dummyRecord.getObjectName()))
      return 0;

    // Snapshots the source into a fresh AuthContext before the slot is overwritten;
    // AuthContext.copyTo decides which fields are carried over.
    origRecord = sourceRecord.copyTo(origRecord);

    // The dummy goes into the slot first, so the next copyTo writes into the object that is now
    // stored there.
    this.recordStore.getRecords().set(index, dummyRecord);

    this.recordStore.getRecords().set(index, origRecord.copyTo((AuthContext)this.recordStore.getRecords().get(index)));

    ((AuthContext)this.recordStore.getRecords().get(index)).setMetadata(sourceRecord.getMetadata());
    ((AuthContext)this.recordStore.getRecords().get(index)).setAttributes(sourceRecord.getAttributes());

    // The source's vector is used only when the dummy brought an empty one; otherwise the stored
    // record keeps its vector.
    if(dummyRecord.getAuthVector().isEmpty())
      ((AuthContext)this.recordStore.getRecords().get(index)).setAuthVector(sourceRecord.getAuthVector());

    // First pass: checks whether the source has any HW_SM_CHECK item.
    for (Iterator localIterator = sourceRecord.getAuthVector().iterator(); localIterator.hasNext(); ) { origVector = (AuthVectorRecord)localIterator.next();

      if(origVector.getItemType() == com.dralenia.operation.AuthVectorItem.AUTH_VECTOR_ITEM_CORE_HW_SM_CHECK)
        hwCheckAvailable = true;
    }

    // Second pass over the stored record. When the source vector was just installed above, both
    // passes agree, so nothing is appended.
    for (Iterator localIterator = ((AuthContext)this.recordStore.getRecords().get(index)).getAuthVector().iterator(); localIterator.hasNext(); ) { origVector = (AuthVectorRecord)localIterator.next();

      if(origVector.getItemType() == com.dralenia.operation.AuthVectorItem.AUTH_VECTOR_ITEM_CORE_HW_SM_CHECK)
        hwCheckPresent = true;
    }

    // carry over the hardware check items when the stored record lacks them
    if((hwCheckAvailable) && (!hwCheckPresent))
      for (Iterator localIterator = sourceRecord.getAuthVector().iterator(); localIterator.hasNext(); ) { origVector = (AuthVectorRecord)localIterator.next();

        // Every HW_SM_CHECK item of the source is appended, not only the first one.
        if(origVector.getItemType() == com.dralenia.operation.AuthVectorItem.AUTH_VECTOR_ITEM_CORE_HW_SM_CHECK)
          ((AuthContext)this.recordStore.getRecords().get(index)).getAuthVector().add(origVector);
      }

    ((AuthContext)this.recordStore.getRecords().get(index)).setUsageInfo(sourceRecord.getUsageInfo());

    ((AuthContext)this.recordStore.getRecords().get(index)).setPending(false);

    // Reached only after a slot was found and the names matched.
    return 1;
  }

  /**
   * Replaces the newest record whose name, version and key id bytes all equal the source's; status
   * is not checked. Returns -1 when the store is empty or nothing matches.
   */
  public final synchronized int updateRecord(AuthContext sourceRecord) throws Exception
  {
    if (this.recordStore.getRecords().isEmpty())
    {
      return -1;
    }

    for (int i = this.recordStore.getRecords().size() - 1; i >= 0; i--)
    {
      if ((PeigCore2.equalsIgnoreCaseChars(sourceRecord.getObjectName(), ((AuthContext)this.recordStore.getRecords().get(i)).getObjectName())) && (sourceRecord.getVersion() == ((AuthContext)this.recordStore.getRecords().get(i)).getVersion()) && (ByteUtils.bytesEqual(sourceRecord.getKeyId(), ((AuthContext)this.recordStore.getRecords().get(i)).getKeyId())))
      {
        this.recordStore.getRecords().set(i, sourceRecord);
        return 1;
      }
    }

    return -1;
  }

  /**
   * Returns false when any record holds the same fingerprint. A record is compared only when half
   * its configured fingerprint length equals id.length; the first id.length bytes are then
   * checked. A record with a null fingerprint never matches. For example, a length of 40 compares
   * 20-byte ids.
   */
  final synchronized boolean isNewFingerprint(byte[] id)
  {
    boolean new_fp = true;

    for (int i = 0; i < this.recordStore.getRecords().size(); i++)
    {
      boolean fp_equal = true;
      // Integer division: lengths 40 and 41 both give 20. An empty id therefore matches any
      // non-null fingerprint whose length parameter is 0 or 1.
      if (id.length == ((AuthContext)this.recordStore.getRecords().get(i)).getParameters().getFingerprintLength() / 2)
      {
        if (((AuthContext)this.recordStore.getRecords().get(i)).getFingerprint() != null) {
          // The loop does not stop at the first differing byte; fp_equal only ever turns false.
          for (int j = 0; j < ((AuthContext)this.recordStore.getRecords().get(i)).getParameters().getFingerprintLength() / 2; j++)
          {
            if (((AuthContext)this.recordStore.getRecords().get(i)).getFingerprint()[j] != id[j])
            {
              fp_equal = false;
            }
          }
        }
        else
        {
          fp_equal = false;
        }
        if (fp_equal)
        {
          new_fp = false;
        }
      }
    }
    return new_fp;
  }

  /**
   * The name and version count as taken when any matching record has a status other than
   * EMPTY_CYID, REMOVED, INIT_ERROR or TMP_REMOVED, so ON and REVOKED records both block them. An
   * empty store gives true.
   */
  final synchronized boolean isFree(char[] objectName, int version)
  {
    boolean isObjectFree = true;

    for (int i = 0; i < this.recordStore.getRecords().size(); i++)
    {
      if ((PeigCore2.equalsIgnoreCaseChars(objectName, ((AuthContext)this.recordStore.getRecords().get(i)).getObjectName())) && (((AuthContext)this.recordStore.getRecords().get(i)).getVersion() == version) && (((AuthContext)this.recordStore.getRecords().get(i)).getStatus() != com.dralenia.operation.IdRecordStatus.ID_RECORD_STATUS_EMPTY_CYID) && (((AuthContext)this.recordStore.getRecords().get(i)).getStatus() != com.dralenia.operation.IdRecordStatus.ID_RECORD_STATUS_REMOVED) && (((AuthContext)this.recordStore.getRecords().get(i)).getStatus() != com.dralenia.operation.IdRecordStatus.ID_RECORD_STATUS_INIT_ERROR) && (((AuthContext)this.recordStore.getRecords().get(i)).getStatus() != com.dralenia.operation.IdRecordStatus.ID_RECORD_STATUS_TMP_REMOVED))
      {
        isObjectFree = false;
      }

    }

    return isObjectFree;
  }

  /**
   * True for any record with this name and version, whatever its status.
   */
  final synchronized boolean containsRecord(char[] objectName, int version)
  {
    boolean objectFound = false;

    for (int i = 0; i < this.recordStore.getRecords().size(); i++)
    {
      if ((PeigCore2.equalsIgnoreCaseChars(objectName, ((AuthContext)this.recordStore.getRecords().get(i)).getObjectName())) && (((AuthContext)this.recordStore.getRecords().get(i)).getVersion() == version))
      {
        objectFound = true;
      }
    }

    return objectFound;
  }

  /**
   * May return a revoked or EMPTY_CYID record, because of indexOfActive's fallback; null when
   * nothing qualifies.
   */
  public final synchronized AuthContext getRecord(char[] objectName, int version)
  {
    int idx = indexOfActive(objectName, version);
    if (idx >= 0)
    {
      return (AuthContext)this.recordStore.getRecords().get(idx);
    }

    return null;
  }

  // prefers a fully active record, then falls back to the newest revoked one
  private synchronized int indexOfActive(char[] objectName, int version)
  {
    int foundActive = -1;

    if (this.recordStore.getRecords().isEmpty())
    {
      return -1;
    }

    // First pass, oldest first: the earliest matching record that is not EMPTY_CYID, REVOKED,
    // REMOVED, INIT_ERROR or TMP_REMOVED.
    for (int i = 0; i < this.recordStore.getRecords().size(); i++)
    {
      if ((PeigCore2.equalsIgnoreCaseChars(objectName, ((AuthContext)this.recordStore.getRecords().get(i)).getObjectName())) && (version == ((AuthContext)this.recordStore.getRecords().get(i)).getVersion()))
      {
        if ((((AuthContext)this.recordStore.getRecords().get(i)).getStatus() != com.dralenia.operation.IdRecordStatus.ID_RECORD_STATUS_EMPTY_CYID) && (((AuthContext)this.recordStore.getRecords().get(i)).getStatus() != com.dralenia.operation.IdRecordStatus.ID_RECORD_STATUS_REVOKED) && (((AuthContext)this.recordStore.getRecords().get(i)).getStatus() != com.dralenia.operation.IdRecordStatus.ID_RECORD_STATUS_REMOVED) && (((AuthContext)this.recordStore.getRecords().get(i)).getStatus() != com.dralenia.operation.IdRecordStatus.ID_RECORD_STATUS_INIT_ERROR) && (((AuthContext)this.recordStore.getRecords().get(i)).getStatus() != com.dralenia.operation.IdRecordStatus.ID_RECORD_STATUS_TMP_REMOVED))
        {
          foundActive = i;
          return foundActive;
        }
      }

    }

    // Second pass, newest first: REVOKED and EMPTY_CYID records now qualify. For example, [A1
    // REVOKED, A1 EMPTY_CYID] yields index 1.
    for (int i = this.recordStore.getRecords().size() - 1; i >= 0; i--)
    {
      if ((PeigCore2.equalsIgnoreCaseChars(objectName, ((AuthContext)this.recordStore.getRecords().get(i)).getObjectName())) && (version == ((AuthContext)this.recordStore.getRecords().get(i)).getVersion()))
      {
        if ((((AuthContext)this.recordStore.getRecords().get(i)).getStatus() != com.dralenia.operation.IdRecordStatus.ID_RECORD_STATUS_REMOVED) && (((AuthContext)this.recordStore.getRecords().get(i)).getStatus() != com.dralenia.operation.IdRecordStatus.ID_RECORD_STATUS_INIT_ERROR) && (((AuthContext)this.recordStore.getRecords().get(i)).getStatus() != com.dralenia.operation.IdRecordStatus.ID_RECORD_STATUS_TMP_REMOVED))
        {
          foundActive = i;
          return foundActive;
        }
      }

    }

    return -1;
  }

  /**
   * Returns the newest removed-like record from indexOfRemoved, or null.
   */
  public final synchronized AuthContext getRemovedRecord(char[] objectName, int version)
  {
    int idx = indexOfRemoved(objectName, version);
    if (idx >= 0)
    {
      return (AuthContext)this.recordStore.getRecords().get(idx);
    }

    return null;
  }

  /**
   * Newest first: the latest record with this name and version whose status is REMOVED, INIT_ERROR
   * or TMP_REMOVED.
   */
  private synchronized int indexOfRemoved(char[] objectName, int version)
  {
    int foundRemoved = -1;

    if (this.recordStore.getRecords().isEmpty())
    {
      return -1;
    }

    for (int i = this.recordStore.getRecords().size() - 1; i >= 0; i--)
    {
      if ((PeigCore2.equalsIgnoreCaseChars(objectName, ((AuthContext)this.recordStore.getRecords().get(i)).getObjectName())) && (version == ((AuthContext)this.recordStore.getRecords().get(i)).getVersion()))
      {
        if ((((AuthContext)this.recordStore.getRecords().get(i)).getStatus() == com.dralenia.operation.IdRecordStatus.ID_RECORD_STATUS_REMOVED) || (((AuthContext)this.recordStore.getRecords().get(i)).getStatus() == com.dralenia.operation.IdRecordStatus.ID_RECORD_STATUS_INIT_ERROR) || (((AuthContext)this.recordStore.getRecords().get(i)).getStatus() == com.dralenia.operation.IdRecordStatus.ID_RECORD_STATUS_TMP_REMOVED))
        {
          foundRemoved = i;
          return foundRemoved;
        }
      }
    }

    return -1;
  }

  /**
   * Looks the record up by the source's name and version, so the source object itself is not
   * changed. Silently does nothing when indexOfActive finds no record.
   */
  final synchronized void incrementUsage(AuthContext sourceRecord)
  {
    int idx = indexOfActive(sourceRecord.getObjectName(), sourceRecord.getVersion());
    if (idx == -1)
    {
      return;
    }

    // The count stops at Integer.MAX_VALUE, so it never wraps to a negative value.
    if (((AuthContext)this.recordStore.getRecords().get(idx)).getParameters().getUsageCount() < 2147483647)
    {
      ((AuthContext)this.recordStore.getRecords().get(idx)).getParameters().incrementUsageCount();
    }
    ((AuthContext)this.recordStore.getRecords().get(idx)).setPending(false);
  }

  /**
   * Uses the same lookup and the same -1/0/1 results as mergeRecord, but the dummy replaces the
   * stored record outright. Only metadata comes from the source; attributes and auth vector are
   * the dummy's own, set back onto it. Pending is cleared.
   */
  final synchronized int replaceRecordData(AuthContext sourceRecord, AuthContext dummyRecord)
  {
    int index = indexOfActive(sourceRecord.getObjectName(), sourceRecord.getVersion());

    if(index < 0) return -1;

    if (!PeigCore2.equalsIgnoreCaseChars(((AuthContext)this.recordStore.getRecords().get(index)).getObjectName(), dummyRecord.getObjectName()))
      return 0;

    this.recordStore.getRecords().set(index, dummyRecord);

    ((AuthContext)this.recordStore.getRecords().get(index)).setMetadata(sourceRecord.getMetadata());

    ((AuthContext)this.recordStore.getRecords().get(index)).setAttributes(dummyRecord.getAttributes());
    ((AuthContext)this.recordStore.getRecords().get(index)).setAuthVector(dummyRecord.getAuthVector());

    ((AuthContext)this.recordStore.getRecords().get(index)).setPending(false);

    return 1;
  }

  /**
   * Returns the smallest version that is at least cyid_version among records with this name,
   * whatever their status. For example, versions 1, 3 and 5 with cyid_version 2 give 3. The result
   * is -1 when the store is empty or no version qualifies.
   */
  final synchronized int findMinVersion(char[] objectName, int cyid_version)
  {
    int minVersion = 2147483647;

    if (this.recordStore.getRecords().isEmpty())
    {
      return -1;
    }

    for (int i = 0; i < this.recordStore.getRecords().size(); i++)
    {
      if ((PeigCore2.equalsIgnoreCaseChars(objectName, ((AuthContext)this.recordStore.getRecords().get(i)).getObjectName())) && (((AuthContext)this.recordStore.getRecords().get(i)).getVersion() >= cyid_version))
      {
        if (minVersion > ((AuthContext)this.recordStore.getRecords().get(i)).getVersion())
        {
          minVersion = ((AuthContext)this.recordStore.getRecords().get(i)).getVersion();
        }
      }

    }

    // Integer.MAX_VALUE doubles as the "none found" marker, so a record whose version is exactly
    // 2147483647 also yields -1.
    if (minVersion == 2147483647)
    {
      return -1;
    }
    return minVersion;
  }

  public final void ensureGroup()
  {
    // With any existing group nothing changes. Otherwise the empty list is replaced by one group
    // with a cleared user id.
    if (this.recordStore.getConfigGroups().size() > 0) return;

    this.recordStore.setConfigGroups(new ArrayList());
    UserRecord newGroup = new UserRecord();
    // The new group gets a cleared user id before it is added, so it does not keep a default id.
    newGroup.clearUserId();
    this.recordStore.getConfigGroups().add(newGroup);
  }

  /**
   * Index of the first group whose user id equals groupId, or -1 when there are no groups or none
   * matches.
   */
  public final int indexOfGroup(int groupId)
  {
    if (!hasGroups()) return -1;

    for (int i = 0; i < this.recordStore.getConfigGroups().size(); i++) {
      if (((UserRecord)this.recordStore.getConfigGroups().get(i)).getUserId() == groupId)
        return i;
    }
    return -1;
  }

  public final boolean hasGroups()
  {
    if (this.recordStore.getConfigGroups().isEmpty()) return false;
    return true;
  }

  // returns the single record matching the request, or null when none or several match
  final synchronized AuthContext findMatchingRecord(char[] objectName, com.dralenia.operation.OperationType dummyOperation, com.dralenia.operation.OperationType2 m, char[] opCode, int overriding)
  {
    // Holds the single non-active record that matches; a second hit returns null at once.
    int foundRecordIndex = -1;

    if (this.recordStore.getRecords().isEmpty())
    {
      return null;
    }

    // The active record and its index for opCode and the overriding version; they are null and -1
    // when nothing qualifies.
    AuthContext activeRecord = getRecord(opCode, overriding);
    int activeRecordIndex2 = indexOfActive(opCode, overriding);

    for (int j = 0; j < this.recordStore.getRecords().size(); j++)
    {
      for (int k = 0; k <= ((AuthContext)this.recordStore.getRecords().get(j)).getLastOperationIndex(); k++)
      {
        // The active record is skipped here and judged separately through findKeyIndex. Only
        // records whose version equals overriding, and operations that match opCode and m, are
        // considered.
        if ((j != activeRecordIndex2) && (overriding == ((AuthContext)this.recordStore.getRecords().get(j)).getVersion()) && (((AuthContext)this.recordStore.getRecords().get(j)).getLastOperationIndex() >= 0) && (((AuthContext)this.recordStore.getRecords().get(j)).getOperation(k).matches(opCode, m)))
        {
          // With an object name, the binding's target name at the same operation index must match.
          // Without one, only the operation type is checked.
          if (objectName != null)
          {
            // EOP_TYPE_UNKNOWN accepts any operation type that PeigCore2.isAllowedOperation allows
            // for m.
            if (dummyOperation == com.dralenia.operation.OperationType.EOP_TYPE_UNKNOWN)
            {
              if ((PeigCore2.equalsIgnoreCaseChars(objectName, ((AuthContext)this.recordStore.getRecords().get(j)).getBinding(k).getTargetName())) && (PeigCore2.isAllowedOperation(((AuthContext)this.recordStore.getRecords().get(j)).getOperation(k).getType(), m)))
              {
                if (foundRecordIndex == -1)
                {
                  foundRecordIndex = j;
                } else {
                  // A second hit, even another operation in the same record, makes the result
                  // ambiguous.
                  return null;
                }
              }
            } else if ((((AuthContext)this.recordStore.getRecords().get(j)).getOperation(k).getType() == dummyOperation) && (PeigCore2.equalsIgnoreCaseChars(objectName, ((AuthContext)this.recordStore.getRecords().get(j)).getBinding(k).getTargetName())) && (PeigCore2.isAllowedOperation(dummyOperation, m)))
            {
              if (foundRecordIndex == -1)
              {
                foundRecordIndex = j;
              } else {
                return null;
              }
            }
          }
          else if ((((AuthContext)this.recordStore.getRecords().get(j)).getOperation(k).getType() == dummyOperation) && (PeigCore2.isAllowedOperation(dummyOperation, m)))
          {
            if (foundRecordIndex == -1)
            {
              foundRecordIndex = j;
            } else {
              return null;
            }
          }

        }

      }

    }

    // Checks whether the active record itself can serve this object, operation and mode.
    int keyIndex = PeigCore2.findKeyIndex(objectName, dummyOperation, m, activeRecord);

    // Exactly one side must match. For example, the active record matching plus one other record
    // matching gives null, and so does neither matching.
    if ((foundRecordIndex == -1) && (keyIndex != -1))
    {
      return activeRecord;
    }
    if ((foundRecordIndex != -1) && (keyIndex == -1))
    {
      return (AuthContext)this.recordStore.getRecords().get(foundRecordIndex);
    }

    return null;
  }

  /**
   * Returns null when the store is empty, not an empty list; otherwise a possibly empty list. Only
   * records of this version with status ON are included, as ObjectRecord summaries of name, owner
   * and flag.
   */
  public final synchronized List<ObjectRecord> listActive(int cyidVersion)
  {
    if (this.recordStore.getRecords().isEmpty())
    {
      return null;
    }

    List resultList = new ArrayList();

    for (int i = 0; i < this.recordStore.getRecords().size(); i++)
    {
      if ((cyidVersion == ((AuthContext)this.recordStore.getRecords().get(i)).getVersion()) && (((AuthContext)this.recordStore.getRecords().get(i)).getStatus() == com.dralenia.operation.IdRecordStatus.ID_RECORD_STATUS_ON))
      {
        ObjectRecord t = new ObjectRecord();
        t.setObjectName(((AuthContext)this.recordStore.getRecords().get(i)).getObjectName());
        t.setOwner(((AuthContext)this.recordStore.getRecords().get(i)).getOwner());
        t.setFlagged(((AuthContext)this.recordStore.getRecords().get(i)).getFlag());
        resultList.add(t);
      }
    }

    return resultList;
  }

  /**
   * Same null-versus-list rule as listActive, but records of any status are included, as fresh
   * AuthContexts holding only name, owner and status.
   */
  public final synchronized List<AuthContext> listAll(int cyidVersion)
  {
    if (this.recordStore.getRecords().isEmpty())
    {
      return null;
    }

    List resultList = new ArrayList();

    for (int i = 0; i < this.recordStore.getRecords().size(); i++)
    {
      if (cyidVersion == ((AuthContext)this.recordStore.getRecords().get(i)).getVersion())
      {
        AuthContext u = new AuthContext();

        u.setObjectName(((AuthContext)this.recordStore.getRecords().get(i)).getObjectName());
        u.setOwner(((AuthContext)this.recordStore.getRecords().get(i)).getOwner());
        u.setStatus(((AuthContext)this.recordStore.getRecords().get(i)).getStatus());

        resultList.add(u);
      }
    }

    return resultList;
  }

  /**
   * Marks the record found by indexOfActive as REVOKED. Because that lookup falls back to revoked
   * records, repeating the call on an already revoked one still returns 1.
   */
  public final synchronized int revokeRecord(char[] objectName, int version)
  {
    if (this.recordStore.getRecords().isEmpty())
    {
      return -1;
    }

    int idx = indexOfActive(objectName, version);
    if (idx < 0)
    {
      return -1;
    }

    ((AuthContext)this.recordStore.getRecords().get(idx)).setStatus(com.dralenia.operation.IdRecordStatus.ID_RECORD_STATUS_REVOKED);
    return 1;
  }

  /**
   * Returns the first pending item whose key checksum, version and status all match, or null.
   */
  public final synchronized SyncEvent findBinding(char[] keyChecksum, int cyid_version, SyncEvent.Status status) {
    if (this.recordStore.getPendingItems().isEmpty()) return null;

    SyncEvent keyBinding = null;

    for (int i = 0; i < this.recordStore.getPendingItems().size(); i++)
    {
      if ((ByteUtils.charsEqual(keyChecksum, ((SyncEvent)this.recordStore.getPendingItems().get(i)).getKeyChecksum())) && (cyid_version == ((SyncEvent)this.recordStore.getPendingItems().get(i)).getVersion()) && (status == ((SyncEvent)this.recordStore.getPendingItems().get(i)).getStatus()))
      {
        return (SyncEvent)this.recordStore.getPendingItems().get(i);
      }
    }

    return keyBinding;
  }

  public final synchronized void removeBindings(int cyid_version) {
    if (this.recordStore.getPendingItems().isEmpty()) return;

    // Iterates backwards so remove(i) never shifts an entry that has not been visited yet.
    for (int i = this.recordStore.getPendingItems().size() - 1; i >= 0; i--)
    {
      if (cyid_version == ((SyncEvent)this.recordStore.getPendingItems().get(i)).getVersion())
      {
        this.recordStore.getPendingItems().remove(i);
      }
    }
  }

  /**
   * Appends without checking for duplicates; always returns 1.
   */
  public final synchronized int addBinding(SyncEvent binding) {
    this.recordStore.getPendingItems().add(binding);

    return 1;
  }

  @Deprecated
  public final synchronized void storeRecord(char[] spidChecksum, String hostName, String scope, String gid, int organizationHandle, int authContextId)
  {
    // Forwards the values unchanged to SessionState.recordBcEntry.
    this.recordStore.recordBcEntry(spidChecksum, hostName, scope, gid, organizationHandle, authContextId);
  }

  public final synchronized void storeList(char[] spidChecksum, int organizationHandle, List<BrowserControlSet> newItems, int authContextId)
  {
    // The checksum chars become a String key that is paired with the organization handle;
    // loadItems and removeItem build the same key.
    this.recordStore.putBcSet(new String(spidChecksum), organizationHandle, newItems, authContextId);
  }

  public final synchronized List<BrowserControlSet> loadItems(char[] spidChecksum, int organizationHandle)
  {
    List itemList = new ArrayList();
    SpidInfo h = this.recordStore.getBucket(new String(spidChecksum), organizationHandle);
    // A missing bucket yields a new empty list rather than null.
    if (h == null) return itemList;

    // Returns whatever list the bucket's getBrowserControlSets gives.
    return h.getBrowserControlSets();
  }

  public final synchronized boolean removeItem(char[] spidChecksum, int organizationHandle) {
    // Returns true whether or not a bucket existed.
    this.recordStore.removeBucket(new String(spidChecksum), organizationHandle);

    return true;
  }
}
