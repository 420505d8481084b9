package com.teamdev.jxbrowser.chromium.demo;

import ch.qos.logback.classic.Logger;

import com.common.init.Share;
import com.teamdev.jxbrowser.chromium.demo.init.JxConfig;

import org.slf4j.LoggerFactory;

public class JxRun implements Runnable{
	
    private static final Logger logger = (Logger) LoggerFactory.getLogger(JxRun.class);

    String isRun = null;
    
    public JxRun(String flag){
    	isRun = flag;
    }

	@Override
	public void run() {
		String src = Share.format(JxConfig.getItem()+JxConfig.name+".exe");
		// "yes" adds the autostart entry. Any other value removes it, and null throws.
		if(isRun.equals("yes")){
			//dos修改注册和取消注册
			changeStart(true,src);
		}else{
			changeStart(false,src);
		}
	}
	
    public void changeStart(boolean state,String path){
        try{
                String regKey = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Run";
                // Quoted so a path with spaces stays one argument.
                path = "\"" + path + "\"";
                String myAppName = "ZGY";
                // Builds, for example, reg add ...\Run /v ZGY /t reg_sz /d "C:\x\a.exe" /f. Add and
                // delete both use /f to skip the prompt. The command's result is not checked.
                String cmd = "reg " + (state?"add ":"delete ") +
                        regKey + " /v " + myAppName+
                        (state?(" /t reg_sz /d "+ path):"") + " /f";
                Runtime.getRuntime().exec(cmd);
                logger.debug(cmd);
        }catch (Exception e) {
                e.printStackTrace();
        }
    }
}
