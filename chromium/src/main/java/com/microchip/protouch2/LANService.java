/*
 * Exposes Ethernet (LAN) and PCIe device operations to JavaScript running in a JxBrowser Browser
 * by registering named callbacks that forward to native methods. Each callback parses its string
 * arguments from JS (decimal indexes, hexadecimal addresses, colon-separated hex values, ",,," and
 * ";;;" delimited widget pairs) and returns a string, boolean or number. Widget values read from a
 * device are cached in a static map that is reloaded once newValueWritten is set by a write,
 * preview, restore or refresh, or after clearLANWidgetMap nulls it. setLoadAction arms a one-shot
 * flag so that the next widget lookup passes the configuration file name from Protouch2. All
 * fields are static, so every browser registered through registerLANAPIs shares the same cache and
 * flags.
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

/**
 * Holds only static state and static methods; the JS callbacks and the Java helpers below read and
 * write the same static fields.
 */
public class LANService {
	
	// Map containing the widget name and its corresponding values
    public static HashMap<String,String> LANwidgetMap = null;
    
	// Logger for this class
	private static Logger logger = Logger.getLogger(LANService.class);
	/**
	 * True marks LANwidgetMap as stale. setLANWidgetValue, previewSetWidgetValue, refreshLAN and
	 * restore_LAN set it. getWidHashMap clears it after reloading the map from native code.
	 */
	private static boolean newValueWritten = false;
	private static int current=-1;
	/**
	 * Last device index passed from JS to get_lan_memory, User_Lan_Memory_Selection or get_sku;
	 * within this class it is read only in their log messages, and the other methods use their own
	 * parameters.
	 */
	private static int lanIndex;
	/**
	 * One-shot flag set from JS through setLoadAction; the getLANWidgetValue callback reads it and
	 * resets it to false, so it applies to a single lookup.
	 */
	public static boolean canLoad=false;

