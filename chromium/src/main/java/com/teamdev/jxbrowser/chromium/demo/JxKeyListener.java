package com.teamdev.jxbrowser.chromium.demo;

import com.common.init.KeyProperty;
import com.common.init.Share;

import java.io.IOException;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jnativehook.GlobalScreen;
import org.jnativehook.NativeHookException;
import org.jnativehook.keyboard.NativeKeyEvent;
import org.jnativehook.keyboard.NativeKeyListener;

public class JxKeyListener implements NativeKeyListener{
	
	/**
	 * Loaded once on first use. If reading fails, it stays null and later callers throw.
	 */
	public static JxKey key = null;
	
	public static boolean state = false;
	
	public static void init(){
		// Only the first call registers the hook.
		if(!state){
			JxKeyListener listener = new JxKeyListener();
			listener.start();
			state = true;
		}
	}
	
	public static JxKey getKey(){
		if(key==null){
			setKey();
		}
		return key;
	}
	
	public static void setKey(){
		try {
			HashMap<String,String> request = KeyProperty.list();
			key = (JxKey)Share.mapToBean(request, JxKey.class);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
    public void start(){
        try {
            // A registration failure is only logged. The listener is still added.
            GlobalScreen.registerNativeHook();
        } catch (NativeHookException e) {
            e.printStackTrace();
        }
        GlobalScreen.addNativeKeyListener(this);
        // Silences the hook library's own logging.
        Logger.getLogger(GlobalScreen.class.getPackage().getName()).setLevel(Level.OFF);
    }


    @Override
	public void nativeKeyTyped(NativeKeyEvent event) {
	}

	@Override
	public void nativeKeyPressed(NativeKeyEvent event) {
	}
	
    /**
     * Cleared while the hotkey action runs.
     */
    private boolean isDown = true;

	@Override
	public void nativeKeyReleased(NativeKeyEvent event) {
		// The key name is upper-cased before it is compared with key19.
		String key = NativeKeyEvent.getKeyText(event.getKeyCode()).toUpperCase();
		try{
			//按下设定的快捷键：支付页面隐藏时识别金额，否则切换窗口显示
			if(key.equals(getKey().key19) && isDown){
				isDown = false;
				// OCR runs only when the page title is "pay", the window is hidden and key13 is
				// not "no". Otherwise the hotkey just toggles the window.
				if(JxBrowserDemo.jx.browser.getTitle().equals("pay") && !JxBrowserDemo.jx.isVisible() && !getKey().key13.equals("no")){  
					JxBrowserDemo.jx.ocr();
				}else{
					JxBrowserDemo.jx.offon();
				}
				isDown = true;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
