package com.dralenia.peig_core.local_factor;

import com.dralenia.env.PeigCoreSystemIO;
import com.dralenia.peig_core.enums.LocalFactorTechnology;
import com.dralenia.peig_core.enums.PeigReturnCode;
import com.dralenia.peig_core.local_factor.PeigLocalFactorMain.LocalFactorIndex;
import com.dralenia.tools.Arrays;

/**
 * This class contains temporary PEIG local factor representation
 */
public class PeigLocalFactorTemporaryBaseRecord {

	/**
	 * local factor secret
	 */
	private byte[] localFactorSecret = null;
	/**
	 * local factor secret time stamp
	 */
	private long localFactorTimeStamp = Long.MIN_VALUE;
	/**
	 * application confirmed type of local factor
	 */
	private boolean confirmed = false;
	/**
	 * allow multi-use local factor
	 */
	private boolean multiUse = false;
	
	private LocalFactorTechnology localFactorTechnologyIndex = LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_UNKNOWN;
	
	private LocalFactorIndex lfType = LocalFactorIndex.UNKNOWN;

	/**
	 * Starts empty: no secret, stamp at Long.MIN_VALUE, unconfirmed, single-use, technology and
	 * type unknown.
	 */
	public PeigLocalFactorTemporaryBaseRecord() {
		super();
	}

	/**
	 * This method sets local factor secret (kept in memory only, unconfirmed)
	 * @param localFactorSecret local factor secret
	 * @param localFactorTechnologyIndex determine the type of the local factor
	 * @param lfType local factor protection type
	 */
	void setLocalFactorSecret(byte[] localFactorSecret, LocalFactorTechnology localFactorTechnologyIndex, LocalFactorIndex lfType) {
		// A null secret is ignored, and the previous secret, stamp, confirmation and type stay as
		// they were.
		if (localFactorSecret == null) {
			return;
		}
		// Validity in getTmpLocalFactor and refreshLf is measured from this stamp.
		localFactorTimeStamp = PeigCoreSystemIO.getInstance().getUtcCurrentTimeMillis();
		this.localFactorSecret = com.dralenia.tools.Arrays.clone(localFactorSecret);
		// A new secret must be confirmed again through confirmLf before the confirmed path of
		// getTmpLocalFactor returns it.
		this.confirmed = false;
		this.localFactorTechnologyIndex = localFactorTechnologyIndex;
		this.lfType = lfType;
	}

	/**
	 * don't calculate LF secret, only place under provided index the PwdLessLF
	 * @param localFactorTechnologyIndex
	 */
	void setBiometricLocalFactor(LocalFactorTechnology localFactorTechnologyIndex) {
		this.localFactorTimeStamp = PeigCoreSystemIO.getInstance().getUtcCurrentTimeMillis();
		// No secret is kept, and lfType keeps its previous value.
		this.localFactorSecret = null;
		// Confirmed at once, so biometrics need no confirmLf call.
		this.confirmed = true;
		this.localFactorTechnologyIndex = localFactorTechnologyIndex;
	}

	/**
	 * This method remove LF secret from the PEIG Core system memory
	 */
	public void resetLocalFactorSecret() {
		// With the stamp at Long.MIN_VALUE the record counts as expired and refreshLf cannot
		// revive it. Technology index and lfType are not reset.
		localFactorTimeStamp = Long.MIN_VALUE;
		localFactorSecret = null;
		this.confirmed = false;
		this.multiUse = false;
	}

	/**
	 * Master application explicitly confirm local factor
	 */
	void confirmLf() {
		this.confirmed = true;
	}

	/**
	 * refreshLf - moves the time stamp to the current time if the LF is still within its validity
	 * @param refreshEnabled
	 * @param defaultLocalSecretValidityTimeLength validity in seconds
	 */
	void refreshLf(boolean refreshEnabled, int defaultLocalSecretValidityTimeLength) {
		if(refreshEnabled) {
			long time = PeigCoreSystemIO.getInstance().getUtcCurrentTimeMillis();
			// Worked: validity 300 gives a 300000 ms window after the stamp. A refresh inside it
			// restarts the window, but an expired stamp is left as it is.
			if(time < localFactorTimeStamp + defaultLocalSecretValidityTimeLength * 1000) {
				localFactorTimeStamp = time;
			}
		}
	}

	/**
	 * set Multi-use LF
	 * @param multiUse
	 */
	void setMultiUse(boolean multiUse) {
		this.multiUse = multiUse;
	}

