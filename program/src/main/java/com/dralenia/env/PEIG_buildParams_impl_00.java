/*
 * Configures the build parameters with a "data" directory under the working directory and sets
 * every value explicitly; it differs from the base defaults by setting both orange time and orange
 * count to 0.
 */
package com.dralenia.env;

public class PEIG_buildParams_impl_00 extends PEIG_buildParams {
    public PEIG_buildParams_impl_00() {
    	setPeigMemoryRecordVersion("NONE");
    	// The path already ends with the separator, so setDataPath adds none; on Unix it is
    	// "./data/".
    	setDataPath("." + System.getProperty("file.separator") + 
    			"data" + System.getProperty("file.separator"));
    	setPeigSecondaryFileDelay(100);
    	setPeigFileDigestMethod("SHA-256");
    	setPeigSpValidityTime(Long.MAX_VALUE);
    	setPeigSpOrangeTime(0);
    	setPeigSpValidityCount(Integer.MAX_VALUE);
    	setPeigSpOrangeCount(0);
    	setPeigSpSharedSecretLength(8);
    	setPeigSpAuthKeyLength(0);
    	setPeigSpReplicaKeyLength(8);
    	setPeigSpRandomStringLength(8);
    	// Set to 2048, the same as the base default.
    	setPeigSpAsymetricKeySize(2048);
    }

}
