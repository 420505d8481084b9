/*
 * Builds synchronization command messages for local factor records and sends them to the Home Aims
 * it can reach, using the owner's PeigCore connection. The push methods build MessageParameters
 * lists, one message per space record plus link messages for sessions whose protocol version is
 * below 10, and pass them to sendSyncCommands. That method connects to each peer, folds the
 * response statuses into one ReturnCode, queues follow-up map syncs in queuedSyncs and then
 * announces the redundant Home Aims to the peers. mergeFactors, deleteFactor and
 * queueReplicaRefresh fill pendingCommands instead, so they must run before flushPendingCommands
 * sends that list. refreshHomeAimStatuses rebuilds four parallel lists, which getHomeAimStatus and
 * isAimRemovable then read; several entry points are synchronized on this instance, and the
 * per-peer send loop also locks the core.
 */
package com.dralenia.peig.core;

import com.dralenia.auth.client.LinkUtils;
import com.dralenia.convert.CryptoHelper;
import com.dralenia.convert.PlatformContext;
import com.dralenia.error.InternalBindingException;
import com.dralenia.error.ProtocolException;
import com.dralenia.operation.AccessRight;
import com.dralenia.operation.AuthVectorItem;
import com.dralenia.operation.HomeAimLifeStatus;
import com.dralenia.operation.HomeAimMode;
import com.dralenia.operation.IdRecordStatus;
import com.dralenia.operation.LocalFactorTechnology;
import com.dralenia.operation.OperationType;
import com.dralenia.operation.OperationType2;
import com.dralenia.operation.PompParameter;
import com.dralenia.operation.ReplicaType;
import com.dralenia.operation.ReturnCode;
import com.dralenia.peig.AimRecord;
import com.dralenia.peig.MessageParameters;
import com.dralenia.peig.ObjectRecord;
import com.dralenia.peig.PeigCore;
import com.dralenia.peig.PeigCore2;
import com.dralenia.peig.PeigCore3;
import com.dralenia.peig.PeigSession2;
import com.dralenia.peig.ProtocolConfig;
import com.dralenia.peig.SecurityProfile;
import com.dralenia.peig.SyncBuffer;
import com.dralenia.util2.ByteUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * @class PeigSynchronizer
 * @brief local factor synchronizer
 *
 * PeigSynchronizer contains methods used for synchronization of local factor records
 *
 */
public final class PeigSynchronizer {
	/**
	 * Message text for the InternalBindingException instances thrown here. The catch blocks
	 * compare exception messages against this exact text with equalsIgnoreCase to decide which
	 * errors to tolerate per peer, so changing the string changes which failures are swallowed.
	 */
	private static final String PEIG_MSG_UNSUP = "PEIG Core - unsupported feature ";
	/**
	 * Marker message for a tolerated per-peer communication failure. It is compared with equals,
	 * so the trailing space matters. executeAimSync, verifyAim and resolveFactorStatus turn it
	 * into a result code, and the send loops swallow it.
	 */
	private static final String PEIG_MSG_SCE = "PEIG Core - secondary communication error ";

	/**
	 * Source of all factor, record, secret and core state; nearly every method reads through it,
	 * and none of them checks it for null.
	 */
	private CoreCall owner;
	/**
	 * Replaced with a fresh list by mergeFactors and deleteFactor, appended to by
	 * queueReplicaRefresh, and sent by flushPendingCommands. The getter hands out this live list.
	 */
	private java.util.List<MessageParameters> pendingCommands = new ArrayList<MessageParameters>();
	/**
	 * Index k of this list and of the three lists below describe the same peer.
	 * refreshHomeAimStatuses replaces all four together. sendSyncCommands declares a local list
	 * with the same name, which does not touch this field.
	 */
	private List<char[]> aimSpids = new ArrayList<char[]>();
	/**
	 * Life status reported by each peer, or UNKNOWN when the response carried none.
	 */
	private List<HomeAimLifeStatus> aimStatuses = new ArrayList<HomeAimLifeStatus>();
	/**
	 * Replica count reported by each peer, or Integer.MIN_VALUE when the response lacked it.
	 */
	private java.util.List<java.lang.Integer> aimReplicaCounts = new ArrayList<Integer>();
	/**
	 * Number of known-aim entries that registerKnownAims counted for each peer's response.
	 */
	private java.util.List<java.lang.Integer> aimLinkCounts = new ArrayList<Integer>();
	/**
	 * @class SyncEntry
	 * @extends Object
	 * @brief entry for synchronization process
	 *
	 * SyncEntry defines an entry in a list used for synchronization
	 *
	 */
	final class SyncEntry {
		/**
		 * Destination of a queued sync. When flushQueuedSyncsFor joins entries with the same spid,
		 * they must share this URL and verifyFlag, or it throws PEIG_MSG_UNSUP.
		 */
		String aimUrl;
		char[] spid;
		/**
		 * A new list holding the same message objects that were queued, so later edits to the
		 * caller's list do not change it.
		 */
		java.util.List<MessageParameters> commands;
		boolean verifyFlag;
		/**
		 * Peer record that is put back into the core's LocalFactorSync just before the queued
		 * connect. queueAimSync copies it from the core context at queue time.
		 */
		AimRecord aimRecord = null;
		/**
		 * Pending state of the core's LocalFactorSync when the entry was queued; it is restored
		 * together with aimRecord before sending.
		 */
		boolean redundantFlag = false;
	}
	/**
	 * Cleared at the start of each sendSyncCommands, filled by queueAimSync during the peer loop,
	 * and drained once by flushQueuedSyncsFor after the loop.
	 */
	private List<SyncEntry> queuedSyncs = new ArrayList<SyncEntry>();
	/**
	 * Keeps the owner reference only; the list fields start empty.
	 */
	public PeigSynchronizer(CoreCall owner) {
		this.owner = owner;
	}
	/**
	 * @fn final ReturnCode pushLocalFactor(
	 *				int context,
	 *				int spid,
	 *				ItemInfo info,
	 *				PeigSession2 session,
	 *				PompParameter param)
	 * @brief pushes local factor to Home Aims
	 *
	 * Pushes selected local factor to Home Aims
	 *
	 * @param context index of local factor in local factor list
	 * @param spid index of space in a local factor
	 * @param info additional information about the local factor
	 * @param session session to be used (if any)
	 * @param param parameter used for identification of processed factor
	 * @return return code
	 * @exception InternalBindingException
	 * @exception ProtocolException
	 * @exception Exception
	 */
	final synchronized ReturnCode pushLocalFactor(int context, int spid, ItemInfo info,
			PeigSession2 session, PompParameter param) throws Exception {
		// NTD is the result of every early exit below, meaning nothing was sent.
		ReturnCode status = ReturnCode.PEIG_RC_NTD;
				
		// An unavailable owner has no internal key, so the encryption steps below could not run.
		if (owner.isUnavailable()) {
			return status;
		}
		
		// Only the two replica markers and POMP_NONE are accepted; any other parameter returns NTD
		// without building a message.
		if((param != PompParameter.POMP_PRIMARY_REPLICA)
				&& (param != PompParameter.POMP_SECONDARY_REPLICA) 
				&& (param != PompParameter.POMP_NONE)) {
			return status;
		}
		
		// Face and fingerprint factors are not pushed by this method and return NTD before any
		// message is built.
		if ((owner.getLocalFactors().get(context).getTechnology() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_FACE_ID)
				||
			(owner.getLocalFactors().get(context).getTechnology() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_FINGERPRINT_TOUCH_ID)) {
			return status;
		}
		
		// One timestamp serves as the message time and as an input to every encryptForLocalFactor
		// call in this batch, so the receiver can match the two.
		long time = PlatformContext.getInstance().getTimestamp();
		
		MessageParameters localFactorParams = new MessageParameters();
		localFactorParams.setObjectType(OperationType.IDO_TYPE_LOCAL_FACTOR_SYNCHRO);
		
		// A revoked owner sends a revocation action and uses the stored revocation time. That time
		// then stamps the message and binds each encrypted value.
		if (owner.isRevoked()) {
			localFactorParams.applyAction(OperationType2.POM_SYNCHRONIZE_REVOKED_LF);
			time = owner.getRevokedTime();
		}
		else {
			localFactorParams.applyAction(OperationType2.POM_SYNCHRONIZE_NEW_LF);
		}
		
		localFactorParams.addTimeStamp(time);
		
		// Each message gets its own random UUID as its sync event id.
		String uuidv4 = CryptoHelper.generateUuid();
		localFactorParams.addString(PompParameter.POMP_SYNC_EVENT_ID, uuidv4);
		localFactorParams.addInt(PompParameter.POMP_PEIG_VERSION, ProtocolConfig.defaultVersion);
				
		localFactorParams.addString(PompParameter.POMP_VERIFY_LF_ID,
			owner.getLocalFactors().get(context).getFactorId());
		// The display name is optional and is omitted when null rather than sent empty.
		if (owner.getLocalFactors().get(context).getDisplayName() != null) {
			localFactorParams.addString(PompParameter.POMP_SYNC_LF_DISPLAY_NAME,
				owner.getLocalFactors().get(context).getDisplayName());
		}
		localFactorParams.addInt(PompParameter.POMP_SYNC_LF_TECHNOLOGY,
				owner.getLocalFactors().get(context).getTechnology().getCode());
		
		localFactorParams.addChars(PompParameter.POMP_SYNC_LF_SPID,
			owner.getLocalFactors().get(context).getSpRecords().get(spid).getSpId());
		
		// Adds the Home Aim URL only for older protocol or server versions; see addAimUrlIfNeeded.
		addAimUrlIfNeeded(session, context, spid, localFactorParams);				

		localFactorParams.addString(PompParameter.POMP_VERIFY_LF_OBJECT_NAME,
			owner.getLocalFactors().get(context).getSpRecords().get(spid).getPoName());
		localFactorParams.addString(PompParameter.POMP_VERIFY_LF_OBJECT_TYPE_NAME,
			owner.getLocalFactors().get(context).getSpRecords().get(spid).getExtObjectType().getLabel());
				
		// The reference auth value is encrypted with this space's id and the batch time. The
		// reference id travels alongside it in clear as the paired integer.
		localFactorParams.addBytesAndInt(PompParameter.POMP_SYNC_LF_REFERENCE,
				encryptForLocalFactor(owner.getLocalFactors().get(context).getSpRecords().get(spid).getReferenceAuthValue(),
					owner.getLocalFactors().get(context).getSpRecords().get(spid).getSpId(), time),
				owner.getLocalFactors().get(context).getSpRecords().get(spid).getReferenceId());
		
		// Secret id as decimal characters, for example a secret id of 42 becomes the chars "42".
		localFactorParams.addChars(PompParameter.PO_PAR_PEIG_USED_SECRET_ID,
			ByteUtils.copyChars(String.valueOf(owner.getSecretId()).toCharArray()));
		
		localFactorParams.addString(PompParameter.POMP_VERIFY_LF_AUTH_VECTOR_ITEM,
			owner.getLocalFactors().get(context).getSpRecords().get(spid).getIndexType().getLabel());
				
		localFactorParams.addInt(PompParameter.POMP_SYNC_LF_TYPE,
				owner.getLocalFactors().get(context).getSpRecords().get(spid).getLocalFactorType().getCode());
				
		// The time-lock and buffer settings below copy the space record's profile, so the peer
		// enforces the same lock delay, bundle count and buffer behaviour.
		localFactorParams.addInt(PompParameter.PO_PROF_LF_LOCK_DELAY,
				owner.getLocalFactors().get(context).getSpRecords().get(spid).getTimeLock().getLockDelay());
		
		localFactorParams.addInt(PompParameter.PO_PROF_LF_LOCK_BUNDLE_COUNT,
				owner.getLocalFactors().get(context).getSpRecords().get(spid).getTimeLock().getLockBundleCount());
		
		localFactorParams.addInt(PompParameter.PO_PROF_LF_BUFFER_TIME,
				owner.getLocalFactors().get(context).getSpRecords().get(spid).getLocalFactorBufferTime());
		
		localFactorParams.addBoolean(PompParameter.PO_PROF_LF_BUFFER_REFRESH_ENABLED,
				owner.getLocalFactors().get(context).getSpRecords().get(spid).getLocalFactorBufferRefreshEnabled());
		
		LocalFactor fac = owner.getLocalFactors().get(context);
		// Every message for this push goes into this list and is sent in one batch.
		java.util.List<MessageParameters> parametersList = new ArrayList<MessageParameters>();
		switch (fac.getTechnology()) {
		case LOCAL_FACTOR_TECHNOLOGY_PICTURE_KEYBOARD:
			// parametersList is still empty here, so hasPictureKey returns false, and the keys are
			// attached whenever the factor's internal id and its key list are both found.
			if (!hasPictureKey(parametersList, fac)) {
				String intId = fac.getInternalId();
				PairList pl = owner.findPictureKeys(intId);
	            // When either the internal id or its key list is missing, the message is still
	            // sent, just without picture keys.
	            if (pl != null && intId != null) {
		    		localFactorParams.addString(PompParameter.POMP_SYNC_LF_INTERNAL_ID, intId);
			    	for (PairList.Entry entry : pl.getEntries()) {
			    		// For each key pair, the second element is sent as it is and the first is
			    		// encrypted with this space's id and the batch time.
			    		localFactorParams.addCharsAndBytes(PompParameter.POMP_SYNC_LF_PICTURE_KEY,
			    				entry.getSecond(), encryptForLocalFactor(entry.getFirst(), fac.getSpRecords().get(spid).getSpId(), time));
			    	}
		    		localFactorParams.addChars(PompParameter.PO_PAR_PEIG_USED_SECRET_ID,
		    				ByteUtils.copyChars(String.valueOf(owner.getSecretId()).toCharArray()));
	            }
			}
			break;
		case LOCAL_FACTOR_TECHNOLOGY_BT_DEVICE:
		case LOCAL_FACTOR_TECHNOLOGY_NFC_TAG:
		case LOCAL_FACTOR_TECHNOLOGY_FINGERPRINT_TOUCH_ID:
			break;
		// Any technology outside the listed ones throws PEIG_MSG_UNSUP, which aborts the push
		// before anything is sent.
		default:
			throw new InternalBindingException(PEIG_MSG_UNSUP);
		}
		
		// The synchro message always comes before the optional link message, so the peer sees the
		// factor before the link that refers to it.
		parametersList.add(localFactorParams);
		
		// Link message for protocol versions below 10. info names another factor by list index
		// (getValue) and its space by index (getOtherValue). session must be non-null here, since
		// it is dereferenced.
		if (session.getSession().getProtocolVersion() < 10) {
			MessageParameters linkLFParams = new MessageParameters();
			linkLFParams.setObjectType(OperationType.IDO_TYPE_LOCAL_FACTOR_LINK);
			linkLFParams.applyAction(OperationType2.POM_SYNCHRONIZE_NEW_LF);
			linkLFParams.addTimeStamp(time);
			
			String uuidv4l = CryptoHelper.generateUuid();
			linkLFParams.addString(PompParameter.POMP_SYNC_EVENT_ID, uuidv4l);
			linkLFParams.addInt(PompParameter.POMP_PEIG_VERSION, ProtocolConfig.defaultVersion);

			linkLFParams.addString(PompParameter.POMP_VERIFY_LF_AUTH_VECTOR_ITEM,
				info.getItemType().getLabel());
			linkLFParams.addString(PompParameter.POMP_SYNC_LF_OBJECT_METHOD_ATTRIBUTE_NAME,
				info.getPompState().getLabel());

			linkLFParams.addString(PompParameter.POMP_VERIFY_LF_ID,
					owner.getLocalFactors().get(info.getValue()).getFactorId());
			linkLFParams.addChars(PompParameter.POMP_SYNC_LF_SPID,
					owner.getLocalFactors().get(info.getValue()).getSpRecord(info.getOtherValue()).getSpId());
			// The link status is taken from info rather than fixed to OK, unlike the link built in
			// addLocalFactorCommands.
			linkLFParams.addResult(PompParameter.PO_PROF_LF_STATUS, info.getResult());

			parametersList.add(linkLFParams);
		}

		// Replica pushes use REPLICA_INTERNAL, which skips the availability check in
		// sendSyncCommands. POMP_NONE uses REDUNDANT_BASIC, where an unavailable owner yields NTD.
		if ((param == PompParameter.POMP_PRIMARY_REPLICA)
				|| (param == PompParameter.POMP_SECONDARY_REPLICA)){
			status = sendSyncCommands(parametersList, session, AccessRight.REPLICA_INTERNAL);
		} else {
			status = sendSyncCommands(parametersList, session, AccessRight.REDUNDANT_BASIC);
		}

		return status;
	}
	
