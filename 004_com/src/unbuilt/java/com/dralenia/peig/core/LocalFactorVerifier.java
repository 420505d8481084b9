/*
 * Decides how a local factor is verified for an AIM, and removes or inspects the local factors
 * held by a CoreCall store. verifyLocalFactor first classifies the factor as being on this AIM, on
 * another AIM, or absent. It then either decrypts the buffered auth vector through
 * verifyWithStoredFactor or verifies the personal factor through verifyWithPersonalFactor, and
 * answers with a ReturnCode. hasMatchingLocalFactor, removeMatchingFactors and
 * checkLocalFactorStatus walk the same list of local factors and their SP records, matching by SP
 * id.
 */
package com.dralenia.peig.core;

import com.dralenia.convert.CryptoHelper;
import com.dralenia.error.InternalBindingException;
import com.dralenia.peig.AimRecord;
import com.dralenia.peig.PeigCore2;
import com.dralenia.peig.PeigSession2;
import com.dralenia.operation.AuthVectorItem;
import com.dralenia.operation.LocalFactorStatus;
import com.dralenia.operation.LocalFactorTechnology;
import com.dralenia.operation.OperationType;
import com.dralenia.operation.OperationType2;
import com.dralenia.operation.PompParameter;
import com.dralenia.operation.ReturnCode;
import com.dralenia.util2.ByteUtils;

import java.util.ArrayList;

public final class LocalFactorVerifier {

    /**
     * All local-factor state lives in this store, and this class reads and writes the store's
     * fields directly.
     */
    private CoreCall factorStore;
    
    /**
     * Set to true after any successful personal-factor check; nothing in this class sets it back
     * to false.
     */
    private boolean personalFactorVerified = false;
            
    public LocalFactorVerifier(CoreCall factorStore) {
        this.factorStore = factorStore;
    }
        
    /**
     * Skips the reserved factor index. Returns true when any record for this SP has a reference id
     * equal to PeigCore.maxId of the reference state's ids.
     */
    public final boolean hasMatchingLocalFactor(AimRecord aimRecord) throws Exception {

        boolean foundLocalFactor = false;
                                
        for (int i = 0; i < this.factorStore.getLocalFactors().size(); i++) {
            if (i == this.factorStore.getReservedFactorIndex()) {
                continue;
            }

            for (int j = 0; j < this.factorStore.getLocalFactors().get(i).getSpRecords().size(); j++) {
                if (ByteUtils.charsEqual(aimRecord.getSpId(), this.factorStore.getLocalFactors().get(i).getSpRecords().get(j).getSpId())) {
                // A local factor is registered for this SP.

                    final int referenceId = this.factorStore.getLocalFactors().get(i).getSpRecords().get(j).getReferenceId();
                    this.factorStore.getReferenceState();
                    if (referenceId == PeigCore.maxId(this.factorStore.getReferenceState().getReferenceIds())) {
                        foundLocalFactor = true;
                    }
                }
            }
        }
				
        return (foundLocalFactor);
    }
        
