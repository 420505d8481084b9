/*
 * Tracks failed local factor attempts and turns them into an escalating time lock. Failures are
 * counted for this SP and for other SPs, grouped into bundles of lockBundleCount, and each full
 * bundle doubles the delay measured from lastAttempTime. isLocked derives bundleLockLimit from
 * these counts, and getUnlockRemainingTime reports it in seconds. The lock parameters can come
 * from the home SP's record in the local factor record, and map and unmap persist all counters so
 * the lock survives restarts.
 */
package com.dralenia.peig_core.local_factor;

import com.dralenia.env.PeigCoreSystemIO;
import com.dralenia.mapping.Mapable;
import com.dralenia.mapping.MappedObject;
import com.dralenia.peig_core.PeigCoreConstants;
import com.dralenia.peig_core.PeigCoreExtObjectProfile;
import com.dralenia.tools.Arrays;
import com.dralenia.util.MathUtil;

import java.io.Serializable;

/**
 * This class provide TimeLock functionality
 * 
 */
public class PeigLocalFactorTimeLock implements Mapable, Serializable {
	
	private static final long serialVersionUID = 4736826578174656833L;

	/**
	 * current failure count on this SP
	 */
	private int spFailureCount = 0;
	/**
	 * last failure count on SP
	 */
	private int lastSpFailureCount = 0;
	/**
	 * other SPs failure count 
	 */
	private int otherSpFailureCount = 0;
	
	/**
	 * last attempt time (previous attempt time register) 
	 */
	private long lastAttempTime = -1;
	/**
	 * attempt time buffer (persisted with the mapping only)
	 */
	private long attempTimeBuffer = -1;
	/**
	 * time lock limit
	 */
	private long bundleLockLimit = -1;

	/**
	 * lock delay
	 */
	private int lockDelay = 3600;
	/**
	 * lock bundle count
	 */
	private int lockBundleCount = 1;

	/**
	 * Every field is written under its own name, and unmap must read the same keys back.
	 */
	@Override
	public void map(MappedObject mappedObject) {
		mappedObject.add("spFailureCount", spFailureCount);
		mappedObject.add("lastSpFailureCount", lastSpFailureCount);
		mappedObject.add("otherSpFailureCount", otherSpFailureCount);
		mappedObject.add("lastAttempTime", lastAttempTime);
		mappedObject.add("attempTimeBuffer", attempTimeBuffer);
		mappedObject.add("bundleLockLimit", bundleLockLimit);
		mappedObject.add("lockDelay", lockDelay);
		mappedObject.add("lockBundleCount", lockBundleCount);
	}

	/**
	 * A missing key keeps the field's current value, so a record mapped without some keys falls
	 * back to the initial defaults.
	 */
	@Override
	public void unmap(MappedObject mappedObject) {
		spFailureCount = mappedObject.getInt("spFailureCount", spFailureCount);
		lastSpFailureCount = mappedObject.getInt("lastSpFailureCount", lastSpFailureCount);
		otherSpFailureCount = mappedObject.getInt("otherSpFailureCount", otherSpFailureCount);
		lastAttempTime = mappedObject.getLong("lastAttempTime", lastAttempTime);
		attempTimeBuffer = mappedObject.getLong("attempTimeBuffer", attempTimeBuffer);
		bundleLockLimit = mappedObject.getLong("bundleLockLimit", bundleLockLimit);
		lockDelay = mappedObject.getInt("lockDelay", lockDelay);
		lockBundleCount = mappedObject.getInt("lockBundleCount", lockBundleCount);
	}

	/**
	 * createTimeLock
	 * @param lockDelay
	 * @param lockBundleCount
	 */
	void createTimeLock(int lockDelay, int lockBundleCount) {
		// Takes the values as given, while the profile overload below replaces non-positive ones.
		this.lockDelay = lockDelay;
		this.lockBundleCount = lockBundleCount;
	}

	/**
	 * createTimeLock from the SP profile, defaults used for non-positive values
	 */
	void createTimeLock(PeigCoreExtObjectProfile sp) {
		// The fallback keeps lockBundleCount positive, which isLocked uses as a divisor.
		if(sp.getLfLockDelay() > 0) {
			this.lockDelay = sp.getLfLockDelay();
		} else {
			this.lockDelay = 3600;
		}
		if(sp.getLfLockBundleCount() > 0) {
			this.lockBundleCount = sp.getLfLockBundleCount();
		} else {
			this.lockBundleCount = 1;
		}
	}