	/**
	 * Same message layout as pushLocalFactor, but it appends to the caller's list instead of
	 * sending, has no revoked branch and no technology early exit. The link message is limited to
	 * protocol versions 4 to 9 and always carries status OK.
	 */
	private void addLocalFactorCommands(List<MessageParameters> parametersList, int context, int spid, ItemInfo info, PeigSession2 session)
			throws Exception {
		// Each call takes its own timestamp, so the messages a caller collects over several calls
		// can carry different times.
		long time = PlatformContext.getInstance().getTimestamp();
		
		MessageParameters localFactorParams = new MessageParameters();
		localFactorParams.setObjectType(OperationType.IDO_TYPE_LOCAL_FACTOR_SYNCHRO);
		
		localFactorParams.applyAction(OperationType2.POM_SYNCHRONIZE_NEW_LF);
				
		localFactorParams.addTimeStamp(time);
		
		String uuidv4 = CryptoHelper.generateUuid();
		localFactorParams.addString(PompParameter.POMP_SYNC_EVENT_ID, uuidv4);
		localFactorParams.addInt(PompParameter.POMP_PEIG_VERSION, ProtocolConfig.defaultVersion);
				
		localFactorParams.addString(PompParameter.POMP_VERIFY_LF_ID,
			owner.getLocalFactors().get(context).getFactorId());
		if (owner.getLocalFactors().get(context).getDisplayName() != null) {
			localFactorParams.addString(PompParameter.POMP_SYNC_LF_DISPLAY_NAME,
				owner.getLocalFactors().get(context).getDisplayName());
		}
		localFactorParams.addInt(PompParameter.POMP_SYNC_LF_TECHNOLOGY,
				owner.getLocalFactors().get(context).getTechnology().getCode());
		
		localFactorParams.addChars(PompParameter.POMP_SYNC_LF_SPID,
			owner.getLocalFactors().get(context).getSpRecords().get(spid).getSpId());
		
		addAimUrlIfNeeded(session, context, spid, localFactorParams);				

		localFactorParams.addString(PompParameter.POMP_VERIFY_LF_OBJECT_NAME,
			owner.getLocalFactors().get(context).getSpRecords().get(spid).getPoName());
		localFactorParams.addString(PompParameter.POMP_VERIFY_LF_OBJECT_TYPE_NAME,
			owner.getLocalFactors().get(context).getSpRecords().get(spid).getExtObjectType().getLabel());
				
		localFactorParams.addBytesAndInt(PompParameter.POMP_SYNC_LF_REFERENCE,
				encryptForLocalFactor(owner.getLocalFactors().get(context).getSpRecords().get(spid).getReferenceAuthValue(),
					owner.getLocalFactors().get(context).getSpRecords().get(spid).getSpId(), time),
				owner.getLocalFactors().get(context).getSpRecords().get(spid).getReferenceId());
		
		localFactorParams.addChars(PompParameter.PO_PAR_PEIG_USED_SECRET_ID,
			ByteUtils.copyChars(String.valueOf(owner.getSecretId()).toCharArray()));
		
		localFactorParams.addString(PompParameter.POMP_VERIFY_LF_AUTH_VECTOR_ITEM,
			owner.getLocalFactors().get(context).getSpRecords().get(spid).getIndexType().getLabel());
				
		localFactorParams.addInt(PompParameter.POMP_SYNC_LF_TYPE,
				owner.getLocalFactors().get(context).getSpRecords().get(spid).getLocalFactorType().getCode());
				
		localFactorParams.addInt(PompParameter.PO_PROF_LF_LOCK_DELAY,
				owner.getLocalFactors().get(context).getSpRecords().get(spid).getTimeLock().getLockDelay());
		
		localFactorParams.addInt(PompParameter.PO_PROF_LF_LOCK_BUNDLE_COUNT,
				owner.getLocalFactors().get(context).getSpRecords().get(spid).getTimeLock().getLockBundleCount());
		
		localFactorParams.addInt(PompParameter.PO_PROF_LF_BUFFER_TIME,
				owner.getLocalFactors().get(context).getSpRecords().get(spid).getLocalFactorBufferTime());
		
		localFactorParams.addBoolean(PompParameter.PO_PROF_LF_BUFFER_REFRESH_ENABLED,
				owner.getLocalFactors().get(context).getSpRecords().get(spid).getLocalFactorBufferRefreshEnabled());
		
		LocalFactor fac = owner.getLocalFactors().get(context);
		
		switch (fac.getTechnology()) {
		case LOCAL_FACTOR_TECHNOLOGY_PICTURE_KEYBOARD:
			// The check runs against the caller's growing list. For a picture-keyboard factor
			// merged over two spaces, the first message carries the keys and the second finds them
			// already present and skips them.
			if (!hasPictureKey(parametersList, fac)) {
				String intId = fac.getInternalId();
				PairList pl = owner.findPictureKeys(intId);
	            // When either the internal id or its key list is missing, no keys are attached and
	            // no exception is raised.
	            if (pl != null && intId != null) {
		    		localFactorParams.addString(PompParameter.POMP_SYNC_LF_INTERNAL_ID, intId);
			    	for (PairList.Entry entry : pl.getEntries()) {
			    		localFactorParams.addCharsAndBytes(PompParameter.POMP_SYNC_LF_PICTURE_KEY,
			    				entry.getSecond(), encryptForLocalFactor(entry.getFirst(), fac.getSpRecords().get(spid).getSpId(), time));
			    	}
		    		localFactorParams.addChars(PompParameter.PO_PAR_PEIG_USED_SECRET_ID,
		    				ByteUtils.copyChars(String.valueOf(owner.getSecretId()).toCharArray()));
	            }
			}
			break;
		case LOCAL_FACTOR_TECHNOLOGY_BT_DEVICE:
		case LOCAL_FACTOR_TECHNOLOGY_NFC_TAG:
		case LOCAL_FACTOR_TECHNOLOGY_FINGERPRINT_TOUCH_ID:
			break;
		default:
			// An unsupported technology aborts the builder, and the messages already appended to
			// the caller's list stay there.
			throw new InternalBindingException(PEIG_MSG_UNSUP);
		}
		
		parametersList.add(localFactorParams);
		
		// Both bounds apply: a version-3 session gets no link message, version 4 to 9 gets one,
		// and version 10 or higher gets none.
		if (session.getSession().getProtocolVersion() < 10) {
			if (session.getSession().getProtocolVersion() >= 4) {
				MessageParameters linkLFParams = new MessageParameters();
				linkLFParams.setObjectType(OperationType.IDO_TYPE_LOCAL_FACTOR_LINK);
				linkLFParams.applyAction(OperationType2.POM_SYNCHRONIZE_NEW_LF);
				linkLFParams.addTimeStamp(time);
				
				String uuidv4l = CryptoHelper.generateUuid();
				linkLFParams.addString(PompParameter.POMP_SYNC_EVENT_ID, uuidv4l);
				linkLFParams.addInt(PompParameter.POMP_PEIG_VERSION, ProtocolConfig.defaultVersion);

				linkLFParams.addString(PompParameter.POMP_VERIFY_LF_AUTH_VECTOR_ITEM,
					info.getItemType().getLabel());
				linkLFParams.addString(PompParameter.POMP_SYNC_LF_OBJECT_METHOD_ATTRIBUTE_NAME,
					info.getPompState().getLabel());

				linkLFParams.addString(PompParameter.POMP_VERIFY_LF_ID,
						owner.getLocalFactors().get(info.getValue()).getFactorId());
				linkLFParams.addChars(PompParameter.POMP_SYNC_LF_SPID,
						owner.getLocalFactors().get(info.getValue()).getSpRecord(info.getOtherValue()).getSpId());
				// The status is fixed to OK, unlike pushLocalFactor, which copies it from info.
				linkLFParams.addResult(PompParameter.PO_PROF_LF_STATUS, ReturnCode.PEIG_RC_OK);

				parametersList.add(linkLFParams);
			}
		}
	}

	/**
	 * @fn final ReturnCode pushChangedFactors(int context)
	 * @brief pushes changed local factor records to Home Aims
	 *
	 * Pushes all space records of a changed local factor to Home Aims
	 *
	 * @param context index of local factor in local factor list
	 * @return return code
	 * @exception InternalBindingException
	 * @exception ProtocolException
	 * @exception Exception
	 */
	final synchronized ReturnCode pushChangedFactors(int context) throws Exception {
		// Sends one CHANGED_LF message per space record of the factor, with no session. The peer
		// list therefore comes from buildPeerList with a null session, and no redundant aims are
		// taken from a session.
		ReturnCode status = ReturnCode.PEIG_RC_NTD;

		// An unavailable owner sends nothing and returns NTD.
		if (owner.isUnavailable()) return status;
		
		long time = PlatformContext.getInstance().getTimestamp();

		List<MessageParameters> parametersList = new ArrayList<MessageParameters>();

		// A factor with no space records still reaches sendSyncCommands with an empty list, which
		// may still carry queued commands and the AIM list message.
		for (int k = 0; k < owner.getLocalFactors().get(context).getSpRecords().size(); k++) {	
			MessageParameters localFactorParams = new MessageParameters();
			localFactorParams.setObjectType(OperationType.IDO_TYPE_LOCAL_FACTOR_SYNCHRO);
			localFactorParams.applyAction(OperationType2.POM_SYNCHRONIZE_CHANGED_LF);
			localFactorParams.addTimeStamp(time);
			
			String uuidv4 = CryptoHelper.generateUuid();
			localFactorParams.addString(PompParameter.POMP_SYNC_EVENT_ID, uuidv4);
			localFactorParams.addInt(PompParameter.POMP_PEIG_VERSION, ProtocolConfig.defaultVersion);

			localFactorParams.addString(PompParameter.POMP_VERIFY_LF_ID,
				owner.getLocalFactors().get(context).getFactorId());
			if (owner.getLocalFactors().get(context).getDisplayName() != null) {
				localFactorParams.addString(PompParameter.POMP_SYNC_LF_DISPLAY_NAME,
					owner.getLocalFactors().get(context).getDisplayName());
			}
			localFactorParams.addInt(PompParameter.POMP_SYNC_LF_TECHNOLOGY,
					owner.getLocalFactors().get(context).getTechnology().getCode());

			LocalFactor fac = owner.getLocalFactors().get(context);
			switch (fac.getTechnology()) {
			case LOCAL_FACTOR_TECHNOLOGY_PICTURE_KEYBOARD:
				// hasPictureKey sees the messages already added for earlier spaces. With three
				// spaces and a non-empty key list, only the message for k = 0 carries keys,
				// encrypted with that first space's id.
				if (!hasPictureKey(parametersList, fac)) {
					String intId = fac.getInternalId();
					PairList pl = owner.findPictureKeys(intId);
		    		// The internal id is added before the lookup result is checked. A missing key
		    		// list throws PEIG_MSG_UNSUP here, whereas the pushLocalFactor path skips the
		    		// keys quietly.
		    		localFactorParams.addString(PompParameter.POMP_SYNC_LF_INTERNAL_ID, intId);
		            if (pl == null) {
		            	throw new InternalBindingException(PEIG_MSG_UNSUP);
		            }
			    	for (PairList.Entry entry : pl.getEntries()) {
			    		localFactorParams.addCharsAndBytes(PompParameter.POMP_SYNC_LF_PICTURE_KEY,
			    				entry.getSecond(), encryptForLocalFactor(entry.getFirst(), fac.getSpRecords().get(k).getSpId(), time));
			    	}
		    		localFactorParams.addChars(PompParameter.PO_PAR_PEIG_USED_SECRET_ID,
		    				ByteUtils.copyChars(String.valueOf(owner.getSecretId()).toCharArray()));
				}
				break;
			case LOCAL_FACTOR_TECHNOLOGY_BT_DEVICE:
			case LOCAL_FACTOR_TECHNOLOGY_NFC_TAG:
			case LOCAL_FACTOR_TECHNOLOGY_FINGERPRINT_TOUCH_ID:
				break;
			default:
				throw new InternalBindingException(PEIG_MSG_UNSUP);
			}

			// In this method the space id is added after the technology-specific fields, so the
			// parameter order differs from the other builders.
			localFactorParams.addChars(PompParameter.POMP_SYNC_LF_SPID,
				owner.getLocalFactors().get(context).getSpRecords().get(k).getSpId());

			localFactorParams.addBytesAndInt(PompParameter.POMP_SYNC_LF_REFERENCE,
					encryptForLocalFactor(owner.getLocalFactors().get(context).getSpRecords().get(k).getReferenceAuthValue(),
						owner.getLocalFactors().get(context).getSpRecords().get(k).getSpId(), time),
					owner.getLocalFactors().get(context).getSpRecords().get(k).getReferenceId());

			localFactorParams.addChars(PompParameter.PO_PAR_PEIG_USED_SECRET_ID,
				ByteUtils.copyChars(String.valueOf(owner.getSecretId()).toCharArray()));
			
			parametersList.add(localFactorParams);
		}

		// A null session means no response-info skip, no map follow-ups, and no pending-name
		// fallback check in the peer loop.
		status = sendSyncCommands(parametersList, null, AccessRight.REDUNDANT_BASIC);

		return status;
	}
	/**
	 * @fn final ReturnCode pushReplicaReferences(int context,
	 *		char[] spid,
	 *		PeigSession2 session,
	 *		PompParameter param)
	 * @brief pushes changed references of a local factor record to Home Aims
	 *
	 * Pushes reference from an existing record identified by context and spid to Home Aims
	 *
	 * @param context index of local factor in local factor list
	 * @param spid space identifier
	 * @param session session to be used (if any)
	 * @param param parameter used for identification of local factor
	 * @return return code
	 * */
	final synchronized ReturnCode pushReplicaReferences(int context,
			char[] spid, PeigSession2 session, PompParameter param)
					throws Exception {
		// Sends a CHANGED_LF_REFERENCE message for each space record of the factor whose id has
		// the same characters as spid. If none match, an empty list is still sent.
		ReturnCode status = ReturnCode.PEIG_RC_NTD;

		// An unavailable owner returns NTD, as do parameters outside the three accepted values.
		if (owner.isUnavailable()) return status;
		if((param != PompParameter.POMP_PRIMARY_REPLICA)
				&& (param != PompParameter.POMP_SECONDARY_REPLICA) 
				&& (param != PompParameter.POMP_NONE)) {
			return status;
		}

		long time = PlatformContext.getInstance().getTimestamp();

		List<MessageParameters> parametersList = new ArrayList<MessageParameters>();

		for (int k = 0; k < owner.getLocalFactors().get(context).getSpRecords().size(); k++) {
			if (ByteUtils.charsEqual(owner.getLocalFactors().get(context).getSpRecords().get(k).getSpId(), spid)) {

				MessageParameters refSyncParams = new MessageParameters();
				refSyncParams.setObjectType(OperationType.IDO_TYPE_LOCAL_FACTOR_SYNCHRO);
				refSyncParams.applyAction(OperationType2.POM_SYNCHRONIZE_CHANGED_LF_REFERENCE);
				
				refSyncParams.addTimeStamp(time);
				
				String uuidv4ref = CryptoHelper.generateUuid();
				refSyncParams.addString(PompParameter.POMP_SYNC_EVENT_ID, uuidv4ref);
				refSyncParams.addInt(PompParameter.POMP_PEIG_VERSION, ProtocolConfig.defaultVersion);

				// A replica-technology factor is identified by a flag instead of its factor id.
				if (owner.getLocalFactors().get(context).getTechnology() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_REPLICA) {
					refSyncParams.addFlag(PompParameter.POMP_USE_REPLICA_FACTOR);
				} else {
					refSyncParams.addString(PompParameter.POMP_VERIFY_LF_ID,
						owner.getLocalFactors().get(context).getFactorId());
				}

				refSyncParams.addString(PompParameter.POMP_VERIFY_LF_AUTH_VECTOR_ITEM,
					owner.getLocalFactors().get(context).getSpRecords().get(k).getIndexType().getLabel());

				refSyncParams.addChars(PompParameter.POMP_SYNC_LF_SPID,
					owner.getLocalFactors().get(context).getSpRecords().get(k).getSpId());
				
				refSyncParams.addBytesAndInt(PompParameter.POMP_SYNC_LF_REFERENCE,
						encryptForLocalFactor(owner.getLocalFactors().get(context).getSpRecords().get(k).getReferenceAuthValue(),
							owner.getLocalFactors().get(context).getSpRecords().get(k).getSpId(), time),
						owner.getLocalFactors().get(context).getSpRecords().get(k).getReferenceId());

				refSyncParams.addChars(PompParameter.PO_PAR_PEIG_USED_SECRET_ID,
					ByteUtils.copyChars(String.valueOf(owner.getSecretId()).toCharArray()));
								
				parametersList.add(refSyncParams);
			}
		}
		// Same routing as pushLocalFactor: the replica markers send as REPLICA_INTERNAL and
		// POMP_NONE as REDUNDANT_BASIC.
		if ((param == PompParameter.POMP_PRIMARY_REPLICA)
				|| (param == PompParameter.POMP_SECONDARY_REPLICA)){
			status = sendSyncCommands(parametersList, session, AccessRight.REPLICA_INTERNAL);
		} else {
			status = sendSyncCommands(parametersList, session, AccessRight.REDUNDANT_BASIC);
		}

		return status;
	}
	