    /**
     * Returns NTD when the store is disabled or holds no local factors; otherwise returns OK,
     * whether or not any record matched.
     */
    public final ReturnCode removeMatchingFactors(AimRecord aimRecord) throws Exception {
        
        if (this.factorStore.isDisabled()) {
            return (ReturnCode.PEIG_RC_NTD);
        }
        
        final char[] spId = aimRecord.getSpId();

        if (this.factorStore.getLocalFactors().isEmpty()) {
        // There is no local factor stored.	

            return (ReturnCode.PEIG_RC_NTD);
        }

        boolean emptyLocalFactor = false;

        // Walks backwards so that removing factor i does not shift the indexes still to be
        // visited.
        for (int i = this.factorStore.getLocalFactors().size() - 1; i >= 0; i--) {
            if (i == this.factorStore.getReservedFactorIndex()) {
                continue;
            }

            emptyLocalFactor = false;

            FOR_FACTORS:
            for (int j = 0; j < this.factorStore.getLocalFactors().get(i).getSpRecords().size(); j++) {
                if (ByteUtils.charsEqual(this.factorStore.getLocalFactors().get(i).getSpRecord(j).getSpId(), spId)) {
                // The SP Id has been found.	

                    this.factorStore.getLocalFactors().get(i).removeSpRecord(j);
                    // Steps back so the record that moved into slot j is checked as well.
                    j--;
                }

                // Once a factor has no records left, the scan stops and the factor is dropped. A
                // factor that starts with no records never enters this loop and is kept.
                if (this.factorStore.getLocalFactors().get(i).getSpRecords().isEmpty()) {
                // Mark empty local factor.
                    emptyLocalFactor = true;
                    break FOR_FACTORS;
                }
            }

            if (emptyLocalFactor) {
            // Remove the empty local factor.

                if (this.factorStore.getLocalFactors().get(i).getAlternativeLf() > i
                && this.factorStore.getLocalFactors().get(i).getAlternativeLf() < this.factorStore.getLocalFactors().size()) {
                    // The alternative factor goes first, and only when its index is above i and
                    // inside the list, so its removal does not move factor i. With i 2 and
                    // alternative 4 in a list of five, index 4 is removed and then index 2.
                    this.factorStore.getLocalFactors().remove(this.factorStore.getLocalFactors().get(i).getAlternativeLf());
                }

                this.factorStore.getLocalFactors().remove(i);

                this.factorStore.modified = true;
            }
        }
        
        return (ReturnCode.PEIG_RC_OK);
    }
    
