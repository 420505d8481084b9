/*
 * Converts a device description to and from a text record of name=value pairs joined by "##". The
 * record covers manufacturer, model, product, an optional device type and extension, a usb flag,
 * the OS, and an optional build version and number. The OS flags and the build version and number
 * are static, so every instance reads and writes the same values. newInstance(String) clears them
 * with reset before deserialize parses a record, and each OS setter clears the other flags first.
 * stringValue writes the record back through serialize, which takes the os entry from the static
 * flags rather than from the parsed text; a record with no os entry gets its OS inferred from the
 * manufacturer or device type.
 */
package com.dralenia.env;

import com.dralenia.peig_core.enums.PeigType;

import java.util.StringTokenizer;

public class DeviceIdentification {

	// New Params columns
	static final String DELIMITER = "##";
	static final String NAME_VALUE_DELIMITER = "=";

	static final String MANUFACTURER = "manufacturer";
	static final String MODEL = "model";
	static final String PRODUCT = "product";
	static final String DEVICE_TYPE = "devicetype";
	static final String USB = "usb";
	static final String YES = "yes";
	static final String NO = "no";

	static final String OS_TYPE = "os";
	
	static final String BUILD_VERSION = "buildversion";
	static final String BUILD_NUMBER = "buildnumber";
	

	static final String EXTENSION = "ext";
	
	private String manufacturer;
	private String model;
	private String product;
	private String devicetype = null;
	/**
	 * Held as text: deserialize copies whatever value the record carries, and isUsb accepts only
	 * "yes", in any letter case.
	 */
	private String usb = NO;
    
	/**
	 * The constructor overwrites this through serializeOS, so an instance starts with the os text
	 * of the current static flags.
	 */
	private String os = "null";

	private String extension = null;
	
	/**
	 * Set only when the parsed record has an os entry; otherwise deserialize falls back to
	 * setOSTypeCompatible.
	 */
	private boolean parsedOs = false;

	/**
	 * Static, so these are shared by all instances, and serialize of every instance appends them
	 * while they are non-null.
	 */
	private static String BuildVersion = null;
	private static String BuildNumber = null;
	
	/**
	 * Static OS flags shared by all instances. Each set method clears all of them, Unknown
	 * included, before setting its own, so the most recent setter call decides the OS.
	 */
	private static boolean Windows = false;
	private static boolean tsWindows = false;
	private static boolean Mac = false;
	private static boolean iOS = false;
	private static boolean Android = false;
	private static boolean Unix = false;
	private static boolean Unknown = true;
	
	/**
	 * Clears the static OS and build state before parsing so nothing from an earlier record
	 * carries over. A null properties string leaves the reset state, with the OS unknown.
	 */
	public static DeviceIdentification newInstance(String properties) {
		DeviceIdentification.reset();
		DeviceIdentification identification = new DeviceIdentification();
		identification.deserialize(properties);
		return identification;
	}
	
	/**
	 * Does not call reset, so the new instance reports whatever OS and build values the static
	 * fields hold from earlier calls.
	 */
	public static DeviceIdentification newInstance() {
		DeviceIdentification dIdentification = new DeviceIdentification();
		return dIdentification;
	}
	/**
	 * Unknown goes back to true while the six OS flags go false; serializeOS maps that state to
	 * the unknown value.
	 */
	protected static void reset() {
		BuildNumber = null;
		BuildVersion = null;
		Android = iOS = Windows = tsWindows = Mac = Unix = false;
		Unknown = true;
	}	
	private DeviceIdentification() {		
        // The buffer is thrown away; serializeOS runs only to set the os field from the static
        // flags.
        StringBuffer buffer = new StringBuffer();
        serializeOS(buffer);				
	}
	
	
	private void serializeManufacturer(StringBuffer buffer,String value) {
		buffer.append(MANUFACTURER).append(NAME_VALUE_DELIMITER);
		buffer.append(value);	
	}
	