	/**
	 * Fills pendingCommands, for a later flushPendingCommands, with the result of merging factor
	 * index into context; it does not send. The first pass writes MERGED_LF messages for spaces
	 * whose id equals the aim record's id. The second appends full NEW_LF messages for every other
	 * space whose record exists and is ON. aimRecord must be non-null.
	 */
	final void mergeFactors(int context, int index, AimRecord aimRecord,
			PeigSession2 session, byte[] presetKey) throws Exception {
		// Dropping the previous pending list first means a merge replaces, rather than adds to,
		// any queued commands.
		pendingCommands = new ArrayList<MessageParameters>();
		// An unavailable owner is skipped only when no preset key was supplied; with a preset key
		// the build goes on.
		if (owner.isUnavailable() && presetKey == null) {
			return;
		}
		
		long time = PlatformContext.getInstance().getTimestamp();
		
		for (int i = 0; i < owner.getLocalFactors().get(context).getSpRecords().size(); i++) {
			if (ByteUtils.charsEqual(owner.getLocalFactors().get(context).getSpRecord(i).getSpId(), aimRecord.getId())) {

				MessageParameters lfSyncParams = new MessageParameters();
				lfSyncParams.setObjectType(OperationType.IDO_TYPE_LOCAL_FACTOR_SYNCHRO);
				lfSyncParams.applyAction(OperationType2.EOM_SYNCHRONIZE_MERGED_LF);
				lfSyncParams.addTimeStamp(time);
				
				String uuidv4del = CryptoHelper.generateUuid();
				lfSyncParams.addString(PompParameter.POMP_SYNC_EVENT_ID, uuidv4del);
				lfSyncParams.addInt(PompParameter.POMP_PEIG_VERSION, ProtocolConfig.defaultVersion);

				lfSyncParams.addString(PompParameter.POMP_VERIFY_LF_ID,
					owner.getLocalFactors().get(context).getFactorId());

				// The merged factor's id travels alongside the surviving factor's id, so the peer
				// can fold one into the other.
				lfSyncParams.addString(PompParameter.POMP_SYNC_LF_MERGED_ID,
						owner.getLocalFactors().get(index).getFactorId());

				lfSyncParams.addChars(PompParameter.POMP_SYNC_LF_SPID,
					owner.getLocalFactors().get(context).getSpRecords().get(i).getSpId());

				lfSyncParams.addBytesAndInt(PompParameter.POMP_SYNC_LF_REFERENCE,
						encryptForLocalFactor(owner.getLocalFactors().get(context).getSpRecords().get(i).getReferenceAuthValue(),
							owner.getLocalFactors().get(context).getSpRecords().get(i).getSpId(), time),
						owner.getLocalFactors().get(context).getSpRecords().get(i).getReferenceId());

				lfSyncParams.addChars(PompParameter.PO_PAR_PEIG_USED_SECRET_ID,
					ByteUtils.copyChars(String.valueOf(owner.getSecretId()).toCharArray()));
				
				// A copy is queued, so the list holds an object separate from the one built here.
				pendingCommands.add(lfSyncParams.copy());
			}
		}
		
		for (int j = 0; j < owner.getLocalFactors().get(context).getSpRecords().size(); j++) {
			if (!ByteUtils.charsEqual(aimRecord.getId(), owner.getLocalFactors().get(context).
					getSpRecord(j).getSpId())) {
				AimRecord record = owner.getRecord(owner.getLocalFactors().get(context).
						getSpRecord(j).getSpId());
				// Spaces without a registered record, or whose record is not ON, get no NEW_LF
				// message.
				if (record == null) {
					continue;
				}
				if (record.getStatus() != IdRecordStatus.ID_RECORD_STATUS_ON) {
					continue;
				}
				
				// The personal-factor item lookup supplies the factor and space indices for the
				// link message in addLocalFactorCommands.
				ItemInfo info = owner.findItem(AuthVectorItem.AUTH_VECTOR_ITEM_PERSONAL_FACTOR,
						record.getId());
				addLocalFactorCommands(pendingCommands, context, j, info, session);
			}
		}
	}
	
	/**
	 * Queues a DELETED_LF message naming the removed factor (index), then a full NEW_LF message
	 * for every space of the remaining factor (context). Unlike mergeFactors, it applies no record
	 * status filter.
	 */
	final void deleteFactor(int context, int index, PeigSession2 session, byte[] presetKey) throws Exception {
		pendingCommands = new ArrayList<MessageParameters>();
		if (owner.isUnavailable() && presetKey == null) {
			return;
		}
		
		long time = PlatformContext.getInstance().getTimestamp();
		
		MessageParameters lfSyncParams = new MessageParameters();
		lfSyncParams.setObjectType(OperationType.IDO_TYPE_LOCAL_FACTOR_SYNCHRO);
		lfSyncParams.applyAction(OperationType2.EOM_SYNCHRONIZE_DELETED_LF);
		lfSyncParams.addTimeStamp(time);
			
		String uuidv5del = CryptoHelper.generateUuid();
		lfSyncParams.addString(PompParameter.POMP_SYNC_EVENT_ID, uuidv5del);
		lfSyncParams.addInt(PompParameter.POMP_PEIG_VERSION, ProtocolConfig.defaultVersion);

		lfSyncParams.addString(PompParameter.POMP_SYNC_LF_MERGED_ID, 
					owner.getLocalFactors().get(index).getFactorId());
		
		// The delete notice is queued first, so peers see the removal before the re-announced
		// spaces.
		pendingCommands.add(lfSyncParams.copy());

		for (int i = 0; i < owner.getLocalFactors().get(context).getSpRecords().size(); i++) {
			ItemInfo info = owner.findItem(AuthVectorItem.AUTH_VECTOR_ITEM_PERSONAL_FACTOR,
					owner.getLocalFactors().get(context).
					getSpRecord(i).getSpId());
			
			addLocalFactorCommands(pendingCommands, context, i, info, session);
		}
	}
	/**
	 * @fn final ReturnCode flushPendingCommands(PeigSession2 session)
	 * @brief flushes pending commands by synchronization
	 *
	 * Flushes pending commands to all Home Aims according to stored settings
	 *
	 * @param session session to be used (if any)
	 * @exception Exception
	 */
	public final synchronized ReturnCode flushPendingCommands(PeigSession2 session)
			throws Exception {
		// Uses REPLICA_INTERNAL, so the availability check is skipped. sendSyncCommands may append
		// queued LocalFactorSync commands to pendingCommands itself, so the field can grow after a
		// flush.
		return sendSyncCommands(pendingCommands, session, AccessRight.REPLICA_INTERNAL);
	}
	/**
	 * @fn public final void syncXObject(PeigSession2 session, PeigCore3 core)
	 * @brief pushes eXtended objects to Home Aim(s)
	 *
	 * @param session session to be used (if any)
	 * @param core instance of PeigCore3 class 
	 * @exception InternalBindingException
	 * @exception ProtocolException
	 * @exception Exception
	 */
	public final void syncXObject(PeigSession2 session, PeigCore3 core)
			throws Exception {
		
		// Adds messages to the session instead of sending them. It adds one management message,
		// optionally carrying the wrapped internal key, and then, when replica factors exist, one
		// full factor message per space of the primary factor followed by its personal-factor
		// link. session must be non-null.
		long time = PlatformContext.getInstance().getTimestamp();
		
		MessageParameters lfSyncParams = new MessageParameters();
		lfSyncParams.setObjectType(OperationType.IDO_TYPE_LOCAL_FACTOR_SYNCHRO);
		lfSyncParams.applyAction(OperationType2.EOM_SYNCHRONIZE_XOBJECT);
		lfSyncParams.addTimeStamp(time);
		
		String uuidv5xob = CryptoHelper.generateUuid();
		lfSyncParams.addString(PompParameter.POMP_SYNC_EVENT_ID, uuidv5xob);
		lfSyncParams.addInt(PompParameter.POMP_PEIG_VERSION, ProtocolConfig.defaultVersion);

		lfSyncParams.setSyncObjectType(OperationType.EOP_TYPE_0_PEIG_MGMT);
		
		lfSyncParams.addFlag(PompParameter.POMP_PRIMARY_REPLICA);
		
		// The availability check comes after the first message is built but before it is added to
		// the session, so an unavailable owner leaves the session unchanged.
		if (owner.isUnavailable()) {
			throw new InternalBindingException(PEIG_MSG_UNSUP);
		}
		// With a pending secret refresh, the internal key is wrapped with the core's wrapping key
		// and sent together with the refresh id.
		if (owner.hasRefreshSecret()) {

			lfSyncParams.addBytes(PompParameter.POMP_SYNC_LF_INTERNAL_KEY,
				wrapSecret(owner.getInternalKey(), core));
			lfSyncParams.addChars(PompParameter.PO_PAR_PEIG_SECRET_REFRESH_ID,
					ByteUtils.copyChars(String.valueOf(owner.getSecretId()).toCharArray()));
		}

		
		// A paused replica sender marks the message as already verified.
		if (session.getReplicaSender().isPaused()) {
			lfSyncParams.addFlag(PompParameter.POMP_SYNC_LF_VERIFIED);
		}
		
		session.addMessage(lfSyncParams);

		int primaryContext = owner.getPrimaryIndex();
		if (owner.hasReplicaFactors()) {
			// An empty space list for the primary factor adds no per-space messages.
			if (!owner.getLocalFactors().get(primaryContext).getSpRecords().isEmpty()) {
				for (int k = 0; k < owner.getLocalFactors().get(primaryContext).getSpRecords().size(); k++) {
					MessageParameters localFactorParams = new MessageParameters();
					localFactorParams.setObjectType(OperationType.IDO_TYPE_LOCAL_FACTOR_SYNCHRO);
					localFactorParams.applyAction(OperationType2.EOM_SYNCHRONIZE_XOBJECT);
					localFactorParams.addTimeStamp(time);
					
					String uuidvs = CryptoHelper.generateUuid();
					localFactorParams.addString(PompParameter.POMP_SYNC_EVENT_ID, uuidvs);
					localFactorParams.addInt(PompParameter.POMP_PEIG_VERSION, ProtocolConfig.defaultVersion);

					localFactorParams.setSyncObjectType(OperationType.EOP_TYPE_0_PEIG_MGMT);
					localFactorParams.addFlag(PompParameter.POMP_PRIMARY_REPLICA);

					localFactorParams.addString(PompParameter.POMP_VERIFY_LF_ID,
						owner.getLocalFactors().get(primaryContext).getFactorId());
					if (owner.getLocalFactors().get(primaryContext).getDisplayName() != null) {
						localFactorParams.addString(PompParameter.POMP_SYNC_LF_DISPLAY_NAME,
							owner.getLocalFactors().get(primaryContext).getDisplayName());
					}
					localFactorParams.addInt(PompParameter.POMP_SYNC_LF_TECHNOLOGY,
						owner.getLocalFactors().get(primaryContext).getTechnology().getCode());					
					
					LocalFactor fac = owner.getLocalFactors().get(primaryContext);
					switch (fac.getTechnology()) {
					case LOCAL_FACTOR_TECHNOLOGY_PICTURE_KEYBOARD:
						// The check runs against the session's messages, so picture keys for this
						// factor are attached only once across everything the session carries.
						if (!hasPictureKey(session.getMessages(), fac)) {
							String intId = fac.getInternalId();
							PairList pl = owner.findPictureKeys(intId);
				    		localFactorParams.addString(PompParameter.POMP_SYNC_LF_INTERNAL_ID, intId);
				            if (pl == null) {
				            	throw new InternalBindingException(PEIG_MSG_UNSUP);
				            }
					    	for (PairList.Entry entry : pl.getEntries()) {
					    		localFactorParams.addCharsAndBytes(PompParameter.POMP_SYNC_LF_PICTURE_KEY,
					    				entry.getSecond(), encryptForLocalFactor(entry.getFirst(), fac.getSpRecords().get(k).getSpId(), time));
					    	}
				    		localFactorParams.addChars(PompParameter.PO_PAR_PEIG_USED_SECRET_ID,
				    				ByteUtils.copyChars(String.valueOf(owner.getSecretId()).toCharArray()));
						}
						break;
					case LOCAL_FACTOR_TECHNOLOGY_BT_DEVICE:
					case LOCAL_FACTOR_TECHNOLOGY_NFC_TAG:
					case LOCAL_FACTOR_TECHNOLOGY_FINGERPRINT_TOUCH_ID:
						break;
					default:
						throw new InternalBindingException(PEIG_MSG_UNSUP);
					}

					// The space id is read once and reused for the parameter, the encryption
					// binding and the record lookup below.
					char[] spid = owner.getLocalFactors().get(primaryContext).getSpRecords().
							get(k).getSpId();
					localFactorParams.addChars(PompParameter.POMP_SYNC_LF_SPID,
						spid);

					addAimUrlIfNeeded(session, primaryContext, k, localFactorParams);

					localFactorParams.addString(PompParameter.POMP_VERIFY_LF_OBJECT_NAME,
						owner.getLocalFactors().get(primaryContext).getSpRecords().get(k).getPoName());
					localFactorParams.addString(PompParameter.POMP_VERIFY_LF_OBJECT_TYPE_NAME,
						owner.getLocalFactors().get(primaryContext).getSpRecords().get(k).getExtObjectType().getLabel());

					localFactorParams.addBytesAndInt(PompParameter.POMP_SYNC_LF_REFERENCE,
							encryptForLocalFactor(owner.getLocalFactors().get(primaryContext).getSpRecords().get(k).getReferenceAuthValue(),
								spid, time),
							owner.getLocalFactors().get(primaryContext).getSpRecords().get(k).getReferenceId());

					localFactorParams.addChars(PompParameter.PO_PAR_PEIG_USED_SECRET_ID,
						ByteUtils.copyChars(String.valueOf(owner.getSecretId()).toCharArray()));
					
					localFactorParams.addString(PompParameter.POMP_VERIFY_LF_AUTH_VECTOR_ITEM,
						owner.getLocalFactors().get(primaryContext).getSpRecords().get(k).getIndexType().getLabel());							

					localFactorParams.addInt(PompParameter.POMP_SYNC_LF_TYPE,
							owner.getLocalFactors().get(primaryContext).getSpRecords().get(k).getLocalFactorType().getCode());

					localFactorParams.addInt(PompParameter.PO_PROF_LF_LOCK_DELAY,
							owner.getLocalFactors().get(primaryContext).getSpRecords().get(k).getTimeLock().getLockDelay());

					localFactorParams.addInt(PompParameter.PO_PROF_LF_LOCK_BUNDLE_COUNT,
							owner.getLocalFactors().get(primaryContext).getSpRecords().get(k).getTimeLock().getLockBundleCount());

					localFactorParams.addInt(PompParameter.PO_PROF_LF_BUFFER_TIME,
							owner.getLocalFactors().get(primaryContext).getSpRecords().get(k).getLocalFactorBufferTime());

					localFactorParams.addBoolean(PompParameter.PO_PROF_LF_BUFFER_REFRESH_ENABLED,
							owner.getLocalFactors().get(primaryContext).getSpRecords().get(k).getLocalFactorBufferRefreshEnabled());
					
					session.addMessage(localFactorParams);
					// findKeyIndex may return Integer.MIN_VALUE, and addPersonalFactorLink then
					// adds nothing; a null record also adds nothing.
					AimRecord record = owner.getRecord(spid);
					int resultState = PeigCore2.findKeyIndex(null, OperationType.EOP_TYPE_0_PEIG_MGMT,
							OperationType2.POM_INIT, record);
					addPersonalFactorLink(record, session, resultState);
				}
			}
		}
	}
	