     public final ReturnCode verifyLocalFactor(AimRecord aimRecord, PeigSession2 peigSession, boolean forceModeOnOrOff, PompParameter offSetCompositeKey) throws Exception {

        LocalFactorStatus localFactorStatus;
        ItemInfo tempItemInfo;

        // Any status other than NONE needs an enabled store, a current factor index and buffer
        // support.
        if (!this.factorStore.isDisabled() 
                && this.factorStore.getCurrentFactorIndex() != Integer.MIN_VALUE
                && this.factorStore.isBufferSupported()) {

            final int currentLf = this.factorStore.getCurrentFactorIndex();

            tempItemInfo = this.factorStore.findItem(AuthVectorItem.AUTH_VECTOR_ITEM_PERSONAL_FACTOR, aimRecord.getSpId());
            // The item for this SP counts as on this AIM when it is available and either the
            // session returned OK or the version pair is not one where one side is 0 and the other
            // at least 6. Client 7 with server 0 and a failed session falls to the search below.
            if (tempItemInfo.getFactorIndex() != Integer.MIN_VALUE
                    && ((this.factorStore.isItemAvailable(tempItemInfo) && peigSession.getReturnCode() == ReturnCode.PEIG_RC_OK)
                    || !((peigSession.getVersionInfo().getClientVersion() >= 6 && peigSession.getVersionInfo().getServerVersion() == 0)
                    || (peigSession.getVersionInfo().getClientVersion() == 0 && peigSession.getVersionInfo().getServerVersion() >= 6))
                    && this.factorStore.isItemAvailable(tempItemInfo))) {
                localFactorStatus = LocalFactorStatus.LOCAL_FACTOR_STATUS_ON_THE_AIM;
            } else {
                localFactorStatus = LocalFactorStatus.LOCAL_FACTOR_STATUS_NONE;

                // Otherwise the first SP sharing the current factor whose personal-factor item
                // holds a reference auth value makes the status ON_OTHER_AIM.
                FIND_LF_BUFFER:
                for (LocalFactorRecord localFactorRecord : this.factorStore.getLocalFactors().get(currentLf).getSpRecords()) {
                    final AimRecord aim = this.factorStore.findAim(localFactorRecord.getSpId());
                    if (aim != null) {
                        tempItemInfo = this.factorStore.findItem(AuthVectorItem.AUTH_VECTOR_ITEM_PERSONAL_FACTOR, aim.getSpId());
                        if (tempItemInfo.getFactorIndex() != Integer.MIN_VALUE
                        && this.factorStore.getLocalFactors().get(tempItemInfo.getFactorIndex()).getSpRecords()
                                .get(tempItemInfo.getRecordIndex()).getReferenceAuthValue() != null) {
                            localFactorStatus = LocalFactorStatus.LOCAL_FACTOR_STATUS_ON_OTHER_AIM;
                            break FIND_LF_BUFFER;
                        }
                    }
                }
            }

        } else {
            localFactorStatus = LocalFactorStatus.LOCAL_FACTOR_STATUS_NONE;
        }  

        // ptr can still be MIN_VALUE here, but only the ON_THE_AIM branches use it, and that
        // status requires a set index.
        final int ptr = this.factorStore.getCurrentFactorIndex();

        // In forced mode, a missing factor gives ULF, and a factor on another AIM always goes
        // through personal-factor verification.
        if (forceModeOnOrOff) {

            switch (localFactorStatus) {

            case LOCAL_FACTOR_STATUS_ON_THE_AIM: {

                if (this.factorStore.isLocalFactorLocked()) {
                    return(ReturnCode.PEIG_RC_LLF);
                }

                return verifyWithStoredFactor(aimRecord, peigSession, ptr);
            }

            case LOCAL_FACTOR_STATUS_ON_OTHER_AIM: {

                // Set before the lock check, so the flag stays set even when LLF is returned.
                this.factorStore.localFactorOnOtherAim = true;

                if (this.factorStore.isLocalFactorLocked()) {
                    return(ReturnCode.PEIG_RC_LLF);
                }
                
                tempItemInfo = null;
                int tempKeyIndex = PeigCore2.findKeyIndex(tempItemInfo, 
                        OperationType.EOP_TYPE_0_PEIG_MGMT, 
                        OperationType2.POM_VERIFY_LF, 
                        aimRecord);
                
                // MAX_VALUE from the key lookup means no key was found for POM_VERIFY_LF.
                if (tempKeyIndex == Integer.MAX_VALUE) {            
                    throw new InternalBindingException("PEIG Core - unsupported feature ");
                }

                tempItemInfo = this.factorStore.factorOperations.verifyItem(aimRecord, peigSession, tempKeyIndex, PompParameter.POMP_USE_PERSONAL_FACTOR, AuthVectorItem.AUTH_VECTOR_ITEM_PERSONAL_FACTOR, offSetCompositeKey);
                if (tempItemInfo.getResult() == ReturnCode.PEIG_RC_OK) {
                    personalFactorVerified = true;
                    
                    if (peigSession.getState().isDlvEnabled()) {
                    // In case of DLV, set the auth vector item parameter.	

                        peigSession.getOutputParameters().set(PompParameter.POMP_VERIFY_LF_AUTH_VECTOR_ITEM, AuthVectorItem.AUTH_VECTOR_ITEM_PERSONAL_FACTOR.getLabel());

                        return (ReturnCode.PEIG_RC_DLV);
                    }
                    
                    // Without DLV, a success here asks for a relogin and returns RLI, where
                    // verifyWithPersonalFactor would return OK.
                    peigSession.getState().requestRelogin();
                    return (ReturnCode.PEIG_RC_RLI);
                }
                    
                return (tempItemInfo.getResult());
            }

            case LOCAL_FACTOR_STATUS_NONE:

                return (ReturnCode.PEIG_RC_ULF);

            default:

                throw new InternalBindingException("PEIG Core - unsupported feature ");
            }
        }

        // In normal mode, a factor on another AIM is verified only under BLS storage status.
        switch (localFactorStatus) {
        
        case LOCAL_FACTOR_STATUS_ON_THE_AIM: {
            
            if (factorStore.isLocalFactorLocked()) {
                return(ReturnCode.PEIG_RC_LLF);
            }
            
            return verifyWithStoredFactor(aimRecord, peigSession, ptr);
            }
        
        case LOCAL_FACTOR_STATUS_ON_OTHER_AIM: {

            if (this.factorStore.isLocalFactorLocked()) {
                return(ReturnCode.PEIG_RC_LLF);
            }

            if (this.factorStore.storageStatus == ReturnCode.PEIG_RC_BLS) {
                return verifyWithPersonalFactor(aimRecord, peigSession, offSetCompositeKey);
            }

            return (ReturnCode.PEIG_RC_OK);
            }

        case LOCAL_FACTOR_STATUS_NONE: {

            // For a registered SP with BLS status, the personal factor is checked when both
            // versions are below 10 (client 9 with server 8) or when the store requires it. Client
            // 10 with the factor not required gives OK.
            if (this.factorStore.isRegistered(aimRecord.getSpId())
                    && this.factorStore.storageStatus == ReturnCode.PEIG_RC_BLS) {

                if (peigSession.getVersionInfo().getClientVersion() < 10
                        && peigSession.getVersionInfo().getServerVersion() < 10) {
                    return verifyWithPersonalFactor(aimRecord, peigSession, offSetCompositeKey);
                }

                if (this.factorStore.isPersonalFactorRequired()) {
                    return verifyWithPersonalFactor(aimRecord, peigSession, offSetCompositeKey);
                }

                return (ReturnCode.PEIG_RC_OK);
            }

            // A DSV storage status is passed straight back; every other status gives OK.
            if (this.factorStore.storageStatus == ReturnCode.PEIG_RC_DSV) {
                return (ReturnCode.PEIG_RC_DSV);
            }

            return (ReturnCode.PEIG_RC_OK);
            }
        
        default:
            
            throw new InternalBindingException("PEIG Core - unsupported feature ");
        }
        
    }