	private void serializeModel(StringBuffer buffer,String value) {
		buffer.append(MODEL).append(NAME_VALUE_DELIMITER);
		buffer.append(value);	
	}
	
	private void serializeProduct(StringBuffer buffer,String value) {
		buffer.append(PRODUCT).append(NAME_VALUE_DELIMITER);
		buffer.append(value);	
	}

	private void serializeDeviceType(StringBuffer buffer,String value) {
		buffer.append(DEVICE_TYPE).append(NAME_VALUE_DELIMITER);
		buffer.append(value);	
	}
	
	
	private void serializeUsb(StringBuffer buffer,String value) {
		buffer.append(USB).append(NAME_VALUE_DELIMITER);
		buffer.append(value);	
	}
	
	private void serializeExtension(StringBuffer buffer,String value) {
		buffer.append(EXTENSION).append(NAME_VALUE_DELIMITER);
		buffer.append(value);	
	}
	/**
	 * Checks the flags in a fixed priority: tsWindows, then Windows, Mac, iOS, Android and Unix.
	 * If none is set it writes the unknown value, whatever the Unknown flag holds, as "os=" plus
	 * the value with no leading delimiter.
	 */
	private void serializeOS(StringBuffer buffer) {	
		if (tsWindows) {
			os = PeigType.PT_TS_WINDOWS.getValue();
		} else if (Windows) {
			os = PeigType.PT_WINDOWS.getValue();
		}
		else if(Mac) {
			os = PeigType.PT_OSX.getValue();
		}
			
		else if(iOS) {
			os = PeigType.PT_IOS.getValue();
			
		}
		else if(Android) {
			os = PeigType.PT_ANDROID.getValue();
		}
		else if(Unix) {
			os = PeigType.PT_UNIX.getValue();
		}
		else
			os = String.valueOf(PeigType.UNKNOWN.getValue());
		buffer.append(OS_TYPE).append(NAME_VALUE_DELIMITER).append(os);
	}
	
	/**
	 * Each entry brings its own leading "##" and is skipped while its static value is null.
	 */
	private void serializeBuildVersionandNumber(StringBuffer buffer) {
		if (BuildVersion != null) {
			buffer.append(DELIMITER).append(BUILD_VERSION).append(NAME_VALUE_DELIMITER).append(BuildVersion);
		}
		if (BuildNumber != null) {
			buffer.append(DELIMITER).append(BUILD_NUMBER).append(NAME_VALUE_DELIMITER).append(BuildNumber);
		}
	}
	/**
	 * Manufacturer, model, product, usb and os are always written, and a null manufacturer, model
	 * or product appears as the text "null", as StringBuffer appends null that way. Device type
	 * and extension appear only when non-null. For example M, X, P, usb "no" and no flags set give
	 * "manufacturer=M##model=X##product=P##usb=no##os=" followed by the unknown value.
	 */
	private String serialize() {
		StringBuffer buffer = new StringBuffer("");
		
        serializeManufacturer(buffer,manufacturer);
        buffer.append(DELIMITER);
        
        serializeModel(buffer,model);
        buffer.append(DELIMITER);
        
        serializeProduct(buffer,product);

        if (devicetype != null) {
            buffer.append(DELIMITER);
            serializeDeviceType(buffer,devicetype);        	
        }
        
        if (extension != null) {
            buffer.append(DELIMITER);
            serializeExtension(buffer,extension);        	
        }
        
        buffer.append(DELIMITER);
        serializeUsb(buffer,usb);
        buffer.append(DELIMITER);
        // This also overwrites the os field from the static flags, so a parsed os text that
        // matched no known type is replaced here.
        serializeOS(buffer);
        
		serializeBuildVersionandNumber(buffer);

		return buffer.toString();
	}
	 
