/*
 * Handles the template-object operations of a session against an AuthContext, where each object is
 * located with PeigCore2.findKeyIndex and a result of -1 or Integer.MAX_VALUE means no entry. open
 * handles POM_INIT: it finds or creates the object's SyncState and ProfileSettings from the
 * request's template message, records the factor flags and installs an active ProtocolState.
 * execute finishes that operation using the sessionId, created and factor flags that open left in
 * the instance, so open must run first on the same handler. query reads an object and its rights,
 * the two static methods add or remove execute rights, and synchronizeXObject builds the parameter
 * message that update applies.
 */
package com.dralenia.peig;

import com.dralenia.error.InternalBindingException;
import com.dralenia.operation.ReturnCode;
import com.dralenia.peig.core.ItemInfo;

import java.util.List;

import static com.dralenia.operation.AuthVectorItem.AUTH_VECTOR_ITEM_COMFORT_FACTOR;
import static com.dralenia.operation.AuthVectorItem.AUTH_VECTOR_ITEM_PERSONAL_FACTOR;
import static com.dralenia.operation.OperationType.EOP_TYPE_0_PEIG_MGMT;
import static com.dralenia.operation.OperationType.EOP_TYPE_2_TEMPLATE;
import static com.dralenia.operation.OperationType.IDO_TYPE_XOBJECT_PARAMS;
import static com.dralenia.operation.OperationType2.EOM_SYNCHRONIZE_XOBJECT;
import static com.dralenia.operation.OperationType2.POM_CLEAR_EXECUTE_RIGHT;
import static com.dralenia.operation.OperationType2.POM_INIT;
import static com.dralenia.operation.OperationType2.POM_READ;
import static com.dralenia.operation.OperationType2.POM_SET_EXECUTE_RIGHT;
import static com.dralenia.operation.PompParameter.POMP_ALL;
import static com.dralenia.operation.PompParameter.POMP_NONE;
import static com.dralenia.operation.PompParameter.POMP_USE_COMFORT_FACTOR;
import static com.dralenia.operation.PompParameter.POMP_USE_PERSONAL_FACTOR;
import static com.dralenia.operation.PompParameter.PO_PAR_WAITING_DELAY;
import static com.dralenia.operation.PompParameter.PO_PROF_LF_BUFFER_REFRESH_ENABLED;
import static com.dralenia.operation.PompParameter.PO_PROF_LF_BUFFER_TIME;
import static com.dralenia.operation.PompParameter.PO_PROF_LF_LOCK_BUNDLE_COUNT;
import static com.dralenia.operation.PompParameter.PO_PROF_LF_LOCK_DELAY;
import static com.dralenia.operation.PompParameter.PO_PROF_LF_STATUS;
import static com.dralenia.operation.ReturnCode.PEIG_RC_NEO;
import static com.dralenia.operation.ReturnCode.PEIG_RC_NTD;
import static com.dralenia.operation.ReturnCode.PEIG_RC_OK;

/**
 * PEIG Pomp side operation handler.
 */
public final class OperationHandler {

	/**
	 * Set by open from the template message and read by execute to decide which factor checks run;
	 * both are reset to false at each open.
	 */
	private boolean usePersonalFactor = false;
	private boolean useComfortFactor = false;
	/**
	 * Object name of the template being handled; written by open and by update, and used by
	 * execute for its lookup.
	 */
	private char[] sessionId = null;
	/**
	 * True when open had to create the entry; execute then skips the first-time checks that answer
	 * PEIG_RC_DLI.
	 */
	private boolean created = false;

