/*
 * Keeps one buffered local-factor result together with its technology, its cache type and a
 * PlatformContext timestamp. storeValue fills it, expireWithTechnology and markExpired flag it
 * expired, clearCache empties it, and refreshTimestamp slides its time window forward.
 * fetchCachedResult reads all of these fields to build a VerifyResult, or returns null.
 */
package com.dralenia.peig.core;

import com.dralenia.convert.PlatformContext;
import com.dralenia.operation.LocalFactorTechnology;
import com.dralenia.operation.ReturnCode;
import com.dralenia.util2.ByteUtils;

public final class LocalFactorCache {
	
	private byte[] cachedData = null;
	private long cacheTimestamp = Long.MIN_VALUE;
	private boolean expired = false;
	private boolean reusable = false;
	private LocalFactorTechnology cachedTechnology = LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_UNKNOWN;
	private CoreCall.CacheType cacheType = CoreCall.CacheType.UNKNOWN;

	/**
	 * A null value changes nothing. Otherwise the array is copied, so later edits by the caller
	 * don't reach the cache, and the expired flag is cleared.
	 */
	final void storeValue(final byte[] value, final LocalFactorTechnology technology, CoreCall.CacheType type) {
		if (value != null) {
			this.cacheTimestamp =  PlatformContext.getInstance().getTimestamp();
			this.cachedData = ByteUtils.copyBytes(value);
			this.expired = false;
			this.cachedTechnology = technology;
			this.cacheType = type;
		}
	}
	
	final void expireWithTechnology(LocalFactorTechnology technology) {
        this.cacheTimestamp =  PlatformContext.getInstance().getTimestamp();
		this.cachedData = null;
		this.expired = true;
		this.cachedTechnology = technology;
	}
	
	/**
	 * Technology and cache type survive a clear; only the data, the timestamp and both flags are
	 * reset.
	 */
	public final void clearCache() {
		this.cacheTimestamp = Long.MIN_VALUE;
		this.cachedData = null;
		this.expired = false;
		this.reusable = false;
	}
	
	final void markExpired() {
		this.expired = true;
	}
	
	final void refreshTimestamp(boolean refreshEnabled, int bufferSeconds) {
		if (refreshEnabled) {
			long now = PlatformContext.getInstance().getTimestamp();
			// The timestamp moves to now only while now is still inside the window, so each use
			// keeps the window sliding. Stored at 10000 with buffer 5, a call at 13000 sets 13000
			// and extends the window to 18000; a call at 16000 changes nothing.
			if (now < (this.cacheTimestamp + bufferSeconds * 1000)) {
				this.cacheTimestamp = now;
			}
		}
	}
	
	final void setReusable(boolean reusable) {
		this.reusable = reusable;
	}
	
	final boolean isReusable() {
		return this.reusable;
	}

	final VerifyResult fetchCachedResult(final int buffer) {
        
        byte[] data = null;
        VerifyResult result = null;
		boolean cached = false;
        
        if (this.expired) {
            long now = PlatformContext.getInstance().getTimestamp();
            // An expired entry is still served while now is at most timestamp plus buffer*1000;
            // timestamp 20000 with buffer 3 allows reads up to 23000.
            if (now <= (this.cacheTimestamp + buffer * 1000)) {
                data = ByteUtils.copyBytes(this.cachedData);
				cached = true;
            }
        }
        
        // Failing that, a reusable entry is served when it holds data, is not a comfort-factor
        // entry, or came from Face ID or fingerprint.
        if (data == null
		&& this.reusable
		&& (this.cachedData != null
          || this.cacheType != CoreCall.CacheType.COMFORT_FACTOR
          || this.cachedTechnology == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_FACE_ID
          || this.cachedTechnology == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_FINGERPRINT_TOUCH_ID)
		) {
            data = ByteUtils.copyBytes(this.cachedData);
				cached = true;
        }
        else if (data == null) {
            cached = false;
        }

		// With no hit the method returns null. A hit without data and with any other technology
		// returns a VerifyResult with no fields set.
		if (cached) {
			result = new VerifyResult();
            if (data != null) {
                result.setData(data);
                result.setResult(ReturnCode.PEIG_RC_OK);
                result.setTechnology(this.cachedTechnology);
				result.setState(this.cacheType);
            }
            else if (this.cachedTechnology == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_FACE_ID
			|| this.cachedTechnology == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_FINGERPRINT_TOUCH_ID) {
				result.setResult(ReturnCode.PEIG_RC_OK);
                result.setTechnology(this.cachedTechnology);
                result.setFlagTwo(true);
				result.setState(CoreCall.CacheType.COMFORT_FACTOR);
            }
		}
		return (result);
	}

	public final byte[] getCachedData() {
		return cachedData;
	}

	public final LocalFactorTechnology getCachedTechnology() {
		return cachedTechnology;
	}

	public final CoreCall.CacheType getCacheType() {
		return cacheType;
	}

	public final boolean isExpired() {
		return expired;
	}

	final void setCachedTechnology(LocalFactorTechnology cachedTechnology) {
		this.cachedTechnology = cachedTechnology;
    }

}