	/**
	 * Appends a LOCAL_FACTOR_LINK message to the session for protocol versions below 10. It
	 * returns silently when the key index, record, primary factor index or found item value is
	 * missing, each signalled by Integer.MIN_VALUE or null.
	 */
	public final void addPersonalFactorLink(AimRecord aimRecord, PeigSession2 session, int resultState)
			throws Exception {
		if (resultState == Integer.MIN_VALUE) {
			return;
		}
		
		if (aimRecord == null) {
			return;
		}
		
		int primaryContext = owner.getPrimaryIndex();
		if (primaryContext == Integer.MIN_VALUE) {
			return;
		}
		
		char[] id = aimRecord.getId();
		
		ItemInfo info = owner.findItem(AuthVectorItem.AUTH_VECTOR_ITEM_PERSONAL_FACTOR,
				id);
		
		// findItem signals "not found" through an Integer.MIN_VALUE value rather than a null
		// result.
		if (info.getValue() == Integer.MIN_VALUE) {
			return;
		}
		
		long time = PlatformContext.getInstance().getTimestamp();
		
		if (session.getSession().getProtocolVersion() < 10) {
			MessageParameters linkLFParams = new MessageParameters();
			linkLFParams.setObjectType(OperationType.IDO_TYPE_LOCAL_FACTOR_LINK);
			linkLFParams.applyAction(OperationType2.EOM_SYNCHRONIZE_XOBJECT);
			linkLFParams.setSyncObjectType(OperationType.EOP_TYPE_0_PEIG_MGMT);
			
			linkLFParams.addTimeStamp(time);
			
			String uuidv6 = CryptoHelper.generateUuid();
			linkLFParams.addString(PompParameter.POMP_SYNC_EVENT_ID, uuidv6);

			linkLFParams.addString(PompParameter.POMP_VERIFY_LF_AUTH_VECTOR_ITEM,
					info.getItemType().getLabel());
				linkLFParams.addString(PompParameter.POMP_SYNC_LF_OBJECT_METHOD_ATTRIBUTE_NAME,
					info.getPompState().getLabel());

			linkLFParams.addString(PompParameter.POMP_VERIFY_LF_ID,
					owner.getLocalFactors().get(info.getValue()).getFactorId());
			linkLFParams.addChars(PompParameter.POMP_SYNC_LF_SPID,
					owner.getLocalFactors().get(info.getValue()).getSpRecord(info.getOtherValue()).getSpId());
			// The link status is fixed to OK; the factor and space come from the found item's
			// indices.
			linkLFParams.addResult(PompParameter.PO_PROF_LF_STATUS, ReturnCode.PEIG_RC_OK);

			session.addMessage(linkLFParams);
		}
	}
	/**
	 * @fn public final ReturnCode sendSyncCommands(
	 *				java.util.List<MessageParameters> parametersList,
	 *				PeigSession2 session,
	 *				AccessRight ar)
	 * @brief sends synchronization commands
	 *
	 * Sends synchronization commands to all Home Aims according to stored settings
	 *
	 * @param parametersList list of command messages
	 * @param session session to be used (if any)
	 * @param ar level of access
	 * @return return code
	 * @exception ProtocolException
	 * @exception Exception
	 */
    public final synchronized ReturnCode sendSyncCommands(java.util.List<MessageParameters> parametersList,
    		PeigSession2 session, AccessRight ar) throws Exception {
        
    	// The tracer is flushed before any early exit, so trace output is written even when
    	// nothing is sent.
    	owner.getTracer().flush();
        
        // Only REDUNDANT_BASIC checks availability; REPLICA_INTERNAL goes on for an unavailable
        // owner.
        if (ar == AccessRight.REDUNDANT_BASIC) {
            if (owner.isUnavailable()) {
            	return ReturnCode.PEIG_RC_NTD;
            }
        }

        // Without a record key the call reports OK and contacts no peer. This exit comes before
        // queuedSyncs is cleared.
        if ((owner.getRecordKey()) == null) {
            return ReturnCode.PEIG_RC_OK;
        }
        
        // Local peer list for this call. Redundant Home Aims from the session are added below when
        // their name is not yet present, compared by characters: peers [A, B] plus redundant [B,
        // C] become [A, B, C].
        java.util.List<char[]> aimSpids = owner.getLocalFactorSync().buildPeerList(session, ar);
        
        if (session != null) {
        	for (ObjectRecord objectRecord : session.getReplicaSender().getRedundantHomeAims()) {
        		boolean origPart = false;
        		for (char[] spidList : aimSpids) {
        			if (ByteUtils.charsEqual(objectRecord.getObjectName(), spidList)) {
        				origPart = true;
        			}
        		}
        		if (!origPart) {
        			aimSpids.add(objectRecord.getObjectName());
        		}
        	}
        }

        // Status precedence while looping: any peer OK sets OK; NTD replaces only UNKNOWN or UU;
        // UU from an empty response replaces only UNKNOWN.
        ReturnCode status = ReturnCode.PEIG_RC_UNKNOWN;
        
        PeigCore core = owner.getPeigCore();
        core.getFlowState().setVerified(true);
        
        java.util.List<char[]> originalSpids = new ArrayList<char[]>();
        // Entries from an earlier call are discarded before this loop queues new follow-ups.
        queuedSyncs.clear();
        
	    // Queued LocalFactorSync commands are appended to the caller's list itself, so the
	    // caller's list changes and every peer receives them.
	    if ((owner.getLocalFactorSync().isPending()) && (!owner.getLocalFactorSync().getQueuedCommands().isEmpty())) {
	    	for (MessageParameters par : owner.getLocalFactorSync().getQueuedCommands()) {
        		parametersList.add(par);
            }
	    }
    	
        // The whole peer loop holds the core's monitor; flushQueuedSyncsFor runs after it is
        // released.
        synchronized (core) {
        	for (char[] aimSpid : aimSpids) {        		
                // When the spid has no record and a sync is pending, the pending peer record
                // stands in. The same fallback record serves every unknown spid.
                AimRecord record = owner.getRecord(aimSpid);
                if (record == null) {
                	if ((owner.getLocalFactorSync().isPending()) && (owner.getLocalFactorSync().getPeerLf() != null)) {
                		record = owner.getLocalFactorSync().getPeerLf();
                	}
                }
                
                if ((record == null) || (record.getStatus() != IdRecordStatus.ID_RECORD_STATUS_ON)) {
                	continue;
                }
    	        
                String url = record.getAimUrl();
            	
            	// The record is registered as request info before connecting; the blocked and used
            	// checks below read it back through getRequestInfo.
            	core.getFlowState().addRequestInfo(record);
            	
                if (session == null && !owner.getPendingNames().isEmpty()) {
                	for (char[] name : owner.getPendingNames()) {
                		core.addPendingId(name);
                	}
                }
                
            	core.getFlowState().getContext().homeAimRef.update(owner.homeAimRef.getSpid());
                
                if (session != null) {
                    core.getFlowState().setEnabled(session.isEnabled());
                }

                boolean createFlag = true;

                // Each peer gets a fresh sublist with the shared messages plus its own AIM list
                // message, so the peer-specific pair does not leak into the caller's list.
                java.util.List<MessageParameters> parametersSublist = new ArrayList<MessageParameters>();
                for (MessageParameters par : parametersList) {
                	parametersSublist.add(par);
                }
                
                MessageParameters localLink = new MessageParameters();
                // An existing sync command is reused as a shared object, so each peer appends its
                // own pair: after peers A and B it holds both pairs. Otherwise a new AIM list
                // message with a single pair is built.
                if ((owner.getLocalFactorSync().getSyncCommand() != null) && (!owner.getLocalFactorSync().getSyncCommand().isEmpty())) {
                	localLink = owner.getLocalFactorSync().getSyncCommand();
                	localLink.addCharPair(PompParameter.POMP_SYNC_REDUNDANT_HOMEAIM_SPID, aimSpid, url.toCharArray());
            	} else {
	                localLink.applyAction(OperationType2.POM_SYNCHRONIZE_AIM_LIST);
	                localLink.setObjectType(OperationType.EOP_TYPE_0_PEIG_MGMT);
	                localLink.addCharPair(PompParameter.POMP_SYNC_REDUNDANT_HOMEAIM_SPID, aimSpid,
                            url.toCharArray());
            	}
                
                parametersSublist.add(localLink);

                try {
                    // The peer that the session's response came from is not contacted again,
                    // unless the access is REPLICA_INTERNAL; the flow lists are cleared instead.
                    if ((session != null) && (session.getResponseInfo() != null)
                    		&& (session.getResponseInfo().getId() != null)
            			&& (ByteUtils.charsEqual(session.getResponseInfo().getId(), aimSpid))
            			&& (ar != AccessRight.REPLICA_INTERNAL)) {
                        createFlag = false;
                        core.getFlowState().clearLists();
                    }

                    if (createFlag) {
                        core.connect(session, url, aimSpid, parametersSublist, 0, true, false);
                    }

                    // A peer counts as original when its request info is not blocked, fewer than
                    // limitB aims are available, and AimFilter allows it. syncRedundantHomeAims
                    // uses the originals.
                    if ((!core.getFlowState().getRequestInfo().isAimBlocked())
                    		&& (owner.aimCounter.countAvailableAims() < ProtocolConfig.limitB)
                    		&& AimFilter.isAllowedAim(session, aimSpid)) {
                        originalSpids.add(aimSpid);

                        core.getFlowState().getRequestInfo().setUsed(true);
                        core.getFlowState().getRequestInfo().setAccessTime(PlatformContext.getInstance().getTimestamp());
                    }
                    
                    // The stored record, or the session's pending peer when none is stored, is
                    // marked as used now, whether or not the peer qualified as original.
                    AimRecord backup = core.getRecordStore().find(aimSpid, core.getOwnerId());
                    if (backup == null) {
                    	if ((session != null) && (session.getContext().getLocalFactorSync().getPeerLf() != null)) {
                    		backup = core.getFlowState().getContext().getLocalFactorSync().getPeerLf();
                    	}
                    }
                    
                    if (backup != null) {
                    	backup.setUsed(true);
                    	backup.setAccessTime(PlatformContext.getInstance().getTimestamp());
                    }

                } catch (ProtocolException e) {
                    if (!e.getMessage().equalsIgnoreCase("CRYPTO_ERR")) {
                    	throw e;
                    }
                } catch (InternalBindingException e) {
                    if (!e.getMessage().equalsIgnoreCase(PEIG_MSG_UNSUP)) {
                    	throw e;
                    }
                } catch (Exception e) {
        			if (!PEIG_MSG_SCE.equals(e.getMessage())) {
        				throw e;
        			} else {
        				// A communication failure breaks the record only when its last success is
        				// older than expiryMillis. With expiryMillis 60000 and now 1000000, a last
        				// success of 900000 is below 940000, so the record is marked broken and
        				// unused.
        				if (record.getLastSuccessTime() < PlatformContext.getInstance().getTimestamp() - ProtocolConfig.expiryMillis) {
        					record.setUsed(false);
        					record.setBroken(true);
        				}
        			}
                } 
                
                // After a tolerated failure or an empty reply, the core's result code is still
                // consulted, and a UU result fills only an UNKNOWN status.
                if ((core.getFlowState().getFirstResponse() == null) || (core.getFlowState().getFirstResponse().isEmpty())) {
                	ReturnCode statusTmp = core.getFlowState().getResultCode();
                	if (statusTmp == ReturnCode.AIM_RC_UU) {
                		if (status == ReturnCode.PEIG_RC_UNKNOWN) {
                			status = statusTmp;
                		}
                	}
                }
                
                if ((core.getFlowState().getFirstResponse() == null) || (core.getFlowState().getFirstResponse().isEmpty())) {
                	continue;
                }
                
                // A reply with neither a status nor a home-aim map spid throws outside the try
                // block, so it aborts the entire send.
                if (!core.getFlowState().getFirstResponse().hasParameter(PompParameter.POMP_R_STATUS)
                		&& (!core.getFlowState().getFirstResponse().hasParameter(PompParameter.POMP_SYNC_PEIG_MAP_HOME_AIM_SPID))) {
                	throw new InternalBindingException(PEIG_MSG_UNSUP);
                }
                
                // A reply with a map spid but no status and no target aim id is skipped without
                // changing the status.
                if (!core.getFlowState().getFirstResponse().hasParameter(PompParameter.POMP_R_STATUS)
                		&& (!core.getFlowState().getFirstResponse().hasParameter(PompParameter.POMP_SYNC_PEIG_MAP_TARGET_AIM_ID))) {
                	continue;
                }
                
                if (core.getFlowState().getFirstResponse().hasParameter(PompParameter.POMP_R_STATUS)) {
	                ReturnCode newStatus = core.getFlowState().getFirstResponse().getResultCode(PompParameter.POMP_R_STATUS);
	                
	                if ((newStatus == ReturnCode.PEIG_RC_NTD) 
	                		&& ((status == ReturnCode.PEIG_RC_UNKNOWN) || (status == ReturnCode.AIM_RC_UU))) {
	                	status = newStatus;
	                }
	                
	                if (newStatus == ReturnCode.PEIG_RC_OK) {
	                	status = newStatus;
	                }
                }
	            
                // Each map-update response that names a target aim gets a map sync command. It is
                // queued for that target, not sent now, unless the target is the current peer.
                if (session != null) {
            		java.util.List<MessageParameters> sev = new ArrayList<MessageParameters>();
            		
            		for (MessageParameters par : core.getFlowState().getResponses()) {
            			if (par.getAction() == OperationType2.POM_SYNCHRONIZE_UPDATE_PEIG_MAP) {
            				if (par.hasParameter(PompParameter.POMP_SYNC_PEIG_MAP_TARGET_AIM_ID)) {
                				char[] mapSpid = ByteUtils.copyChars(par.getChars(PompParameter.POMP_SYNC_PEIG_MAP_TARGET_AIM_ID));
                				
                				MessageParameters mapParams = session.getReplicaSender().buildMapSync(core.getFlowState(), mapSpid);
                				sev.add(mapParams);
            				}
            			}
            		}

            		for (MessageParameters mapParams : sev) {
                        java.util.List<MessageParameters> parametersSublist2 = new ArrayList<MessageParameters>();
                        parametersSublist2.add(mapParams);
                        
                		char[] mapSpid = ByteUtils.copyChars(mapParams.getChars(PompParameter.POMP_SYNC_PEIG_MAP_TARGET_AIM_ID));
                        if (!ByteUtils.charsEqual(mapSpid, aimSpid)) {
                	        AimRecord record2 = owner.getRecord(mapSpid);
                	        if (record2== null) {
                	        	if ((owner.getLocalFactorSync().isPending()) && (owner.getLocalFactorSync().getPeerLf() != null)) {
                	        		record2 = owner.getLocalFactorSync().getPeerLf();
                	        	}
                	        }
                	        if (record2 != null) {
                    		    if (record2.getStatus() == IdRecordStatus.ID_RECORD_STATUS_ON) {
                		            String mapUrl = record2.getAimUrl();
                		            // Request info and the pending and peer state are copied into
                		            // the core context just before queueing, because queueAimSync
                		            // captures them from there.
                		            core.getFlowState().addRequestInfo(record2);
            		                core.getFlowState().getContext().getLocalFactorSync()
		            			        .setPending(owner.getLocalFactorSync().isPending());
            		                core.getFlowState().getContext().getLocalFactorSync().
            		                	setPeerLf(owner.getLocalFactorSync().getPeerLf());
                		            
                		            queueAimSync(core, mapUrl, mapSpid, parametersSublist2);
            		            }
                	        }            	        
                        }
	            	}

	                // After each peer with a session, the core context's pending flag and peer
	                // record are reset, so they do not carry into the next peer.
	                core.getFlowState().getContext().getLocalFactorSync().setPending(false);
	                core.getFlowState().getContext().getLocalFactorSync().setPeerLf(null);            
                }
            }
        }
        
        // Queued follow-ups go out once after the loop. Here an InternalBindingException with
        // PEIG_MSG_UNSUP is not among the tolerated cases, so it propagates.
        try {
	        flushQueuedSyncsFor(core, session);
        } catch (ProtocolException e) {
            if (!e.getMessage().equalsIgnoreCase("CRYPTO_ERR")) {
            	throw e;
            }
        } catch (Exception e) {
			if (!PEIG_MSG_SCE.equals(e.getMessage())) {
				throw e;
			}
        }
        
        // No peer answered usefully, so the result is KO.
        if (status == ReturnCode.PEIG_RC_UNKNOWN) {
    		status = ReturnCode.PEIG_RC_KO;
        }
        
        // NTD becomes KO for REDUNDANT_BASIC when the own home-aim spid is unset or not among the
        // sync's aims; otherwise NTD becomes OK.
        if (status == ReturnCode.PEIG_RC_NTD) {
        	if ((ar == AccessRight.REDUNDANT_BASIC)
            		&& ((owner.homeAimRef.getSpid() == null) 
            				|| (!owner.getLocalFactorSync().containsAim(owner.homeAimRef.getSpid())))) {
        		status = ReturnCode.PEIG_RC_KO;
        	} else {
        		status = ReturnCode.PEIG_RC_OK;
        	}
        }

        // UU becomes KO for REDUNDANT_BASIC; with REPLICA_INTERNAL it is returned as UU.
        if ((status == ReturnCode.AIM_RC_UU)
        		&& (ar == AccessRight.REDUNDANT_BASIC)) {
    		status = ReturnCode.PEIG_RC_KO;
        }
        
        if (owner.getLocalFactorSync().isPending()) {
        	owner.getLocalFactorSync();
        }
        
        // Redundant Home Aim announcement is skipped while the session is recovering a personal
        // factor.
        boolean syncRh = true;        
        if (session != null) {
        	if (session.getResultState() == OperationType2.POM_RECOVER_PERSONAL_FACTOR) {
        		syncRh = false;
        	}
        }
        
        if (syncRh) {
        	syncRedundantHomeAims(session, core, originalSpids, aimSpids);
        }
    
        return status;
        
    }
    