		private void deserialize(String str) {
			
			if (str== null)
				return;
			// StringTokenizer treats each character of "##" as a separator, so a single '#' also
			// splits a token, and empty tokens between separators are dropped.
			final StringTokenizer tokenizer = new StringTokenizer(str, DELIMITER);
	
			while ((tokenizer.hasMoreTokens())) {
				final String token = tokenizer.nextToken();
				// Splits at the first '=', so a value may itself hold '=': "model=a=b" gives name
				// "model" and value "a=b". Tokens with no '=' or starting with '=' are skipped, as
				// are unknown names.
				final int ind = token.indexOf(NAME_VALUE_DELIMITER);
				if (ind > 0) {
					final String name = token.substring(0, ind);
					final String value = token.substring(ind+1);
					if (name.equals(MANUFACTURER)) {
						manufacturer = value;
						
					} else if (name.equals(MODEL)) {
						model = value;
					} else if (name.equals(PRODUCT)) {
						product = value;		
						
					} 
					else if (name.equals(DEVICE_TYPE)) {
						devicetype = value;			
						
					} 
					else if (name.equals(USB)) {
						usb = value;							
					}
					else if (name.equals(BUILD_VERSION)) {
						// Build values go to the static fields, so parsing one record changes them
						// for every instance.
						DeviceIdentification.setBuildVersion(value);
					}	
					else if (name.equals(BUILD_NUMBER)) {
						DeviceIdentification.setBuildNumber(value);
					}	
					
					
					else if (name.equals(OS_TYPE)) {
						os = value;
						parsedOs = true;
						// An os value that matches no known type only sets Unknown and leaves the
						// other flags as they were.
						setOSType(value);
					}	
					
					else if (name.equals(EXTENSION)) {
						extension = value;
					}					
				}							
			}
	
			if (!parsedOs)
				setOSTypeCompatible();//make it compatible to old records
			
		}	
		
		/**
		 * Compares case-sensitively against each type's value, unlike the case-insensitive checks
		 * in setOSTypeCompatible.
		 */
		private void setOSType(String value) {
			if (value.equals(PeigType.PT_WINDOWS.getValue())) {
				setWindows();
			} else if (value.equals(PeigType.PT_TS_WINDOWS.getValue())) {
				setTsWindows();
			} else if (value.equals(PeigType.PT_OSX.getValue())) {
				setMac();
			}
				
			else if (value.equals(PeigType.PT_IOS.getValue())) {
				setiOS();
			}
			else if (value.equals(PeigType.PT_ANDROID.getValue())) {
				setAndroid();
			}
			else if (value.equals(PeigType.PT_UNIX.getValue())) {
				setUnix();
			}
			else	setUnknown();
		}
		