	/**
	 * Handles POM_INIT operation and prepares the active operation.
	 * @throws Exception if cannot handle message
	 */
	final synchronized void open(AuthContext context, PeigSession2 session) throws Exception {
		final Message requestMsg = session.getRequestMessage();

		this.sessionId = requestMsg.getObjectName();

		int idx = PeigCore2.findKeyIndex(this.sessionId,
										 EOP_TYPE_2_TEMPLATE,
										 POM_INIT,
										 context);

		//find idx of pompTemplate message
		int pompTemplateMsgIdx = -1;
		// Scans all session messages and keeps the last one whose object type is
		// EOP_TYPE_2_TEMPLATE; its parameters drive both the creation below and the factor flags.
		if (requestMsg != null && !requestMsg.isEmpty()) {
			for (int i = 0; i < session.getMessages().size(); i++) {
				final Message m = (Message) session.getMessages().get(i);
				if (m.getObjectType() == EOP_TYPE_2_TEMPLATE) {
					pompTemplateMsgIdx = i;
				}
			}
		}
		// Without a template message nothing can be configured, so the call fails before any
		// SyncState is created.
		if (pompTemplateMsgIdx == -1) {
			throw new InternalBindingException("PEIG Core - unsupported feature ");
		}

		this.created = false;
		// if idx==-1 or idx==Integer.MAX_VALUE
		if (idx == -1 || idx == Integer.MAX_VALUE) {

			// No entry yet: build one named after the request, copy only those of the four
			// local-factor parameters that the template message carries, store it, and look it up
			// again so idx points at the new entry.
			final SyncState syncSt = new SyncState();
			this.created = true;

			syncSt.setObjectName(this.sessionId);
			syncSt.setAimUrl(session.getSession().getAimUrl());

			final ProfileSettings profileSt = new ProfileSettings();
			profileSt.setExtObjectType(EOP_TYPE_2_TEMPLATE);

			if (((Message) session.getMessages().get(pompTemplateMsgIdx)).hasParameter(PO_PROF_LF_LOCK_DELAY)) {
				profileSt.setLocalFactorLockDelay(((Message) session.getMessages().get(pompTemplateMsgIdx)).getInt(PO_PROF_LF_LOCK_DELAY));
			}
			if (((Message) session.getMessages().get(pompTemplateMsgIdx)).hasParameter(PO_PROF_LF_LOCK_BUNDLE_COUNT)) {
				profileSt.setLocalFactorLockBundleCount(((Message) session.getMessages().get(pompTemplateMsgIdx)).getInt(PO_PROF_LF_LOCK_BUNDLE_COUNT));
			}
			if (((Message) session.getMessages().get(pompTemplateMsgIdx)).hasParameter(PO_PROF_LF_BUFFER_TIME)) {
				profileSt.setLocalFactorBufferTime(((Message) session.getMessages().get(pompTemplateMsgIdx)).getInt(PO_PROF_LF_BUFFER_TIME));
			}
			if (((Message) session.getMessages().get(pompTemplateMsgIdx)).hasParameter(PO_PROF_LF_BUFFER_REFRESH_ENABLED)) {
				profileSt.setLocalFactorBufferRefreshEnabled(((Message) session.getMessages().get(pompTemplateMsgIdx)).getBoolean(PO_PROF_LF_BUFFER_REFRESH_ENABLED));
			}

			context.addSyncState(syncSt, profileSt);
			idx = PeigCore2.findKeyIndex(this.sessionId,
										 EOP_TYPE_2_TEMPLATE,
										 POM_INIT,
										 context);

		}

		// Dispatch runs on both paths, for an existing entry and for a newly created one.
		session.context2.getDispatcher().dispatch(context,
												  session,
												  context.getSyncState(idx),
												  session.getMessages(),
												  null);

		//check factors
		this.usePersonalFactor = false;
		this.useComfortFactor = false;

		if (session.getRequestMessage() != null) {
			if (((Message) session.getMessages().get(pompTemplateMsgIdx)).hasParameter(POMP_USE_PERSONAL_FACTOR)) {
				this.usePersonalFactor = true;
			}
			if (((Message) session.getMessages().get(pompTemplateMsgIdx)).hasParameter(POMP_USE_COMFORT_FACTOR)) {
				this.useComfortFactor = true;
			}
		}

		// An existing object with no factor to check needs no further step: the result is
		// PEIG_RC_NTD and no active operation is set, so nothing is left for execute.
		if(!this.created && !this.usePersonalFactor && !this.useComfortFactor){
			session.setResultCode(PEIG_RC_NTD);
			return;
		}

		session.getReplicaSender().prepareSession(context, session);
		session.addEntry(EOP_TYPE_2_TEMPLATE,
						 POM_INIT);

		// The active operation carries the template's wait message, its PO_PAR_WAITING_DELAY value
		// as last index, and the same EOP_TYPE_2_TEMPLATE and POM_INIT pair just added as a
		// session entry.
		final ProtocolState active = new ProtocolState();
		active.setWaitMessage( ((Message) session.getMessages().get(pompTemplateMsgIdx) ).getWaitMessage());
		active.setLastIndex(((Message) session.getMessages().get(pompTemplateMsgIdx) ).getInt(PO_PAR_WAITING_DELAY));
		active.setSessionFlag(true);
		active.setEopType(EOP_TYPE_2_TEMPLATE);
		active.setPomType(POM_INIT);
		session.setActiveOp(active);

		session.getOrCreateMessage().setObjectName(context.getSyncState(idx).getObjectName());
	}