    /**
     * Sends one NEW_REDUNDANT_HOME_AIM message listing spid and URL pairs, originals first and
     * then the other known peers, to every ON peer in aimSpids. It also updates failure counters
     * depending on whether any original peer was found.
     */
    private synchronized void syncRedundantHomeAims(PeigSession2 session,
    		PeigCore core, List<char[]> originalSpids, List<char[]> aimSpids)
    				throws Exception {
    	// With limitB of 1 or less, redundancy is not used and nothing is announced.
    	if (!(ProtocolConfig.limitB > 1)) {
    		return;
    	}        	
        if (originalSpids.isEmpty() && aimSpids.isEmpty()) {
        	return;
        }
        
	    long time = PlatformContext.getInstance().getTimestamp();

	    java.util.List<char[]> addedSpids = new ArrayList<char[]>();
	    java.util.List<MessageParameters> parametersList = new java.util.ArrayList<MessageParameters>();
	    
	    MessageParameters addParams = new MessageParameters();
	    addParams.setObjectType(OperationType.EOP_TYPE_0_PEIG_MGMT);
	    addParams.applyAction(OperationType2.POM_SYNCHRONIZE_NEW_REDUNDANT_HOME_AIM);
	    addParams.addTimeStamp(time);
	    
	    String uuidv = CryptoHelper.generateUuid();
	    addParams.addString(PompParameter.POMP_SYNC_EVENT_ID, uuidv);
	    addParams.addInt(PompParameter.POMP_PEIG_VERSION, ProtocolConfig.defaultVersion);
	    
	    // Each original peer's URL comes from its record, or from the pending peer record when it
	    // has none.
	    for (char[] spid : originalSpids) {
	    	char[] param;            	
	    	
	    	AimRecord rec = owner.getRecord(spid);
	    	if (rec == null) {
	        	if ((owner.getLocalFactorSync().isPending()) && (owner.getLocalFactorSync().getPeerLf() != null)) {
	        		rec = owner.getLocalFactorSync().getPeerLf();
	        	}    		
			}
	    	String str = rec.getAimUrl();
	        param = str.toCharArray();
	        
	        addParams.addCharPair(PompParameter.POMP_SYNC_REDUNDANT_HOMEAIM_SPID, spid, param);
	    }
	    
	    // Non-original peers without a record are listed only when the pending peer record has the
	    // same id and a non-null URL; otherwise they are left out.
	    for (char[] spid : aimSpids) {
		    boolean ignore = false;
		    for (char[] ignoredSpid : originalSpids) {
		    	if (ByteUtils.charsEqual(spid, ignoredSpid)) {
		    		ignore = true;
		    	}
		    }
		    if (ignore) {
		    	continue;
		    }

	    	char[] param = null;
	    	if (owner.getRecord(spid) == null) {
	    		if ((owner.getLocalFactorSync().getPeerLf() != null) && (owner.getLocalFactorSync().getPeerLf().getAimUrl() != null)
	    				&& (ByteUtils.charsEqual(spid, owner.getLocalFactorSync().getPeerLf().getId()))) {
		        	String str = owner.getLocalFactorSync().getPeerLf().getAimUrl();
		            param = str.toCharArray();
	            
		            addParams.addCharPair(PompParameter.POMP_SYNC_REDUNDANT_HOMEAIM_SPID, spid, param);
		            addedSpids.add(spid);
	    		}
	    	} else {
	    		String str = owner.getRecord(spid).getAimUrl();
	            param = str.toCharArray();
	            
	            addParams.addCharPair(PompParameter.POMP_SYNC_REDUNDANT_HOMEAIM_SPID, spid, param);
	            addedSpids.add(spid);
	    	}
	    }
	    
	    parametersList.add(addParams);
	    
	    // lcnt counts the spid pairs in the message. A single pair means there is no other Home
	    // Aim to announce, so the method returns.
	    int lcnt = 0;
	    for (SyncBuffer buffer : addParams.getParameters()) {
	    	if (buffer.getPompType() == PompParameter.POMP_SYNC_REDUNDANT_HOMEAIM_SPID) {
	    		lcnt++;
	    	}
	    }
	    if (lcnt <= 1) {
	    	return;
	    }
	    
	    if (aimSpids.size() <= 1) {
	    	return;
	    }

	    // When no peer qualified as original, each record's failure count rises by one until it
	    // reaches limitD (if positive), after which that peer is skipped. With limitD 3, counts 0
	    // to 2 increment and send, and count 3 is skipped. Any original peer clears every record's
	    // failures instead.
	    for (char[] spid : aimSpids) {
	        AimRecord record = owner.getRecord(spid);
            boolean registerFlag = true;
            if (originalSpids.isEmpty()) {	            
				if (record != null) {
		    		if ((record.getFailureCount() >= ProtocolConfig.limitD) 
		    				&& (ProtocolConfig.limitD > 0)){
		    			registerFlag = false;
		    		} else {
		    			record.recordFailure();
		    		}
				}
	    	} else {
				if (record != null) {
		    		record.clearFailures();
				}
	    	}
            if ((record != null) && (record.getStatus() == IdRecordStatus.ID_RECORD_STATUS_ON) && (registerFlag)) {
	            String url = record.getAimUrl();
	            core.getFlowState().addRequestInfo(record);
	            
	            if (session == null && !owner.getPendingNames().isEmpty()) {
	            	for (char[] name : owner.getPendingNames()) {
	            		core.addPendingId(name);
	            	}
	            }
	            
	            try {
		            // The same failures as in sendSyncCommands are tolerated here per peer.
		            core.connect(session, url, spid, parametersList, 0, true, false);
	            } catch (ProtocolException e) {
	                if (!e.getMessage().equalsIgnoreCase("CRYPTO_ERR")) {
	                	throw e;
	                }
                } catch (InternalBindingException e) {
                    if (!e.getMessage().equalsIgnoreCase(PEIG_MSG_UNSUP)) {
                    	throw e;
                    }
                } catch (Exception e) {
        			if (!PEIG_MSG_SCE.equals(e.getMessage())) {
        				throw e;
        			}
                }
	            
	            // A non-empty reply must carry a status of OK or NTD; anything else throws outside
	            // the try block and stops the announcement.
	            if ((core.getFlowState().getFirstResponse() != null) && (!core.getFlowState().getFirstResponse().isEmpty())) {
	            	if (!core.getFlowState().getFirstResponse().hasParameter(PompParameter.POMP_R_STATUS)) {
	            		throw new InternalBindingException(PEIG_MSG_UNSUP);
	            	}
	            	
	            	ReturnCode newStatus = core.getFlowState().getFirstResponse().getResultCode(PompParameter.POMP_R_STATUS);
	                
	                if ((newStatus != ReturnCode.PEIG_RC_OK) && (newStatus != ReturnCode.PEIG_RC_NTD)) {
	                	throw new InternalBindingException(PEIG_MSG_UNSUP);
	                }
	            }
            }
	    }
    }
    
    /**
     * Builds a passive Home Aim record from the session name and installs it as the pending peer.
     * It then checks whether the name appears among the REDUNDANT_BASIC peer candidates. If it
     * does, the session's own pair and each other candidate with a record are appended to every
     * AIM list message already in the session. Returns whether the name was a candidate.
     */
    public final synchronized boolean registerHomeAim(PeigSession2 session)
    		throws Exception {
    	AimRecord aimRecord = new AimRecord();
    	aimRecord.setName(session.getName());
    	aimRecord.setPeigId(session.getSession().getPeigId());
    	SecurityProfile sec = new SecurityProfile();
    	sec.setHomeAimMode(HomeAimMode.HOME_AIM_MODE_PASSIVE);
    	sec.setHomeAimSpid(new String(session.getName()));
    	aimRecord.setSecurityProfile(sec);
    	owner.getLocalFactorSync().setPeerLf(aimRecord);
    	
    	java.util.List<char[]> candidates =
    			owner.getLocalFactorSync().buildPeerList(session, AccessRight.REDUNDANT_BASIC);
    	
    	boolean partFlag = false;
    	
    	for (char[] candidate : candidates) {
    		if (ByteUtils.charsEqual(candidate, session.getName())) {
    			partFlag = true;
    		}
    	}
    	
    	if (partFlag) {    		
    	    char[] url = aimRecord.getAimUrl().toCharArray();
    	        
    	    for (MessageParameters par : session.getMessages()) {
    	    	if (par.getAction() == OperationType2.POM_SYNCHRONIZE_AIM_LIST) {
    	    		par.addCharPair(PompParameter.POMP_SYNC_REDUNDANT_HOMEAIM_SPID, session.getName(), url);	    	    	
    	    		
    		        // Candidates without a record, and the session's own name, are skipped so that
    		        // no pair is duplicated.
    		        for (char[] name : owner.getLocalFactorSync().collectCandidates()) {
    		            AimRecord other = owner.getRecord(name);
    		            if ((other != null) && (!ByteUtils.charsEqual(name, session.getName()))) {
    		                String otherUrl = other.getAimUrl();
    		                par.addCharPair(PompParameter.POMP_SYNC_REDUNDANT_HOMEAIM_SPID, name, otherUrl.toCharArray());
    		            }
    		        }
    	    	}
    	    }
    	}
    	
    	return partFlag;
    }
    
    /**
     * Clears the session items, which registerKnownAims refills during the refresh, and then picks
     * one Home Aim. Returns null when no peer reported a status or no rule below matches.
     */
    public final LinkUtils getHomeAimStatus(PeigSession2 session)
    		throws Exception {
        session.getItems().clear();
    	
    	refreshHomeAimStatuses(session);

    	LinkUtils result = new LinkUtils();
    	
        if (aimStatuses.isEmpty()) {
        	return null;
        }        	   
        
        // lcnt is the highest link count and rcr the highest replica count over all peers; the
        // choices below favour peers matching both maxima.
        int lcnt = 0;
        for (int i = 0; i < aimLinkCounts.size(); i++) {
        	if (aimLinkCounts.get(i) > lcnt) {
        		lcnt = aimLinkCounts.get(i);
        	}
        }
        int rcr = 0;
        for (int i = 0; i < aimReplicaCounts.size(); i++) {
        	if (aimReplicaCounts.get(i) > rcr) {
        		rcr = aimReplicaCounts.get(i);
        	}
        }
        
        // First choice is an ACTIVE peer matching both maxima. With A ACTIVE (rc 2, lc 1) and B
        // FULL_REDUNDANT (rc 3, lc 1), the maxima are 3 and 1, so A is passed over and B is chosen
        // in the next step.
        for (int k = 0; k < aimStatuses.size(); k++) {
        	if (aimStatuses.get(k) == HomeAimLifeStatus.HOME_AIM_LIFE_STATUS_ACTIVE) {
	        	if (aimReplicaCounts.get(k) == rcr) {
	        		if (aimLinkCounts.get(k) == lcnt) {
	            		result.setLinkSecret(new String(aimSpids.get(k)));
	            		result.setLinkContext(HomeAimLifeStatus.HOME_AIM_LIFE_STATUS_ACTIVE);
	            		return result;
	        		}
	        	}
        	}
        }
        
        // Second choice is a FULL_REDUNDANT peer with more than one replica, preferring one that
        // matches both maxima and otherwise one that matches the highest replica count.
        rcr = Integer.MIN_VALUE;
        java.util.List<char[]> lista = new ArrayList<char[]>();
        java.util.List<java.lang.Integer> listarc = new ArrayList<Integer>();
        java.util.List<java.lang.Integer> listalc = new ArrayList<Integer>();
        for (int j = 0; j < aimStatuses.size(); j++) {
        	if (aimStatuses.get(j) == HomeAimLifeStatus.HOME_AIM_LIFE_STATUS_FULL_REDUNDANT) {
        		if (aimReplicaCounts.get(j) > 1) {
        			lista.add(aimSpids.get(j));
                	listarc.add(aimReplicaCounts.get(j));
                	listalc.add(aimLinkCounts.get(j));
        		}
        	}
        	if (aimReplicaCounts.get(j) > rcr) {
        		rcr = aimReplicaCounts.get(j);
        	}
        }
        
        if (!lista.isEmpty()) {
        	for(int l = 0; l < lista.size(); l++) {
            	if (listarc.get(l) == rcr) {
            		if (listalc.get(l) == lcnt) {
                		result.setLinkSecret(new String(lista.get(l)));
                		result.setLinkContext(HomeAimLifeStatus.HOME_AIM_LIFE_STATUS_FULL_REDUNDANT);
                		return result;
            		}
            	}
        	}
        	

        	for(int l = 0; l < lista.size(); l++) {
            	if (listarc.get(l) == rcr) {
            		result.setLinkSecret(new String(lista.get(l)));
            		result.setLinkContext(HomeAimLifeStatus.HOME_AIM_LIFE_STATUS_FULL_REDUNDANT);
            		return result;
            	}
        	}
        }
        
        // Third choice is a REDUNDANT peer with more than one replica that matches both maxima;
        // there is no weaker fallback for this status.
        java.util.List<char[]> listb = new ArrayList<char[]>();
        java.util.List<java.lang.Integer> listbrc = new ArrayList<Integer>();
        java.util.List<java.lang.Integer> listblc = new ArrayList<Integer>();
        rcr = Integer.MIN_VALUE;
        for (int j = 0; j < aimStatuses.size(); j++) {
        	if (aimStatuses.get(j) == HomeAimLifeStatus.HOME_AIM_LIFE_STATUS_REDUNDANT) {
        		if (aimReplicaCounts.get(j) > 1) {
        			listb.add(aimSpids.get(j));
        			listbrc.add(aimReplicaCounts.get(j));
        			listblc.add(aimLinkCounts.get(j));
        		}
        	}
        	if (aimReplicaCounts.get(j) > rcr) {
        		rcr = aimReplicaCounts.get(j);
        	}
        }
        
        if (!listb.isEmpty()) {
        	for(int l = 0; l < listb.size(); l++) {
            	if (listbrc.get(l) == rcr) {
            		if (listblc.get(l) == lcnt) {
                		result.setLinkSecret(new String(listb.get(l)));
                		result.setLinkContext(HomeAimLifeStatus.HOME_AIM_LIFE_STATUS_REDUNDANT);
                		return result;
            		}
            	}
        	}
        }
        
        // When the highest replica count is 1, every peer must report UNKNOWN, otherwise
        // PEIG_MSG_UNSUP is thrown, and the first peer is returned with UNKNOWN status.
        if (rcr == 1) {
            for (int k = 0; k < aimStatuses.size(); k++) {
            	if (aimStatuses.get(k) != HomeAimLifeStatus.HOME_AIM_LIFE_STATUS_UNKNOWN) {
            		throw new InternalBindingException(PEIG_MSG_UNSUP);
            	}
            }
            result.setLinkSecret(new String(aimSpids.get(0)));
    		result.setLinkContext(HomeAimLifeStatus.HOME_AIM_LIFE_STATUS_UNKNOWN);
        	return result;
        }

        return null;
    }

