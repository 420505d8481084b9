/*
 * Keeps the PEIG store files in step with the in-memory PEIG state inherited from
 * PeigCoreStoreEnv, reading and writing through a PeigStoreDisc. switchOn loads the primary file
 * and falls back to the secondary one. switchOff writes memory to both files through syncStore. A
 * failed or unverified load puts the store into isolated mode, in which preparePeigSave refuses to
 * build a snapshot, so the files cannot be overwritten until a later load succeeds. coreIO must be
 * set through setCoreIO before switchOn, because the warnings and the PictureBoardModel check use
 * it.
 */
package com.dralenia.env;

import com.dralenia.common.log.ExceptionListener;
import com.dralenia.peig.pictureBoard.PictureBoardModel;
import com.dralenia.peig_core.PeigCoreIdRecord;
import com.dralenia.peig_core.PeigCoreMath;
import com.dralenia.peig_core.PeigCoreMemory;
import com.dralenia.peig_core.enums.IdRecordStatusType;
import com.dralenia.peig_core.enums.PeigCoreMessageCode;
import com.dralenia.peig_core.local_factor.PeigLocalFactorBaseRecord;
import com.dralenia.peig_core.local_factor.PeigLocalFactorMemRecord;
import com.dralenia.peig_core.local_factor.PeigLocalFactorProviderRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Business rules around PEIG store
 * 
 */
public class PeigCoreStore extends PeigCoreStoreEnv {

    protected PeigStoreDisc peigStoreDisc;
    protected PeigCoreIOEnv coreIO;
    protected String fileName;
    protected String fileName2;
    /**
     * The delay handed to savePeig along with both file names when a save is written.
     */
    protected int peigSecondaryFileDelay;
    /**
     * True only after switchOn found neither the primary nor the secondary file.
     */
    protected boolean firstStart;
    
    private PEIG_buildParams peigBuildParams;
    
    // set when the store could not be loaded safely; blocks saving
    private boolean isolatedMode;
    
    /**
     * Carries a status code out of the save path, and syncStore returns that code as its result.
     * The code is -1 when saving is blocked or the snapshot fails, and -9 when savePeig reports a
     * negative status.
     */
    public class StoreException extends Exception {

        private int code;

        public StoreException(int code) {

            this.code = code;

        }

        public int getCode() {
            return code;
        }

    }

    /**
     * The file names and the secondary delay are read from the build parameters once, here. coreIO
     * is not set by the constructor.
     */
    public PeigCoreStore(PeigStoreDisc peigStoreDisc, PEIG_buildParams params) {
        this.peigStoreDisc = peigStoreDisc;
        
        this.peigBuildParams = params;
        
        this.fileName = peigBuildParams.getPeigFileFullName();
        this.fileName2 = peigBuildParams.getPeigSecondaryFileFullName();
        this.peigSecondaryFileDelay = peigBuildParams.getPeigSecondaryFileDelay();
    }

    public PeigCoreIOEnv getCoreIO() {
        return coreIO;
    }

    public void setCoreIO(PeigCoreIOEnv coreIO) {
        this.coreIO = coreIO;
    }

    public PeigStoreDisc getPeigStoreDisc() {
        return peigStoreDisc;
    }

    private synchronized boolean ExistsAnyFile(String f1, String f2) {
        return peigStoreDisc.ExistsAnyFile(f1, f2);
    }

