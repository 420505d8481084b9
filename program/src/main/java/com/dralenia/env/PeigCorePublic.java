/*
 * Serves as the entry point that runs each core operation on a fresh PeigCore built from the same
 * index, environment and sender. Most operations are serialized through one static auth lock
 * shared by every instance. Locking operations first poll with waitForUnlock, then take the lock
 * with waitAndLockAuth, run the core or local-factor call, and release with unlockAuth. Queries
 * such as isEmpty, isLfAvaible and isBrowserVariable skip the lock. serviceCore is the only
 * per-instance state kept between calls: removeTheAim and getCurrentHomeAimSpid set it, and
 * getAllKnownAims and syncAim refuse to run until one of them has.
 */
package com.dralenia.env;

import com.dralenia.R2.LocalRequestType;
import com.dralenia.R2.LocalResponseType;
import com.dralenia.common.log.Flow;
import com.dralenia.common.log.Log;
import com.dralenia.peig.communication.PeigSender;
import com.dralenia.peig_core.PeigCore;
import com.dralenia.peig_core.PeigCoreBrowserVariable;
import com.dralenia.peig_core.PeigCoreInput;
import com.dralenia.peig_core.PeigCoreResult;
import com.dralenia.peig_core.enums.PeigInputType;
import com.dralenia.peig_core.enums.PeigReturnCode;
import com.dralenia.peig_core.local_factor.PeigLocalFactorMain;

import java.util.List;
import java.util.concurrent.CancellationException;

public final class PeigCorePublic {

	private static final String TAG = "PeigCorePublic";

	private int index = 0;
	private PeigCoreEnv coreEnv = null;
	/**
	 * Passed to every PeigCore this class builds. Unlike the other fields it has package access.
	 */
	PeigSender r5Sender = null;

	/**
	 * lockerLocker guards lockAuth and lockerParent. Because all three are static, they form one
	 * lock across all instances and threads. lockerParent only labels the holder in the wait log.
	 */
	private static final Object lockerLocker = new Object();
	private static Object lockerParent;
	private static boolean lockAuth = false;

	/**
	 * Clears the lock regardless of who holds it. Every locking method calls this once its work
	 * ends.
	 */
	public static void unlockAuth() {
		synchronized (lockerLocker) {
			lockAuth = false;
			lockerParent = null;
		}
	}

	/**
	 * Sets the lock unconditionally, without checking for a current holder. waitAndLockAuth is the
	 * path that checks first.
	 */
	public static void lockAuth(Object parent) {
		synchronized (lockerLocker) {
			lockAuth = true;
			lockerParent = parent;
		}
	}

	public static boolean isAuthLocked() {
		// When WebGuiConfig.isAuthUnlocked() is true, the lock reads as free whatever lockAuth
		// holds. waitForUnlock then returns at once, and waitAndLockAuth takes the lock even while
		// another operation holds it.
		if (WebGuiConfig.isAuthUnlocked()) {
			return false;
		}
		
		synchronized (lockerLocker) {
			return lockAuth;
		}
	}