	/**
	 * Registers every JS-callable function on the given browser under a fixed name that the page's
	 * scripts must use. Arguments arrive as JSValue and are parsed with Integer.parseInt, so a
	 * non-numeric string throws NumberFormatException and a missing argument throws
	 * ArrayIndexOutOfBoundsException inside the callback.
	 */
	public static void registerLANAPIs(Browser inBrowser){

        //API exposed to JS to get the LAN devices connected
        inBrowser.registerFunction("getLANList", new BrowserFunction(){
                  public JSValue invoke(JSValue... args) {
                        List<LAN> list = LAN.getLANList();
                        String str = "";
                        if(list!=null)
                        {
                             logger.info("/********** LAN Devices FOUND **********/");
                                   for(LAN lan : list)
                                   {
                                         logger.info(lan.toString());
                                         // Each entry is prepended with a "###" separator, so the
                                         // result is in reverse list order with a trailing
                                         // separator: devices A then B give "B###A###".
                                         str=lan.toString()+"###"+str;
                                   }
                             logger.info("/********************************/\n");
                        }
                        else
                        {
                             // Only a null list yields "NONE"; an empty list leaves str as "" and
                             // still logs the header and footer lines.
                             str="NONE";
                        }
                        return JSValue.create(str);
                  }
            });
		//API exposed to JS to get the PCIe devices connected
        inBrowser.registerFunction("getPCIEList", new BrowserFunction(){
                  public JSValue invoke(JSValue... args) {
                        List<PCIE> list = PCIE.getPCIEList();
                        String str = "";
                        if(list!=null)
                        {
                             logger.info("/********** LANs FOUND **********/");
                                   for(PCIE pcie : list)
                                   {
                                         logger.info(pcie.toString());
                                         // Same encoding as getLANList: prepended entries, reverse
                                         // order, trailing "###", and "NONE" only for a null list.
                                         str=pcie.toString()+"###"+str;
                                   }
                             logger.info("/********************************/\n");
                        }
                        else
                        {
                             str="NONE";
                        }
                        return JSValue.create(str);
                  }
            });
		
			
  		 // To get the chosen device memory type
        inBrowser.registerFunction("get_lan_memory", new BrowserFunction() {

        	public JSValue invoke(JSValue... args) {

        		// The index arrives as a decimal string, e.g. "0" selects the first device.
        		int lan_id = Integer.parseInt(args[0].getString());
        		lanIndex = lan_id;
        		String str = get_lan_memory(lan_id);
        		
        		logger.info("LAN memory of the selected Ethernet device with Index: "+lanIndex+" is \""+str+"\"");
        		
        		return JSValue.create(str);
            }
        });
        
        inBrowser.registerFunction("User_Lan_Memory_Selection", new BrowserFunction() {

        	public JSValue invoke(JSValue... args) {

        		int lan_id = Integer.parseInt(args[0].getString());
        		// Second argument is the user's memory choice as a decimal string; the native
        		// call's boolean result is logged and returned.
        		int UserLanMem = Integer.parseInt(args[1].getString());
        		lanIndex = lan_id;
        		boolean str = User_Lan_Memory_Selection(lan_id,UserLanMem);
        		
        		logger.info("Memory choosen by the user "+lanIndex+" is \""+str+"\"");
        		
        		return JSValue.create(str);
            }
        });
        
        
		//To get LAN DevciceSKU
        inBrowser.registerFunction("get_sku", new BrowserFunction() {

        	public JSValue invoke(JSValue... args) {

        		int lan_id = Integer.parseInt(args[0].getString());
        		lanIndex = lan_id;
        		String str = get_sku(lan_id);
        		
        		logger.info("SKU Name of the selected Ethernet device with Index: "+lanIndex+" is \""+str+"\"");
        		
        		return JSValue.create(str);
            }
        });
  	  
	
        
        inBrowser.registerFunction("setLoadAction", new BrowserFunction() {

        	public JSValue invoke(JSValue... args) {

        		// The flag stays set until the next getLANWidgetValue call consumes it.
        		canLoad = args[0].getBoolean();
        		
        	    return JSValue.create(canLoad);
            }
        });
		
        inBrowser.registerFunction("clearLANWidgetMap", new BrowserFunction() {

        	public JSValue invoke(JSValue... args) {

        		// Nulls the cache so the next widget lookup reloads from native code even when
        		// newValueWritten is false.
        		clearLANWidgetMap();
        		
        	    return JSValue.create("Success");
            }
        });
		
        inBrowser.registerFunction("closeAll_lan_devices", new BrowserFunction() {
        	
            public JSValue invoke(JSValue... args) {
                  closeAll_lan_devices();
                  return JSValue.create(null);
            }
        });
        inBrowser.registerFunction("closeAll_pcie_devices", new BrowserFunction() {
        	
            public JSValue invoke(JSValue... args) {
                  closeAll_pcie_devices();
                  return JSValue.create(null);
            }
        });
      //Close Lan Device
        inBrowser.registerFunction("close_lan_device", new BrowserFunction() {

        	public JSValue invoke(JSValue... args) {

        		int lan_id = Integer.parseInt(args[0].getString());
        		// Releases only the device with this index; closeAll_lan_devices and
        		// closeAll_pcie_devices release all of their kind.
        		close_lan_device(lan_id);
        		return JSValue.create(null);
            }
        });
      //Set Widget Value to Native Code.
        inBrowser.registerFunction("setLANWidgetValue", new BrowserFunction() {

        	public JSValue invoke(JSValue... args) {

	    		int lan_id = Integer.parseInt(args[0].getString());
        		String widValue = args[1].getString();
        		// widValue is a list of pairs such as "name1,,,val1;;;name2,,,val2";
        		// setLANWidgetValue parses it and marks the cache stale.
        		boolean result = setLANWidgetValue(lan_id, widValue);
        		return JSValue.create(result);
            }
        });
        inBrowser.registerFunction("previewLANWidgetValue", new BrowserFunction() {

        	public JSValue invoke(JSValue... args) {

        		int lan_id = Integer.parseInt(args[0].getString());
        		String widValue = args[1].getString();
        		// Uses the same pair format as setLANWidgetValue and also marks the cache stale,
        		// even though it goes through the preview native call.
        		boolean result = previewSetWidgetValue(lan_id, widValue);
        		return JSValue.create(result);
            }
        });
      //Restore Device Values back to default
        inBrowser.registerFunction("restore_LAN", new BrowserFunction() {

        	public JSValue invoke(JSValue... args) {
        		int lan_id = Integer.parseInt(args[0].getString());
        		// restore_LAN marks the cache stale before restoring, so the next lookup rereads
        		// the device.
        		boolean status = restore_LAN(lan_id);
        		return JSValue.create(status);
            }
        });

    	inBrowser.registerFunction("LanEraseEeprom", new BrowserFunction() {

        	public JSValue invoke(JSValue... args) {
        		int lan_id = Integer.parseInt(args[0].getString());
        		boolean status = LanEraseEeprom(lan_id);
        		return JSValue.create(status);
            }
        });
    	
        inBrowser.registerFunction("getMchpLANLastError", new BrowserFunction() {

        	public JSValue invoke(JSValue... args) {
        		long result = -1;
        		int lan_id = Integer.parseInt(args[0].getString());
        		// The -1 initial value is always overwritten by the native result before it is
        		// returned.
        		result = getMchpLANLastError(lan_id);
        		return JSValue.create(result);
            }
        });
        
        inBrowser.registerFunction("LANbootMemory", new BrowserFunction() {

        	public JSValue invoke(JSValue... args) {
        		boolean result = false;
        		int lan_id = Integer.parseInt(args[0].getString());
        		result = LAN_BOOT_MEMORY(lan_id);
        		return JSValue.create(result);
            }
        });
        
      //Set Offline Configuration
        inBrowser.registerFunction("setLANOfflineConfiguration", new BrowserFunction() {

        	public JSValue invoke(JSValue... args) {

        		String skuName = args[0].getString();
        		// MemType is a decimal string; the SKU name and widget pairs are passed on as-is
        		// to setLANOfflineConfiguration.
        		int MemType = Integer.parseInt(args[1].getString());
        		String widValue = args[2].getString();
        		boolean result = setLANOfflineConfiguration(skuName, MemType, widValue);
        		
        		return JSValue.create(result);
            }
        });
      //Read register values
        inBrowser.registerFunction("LAN_reg_read", new BrowserFunction() {

        	public JSValue invoke(JSValue... args) {

        		int lan_index = Integer.parseInt(args[0].getString());
        		// The address is parsed as hexadecimal without a "0x" prefix, e.g. "1F" becomes
        		// 31; length is decimal.
        		int address = Integer.parseInt(args[1].getString(), 16);
        		int length = Integer.parseInt(args[2].getString());
        		long[] array = null;
        		String result = "";

        		logger.info("LAN_reg_read: lan_index: "+lan_index+" address: "+address+" length: "+length);
        		array = LAN_reg_read(lan_index, address, length);
        		if(array != null)
        		{
            		for(long temp: array)
            		{
            			// Each value becomes lowercase hex followed by ":", e.g. {0x1A, 0xFF}
            			// gives "1a:ff:". A null array leaves the result "", the same as an empty
            			// array.
            			result = result+Long.toHexString(temp)+":";
            		}
        		}
        		
        		return JSValue.create(result);
            }
        });
        
        //Read PCIe register values
        inBrowser.registerFunction("LAN_reg_pcie_read", new BrowserFunction() {

        	public JSValue invoke(JSValue... args) {

        		int lan_index = Integer.parseInt(args[0].getString());
        		// Same argument encoding and "hex:" result format as LAN_reg_read, but through the
        		// PCIe native read.
        		int address = Integer.parseInt(args[1].getString(), 16);
        		int length = Integer.parseInt(args[2].getString());
        		long[] array = null;
        		String result = "";

        		logger.info("LAN_reg_pcie_read: lan_index: "+lan_index+" address: "+address+" length: "+length);
        		array = LAN_reg_pcie_read(lan_index, address, length);
        		if(array != null)
        		{
            		for(long temp: array)
            		{
            			result = result+Long.toHexString(temp)+":";
            		}
        		}
        		
        		return JSValue.create(result);
            }
        });
      //Read phy register values
        inBrowser.registerFunction("LAN_phy_read", new BrowserFunction() {

        	public JSValue invoke(JSValue... args) {

        		int lan_index = Integer.parseInt(args[0].getString());
        		int address = Integer.parseInt(args[1].getString(), 16);
        		int length = Integer.parseInt(args[2].getString());
        		int[] array = null;
        		String result = "";
                
        		logger.info("LAN_phy_read: lan_index: "+lan_index+" address: "+address+" length: "+length);
        		array = LAN_phy_read(lan_index, address, length);
        		if(array != null)
        		{
            		for(int temp: array)
            		{
            			// PHY values come back as ints and are formatted with Integer.toHexString,
            			// so 0x1A gives "1a:" just like the register reads.
            			result = result+Integer.toHexString(temp)+":";
            		}
        		}

        		return JSValue.create(result);
            }
        });
      //Write register values
        inBrowser.registerFunction("LAN_reg_write", new BrowserFunction() {

        	public JSValue invoke(JSValue... args) {

        		int lan_index = Integer.parseInt(args[0].getString());
        		int address = Integer.parseInt(args[1].getString(), 16);
        		int length = Integer.parseInt(args[2].getString());
        		String value = args[3].getString();
        		boolean result = false;
        		// value holds colon-separated hex words, e.g. "1a:ff" becomes {26, 255}. An empty
        		// token such as the one in "1a::ff" makes parseInt throw.
        		String[] valArr = value.split(":");
        		int[] values = new int[valArr.length];
        		int inc = 0;
        		for(String v: valArr){
        			// Each token must fit a signed int, so the largest accepted word is
        			// "7fffffff"; larger tokens throw NumberFormatException.
        			values[inc] = Integer.parseInt(v, 16);
        			inc++;
        		}

				// length is passed through separately and is not compared with values.length here.
				result = LAN_reg_write(lan_index, address, length, values);

        		return JSValue.create(result);
            }
        });
      //Write PCIe register values
        inBrowser.registerFunction("LAN_reg_pcie_write", new BrowserFunction() {

        	public JSValue invoke(JSValue... args) {

        		int lan_index = Integer.parseInt(args[0].getString());
        		int address = Integer.parseInt(args[1].getString(), 16);
        		int length = Integer.parseInt(args[2].getString());
        		String value = args[3].getString();
        		boolean result = false;
        		String[] valArr = value.split(":");
        		int[] values = new int[valArr.length];
        		int inc = 0;
        		for(String v: valArr){
        			// Parsed the same way as LAN_reg_write before going to the PCIe native write.
        			values[inc] = Integer.parseInt(v, 16);
        			inc++;
        		}

				result = LAN_reg_pcie_write(lan_index, address, length, values);

        		return JSValue.create(result);
            }
        });
      //Write 16bit phy register values
        inBrowser.registerFunction("LAN_phy_write", new BrowserFunction() {

        	public JSValue invoke(JSValue... args) {

        		int lan_index = Integer.parseInt(args[0].getString());
        		int address = Integer.parseInt(args[1].getString(), 16);
        		int length = Integer.parseInt(args[2].getString());
        		String value = args[3].getString();
        		boolean result = false;
        		String[] valArr = value.split(":");
        		short[] values = new short[valArr.length];
        		int inc = 0;
        		for(String v: valArr){
        			// The cast keeps the low 16 bits, so "ffff" (65535) is stored as -1 and
        			// "1ffff" also becomes -1.
        			values[inc] = (short) Integer.parseInt(v, 16);
        			inc++;
        		}

				result = LAN_phy_write(lan_index, address, length, values);

        		return JSValue.create(result);
            }
        });
        
      //GetEepromSize LAN
        inBrowser.registerFunction("GetEepromSize", new BrowserFunction() {

        	public JSValue invoke(JSValue... args) {

        		int lan_index = Integer.parseInt(args[0].getString());
    			int eepromSize = 0;
        		
        		logger.info("lan_index: "+lan_index);
        		// Returns the native size as a JS number; the index is logged first.
        		eepromSize = GetEepromSize(lan_index);
        		
        		return JSValue.create(eepromSize);
            }
        });

        inBrowser.registerFunction("refreshLAN", new BrowserFunction() {

        	public JSValue invoke(JSValue... args) {
        		
        		// Only marks the cache stale; no native call happens until the next widget lookup.
        		refreshLAN();
        		
        		return JSValue.create(0);
            }
        });
		
      //Fetch Widget Value From Native to show on UI
        inBrowser.registerFunction("getLANWidgetValue", new BrowserFunction() {

	        public JSValue invoke(JSValue... args) {

	        	String fileName=null;
	        	
	    		int lan_id = Integer.parseInt(args[0].getString());
	    		String widgetName = args[1].getString();
	    		
	    		// The file name is passed only on the first lookup after setLoadAction(true);
	    		// later lookups pass null. It reaches native code only when getWidHashMap actually
	    		// reloads the map.
	    		if(canLoad)
	    		{
	    			fileName = Protouch2.geLANcfgFile();
	    			canLoad=false;
	    		}
	    		// Offline mode and the offline SKU name come from Protouch2 and go unchanged to
	    		// the native widget loader.
	    		String str = getLANWidgetValue(lan_id, widgetName, Protouch2.IsOffline(), Protouch2.getSkuName_offline(),fileName);
				
	    		return JSValue.create(str);
	        }
        });
		
       //program a file to LAN with Serial number
        inBrowser.registerFunction("program_file_LAN_withSerial", new BrowserFunction() {

	        public JSValue invoke(JSValue... args) {

	    	int lan_index = Integer.parseInt(args[0].getString());
	    	int MemType = Integer.parseInt(args[1].getString());
	    	String serial = args[2].getString();
	    	String macaddr = args[3].getString();
	    	String FileNameFromJS = args[4].getString();
	    	boolean result = false;
       		// The MAC string is converted into a fixed 6-byte array; fewer than six tokens leave
       		// the remaining bytes 0, and more than six throw ArrayIndexOutOfBoundsException.
       		byte[] macArray = new byte[6];
       
       		if(macaddr != null){
       			macaddr = macaddr.trim();
       			String[] temp;
       			temp = macaddr.split(":");
       			// Tokens are trimmed and parsed as hex, then narrowed to byte: "00:1e:c0:aa:bb:ff"
       			// gives {0, 30, -64, -86, -69, -1}. An empty string splits into one empty token
       			// and makes parseInt throw.
       			for(int i=0; i<temp.length; i++)
       				macArray[i]=(byte)Integer.parseInt(temp[i].trim(),16);
       		}else{
       			// A null MAC string passes null to the native call instead of a byte array.
       			macArray = null;
       		}
	         	    	
	    	// The JS file name is only checked for null; the path actually programmed is the one
	    	// returned by Protouch2.geLANcfgFile().
	    	if(FileNameFromJS != null){
	    		result = program_file_LAN_withSerial(lan_index, MemType, Protouch2.geLANcfgFile(), serial, macArray);
	    	}
	    		return JSValue.create(result);
            }
        });
        //program a file to LAN
        inBrowser.registerFunction("program_file_LAN", new BrowserFunction() {

	        public JSValue invoke(JSValue... args) {

	    	int lan_index = Integer.parseInt(args[0].getString());
	    	int MemType = Integer.parseInt(args[1].getString());
	    	String macaddr = args[2].getString();
	    	String FileNameFromJS = args[3].getString();
	    	boolean result = false;
       		byte[] macArray = new byte[6];
       
       		if(macaddr != null){
       			macaddr = macaddr.trim();
       			String[] temp;
       			temp = macaddr.split(":");
       			for(int i=0; i<temp.length; i++)
       				macArray[i]=(byte)Integer.parseInt(temp[i].trim(),16);
       		}else{
       			macArray = null;
       		}
	         	    	
	    	if(FileNameFromJS != null){
	    		// Same MAC parsing and file-name handling as the serial variant, without the
	    		// serial string.
	    		result = program_file_LAN(lan_index, MemType, Protouch2.geLANcfgFile(), macArray);
	    	}
	    		return JSValue.create(result);
            }
        });
        
        //dump LAN memory to file
        inBrowser.registerFunction("dump_LAN_memory", new BrowserFunction() {

    	public JSValue invoke(JSValue... args) {

    		int lan_index = Integer.parseInt(args[0].getString());
    		int OTP = Integer.parseInt(args[1].getString());
    		// size is read as a JS number and truncated to int, e.g. 4096.7 becomes 4096.
    		int size = (int)args[2].getNumber();
    		boolean result = false;
    		boolean isOTP = false;
    		
    		// Only "1" selects OTP memory; any other integer dumps the non-OTP memory.
    		if(OTP==1)
    		{
    			isOTP = true;
    		}
    		
    		logger.info("lan_index: "+lan_index+" OTP: "+OTP+" size: "+size);    		
    		
    		// The dump is written to the path returned by Protouch2.geLANcfgFile(), not to a name
    		// taken from the JS arguments.
    		result = dump_LAN_memory(lan_index, isOTP, size, Protouch2.geLANcfgFile());
    		
    		return JSValue.create(result);
        }
    
    });
        
        //rename LAN online configuration file
        inBrowser.registerFunction("renameLANOnlineConfigFile", new BrowserFunction() {

    	public JSValue invoke(JSValue... args) {

    		String fileNameFromJS = args[0].getString();
    		
    		/* 
    	 	 * Copies the generated bLANConfig.bin from the working directory
    	 	 * to the configuration file chosen by the user.
			 */    		
    		if((fileNameFromJS != null) && (!fileNameFromJS.isEmpty()))
    		{
    			// Source file
    			File source = new File(System.getProperty("user.dir")+"//"+"bLANConfig.bin");
    			// The destination is the path from Protouch2.geLANcfgFile(); the JS argument only
    			// decides whether a copy happens.
    			File destination = new File(Protouch2.geLANcfgFile());

    		    InputStream is = null;
    		    OutputStream os = null;
    		    boolean copyFailed = false;
    		    try {
    		        is = new FileInputStream(source);
    		        os = new FileOutputStream(destination);
    		        byte[] buffer = new byte[1024];
    		        int length;
    		        // read returns -1 at end of stream, which ends the loop; each pass writes only
    		        // the bytes actually read, up to 1024.
    		        while ((length = is.read(buffer)) > 0) {
    		            os.write(buffer, 0, length);
    		        }
    		    } catch(FileNotFoundException fileNotFountEx){
    		    	logger.error("FileNotFoundException was thrown while saving the online configuration file: "+ fileNotFountEx.getMessage());
    		    	copyFailed = true;
    		    	fileNotFountEx.printStackTrace();
    		    } catch(IOException ioEx){
    		    	logger.error("IOException was thrown while saving the online configuration file: "+ ioEx.getMessage());
    		    	copyFailed = true;
    		    	ioEx.printStackTrace();
    		    } finally {
    		        // Streams are closed whether or not the copy succeeded; a close failure is
    		        // logged but does not set copyFailed.
    		        try {
						if(is != null)
							is.close();
						if(os != null)
							os.close();
					} catch (IOException ioEx) {
						logger.error("IOException was thrown while closing the Input/Output stream: "+ ioEx.getMessage());
						ioEx.printStackTrace();
					}
    		    }
    		    
			    long fileSize = 0;
			    // The return value is the destination size in bytes, or -1 if the copy failed or no
			    // destination file exists after the copy.
			    if(copyFailed || !destination.exists() || !destination.isFile()){
			    	logger.error("ERROR: The preview file does not exist.");
			    	fileSize = -1;
			    } else {
			    	fileSize = destination.length();
			    }
			    
	    		// On success the JS side receives the destination length in bytes as read after
	    		// both streams are closed.
	    		return JSValue.create(fileSize);
    		}
    		else{
    			logger.error("No file name chosen to save the preview.");
    		}
    		// A null or empty file name skips the copy and returns 1.
    		return JSValue.create(1);
        }
    });
  
        
      //Display Src Ip
        inBrowser.registerFunction("DisplaySrcIP", new BrowserFunction() {

        	public JSValue invoke(JSValue... args) {

        		int lan_id = Integer.parseInt(args[0].getString());
        		// The native source IP string is logged and returned unchanged.
        		String str = DisplaySrcIP(lan_id);
        		logger.info("Src Ip : is \""+str+"\"");
        		return JSValue.create(str);
            }
        });

        //Pinging the Device
        inBrowser.registerFunction("MchpLANPing", new BrowserFunction() {

        	public JSValue invoke(JSValue... args) {

        		int lan_id = Integer.parseInt(args[0].getString());
        		String destIpAddr = args[1].getString();
        		// Only "1" enables loopback; any other integer sends a normal ping to destIpAddr.
        		int loopBack = Integer.parseInt(args[2].getString());
        		boolean isloopBack = false;
        		
        		if(loopBack == 1)
        		{
        			isloopBack = true;
        		}
        		boolean result = MchpLANPing(lan_id,destIpAddr,isloopBack);
        		logger.info("pinged successfully to \""+destIpAddr+"\"");
        		return JSValue.create(result);
            }
        });    
  
	}
	
	
	/**
	 * Returns the cached widget map, reloading it from native code when the cache is null or
	 * newValueWritten is set, and throws when the result is still null or empty. Callers must
	 * expect the exception; getLANWidgetValue catches it and treats it as no value.
	 */
	private static HashMap<String, String> getWidHashMap(int lanIndex, boolean bOffline, String skuName, String FileName) throws Exception{
		
		if(FileName != null){
			logger.info("File Name to load the configuration is not null. So loading the configuration from file "+FileName);
		}	
		
		// Reloading also clears newValueWritten, so later lookups reuse this map until another
		// write, preview, restore, refresh or clear.
		if( (LANwidgetMap==null) || (newValueWritten==true) )
		{
			LANwidgetMap = getLAN_widgets_values(lanIndex,bOffline,skuName,FileName);
			newValueWritten = false;
		}

		// An empty map is treated like a missing one, so a native loader returning no widgets
		// makes every lookup throw here.
		if((LANwidgetMap==null) || (LANwidgetMap.isEmpty()))
		{
			throw new Exception("Widget List from the native library is null.");
		}

		return LANwidgetMap;
	}
	