		/**
		 * The manufacturer checks run before the device type check, so manufacturer "apple" with
		 * device type "phone" gives iOS, while "phone" or "tablet" alone gives Android. If nothing
		 * matches, no flag changes and the reset state, OS unknown, stays.
		 */
		private void setOSTypeCompatible() {
			if ((manufacturer != null) && (manufacturer.equalsIgnoreCase(PeigType.PT_WINDOWS.getValue()))) {
				setWindows();
			} else if ((manufacturer != null) && (manufacturer.equalsIgnoreCase(PeigType.PT_TS_WINDOWS.getValue()))) {
				setTsWindows();
			} else if ((manufacturer != null) && (manufacturer.equalsIgnoreCase(PeigType.PT_OSX.getValue()))) {
				setMac();
			}
				
			else if ((manufacturer != null) && (manufacturer.equalsIgnoreCase("apple"))) {
				setiOS();
			}
			else if ((manufacturer != null) && (manufacturer.equalsIgnoreCase("unknown"))) {
				setUnknown();
			}
			else if ((devicetype != null) && ((devicetype.equalsIgnoreCase("phone")) || (devicetype.equalsIgnoreCase("tablet")))) {
				setAndroid();
			}
		}
	public String getManufacturer() {
		return manufacturer;
	}
	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}
	public String getModel() {
		return model;
	}
	public void setModel(String model) {
		this.model = model;
	}
	public String getProduct() {
		return product;
	}
	public void setProduct(String product) {
		this.product = product;
	}
	public String getDevicetype() {
		return devicetype;
	}
	public void setDevicetype(String devicetype) {
		this.devicetype = devicetype;
	}		
	
	/**
	 * Stores only the fixed texts "yes" or "no", which serialize writes as the usb entry.
	 */
	public void setUsb(boolean isUsb) {
		if (isUsb) 
			usb = YES;
		
		else
			usb = NO;
	}
	public boolean isUsb() {
		return usb.equalsIgnoreCase(YES);
	}
	
	
	public void setExtension(String extension) {
		this.extension = extension;
	}
	public String getExtension() {
		return extension;
	}	
	public String stringValue() {
		return serialize();
	}
		
	/**
	 * Uses the same priority as serializeOS, so the returned type and a serialized os entry agree.
	 */
	public PeigType getOSType() {
		if (this.isTsWindows()) return PeigType.PT_TS_WINDOWS;
		if (this.isWindows()) return PeigType.PT_WINDOWS;
		if (this.isMac()) return PeigType.PT_OSX;
		if (this.isIOS()) return PeigType.PT_IOS;
		if (this.isAndroid()) return PeigType.PT_ANDROID;
		if (this.isUnix()) return PeigType.PT_UNIX;
		return PeigType.UNKNOWN;
	}
	
	public boolean isWindows(){
		return Windows;
	}

	public boolean isTsWindows(){
		return tsWindows;
	}
	
	public boolean isMac(){
		return Mac;
	}
	
	public boolean isIOS(){
		return iOS;
	}	
	
	public boolean isAndroid(){
		return Android;
	}
	
	public boolean isUnix(){
		return Unix;
	}
	
	public boolean isUnknown(){
		return Unknown;
	}

	// OS set utility functions
	public void setOSWindows() {
		// Though called on an instance, this and the methods below change the static flags, and so
		// the OS reported by every instance.
		DeviceIdentification.setWindows();
	};
		
	public void setOSTsWindows() {
		DeviceIdentification.setTsWindows();
	};
		
	public void setOSMac() {
		DeviceIdentification.setMac();
	};
		
	public void setOSiOS() {
		DeviceIdentification.setiOS();
	};

	public void setOSAndroid() {
		DeviceIdentification.setAndroid();
	};
		
	public void setOSUnix() {
		DeviceIdentification.setUnix();
	};
	
	public String getBuildNumber() {
		return BuildNumber;
	}
	
	public String getBuildVersion() {
		return BuildVersion;
	}
	
	/**
	 * Clearing first keeps exactly one OS flag true and Unknown false after any of these setters.
	 */
	public static void setWindows(){
		DeviceIdentification.unsetAll();
		Windows = true;
	}
	
	public static void setTsWindows(){
		DeviceIdentification.unsetAll();
		tsWindows = true;
	}
	
	public static void setMac(){
		DeviceIdentification.unsetAll();
		Mac = true;
	}
	
	public static void setiOS(){
		DeviceIdentification.unsetAll();
		iOS = true;
	}

	public static void setAndroid(){
		DeviceIdentification.unsetAll();
		Android = true;
	}
	
	public static void setUnix(){
		DeviceIdentification.unsetAll();
		Unix = true;
	}
	
	private static void unsetUnknown() {
		Unknown = false;
	}

	private static void setUnknown() {
		Unknown = true;
	}
	
	private static void unsetAll() {
		Unknown = Windows = tsWindows = Mac = iOS = Android = Unix = false;
	}

	public static void setBuildVersion(String buildVersion) {
		BuildVersion = buildVersion;
	}

	public static void setBuildNumber(String buildNumber) {
		BuildNumber = buildNumber;
	}
}
