package com.teamdev.jxbrowser.chromium.demo;

import com.common.init.ConfigProperty;
import com.common.init.HttpUtil;
import com.common.init.Share;
import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.CloseStatus;
import com.teamdev.jxbrowser.chromium.DialogParams;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.LoggerProvider;
import com.teamdev.jxbrowser.chromium.demo.init.JxConfig;
import com.teamdev.jxbrowser.chromium.demo.init.down.DownBean;
import com.teamdev.jxbrowser.chromium.demo.init.down.DownInte;
import com.teamdev.jxbrowser.chromium.demo.init.down.DownRemotely;
import com.teamdev.jxbrowser.chromium.demo.init.down.DownUI;
import com.teamdev.jxbrowser.chromium.events.FailLoadingEvent;
import com.teamdev.jxbrowser.chromium.events.LoadAdapter;
import com.teamdev.jxbrowser.chromium.events.NetError;
import com.teamdev.jxbrowser.chromium.events.ScriptContextAdapter;
import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;
import com.teamdev.jxbrowser.chromium.swing.BrowserView;
import com.teamdev.jxbrowser.chromium.swing.DefaultDialogHandler;

import java.awt.AWTException;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Frame;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.logging.Level;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JWindow;

import org.jnativehook.GlobalScreen;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JxBrowserDemo extends Frame {
	
	private static final long serialVersionUID = 8193682631958724019L;
	
	private static final Logger logger = LoggerFactory.getLogger(JxBrowserDemo.class);
	
	/**
	 * Single shared instance. The key listener and the script bridge reach the window through this
	 * field, and init fills it if main did not.
	 */
	public static JxBrowserDemo jx = null;

	public static void main(String[] args){
		JxBrowserDemo.jx = new JxBrowserDemo();
		JxBrowserDemo.jx.init();
	}
	
	public void init(){
		try{
			if(jx==null){
				jx = this;
			}
			//设置图标
			Image icon = Toolkit.getDefaultToolkit().getImage(JxConfig.getItem()+"file/img/32.png");
			setIconImage(icon);
			setTitle(JxConfig.getName());
			//加载系统托盘
			systray();
			Share.initFont();
			//初始化浏览器
			initBrowser();
			//手动调整窗口大小
			windowSize();
			// The floating icon opens at start only when the buoy setting is exactly "yes". A null
			// or any other value leaves it off.
			if(!(JxConfig.getBuoy()==null) && JxConfig.getBuoy().equals("yes")){
				initLayer();
			}
			addWindowListener(new WindowAdapter() {
				public void windowClosing(final WindowEvent e) {
					exit();
				}
			});
			//窗口最上层
			setAlwaysOnTop(true);
			//窗口居中
			setLocationRelativeTo(null);
			setVisible(true);
		}catch(Exception e){
			e.printStackTrace();
			close();
		}
	}
	
	private void windowSize(){
		// Width and height must be integer strings. Any other value throws here, and init then
		// exits.
		setSize(Integer.valueOf(JxConfig.getWidth()), Integer.valueOf(JxConfig.getHeight()));
	}
	
	/**
	 * Toggles the floating icon and saves the new state. Only "no" turns it on. Any other value,
	 * null included, turns it off and stores "no".
	 */
	public void layer(){
		try{
			String buoy = JxConfig.getBuoy();
			if(buoy!=null && buoy.equals("no")){
				initLayer();
				buoy = "yes";
			}else{
				if(null!=myFrame){
					myFrame.setVisible(false);
					myFrame.dispose();
					myFrame = null;
					origin = null;
				}
				buoy = "no";
			}
			ConfigProperty.write("buoy", buoy);
			JxConfig.setBuoy();
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	private Point origin = null;
	
	public JWindow myFrame = null;

	private void initLayer(){
		// The icon is placed 600 px right and 200 px down from the main window's position at this
		// moment. When called from init, the window has not been centred yet.
		final Rectangle xy = getBounds();
		origin = new Point();
		myFrame = new JWindow();
		myFrame.setSize(96, 96);
		ImageIcon icon = new ImageIcon(JxConfig.getItem()+"file/img/96.png");
		JLabel label = new JLabel(icon);
	    label.setBounds(0, 0, icon.getIconWidth(), icon.getIconHeight());
	    // A fully transparent background, so only the icon image shows.
	    myFrame.setBackground(new Color(0, 0, 0, 0));    
	    myFrame.getLayeredPane().add(label, new Integer(Integer.MAX_VALUE));
	    myFrame.setLocation(xy.x+600, xy.y+200);
	    myFrame.setAlwaysOnTop(true); 
	    myFrame.addMouseListener(new MouseAdapter() {
	        @Override
	        public void mousePressed(MouseEvent e) {
	            // Remembers where inside the icon the press happened. The drag handler keeps that
	            // point under the cursor: a press at (10,10) followed by a drag event at (15,12)
	            // moves the window by (5,2).
	            origin.x = e.getX();
	            origin.y = e.getY();
	        }
	        @Override
	        public void mouseClicked(MouseEvent e) {
	            if (e.getClickCount() == 2) {
	            	offon();
	            }
	        }  
	      });
	    myFrame.addMouseMotionListener(new MouseMotionAdapter() {
	        @Override
	        public void mouseDragged(MouseEvent e) {
	            Point p = myFrame.getLocation();
	            myFrame.setLocation(p.x + e.getX() - origin.x, p.y + e.getY() - origin.y);
	        }
	      });
	    myFrame.setVisible(true); 
	}
	
	public Browser browser = null;
	
	
	/**
	 * "0" clears the cache and "1" deletes all cookies. Any other value does nothing, and null
	 * throws.
	 */
	public void clearBrowser(String ftype){
		if(ftype.equals("0")){
			browser.getCacheStorage().clearCache();
		}
		if(ftype.equals("1")){
			browser.getCookieStorage().deleteAll();
		}	
	}
	
	
	public void initBrowser(){
		/**
		 * 浏览器初始化
		 */
		browser = new Browser();
		LoggerProvider.setLevel(Level.OFF);
        final BrowserView view = new BrowserView(browser);
        add(view, BorderLayout.CENTER);
        
        browser.setDialogHandler(new DefaultDialogHandler(view) {
            @Override
            public void onAlert(DialogParams params) {
	    		String title = "提醒您";
	    		String message = params.getMessage();
		        // Message type -1 is PLAIN_MESSAGE, so the dialog shows no icon.
		        JOptionPane.showMessageDialog(view, message, title, JOptionPane.PLAIN_MESSAGE);
            }
            @Override
            public CloseStatus onConfirmation(DialogParams params) {
	    		String title = "请确认";
	    		String message = params.getMessage();
	    		int state = JOptionPane.showConfirmDialog(view, message, title, JOptionPane.YES_NO_OPTION);
	    	    // YES_OPTION and OK_OPTION are both 0. "No" or closing the dialog returns CANCEL.
	    	    if(state==JOptionPane.OK_OPTION){
	    	    	return CloseStatus.OK;
	    	    }else{
	    	    	return CloseStatus.CANCEL;
	    	    }
            }
        });
        
        
        // Each new page gets a fresh window object, so JxWeb is attached as window.zgy on every
        // script context.
        browser.addScriptContextListener(new ScriptContextAdapter(){
        	public void onScriptContextCreated(ScriptContextEvent event) {
        		Browser browser = event.getBrowser();
        		JSValue window = browser.executeJavaScriptAndReturnValue("window");
        		window.asObject().setProperty("zgy", new JxWeb(jx));
        	}
        });
        
        browser.addLoadListener(new LoadAdapter(){
        	
        	@Override
        	public void onFailLoadingFrame(FailLoadingEvent event) {
        		NetError errorCode = event.getErrorCode();
        		// Only main-frame failures replace the page with the 404 page. ABORTED is ignored,
        		// and failed sub-frames leave the page as it is.
        		if(event.isMainFrame() && !errorCode.name().equals("ABORTED")){
        			browser.loadURL("file://"+JxConfig.getItem()+"file/404.html");
        		}
        	}
        	
        });
        // The cache is cleared before the first page loads.
        clearBrowser("0");
        browser.loadURL("file://"+JxConfig.getItem()+"file/loading.html");
	}
	
	public void systray() throws Exception{
		// Without tray support no tray menu exists. The window close button is then the only way
		// to exit.
		if(SystemTray.isSupported()){
			SystemTray tray = SystemTray.getSystemTray();
			Image image = Toolkit.getDefaultToolkit().getImage(JxConfig.getItem()+"file/img/16.png");
			String text = "";
			PopupMenu pop = new PopupMenu();
			MenuItem itmOpen = new MenuItem(" 隐藏/显示(窗口) ");
			itmOpen.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					offon();
				}
			});
			MenuItem itmLayer = new MenuItem(" 开启/关闭(浮标) ");
			itmLayer.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					layer();
				}
			});
			MenuItem helper = new MenuItem(" 远程协助 ");
			helper.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					// Opens the remote-help program if it exists. Otherwise the download dialog
					// fetches it into the item directory.
					String src = Share.format(JxConfig.getItem()+"remotely.exe");
					try{
						//打开远程程序
						File f = new File(src);
						if(f.exists()){
							Desktop.getDesktop().open(f);
						}else{
							DownInte back = new DownRemotely();
							DownBean bean = new DownBean();
							bean.setBack(back);
							bean.setFileName("teamviewer.exe");
							bean.setUrl(JxConfig.getDown());
							bean.setStartText("正在安装远程协助程序");
							bean.setParam("ftype=1");
							
							bean.setSavePath(JxConfig.getItem());
							new DownUI(bean);
						}
						
					}catch(Exception ex){
						ex.printStackTrace();
					}
				}
			});
			MenuItem itmExit = new MenuItem(" 退出软件 ");
			itmExit.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					exit();
				}
			});
			pop.add(itmOpen);
			pop.add(itmLayer);
			pop.add(helper);
			pop.add(itmExit);
			TrayIcon trayIcon = new TrayIcon(image, text, pop);
			try {
				// If the tray icon cannot be added, the error is logged and the program runs
				// without the tray.
				tray.add(trayIcon);
			} catch (AWTException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Order matters: the browser is disposed first, then the global key hook is removed, then the
	 * JVM ends. If any step throws, the later steps are skipped.
	 */
	public void close(){
		try{
			if(browser!=null){
				browser.dispose();
			}
			GlobalScreen.unregisterNativeHook();
			dispose();
			System.exit(0);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Hiding the window also iconifies it and shows the floating icon. Showing it again hides the
	 * icon and restores the normal state.
	 */
	public void offon(){
		boolean status = isVisible();
		if(status){
			setVisible(false);
			setExtendedState(Frame.ICONIFIED);
			if(myFrame!=null){
				myFrame.setVisible(true);
			}
		}else{
			setVisible(true);
			setAlwaysOnTop(true);
			if(myFrame!=null){
				myFrame.setVisible(false);
			}
			setExtendedState(Frame.NORMAL);
		}
	}
	
	public void exit() {
		try{
			//相当于Windows confirm提示框
			int result = JOptionPane.showConfirmDialog(this, "您确认退出?", "确认", 
					JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE);
			// 0 is OK_OPTION. Cancel or closing the dialog keeps the program running.
			if(result == JOptionPane.OK_OPTION){
				close();
		   }
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	public void ocr(){
		try{
			// A key13 of "1" takes the amount from the clipboard. Any other value captures the
			// screen region in key18.
			String key13 = JxKeyListener.getKey().key13;
			logger.info("ocr:"+key13);
			String money = "";
			//判断是剪切还是拍照识别
			if (!key13.equals("1")) {
				// key18 must hold four integers "x,y,w,h". Fewer or non-numeric parts throw, and
				// nothing is sent to the page.
				String[] list = JxKeyListener.getKey().key18.split(",");
				int x = Integer.valueOf(list[0]);
				int y = Integer.valueOf(list[1]);
				int w = Integer.valueOf(list[2]);
				int h = Integer.valueOf(list[3]);
				String path = Share.format(JxConfig.getItem() + File.separator + "money.jpg");
				Share.robotImg(path, x, y, w, h);
				//识别失败时最多尝试5次
				for (int i = 0; i < 5; i++) {
					try{
						money = HttpUtil.post(JxConfig.getDomain() + "/open/ocr/num.html", new File(path));
						break;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				offon();
				logger.info("ocr 2:" + money);
			}else{
				Share.setClipboardText();
				Thread.sleep(800);
				offon();
				money = Share.getClipboardText();
				if(money!=null){
					// Thousands separators are removed, so "1,234.50" becomes "1234.50".
					money = money.replace(",", "");
				}
				logger.info("ocr 1:" + money);
			}
			if(money==null){
				money = "";
			}
			String click = "$(\"#ymoney\").val(\""+escapeJs(money)+"\");$(\"#fmoney\").val(\""+escapeJs(money)+"\");";
			// Focus moves to the barcode field only for a non-empty number. Otherwise it returns
			// to the amount field.
			if(money!=null && !money.equals("") && Share.isNumber(money)){
				click = click + "$(\"#fbarcode\").focus();";
			}else{
				money = "";
				click = click + "$(\"#ymoney\").focus();";
			}
			//发送文字数字到框中
			browser.executeJavaScript(click);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void cashier(String value){
		try{
			logger.debug("cashier:"+value);
			if(value!=null && !value.equals("")){
				String js = "$(\"#fkey18\").val(\""+escapeJs(value.trim())+"\")";
				browser.executeJavaScript(js);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//转义后放入JS双引号字符串
	private static String escapeJs(String value){
		if(value==null){
			return "null";
		}
		// Backslashes are escaped first so the backslashes added for quotes are not doubled. For
		// example, a"b becomes a\"b.
		return value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\r", "\\r").replace("\n", "\\n");
	}
}