	/**
	 * Completes POM_INIT operation: checks the factors and stores the object state.
	 * @throws Exception if cannot handle message
	 */
	final void execute(AuthContext context, PeigSession2 session) throws Exception {
		ItemInfo info;

		// The lookup uses the sessionId that open stored, so execute must follow open on the same
		// handler.
		final int template_idx = PeigCore2.findKeyIndex(this.sessionId,
														EOP_TYPE_2_TEMPLATE,
														POM_INIT,
														context);

		// The management entry is looked up without a name; its index is used only for the replica
		// synchronisation at the end.
		final int idx = PeigCore2.findKeyIndex(null,
											   EOP_TYPE_0_PEIG_MGMT,
											   POM_INIT,
											   context);


		final SyncState syncSt = context.getSyncState(template_idx);

		//check factors
		if (this.usePersonalFactor) {

			//check first time
			if(!this.created &&
			   session.context2.getItemChecker().checkItem(context,
														   AUTH_VECTOR_ITEM_PERSONAL_FACTOR,
														   session)){

				// For an existing object whose personal factor item passes the first-time check,
				// the reply is PEIG_RC_DLI and the method returns before the state is stored.
				session.getOrCreateMessage().addResult(PO_PROF_LF_STATUS,
													   ReturnCode.PEIG_RC_DLI);
				session.getOrCreateMessage().setObjectName(syncSt.getObjectName());
				return;
			}

			// The full check returns an ItemInfo; any result other than PEIG_RC_OK becomes the
			// status, the reply is typed as a template, and the method returns without storing.
			info = session.context2.getItemChecker().checkItem(context,
														       session,
															   template_idx,
															   POMP_USE_PERSONAL_FACTOR,
															   AUTH_VECTOR_ITEM_PERSONAL_FACTOR,
															   POMP_NONE);
			if (info.getResult() != PEIG_RC_OK) {

				session.getOrCreateMessage().addResult(PO_PROF_LF_STATUS,
												   info.getResult());
				session.getOrCreateMessage().setObjectName(syncSt.getObjectName());

				session.getOrCreateMessage().setObjectType(EOP_TYPE_2_TEMPLATE);

				return;
			}

			// On success the OK status is added, and the comfort check below may add a second
			// PO_PROF_LF_STATUS result.
			session.getOrCreateMessage().addResult(PO_PROF_LF_STATUS,
												   info.getResult());
		}

		// Same sequence as for the personal factor, using the comfort item and parameter.
		if (this.useComfortFactor) {

			//check first time
			if(!this.created &&
			   session.context2.getItemChecker().checkItem(context,
														   AUTH_VECTOR_ITEM_COMFORT_FACTOR,
														   session)){

				session.getOrCreateMessage().addResult(PO_PROF_LF_STATUS,
												   ReturnCode.PEIG_RC_DLI);
				session.getOrCreateMessage().setObjectName(syncSt.getObjectName());
				return;
			}

			info = session.context2.getItemChecker().checkItem(context,
															   session,
															   template_idx,
															   POMP_USE_COMFORT_FACTOR,
															   AUTH_VECTOR_ITEM_COMFORT_FACTOR,
															   POMP_NONE);
			if (info.getResult() != PEIG_RC_OK) {

				session.getOrCreateMessage().addResult(PO_PROF_LF_STATUS,
												   info.getResult());
				session.getOrCreateMessage().setObjectName(syncSt.getObjectName());

				session.getOrCreateMessage().setObjectType(EOP_TYPE_2_TEMPLATE);

				return;
			}

			session.getOrCreateMessage().addResult(PO_PROF_LF_STATUS,
												   info.getResult());
		}

		// With replicas enabled, the template parameters are queued and synchronised under the
		// template index inside synchronizeXObject, then synchronised again under the management
		// index.
		if(session.context2.isReplicaEnabled()){
			session.context2.getReplicaHandler().prepare(session, null);
			synchronizeXObject(context, session, template_idx);
			session.context2.getReplicaHandler().synchronize(context, session, idx);
		}

		session.getOrCreateMessage().setObjectName(syncSt.getObjectName());

		// Reached only when every enabled factor check passed; each early return above leaves the
		// stored state unchanged.
		context.storeSyncState(syncSt, template_idx);
	}