    /**
     * Synchronized on this verifier. Records of REPLICA or PICTURE_KEYBOARD factors are matched by
     * SP id, and each match overwrites the previous one, so the last matching factor and record in
     * list order are reported.
     */
    public final synchronized ReturnCode checkLocalFactorStatus(AimRecord aimRecord, PeigSession2 peigSession, PompParameter offSetCompositeKey) throws Exception {

        int foundIndex = Integer.MIN_VALUE;

        AuthVectorItem foundIndexType = AuthVectorItem.AUTH_VECTOR_ITEM_UNKNOWN;

        for (int i = 0; i < this.factorStore.getLocalFactors().size(); i++) {
            LocalFactorTechnology localFactorTechnology = this.factorStore.getLocalFactors().get(i).getTechnology();
            if (localFactorTechnology == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_REPLICA
                    || localFactorTechnology == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_PICTURE_KEYBOARD
                    || ((new ArrayList<LocalFactorTechnology>()).contains(localFactorTechnology)
                    && localFactorTechnology != LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_BT_DEVICE)) {
                
                for (LocalFactorRecord localFactorRecord : this.factorStore.getLocalFactors().get(i).getSpRecords()) {
                    if (ByteUtils.charsEqual(aimRecord.getSpId(), localFactorRecord.getSpId())) {
                    // Found local factor AIM.

                        foundIndex = i;
                        foundIndexType = localFactorRecord.getIndexType();
                    }
                }
            }
        }

        // Stays UNKNOWN without a profile or an LF status entry. With several entries, the last
        // entry's code is returned, and each OK entry calls processStatus, with foundIndex still
        // MIN_VALUE if nothing matched.
        ReturnCode localFactorParameter = ReturnCode.PEIG_RC_UNKNOWN;

        if (peigSession.getProfile() != null
                && peigSession.getProfile().contains(PompParameter.PO_PROF_LF_STATUS)) {
            for (int i = 0; i < peigSession.getProfile().getEntries().size(); i++) {
            // Local factor status.

                if (peigSession.getProfile().isParameterAt(PompParameter.PO_PROF_LF_STATUS, i)) {
                    localFactorParameter = peigSession.getProfile().getReturnCode(i);
                    if (localFactorParameter == ReturnCode.PEIG_RC_OK) {
                        this.factorStore.bufferManager.processStatus(aimRecord, peigSession, foundIndex, foundIndexType, offSetCompositeKey);
                    }
                }
            }
        }

        return localFactorParameter;
    }        
        
    public final void expireLocalFactorCache() throws Exception {
        
        // Sets the cache's expired flag only when the store supports buffering.
        if (this.factorStore.isBufferSupported()) {
            this.factorStore.getCache().markExpired();
        }
    }
    
