/*
 * Holds the program's configuration: a data directory and five full file names derived from it, a
 * digest algorithm name, a secondary file delay, and validity and orange limits by time and by
 * count. It also holds lengths for shared secrets, keys and random strings, and an asymmetric key
 * size. setDataPath normalises the directory and recomputes all five full names, so a full name
 * set earlier through its own setter is replaced; set individual names after the data path. Every
 * other setter stores its value without checks.
 */
package com.dralenia.env;

public class PEIG_buildParams {
	/**
	 * Bare file names; setDataPath prefixes each with the data directory to form the full names.
	 */
	protected static final String	PEIG_FILE_NAME						= "DRALENIA-PEIG.dat";			
	protected static final String	PEIG_SECONDARY_FILE_NAME			= "DRALENIA-PEIG.sec";
	protected static final String	PEIG_BOOKMARKS_FILE_NAME			= "Boomarks.dat";
	protected static final String	PEIG_NEW_SETTINGS_FILE_NAME			= "New-settings.dat";
	protected static final String	PEIG_SESSIONS_FILE_NAME				= "Sessions.dat";	
	private String	peigMemoryRecordVersion;
	private String dataPath;
	/**
	 * Like the four full names below, this is derived by setDataPath from the data directory plus
	 * a fixed file name.
	 */
	private String  				peigFileFullName;
	
	private String  				peigSecondaryFileFullName;
	private String  				bookmarksFileFullName;
	private String  				peigNewSettingsFileFullName;
	private String  				peigSessionsFileFullName;
	private int                 	peigSecondaryFileDelay			 = 100;
	private String  				peigFileDigestMethod			 = "SHA-256";
	private long                    peigSpValidityTime				 = Long.MAX_VALUE;
	private long                    peigSpOrangeTime				 = 315360000L;
	private int                     peigSpValidityCount				 = Integer.MAX_VALUE;
	private int                     peigSpOrangeCount				 = 5;
	private int						peigSpSharedSecretLength		 = 8;
	private int						peigSpAuthKeyLength				 = 0;
	private int                     peigSpReplicaKeyLength			 = 8; 
	private int						peigSpRandomStringLength		 = 8;
	private int						peigSpAsymetricKeySize			 = 2048;
	public static final 	int						LF_MAX_HINT_LENGTH 					= 30;  
	
	public String getPeigMemoryRecordVersion() {
		return peigMemoryRecordVersion;
	}

	public void setPeigMemoryRecordVersion(
			String pEIG_MEMORY_RECORD_VERSION) {
		peigMemoryRecordVersion = pEIG_MEMORY_RECORD_VERSION;
	}

	
	public String getDataPath() {
		return dataPath;
	}

	/**
	 * Trims, then appends the separator when it is missing: "/tmp/data" becomes "/tmp/data/", and
	 * the main file becomes "/tmp/data/DRALENIA-PEIG.dat". A blank path stays empty, leaving the
	 * full names as bare file names, and a null path throws at trim.
	 */
	public void setDataPath(String dataPath) {		
		this.dataPath = dataPath.trim();
		// Falls back to "/" when the file.separator property is absent.
		String sep = System.getProperty("file.separator") == null? "/" : System.getProperty("file.separator");
		
		if ((this.dataPath.length() > 0) &&
				!this.dataPath.endsWith(sep)) this.dataPath = this.dataPath + sep;
		
		// Updates all the files full names
		setPeigFileFullName(getDataPath() + PEIG_FILE_NAME);
		setPeigSecondaryFileFullName(getDataPath() + PEIG_SECONDARY_FILE_NAME);
		setBookmarksFileFullName(getDataPath() + PEIG_BOOKMARKS_FILE_NAME);
		setPeigNewSettingsFileFullName(getDataPath() + PEIG_NEW_SETTINGS_FILE_NAME);
		setPeigSessionsFileFullName(getDataPath() + PEIG_SESSIONS_FILE_NAME);
	}


	public String getPeigFileFullName() {
		return peigFileFullName;
	}

	/**
	 * The next setDataPath call replaces this with its own derived name.
	 */
	public void setPeigFileFullName(String param) {
		this.peigFileFullName = param;
	}

	public String getPeigSecondaryFileFullName() {
		return peigSecondaryFileFullName;
	}

	public void setPeigSecondaryFileFullName(String param) {
		this.peigSecondaryFileFullName = param;
	}

	public String getBookmarksFileFullName() {
		return bookmarksFileFullName;
	}

	public void setBookmarksFileFullName(String peigBookmarksFileFullName) {
		this.bookmarksFileFullName = peigBookmarksFileFullName;
	}
	
	public String getPeigNewSettingsFileFullName() {
		return peigNewSettingsFileFullName;
	}

	public void setPeigNewSettingsFileFullName(String param) {
		this.peigNewSettingsFileFullName = param;
	}

	public String getPeigSessionsFileFullName() {
		return peigSessionsFileFullName;
	}

	public void setPeigSessionsFileFullName(String param) {
		this.peigSessionsFileFullName = param;
	}

	public int getPeigSecondaryFileDelay() {
		return peigSecondaryFileDelay;
	}

	public void setPeigSecondaryFileDelay(int pEIG_SECONDARY_FILE_DELAY) {
		peigSecondaryFileDelay = pEIG_SECONDARY_FILE_DELAY;
	}

	public String getPeigFileDigestMethod() {
		return peigFileDigestMethod;
	}

	public void setPeigFileDigestMethod(String param) {
		this.peigFileDigestMethod = param;
	}

	public long getPeigSpValidityTime() {
		return peigSpValidityTime;
	}

	public void setPeigSpValidityTime(long param) {
		this.peigSpValidityTime = param;
	}

	public long getPeigSpOrangeTime() {
		return peigSpOrangeTime;
	}

	public void setPeigSpOrangeTime(long param) {
		this.peigSpOrangeTime = param;
	}
	
	public int getPeigSpValidityCount() {
		return peigSpValidityCount;
	}

	public void setPeigSpValidityCount(int param) {
		this.peigSpValidityCount = param;
	}

	public int getPeigSpOrangeCount() {
		return peigSpOrangeCount;
	}

	public void setPeigSpOrangeCount(int param) {
		this.peigSpOrangeCount = param;
	}
	public int getPeigSpSharedSecretLength() {
		return peigSpSharedSecretLength;
	}
	
	public void setPeigSpSharedSecretLength(int param) {
		peigSpSharedSecretLength = param;
	}
	
   public int getPeigSpAuthKeyLength() {
 		return peigSpAuthKeyLength;
   }
 	
   public void setPeigSpAuthKeyLength(int param) {
 		peigSpAuthKeyLength = param;
   }
   
	public int getPeigSpReplicaKeyLength() {
		return peigSpReplicaKeyLength;
	}

	public void setPeigSpReplicaKeyLength(int param) {
		peigSpReplicaKeyLength = param;
	}
	
	public int getPeigSpRandomStringLength() {
		return peigSpRandomStringLength;
	}

	public void setPeigSpRandomStringLength(int param) {
		peigSpRandomStringLength = param;
	}
	
	public int getPeigSpAsymetricKeySize() {
		return peigSpAsymetricKeySize;
	}

	public void setPeigSpAsymetricKeySize(int param) {
		peigSpAsymetricKeySize = param;
		
	}
}