	/**
	 * Handles POM_READ operation.
	 * @throws Exception if cannot handle it
	 */
	final synchronized void query(final AuthContext authContext, final PeigSession2 session) throws Exception {
		// The name comes from the request rather than from sessionId, so query needs no prior
		// open.
		final int idx = PeigCore2.findKeyIndex(session.getRequestMessage().getObjectName(),
											   EOP_TYPE_2_TEMPLATE,
											   POM_READ,
											   authContext);

		// With no entry for that name, the answer is PEIG_RC_NEO and nothing is dispatched.
		if (idx == -1 || idx == Integer.MAX_VALUE) {
			session.setResultCode(PEIG_RC_NEO);
			return;
		}

		session.context2.getDispatcher().dispatch(authContext,
												  session,
												  authContext.getSyncState(idx),
												  session.getMessages(),
												  null);

		// The reply carries the stored name and the external object type from the profile
		// settings.
		session.getOrCreateMessage().setObjectName(authContext.getSyncState(idx).getObjectName());

		//xobject
		session.getOrCreateMessage().setObjectType(authContext.getProfileSettings(idx).getExtObjectType());

		if (session.getRequestMessage().hasParameter(POMP_NONE)) {
			//do nothing
		}

		// POMP_ALL lists rights from index 0 until getRightName returns null: with names at 0 and
		// 1 and null at 2, two rights are added. The check before the loop keeps an empty list
		// from adding anything.
		if (session.getRequestMessage().hasParameter(POMP_ALL)) {
			if (authContext.getProfileSettings(idx).getRightName(0) != null) {
				int i = 0;
				do {
					session.getOrCreateMessage().addAccessRight(authContext.getProfileSettings(idx).getRightName(i),
																authContext.getProfileSettings(idx).getRightType(i));
					i += 1;
				} while (authContext.getProfileSettings(idx).getRightName(i) != null);
			}
		}
	}

	/**
	 * Executes POM_SET_EXECUTE_RIGHT operation.
	 * @throws Exception if cannot handle it
	 */
	static void grantExecuteRights(final AuthContext authContext, final PeigSession2 session) throws Exception {
		// Static, so no handler state is used; each request entry is cast to ExecuteRight, and its
		// SPID and enabled method are passed to addRight on the named object's profile.
		final int idx = PeigCore2.findKeyIndex(session.getRequestMessage().getObjectName(),
											   EOP_TYPE_2_TEMPLATE,
											   POM_SET_EXECUTE_RIGHT,
											   authContext);

		List accessRights;
		if (idx == -1 || idx == Integer.MAX_VALUE) {
			session.setResultCode(PEIG_RC_NEO);
			return;
		}

		accessRights = session.getRequestMessage().getAccessRights();

		if (!accessRights.isEmpty()) {

			for (int i = 0; i < accessRights.size(); i++) {
				authContext.getProfileSettings(idx).addRight(((ExecuteRight) accessRights.get(i)).getEnabledSpid(),
															 ((ExecuteRight) accessRights.get(i)).getEnabledMethod());

			}
		}
	}

	/**
	 * Executes POM_CLEAR_EXECUTE_RIGHT operation.
	 * @throws Exception if cannot handle it
	 */
	static void revokeExecuteRights(final AuthContext authContext, final PeigSession2 session) throws Exception {
		// Mirror of grantExecuteRights: each listed SPID and method pair is passed to removeRight
		// on the named object's profile.
		final int idx = PeigCore2.findKeyIndex(session.getRequestMessage().getObjectName(),
											   EOP_TYPE_2_TEMPLATE,
											   POM_CLEAR_EXECUTE_RIGHT,
											   authContext);

		List accessRights;
		if (idx == -1 || idx == Integer.MAX_VALUE) {
			session.setResultCode(PEIG_RC_NEO);
			return;
		}

		accessRights = session.getRequestMessage().getAccessRights();

		if (!accessRights.isEmpty()) {

			for (int i = 0; i < accessRights.size(); i++) {
				authContext.getProfileSettings(idx).removeRight(((ExecuteRight) accessRights.get(i)).getEnabledSpid(),
																((ExecuteRight) accessRights.get(i)).getEnabledMethod());
			}
		}
	}