    /**
     * Returns 0 on a first start with no files; otherwise it returns the load status, which is 1
     * when either file loaded and -1 when both failed. Example: the primary fails its hash check
     * (isolated mode, -1), memory is erased, and the secondary loads with status 1; that load
     * cleared the flag, so the store ends up not isolated and returns 1.
     */
    public synchronized int switchOn() throws Exception {
        
        setIsolatedMode(false);
        setFirstStart(false);

        boolean exists = ExistsAnyFile(fileName, fileName2);
        if (exists == false) {
            setFirstStart(true);
            return 0;
        }

        try {
            int status = loadPeigToMemory(fileName);
            if (status < 1) {
                // erase the PEIG from memory to avoid inconsistent
                // data from previous usage when are about to load the
                // secondary file
                boolean primaryIsolated = isIsolatedMode();
                // A failed primary load may already have filled memory, because a hash failure is
                // detected only after the records are loaded.
                erasePeigMemory();
                // make the second attempt to load PEIG
                status = loadPeigToMemory(fileName2);
                // After this warning the store still runs checkUnused and returns the failing
                // status. Isolated mode stays set if either load set it.
                if (status < 1) {
                    // primaryIsolated had to be read before the second load, because
                    // loadPeigToMemory clears the flag when it starts.
                    setIsolatedMode(isIsolatedMode() || primaryIsolated);
                    // now it doesn't matter what caused failure
                    coreIO.displayEmergencyWarning(PeigCoreMessageCode.PEIG_STORE_READ_ERROR);
                }
            }
            
            // This check runs after every outcome of the two loads, including when both failed,
            // but not when an exception was thrown.
            PictureBoardModel model = new PictureBoardModel(null, 0, peigStoreDisc);
            model.checkUnused(this, coreIO);

            return status;
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Returns the syncStore status; in isolated mode that status is -1 and no file is written.
     */
    public synchronized int switchOff() throws Exception {
        // save the memory to the store
        int status = syncStore();
        return status;
    }

    /**
     * Builds the snapshot passed to savePeig. It holds the current memory records (the same
     * objects), the LF list, a new list of the workspaces under key 0, and the digest method from
     * the build parameters.
     */
    private synchronized PeigSaveLoad preparePeigSave() throws StoreException {
        if (isIsolatedMode()) {
            // don't allow saving PEIG
            throw new StoreException(-1);
        }
        String memVersion = peigStoreDisc.getActualStoreVersion();
        PeigSaveLoad result = new PeigSaveLoad();
        result.lfMemRecord = getLf();
        result.bcWorkspaces = new ArrayList<BcWorkspace>(getBcWorkspaces(0).values());

        result.hashMethod = peigBuildParams.getPeigFileDigestMethod();

        try { // catches any kind of exception
            result.memVersion = memVersion;
            // A null or empty memory gives a snapshot with no items rather than an error.
            if ((getMemory() != null) && (getMemory().size() > 0)) {
                for (PeigCoreIdRecord record : getMemory()) {
                    PeigSaveLoadItem item = new PeigSaveLoadItem();
                    item.memRecord = record;
                    result.Items.add(item);
                }
            }
            return result;
        } catch (Exception e) {
            // Any failure while filling the snapshot is reported as a write error and becomes
            // StoreException(-1), whose code syncStore returns.
            coreIO.displayEmergencyWarning(PeigCoreMessageCode.PEIG_STORE_WRITE_ERROR);
            ExceptionListener.catchGeneralException(new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature "));
            throw new StoreException(-1);
        }
    }


    /**
     * Returns 1 after a verified load and -1 otherwise. A null result or a missing version leaves
     * isolated mode off. A store of another kind, an invalid version, a failed hash or an
     * exception each set it.
     */
    protected synchronized int loadPeigToMemory(String file) {
        // reset the standby mode
        setIsolatedMode(false);
        try {
            PeigSaveLoad src = peigStoreDisc.loadPeig(file);
            if (src == null || src.memVersion == null) {
                // nothing loaded
                return -1;
            }
            
            int status = 1;
            
            String memVersion = src.memVersion;
            if (PeigCoreMath.isPeigStoreVersionValid(memVersion)) {
                if (PeigCoreMath.isPeigStoreOther(memVersion)) {
                    // a store of another kind is not accepted
                    coreIO.displayEmergencyWarning(PeigCoreMessageCode.UCOMPATIBLE_PEIG_STORE_VERSION);
                    setIsolatedMode(true);
                    return -1;
                }
                setMemory(new ArrayList<PeigCoreIdRecord>());
                if (src.Items != null) {
                    for (PeigSaveLoadItem item : src.Items) {
                        // For a store in the 3.1 version, each record is switched on and stamped
                        // with the current UTC time. It is then given the aim URL of any provider
                        // record whose spid matches by content, where the last match wins. Only
                        // the first LF memory record is searched.
                        if (src.memVersion.equals(peigStoreDisc
                                .get31StoreVersion())) {
                            item.memRecord
                                    .setIdStatus(IdRecordStatusType.ID_RECORD_STATUS_ON);
                            item.memRecord
                                    .setBirthTimeStamp(PeigCoreSystemIO
                                            .getInstance()
                                            .getUtcCurrentTimeMillis());
                            if (src.lfMemRecord != null
                                    && src.lfMemRecord.size() > 0) {
                                for (PeigLocalFactorBaseRecord rec : src.lfMemRecord
                                        .get(0).getLFRecord()) {
                                    if (rec.getSpRecordList() != null) {
                                        for (PeigLocalFactorProviderRecord provRecord : rec
                                                .getSpRecordList()) {
                                            if (Arrays.equals(
                                                    provRecord.getSpid(),
                                                    item.memRecord.getSpid()))
                                                item.memRecord
                                                        .setAimUrl(provRecord
                                                                .getAimUrl());
                                        }
                                    }
                                }
                            }
                        }
                        getMemory().add(item.memRecord);
                    }
                }
                setLf(src.lfMemRecord);
                deleteAllBcWorkspaces();
                // The older browserControl list takes precedence over bcWorkspaces. When that list
                // is non-empty its sets are grouped by spid, so two sets with spid A and one with
                // spid B become two workspaces, with A holding both sets, and the saved workspaces
                // are ignored.
                List<BrowserControlSet> impOldBc = src.browserControl;
                if (impOldBc != null && impOldBc.size() > 0) {
                    for (BrowserControlSet x : impOldBc) {
                        String spid = new String(x.getBcSpid());
                        BcWorkspace ws = getBcWorkspace(spid, 0);
                        if (ws == null) {
                            ws = new BcWorkspace();
                            ws.setSpid(spid);
                            ws.getBrowserControlSet().add(x);
                            replaceBcWorkspace(spid, ws, 0);
                        } else {
                            ws.getBrowserControlSet().add(x);
                        }
                    }
                } else {
                    List<BcWorkspace> tmp = src.bcWorkspaces;
                    if (tmp != null) {
                        for (BcWorkspace x : tmp) {
                            replaceBcWorkspace(x.getSpid(), x, 0);
                        }
                    }
                }

                // Guarantees at least one LF memory record, with user id 0, when the store carried
                // none.
                if (getLf() == null || getLf().size() <= 0) {
                    setLf(new ArrayList<PeigLocalFactorMemRecord>());
                    PeigLocalFactorMemRecord lfRecord = new PeigLocalFactorMemRecord();
                    lfRecord.setUserId(0);
                    getLf().add(lfRecord);
                }
                
                // check the hash
                if (src.hashOK == false) {
                    // put the PEIG into the standby mode
                    setIsolatedMode(true);
                    // Memory, LF data and workspaces were already replaced above, so a hash
                    // failure leaves them loaded while isolated mode blocks saving.
                    return -1;
                }
                
                if (status >= 1) {
                    return status;
                }
            }
            // Reached when isPeigStoreVersionValid rejects the version.
            coreIO.displayEmergencyWarning(PeigCoreMessageCode.UCOMPATIBLE_PEIG_STORE_VERSION);
        } catch (Exception e) {
            coreIO.displayEmergencyWarning(PeigCoreMessageCode.PEIG_STORE_READ_ERROR);
            ExceptionListener.catchGeneralException(new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature "));
        }
        // put the PEIG into the standby mode
        setIsolatedMode(true);
        return -1;
    }

    @Override
    public synchronized int syncMemory() {
        // Only checks that the primary file exists and returns 1 or 0; no data is read or written.
        boolean exists = peigStoreDisc.ExistsFile(fileName);
        if (exists == false) {
            return 0;
        }
        return 1;
    }

    @Override
    public synchronized int syncStore() {
        // The result is the savePeig status when it is not negative. A negative status becomes -9,
        // a StoreException from preparePeigSave keeps its code, and any other exception gives -1.
        int status = 1;
        try {
            PeigSaveLoad peigsave = preparePeigSave();
            status = peigStoreDisc.savePeig(peigsave, fileName, fileName2, peigSecondaryFileDelay);
            if (status < 0) {
                throw new StoreException(-9);
            }
            return status;
        } catch (StoreException e) {
            status = e.getCode();
        } catch (Exception e) {
            status = -1;
        }
        return status;
    }


    /**
     * Removes both files but leaves the in-memory PEIG untouched.
     */
    public synchronized void deleteStore() {
        peigStoreDisc.deleteFile(fileName);
        peigStoreDisc.deleteFile(fileName2);
    }

    /**
     * Not synchronized itself; switchOn calls it while holding the store lock. It clears records,
     * LF data and workspaces, then PeigCoreMemory initializes the LF memory again for this store.
     * getMemory and getLf must not return null.
     */
    public void erasePeigMemory() {
        getMemory().clear();
        getLf().clear();
        deleteAllBcWorkspaces();
        PeigCoreMemory memory = new PeigCoreMemory(this);
        memory.initLFMemory();
    }

    public void setFirstStart(boolean firstStart) {
        this.firstStart = firstStart;
    }

    public boolean isFirstStart() {
        return firstStart;
    }
    
    /**
     * Private, so only the load and switch-on paths change the flag.
     */
    private void setIsolatedMode(boolean mode) {
        this.isolatedMode = mode;
    }
    
    public boolean isIsolatedMode() {
        return isolatedMode;
    }

    /**
     * Standby mode reports the same flag as isolated mode.
     */
    @Override
    public boolean isStandbyMode() {
        return isIsolatedMode();
    }
}