    /**
     * Asks each candidate peer for its Home Aim life status and records the answers in the four
     * parallel lists, which are replaced by new list objects. Lists obtained earlier from the
     * getters keep their old contents. Unless the owner is aim capable, the first ACTIVE peer, or
     * failing that the first FULL_REDUNDANT peer, is then loaded into the session context.
     */
    private synchronized void refreshHomeAimStatuses(PeigSession2 session) throws Exception {
    	PeigCore core = owner.getPeigCore();
    	// Unverified mode is used for these status reads, unlike the sync sends, which set
    	// verified to true.
    	core.getFlowState().setVerified(false);
    	
    	long time = PlatformContext.getInstance().getTimestamp();

    	this.aimSpids = new ArrayList<char[]>();
    	this.aimStatuses = new ArrayList<HomeAimLifeStatus>();
    	this.aimReplicaCounts = new ArrayList<Integer>();
    	this.aimLinkCounts = new ArrayList<Integer>();
    	
    	java.util.List<MessageParameters> parametersSecondList = new java.util.ArrayList<MessageParameters>();
    	MessageParameters secondParams = new MessageParameters();
    	secondParams.setObjectType(OperationType.EOP_TYPE_0_PEIG_MGMT);
    	secondParams.applyAction(OperationType2.POM_READ_HOME_AIM_LIFE_STATUS);

    	secondParams.addTimeStamp(time);
    	
    	String uuidv = CryptoHelper.generateUuid();
    	secondParams.addString(PompParameter.POMP_SYNC_EVENT_ID, uuidv);
        secondParams.addInt(PompParameter.POMP_PEIG_VERSION, ProtocolConfig.defaultVersion);

    	parametersSecondList.add(secondParams);
        
        for (char[] aimSpid : owner.getLocalFactorSync().collectCandidates()) {
            AimRecord record = owner.getRecord(aimSpid);
            if (record == null) {
            	if ((owner.getLocalFactorSync().isPending()) && (owner.getLocalFactorSync().getPeerLf() != null)) {
            		record = owner.getLocalFactorSync().getPeerLf();
            	}
            }     
            
            if ((record == null) || (record.getStatus() != IdRecordStatus.ID_RECORD_STATUS_ON)) {
        		continue;
            }

            String url = record.getAimUrl();

        	core.getFlowState().addRequestInfo(record);
        	
            if (session == null && !owner.getPendingNames().isEmpty()) {
            	for (char[] name : owner.getPendingNames()) {
            		core.addPendingId(name);
            	}
            }

            // The same three tolerated failures apply per peer; the loop then reads the core's
            // result code.
            try {
                core.connect(session, url, aimSpid, parametersSecondList, 0, true, false);
            } catch (ProtocolException protocolError) {
                if (!protocolError.getMessage().equalsIgnoreCase("CRYPTO_ERR")) {
                	throw protocolError;
                }
            } catch (InternalBindingException unsupportedError) {
                if (!unsupportedError.getMessage().equalsIgnoreCase(PEIG_MSG_UNSUP)) {
                	throw unsupportedError;
                }
            } catch (Exception error) {
    			if (!PEIG_MSG_SCE.equals(error.getMessage())) {
    				throw error;                    	
    			}
            }
            
            ReturnCode status = core.getFlowState().getResultCode();
            
            // Only peers whose exchange ended OK are recorded. An answer without the life status
            // parameter throws and leaves the lists partly filled.
            if (status != ReturnCode.PEIG_RC_OK) continue;
            
            AimRecord backupRecord = core.getRecordStore().find(aimSpid, core.getOwnerId());
            if (backupRecord == null) {
            	// session is dereferenced here, so this path needs a non-null session even though
            	// the pending-names branch above allows null.
            	if (session.getContext().getLocalFactorSync().getPeerLf() != null) {
            		backupRecord = core.getFlowState().getContext().getLocalFactorSync().getPeerLf();
            	}
            }	                    
            if (backupRecord != null) {
            	backupRecord.setUsed(true);
            	backupRecord.setAccessTime(PlatformContext.getInstance().getTimestamp());
            }
            
    		if ((core.getFlowState().getFirstResponse() == null) || (core.getFlowState().getFirstResponse().isEmpty())) {
    			continue;
    		}
    		
        	if (!core.getFlowState().getFirstResponse().hasParameter(PompParameter.POMP_HOME_AIM_LIFE_STATUS)) {
        		throw new InternalBindingException(PEIG_MSG_UNSUP);
        	}

			HomeAimLifeStatus linkStatus = HomeAimLifeStatus.HOME_AIM_LIFE_STATUS_UNKNOWN;
			int replicaCount = Integer.MIN_VALUE; 
			// If several life status parameters are present, the last one wins.
			for (SyncBuffer buffer: core.getFlowState().getFirstResponse().getParameters()) {
				if (buffer.getPompType() == PompParameter.POMP_HOME_AIM_LIFE_STATUS) {
					linkStatus = HomeAimLifeStatus.fromLabel(new String(buffer.getChpv()));
				}
			}
			
			if (core.getFlowState().getFirstResponse().hasParameter(PompParameter.POMP_SYNC_PEIG_MAP_REPLICA_COUNT)) {
				replicaCount = core.getFlowState().getFirstResponse().getInt(PompParameter.POMP_SYNC_PEIG_MAP_REPLICA_COUNT);
			}
			
			// The spid is copied so that later changes to the candidate array do not alter the
			// recorded list.
			this.aimSpids.add(ByteUtils.copyChars(aimSpid));
			this.aimStatuses.add(linkStatus);
			this.aimReplicaCounts.add(replicaCount);
        	
        	this.aimLinkCounts.add(registerKnownAims(session, core.getFlowState().getFirstResponse().getParameters()));
        }
        
        // Only one peer is loaded; the loaded flag stops both loops once a record is added. If the
        // owner is still not aim capable after loading, PEIG_MSG_UNSUP is thrown.
        if ((!aimSpids.isEmpty()) && (!owner.isAimCapable())) {
        	boolean loaded = false;

        	for (int j = 0; j < aimSpids.size(); j++) {
        		if ((!loaded) && (aimStatuses.get(j) == HomeAimLifeStatus.HOME_AIM_LIFE_STATUS_ACTIVE)) {
        			AimRecord tempRecord = session.getSession().getRecordStore().find(aimSpids.get(j), session.getLastRevision());
	                session.getContext().addRecord(tempRecord.getId(), tempRecord.getAimUrl());
	                session.getContext().setKeyboardData(tempRecord.getCredentials().getKeyboardData());
	                session.getContext().setReplicaType(tempRecord.getId(), ReplicaType.REPLICA_TYPE_GLOBAL);
	                if (!owner.isAimCapable()) {
	                    throw new InternalBindingException(PEIG_MSG_UNSUP);
	                }
        			
        			loaded = true;
        		}
        	}
        	
        	for (int j = 0; j < aimSpids.size(); j++) {
        		if ((!loaded) && (aimStatuses.get(j) == HomeAimLifeStatus.HOME_AIM_LIFE_STATUS_FULL_REDUNDANT)) {
        			AimRecord tempRecord = session.getSession().getRecordStore().find(aimSpids.get(j), session.getLastRevision());
	                session.getContext().addRecord(tempRecord.getId(), tempRecord.getAimUrl());
	                session.getContext().setKeyboardData(tempRecord.getCredentials().getKeyboardData());
	                session.getContext().setReplicaType(tempRecord.getId(), ReplicaType.REPLICA_TYPE_GLOBAL);
	                if (!owner.isAimCapable()) {
	                    throw new InternalBindingException(PEIG_MSG_UNSUP);
	                }
        			
        			loaded = true;
        		}
        	}
        }
    }
    
    /**
     * Refreshes the statuses, then refuses removal only when the given spid is ACTIVE and no other
     * peer is ACTIVE or FULL_REDUNDANT. For example, with X ACTIVE and Y REDUNDANT, X cannot be
     * removed, while with Y FULL_REDUNDANT it can. An empty refresh allows removal.
     */
    public final synchronized boolean isAimRemovable(PeigSession2 session, char[] aimSpid) throws Exception
    {
    	boolean result = true;
    	
    	refreshHomeAimStatuses(session);
    	
    	if (aimSpids.isEmpty()) {
    		return result;
    	}
    	
    	if (aimStatuses.isEmpty()) {
    		return result;
    	}
    	
    	if (aimSpids.size() != aimStatuses.size()) {
    		throw new InternalBindingException(PEIG_MSG_UNSUP);
    	}
    	
    	boolean activePresent = false;
    	boolean thisActive = false;
    	
    	for (int i = 0; i < aimSpids.size(); i++) {
    		if (ByteUtils.charsEqual(aimSpid, aimSpids.get(i))) {
    			if (aimStatuses.get(i) == HomeAimLifeStatus.HOME_AIM_LIFE_STATUS_ACTIVE) {
    				thisActive = true;
    			}
    		}
    		else {
    			if ((aimStatuses.get(i) == HomeAimLifeStatus.HOME_AIM_LIFE_STATUS_FULL_REDUNDANT)
    					|| (aimStatuses.get(i) == HomeAimLifeStatus.HOME_AIM_LIFE_STATUS_ACTIVE)) {
    				activePresent = true;
    			}
    		}
    	}
    	
    	if ((!activePresent) && thisActive) {
    		return false;
    	}

    	return result;
    }
    
    /**
     * Sends the given messages to one Home Aim and returns its responses, or one synthetic
     * confirmation carrying the result code when the reply is empty or a communication failure
     * occurs. Without a stored record, the URL must come from a POMP_SYNC_LF_AIMURL parameter, or
     * PEIG_MSG_UNSUP is thrown.
     */
    public final synchronized java.util.List<MessageParameters> executeAimSync(PeigSession2 session,
    		char[] aimSpid, java.util.List<MessageParameters> parametersList)
    				throws Exception {
        AimRecord record = owner.getRecord(aimSpid);
        String url = null;
        boolean urlFromParameters = false;
        OperationType2 oop2 = OperationType2.POM_UNKNOWN;
        OperationType oop = OperationType.EOP_TYPE_UNKNOWN;
        String mappedSpid = null;
        if (record == null) {
        	
	    	if (!parametersList.isEmpty()) {
	        	for (MessageParameters par : parametersList) {
		            // A revocation message without a target PID makes the method return null
		            // before anything is sent.
		            if ((par.getOperation() == OperationType2.POM_SYNCHRONIZE_MY_REVOCATION)
		            		&& (!par.hasParameter(PompParameter.POMP_SYNC_PEIG_MAP_TARGET_AIM_SPID_PID))) {
		            	return null;
		            }
		            if (par.hasParameter(PompParameter.POMP_SYNC_LF_AIMURL)) {
		                url = par.getString(PompParameter.POMP_SYNC_LF_AIMURL);
		                urlFromParameters = true;
		            }
		            // The operation, object type and target spid of the last message win; they
		            // label a synthetic reply.
		            oop2 = par.getOperation();
		            oop = par.getObjectType();
		            if (par.hasParameter(PompParameter.POMP_SYNC_SYNCHRONIZE_TARGET_SPID)) {
		            	mappedSpid = par.getString(PompParameter.POMP_SYNC_SYNCHRONIZE_TARGET_SPID);
		            }
	        	}
	        }
	    	
	        if (!urlFromParameters || url == null) {
	            throw new InternalBindingException(PEIG_MSG_UNSUP);
	        }
	        
        } else {
	        url = record.getAimUrl();
	    	
	    	if (!parametersList.isEmpty()) {
	        	for (MessageParameters par : parametersList) {
		            oop2 = par.getOperation();
		            oop = par.getObjectType();
		            if (par.hasParameter(PompParameter.POMP_SYNC_SYNCHRONIZE_TARGET_SPID)) {
		            	mappedSpid = par.getString(PompParameter.POMP_SYNC_SYNCHRONIZE_TARGET_SPID);
		            }
	        	}
	        }
        }
        
        PeigCore core = owner.getPeigCore();
        
        core.getFlowState().setVerified(false);
        
        try {
	    	// A URL taken from the parameters connects in mode 2 without verification, after
	    	// registering the session name; a stored record uses mode 0 with verification.
	    	if (urlFromParameters) {
	    		core.getFlowState().addName(session.getName());
	    		core.connect(session, url, aimSpid, parametersList, 2, false, false);
	    	} else {
	            core.connect(session, url, aimSpid, parametersList, 0, true, false);
	    	}
	        
	    	java.util.List<MessageParameters> out;
	    	// An empty reply with an OK result code is treated as inconsistent and throws
	    	// PEIG_MSG_UNSUP. Any other empty reply becomes a confirmation carrying that result
	    	// code.
	    	if ((core.getFlowState().getFirstResponse() == null) || (core.getFlowState().getFirstResponse().isEmpty())) {
	    		if (core.getFlowState().getResultCode() == ReturnCode.PEIG_RC_OK) {
	    			throw new InternalBindingException(PEIG_MSG_UNSUP);
	    		}
	    		out = new ArrayList<MessageParameters>();
	        	MessageParameters par = new MessageParameters();
	        	par.setObjectType(oop);
	        	par.applyAction(oop2);
	        	par.addResult(PompParameter.POMP_R_STATUS, core.getFlowState().getResultCode());
	        	par.addString(PompParameter.POMP_SYNC_SYNCHRONIZE_TARGET_SPID, mappedSpid);
	        	par.addFlag(PompParameter.POMP_SYNC_COMFIRMATION);
	        	out.add(par);
	    	}
	    	else {
	        	out = core.getFlowState().getResponses();
	    	}
	    	return out;
	    	
        } catch (Exception error) {
			// A communication failure is reported back as a confirmation with status SCE rather
			// than thrown.
			if (PEIG_MSG_SCE.equals(error.getMessage())) {
				java.util.List<MessageParameters> out = new ArrayList<MessageParameters>();
	        	MessageParameters par = new MessageParameters();
	        	par.setObjectType(oop);
	        	par.applyAction(oop2);
	        	par.addResult(PompParameter.POMP_R_STATUS, ReturnCode.PEIG_RC_SCE);
	        	par.addString(PompParameter.POMP_SYNC_SYNCHRONIZE_TARGET_SPID, mappedSpid);
	        	par.addFlag(PompParameter.POMP_SYNC_COMFIRMATION);
	        	out.add(par);
	        	return out;
			} else {
				throw error;
			}
        }
    }
    