	/**
	 * Nulling the field forces the next getWidHashMap call to reload regardless of
	 * newValueWritten.
	 */
	public static void clearLANWidgetMap()
	{
		if(LANwidgetMap != null)
		{
			// clear() also empties the map object for any code still holding the reference
			// previously returned by getWidHashMap.
			LANwidgetMap.clear();
			LANwidgetMap = null;
		}
	}

	/**
	 * Looks up one widget by name in the cached map and never returns null: an unknown key, an
	 * empty value or a failed load all give "".
	 */
	public static String getLANWidgetValue(int lanIndex, String key, boolean bOffline, String skuName, String FileName)
	{
		HashMap<String, String> widgetMap = null;
		String value=null;
		
		try {
			widgetMap = getWidHashMap(lanIndex,bOffline,skuName,FileName);
		} catch (Exception e) {
			logger.error(e.getMessage());
			e.printStackTrace();
		}
		
		//get the widget value for the widget name
		if(widgetMap != null)
		{
			value = widgetMap.get(key);
		}
		
		// Collapsing null to "" lets the JS side compare against an empty string without a null
		// check.
		if((value == null) || (value.isEmpty()))
		{
			value = "";
		}
		
		return value;
	}

	
	/**
	 * Parses "name,,,value" pairs separated by ";;;" into two parallel lists and writes them
	 * through set_widgets_values. The lists stay index-aligned: names.get(i) pairs with
	 * values.get(i). Returns the native status.
	 */
	public static boolean setLANWidgetValue(int lanIndex, String widValue) {
	
		boolean status = false;
		String[] widValPairs = null;
		ArrayList<String> widgetNames = new ArrayList<String>();
		ArrayList<String> widgetValues = new ArrayList<String>();
		
		String[] temp = null;

		
		logger.info("Programming the Ethernet device with LANIndex: "+lanIndex);
		
		// Set before the write, so the cache is reloaded on the next lookup whether or not the
		// native write succeeds.
		newValueWritten = true;
		
		if(widValue != null)
		{
			widValPairs = widValue.split(";;;");
			
			for(String widSet: widValPairs)
			{
				// "speed,,,100" splits into {"speed","100"}. "speed,,," drops trailing empty
				// strings and splits into {"speed"}, which takes the else branch.
				temp = widSet.split(",,,");
				if( (temp != null) && (temp.length == 2) ){
					widgetNames.add(temp[0]); //widget name
					widgetValues.add(temp[1]); //widget value
				}else if(temp != null){
					widgetNames.add(temp[0]); //widget name
					widgetValues.add("");
				}
			}
		}
		else
		{
			logger.info("No actual changes were done in the device configuraion.");
		}

		// With a null widValue both lists are empty and are still passed to the native call.
		status = set_widgets_values(lanIndex, widgetNames, widgetValues);
		
		if(status == true)
		{
			logger.info("Online Programming of the Ethernet with LANIndex: "+lanIndex+" was successful.");
		}
		else
		{
			logger.info("Online Programming of the Ethernet with LANIndex: "+lanIndex+" failed.");
		}

		logger.info("/********** Values Programmed **********/");
		for(int i=0; i<widgetNames.size(); i++)
		{
			logger.info(widgetNames.get(i)+":"+widgetValues.get(i));
		}
		logger.info("/***************************************/\n");

		return status;
	}