	/**
	 * setImplicitFailure
	 */
	void setImplicitFailure() {
		// Every failure sets the attempt time, so locks are measured from the last recorded
		// attempt.
		lastAttempTime = PeigCoreSystemIO.getInstance().getUtcCurrentTimeMillis();
		// The failure only raises the counter; the lock itself is computed on the next isLocked
		// call.
		spFailureCount++;
	}

	/**
	 * isLocked
	 * @return
	 */
	boolean isLocked(boolean isReplicaTimeLockFlag, PeigLocalFactorBaseRecord lfRecord, char[] mySpid, char[] homeAimSpid, boolean inNewLf) {
		// These locals hide the fields and may be the home SP's values, or the call may throw (see
		// getLockDelay).
		int lockDelay = getLockDelay(lfRecord, mySpid, homeAimSpid, inNewLf);
		int lockBundleCount = getLockBundleCount(lfRecord, mySpid, homeAimSpid, inNewLf);
		
		long currentTime = PeigCoreSystemIO.getInstance().getUtcCurrentTimeMillis();
		// A lock that is still running is reported as it stands, without recounting.
		if(currentTime < bundleLockLimit) {
			return true;
		}
		int failureCount = spFailureCount + otherSpFailureCount;
		// With the replica flag one failure is not counted.
		if(isReplicaTimeLockFlag == true) {
			failureCount = spFailureCount + otherSpFailureCount - 1;
		}
		// With lockBundleCount 3 and 7 failures, bundleNo is 2 and inBundleNo is 1, so the third
		// bundle is not full yet.
		int bundleNo = failureCount / lockBundleCount;
		int inBundleNo = failureCount % lockBundleCount;
		
		double currentDelay = 0;
		// A positive value means failures were added since the last call, whether from other SPs
		// or from this one.
		int otherSpLastFailureCount = failureCount - lastSpFailureCount;	// calculate all failures across SPs from last known failure
		if(otherSpLastFailureCount > 0) {
			// other SP failure(s) found
			int lastBundleNo = lastSpFailureCount / lockBundleCount;
			// New failures that stay inside the last seen bundle cause no lock, and
			// lastSpFailureCount stays as it was.
			if(bundleNo == lastBundleNo) {
				// bundle broken by other SP => not locked
				return false;
			} else {
				int inLastBundleNo = (lastSpFailureCount % lockBundleCount); // number of remaining failures in bundle of last failure
				// Example with bundle count 3, lastSpFailureCount 4 and failureCount 9: bundleNo
				// 3, inLastBundleNo 1, otherBundleCount (5+1)/3 = 2, so the delay is (2^2 + 2^1) *
				// lockDelay = 6 * lockDelay.
				int otherBundleCount = (otherSpLastFailureCount + inLastBundleNo) / lockBundleCount;
				// foreach bundle 
				for(int i = 0; i < otherBundleCount; i++) {
					currentDelay += MathUtil.pow(2.0, (double) bundleNo - i - 1.0);
				}
				currentDelay *= lockDelay;
				// With no recorded attempt the delay starts now, not from the initial -1.
				if(lastAttempTime < 0) {
					lastAttempTime = currentTime;
				}
			}
		} else {
			// regular same SP consecutive 
			if(inBundleNo > 0) {
				// still in bundle
				return false;
			} else {
				// With bundle count 3, failures 1 and 2 return above as still in the bundle, so a
				// count of 0 reaches this branch, where bundleNo 0 gives no delay.
				if(bundleNo == 0) {
					// no lock yet
					currentDelay = 0;
				} else {
					// Six failures with bundle count 3 give bundleNo 2 and a delay of 2^1 * 3600 =
					// 7200 with the default lockDelay, scaled below to the clock's unit.
					currentDelay = MathUtil.pow(2.0, bundleNo - 1.0) * lockDelay;
				}
			}
		}
		// Stores the count so that the next call only treats later failures as new.
		this.lastSpFailureCount = failureCount;
		long newBundleLockLimit = (long) (lastAttempTime + currentDelay * PeigCoreConstants.LOCAL_FACTOR_TIME_CONVERSION);
		// The limit only grows, so a shorter result never ends an existing lock early.
		if(newBundleLockLimit > bundleLockLimit) {
			bundleLockLimit = newBundleLockLimit;
		}
		return currentTime < bundleLockLimit;
	}