    /**
     * Checks that one Home Aim answers. The URL comes from its record, or else from the last
     * session item with the same name, and NTD is returned when neither exists. An empty reply
     * throws PEIG_MSG_UNSUP, which the catch rethrows, while a communication failure counts as OK.
     */
    public final synchronized ReturnCode verifyAim(PeigSession2 session, char[] aimSpid) throws Exception {
        AimRecord record = owner.getRecord(aimSpid);
        String url = null;
        boolean urlFromItems = false;
        if (record == null) {
	    	for (ObjectRecord item : session.getItems()) {
	    		if (ByteUtils.charsEqual(aimSpid, item.getObjectName())) {
			        url = item.getOwner();
			        urlFromItems = true;
	    		}
	    	}
	        if (!urlFromItems) {
	        	return ReturnCode.PEIG_RC_NTD;
	        } else {
	        	if (url == null) {
	        		return ReturnCode.PEIG_RC_NTD;
	        	}
	        }
        } else {
	        url = record.getAimUrl();
        }
        
        PeigCore core = owner.getPeigCore();
        
    	core.getFlowState().setVerified(false);

        try {
	    	if (urlFromItems) {
	    		core.getFlowState().addName(session.getName());
	    		// An item-derived URL uses mode 2 with the last flag set and no verification; a
	    		// record URL uses mode 0 with verification.
	    		core.connect(session, url, aimSpid, null, 2, false, true);
	    	} else {
	            core.connect(session, url, aimSpid, null, 0, true, false);
	    	}
	    	
	        if ((core.getFlowState().getFirstResponse() == null) || (core.getFlowState().getFirstResponse().isEmpty())) {
	        	throw new InternalBindingException(PEIG_MSG_UNSUP);
	        }
			return ReturnCode.PEIG_RC_OK;        	
        } catch (Exception error) {
			if (PEIG_MSG_SCE.equals(error.getMessage())) {
				return ReturnCode.PEIG_RC_OK;
			} else {
				throw error;
			}
        }
    }
    
    /**
     * Sends the same messages to the Home Aim of each given local factor record and folds the
     * replies into one status. A UU result binds the request info to the flow context when the
     * messages list that aim as removed.
     */
    public final synchronized ReturnCode resolveFactorStatus(java.util.List<LocalFactorRecord> localFactors,
            java.util.List<MessageParameters> parametersList, PeigSession2 session) throws Exception {
        
        ReturnCode status = ReturnCode.PEIG_RC_UNKNOWN; 

        PeigCore core = owner.getPeigCore();
        
        // An active sync state pauses the core's flow before the requests are made.
        if (owner.getSyncState().isActive()) {
        	core.getFlowState().pause();
        }
        
    	core.getFlowState().setVerified(true);
        
        for (int i = 0; i < localFactors.size(); i++) {
            AimRecord record = owner.getRecord(localFactors.get(i).getSpId());
        	core.getFlowState().addRequestInfo(record);
            if ((core.getFlowState().getRequestInfo() == null) 
            		|| (core.getFlowState().getRequestInfo().getStatus() !=
                    IdRecordStatus.ID_RECORD_STATUS_ON) ||
                    (core.getFlowState().getRequestInfo() == null)) {
                continue;
            }
            String url = core.getFlowState().getRequestInfo().getAimUrl();

            if (session == null && !owner.getPendingNames().isEmpty()) {
            	for (char[] name : owner.getPendingNames()) {
            		core.addPendingId(name);
            	}
            }
            
            try {
                ReturnCode localStatus = core.connect(session,
                        url, core.getFlowState().getRequestInfo().getId(), parametersList, 0, true, false);

                if (localStatus == ReturnCode.AIM_RC_UU) {
                	
                	for (MessageParameters par : parametersList) {
                        for (SyncBuffer chpr : par.getSubParameters(PompParameter.POMP_SYNC_REMOVED_AIM_ID)) {
                            if (ByteUtils.charsEqual(ByteUtils.copyChars(chpr.getChpv()), 
                            		core.getFlowState().getRequestInfo().getId())) {
                                core.getEventNotifier();
                                core.getOwnerId();
                                core.getFlowState().getRequestInfo().bindContext(core.getFlowState().getContext());
                            }
                        }
                	}
                	
                } else {
                	// NTD counts as OK. The first reply sets the status, and any later non-OK
                	// reply replaces an OK, so OK, KO, NTD folds to KO.
                	localStatus = core.getFlowState().getFirstResponse().getResultCode(PompParameter.POMP_R_STATUS);
                	if (localStatus == ReturnCode.PEIG_RC_NTD) {
                		localStatus = ReturnCode.PEIG_RC_OK;
                	}
                	
                	if (status == ReturnCode.PEIG_RC_UNKNOWN) {
                		status = localStatus;
                	}
                	if ((status == ReturnCode.PEIG_RC_OK) 
                			&& (localStatus != ReturnCode.PEIG_RC_OK)) {
                		status = localStatus;
                	}
                }
            } catch (Exception error) {
    			if (!PEIG_MSG_SCE.equals(error.getMessage())) {
    				throw error;
    			}
    			else {
        			// A communication failure sets SCE unless the status so far is OK, in which
        			// case OK is kept.
        			if (status != ReturnCode.PEIG_RC_OK) {
        				status = ReturnCode.PEIG_RC_SCE;
        			}
    			}
            }
        }
        return status;
    }

    /**
     * Replaces the owner's secret seed with fresh random bytes of the configured length and resets
     * the refresh time to 0.
     */
    public final void renewSecretSeed() throws Exception {

        SecurityProfile securityProfile = new SecurityProfile();

        securityProfile.setRandomStringLength(owner.config.getRandomStringLength());
        owner.setSecretSeed(CryptoHelper.randomBytes(securityProfile.getRandomStringLength()));
        
    	owner.setRefreshTime(0L);
    }
    
    /**
     * Encrypts a value with the owner's internal key and configured cipher, MAC and encoding,
     * binding the owner spid and time passed by the caller. An unavailable owner throws
     * PEIG_MSG_UNSUP.
     */
    public final byte[] encryptForLocalFactor(byte[] password, char[] ownerSpid, long time)
            throws Exception {
        
        if (owner.isUnavailable()) {
            throw new InternalBindingException(PEIG_MSG_UNSUP);
        }
        
        return PeigCore2.encryptWithPassword(password, 
        		owner.getInternalKey(), owner.config.getCipherName(),
        			owner.config.getMacName(), owner.config.getRandomStringLength(),
        					ownerSpid, time, owner.config.getEncoding());
    }
    
    /**
     * Without a wrapping key from the core, a plain copy of the bytes is returned. Otherwise they
     * are encrypted with that key, with no spid binding and Integer.MIN_VALUE as the time.
     */
    private byte[] wrapSecret(byte[] bytes, PeigCore3 core) throws Exception {
        byte[] secret = core.getWrappingKey(
        		owner.config.getSecretAlgorithm(), owner.config.getEncoding());
        
        byte[] wrappedValue;
        
        if (secret == null) {
            wrappedValue = ByteUtils.copyBytes(bytes);            
        } else {        
	        wrappedValue = PeigCore2.encryptWithPassword(bytes, 
	                secret, owner.config.getCipherName(),
	                		owner.config.getMacName(), owner.config.getRandomStringLength(),
	                				null, Integer.MIN_VALUE, owner.config.getEncoding());
        }

        return wrappedValue;
        
    }
    
    /**
     * True when any message carries both a picture key and a factor id equal to this factor's id.
     * A message carrying the keys without the id does not count.
     */
    private static boolean hasPictureKey(java.util.List<MessageParameters> parametersList, LocalFactor fac)
    		throws Exception {
    	
    	for (MessageParameters par : parametersList) {
            if (par.hasParameter(PompParameter.POMP_SYNC_LF_PICTURE_KEY)) {
	            if (par.hasParameter(PompParameter.POMP_VERIFY_LF_ID)) {
	            	if (fac.getFactorId().equals(par.getString(PompParameter.POMP_VERIFY_LF_ID))) {
	        			return true;
	        		}
	            }
            }
    	}
    	return false;
    }
    
    private void addAimUrlIfNeeded(PeigSession2 session, int context, int spid,
    		MessageParameters localFactorParams) {
		/*
		 * For protocol or server versions below 6 (other than 0) the parameter POMP_SYNC_LF_AIMURL
		 * is added, taken from the AimRecord of the space or else from the session
		 * (request info / response info / pending info)
		 */
    	
		boolean addressNeeded = false;
		
		// Either version alone can require the URL: protocol 5 with server 0 adds it, protocol 7
		// with server 3 adds it, and protocol 0 with server 0 does not.
		if (session.getSession().getProtocolVersion() < 6 && session.getSession().getProtocolVersion() != 0) {
			addressNeeded = true;
		}
		
		if (session.getSession().getServerVersion() < 6 && session.getSession().getServerVersion() != 0) {
			addressNeeded = true;
		}
		
		if (addressNeeded) {
			AimRecord addressRecord = owner.getRecord(owner.getLocalFactors().get(context).getSpRecords().get(spid).getSpId());
			if (addressRecord == null) {
				if ((session.getRequestInfo() != null) && (session.getRequestInfo().getAimUrl() != null)
						&& (session.getRequestInfo().getAimUrl().length() > 0)) {
					addressRecord = session.getRequestInfo();
				}
			}
			if (addressRecord == null) {
				if ((session.getResponseInfo() != null) && (session.getResponseInfo().getAimUrl() != null)
						&& (session.getResponseInfo().getAimUrl().length() > 0)) {
					addressRecord = session.getResponseInfo();
				}
			}
			if (addressRecord == null) {
				if ((session.getPendingInfo() != null) && (session.getPendingInfo().getAimUrl() != null)
						&& (session.getPendingInfo().getAimUrl().length() > 0)) {
					addressRecord = session.getPendingInfo();
				}
			}
			// When none of the sources has a URL, the parameter is simply left out.
			if (addressRecord != null) {
				localFactorParams.addString(PompParameter.POMP_SYNC_LF_AIMURL,
						addressRecord.getAimUrl());        				
			}
		}
    }
    /**
     * @fn final MessageParameters addSecretParams(MessageParameters par,
	 *	PeigCore3 core3)
     * @brief add secret parameters to command
     * @param par command message
     * @param core3 instance of PeigCore3 class 
     * @return modified command message
     * @exception InternalBindingException
     * @exception ProtocolException
     * @exception Exception
     */
	public final MessageParameters addSecretParams(MessageParameters par,
			PeigCore3 core3) throws Exception {
		// An unavailable owner gets only the no-secret flag; otherwise the message carries the
		// version, the wrapped internal key and the refresh id. The same object is returned.
		if (owner.isUnavailable()) {
			par.addFlag(PompParameter.PO_PAR_PEIG_NO_SECRET);
		} else {
			par.addInt(PompParameter.POMP_PEIG_VERSION, ProtocolConfig.defaultVersion);
        	par.addBytes(PompParameter.POMP_SYNC_LF_INTERNAL_KEY,
        			wrapSecret(owner.getInternalKey(), core3));
			par.addChars(PompParameter.PO_PAR_PEIG_SECRET_REFRESH_ID,
				ByteUtils.copyChars(String.valueOf(owner.getSecretId()).toCharArray()));
        }
		return par;
	}
    
	/**
	 * @fn final java.util.List<MessageParameters> addReplicaFactorCommands(
	 *			java.util.List<MessageParameters> parametersList,
	 *			char[] ignoredSpid,
	 *			PeigSession2 session,
	 *			OperationType2 oop2,
	 *			boolean ignoreFlag)
	 * @brief add replica factor commands
	 * @param parametersList command message
	 * @param ignoredSpid space indentifier
	 * @param session session to be used (if any)
	 * @param oop2 secondary command
	 * @param ignoreFlag whether to ignore a record
	 * @exception InternalBindingException
	 * @exception ProtocolException
	 * @exception Exception
	 * @return modified list of command message
	 */
	public final java.util.List<MessageParameters> addReplicaFactorCommands(
			java.util.List<MessageParameters> parametersList, char[] ignoredSpid, PeigSession2 session,
			OperationType2 oop2, boolean ignoreFlag)
					throws Exception {
		// Appends one replica-factor message for each qualifying space record of the replica
		// factor. Unchanged lists are returned when the owner is unavailable or no replica factor
		// exists.
		if (owner.isUnavailable()) {
			return parametersList;
		} 
		
		long time = PlatformContext.getInstance().getTimestamp();

		int context = owner.getReplicaIndex();
		if (context == Integer.MIN_VALUE) {
			return parametersList;
		}
		
		for (LocalFactorRecord record : owner.getLocalFactors().get(context).getSpRecords()) {
			if (record.getIndexType() == AuthVectorItem.AUTH_VECTOR_ITEM_REPLICA_FACTOR) {
				// A record qualifies when its spid matches ignoredSpid or the action is
				// REPLICA_RF. Records whose reference id is Integer.MIN_VALUE are skipped. With
				// ignoreFlag set, the matching spid is skipped too, so an action other than
				// REPLICA_RF with ignoreFlag set adds nothing.
				if ((ByteUtils.charsEqual(record.getSpId(), ignoredSpid))
					|| (oop2 == OperationType2.POM_SYNCHRONIZE_REPLICA_RF)) {
					if (record.getReferenceId() == Integer.MIN_VALUE) {
						continue;
					}
					
					if (ignoreFlag) {
						if (ByteUtils.charsEqual(record.getSpId(), ignoredSpid)) {
							continue;
						}
					}
					
					// The record's index inside the factor is needed because addAimUrlIfNeeded
					// addresses spaces by index.
					int spid = owner.getLocalFactors().get(context).indexOfRecord(record.getSpId(),
							AuthVectorItem.AUTH_VECTOR_ITEM_REPLICA_FACTOR);
					
					MessageParameters lfSyncParams = new MessageParameters();
					lfSyncParams.setObjectType(OperationType.IDO_TYPE_LOCAL_FACTOR_SYNCHRO);
					lfSyncParams.applyAction(oop2);
					lfSyncParams.addTimeStamp(time);
					
					String uuidv2 = CryptoHelper.generateUuid();
					lfSyncParams.addString(PompParameter.POMP_SYNC_EVENT_ID, uuidv2);
					lfSyncParams.addInt(PompParameter.POMP_PEIG_VERSION, ProtocolConfig.defaultVersion);

					lfSyncParams.addFlag(PompParameter.POMP_USE_REPLICA_FACTOR);
					
					lfSyncParams.addInt(PompParameter.POMP_SYNC_LF_TECHNOLOGY,
							LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_REPLICA.getCode());
						
					lfSyncParams.addChars(PompParameter.POMP_SYNC_LF_SPID,
						record.getSpId());
	
					addAimUrlIfNeeded(session, context, spid, lfSyncParams);
					
					lfSyncParams.addString(PompParameter.POMP_VERIFY_LF_OBJECT_NAME,
							record.getPoName());
					lfSyncParams.addString(PompParameter.POMP_VERIFY_LF_OBJECT_TYPE_NAME,
							record.getExtObjectType().getLabel());
	
					lfSyncParams.addBytesAndInt(PompParameter.POMP_SYNC_LF_REFERENCE,
							encryptForLocalFactor(record.getReferenceAuthValue(),
									record.getSpId(), time),
									record.getReferenceId());
					
					lfSyncParams.addChars(PompParameter.PO_PAR_PEIG_USED_SECRET_ID,
						ByteUtils.copyChars(String.valueOf(owner.getSecretId()).toCharArray()));
	
					lfSyncParams.addString(PompParameter.POMP_VERIFY_LF_AUTH_VECTOR_ITEM,
							record.getIndexType().getLabel());
							
					lfSyncParams.addInt(PompParameter.POMP_SYNC_LF_TYPE,
							record.getLocalFactorType().getCode());					
						
					parametersList.add(lfSyncParams);
				}
			}
		}
		
		// For REPLICA_RF, a list that is still empty, including entries the caller passed in, gets
		// a minimal message carrying only the replica flag. Peers thus still receive the action.
		if (oop2 == OperationType2.POM_SYNCHRONIZE_REPLICA_RF) {
			if (parametersList.isEmpty()) {
				MessageParameters lfSyncParams = new MessageParameters();
				lfSyncParams.setObjectType(OperationType.IDO_TYPE_LOCAL_FACTOR_SYNCHRO);
				lfSyncParams.applyAction(OperationType2.POM_SYNCHRONIZE_REPLICA_RF);
				lfSyncParams.addTimeStamp(time);
				
				String uuidv2 = CryptoHelper.generateUuid();
				lfSyncParams.addString(PompParameter.POMP_SYNC_EVENT_ID, uuidv2);
				lfSyncParams.addInt(PompParameter.POMP_PEIG_VERSION, ProtocolConfig.defaultVersion);

				lfSyncParams.addFlag(PompParameter.POMP_USE_REPLICA_FACTOR);
				parametersList.add(lfSyncParams);
			}
		}
		return parametersList;
	}
	
