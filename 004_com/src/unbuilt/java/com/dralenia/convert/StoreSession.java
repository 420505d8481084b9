/*
 * Persists SessionState through an AbstractStorage under a primary key and a backup key taken from
 * StoragePaths. restoreStore loads the primary copy with loadFromKey, falls back to the backup,
 * then runs a cleanup pass; commitStore turns the in-memory state into a MemoryEnvelope with
 * buildStoreData and saves it under both keys. The failed flag links the two paths: a failed or
 * unverified load sets it, and while it is set commitStore writes nothing and returns -1. Errors
 * are reported through the CoreGateway given to setErrors, which has to be set before restoring or
 * saving.
 */
package com.dralenia.convert;

import com.dralenia.client.Globals;
import com.dralenia.error.InternalBindingException;
import com.dralenia.pictureboard.PictureBoardModel;
import com.dralenia.peig.AimRecord;
import com.dralenia.peig.RecordManager;
import com.dralenia.peig.core.LocalFactor;
import com.dralenia.peig.core.LocalFactorRecord;
import com.dralenia.peig.core.UserRecord;
import com.dralenia.operation.IdRecordStatus;
import com.dralenia.operation.ResultCode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StoreSession extends SessionState {
   private AbstractStorage backend;
   private CoreGateway errors;
   private String primaryKey;
   private String backupKey;
   private StoragePaths config;
   private boolean failed;

   public StoreSession(AbstractStorage backend, StoragePaths config) {
      this.backend = backend;
      this.config = config;
      this.primaryKey = this.config.getDataFile();
      this.backupKey = this.config.getSecFile();
      this.config.getIterations();
   }

   public final void setErrors(CoreGateway errors) {
      this.errors = errors;
   }

   private synchronized boolean validateKeys(String first, String second) {
      return this.backend.eitherExists(first, second);
   }

   /**
    * Returns 0 when neither key exists, otherwise the load result. Example: an unverified primary
    * (failed true) followed by a loaded backup (failed false) leaves failed false and returns 1;
    * if the backup also fails, failed stays true and a read error is reported.
    */
   public final synchronized int restoreStore() throws Exception {
      this.failed = false;
      if (!this.validateKeys(this.primaryKey, this.backupKey)) {
         return 0;
      } else {
         int result;
         try {
            if ((result = this.loadFromKey(this.primaryKey)) <= 0) {
               // Saved here because the second loadFromKey sets failed to false when it starts.
               boolean primaryFailed = this.failed;
               // Drops the records, groups and maps that the failed primary load may already have
               // filled.
               this.resetStore();
               if ((result = this.loadFromKey(this.backupKey)) <= 0) {
                  this.failed = this.failed || primaryFailed;
                  this.errors.reportError(ResultCode.PEIG_STORE_READ_ERROR);
               }
            }

            (new PictureBoardModel(null, 0, this.backend)).cleanupDeleted(this, this.errors);
            return result;
         } catch (Exception e) {
            throw e;
         }
      }
   }

   public final synchronized int saveStore() throws Exception {
      return this.commitStore();
   }

   private synchronized MemoryEnvelope buildStoreData() throws SyncException {
      if (this.failed) {
         throw new SyncException(-1);
      } else {
         String version = "4.0";
         MemoryEnvelope envelope;
         (envelope = new MemoryEnvelope()).lfMemRecords = this.getConfigGroups();
         // Only the level-0 map is written, under bcWorkspaces; higher levels and the pending sync
         // events are not part of the envelope.
         envelope.bcWorkspaces = new ArrayList<>(this.getMapForLevel(0).values());
         envelope.hashMethod = this.config.getHashAlgorithm();

         try {
            envelope.memVersion = version;
            if (this.getRecords() != null && this.getRecords().size() > 0) {
               for (AimRecord record : this.getRecords()) {
                  MemRecordItem item;
                  (item = new MemRecordItem()).memRecord = record;
                  envelope.items.add(item);
               }
            }

            return envelope;
         } catch (Exception e) {
            this.errors.reportError(ResultCode.PEIG_STORE_WRITE_ERROR);
            Globals.logWarning(new InternalBindingException("PEIG Core - unsupported feature "));
            throw new SyncException(-1);
         }
      }
   }

   /**
    * Returns 1 on success and -1 otherwise. A missing envelope or version returns -1 with failed
    * still false; a bad version, an exception or an unverified envelope returns -1 with failed
    * true.
    */
   private synchronized int loadFromKey(String key) {
      this.failed = false;

      try {
         MemoryEnvelope envelope;
         if ((envelope = this.backend.loadMemory(key)) == null || envelope.memVersion == null) {
            return -1;
         }

         // Only the part before the first "_" decides the store version.
         String fullVersion = envelope.memVersion;
         // Example: "3.1_NONE" gives "3.1"; a version starting with "_" has its separator at 0 and
         // is compared whole.
         int separator = fullVersion.indexOf("_");
         String baseVersion = fullVersion;
         if (separator > 0) {
            baseVersion = fullVersion.substring(0, separator);
         }

         if ("4.0".equalsIgnoreCase(baseVersion) || "3.1".equalsIgnoreCase(baseVersion)) {
            // Replaces the record list with a fresh ArrayList before filling it from the envelope
            // items.
            this.setRecords(new ArrayList());
            if (envelope.items != null) {
               for (MemRecordItem item : envelope.items) {
                  // Records of a 3.1_NONE store are switched on and take their AIM URL from the first user's local factors.
                  if (envelope.memVersion.equals("3.1_NONE")) {
                     item.memRecord.setStatus(IdRecordStatus.ID_RECORD_STATUS_ON);
                     item.memRecord.setTimestamp(PlatformContext.getInstance().getTimestamp());
                     if (envelope.lfMemRecords != null && envelope.lfMemRecords.size() > 0) {
                        for (LocalFactor factor : envelope.lfMemRecords.get(0).getLfRecords()) {
                           if (factor.getSpRecords() != null) {
                              for (LocalFactorRecord spRecord : factor.getSpRecords()) {
                                 // Compared by array contents; when several local-factor records
                                 // match, the URL of the last match is kept.
                                 if (Arrays.equals(spRecord.getSpId(), item.memRecord.getSpId())) {
                                    item.memRecord.setAimUrl(spRecord.getAimUrl());
                                 }
                              }
                           }
                        }
                     }
                  }

                  this.getRecords().add(item.memRecord);
               }
            }

            this.setConfigGroups(envelope.lfMemRecords);
            this.resetMaps();
            List controls;
            // A non-empty browserControls list takes priority, and each control is grouped into
            // the level-0 entry for its spid text. Only when that list is absent or empty are
            // bcWorkspaces entries put whole, keyed by their own spid.
            if ((controls = envelope.browserControls) != null && controls.size() > 0) {
               for (BrowserControlSet control : (List<BrowserControlSet>) controls) {
                  String spid = new String(control.getBcSpid());
                  SpidInfo info;
                  if ((info = this.getBucket(spid, 0)) == null) {
                     SpidInfo created;
                     (created = new SpidInfo()).setSpid(spid);
                     created.getBrowserControlSets().add(control);
                     this.putBucket(spid, created);
                     continue;
                  }

                  info.getBrowserControlSets().add(control);
               }
            } else {
               List workspaces;
               if ((workspaces = envelope.bcWorkspaces) != null) {
                  for (SpidInfo info : (List<SpidInfo>) workspaces) {
                     this.putBucket(info.getSpid(), info);
                  }
               }
            }

            // Guarantees at least one user record, created with a cleared user id.
            if (this.getConfigGroups() == null || this.getConfigGroups().size() <= 0) {
               this.setConfigGroups(new ArrayList<>());
               UserRecord group;
               (group = new UserRecord()).clearUserId();
               this.getConfigGroups().add(group);
            }

            // An unverified envelope stays loaded in memory but counts as a failure, so
            // restoreStore falls back to the backup copy.
            if (!envelope.verified) {
               this.failed = true;
               return -1;
            }

            return 1;
         }

         this.errors.reportError(ResultCode.UCOMPATIBLE_PEIG_STORE_VERSION);
      } catch (Exception e) {
         this.errors.reportError(ResultCode.PEIG_STORE_READ_ERROR);
         Globals.logWarning(new InternalBindingException("PEIG Core - unsupported feature "));
      }

      this.failed = true;
      return -1;
   }

   /**
    * Returns the storage result when it is zero or more. A negative save result becomes -9, a
    * SyncException from buildStoreData gives its code (-1), and any other exception gives -1.
    */
   @Override
   public final synchronized int commitStore() {
      int result;
      try {
         MemoryEnvelope envelope = this.buildStoreData();
         int saved;
         if ((saved = this.backend.saveMemory(envelope, this.primaryKey, this.backupKey)) < 0) {
            throw new SyncException(-9);
         } else {
            return saved;
         }
      } catch (SyncException e) {
         result = e.getCode();
      } catch (Exception e) {
         result = -1;
      }

      return result;
   }

   public final synchronized void deleteKeys() {
      this.backend.deleteFile(this.primaryKey);
      this.backend.deleteFile(this.backupKey);
   }

   /**
    * Clears the current lists in place, so callers holding them see them emptied, then rebuilds
    * the maps and hands this session to RecordManager.
    */
   public final void resetStore() {
      this.getRecords().clear();
      this.getConfigGroups().clear();
      this.resetMaps();
      (new RecordManager(this)).ensureGroup();
   }

   @Override
   public final boolean isFailed() {
      return this.failed;
   }

   /**
    * Carries the code that commitStore returns: -1 for a failed state or a build error, -9 for a
    * failed save.
    */
   public final class SyncException extends Exception {
      private int code;

      public SyncException(int code) {
         this.code = code;
      }

      public final int getCode() {
         return this.code;
      }
   }
}