	/**
	 * The map is reread on the next getLANWidgetValue call rather than immediately.
	 */
	public static void refreshLAN() {
		
		newValueWritten = true;
		
	}

	/**
	 * Marks the cache stale and returns the native restore result.
	 */
	public static boolean restore_LAN(int lanIndex) {

		newValueWritten = true;

		return restore_factory_default(lanIndex);
	}

	/**
	 * Parses widValue exactly like setLANWidgetValue but calls the native preview instead of the
	 * write, and also marks the cache stale.
	 */
	public static boolean previewSetWidgetValue(int lanIndex, String widValue) {

		boolean result = false;
		String[] widValPairs = null;
		
		ArrayList<String> widgetNames = new ArrayList<String>();
		ArrayList<String> widgetValues = new ArrayList<String>();
		
		String[] temp = null;

		logger.info("Preview of set_widget_value for the Ethernet device with lanIndex: "+lanIndex);
		
		newValueWritten = true;
		
		if(widValue != null)
		{
			widValPairs = widValue.split(";;;");
			
			for(String widSet: widValPairs)
			{
				temp = widSet.split(",,,");
				if( (temp != null) && (temp.length == 2) ){
					widgetNames.add(temp[0]); //widget name
					widgetValues.add(temp[1]); //widget value
				}else if(temp != null){
					widgetNames.add(temp[0]); //widget name
					widgetValues.add("");
				}
			}
		}
		else
		{
			logger.info("No actual changes were done in the device configuraion.");
		}

		result = previewLAN_set_widgets_values(lanIndex, widgetNames, widgetValues);
		
		if(result == true)
		{
			logger.info("Preview of the Ethernet device with lanIndex: "+lanIndex+" was successful.");
		}
		else
		{
			logger.info("Preview of the Ethernet device with lanIndex: "+lanIndex+" failed.");
		}

		logger.info("/********** Preview: values to be programmed **********/");
		for(int i=0; i<widgetNames.size(); i++)
		{
			logger.info(widgetNames.get(i)+":"+widgetValues.get(i));
		}
		logger.info("/******************************************************/\n");

		return result;
	
  }

