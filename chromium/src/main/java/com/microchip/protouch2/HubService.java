/*
 * Connects a JavaScript front end running in an embedded Chromium browser to a native hub library.
 * registerHubAPIs installs named browser functions, and each one converts its JavaScript
 * arguments, calls a static native method and wraps the result back into a JSValue. Hub indexes
 * arrive as decimal strings cast to byte, addresses and data are mostly hexadecimal, and array
 * results are joined with "###" or spaces. Static fields hold state shared across calls: the
 * chosen product, configuration and flex strings, the last selected hub index, an INI slot counter
 * and a cached widget map. Every device or configuration write except setOfflineConfiguration sets
 * newValueWritten so that the next widget read reloads that map.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.BrowserFunction;
import com.teamdev.jxbrowser.chromium.JSValue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class HubService {
	
	// logger object for the Log4J library
	private static Logger logger = Logger
			.getLogger(HubService.class);
	
	// Variable used to determine whether the widget map should be reloaded or not.
	private static boolean newValueWritten = false;
	
	// Map containing all of the widgets and their values.
	public static HashMap<String, String> widgetMap;
	
	/**
	 * Slot counter for updateINI: -1 means no write has happened yet. After each write it holds a
	 * value from 2 to 5 that is passed to writeVIDIntoIni on the next call.
	 */
	private static int current = -1;
	/**
	 * Written only by the set_selected_device browser function and returned by getHubIndex. The
	 * other functions take their hub index from their own arguments instead of this field.
	 */
	private static byte hubIndex;
	/**
	 * Shared by setProductAndConfigType and setFlextype, so whichever of the two runs last decides
	 * the value that getConfigType returns.
	 */
	private static String ConfigType;
	private static String Product;
	/**
	 * Null until setFlextype runs, so getFlextype returns whatever JSValue.create makes of null
	 * before that first call.
	 */
	private static String Functionality;
	/**
	 * This function registers all of the HUB's APIs to be used by the front end.
	 * @param browser is the Chromium Browser object in which the functions are registered.
	 * 
	 */
	
	public static void registerHubAPIs(Browser browser){
		
		
		//store the product and configtype chosen in the UI.
		browser.registerFunction("setProductAndConfigType", new BrowserFunction() {
			// Takes the product from args[0] and the configuration type from args[1]. Both are
			// stored before the defaults are applied, so a null or empty value is replaced in the
			// static field itself, not just in the return value.
			public JSValue invoke(JSValue... args) {
				Product = args[0].getString();
				ConfigType = args[1].getString();
				
				// Example: a call with ("", "Offline") stores Product "USB2.0" and ConfigType
				// "Offline". The call always returns a null JSValue.
				if( Product == null || Product.isEmpty())
				{
					Product = "USB2.0" ;
				}

				if( ConfigType == null || ConfigType.isEmpty())
				{
					ConfigType = "Online" ;
				}
				return JSValue.create(null);
			};
			
		});
		
		//set flex register type
		browser.registerFunction("setFlextype", new BrowserFunction() {
			// Besides the flex type, this also overwrites ConfigType with args[1], replacing any
			// value set by setProductAndConfigType.
			public JSValue invoke(JSValue... args) {
				Functionality = args[0].getString();
				ConfigType = args[1].getString();
				
				if( Functionality == null || Functionality.isEmpty())
				{
					Functionality = "NonFlex" ;
				}

				if( ConfigType == null || ConfigType.isEmpty())
				{
					ConfigType = "Online" ;
				}
				return JSValue.create(null);
			};
			
		});
		
		//get flex register type
		browser.registerFunction("getFlextype", new BrowserFunction() {
			public JSValue invoke(JSValue... args) {
				// No default is applied here; the defaults exist only in setFlextype.
				return JSValue.create(Functionality);
			};
			
		});
		
		//get product
		browser.registerFunction("getProduct", new BrowserFunction() {
			public JSValue invoke(JSValue... args) {
				return JSValue.create(Product);
			};
			
		});
		
		//get configtype
		browser.registerFunction("getConfigType", new BrowserFunction() {
			public JSValue invoke(JSValue... args) {
				return JSValue.create(ConfigType);
			};
			
		});
		
		
		
		// This function is used to return a list of the hubs found on 
		// the PC to the JavaScript front end
		browser.registerFunction("getHubList", new BrowserFunction() {
			// Logs each hub and returns all of their toString values in one string for the front
			// end to split on "###".
			public JSValue invoke(JSValue... args) {
				List<Hub> hubList = Hub.getHubList();
				logger.info("/********** HUBS FOUND **********/");

				String HubNames = "";

				for (Hub h : hubList) {
					logger.info(h.toString());

					// Each hub is prepended, so the order is reversed and every name carries a
					// trailing separator. For hubs A then B the result is "B###A###"; an empty
					// list gives "".
					HubNames = h.toString() + "###" + HubNames;

				}
				logger.info("/********************************/\n");

				return JSValue.create(HubNames);
			};
			
		});

		/**
		 * This function is used to return the SKU Name of the hub through the Native
		 * Shim layer. SKU Name is then to be used to access the appropriate
		 * configuration for the hub in the back end.
		 * 
		 * @param Selected
		 *            device is the hub index of the hub to be used.
		 * @return JSValue SKU Name of the hub
		 * @category Native Shim Java Bindings
		 * 
		 */
		browser.registerFunction("set_selected_device", new BrowserFunction() {
			// Selects a hub in the native layer and returns its SKU name, which the front end uses
			// to pick the matching configuration.
			public JSValue invoke(JSValue... args) {
				byte hub_id; 
				// The decimal string is parsed as an int and cast to byte, which keeps only the
				// low 8 bits, so "5" becomes 5 and "200" becomes -56. A non-numeric string makes
				// parseInt throw before any native call is made.
				hub_id = (byte)Integer.parseInt(args[0].getString());
				// The index is stored before the native call, so getHubIndex reports this hub even
				// if the native selection returns an empty SKU name.
				hubIndex = hub_id;
				String sku_name  = set_selected_device(hub_id);
				logger.info("SKU Name of hub with hub Index: " + hubIndex + " is \"" + sku_name + "\"");		
				return JSValue.create(sku_name);
							
			};
			
		});
		
		/**
		 * This function opens the hub for offline use with the SKU selected in the UI.
		 * 
		 * @param Selected
		 *            device is the hub index of the hub to be used.
		 * @return JSValue Status of the operation
		 * @category Native Shim Java Bindings
		 * 
		 */
		browser.registerFunction("offline_MchpUsbOpen", new BrowserFunction() {
			// args[0] is a decimal hub index and args[1] is the SKU chosen in the UI. The native
			// boolean status is returned as it is.
			public JSValue invoke(JSValue... args) {
				byte hub_id; 
				hub_id = (byte)Integer.parseInt(args[0].getString());
				
				String SelectedSKU = args[1].getString();
				
				boolean status = offline_MchpUsbOpen(hub_id,SelectedSKU);

				logger.info("Selected SKU:  is \"" + SelectedSKU + "\"");		
				return JSValue.create(status);
							
			};
			
		});
		
		// Returns the hub family index for the given hub family type.
		browser.registerFunction("gethubfamilyIndex", new BrowserFunction() {
			public JSValue invoke(JSValue... args) {
				byte hubfamilyType; 
				// The family type comes in as a decimal string cast to byte, and the family index
				// byte from the native layer is returned unchanged.
				hubfamilyType = (byte)Integer.parseInt(args[0].getString());
			
				byte familyIndex = gethubfamilyIndex(hubfamilyType);
			
				return JSValue.create(familyIndex);
							
			};
			
		});
		
		browser.registerFunction("returnstatus", new BrowserFunction() {
			public JSValue invoke(JSValue... args) {
			
			
				// Has no arguments; it only forwards the native status flag to the front end.
				boolean status = returnstatus();
			
				return JSValue.create(status);
							
			};
			
		});
		
		/**
		 * This function is used to retrieve the OTP information of the corresponding
		 * hub.
		 * 
		 * @param hubIndex
		 *            is the index of the hub from which the OTP information should be
		 *            retrieved.
		 * @return JSValue OTP information of the hub.
		 * @category Native Shim Java Bindings
		 * 
		 */
		browser.registerFunction("get_otp_info", new BrowserFunction() {
			public JSValue invoke(JSValue... args) {
				byte hub_id;
				hub_id = (byte)Integer.parseInt(args[0].getString());
			
				// The native array is read by position; slots 0 to 3 are labelled in the log
				// below.
				String[] OTPInfo = get_otp_info(hub_id);

				logger.info("/********** OTP INFO FOR HUB INDEX : " + hub_id + " **********/");
				// Only positions 0 to 3 have log labels. Any further elements are not logged but
				// are still included in the joined result.
				for (int i = 0; i < OTPInfo.length; i++) {
					switch (i) {
					case 0:
						logger.info("OTP SIZE: " + OTPInfo[0]);
						break;
					case 1:
						logger.info("CONFIGURATION BLOCK COUNT: " + OTPInfo[1]);
						break;
					case 2:
						logger.info("CONFIGURATION REMAINING COUNT: " + OTPInfo[2]);
						break;
					case 3:
						logger.info("PROGRAMMED BYTE COUNT: " + OTPInfo[3]);
					}

				}
				logger.info("/*************************************************************/\n");

				String OTPs = "";

				// Every value gets a trailing separator, so ["4","2"] becomes "4###2###" and an
				// empty array gives "".
				for (String otpVal : OTPInfo) {

					OTPs = OTPs + otpVal + "###";

				}

				return JSValue.create(OTPs);
				};
			});
		/**
		 * This function is used to retrieve the Firmware and Configuration locations of the corresponding
		 * hub.
		 * 
		 * @param hubIndex
		 *            is the index of the hub from which the Firmware and Configuration locations 
		 *            information should be retrieved.
		 * @return JSValue Firmware and Configuration locations of the hub.
		 * @category Native Shim Java Bindings
		 * 
		 */
		browser.registerFunction("get_firmware_config_location", new BrowserFunction() {
			public JSValue invoke(JSValue... args) {
				String[] temp;
				byte hub_id;
				hub_id = (byte)Integer.parseInt(args[0].getString());
					
				// The native layer returns both locations in one string separated by "::".
				String firmware_config_location = get_firmware_config_location(hub_id);
				
				// The split is used only for logging. For "fw::cfg", index 0 is logged as the
				// firmware location and index 1 as the configuration location; a string without
				// "::" logs only the firmware line.
				temp = firmware_config_location.split("::");
				
				for (int i = 0; i < temp.length; i++) {
					switch (i) {
					case 0:
					logger.info("Firmware Location for hub with hub Index: " + hub_id + ": " +temp[0]);
					break;
					case 1:
					logger.info("Configuration Location for the hub with hub Index: " + hub_id + ": " +temp[1]);
					break;
					}
					}

				// The unsplit string goes back to the front end, which has to do the "::" split
				// itself.
				return JSValue.create(firmware_config_location);
				};
			});
 
		
		
		/**
		 * This function is used to retrieve the value of a single widget of the
		 * device through the Native Shim Layer. The value is then used to display
		 * information about the device on the GUI.
		 * 
		 * @param Selected
		 *            device is the hub index of the hub to be used. The widget name
		 *            identifies the value to be returned.
		 * @return JSValue Value of the widget, or an empty string if not found.
		 * @category Native Shim Java Bindings
		 * 
		 */
		browser.registerFunction("getWidgetValue", new BrowserFunction() {
			public JSValue invoke(JSValue... args) {
				byte hub_id;
				hub_id = (byte)Integer.parseInt(args[0].getString());
				// Protouch2.IsOffline() matters only when the cached map is reloaded; a cached map
				// is returned whatever mode is current.
				String WidgetValue = getWidgetValue(hub_id, args[1].getString(),Protouch2.IsOffline());
				return JSValue.create(WidgetValue);
			};
		});

		browser.registerFunction("clearWidgetMap", new BrowserFunction() {
			public JSValue invoke(JSValue... args) {
				// Dropping the map makes the next getWidgetValue call reload every widget from the
				// native library.
				clearWidgetMap();
				return JSValue.create(null);
			};
		});
		
	
		

		// Returns the SKU names supported by the hub, each preceded by "###".
		browser.registerFunction("getSKUList", new BrowserFunction() {
			public JSValue invoke(JSValue... args) {
				byte hub_id;
				hub_id = (byte)Integer.parseInt(args[0].getString());
				String[] SKU_List = getSKUList(hub_id);

				String skunames = "";

				// Each SKU is preceded by the separator, so ["A","B"] becomes "###A###B". The
				// first element of a split on the front end is therefore empty, and an empty array
				// gives "".
				for (String otpVal : SKU_List) {

					skunames = skunames + "###" + otpVal;

				}

				return JSValue.create(skunames);

			};
		});
		
		browser.registerFunction("hub_xdata_read", new BrowserFunction() {
			public JSValue invoke(JSValue... args) {
				byte hub_id;
				hub_id = (byte)Integer.parseInt(args[0].getString());
				String address = args[1].getString();

				// A value whose upper bits are 0xFFFFFFFFCCCC is masked down to its lower 16 bits.
				long XDATA = hub_xdata_read(hub_id, Long.parseLong(address, 16));
					long val = 0;
					// Only the upper 48 bits are compared. A result such as 0xFFFFFFFFCCCC1234
					// matches this pattern, while an ordinary value such as 0x00000000000000AB
					// does not.
					if((XDATA & 0xFFFFFFFFFFFF0000L) == 0xFFFFFFFFCCCC0000L )
					{
						// The literal 0xCCCC0000 is an int with its sign bit set, so it widens to
						// 0xFFFFFFFFCCCC0000L. The XOR therefore clears all 48 upper bits:
						// 0xFFFFFFFFCCCC1234 becomes 0x1234.
						val = XDATA ^ 0xCCCC0000;
					}
					else
					{
						val = XDATA;
					}
				    // toHexString adds no zero padding and no prefix, so 0x0A is sent as "a". A
				    // negative value that did not match the pattern is sent as 16 hex digits.
				    return JSValue.create(Long.toHexString(val));
				};
		});
		
		browser.registerFunction("hub_xdata_write", new BrowserFunction() {
			public JSValue invoke(JSValue... args) {
				byte hub_id;
				hub_id = (byte)Integer.parseInt(args[0].getString());
				String address = args[1].getString();
				String value = args[2].getString();
				// Both the address and the value are parsed as hexadecimal into ints. The native
				// method returns nothing, so the front end always receives 0 whatever happened on
				// the device.
				hub_xdata_write(hub_id, Integer.parseInt(address, 16), Integer.parseInt(value, 16));
				return JSValue.create(0);
			};
			
		});
		
		
		browser.registerFunction("force_part_number", new BrowserFunction() {
			public JSValue invoke(JSValue... args) {
				byte hub_id;
				hub_id = (byte)Integer.parseInt(args[0].getString());
				// Forwards the hub index only; the result is always 0 because the native method
				// returns nothing.
				force_part_number(hub_id);
				return JSValue.create(0);
			};
			
		});
		
		browser.registerFunction("setWidgetValue", new BrowserFunction() {
			public JSValue invoke(JSValue... args) {
				byte hub_id;
				hub_id = (byte)Integer.parseInt(args[0].getString());
				String widValue = args[1].getString();
				// widValue is the ";;;"- and ",,,"-separated list of name/value pairs that
				// setWidgetValue parses.
				boolean Status =  setWidgetValue(hub_id, widValue);
				return JSValue.create(Status);
			};
			
		});
		
		browser.registerFunction("previewSetWidgetValue", new BrowserFunction() {
			public JSValue invoke(JSValue... args) {
				byte hub_id;
				hub_id = (byte)Integer.parseInt(args[0].getString());
				String widValue = args[1].getString();
				// Returns the size reported by the native preview; setWidgetValue logs 0 as a
				// failed preview.
				int filesize =  previewSetWidgetValue(hub_id, widValue);
				return JSValue.create(filesize);
			};
			
		});
		
		browser.registerFunction("setOfflineConfiguration", new BrowserFunction() {
			public JSValue invoke(JSValue... args) {
				byte hub_family_index;
				// Unlike most functions here, args[0] is a hub family index, not a hub index.
				// args[2] is a decimal memory selector that is passed through unchanged.
				hub_family_index = (byte)Integer.parseInt(args[0].getString());
				String widValue = args[1].getString();
				int ConfigMem = Integer.parseInt(args[2].getString());

				boolean Status =  setOfflineConfiguration(hub_family_index, widValue, ConfigMem);
				return JSValue.create(Status);
			};
			
		});
		
		browser.registerFunction("overrideDefaultOfflineConfig", new BrowserFunction() {
			public JSValue invoke(JSValue... args) {
				int hub_family_index; 
				// Parsed to int with no byte cast, matching the int parameter of Hub_OTP_Parser.
				hub_family_index = Integer.parseInt(args[0].getString());
				
				// The configuration file to parse comes from Protouch2, not from the front-end
				// arguments.
				String StrapValues = overrideDefaultOfflineConfig(hub_family_index, Protouch2.getLoadConfigurationFile());
				return JSValue.create(StrapValues);
							
			};
			
		});
		
		
		browser.registerFunction("CalculateChecksum", new BrowserFunction() {
			public JSValue invoke(JSValue... args) {
				String hexresult;
				int result=0;
				// true selects the bconfig.cfg file in the working directory (online mode); false
				// selects the configuration file path held by Protouch2.
				boolean bonline = args[0].getBoolean(); 
				if(bonline){
					// The relative name is resolved against the JVM working directory before the
					// native layer sees it.
					File file = new File("bconfig.cfg");
					String absPath = file.getAbsolutePath();
					result = CalculateChecksum(absPath);
				}
				else{
					result = CalculateChecksum(Protouch2.getcfgFile());
				}
				
				
				// The checksum is sent as unpadded hex: 255 becomes "ff", and a negative int gives
				// 8 digits, such as -1 becoming "ffffffff".
				hexresult = Integer.toHexString(result);
				return JSValue.create(hexresult);
							
			};
			
		});
		
		browser.registerFunction("MchpUsbConfigMode", new BrowserFunction() {
			public JSValue invoke(JSValue... args) {
				String hexresult;
				byte HubID; 
				HubID = (byte)Integer.parseInt(args[0].getString());
				byte result = MchpUsbConfigMode(HubID);

				// The byte is sign-extended before conversion, so 5 becomes "5" but -1 becomes
				// "ffffffff" rather than "ff".
				hexresult = Integer.toHexString((int)result);
				return JSValue.create(hexresult);
							
			};
			
		});
		
		browser.registerFunction("close_device", new BrowserFunction() {
			public JSValue invoke(JSValue... args) {
				byte hub_id; 
				hub_id = (byte)Integer.parseInt(args[0].getString());
				// The front end always gets 0, because close_device reports no status.
				close_device(hub_id);
				return JSValue.create(0);
			};
			
		});
		
	
		browser.registerFunction("MchpUsbCloseAllHubs", new BrowserFunction() {
			public JSValue invoke(JSValue... args) {
			
				// Takes no arguments and returns 0; the native library decides what an open hub
				// is.
				MchpUsbCloseAllHubs();
				return JSValue.create(0);
			};
			
		});
		
		browser.registerFunction("offline_MchpUsbClose", new BrowserFunction() {
			public JSValue invoke(JSValue... args) {
			
				// Closes the offline session opened by offline_MchpUsbOpen; it returns 0 because
				// the native method returns nothing.
				offline_MchpUsbClose();
				return JSValue.create(0);
			};
			
		});
		
		browser.registerFunction("restore", new BrowserFunction() {
			public JSValue invoke(JSValue... args) {
				byte hub_id; 
				hub_id = (byte)Integer.parseInt(args[0].getString());
				String skuName = args[1].getString();
				// args[1] is the SKU name whose defaults are restored. The restore wrapper marks
				// the widget cache stale first.
				boolean status =  restore(hub_id, skuName);
				return JSValue.create(status);
			};
			
		});
		
		browser.registerFunction("get_version", new BrowserFunction() {
			public JSValue invoke(JSValue... args) {
				// Takes no arguments and returns the native version string as it is.
				String version = get_version();
				return JSValue.create(version);
			};
			
		});
		
		browser.registerFunction("do_flex", new BrowserFunction() {
			public JSValue invoke(JSValue... args) {
				boolean result = false;
				byte hub_id;
				hub_id = (byte)Integer.parseInt(args[0].getString());
				short value;
				String strTemp = args[1].getString();
				// The value is parsed as hexadecimal and then narrowed to 16 bits: "ABCD" is 43981
				// as an int, which becomes -21555 as a short, and that signed decimal is what gets
				// logged.
				value = (short)Integer.parseInt(strTemp,16);
				logger.info("do_flex(): hub_id: " + hub_id + " value: " + value);
				
				result = do_flex(hub_id, value);
				
				return JSValue.create(result);
			};
			
		});
		
		browser.registerFunction("UsbRoleSwitch", new BrowserFunction() {
			public JSValue invoke(JSValue... args) {
				boolean result = false;
				byte hub_id;
				hub_id = (byte)Integer.parseInt(args[0].getString());
				byte timeout;
				// Unlike the data arguments in this file, the timeout and port (args[3]) are
				// decimal strings cast to byte.
				timeout = (byte)Integer.parseInt(args[1].getString());
				boolean Turn_ON_Role_Switch;
				Turn_ON_Role_Switch = args[2].getBoolean();
				byte port;
				port =  (byte)Integer.parseInt(args[3].getString());

				
				result = UsbRoleSwitch(hub_id, timeout, Turn_ON_Role_Switch,  port);
				
				return JSValue.create(result);
			};
			
		});
		
		browser.registerFunction("UsbSetDCPMode", new BrowserFunction() {
			public JSValue invoke(JSValue... args) {
				boolean result = false;
				byte hub_id;
				hub_id = (byte)Integer.parseInt(args[0].getString());
				short config;
				String strTemp = args[1].getString();
				// The DCP configuration is parsed as hexadecimal and narrowed to short, so
				// anything above "7FFF" turns negative.
				config = (short)Integer.parseInt(strTemp,16);
				
				result = UsbSetDCPMode(hub_id, config);
				
				return JSValue.create(result);
			};
			
		});
		
		browser.registerFunction("updateINI", new BrowserFunction() {
			public JSValue invoke(JSValue... args) {
				String VID = args[0].getString();
				// args[0] is the VID string. The slot it is written to is chosen by updateINI from
				// the current field, not by the caller.
				updateINI(VID);
			
				return JSValue.create(0);
			};
			
		});
		
		browser.registerFunction("readKeyfromINI", new BrowserFunction() {
			public JSValue invoke(JSValue... args) {
				int keyfromINI = readKeyfromINI();
				return JSValue.create(keyfromINI);
			};
			
		});
		
		browser.registerFunction("INIFileExists", new BrowserFunction() {
			public JSValue invoke(JSValue... args) {
				boolean res = false;
				// The existence check uses a name relative to the working directory, so the result
				// depends on the directory the application was started from.
				File file = new File("MPLABConnect.ini");
				res = file.exists();
				return JSValue.create(res);
			};
			
		});
		
		
		browser.registerFunction("readStringfromINI", new BrowserFunction() {
			public JSValue invoke(JSValue... args) {
				String[] keyInfo;
				keyInfo = readStringfromINI();
				String returnAddress = "";

				// Every entry gets a trailing "###", as in the OTP and hub-list results.
				for (String info : keyInfo) {

					returnAddress = returnAddress + info + "###";

				}
				return JSValue.create(returnAddress);
			};
			
		});
		
		browser.registerFunction("refresh", new BrowserFunction() {
			public JSValue invoke(JSValue... args) {
				// Only sets the stale flag; no native call happens until the next widget read.
				refresh();
			
				return JSValue.create(0);
			};
			
		});
		
		browser.registerFunction("getMchpUsbLastError", new BrowserFunction() {
			public JSValue invoke(JSValue... args) {
				long result = -1;		
				byte hub_id;
				hub_id = (byte)Integer.parseInt(args[0].getString());
				
				// The -1 initial value is always replaced by the native result before it is
				// returned.
				result = getMchpUsbLastError(hub_id);
				
				return JSValue.create(result);
			};
			
		});
		
		browser.registerFunction("CheckHubClassFilter", new BrowserFunction() {
			public JSValue invoke(JSValue... args) {
				boolean result = false;		
				
				
				
				// Takes no arguments; the native boolean result is returned unchanged.
				result = CheckHubClassFilter();
				
				return JSValue.create(result);
			};
			
		});
		
		
		browser.registerFunction("registerOperation", new BrowserFunction() {
			public JSValue invoke(JSValue... args) {

				byte hub_id;
				hub_id = (byte)Integer.parseInt(args[0].getString());
				long addr;
				int length;
				boolean isRead;
				boolean externalFile;
				// The address is hexadecimal, the length is decimal, args[3] chooses read or
				// write, and args[5] chooses whether to go through the register dump file.
				addr = Long.parseLong(args[1].getString(), 16);
				length = Integer.parseInt(args[2].getString());
				isRead = args[3].getBoolean();
				String value = args[4].getString();
				externalFile = args[5].getBoolean();
				
				// Can return null when the native transfer or the file read fails; otherwise a hex
				// byte list (read) or "Success" (write).
				String returnVal = registerOperation(hub_id, addr, length, isRead, value, externalFile);
				
				return JSValue.create(returnVal);
			};
			
		});
		
		browser.registerFunction("write_flx_cfg", new BrowserFunction() {
			public JSValue invoke(JSValue... args) {
				byte hub_id;
			    hub_id = (byte)Integer.parseInt(args[0].getString());
			    // Both booleans must be true for anything to be written; see the three-argument
			    // write_flx_cfg overload below.
			    boolean SetFlexReg = args[1].getBoolean();
			    logger.info("write_flx_cfg(): hub_id: " + hub_id);
			    boolean externalFile = args[2].getBoolean(); 
				boolean result = false;	
				
				result = write_flx_cfg(hub_id, SetFlexReg, externalFile);
				
				return JSValue.create(result);
			};
			
		});
		
		browser.registerFunction("setI2C_Config", new BrowserFunction() {
			public JSValue invoke(JSValue... args) {
				boolean result = false;		
				byte hub_id;
				hub_id = (byte)Integer.parseInt(args[0].getString());
				int clockRate;
				// getNumber yields a double, and the cast truncates it, so 100.9 becomes 100.
				clockRate = (int)args[1].getNumber();
				int nValue;
				nValue = (int)args[2].getNumber();
				
				logger.info("I2CSetConfig (Java): hub_id: " + hub_id + " clockRate: " + clockRate + " nValue: " + nValue);
				result = I2CSetConfig (hub_id, clockRate, nValue);
				
				return JSValue.create(result);
			};
			
		});
		
		browser.registerFunction("I2CReadData", new BrowserFunction() {
			public JSValue invoke(JSValue... args) {		
				byte hub_id;
				hub_id = (byte)Integer.parseInt(args[0].getString());
				int noOfBytestoRead;
				noOfBytestoRead = Integer.parseInt(args[1].getString());
				byte slaveAddress;
				// The slave address is hexadecimal while the byte count is decimal: "50" means
				// 0x50.
				slaveAddress = (byte)Integer.parseInt(args[2].getString(), 16);
				
				logger.info("I2CReadData (Java): hub_id: " + hub_id + " noOfBytestoRead: " + noOfBytestoRead + " slaveAddress: " + slaveAddress);
				String[] array = I2CReadData(hub_id, noOfBytestoRead, slaveAddress);
				String status  = "";
				// The items are joined with single spaces and a trailing space is left, so
				// ["0a","ff"] becomes "0a ff ".
				for(String item : array)
				{
					status  = status + item + " ";
				}				
				return JSValue.create(status);
			};
			
		});
		
		browser.registerFunction("I2CWriteData", new BrowserFunction() {
			public JSValue invoke(JSValue... args) {
				boolean status  = false;
				byte hub_id;
				hub_id = (byte)Integer.parseInt(args[0].getString());
				int noOfBytestoWrite;
				noOfBytestoWrite = Integer.parseInt(args[1].getString());
				// The data is split on single spaces and each token is parsed as hex into a byte:
				// "0A FF" gives {10, -1}. Doubled spaces produce empty tokens that parseInt
				// rejects.
				String[] data = args[2].getString().split(" ");
				byte[] dataInt = new byte[data.length];
				byte slaveAddress;
				slaveAddress = (byte)Integer.parseInt(args[3].getString(), 16);
				
				logger.info("I2CWriteData (Java): hub_id: " + hub_id + " noOfBytestoWrite: " + noOfBytestoWrite + " slaveAddress: " + slaveAddress);
				
				// noOfBytestoWrite is passed separately and is not compared with the number of
				// tokens parsed here.
				for(int i = 0; i < data.length; i++)
				{
					dataInt[i] = (byte)Integer.parseInt(data[i], 16);
				}
				
				status = I2CWriteData(hub_id, noOfBytestoWrite, dataInt, slaveAddress);
				
				return JSValue.create(status);
			};
			
		});
		
		browser.registerFunction("I2CTransferData", new BrowserFunction() {
			public JSValue invoke(JSValue... args) {		
				byte hub_id;
				hub_id = (byte)Integer.parseInt(args[0].getString());
				boolean direction;
				direction = args[1].getBoolean();
				// The data tokens are handed to the native layer as strings with no parsing.
				// dataLength is decimal and narrowed to short, and the slave address is
				// hexadecimal.
				String[] data = args[2].getString().split(" ");
				short dataLength;
				dataLength = (short)Integer.parseInt(args[3].getString());
				byte slaveAddress;
				slaveAddress = (byte)Integer.parseInt(args[4].getString(), 16);
				boolean start;
				start = args[5].getBoolean();
				boolean stop;
				stop = args[6].getBoolean();
				boolean nack;
				nack = args[7].getBoolean();
				
				logger.info("I2CTransferData (Java): hub_id" + hub_id + " direction: " + direction + " data: " + args[2].getString() + " dataLength: " + dataLength + " slaveAddress: " + slaveAddress);
				logger.info("start: " + start + " stop: " + stop + " nack: " + nack);
				
				// The native layer returns a single string, which is passed straight back to the
				// front end.
				String status = I2CTransferData(hub_id, direction, data, dataLength, slaveAddress, start, stop, nack);
				return JSValue.create(status);	
				
		
			};
			
		});
		
		browser.registerFunction("SPISetConfig", new BrowserFunction() {
			public JSValue invoke(JSValue... args) {		
				byte hub_id;
				hub_id = (byte)Integer.parseInt(args[0].getString());
				boolean enterExit;
				enterExit = args[1].getBoolean();
				
				logger.info("SPISetConfig: hub_id: " + hub_id + " enterExit: " + enterExit);
				// enterExit is forwarded unchanged; its meaning is decided by the native SPI
				// layer.
				boolean status = SPISetConfig(hub_id,  enterExit);
				
				return JSValue.create(status);		
			};
			
		});
		
		browser.registerFunction("SPIReadData", new BrowserFunction() {
			public JSValue invoke(JSValue... args) {		
				byte hub_id;
				hub_id = (byte)Integer.parseInt(args[0].getString());
				int startAddress;
				// The start address is hexadecimal and the byte count is decimal, so ("1000",
				// "16") reads 16 bytes from 0x1000.
				startAddress = Integer.parseInt(args[1].getString(), 16);
				int noOfBytestoRead;
				noOfBytestoRead = Integer.parseInt(args[2].getString());
				
				logger.info("SPIReadData: hub_id: " + hub_id + " noOfBytestoRead: " + noOfBytestoRead + " startAddress: " + startAddress);
				String[] Array = SPIReadData(hub_id, startAddress, noOfBytestoRead);
				String status  = "";
				for(String item : Array)
				{
					status  = status + item + " ";
				}				
				return JSValue.create(status);
			};
			
		});
		
		browser.registerFunction("SPIWriteData", new BrowserFunction() {
			public JSValue invoke(JSValue... args) {	
				byte hub_id;
				hub_id = (byte)Integer.parseInt(args[0].getString());
				int startAddress;
				startAddress = Integer.parseInt(args[1].getString(), 16);
				// The tokens stay as strings for the native layer; their count is not compared
				// with noOfBytestoWrite.
				String[] inputData = args[2].getString().split(" ");
				int noOfBytestoWrite;
				noOfBytestoWrite = Integer.parseInt(args[3].getString());
				
				boolean status = false;
				
				logger.info("SPIWriteData: hub_id: " + hub_id + " noOfBytestoWrite: " + noOfBytestoWrite + " startAddress: " + startAddress + " Data: " + inputData);
				status = SPIWriteData(hub_id, startAddress, inputData, noOfBytestoWrite);
				
				return JSValue.create(status);				
		
			};
			
		});
		
		browser.registerFunction("SPITransferDataReceive", new BrowserFunction() {
			public JSValue invoke(JSValue... args) {		
				byte hub_id;
				hub_id = (byte)Integer.parseInt(args[0].getString());
				boolean direction;
				direction = args[1].getBoolean();
				String[] data = args[2].getString().split(" ");
				short dataLength;
				dataLength = (short)Integer.parseInt(args[3].getString());
				int totalLength;
				totalLength = Integer.parseInt(args[4].getString());
				String dataReturned = "";
								
				logger.info("SPITransferData: hub_id: " + hub_id + " direction: " + direction + " data: " + args[2].getString() + " dataLength: " + dataLength + " totalLength: " + totalLength);
				
				// Only the returned array is used here; any change the native call makes to its
				// input is ignored.
				String dataReceived[] = SPITransferDataReceive(hub_id, direction, data, dataLength, totalLength);
				// A null or empty result becomes "". Otherwise the elements are space-joined with
				// a trailing space.
				if(dataReceived!=null && dataReceived.length!=0)
				{
					for(String s: dataReceived)
					{
						dataReturned = dataReturned + s + " ";
					}
				}
				return JSValue.create(dataReturned);
		
			};
			
		});
		
		browser.registerFunction("SPITransferDataSend", new BrowserFunction() {
			public JSValue invoke(JSValue... args) {		
				byte hub_id;
				hub_id = (byte)Integer.parseInt(args[0].getString());
				boolean direction;
				direction = args[1].getBoolean();
				String[] data = args[2].getString().split(" ");
				short dataLength;
				dataLength = (short)Integer.parseInt(args[3].getString());
				int totalLength;
				totalLength = Integer.parseInt(args[4].getString());
				boolean state = false;
								
				logger.info("SPITransferData: hub_id: " + hub_id + " direction: " + direction + " data: " + args[2].getString() + " dataLength: " + dataLength + " totalLength: " + totalLength);
				
				// Same argument layout as SPITransferDataReceive, but only a success flag comes
				// back.
				state = SPITransferDataSend(hub_id, direction, data, dataLength, totalLength);
				return JSValue.create(state);
		
			};
			
		});
		
		browser.registerFunction("DynamicPortRemapping", new BrowserFunction() {
			public JSValue invoke(JSValue... args) {
								
				byte hub_id;
				hub_id = (byte)Integer.parseInt(args[0].getString());	
				// Each map is split on single spaces and passed to the native layer as string
				// tokens without parsing.
				String[] usb2portremap = args[1].getString().split(" ");
				String[] usb3portremap = args[2].getString().split(" ");
							
				logger.info("Dynamic Port Mapping: hub_id: " + hub_id);
				
				String[] remapped = DynamicPortRemapping(hub_id, usb2portremap, usb3portremap);
				
				String XDATA = "";

				// The remapped values are joined with spaces, leaving a trailing space.
				for (String value : remapped) {
					
					XDATA = XDATA + value + " ";

				}
				
				return JSValue.create(XDATA);
			};
		});
		
		
		browser.registerFunction("GPIOConfig", new BrowserFunction() {
			public JSValue invoke(JSValue... args) {		
				byte hub_id;
				hub_id = (byte)Integer.parseInt(args[0].getString());
				int pioNumber;
				pioNumber = Integer.parseInt(args[1].getString());
				
				logger.info("GPIOConfig: hub_id: " + hub_id + " pioNumber: " + pioNumber);
				boolean result = GPIOConfig(hub_id, pioNumber);
				return JSValue.create(result);
			};
			
		});
		
		browser.registerFunction("GPIOSet", new BrowserFunction() {
			public JSValue invoke(JSValue... args) {		
				byte hub_id;
				hub_id = (byte)Integer.parseInt(args[0].getString());
				int pioNumber;
				pioNumber = Integer.parseInt(args[1].getString());
				int state;
				state = Integer.parseInt(args[2].getString());
				boolean pinState = false;
				// Only the exact value 1 means high; 0, 2 or any other number gives false.
				if (state == 1)
				{
					pinState = true;
				}
				
				logger.info("GPIOSet: hub_id: " + hub_id + " pioNumber: " + pioNumber + " pinState: " + pinState);
				boolean result = GPIOSet(hub_id, pioNumber, pinState);
				return JSValue.create(result);
			};
			
		});
		
		browser.registerFunction("GPIOGet", new BrowserFunction() {
			public JSValue invoke(JSValue... args) {		
				byte hub_id;
				hub_id = (byte)Integer.parseInt(args[0].getString());
				int pioNumber;
				pioNumber = Integer.parseInt(args[1].getString());
				
				logger.info("GPIOGet: hub_id: " + hub_id + " pioNumber: " + pioNumber);
				// Returns the pin reading as a boolean; pioNumber is decimal.
				boolean result = GPIOGet(hub_id, pioNumber);
				return JSValue.create(result);
			};
			
		});
		
		browser.registerFunction("EnableUART", new BrowserFunction() {
			public JSValue invoke(JSValue... args) {		
				byte hub_id;
				hub_id = (byte)Integer.parseInt(args[0].getString());
				boolean enable;
				enable = args[1].getBoolean();
				
				logger.info("EnableUART: hub_id: " + hub_id + " enable: " + enable);
				// enable is a JavaScript boolean forwarded unchanged.
				boolean status = EnableUART(hub_id, enable);
				return JSValue.create(status);
			};
			
		});
		
		browser.registerFunction("setUARTBaudRate", new BrowserFunction() {
			public JSValue invoke(JSValue... args) {		
				byte hub_id;
				hub_id = (byte)Integer.parseInt(args[0].getString());
				int BaudRate;
				BaudRate = Integer.parseInt(args[1].getString());
				
				logger.info("setUARTBaudRate: hub_id: " + hub_id + " BaudRate: " + BaudRate);
				// The baud rate is a decimal string parsed to int with no range check here.
				boolean status = setUARTBaudRate(hub_id, BaudRate);
				return JSValue.create(status);
			};
			
		});
		
		browser.registerFunction("UARTReadData", new BrowserFunction() {
			public JSValue invoke(JSValue... args) {		
				byte hub_id;
				hub_id = (byte)Integer.parseInt(args[0].getString());
				int noOfBytestoRead;
				noOfBytestoRead = Integer.parseInt(args[1].getString());
				int timeout;
				timeout = Integer.parseInt(args[2].getString());
				String data = "";
				
				logger.info("UARTReadData: hub_id: " + hub_id + " noOfBytestoRead: " + noOfBytestoRead);
				// The native argument order is timeout then count, which is the reverse of the
				// front end's args[1] and args[2].
				int[] dataRead = UARTReadData(hub_id, timeout, noOfBytestoRead);
								
				// Each int is turned into one char, so 65 becomes 'A'; the result is a string of
				// characters, not a hex list.
				for (int s : dataRead) {
					data= data + (char) s;
				}
				return JSValue.create(data);
			};
			
		});
		
		browser.registerFunction("UARTWriteData", new BrowserFunction() {
			public JSValue invoke(JSValue... args) {		
				byte hub_id;
				hub_id = (byte)Integer.parseInt(args[0].getString());
				int noOfBytestoWrite;
				noOfBytestoWrite = Integer.parseInt(args[1].getString());
				char charArray[] = args[2].getString().toCharArray();
				byte[] data = new byte[charArray.length];
				int i = 0;
								
				for(char c :charArray)
				{
					// The cast keeps only the low 8 bits of each char, so 'A' becomes 65 and
					// characters above 255 lose their upper bits.
					data[i] = (byte) c;
					i++;
				}
				
				logger.info("UARTWriteData: hub_id: " + hub_id + " noOfBytestoWrite: " + noOfBytestoWrite + " data: " + args[2].getString());
				// The count comes from the caller and is not checked against data.length.
				boolean status = UARTWriteData(hub_id, noOfBytestoWrite, data);
				return JSValue.create(status);
			};
			
		});
		
		browser.registerFunction("getPortChain", new BrowserFunction() {
			public JSValue invoke(JSValue... args) {		
				byte hub_id;
				hub_id = (byte)Integer.parseInt(args[0].getString());
								
				logger.info("getPortChain: hub_id: " + hub_id);
				String portChain = getPortChain(hub_id);
				return JSValue.create(portChain);
			};
			
		});
		
		browser.registerFunction("getIndex", new BrowserFunction() {
			public JSValue invoke(JSValue... args) {		
				String portChain = args[0].getString();
							
				logger.info("getIndex: portChain: " + portChain);
				// This local hubIndex shadows the static field, so the field set by
				// set_selected_device is left unchanged.
				int hubIndex = getIndex(portChain);
				return JSValue.create(hubIndex);
			};
			
		});
		
		browser.registerFunction("getSPIFlashID", new BrowserFunction() {
			public JSValue invoke(JSValue... args) {		
				byte hub_id;
				hub_id = (byte)Integer.parseInt(args[0].getString());
				logger.info("GetSPIFlashID: hub_id: " + hub_id);
			
				String SPI_Flash_ID = getSPIFlashID(hub_id);
				// A null result is normalised to "" so the front end always receives a string.
				if(SPI_Flash_ID == null || SPI_Flash_ID ==""){
					SPI_Flash_ID = "";
				}
				
				return JSValue.create(SPI_Flash_ID);
			};
			
		});
		
		
		
		
		
		/**
		 * This function programs the hub with the configuration file selected in the GUI.
		 * 
		 * @param hubIndex is the hub number to be used
		 * @param InputFileName is only checked for null; the configuration file name comes from Protouch2.
		 * 
		 * @return error value or success value.
		 * @category Native Shim Java Bindings
		 * 
		 */
		browser.registerFunction("program", new BrowserFunction() {
			public JSValue invoke(JSValue... args) {
				boolean res = false;
				byte hub_id;
				hub_id = (byte)Integer.parseInt(args[0].getString());
				String InputFileName = args[1].getString();
				// When the argument is null, no native call is made and false is returned.
				if(InputFileName != null){
					res = program(hub_id, Protouch2.getConfigFileName());
				}
				return JSValue.create(res);
			};
			
			
		});
		
		browser.registerFunction("programMACandSerial", new BrowserFunction() {
			public JSValue invoke(JSValue... args) {
				boolean res = false;
				byte hub_id;
				hub_id = (byte)Integer.parseInt(args[0].getString());
				String InputFileName = args[1].getString();
				String macAdd = args[2].getString();
				String macAdd1 = args[3].getString();
				boolean bprogramSerial = args[4].getBoolean();
				// The literal string "NULL" is the sentinel for programming without a
				// configuration file. Both branches pass null for the two serial numbers.
				if(InputFileName.contentEquals("NULL")){
					res = programMACandSerial(hub_id, null, null, null, macAdd, macAdd1, bprogramSerial);
				}
				else{
					res = programMACandSerial(hub_id, Protouch2.getConfigFileName(), null, null, macAdd, macAdd1, bprogramSerial);
				}
				return JSValue.create(res);
			};
			
			
		});
		
		browser.registerFunction("programFirmwareMACandSerial", new BrowserFunction() {
			public JSValue invoke(JSValue... args) {
				boolean res = false;
				byte hub_id;
				hub_id = (byte)Integer.parseInt(args[0].getString());
				int restartDelay = (int)args[1].getNumber();
				boolean eraseProgramArea = args[2].getBoolean();
				
				String firmFileName = args[3].getString();
				String InputFileName = args[4].getString();
				String macAdd = args[5].getString();
				String macAdd1 = args[6].getString();
				boolean bprogramSerial = args[7].getBoolean();
				// Four cases follow: both sentinels pass null for both files, and otherwise each
				// file that is not "NULL" is replaced by the name held in Protouch2, never by the
				// name sent from the front end.
				if(firmFileName.contentEquals("NULL") && InputFileName.contentEquals("NULL")){
					res = programFirmwareMACandSerial(hub_id,restartDelay,eraseProgramArea,null,null, null, null, macAdd, macAdd1, bprogramSerial);
				}
				else if(firmFileName.contentEquals("NULL")){
					res = programFirmwareMACandSerial(hub_id,restartDelay,eraseProgramArea,null,Protouch2.getConfigFileName(),null, null, macAdd, macAdd1, bprogramSerial);
				}
				else if(InputFileName.contentEquals("NULL")){
					res = programFirmwareMACandSerial(hub_id,restartDelay,eraseProgramArea,Protouch2.getFirmwareFileName(),null,null, null, macAdd, macAdd1, bprogramSerial);
				}
				else{
					res = programFirmwareMACandSerial(hub_id,restartDelay,eraseProgramArea,Protouch2.getFirmwareFileName(),Protouch2.getConfigFileName(),null, null, macAdd, macAdd1, bprogramSerial);
				}
				return JSValue.create(res);
			};
			
			
		});
		
		
		browser.registerFunction("program_spi", new BrowserFunction() {
			public JSValue invoke(JSValue... args) {
				boolean res = false;
				byte hub_id;
				hub_id = (byte)Integer.parseInt(args[0].getString());
				int restartDelay = (int)args[1].getNumber();
				boolean eraseProgramArea = args[2].getBoolean();
				String InputFileName = args[3].getString();
				String FamilyName = args[4].getString();
				// A null file name returns false with no native call; FamilyName is read only when
				// erasing.
				if(InputFileName != null){
					// The sentinel "eraseSPI" programs a bundled binary instead of the user's
					// firmware file.
					if (InputFileName.contentEquals("eraseSPI"))
					{	
						File file ;
						// An exact match on "Is49XX" selects the 49XX image; any other family gets
						// the generic image.
						if(FamilyName.contentEquals("Is49XX")){
							file = new File("DefaultBin//49XX_DisableSPIFlash.bin");
						}
						else{
							file = new File("DefaultBin//DisableSPIFlash.bin");
						}
						// The relative DefaultBin path is resolved against the working directory
						// into an absolute path.
						String absPath = file.getAbsolutePath();
						res = program_spi(hub_id, restartDelay, eraseProgramArea, absPath);

					}
					else{
						res = program_spi(hub_id, restartDelay, eraseProgramArea, Protouch2.getFirmwareFileName());
					}
				}
				return JSValue.create(res);
			};
			
			
		});
		
		browser.registerFunction("program_spi_and_config", new BrowserFunction() {
			public JSValue invoke(JSValue... args) {
				boolean res = false;
				byte hub_id;
				hub_id = (byte)Integer.parseInt(args[0].getString());
				int restartDelay = (int)args[1].getNumber();
				boolean eraseProgramArea = args[2].getBoolean();
				String FirmwareFileName = args[3].getString();
				String FamilyName = args[4].getString();
				String ConfigFileName = args[5].getString();
				// Both names must be non-null, but only the firmware name is inspected; the
				// configuration always comes from Protouch2.
				if(FirmwareFileName != null && ConfigFileName != null){
					if (FirmwareFileName.contentEquals("eraseSPI"))
					{	
						File file ;
						if(FamilyName.contentEquals("Is49XX")){
							file = new File("DefaultBin//49XX_DisableSPIFlash.bin");
						}
						else{
							file = new File("DefaultBin//DisableSPIFlash.bin");
						}
						String absPath = file.getAbsolutePath();
						// The erase image and the user's configuration file are sent together in
						// one native call.
						res = program_spi_and_config(hub_id, restartDelay, eraseProgramArea, absPath, Protouch2.getConfigFileName());
					
					}
					else {
						 res = program_spi_and_config(hub_id, restartDelay, eraseProgramArea, Protouch2.getFirmwareFileName(), Protouch2.getConfigFileName());
					}
				}
				return JSValue.create(res);
			};
			
			
		});
		
		browser.registerFunction("program_json", new BrowserFunction() {
			public JSValue invoke(JSValue... args) {
				boolean res = false;
				byte hub_id;
				hub_id = (byte)Integer.parseInt(args[0].getString());
				String InputFileName = args[1].getString();
				// Like program, the argument is only null-checked and the file name comes from
				// Protouch2.
				if(InputFileName != null){
					res = program_json(hub_id, Protouch2.getConfigFileName());
				}
				return JSValue.create(res);
			};
			
			
		});
		
		browser.registerFunction("dumpMemory", new BrowserFunction() {
			public JSValue invoke(JSValue... args) {
				boolean res = false;
				byte hub_id;
				hub_id = (byte)Integer.parseInt(args[0].getString());
				int size = (int)args[1].getNumber();
				boolean isOTP = args[2].getBoolean();
				String OutputFileName = args[3].getString();
				// isOTP picks the OTP dump file or the SPI dump file from Protouch2; the name sent
				// from the front end is only null-checked.
				if(OutputFileName !=null){
					if (isOTP){
						res =  dumpMemory(hub_id, size, isOTP, Protouch2.getOtpDumpFile());
					}
					else{
						res =  dumpMemory(hub_id, size, isOTP, Protouch2.getSpiDumpFile());
					}
				}
				else{
					// A null output name still calls the native dump, with an empty file name.
					res =  dumpMemory(hub_id, size, isOTP, "");
				}
				return JSValue.create(res);
			};
			
			
		});
		
		/**
		 * This function copies the bConfig.cfg file from the working directory to the
		 * configuration file chosen by the user.
		 * 
		 * @return 0 after the copy attempt, 1 if no file name was chosen.
		 * @category Local Java Code
		 * 
		 */
		browser.registerFunction("renameOnlineConfigFile", new BrowserFunction() {
			public JSValue invoke(JSValue... args) {
				String FileNameFromJS = args[0].getString();
				if(FileNameFromJS != null && !FileNameFromJS.isEmpty()){
					// The source is bConfig.cfg in the working directory, and the name typed in
					// the front end is ignored except for the emptiness check.
					File sourceFile = new File(System.getProperty("user.dir")+ "//bConfig.cfg");
					// The destination path comes from Protouch2.getcfgFile(), and an existing file
					// there is overwritten.
					File destFile = new File(Protouch2.getcfgFile());
					InputStream inF = null;
					OutputStream ot = null;
					try {
								
						inF = new FileInputStream(sourceFile);
						ot = new FileOutputStream(destFile);
						int len;
						byte[] buf = new byte[1024];
						// Copies in 1 KiB chunks until read returns -1 at end of file, so a
						// 2500-byte file takes reads of 1024, 1024 and 452 bytes.
						while ((len = inF.read(buf)) > 0) {
						ot.write(buf, 0, len);
						}
								
					} catch (FileNotFoundException e) {
						logger.error("FileNotFoundException was thrown while saving the online configuration file: " + e.getMessage());
						e.printStackTrace();
					} catch (IOException e) {
						logger.error("IOException was thrown while saving the online configuration file: " + e.getMessage());
						e.printStackTrace();
					}
							
					finally {
						try {
							if (inF != null) inF.close();
							if (ot != null) ot.close();
						} catch (IOException e) {
						logger.error("IOException was thrown while closing the Input/Output stream: " + e.getMessage());
						e.printStackTrace();
						}
					}
				}
				else{
					logger.error("No file name chosen to save the preview.");
					return JSValue.create(1);
				}
				// Reached after copy errors too, since they are only logged, so 0 means a copy was
				// attempted, not that it succeeded.
				return JSValue.create(0);
			};
			
			
		});
		
	}
	/**
	 * Returns the cached widget map, reloading it from the native library when it is
	 * missing or a new value has been written since it was loaded.
	 * @param bOffline is passed on to the native library when the map is reloaded.
	 */
	
	private static HashMap<String, String> getWidHashMap(byte n, boolean bOffline) throws Exception {
		// Reloads when nothing is cached or a write has set the flag. The flag is cleared right
		// after loading, so the next reads use the cache.
		if (widgetMap == null || newValueWritten ) {
			// n is used only on reload; a cached map belonging to another hub is returned
			// unchanged.
			widgetMap = get_widgets_values(n, bOffline);
			newValueWritten = false;
		}

		// A null or empty map raises an exception, which getWidgetValue turns into an empty
		// result.
		if (widgetMap != null && !widgetMap.isEmpty()) {
			return widgetMap;
		} else {
			throw new Exception("Widget List from the native library is null.");
		}
	}
	
	/**
	 * This function is used to get the value of the current hubIndex being used. This is set by
	 * the set_selected_device function.
	 * 
	 * @return hubIndex value.
	 * @category Local Java Code
	 * 
	 */
	
	public static byte getHubIndex() {
		return hubIndex;
	}
	public static void clearWidgetMap() {
		// Clearing before dropping the reference also empties the map for any caller still holding
		// it.
		if (widgetMap != null) {
			widgetMap.clear();
		}
		widgetMap = null;
	}
	/**
	 * This function parses the given configuration file through the Native Shim layer
	 * and returns the resulting values, each followed by "###".
	 * 
	 * @return String The parsed values, or an empty string if none were returned.
	 * @category Local Java Code
	 * 
	 */
	public static String overrideDefaultOfflineConfig ( int hub_family_index, String LoadConfigurationFile)
	{
		String stringStrapValues[] = null;
		String returnValue = "";
		// The flag is set before parsing, so the next widget read reloads even if the parser
		// returns null.
		newValueWritten = true;
		
		stringStrapValues = Hub_OTP_Parser(hub_family_index, LoadConfigurationFile);
	
		if(stringStrapValues!= null){
			// The values are joined with trailing separators: ["1","0"] becomes "1###0###", and a
			// null result gives "".
			for(int i=0; i<stringStrapValues.length;i++)
				{
					returnValue = returnValue + stringStrapValues[i] + "###";
				}
		return returnValue;
		}
		else
			return returnValue;
	}
	/**
	 * This function is used to derive the value of one of the widgets from the set
	 * of widgets retrieved by the hub.
	 * 
	 * @param key
	 *            is the name of the widget whose value is to be returned.
	 * @return String The widget value, or an empty string if it is not found.
	 * @category Local Java Code
	 * 
	 */
	public static String getWidgetValue(byte hubIndex, String key, boolean bOffline) {

		// This local shadows the static cache; getWidHashMap still updates the static field.
		HashMap<String, String> widgetMap = null;
		String value = null;

		try {
			widgetMap = getWidHashMap(hubIndex, bOffline);
			// A missing widget name makes get return null, which ends up as "" below.
			value = widgetMap.get(key);
		} catch (Exception e) {
			logger.error("Error while getting widget value for hubIndex: " + hubIndex + " widgetName: " + key);
			logger.error(e.getMessage());
			e.printStackTrace();
		}

		// An empty stored value is also returned as "", so the front end cannot tell an empty
		// value from a missing widget.
		if (value != null && !value.isEmpty()) {

			return value;
		}

		return "";
	}

	/**
	 * This function is used to store changes in values of the widgets into the Native Shim 
	 * Layer and also updates the Online Configuration of the HUB. The pairs are separated by
	 * ";;;" and each name and value by ",,,".
	 * 
	 * @param widValue
	 *            contains the names and values of the widgets to be changed.
	 * @return boolean Status of the operation.
	 * @category Local Java Code
	 * 
	 */
	public static boolean setWidgetValue(byte hubIndex, String widValue) {
		boolean status = false;
		String widValPairs[] = null;
		ArrayList<String> widgetNames = new ArrayList<String>();
		ArrayList<String> widgetValues = new ArrayList<String>();
		String temp[] = null;
		logger.info("Programming the hub with hubIndex: " + hubIndex);
		// The flag is set before the native write, so the cache reloads whether or not the write
		// succeeds.
		newValueWritten =true;
		if(widValue != null){
		widValPairs = widValue.split(";;;");
		for(String widSet : widValPairs){
			// Example: "A,,,1;;;B" splits into "A,,,1" and "B", giving names [A, B] and values
			// ["1", ""].
			temp = widSet.split(",,,");
			if (temp!= null && temp.length == 2) {
				widgetNames.add(temp[0]);
				widgetValues.add(temp[1]);
			} else if(temp !=null) {
				widgetNames.add(temp[0]);
				widgetValues.add("");
			}
		}
		}
		else{
			logger.info("No actual changes were done in the device configuraion.");
		}
		logger.info("Online Programming of the hub with hubIndex: " + hubIndex);
		logger.info("/********** Values Programmed **********/");
		for (int i=0;i<widgetNames.size();i++) {
			
				logger.info(widgetNames.get(i) + ":" + widgetValues.get(i));
	
		}
		logger.info("/***************************************/\n");

		// The two lists stay index-aligned, which the native layer relies on to pair each name
		// with its value. A null widValue sends two empty lists.
		status = set_widgets_values(hubIndex, widgetNames, widgetValues);
		
		return status;
	}
	
	public static int previewSetWidgetValue(byte hubIndex, String widValue) {
		int filesize = 0;
		String widValPairs[] = null;
		ArrayList<String> widgetNames = new ArrayList<String>();
		ArrayList<String> widgetValues = new ArrayList<String>();
		String temp[] = null;
		logger.info("Preview of set_widget_value for the hub with hubIndex: " + hubIndex);
		// The flag is set even though this is only a preview.
		newValueWritten =true;
		if(widValue != null){
		widValPairs = widValue.split(";;;");
		for(String widSet : widValPairs){
			temp = widSet.split(",,,");
			if (temp!= null && temp.length == 2) {
				widgetNames.add(temp[0]);
				widgetValues.add(temp[1]);
			} else if(temp !=null) {
				widgetNames.add(temp[0]);
				widgetValues.add("");
			}
		}
		}
		else{
			logger.info("No actual changes were done in the device configuraion.");
		}

		filesize = preview_set_widgets_values(hubIndex, widgetNames, widgetValues);
		// A size of 0 is treated as failure; any other value, including a negative one, is logged
		// as success.
		if(filesize != 0)
		{
			logger.info("Preview of the hub with hubIndex: " + hubIndex + " was successful.");
		}
		else
		{
			logger.info("Preview of the hub with hubIndex: " + hubIndex + " failed.");
		}
		logger.info("/********** Preview: values to be programmed **********/");
		for (int i=0;i<widgetNames.size();i++) {
			
				logger.info(widgetNames.get(i) + ":" + widgetValues.get(i));
	
		}
		logger.info("/******************************************************/\n");

		
		return filesize;
	}
	
	public static boolean setOfflineConfiguration( byte hub_family_index, String widValue, int ConfigMem) {
		boolean status = false;
		String widValPairs[] = null;
		ArrayList<String> widgetNames = new ArrayList<String>();
		ArrayList<String> widgetValues = new ArrayList<String>();
		String temp[] = null;
		logger.info("Setting offline configuration for hub family index: " + hub_family_index);
		// Parses the pairs the same way as setWidgetValue, but does not set newValueWritten, so
		// the cached widget map is not invalidated by offline generation.
		if(widValue != null){
		widValPairs = widValue.split(";;;");
		for(String widSet : widValPairs){
			temp = widSet.split(",,,");
			if (temp!= null && temp.length == 2) {
				widgetNames.add(temp[0]);
				widgetValues.add(temp[1]);
			} else if(temp !=null) {
				widgetNames.add(temp[0]);
				widgetValues.add("");
			}
		}
		}
		else{
			logger.info("No actual changes were done in the offline configuraion.");
		}
		logger.info("Offline Configuration generation for hub family Index: " + hub_family_index);
		logger.info("/********** Offline Configuration Values **********/");
		for (int i=0;i<widgetNames.size();i++) {
			
				logger.info(widgetNames.get(i) + ":" + widgetValues.get(i));
	
		}
		logger.info("/**************************************************/\n");

		// The result is written to the Protouch2 configuration file, and ConfigMem is passed
		// through unchanged.
		status = offline_set_widgets_values(hub_family_index, widgetNames, widgetValues, Protouch2.getcfgFile(), ConfigMem);
		
		return status;
	}

	/**
	 * This function is used to set a flag to signal all of the functions that the
	 * HashMap should be reloaded with new values, in turn showing the values on the
	 * GUI after reload.
	 * 
	 * @category Local Java Code
	 * 
	 */
	public static void refresh() {
		// The map is kept; it is replaced on the next getWidHashMap call.
		newValueWritten = true;
	}

	/**
	 * This function is used to reset the hub's configuration in the Native Shim
	 * Layer and Hub itself to the default values of the corresponding skuNumber.
	 * 
	 * @param hubIndex
	 *            is the hub number to be used
	 * @param skuName
	 *            is the SKU name used to select the correct firmware and
	 *            configuration for the hub.
	 * @return boolean Status of the operation.
	 * @category Native Shim Java Bindings
	 * 
	 */
	public static boolean restore(byte hubIndex, String skuName) {
		// The cache is marked stale before the native restore, so it reloads whatever the result.
		newValueWritten = true;

		return restore_factory_default(hubIndex, skuName);
	}

	/**
	 * This function takes an inputFileName for a given configuration and uses it to
	 * program the hub to the new values.
	 * 
	 * @param hubIndex
	 *            is the hub number to be used
	 * @param InputFileName
	 *            is the configuration file name.
	 * @return boolean Status of the operation.
	 * @category Native Shim Java Bindings
	 * 
	 */
	public static boolean program(byte hubIndex, String InputFileName) {
		// Each programming wrapper below follows the same order: mark the cache stale, then
		// delegate to the matching native method.
		newValueWritten = true;

		return program_file(hubIndex, InputFileName);
	}
	
	public static boolean programMACandSerial(byte hubIndex, String InputFileName, String serialNo, String serialNo1, String macAdd, String macAdd1, boolean bprogramSerial) {
		// The serial numbers are passed through; the browser functions in this file always pass
		// null for both.
		newValueWritten = true;

		return program_file_MAC(hubIndex, InputFileName, serialNo, serialNo1, macAdd, macAdd1, bprogramSerial);
	}

	public static boolean programFirmwareMACandSerial(byte hubIndex, int restartDelay, boolean eraseProgramArea, String firmwarefile, String InputFileName, String serialNo, String serialNo1, String macAdd, String macAdd1, boolean bprogramSerial) {
		newValueWritten = true;
		// InputFileName may be null here, and the log then reads "null".
		logger.info("Configuration file selected for programming: " + InputFileName);
		
		return ProgramSpiWithCfgSerMAC(hubIndex, restartDelay, eraseProgramArea, firmwarefile, InputFileName, serialNo, serialNo1, macAdd, macAdd1, bprogramSerial);
	}

	public static boolean program_spi(byte hubIndex, int restartDelay, boolean eraseProgramArea, String InputFileName) {
		newValueWritten = true;
		logger.info("Firmware file selected for programming: " + InputFileName);
		// The erase image path or the Protouch2 firmware path arrives here as InputFileName.
		return program_spi_file(hubIndex, restartDelay, eraseProgramArea, InputFileName);
	}

	public static boolean program_json(byte hubIndex, String InputFileName) {
		newValueWritten = true;
		logger.info("Json configuration file selected for programming: " + InputFileName);
		// JSON configurations use their own native entry point, separate from program_file.
		return program_json_file(hubIndex, InputFileName);
	}
	
	
	public static boolean program_spi_and_config(byte hubIndex, int restartDelay, boolean eraseProgramArea, String FirmwareFileName, String ConfigFileName) {
		newValueWritten = true;
		logger.info("Firmware file selected for programming: " + FirmwareFileName);
		logger.info("Configuration file selected for programming: " + ConfigFileName);
		
		// Firmware and configuration are sent together in a single native call.
		return program_Spi_With_Cfg(hubIndex, restartDelay, eraseProgramArea, FirmwareFileName, ConfigFileName);
	}

	
	
	public static native boolean set_widgets_values_liveapply(byte hubIndex);

	public static native boolean set_widgets_values(byte hubIndex, ArrayList<String> widgetNames,
			ArrayList<String> widgetValues);

	public static native boolean program_file(byte hubIndex, String InputFileName);
	
	public static native boolean program_file_MAC(byte hubIndex, String InputFileName, String serialNo, String serialNo1, String macAdd, String macAdd1, boolean bprogramSerial);

	public static native boolean ProgramSpiWithCfgSerMAC(byte hubIndex, int restartDelay, boolean eraseProgramArea, String firmwarefile, String InputFileName, String serialNo, String serialNo1, String macAdd, String macAdd1, boolean bprogramSerial);

	public static native boolean program_spi_file(byte hubIndex, int restartDelay, boolean eraseProgramArea, String InputFileName);
	
	public static native boolean program_json_file(byte hubIndex, String InputFileName);
	
	public static native boolean program_Spi_With_Cfg(byte hubIndex, int restartDelay, boolean eraseProgramArea, String FirmwareFileName, String ConfigFileName);

	public static native void close_device(byte hubIndex);
	
	public static native boolean do_flex(byte hubIndex, short value);
	
	public static native boolean UsbRoleSwitch(byte hubIndex, byte timeout, boolean Turn_ON_Role_Switch, byte port);
	
	public static native boolean UsbSetDCPMode(byte hubIndex, short config);
	
	/**
	 * Called by the three-argument wrapper with the file's bytes as hex strings and filelength
	 * equal to their count.
	 */
	public static native boolean write_flx_cfg(byte hubIndex, String[] valuesToSet, int filelength, boolean SetFlexReg);

	/**
	 * Returns the slot actually written; updateINI uses it to choose the next slot.
	 */
	public static native int writeVIDIntoIni(String VID, int current);
	
	public static native int readKeyfromINI();
	
	public static native String[] readStringfromINI();
	
	public static native boolean dumpMemory(byte hubIndex, int size, boolean isOTP, String OutputFileName);
	
	public static native long getMchpUsbLastError(byte hubIndex);
	
	public static native boolean CheckHubClassFilter();
	
	/**
	 * On read, values is null and the result holds decimal byte strings; on write, values holds
	 * the data and a null result means failure.
	 */
	public static native String[] hub_xdata_transfer(byte hubIndex,long addr, int length, boolean isRead, String[] values);

	public static void updateINI(String VID) {
		// The first call starts at slot 2.
		if(current == -1) current = 2;
		int positionWritten = writeVIDIntoIni(VID,current);
		
		// Slots cycle 2, 3, 4, 5 and back to 2: a returned 4 makes current 5, while a returned 5
		// or any value outside 2 to 4 resets it to 2.
		if(positionWritten >=2 && positionWritten < 5)
		{
			current = positionWritten + 1;
		}
		else
		{
			current = 2;
		}
	}

	public static String registerOperation(byte hubIndex, long addr, int length, boolean isRead, String value, boolean externalFile) {
		String returnValue = "";
		String stringRegValues[] = null;
		String temp = "";
		int decimal = 0;
		byte[] buffer;
		// On read, the native layer returns decimal strings, which are turned into a
		// space-separated hex list below.
		if (isRead) {
			stringRegValues = hub_xdata_transfer(hubIndex, addr, length, isRead, null);
			if (stringRegValues == null)
				return null;
			for (int i = 0; i < stringRegValues.length; i++) {
				// Each decimal string is converted to hex and padded to two digits: "10" becomes
				// "0a" and "255" becomes "ff"; values above 255 give more digits.
				decimal = Integer.parseInt(stringRegValues[i]);
				temp = Integer.toHexString(decimal);
				if(temp.length() < 2)
				{
					temp = "0"+ temp;
				}
				returnValue = returnValue + temp + " ";
			}
			logger.info("Value retrieved after Register Read at address: " + Long.toHexString(addr) + " for length: " + length + " is " + returnValue);			
			if (externalFile) {
				// Each value is cast to a byte, so 200 is stored as -56, which is the same bit
				// pattern 0xC8.
				buffer = new byte[stringRegValues.length];
				int intTemp;
				for (int i = 0; i < stringRegValues.length; i++) {
					intTemp = Integer.parseInt(stringRegValues[i]);
					buffer[i] = (byte) (intTemp);
				}
				String fileName = Protouch2.getregdmpFile();
				// The file length comes from the caller's length, not from the number of values
				// returned.
				WriteBinfile(fileName, buffer, length);
				logger.info("Register read value was successfully written into the file \"" + fileName + "\"");
			}
		}
		else
		{
			// On write, either the dump file or the space-separated string supplies the data; both
			// paths return "Success" unless the transfer returns null.
			if (externalFile) {
				File file = new File(Protouch2.getregdmpFile());
				String[] valuesToSet = getValuesFromFile(file);
				if (valuesToSet == null)
					return null;
				// The caller's length is replaced by the file's byte count, so the whole file is
				// written starting at addr.
				length = valuesToSet.length;
				stringRegValues = hub_xdata_transfer(hubIndex, addr, length, isRead, valuesToSet);
			}
			else
			{
				logger.info("Register write with value: \"" + value + "\"" +" at address " + addr );
				// Tokens are passed without parsing; the given length is sent unchanged and is not
				// checked against the token count.
				stringRegValues = value.split(" ");
				stringRegValues = hub_xdata_transfer(hubIndex, addr, length, isRead, stringRegValues);
			}
			returnValue = "Success";
		}
		
		// A null from the native transfer overrides both the read result and "Success".
		if(stringRegValues == null)
			return null;
		else
			return returnValue;
	}
	
	public static boolean write_flx_cfg(byte hubIndex, boolean SetFlexReg, boolean externalFile)
	{
		boolean result = false;
		// In every other combination of flags the result is false and the native method is not
		// called.
		if (SetFlexReg && externalFile)
		{
			File file = new File(Protouch2.getcfgFile());
			String[] valuesToSet = getValuesFromFile(file);
			if (valuesToSet == null)
				return false;
			int length = valuesToSet.length;
			result = write_flx_cfg(hubIndex, valuesToSet, length, SetFlexReg);
		}
		return result;
	}
	
	private static String[] getValuesFromFile(File inputFile)
	{
		String[] values = null;

		FileInputStream fin = null;
		byte[] fileContent;
		int[] intContent;
		try {
			fin = new FileInputStream(inputFile);
			// The buffer is sized from File.length cast to int and filled with a single read call.
			fileContent = new byte[(int) inputFile.length()];
			fin.read(fileContent);
			intContent = new int[fileContent.length];
			values = new String[fileContent.length];
			int i = 0;
			for (byte b : fileContent) {

				// Masking turns the signed byte into 0 to 255, so byte -1 becomes 255.
				intContent[i] = b & 0xFF;
				i++;
			}
			i = 0;
			for (int c : intContent) {
				// No zero padding here, unlike registerOperation's read path: 10 becomes "a" and
				// 255 becomes "ff".
				values[i] = Integer.toHexString(c);
				i++;
			}
			fin.close();
			
		} catch (FileNotFoundException e) {
				logger.error("FileNotFoundException was thrown while trying to read the register file content.");
				logger.error(e.getMessage());
		} catch (IOException e) {
				logger.error("IOException was thrown while trying to read the register file content");
				logger.error(e.getMessage());
		}
		
		// Null when the file cannot be opened or read; callers treat null as failure.
		return values;
	}

	public static native String set_selected_device(byte hubIndex);

	public static native String[] get_otp_info(byte hubIndex);

	public static native String get_firmware_config_location(byte hubIndex);
	
	public static native long hub_xdata_read(byte hubIndex, long address);
	
	public static native void hub_xdata_write(byte hubIndex, int address, int value);

	public static native String get_version();

	public static native void force_part_number(byte hubIndex);
	
	/**
	 * Called only from getWidHashMap; the result becomes the shared cache.
	 */
	public static native HashMap<String, String> get_widgets_values(byte hubIndex, boolean bOffline);
	
	public static native String[] getSKUList(byte hubIndex);

	public static native boolean restore_factory_default(byte hubIndex, String skuName);
	
	/**
	 * Called by setOfflineConfiguration with the Protouch2 configuration file as its output.
	 */
	public static native boolean offline_set_widgets_values(byte hub_family_index, ArrayList<String> widgetNames, ArrayList<String> widgetValues, String cfgFile, int ConfigMem);
	
	public static native int CalculateChecksum(String path);
	
	public static native byte MchpUsbConfigMode(byte HubID);
	
	public static native int preview_set_widgets_values(byte hubIndex, ArrayList<String> widgetNames, ArrayList<String> widgetValues);
	
	/**
	 * Used by overrideDefaultOfflineConfig; a null result becomes an empty string there.
	 */
	public static native String[] Hub_OTP_Parser (int hub_family_index, String LoadConfigurationFile);
	
	public static native boolean offline_MchpUsbOpen(byte hub_id, String sku);
	
	public static native byte gethubfamilyIndex(byte hubfamilyType);
	
	public static native boolean returnstatus();
	
	public static native void MchpUsbCloseAllHubs();
	
	public static native void offline_MchpUsbClose();

	/**
	 * Used by registerOperation to save register reads to the dump file; its boolean result is not
	 * checked there.
	 */
	public static native boolean WriteBinfile(String fileName, byte[] buffer, int length);
	
	public static native boolean I2CSetConfig(byte hub_id, int clockRate, int nValue);
	
	public static native String[] I2CReadData(byte hub_id, int noOfBytestoRead, byte slaveAddress);
	
	public static native boolean I2CWriteData(byte hub_id, int noOfBytestoWrite, byte[] data, byte slaveAddress);
	
	public static native String I2CTransferData(byte hub_id, boolean direction, String[] data, short dataLength, byte slaveAddress, boolean start, boolean stop, boolean nack);
	
	public static native boolean SPISetConfig(byte hub_id, boolean enterExit);
	
	public static native String[] SPIReadData(byte hub_id, int startAddress, int noOfBytestoRead);
	
	public static native boolean SPIWriteData(byte hub_id, int startAddress, String[] inputData, int noOfBytestoWrite);
	
	public static native String[] SPITransferDataReceive(byte hub_id, boolean direction, String[] data, short dataLength, int totalLength);
	
	public static native boolean SPITransferDataSend(byte hub_id, boolean direction, String[] data, short dataLength, int totalLength);
	
	public static native String[] DynamicPortRemapping(byte hub_id, String[] usb2portremap, String[] usb3portremap);
	
	public static native boolean GPIOConfig(byte hub_id, int pioNumber);
	
	public static native boolean GPIOSet(byte hub_id, int pioNumber, boolean pinState);
	
	public static native boolean GPIOGet(byte hub_id, int pioNumber);
	
	public static native boolean EnableUART(byte hub_id, boolean enable);
	
	public static native boolean setUARTBaudRate(byte hub_id, int BaudRate);
	
	public static native int[] UARTReadData(byte hub_id, int timeout, int noOfBytestoRead);
	
	public static native boolean UARTWriteData(byte hub_id, int noOfBytestoWrite, byte[] data);
	
	public static native void EnableLogging(int logLevel);
	
	public static native String getPortChain(byte hub_id);
	
	public static native int getIndex(String portChain);
	
	public static native String getSPIFlashID(byte hub_id);
}