	/**
	 * Queues a message that synchronizes the template parameters and sends it to the replica.
	 */
	static void synchronizeXObject(AuthContext context,
									  PeigSession2 session,
									  int idx) throws Exception {

		// The type pair IDO_TYPE_XOBJECT_PARAMS with sync type EOP_TYPE_2_TEMPLATE is what update
		// matches, and all four local-factor values are always written, whatever they hold.
		final Message message = new Message();
		message.setObjectType(IDO_TYPE_XOBJECT_PARAMS);
		message.applyAction(EOM_SYNCHRONIZE_XOBJECT);
		message.setSyncObjectType(EOP_TYPE_2_TEMPLATE);
		message.setObjectName(context.getSyncState(idx).getObjectName());
		message.addInt(PO_PROF_LF_LOCK_DELAY, context.getProfileSettings(idx).getLocalFactorLockDelay());
		message.addInt(PO_PROF_LF_LOCK_BUNDLE_COUNT, context.getProfileSettings(idx).getLocalFactorLockBundleCount());
		message.addInt(PO_PROF_LF_BUFFER_TIME, context.getProfileSettings(idx).getLocalFactorBufferTime());
		message.addBoolean(PO_PROF_LF_BUFFER_REFRESH_ENABLED, context.getProfileSettings(idx).isLocalFactorBufferRefreshEnabled());

		// Queued on the session before synchronize is called with this same index.
		session.addMessage(message);

		session.context2.getReplicaHandler().synchronize(context, session, idx);
	}

	/**
	 * Applies synchronized template parameters found in the given messages.
	 */
	final synchronized void update(final AuthContext authContext,
								   final PeigSession2 session,
								   final List<Message> messages,
								   final PeigCore3 callback) throws Exception {

		int idx = -1;

		// Only the first matching message is used, and its name replaces sessionId on this
		// handler.
		if (!messages.isEmpty()) {
			for (int i = 0; i < messages.size(); i++) {
				final Message message = messages.get(i);
				if (message.getObjectType() == IDO_TYPE_XOBJECT_PARAMS && message.getSyncObjectType() == EOP_TYPE_2_TEMPLATE) {
					idx=i;
					this.sessionId = message.getObjectName();
					break;
				}
			}
		}

		// Without a template parameter message nothing is changed and nothing is dispatched.
		if(idx == -1){
			return;
		}


		SyncState syncSt;
		// if idx==-1 or idx==Integer.MAX_VALUE
		int keyIdx = PeigCore2.findKeyIndex(this.sessionId,
											EOP_TYPE_2_TEMPLATE,
											POM_INIT,
											authContext);
		// A missing entry is created as in open but without an AIM URL or parameters, then looked
		// up again; the parameters below are applied on both paths.
		if (keyIdx == -1 || keyIdx == Integer.MAX_VALUE) {

			syncSt = new SyncState();

			syncSt.setObjectName(this.sessionId);

			final ProfileSettings profileSt = new ProfileSettings();
			profileSt.setExtObjectType(EOP_TYPE_2_TEMPLATE);

			authContext.addSyncState(syncSt, profileSt);
			keyIdx = PeigCore2.findKeyIndex(this.sessionId,
											EOP_TYPE_2_TEMPLATE,
											POM_INIT,
											authContext);

		}

		// Each value is applied only when the message carries it, so absent ones keep their stored
		// value.
		if (messages.get(idx).hasParameter(PO_PROF_LF_LOCK_DELAY)) {
			authContext.getProfileSettings(keyIdx).setLocalFactorLockDelay(messages.get(idx).getInt(PO_PROF_LF_LOCK_DELAY));
		}
		if (messages.get(idx).hasParameter(PO_PROF_LF_LOCK_BUNDLE_COUNT)) {
			authContext.getProfileSettings(keyIdx).setLocalFactorLockBundleCount(messages.get(idx).getInt(PO_PROF_LF_LOCK_BUNDLE_COUNT));
		}
		if (messages.get(idx).hasParameter(PO_PROF_LF_BUFFER_TIME)) {
			authContext.getProfileSettings(keyIdx).setLocalFactorBufferTime(messages.get(idx).getInt(PO_PROF_LF_BUFFER_TIME));
		}
		if (messages.get(idx).hasParameter(PO_PROF_LF_BUFFER_REFRESH_ENABLED)) {
			authContext.getProfileSettings(keyIdx).setLocalFactorBufferRefreshEnabled(messages.get(idx).getBoolean(PO_PROF_LF_BUFFER_REFRESH_ENABLED));
		}

		// Dispatches all the given messages, not only the parameter one, and passes the caller's
		// callback.
		session.context2.getDispatcher().dispatch(authContext,
				session,
				authContext.getSyncState(keyIdx),
				messages,
				callback);

		// Copies the context's current record into the session after dispatch.
		session.getSession().setCurrentRecord(authContext.getCurrentRecord());
	}

}
