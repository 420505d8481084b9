/*
 * Reports macOS storage devices by handing both public queries to a
 * SandboxOSXStorageDeviceDetector made with the instance, so their results come from its
 * OSHI-based scan. A private synchronized variant instead runs two system_profiler shell commands
 * in turn, each through its own executor closed after reading, and parses the output line by line
 * with the label patterns.
 */
package net.rendalia.usbdrivedectector.detectors;

import com.dralenia.common.log.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.rendalia.usbdrivedectector.USBStorageDevice;
import net.rendalia.usbdrivedectector.process.OSXCommandLineExecutor;

/**
 * A StorageDeviceDetector implementation for Mac OS
 *
 * Uses `system_profiler SPUSBDataType` to detect USB devices
 * Uses `system_profiler SPStorageDataType | grep "BSD Name:\|Mount Point:\|Protocol:\|Volume UUID:"` to detect Mount Points and Protocols
 */
public class OSXStorageDeviceDetector extends AbstractStorageDeviceDetector {
	
	private static final String TAG = OSXStorageDeviceDetector.class.getSimpleName();
	
	private static final String[] osXDetectUSBCommandArr = new String[]{"/bin/sh", "-c", "system_profiler SPUSBDataType"};
	/**
	 * The grep filter keeps only lines carrying the four labels the patterns read, so the second
	 * parsing loop sees nothing else.
	 */
	private static final String[] osXDetectStorageCommandArr = new String[]{"/bin/sh", "-c", "system_profiler SPStorageDataType | grep \"BSD Name:\\|Mount Point:\\|Protocol:\\|Volume UUID:\""};

    /**
     * Each pattern matches a whole line with any indentation before the label and captures the
     * rest after the colon and space; an empty value does not match because the group needs at
     * least one character.
     */
    private static final Pattern macOSXPatternMountPoint = Pattern.compile("^.*Mount Point: (.+)$");
    private static final Pattern macOSXPatternBSDName = Pattern.compile("^.*BSD Name: (.+)$");
    private static final Pattern macOSXPatternProtocol = Pattern.compile("^.*Protocol: (.+)$");
    private static final Pattern macOSXPatternVolumeUUID = Pattern.compile("^.*Volume UUID: (.+)$");

	private final OSXCommandLineExecutor commandExecutor;
	private final OSXCommandLineExecutor commandExecutor2;
	
	private final SandboxOSXStorageDeviceDetector sandboxOSXStorageDeviceDetector = new SandboxOSXStorageDeviceDetector();
	
	public OSXStorageDeviceDetector() {
		this.commandExecutor = new OSXCommandLineExecutor();
		this.commandExecutor2 = new OSXCommandLineExecutor();
	}

	@Override
	public List<USBStorageDevice> getDevices(){
        return sandboxOSXStorageDeviceDetector.getDevices();
	}
	
	@Override
	public List<USBStorageDevice> getRemovableDevices(){
        return sandboxOSXStorageDeviceDetector.getRemovableDevices();
	}
	
	/**
	 * An IOException in either command is logged and the method carries on, returning whatever was
	 * gathered, possibly an empty list.
	 */
	private synchronized List<USBStorageDevice> getRemovableDevices(boolean onlyRemoveable){
		List<USBStorageDevice> listDevices = new ArrayList<USBStorageDevice>();
		MountPoint mountPoint = null;
		try{
			this.commandExecutor.executeCommand(osXDetectUSBCommandArr);

			String outputLine = null;
			while ((outputLine = this.commandExecutor.readOutputLine()) != null) {
				Matcher m = macOSXPatternMountPoint.matcher(outputLine);
				if(m.matches()){
					// In the USB listing only Mount Point lines are used; each one is added
					// directly without a UUID.
					addUSBDevice(listDevices, m.group(1));
				}
			}
		}catch(IOException e){
			Log.e(TAG, e.getMessage(), e);
		}finally{
			try {
				this.commandExecutor.close();
			} catch (IOException e) {
				Log.e(TAG, e.getMessage(), e);
			}
		}
		
		try{
			this.commandExecutor2.executeCommand(osXDetectStorageCommandArr);
			

			String outputLine = null;
			while ((outputLine = this.commandExecutor2.readOutputLine()) != null) {

                Matcher m = macOSXPatternMountPoint.matcher(outputLine);
                if(m.matches()){
                    // A Mount Point line opens a new pending record and drops any unfinished one;
                    // BSD Name and Volume UUID lines before the first Mount Point are ignored
                    // while mountPoint is null.
                    mountPoint = new MountPoint();
                    mountPoint.Mount_Point = m.group(1);
                }


                m = macOSXPatternBSDName.matcher(outputLine);
                if(m.matches() && mountPoint != null){
                    mountPoint.BSD_Name = m.group(1);
                }

                m = macOSXPatternVolumeUUID.matcher(outputLine);
                if(m.matches() && mountPoint != null){
                    mountPoint.Volume_UUID = m.group(1);
                }

                m = macOSXPatternProtocol.matcher(outputLine);
                // A Protocol value other than "USB" completes the pending record only when
                // onlyRemoveable is false; it is then added and cleared, so later label lines need
                // a fresh Mount Point. With onlyRemoveable true this loop adds nothing.
                if(m.matches() && !m.group(1).equals("USB")){
                    if(!onlyRemoveable && mountPoint != null){
                        mountPoint.Protocol = m.group(1);
                        addUSBDevice(listDevices, mountPoint.Mount_Point, mountPoint.Volume_UUID);
                        mountPoint = null;
                    }
                }
			}
		}catch(IOException e){
			Log.e(TAG, e.getMessage(), e);
		}finally{
			try {
				this.commandExecutor2.close();
			} catch (IOException e) {
				Log.e(TAG, e.getMessage(), e);
			}
		}
		
		return listDevices;
	}
	

	
	private class MountPoint {
		String BSD_Name;
		String Mount_Point;
		String Protocol;
		String Volume_UUID;

		@Override
		public String toString() {
			return "MountPoint{" +
					"BSD_Name='" + BSD_Name + '\'' +
					", Mount_Point='" + Mount_Point + '\'' +
					", Protocol='" + Protocol + '\'' +
					", Volume_UUID='" + Volume_UUID + '\'' +
					'}';
		}
	}
}