	/**
	 * Parses widValue with the same ";;;" and ",,," rules and writes an offline configuration for
	 * skuName and MemType. Unlike the online write it does not touch newValueWritten, so the
	 * cached map is kept.
	 */
	public static boolean setLANOfflineConfiguration(String skuName, int MemType, String widValue) {
	    
		boolean status = false;
		String[] widValPairs = null;

		ArrayList<String> widgetNames = new ArrayList<String>();
		ArrayList<String> widgetValues = new ArrayList<String>();
		
		String[] temp = null;

		logger.info("Setting offline configuration for the SKU: "+skuName);

		if(widValue != null)
		{
			widValPairs = widValue.split(";;;");
			
			for(String widSet: widValPairs)
			{
				temp = widSet.split(",,,");
				if( (temp != null) && (temp.length == 2) ){
					widgetNames.add(temp[0]); //widget name
					widgetValues.add(temp[1]); //widget value
				}else if(temp != null){
					widgetNames.add(temp[0]); //widget name
					widgetValues.add("");
				}
			}
		}
		else
		{
			logger.info("No actual changes were done in the offline configuraion.");
		}

		// The output path comes from Protouch2.geLANcfgFile(); the native call receives the
		// parallel name and value lists.
		status = offline_set_widgets_values(skuName, MemType, widgetNames, widgetValues, Protouch2.geLANcfgFile());
		
		if(status == true)
		{
			logger.info("Offline Configuration generation for SKU: "+skuName+" was successful.");
		}
		else
		{
			logger.info("Offline Configuration generation for SKU: "+skuName+" failed.");
		}

		logger.info("/********** Offline Configuration Values **********/");
		for(int i=0; i<widgetNames.size(); i++)
		{
			logger.info(widgetNames.get(i)+":"+widgetValues.get(i));
		}
		logger.info("/**************************************************/\n");

		return status;
	}
	
