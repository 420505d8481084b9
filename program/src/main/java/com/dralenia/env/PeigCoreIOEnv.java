/*
 * Declares the platform hooks the core calls for display, confirmations, personal and local
 * factors, hardware and security parameters, and entropy, each left for a subclass to implement.
 * The one concrete routine, createFamiliarizationStory, builds a list of icons. It draws random
 * values from PeigCoreMath with the record's security profile and maps each value to an index into
 * the given icons. The deprecated methods carry fixed defaults (null, false, 0, 1, an empty list,
 * a fixed return code or an empty body), so subclasses need not override them.
 */
package com.dralenia.env;

import com.dralenia.peig_core.PeigCoreAimIdRecord;
import com.dralenia.peig_core.PeigCoreExtObjectProfile;
import com.dralenia.peig_core.PeigCoreIdRecord;
import com.dralenia.peig_core.PeigCoreInput;
import com.dralenia.peig_core.PeigCoreLocalCheckResult;
import com.dralenia.peig_core.PeigCoreMath;
import com.dralenia.peig_core.PeigCorePeigId;
import com.dralenia.peig_core.PeigCoreSecurityProfile;
import com.dralenia.peig_core.enums.AOType;
import com.dralenia.peig_core.enums.APTypeName;
import com.dralenia.peig_core.enums.EOPTypeName;
import com.dralenia.peig_core.enums.LocalFactorTechnology;
import com.dralenia.peig_core.enums.PeigCoreMessageCode;
import com.dralenia.peig_core.enums.PeigObjectMethod;
import com.dralenia.peig_core.enums.PeigReturnCode;
import com.dralenia.peig_core.local_factor.PeigLocalFactorBackupData;
import com.dralenia.peig_core.local_factor.PeigLocalFactorBaseRecord;
import com.dralenia.peig_core.local_factor.PeigLocalFactorExchange;
import com.dralenia.peig_core.local_factor.PeigLocalFactorTimeLock;
import com.dralenia.peig_core.local_factor.PeigLocalSecurityProfile;
import com.dralenia.tools.Arrays;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public abstract class PeigCoreIOEnv {


	public abstract void startDisplayActivity(String aimSPID);
	public abstract void finishAuthnectication(PeigCoreMessageCode messageCode, boolean authOk, char[] spid,
			String logUrl, int auth);
	public abstract void displayEmergencyWarning(PeigCoreMessageCode warning);
	public abstract void setRecallConfirmReplica(boolean b);
	public abstract boolean confirmReplica(PeigCoreMessageCode messageCode, byte[] accIdHash, int bePt,
			List<byte[]> accIcons);
	public abstract PeigCorePeigId getPeigId(int auth);
	public abstract void displayUidWait();
	public abstract List<byte[]> getFamiliarizationStory(int bePt, int size, byte[][] iconsToSelect);
	public abstract void startLocalCommunication(PeigCoreInput input);
	public abstract void finishLocalCommunication();
	public abstract PeigLocalFactorExchange getNewPersonalFactor(PeigLocalSecurityProfile peigLocalSecurtyProfile,
			int auth);
	public abstract PeigLocalFactorExchange getPersonalFactor(PeigLocalFactorBaseRecord baseRecord, int bcPt);
	public abstract void displayLockedLF(PeigLocalFactorTimeLock tryedPF);
	public abstract PeigLocalFactorBackupData getLocalFactorBackupData(String repPass);
	public abstract boolean setLocalFactorBackupData(PeigLocalFactorBackupData backupData);
	public abstract boolean displayLfDeleteConfirmation(String repPass);
	public abstract boolean confirmGenericTransaction(char[] spid, String logUrl);
	public abstract void showGenericMessage(String logUrl);
	public abstract boolean displayLfMergeConfirmation(String repPass, String guid, int ptID);
	public abstract boolean localFactorDeleted(String guid);
	public abstract byte[] getHwIdentification(int auth);
	public abstract PeigCoreSecurityProfile getSecurityParameters(APTypeName acType, int auth);
	public abstract PeigCoreExtObjectProfile getExtObjectParameters(EOPTypeName aType, int auth);
	public abstract List<PeigCoreLocalCheckResult> doLocalCheck();
	public abstract void addEntropySeed(long nanoTime);
	public abstract void addEntropySeed(byte[] nanoTime);
	public abstract byte[] getEntropySeed();
	public abstract char[] confirmGenericTransactionWithSelection(char[] spid, String logUrl, List<PeigCoreAimIdRecord> spInfo);
	public abstract void bcUpdateInfo(String versionInfo, int trustedBcPt);
	
	// Builds a story of randomly chosen icons, its length taken from the ext object profile.
	public List<byte[]> createFamiliarizationStory(PeigCoreIdRecord exactUid, int trustedBcPt, byte[][] iconsToSelect) throws Exception {
		List<byte[]> story = new ArrayList<byte[]>();
		// The ext object profile supplies the story length. For example, a length of 4 gives four
		// picks in the loop below.
		int size = exactUid.getExtObjectProfile(trustedBcPt).getMrsLength();
		// A zero or negative length is rejected with the project's own
		// UnsupportedOperationException, not the java.lang one.
		if (size <= 0) {
			throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
		}
		// When the profile's lock bundle count equals 1111, the story is a single entry taken from
		// the first icon, whatever size says. iconsToSelect must then hold at least one element.
		if (exactUid.getExtObjectProfile(trustedBcPt).getLfLockBundleCount()==1111) {
			story.add(Arrays.clone(iconsToSelect[0]));
			return story;
		}
		// An empty iconsToSelect with a positive size makes rand % length divide by zero, which
		// throws ArithmeticException.
		int length = iconsToSelect.length;
		for (int order=0; order < size; order++) {
			// Each pick draws fresh random bytes with the record's security profile. getInt reads
			// the first four bytes as a big-endian int, so the array must hold at least four bytes
			// or a BufferUnderflowException results.
			byte[] random = PeigCoreMath.getNewRs(exactUid.getSecurityProfile());
			int rand = ByteBuffer.wrap(random).getInt();
			// Example: rand = -7 and length = 5 give -7 % 5 = -2, and abs 2. Picks are independent,
			// so icons may repeat.
			int index = Math.abs(rand%length);
			byte[] bs = iconsToSelect[index];
			story.add(Arrays.clone(bs));
			
		}
		return story;
	}
	/**
	 * The deprecated methods from here on ignore their arguments. Each returns a fixed value (0,
	 * null, false, 1, an empty list or AIM_RC_STN) or has an empty body.
	 */
	@Deprecated
	public int getCurrentUserProfile(char[] spid) {
		return 0;
	}
	@Deprecated
	public Process exec(String[] arg0) throws IOException {
		return null;
	}
	@Deprecated
	public PeigReturnCode sendSms(String tel, String content, int auth) {
		return PeigReturnCode.AIM_RC_STN;
	}
	@Deprecated
	public void enforceHomeAim(char[] spid, String guiUrl, int bePt) {
		
	}
	@Deprecated
	public void newDisplaySP(byte[] icon, char[] SPID, char[] logoURL, char[] GuiUrl, int auth) {
		
	}
	@Deprecated
	public void changeDisplaySP(byte[] icon, char[] SPID, char[] logoURL, char[] GuiUrl, int auth) {
		
	}
	@Deprecated
	public void deleteDisplaySP(char[] SPID, int auth) {
		
	}
	/**
	 * Answers 1 for any action type, method, spid and auth.
	 */
	@Deprecated
	public int verifyAction(AOType aType, PeigObjectMethod method, char[] spid, int auth) {
		return 1;
	}
	@Deprecated
	public void showDisplay(char[] spid, String url, int beIndex) {
		
	}
	@Deprecated
	public byte[] doHwEncrypt(byte[] data, int bcPt) {
		return null;
	}
	@Deprecated
	public byte[] doHwDecrypt(byte[] data, int bcPt) {
		return null;
	}
	@Deprecated
	public PeigLocalFactorExchange getComfortFactor(PeigLocalFactorBaseRecord localFactorBaseRecord,
			PeigLocalFactorBaseRecord personalFactor, int bcPt) {
		return null;
	}
	@Deprecated
	public PeigLocalFactorExchange getNewComfortFactor(List<LocalFactorTechnology> cfTypeSet,
			PeigLocalSecurityProfile peigLocalSecurtyProfile, int auth) {
		return null;
	}
	@Deprecated
	public void displayLfMissingReplica(List<String> repPass) {
	}
	@Deprecated
	public void displayLfCommunicationProblem(List<String> repPass) {
	}
	@Deprecated
	public List<LocalFactorTechnology> getAvailableComfortFactorTechnology(int auth) {
		// Builds a new empty list on each call, so callers may add to it without affecting later
		// calls.
		ArrayList<LocalFactorTechnology> res = new ArrayList<LocalFactorTechnology>();
		return res;
	}
	@Deprecated
	public boolean isBtDeviceVisible(int beIndex) {
		return false;
	}
	@Deprecated
	public String getPushToken() {
		return null;
	}
}