    /**
     * Verifies with the personal factor stored for the given local factor.
     */
    private ReturnCode verifyWithStoredFactor(AimRecord aimRecord, PeigSession2 peigSession, final int ptr) throws Exception {

        final AuthVectorItem storedPersonalType = AuthVectorItem.AUTH_VECTOR_ITEM_PERSONAL_FACTOR;
        final byte[] staticSpreadingFactor;
        int attemptNumber;
        byte[] staticSalt;

        // The store's state is checked before any buffered data is read.
        this.factorStore.checkState();

        // The buffer time is looked up for this factor and SP; a fetch that is not OK ends here
        // with its code.
        final VerifyResult verifyResult = this.factorStore.bufferManager.fetchResult(ptr, this.factorStore.getBufferTime(ptr, aimRecord.getSpId()));
        if (verifyResult.getResult() != ReturnCode.PEIG_RC_OK) {
            return(verifyResult.getResult());
        }

        final byte[] encryptedAuthVector = verifyResult.getData();

        staticSpreadingFactor = this.factorStore.getSpreadingFactor(ptr, aimRecord.getSpId());

        attemptNumber = factorStore.getAttemptNumber(ptr, aimRecord.getSpId());
        // The attempt number is zeroed for older version pairs, meaning client below 6 with server
        // 0, or client 0 with server below 6. Client 5 with server 0 gives 0; client 6 with server
        // 0 keeps the stored number.
        if ((peigSession.getVersionInfo().getClientVersion() < 6
          && peigSession.getVersionInfo().getServerVersion() == 0)
         || (peigSession.getVersionInfo().getClientVersion() == 0
          && peigSession.getVersionInfo().getServerVersion() < 6)) {
            attemptNumber = 0;
        }

        // The factor id's bytes are the final decryption input. On failure the salt is keyBits/8
        // random bytes (256 bits give 32), so the method still ends in DLV instead of returning an
        // error.
        try {
            staticSalt = PeigCore2.decryptSecured(staticSpreadingFactor,
                                                  encryptedAuthVector,
                                                  factorStore.cryptoParams.getAlgorithm(),
                                                  factorStore.cryptoParams.getMode(),
                                                  factorStore.cryptoParams.getKeyBits(),
                                                  factorStore.cryptoParams.getIterationCount(),
                                                  factorStore.getLocalFactors().get(ptr).getFactorId().getBytes());
        } catch (Exception e) {

        // Decryption failed: continue with random data.

            staticSalt = CryptoHelper.randomBytes(factorStore.cryptoParams.getKeyBits() / 8);
        }

        // Puts the personal-factor item with its salt and attempt number into the session.
        CoreCall.setAuthVectorItem(peigSession, storedPersonalType, staticSalt, attemptNumber);

        peigSession.getOutputParameters().set(PompParameter.POMP_VERIFY_LF_AUTH_VECTOR_ITEM, storedPersonalType.getLabel());
        return(ReturnCode.PEIG_RC_DLV);
    }
    
    private ReturnCode verifyWithPersonalFactor(AimRecord aimRecord, PeigSession2 peigSession, PompParameter offSetCompositeKey) throws Exception {

        ItemInfo tempItemInfo = null;

        int tempKeyIndex = PeigCore2.findKeyIndex(tempItemInfo,
                                                OperationType.EOP_TYPE_0_PEIG_MGMT,
                                                OperationType2.POM_VERIFY_LF,
                                                aimRecord);
        if (tempKeyIndex == Integer.MAX_VALUE) {
            throw new InternalBindingException("PEIG Core - unsupported feature ");
        }

        // Success returns DLV with the item label set when DLV is enabled, or OK otherwise; a
        // failure returns the verifier's own code.
        tempItemInfo = factorStore.factorOperations.verifyItem(aimRecord,
                                      peigSession,
                                      tempKeyIndex,
                                      PompParameter.POMP_USE_PERSONAL_FACTOR,
                                      AuthVectorItem.AUTH_VECTOR_ITEM_PERSONAL_FACTOR,
                                      offSetCompositeKey);
        if (tempItemInfo.getResult() == ReturnCode.PEIG_RC_OK) {
        // Personal Factor verified with success.

            personalFactorVerified = true;

            if (peigSession.getState().isDlvEnabled()) {
            // In case of DLV, set the auth vector item parameter.

                peigSession.getOutputParameters().set(PompParameter.POMP_VERIFY_LF_AUTH_VECTOR_ITEM, AuthVectorItem.AUTH_VECTOR_ITEM_PERSONAL_FACTOR.getLabel());

                return(ReturnCode.PEIG_RC_DLV);
            }
            else {
                return(ReturnCode.PEIG_RC_OK);
            }
        }

        // Personal factor was not verified properly.
        return(tempItemInfo.getResult());
    }
    
    public final boolean isPersonalFactorVerified() {
        return personalFactorVerified;
    }
}