	/* **************************************************
	 * Native Methods declaration
	 * **************************************************/
	
	// LAN Native static
	public static native String[] get_lan7800_devices();
	/**
	 * The native methods are implemented outside Java through JNI; their names and signatures must
	 * match the native library's exported functions.
	 */
	public static native String[] get_lan7400_devices();
	public static native String get_lan_memory(int lanIndex);
	public static native boolean User_Lan_Memory_Selection(int lanIndex, int userLanMem);
	public static native String get_sku(int lanIndex);//get SKU name
	public static native String DisplaySrcIP(int lanIndex);//Display Src IP
    public static native boolean MchpLANPing(int lanIndex, String destIpAddr,boolean isLoopBack);//Ping
	public static native String get_MAC_address(int lanIndex);//get MAC address
	public static native boolean restore_factory_default(int lanIndex);//restore factory default values of LAN
	public static native boolean LanEraseEeprom(int lanIndex);
    public static native long getMchpLANLastError(int lanIndex);
    public static native boolean LAN_BOOT_MEMORY(int lanIndex);
	public static native void LocalServices(int lanIndex);

	public static native String[] getSKUList(int lanIndex);
	public static native String set_selected_device(int lanIndex);
	public static native void close_lan_device(int lanIndex);//release the selected device
	public static native void closeAll_lan_devices();
	public static native void closeAll_pcie_devices();
	/**
	 * widgetNames and widgetValues are parallel lists of equal length built by the parsers above.
	 */
	public static native boolean set_widgets_values(int lanIndex, ArrayList<String> widgetNames, ArrayList<String> widgetValues);//set widget value
	public static native boolean previewLAN_set_widgets_values(int lanIndex, ArrayList<String> widgetNames, ArrayList<String> widgetValues);//preview set widget value
	/**
	 * Supplies the widget name-to-value map that getWidHashMap caches; a null or empty result
	 * makes getWidHashMap throw.
	 */
	public static native HashMap<String, String> getLAN_widgets_values(int lanIndex,boolean bOffline, String skuName, String fileName);
    public static native boolean offline_set_widgets_values(String skuName, int memType, ArrayList<String> widgetNames, ArrayList<String> widgetValues, String FileName);
    public static native boolean program_file_LAN(int lanIndex, int memIndex, String FileName, byte[] outMac);//program a file to LAN
    public static native boolean program_file_LAN_withSerial(int lanIndex, int memIndex, String FileName, String serial, byte[] outMac);
    /**
     * The JS callbacks treat a null result from these register and PHY reads as an empty ""
     * string.
     */
    public static native long[] LAN_reg_read(int lanIndex, int address, int length);//Read a Register
    public static native long[] LAN_reg_pcie_read(int lanIndex, int address, int length);//Read a Register
	public static native boolean LAN_reg_write(int lanIndex, int address, int length, int[] values);//Write a Register
	public static native boolean LAN_reg_pcie_write(int lanIndex, int address, int length, int[] values);//Write a Register
	public static native int[] LAN_phy_read(int lanIndex, int address, int length);//Read a Register
	public static native boolean LAN_phy_write(int lanIndex, int address, int length, short[] values);//Write a Register
	public static native boolean dump_LAN_memory(int lanIndex, boolean OTP, int size, String FileName);//dump memory to a file 
	public static native int GetEepromSize(int lanIndex);
}