	/**
	 * is Multi-use LF
	 * @return
	 */
	boolean isMultiUse() {
		return multiUse;
	}


	/**
	 * get temp LF
	 * @return temporary LF, or null if none is valid
	 */
	PeigLocalFactorExchange getTmpLocalFactor(int defaultLocalSecretValidityTimeLength) {

		byte[] lfSecret = null;
		boolean isValid = false;
		if (confirmed) {
			// The check is strictly greater, so at exactly stamp plus validity the secret is still
			// returned.
			if (PeigCoreSystemIO.getInstance().getUtcCurrentTimeMillis() > localFactorTimeStamp + defaultLocalSecretValidityTimeLength * 1000) {
				lfSecret = null;
				isValid = false;
			} else {
				// A confirmed biometric record holds no secret, so lfSecret stays null here and
				// the record is returned as biometric below.
				lfSecret = com.dralenia.tools.Arrays.clone(localFactorSecret);
				isValid = true;
			}
		}
		if (lfSecret == null && !isValid) {
			// Multi-use ignores both confirmation and expiry.
			if (multiUse) {
				// on multi-use, reuse the cached LF value
				if ((localFactorSecret == null)
						&& (lfType == LocalFactorIndex.COMFORT_FACTOR)
						&& localFactorTechnologyIndex != LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_FACE_ID
						&& localFactorTechnologyIndex != LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_FINGERPRINT_TOUCH_ID) {

					// none secret - invalid now
					lfSecret = null;
					// Only a non-biometric comfort factor with no stored secret is refused. Other
					// records are returned even when unconfirmed or expired.
					isValid = false;
				} else {
					// return secret
					lfSecret = com.dralenia.tools.Arrays.clone(localFactorSecret);
					// localFactorSecret may be null here, and that case is handled as biometric
					// below.
					isValid = true;
				}
			} else {
				// none secret - invalid now
				lfSecret = null;
				isValid = false;
			}
		}

		PeigLocalFactorExchange tmpLf = new PeigLocalFactorExchange();
		if (isValid) {
			if (lfSecret != null) {
				tmpLf.setLocalFactorSecret(lfSecret);
				tmpLf.setReturnCode(PeigReturnCode.PEIG_RC_OK);
				tmpLf.setLocalFactorTechnologyIndex(this.localFactorTechnologyIndex);
				tmpLf.setLfType(lfType);

				return tmpLf;
			} else {
				// LF adapter that doesn't create LF secret is biometric
				if ((localFactorTechnologyIndex == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_FACE_ID)
						||(localFactorTechnologyIndex == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_FINGERPRINT_TOUCH_ID)) {
					// Biometric success carries no secret, only the verification flag.
					tmpLf.setReturnCode(PeigReturnCode.PEIG_RC_OK);
					tmpLf.setLocalFactorTechnologyIndex(this.localFactorTechnologyIndex);
					tmpLf.setBioVerificationOk(true);
					// Forced to this value whatever lfType is stored.
					tmpLf.setLfType(LocalFactorIndex.COMFORT_FACTOR);	// can be used for BIO authentication
				}
				return tmpLf;
			}
		}
		// null means nothing usable, and callers must check for it.
		return null;
	}

	/**
	 * @return the localFactorSecret
	 */
	public byte[] getLocalFactorSecret() {
		// Returns the field itself, so writes to the returned array change the held secret.
		return localFactorSecret;
	}

	/**
	 * @return the localFactorTimeStamp
	 */
	public long getLocalFactorTimeStamp() {
		return localFactorTimeStamp;
	}

	/**
	 * @return the localFactorTechnologyIndex
	 */
	public LocalFactorTechnology getLocalFactorTechnologyIndex() {
		return localFactorTechnologyIndex;
	}

	/**
	 * @return the lfType
	 */
	public LocalFactorIndex getLfType() {
		return lfType;
	}

	/**
	 * @return the confirmed
	 */
	public boolean isConfirmed() {
		return confirmed;
	}

	/**
	 * setLocalFactorTechnologyIndex
	 * @param localFactorTechnologyIndex
	 */
	void setLocalFactorTechnologyIndex(LocalFactorTechnology localFactorTechnologyIndex) {
		this.localFactorTechnologyIndex = localFactorTechnologyIndex;
	}

	/**
	 * set local factor protection type
	 * @param lfType
	 */
	void setLfType(LocalFactorIndex lfType) {
		this.lfType = lfType;
	}


}