	public int getUnlockRemainingTime() {
		// Integer division cuts off the part second, and the increment rounds up, so 2500 ms left
		// gives 3.
		int time = (int) ((bundleLockLimit - PeigCoreSystemIO.getInstance().getUtcCurrentTimeMillis()) / 1000L); // delay to finish
		if(time < 0) {
			time = 0;
		} else {
			time++;
		}
		return time;
	}
	
	public long getBundleLockLimit() {
		return bundleLockLimit;
	}

	/**
	 * getSpFailureCount
	 * @return
	 */
	public int getSpFailureCount() {
		return spFailureCount;
	}

	/**
	 * setSpFailureCount
	 * @param spFailureCount
	 */
	void setSpFailureCount(int spFailureCount) {
		this.spFailureCount = spFailureCount;
	}

	/**
	 * incrementSpFailureCount
	 */
	void incrementSpFailureCount() {
		this.spFailureCount++;
	}

	/**
	 * clearSpFailureCount
	 */
	void clearSpFailureCount() {
		this.spFailureCount = 0;
	}

	/**
	 * getOtherSpFailureCount
	 * @return
	 */
	public int getOtherSpFailureCount() {
		return otherSpFailureCount;
	}

	/**
	 * setOtherSpFailureCount
	 * @param otherSpFailureCount
	 */
	void setOtherSpFailureCount(int otherSpFailureCount) {
		this.otherSpFailureCount = otherSpFailureCount;
	}

	/**
	 * clearOtherSpFailureCount
	 */
	void clearOtherSpFailureCount() {
		this.otherSpFailureCount = 0;
	}

	/**
	 * incrementOtherSpFailureCount
	 */
	void incrementOtherSpFailureCount() {
		this.otherSpFailureCount++;
	}

	/**
	 * getLastAttempTime
	 * @return
	 */
	public long getLastAttempTime() {
		return lastAttempTime;
	}

	/**
	 * setLastAttempTime
	 * @param lastAttempTime
	 */
	void setLastAttempTime(long lastAttempTime) {
		this.lastAttempTime = lastAttempTime;
	}

	/**
	 * The order is the home SP's entry in the SP record list first, then this lock's own value
	 * when there is no home SP, when the local factor is new, or when this SP is the home SP.
	 */
	int getLockDelay(PeigLocalFactorBaseRecord lfRecord, char[] mySpid, char[] homeAimSpid, boolean isNewLf) {
		if(homeAimSpid == null) {
			return lockDelay;
		}
		for(PeigLocalFactorProviderRecord item : lfRecord.getSpRecordList()) {
			if(com.dralenia.tools.Arrays.areEqual(item.getSpid(), homeAimSpid)) {
				return item.getTimeLock().getLockDelay();
			}
		}
		if(isNewLf) {
			return lockDelay;
		}
		if(Arrays.areEqual(mySpid, homeAimSpid)) {
			return lockDelay;
		}
		// Any other case is rejected instead of guessing a delay.
		throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
	}

	/**
	 * Uses the same lookup order and failure case as getLockDelay.
	 */
	int getLockBundleCount(PeigLocalFactorBaseRecord lfRecord, char[] mySpid, char[] homeAimSpid, boolean isNewLf) {
		if(homeAimSpid == null) {
			return lockBundleCount;
		}
		for(PeigLocalFactorProviderRecord item : lfRecord.getSpRecordList()) {
			if(com.dralenia.tools.Arrays.areEqual(item.getSpid(), homeAimSpid)) {
				return item.getTimeLock().getLockBundleCount();
			}
		}
		if(isNewLf) {
			return lockBundleCount;
		}
		if(Arrays.areEqual(mySpid, homeAimSpid)) {
			return lockBundleCount;
		}
		throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
	}
	
	// DTO 
	
	int getLockDelay() {
		return lockDelay;
	}

	int getLockBundleCount() {
		return lockBundleCount;
	}

}