	// Polls until no other operation holds the auth lock.
	public static void waitForUnlock(Object parent) {
		while (isAuthLocked()) {
			try {
				Thread.sleep(100);
				Log.d("PeigCorePublic thread waiting for previous run " + Thread.currentThread().getName() + "@"
						+ lockerParent);
			} catch (InterruptedException e) {
				// An interrupt ends the wait after one more pause; the interrupt flag is restored
				// before returning.
				try {
					Thread.sleep(100);
				} catch (InterruptedException e1) {
					Thread.currentThread().interrupt();
				}
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

	/**
	 * Waits with an empty label as the holder shown in the log.
	 */
	public static void waitForUnlock() {
		waitForUnlock("");
	}

	// Checks and takes the auth lock in one step, waiting again if another thread took it first.
	private static void waitAndLockAuth(Object parent) {
		while (true) {
			synchronized (lockerLocker) {
				// isAuthLocked and lockAuth synchronize on lockerLocker again. Java monitors are
				// reentrant, so this nested entry does not block, and holding the monitor across
				// both calls keeps another thread from locking in between.
				if (!isAuthLocked()) {
					lockAuth(parent);
					return;
				}
			}
			// An interrupted wait ends here and takes no lock that another operation holds.
			if (Thread.currentThread().isInterrupted()) {
				throw new CancellationException("Interrupted while waiting for the auth lock");
			}
			// The poll runs outside the synchronized block, so the holder can enter lockerLocker
			// in unlockAuth while this thread sleeps.
			waitForUnlock(parent);
		}
	}
	
	
	private PeigCore serviceCore=null;

	/**
	 * index is passed to every PeigCore and to findLFUser and isEmpty. The two-argument
	 * constructor leaves it at 0.
	 */
	public PeigCorePublic(int index, PeigSender r5Sender, PeigCoreEnv coreEnv) {
		super();
		this.r5Sender = r5Sender;
		this.index = index;
		this.coreEnv = coreEnv;
	}
	
	public PeigCorePublic(PeigSender r5Sender, PeigCoreEnv coreEnv) {
		super();
		this.r5Sender = r5Sender;
		this.coreEnv = coreEnv;
	}

	public PeigCoreResult start(PeigCoreInput auth_sideInput, PeigInputType type) {
		
		Flow.write("start", auth_sideInput.getAuthIdAsString(), null);
		Log.d("PeigCorePublic.start");
		// The first wait shows displayUidWait only after a previous operation has released the
		// lock. waitAndLockAuth then claims the lock, since another thread may have taken it in
		// the gap.
		waitForUnlock(this + "#start");
		coreEnv.getIO().displayUidWait();
		waitAndLockAuth(this + "#start");
		PeigCoreResult result;
		try {
			PeigCore core = new PeigCore(index, coreEnv, r5Sender);
			result = core.start(auth_sideInput, type);
		} finally {
			unlockAuth();
		}
		
		return result;
	}

	/**
	 * Runs without the auth lock, on a new PeigCore for each call.
	 */
	public LocalResponseType localStart(LocalRequestType lReqest) {
		Flow.write("localStart");
		PeigCore core = new PeigCore(index, coreEnv, r5Sender);
		LocalResponseType result = core.localStart(lReqest);
		return result;
	}

	public PeigReturnCode changePersonalFactor() {
		Flow.write("changePersonalFactor");
		Log.d("PeigCorePublic.changePersonalFactor");
		// The core is built before waiting, but findLFUser and the local-factor setup run only
		// once the lock is held.
		PeigCore core = new PeigCore(index, coreEnv, r5Sender);
		waitForUnlock(this +"changePersonalFactor");
		waitAndLockAuth(this +"#changePersonalFactor");

		PeigReturnCode result = null;
		int bcPt = core.getMemory().findLFUser(index);
		PeigLocalFactorMain localFactor = new PeigLocalFactorMain(core, bcPt, index, coreEnv);
		try {
			result = localFactor.getControl().changePersonalFactor();
		} catch (Exception e) {
			result = core.processException(e);
			if (e.getMessage()!=null && e.getMessage().equals("PEIG Core - secondary communication error ")) {
				result = PeigReturnCode.PEIG_RC_SCE;
			}
		}
		unlockAuth();
		return result;
	}

	public PeigReturnCode recoverPersonalFactor() {
		Flow.write("recoverPersonalFactor");

		PeigCore core = new PeigCore(index, coreEnv, r5Sender);
		waitForUnlock(this +"recoverPersonalFactor");
		waitAndLockAuth(this +"recoverPersonalFactor");

		PeigReturnCode result = null;
		int bcPt = core.getMemory().findLFUser(index);
		PeigLocalFactorMain localFactor = new PeigLocalFactorMain(core, bcPt, index, coreEnv);
		try {
			// Calls doDeletePeig, the same control call that recoveryPeig makes.
			result = localFactor.getControl().doDeletePeig();
		} catch (Exception e) {
			result = core.processException(e);

		}
		unlockAuth();
		return result;
	}

	public PeigReturnCode removeTheAim(String spid) {
		Flow.write("removeTheAim", null, spid);
		PeigReturnCode result = null;
		// Replacing serviceCore here enables getAllKnownAims and syncAim for this instance,
		// whether or not the removal then succeeds.
		serviceCore = new PeigCore(index, coreEnv, r5Sender);
		waitForUnlock(this +"#removeTheAim");
		waitAndLockAuth(this +"#removeTheAim");
		int bcPt = serviceCore.getMemory().findLFUser(index);
		PeigLocalFactorMain localFactor = new PeigLocalFactorMain(serviceCore, bcPt, index, coreEnv);
		try {
			// A null spid throws inside the try, and processException turns it into a return code.
			result = localFactor.removeTheAim(spid.toCharArray());
		} catch (Exception e) {
			result = serviceCore.processException(e);
		}
		unlockAuth();
		Log.d(TAG,"removeTheAim: "+spid+" result: "+result.toString());
		return result;
	}

	public boolean isLfAvaible() {
		Flow.write("isLfAvaible");

		PeigCore core = new PeigCore(index, coreEnv, r5Sender);
		boolean result = false;
		int bcPt = core.getMemory().findLFUser(index);
		PeigLocalFactorMain localFactor = new PeigLocalFactorMain(core, bcPt, index, coreEnv);
		// Takes no lock. It checks availability for the bcPt that findLFUser returns for index.
		result = localFactor.getControl().isAvailablePersonalFactor();
		return result;
	}
	
	@Deprecated
	public boolean isMyHomeAim(char[] spid) {
		Flow.write("isMyHomeAim");

		boolean result = false;
		PeigCore core = new PeigCore(index, coreEnv, r5Sender);
		int bcPt = core.getMemory().findLFUser(index);
		PeigLocalFactorMain localFactor = new PeigLocalFactorMain(core, bcPt, index, coreEnv);
		result = localFactor.isMyHomeAim(spid);
		return result;
	}
	
	public PeigReturnCode recoveryPeig() {
		Flow.write("recoveryPeig");
		PeigCore core = new PeigCore(index, coreEnv, r5Sender);
		waitForUnlock(this +"#recoveryPeig");
		waitAndLockAuth(this +"#recoveryPeig");

		PeigReturnCode result = null;
		int bcPt = core.getMemory().findLFUser(index);
		PeigLocalFactorMain localFactor = new PeigLocalFactorMain(core, bcPt, index, coreEnv);
		try {
			// Follows the same steps and calls the same doDeletePeig as recoverPersonalFactor.
			result = localFactor.getControl().doDeletePeig();
		} catch (Exception e) {
			result = core.processException(e);

		}
		unlockAuth();
		return result;
	}

	public boolean isEmpty() {
		Flow.write("isEmpty");
		PeigCore core = new PeigCore(index, coreEnv, r5Sender);
		// A lock-free check of the core memory for this index.
		boolean result = core.getMemory().isEmpty(index);

		return result;
	}
	
	public List<PeigCoreBrowserVariable> readBrowserVariables(char[] spid, List<String> request) {
		Flow.write("readBrowserVariables");
		Log.d(PeigCorePublic.class.getSimpleName(), ".readBrowserVariables");
		List<PeigCoreBrowserVariable> result = null;
		PeigCore core = new PeigCore(index, coreEnv, r5Sender);		
		waitForUnlock(this +"#readBrowserVariables");
		waitAndLockAuth(this +"#readBrowserVariables");
		try {
			// Any exception is only logged, and null is returned in place of a list.
			result = core.getEngine().getExtObject3().readBrowserVariables(core.getEngine(), spid, request);
		} catch (Exception e) {
			Log.d(PeigCorePublic.class.getSimpleName(), e);
		}
		unlockAuth();
		Log.d(PeigCorePublic.class.getSimpleName(), ".readBrowserVariables finish");
		return result;
	}
	
	public boolean isBrowserVariable(char[] spid, String name) {
		Flow.write("isBrowserVariable");
		// Null arguments return false before any PeigCore is built. The lookup itself takes no
		// lock.
		if (name==null || spid==null) {
			return false;
		}
		PeigCore core = new PeigCore(index, coreEnv, r5Sender);
		return core.getEngine().getExtObject3().isBrowserVariable(core.getEngine(), spid, name);
	}
	
	/**
	 * synchronized serializes calls on this one instance, on top of the static auth lock that also
	 * covers other instances.
	 */
	public synchronized PeigReturnCode writeBrowserVariableValue(List<PeigCoreBrowserVariable> variables) {
		Flow.write("writeBrowserVariableValue");
		PeigReturnCode result = PeigReturnCode.PEIG_RC_UNKNOWN;
		PeigCore core = new PeigCore(index, coreEnv, r5Sender);
		waitForUnlock(this +"#writeBrowserVariableValue");
		waitAndLockAuth(this +"#writeBrowserVariableValue");
		try {
			result = core.getEngine().getExtObject3().writeBrowserVariableValueSync(core.getEngine(), variables);
		} catch (Exception e) {
			// Any exception becomes PEIG_RC_KO. The initial PEIG_RC_UNKNOWN is returned only if
			// the write itself returns it.
			result = PeigReturnCode.PEIG_RC_KO;
		}
		unlockAuth();
		return result;
	}
	
	@Deprecated
	public String getHomeAimGuiUrl() {
		Flow.write("getHomeAimGuiUrl");
		PeigCore core = new PeigCore(index, coreEnv, r5Sender);
		return core.getEngine().getHomeAimGuiUrl();
	}

	public AimInfo getCurrentHomeAimSpid() {
		Flow.write("getCurrentHomeAimSpid");
		waitForUnlock(this +"#homeAimSpid");
		waitAndLockAuth(this +"#homeAimSpid");
		AimInfo res;
		try {
			// Creates serviceCore lazily under the lock and keeps it, so later calls reuse it
			// instead of building a new PeigCore.
			if (serviceCore==null) {
				serviceCore = new PeigCore(index, coreEnv, r5Sender);
			}
			res = serviceCore.getCurrentHomeAimSpid();
		} finally {
			unlockAuth();
		}
		return res;
	}

	public List<AimInfo> getAllKnownAims() {
		Flow.write("getAllKnownAims");
		// serviceCore stays null until removeTheAim or getCurrentHomeAimSpid has run on this
		// instance. Until then null is returned without taking the lock.
		if (serviceCore==null) {
			Log.d(TAG, "getAllKnownAims: PEIG_RC_ERR");
			return null;
		}
		waitForUnlock(this +"#getAllKnownAims");
		waitAndLockAuth(this +"#getAllKnownAims");
		List<AimInfo> res;
		try {
			res = serviceCore.getAllKnownAims();
		} finally {
			unlockAuth();
		}
		return res;
	}

	public PeigReturnCode syncAim(char[] targetAimSpid) {
		Flow.write("syncAim", null, String.valueOf(targetAimSpid));
		Log.d(TAG, "syncAim: "+String.valueOf(targetAimSpid));
		// Has the same precondition as getAllKnownAims, reported here as PEIG_RC_ERR.
		if (serviceCore==null) {
			Log.d(TAG, "syncAim: "+PeigReturnCode.PEIG_RC_ERR.toString());
			return PeigReturnCode.PEIG_RC_ERR;
		}
		waitForUnlock(this +"#syncAim");
		waitAndLockAuth(this +"#syncAim");
		PeigReturnCode res;
		try {
			res = serviceCore.syncAim(targetAimSpid);
			// res may be null. It is logged as such and returned unchanged.
			if (res!=null) {
				Log.d(TAG, "syncAim: "+res.toString());
			} else {
				Log.d(TAG, "syncAim NULL");			
			}
		} finally {
			unlockAuth();
		}
		return res;
	}
	
	// **************comfort factor****************
	
	@Deprecated
	public boolean isCfAvaible() {
		// This check and allowAddComfortFactor take no lock. addComfortFactor and
		// removeComfortFactor lock, map exceptions through processException, and unlock, as
		// changePersonalFactor does.
		Flow.write("isCfAvaible");
		PeigCore core = new PeigCore(index, coreEnv, r5Sender);
		int bcPt = core.getMemory().findLFUser(index);
		PeigLocalFactorMain localFactor = new PeigLocalFactorMain(core, bcPt, index, coreEnv);
		boolean result = localFactor.getControl().isAvailableComfortFactor();
		return result;
	}
	
	@Deprecated
	public boolean allowAddComfortFactor() {
		Flow.write("allowAddComfortFactor");
		PeigCore core = new PeigCore(index, coreEnv, r5Sender);
		int bcPt = core.getMemory().findLFUser(index);
		PeigLocalFactorMain localFactor = new PeigLocalFactorMain(core, bcPt, index, coreEnv);
		boolean result = localFactor.getControl().allowAddComfortFactor();
		return result;
	}
	
	@Deprecated
	public PeigReturnCode addComfortFactor() {
		Flow.write("addComfortFactor");
		PeigCore core = new PeigCore(index, coreEnv, r5Sender);
		waitForUnlock(this +"addComfortFactor");
		waitAndLockAuth(this +"#addComfortFactor");
		PeigReturnCode result = null;
		int bcPt = core.getMemory().findLFUser(index);
		PeigLocalFactorMain localFactor = new PeigLocalFactorMain(core, bcPt, index, coreEnv);
		try {
			// Unlike the personal-factor calls, this one passes the core to the control method.
			result = localFactor.getControl().addComfortFactor(core);
		} catch (Exception e) {
			result = core.processException(e);

		}
		unlockAuth();
		return result;
	}
	
	@Deprecated
	public PeigReturnCode removeComfortFactor() {
		Flow.write("removeComfortFactor");
		PeigCore core = new PeigCore(index, coreEnv, r5Sender);
		waitForUnlock(this +"#removeComfortFactor");
		waitAndLockAuth(this +"#removeComfortFactor");
		PeigReturnCode result = null;
		int bcPt = core.getMemory().findLFUser(index);
		PeigLocalFactorMain localFactor = new PeigLocalFactorMain(core, bcPt, index, coreEnv);
		try {
			result = localFactor.getControl().removeComfortFactor(core);
		} catch (Exception e) {
			result = core.processException(e);

		}
		unlockAuth();
		return result;
	}
}