	/**
	 * @fn final void ackReplicaFactors(PeigSession2 session)
	 * @brief confirms replica factors
	 *
	 * Adds the replica factor confirmation to the session messages
	 *
	 * @param session session to be used (if any)
	 * @exception InternalBindingException
	 * @exception ProtocolException
	 * @exception Exception
	 */
	public final void ackReplicaFactors(PeigSession2 session) throws Exception {
		// Ensures the session carries a replica-factor acknowledgement naming every replica-factor
		// space. Auto-retry sessions are left untouched. An unavailable owner or a missing replica
		// factor throws PEIG_MSG_UNSUP.
		if (session.isAutoRetry()) {
			return;
		}
		
		if (owner.isUnavailable()) {
			throw new InternalBindingException(PEIG_MSG_UNSUP);
		} 
		
		long time = PlatformContext.getInstance().getTimestamp();

		int context = owner.getReplicaIndex();
		if (context == Integer.MIN_VALUE) {
			throw new InternalBindingException(PEIG_MSG_UNSUP);
		}
		
		boolean createFlag = true;
		// Existing acknowledgements are completed rather than duplicated. For example, a message
		// listing A and B gains C when C is a replica-factor space.
		for (MessageParameters par : session.getMessages()) {
			if (par.getAction() == OperationType2.POM_SYNCHRONIZE_RF_ACK) {
				createFlag = false;
				for (LocalFactorRecord record : owner.getLocalFactors().get(context).getSpRecords()) {
					if (record.getIndexType() == AuthVectorItem.AUTH_VECTOR_ITEM_REPLICA_FACTOR) {
						int i = 0;
						boolean ackui = true;
						// The scan walks indexed spid parameters until the copied value is null;
						// ackui stays true only when no index matched the record's spid.
						while (true) {
							char[] chx = ByteUtils.copyChars(par.getCharsAt(PompParameter.POMP_SYNC_LF_SPID, i));
							if (chx != null) {
								if (ByteUtils.charsEqual(chx, record.getSpId())) {
									ackui = false;
								}
							}
							i++;
							if (chx == null) {
								break;
							}
						}
						
						if (ackui) {
							par.addChars(PompParameter.POMP_SYNC_LF_SPID, record.getSpId());
						}
					}
				}
			}
		}
		
		// Without an existing acknowledgement, a new one lists all replica-factor spaces.
		if (createFlag) {
			MessageParameters lfSyncParams = new MessageParameters();
			lfSyncParams.setObjectType(OperationType.IDO_TYPE_LOCAL_FACTOR_SYNCHRO);
			lfSyncParams.applyAction(OperationType2.POM_SYNCHRONIZE_RF_ACK);
			lfSyncParams.addTimeStamp(time);
			
			String uuidv4 = CryptoHelper.generateUuid();
			lfSyncParams.addString(PompParameter.POMP_SYNC_EVENT_ID, uuidv4);
			lfSyncParams.addInt(PompParameter.POMP_PEIG_VERSION, ProtocolConfig.defaultVersion);

			lfSyncParams.addFlag(PompParameter.POMP_USE_REPLICA_FACTOR);
			
			for (LocalFactorRecord record : owner.getLocalFactors().get(context).getSpRecords()) {
				if (record.getIndexType() == AuthVectorItem.AUTH_VECTOR_ITEM_REPLICA_FACTOR) {
					lfSyncParams.addChars(PompParameter.POMP_SYNC_LF_SPID, record.getSpId());
				}
			}
			
			session.addMessage(lfSyncParams);
		}
		
		return;
	}
	/**
	 * @fn queueReplicaRefresh(char[] ignoredSpid, PeigSession2 session)
	 * @brief adds new replica factor commands to the pending list
	 *
	 * @param ignoredSpid space indentifier
	 * @param session session to be used (if any)
	 * @exception InternalBindingException
	 * @exception ProtocolException
	 * @exception Exception
	 */
	public final synchronized void queueReplicaRefresh(char[] ignoredSpid, PeigSession2 session)
			throws Exception {
		// Adds FINAL replica messages to pendingCommands without resetting it. Each space other
		// than ignoredSpid is passed as the spid to match, so each call contributes at most that
		// space's record. With isAutomaticPrimary true, the ignore flag suppresses every message.
		int context = owner.getReplicaIndex();
		
		java.util.List<MessageParameters> list = new ArrayList<MessageParameters>();
		
		for (int k = 0; k < owner.getLocalFactors().get(context).getSpRecords().size(); k++) {
			if (!ByteUtils.charsEqual(ignoredSpid, 
					owner.getLocalFactors().get(context).getSpRecord(k).getSpId())) {
	    		list = addReplicaFactorCommands(list, owner.getLocalFactors().get(context).getSpRecord(k).getSpId(),
	    				session, OperationType2.POM_SYNCHRONIZE_REPLICA_RF_FINAL, session.getReplicaSender().getHandler().isAutomaticPrimary());		    		    		
			}
    	}
		
		if (!list.isEmpty()) {
			for (MessageParameters par : list) {
				pendingCommands.add(par);
			}
		}
	}
	    
	/**
	 * Counts the known-aim entries of a reply and records each counted one as a session item named
	 * by the entry's secondary text. An entry whose spid exists in the store but cannot be found
	 * at the last revision is skipped and not counted.
	 */
	private static int registerKnownAims(PeigSession2 session, java.util.List<SyncBuffer> parameters)
			throws Exception {

		int count = 0;
		for (SyncBuffer buffer : parameters) {
			if (buffer.getPompType() == PompParameter.POMP_SYNC_KNOWN_AIM) {
				char[] spid = ByteUtils.copyChars(buffer.getChpv());
				boolean load = false;
				if (session.getSession().getRecordStore().exists(spid, session.getLastRevision()) != null) {
					load = true;
					if (session.getSession().getRecordStore().find(spid, session.getLastRevision()) != null) {
						load = false;
					}
				}
				if (!load) {
					count++;
					
		        	String name = "";
		        	if (buffer.getChpsv() != null) {
		        		name = new String(buffer.getChpsv());
		        	}
					
					ObjectRecord item = new ObjectRecord();
					item.setObjectName(spid);
					item.setOwner(name);
					
		            // Existing items with the same name only get their owner filled in when theirs
		            // is empty and the new name is not. The new item is appended as well.
		            for (ObjectRecord rec : session.getItems()) {
				    	if (ByteUtils.charsEqual(rec.getObjectName(), item.getObjectName())) {
				    		if ((!name.isEmpty()) && ("".equals(rec.getOwner()))) {
				    			rec.setOwner(name);
			    			}
				    	}
				    }
					
					session.getItems().add(item);
				}
			}
		}
		
		return count;
    }
	
	/**
	 * Captures the core context's current peer record and pending flag together with the
	 * destination and a copy of the commands. sendSyncCommands therefore sets those two values
	 * just before calling.
	 */
	private void queueAimSync(PeigCore core, String url, char[] spid,
			java.util.List<MessageParameters> parametersList) {
		SyncEntry entry = new SyncEntry();
		entry.aimRecord = new AimRecord();
		entry.aimRecord = core.getFlowState().
				getContext().getLocalFactorSync().getPeerLf();
		entry.redundantFlag = core.getFlowState().
				getContext().getLocalFactorSync().isPending();
		entry.aimUrl = url;
		entry.spid = spid;
		entry.commands = new ArrayList<MessageParameters>();
		for (MessageParameters par : parametersList) {
			entry.commands.add(par);
		}
		// Every entry queued here is set to verify on connect.
		entry.verifyFlag = true;
		
		queuedSyncs.add(entry);
	}
	
	/**
	 * Sends queued commands once per distinct spid, joining all entries for it in queue order.
	 * Entries [X:c1, Y:c2, X:c3] send c1 and c3 to X and c2 to Y, and the third entry is skipped
	 * as already processed.
	 */
	private void flushQueuedSyncsFor(PeigCore core, PeigSession2 session) throws Exception {
		
		java.util.List<char[]> processed = new ArrayList<char[]>(); 
		// Replica counts are reconciled before any queued command is sent.
		mergeQueuedReplicaCounts(core);
		for (SyncEntry entry : queuedSyncs) {

			boolean load = true;
			for (char[] spid : processed) {
				if (ByteUtils.charsEqual(spid, entry.spid)) {
					load = false;
				}
			}
			if (!load) continue;
			
			AimRecord record = core.getRecordStore().find(entry.spid, core.getOwnerId());
			AimRecord backup = record;
			boolean aimActive;
			if (record == null) {
				aimActive = true;
			} else {
				aimActive = true;
				
				// A stored record whose verify count has reached a positive limitC is not
				// contacted; a spid without a stored record is always sent.
				if (ProtocolConfig.limitC > 0) {
					if (record.getVerifyCount() >= ProtocolConfig.limitC) {
						aimActive = false;
					}
				}
			} 
			
			if (aimActive) {
				java.util.List<MessageParameters> joinedCommands = new ArrayList<MessageParameters>();
				
				for (SyncEntry entry2 : queuedSyncs) {
					if (ByteUtils.charsEqual(entry.spid, entry2.spid)) {
						for (MessageParameters par : entry2.commands) {
							joinedCommands.add(par);
						}
						if (!entry.aimUrl.equals(entry2.aimUrl)) {
							throw new InternalBindingException(PEIG_MSG_UNSUP);
						}
						if (entry.verifyFlag != entry2.verifyFlag) {
							throw new InternalBindingException(PEIG_MSG_UNSUP);
						}
					}
				}
				
				try {
					// The first entry's peer record and pending flag are restored into the core
					// context for this connect.
					core.getFlowState().getContext()
						.getLocalFactorSync().setPeerLf(entry.aimRecord);
					core.getFlowState().getContext()
						.getLocalFactorSync().setPending(entry.redundantFlag);
	                core.connect(session, entry.aimUrl, entry.spid, joinedCommands, 0, entry.verifyFlag, false);
	            } catch (ProtocolException e) {
	                if (!e.getMessage().equalsIgnoreCase("CRYPTO_ERR")) {
	                	throw e;
	                }
	            } catch (Exception e) {
	    			if (!PEIG_MSG_SCE.equals(e.getMessage())) {
	    				throw e;
	    			}
	            }
				
				// The record found before connecting is marked denied after the attempt, whether
				// or not it succeeded.
				if (backup != null) {
					backup.markDenied();
				}
			}
			
			processed.add(entry.spid);
		}
	}
	
	/**
	 * Compares the highest replica count or replica PID count found in the queued commands with
	 * the stored replica count. On a mismatch, the owned records' counters are reset. The stored
	 * count is then raised to that highest value, unless it is 1 or less. For example, 2 PIDs and
	 * count 3 give 3, and a stored 2 is reset and set to 3.
	 */
	private void mergeQueuedReplicaCounts(PeigCore core) {
		if (queuedSyncs.isEmpty()) {
			return;
		}
		
		int maxCount = 0;
		int maxPids = 0;
		
		for (SyncEntry entry : queuedSyncs) {
			java.util.List<MessageParameters> joinedCommands = new ArrayList<MessageParameters>();
			for (MessageParameters par : entry.commands) {
				joinedCommands.add(par);
			}

			int count = 0;
			int pids = 0;
			for (MessageParameters par : joinedCommands) {
				// Each parameter index is tested, so every replica PID occurrence in a message is
				// counted; for the replica count, the last message that has one wins.
				for (int j = 0; j < par.getParameters().size(); j++) {
		    		if (par.hasParameterAt(PompParameter.POMP_SYNC_PEIG_MAP_REPLICA_PID, j)) {
		    			pids++;
		    		}
				}
	    		if (par.hasParameter(PompParameter.POMP_SYNC_PEIG_MAP_REPLICA_COUNT)) {
	    			count = par.getInt(PompParameter.POMP_SYNC_PEIG_MAP_REPLICA_COUNT);
	    		}
			}
			
			if (count > maxCount) {
				maxCount = count;
			}
			if (pids > maxPids) {
				maxPids = pids;
			}
		}
		
		int highest = Math.max(maxCount, maxPids);
		
		if (getReplicaCount(core) == highest) {
			return;
		}

		resetFactorCounters(core);
		
		if (getReplicaCount(core) <= 1) {
			return;
		}
		
		setReplicaCount(core, highest);
	}

	/**
	 * Finds the owner's index in the record store and reads the replica count from the user record
	 * at the same index of the core context.
	 */
	public static int getReplicaCount(PeigCore core) {
        int context = core.getRecordStore().indexOfOwner(core.getOwnerId());
        return ((UserRecord)core.getCoreContext().getUserRecords().get(context)).getReplicaCount();
	}

	/**
	 * Writes through the same owner-index lookup that getReplicaCount uses.
	 */
	public static void setReplicaCount(PeigCore core, int count) {
        int context = core.getRecordStore().indexOfOwner(core.getOwnerId());
		((UserRecord)core.getCoreContext().getUserRecords().get(context)).setReplicaCount(count);
	}
	
	/**
	 * Resets the counter of every record owned by the core's owner.
	 */
	private static void resetFactorCounters(PeigCore core) {
    	for (AimRecord record : core.getRecordStore().ownedRecords(core.getOwnerId())) {
    		record.resetCount();
    	}
	}

	/**
	 * Returns the live list; mergeFactors and deleteFactor replace it, so a caller's earlier
	 * reference stops tracking it.
	 */
	public final java.util.List<MessageParameters> getPendingCommands() {
		return pendingCommands;
	}
	
	/**
	 * Returns the current list object; the next refreshHomeAimStatuses swaps in a new one.
	 */
	public final java.util.List<char[]> getAimSpids() {
		return aimSpids;
	}
	
	public final java.util.List<HomeAimLifeStatus> getAimStatuses() {
		return aimStatuses;
	}
}
