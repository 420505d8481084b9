/*
 * Turns URLs raised by an embedded web view into WebGuiAction results, tracks the current and
 * previous screen, and renders the HTML shell for the current screen. Control-page URLs go through
 * processControlUrl and content-page URLs through processContentUrl. Both read query parameters
 * only from URLs that carry a directive prefix, dispatch on them, and usually finish with
 * setScreen and refreshResources. Dialog methods switch screenType to AUTH, delegate to WebGuiHtml
 * and then restore lastScreen. The server command rules held by controls decide which URLs may
 * upload or download, need a certificate match, need pre-authentication or are loaded externally,
 * and TabControl state is saved to and restored from the persistence file.
 */
package com.dralenia.env;

import com.dralenia.common.log.Log;
import com.dralenia.common.util.StringUtils;
import com.dralenia.peig.persistence.Bookmark;
import com.dralenia.peig.persistence.DownloadHistory;
import com.dralenia.peig.persistence.PeigPersistenceFile;
import com.dralenia.peig.persistence.SessionVO;
import com.dralenia.peig.pictureBoard.PictureBoardModel;
import com.dralenia.peig_core.enums.PeigReturnCode;
import com.dralenia.peig_core.enums.PeigType;
import com.dralenia.peig_core.local_factor.PeigLocalSecurityProfile;
import com.dralenia.util.encoding.Base64;
import com.dralenia.util.encoding.URLDecoder;
import com.dralenia.util.encoding.URLEncoder;
import com.dralenia.util.res.PeigRes;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Abstract base whose subclasses must supply refreshResources and may override the empty platform
 * hooks here, such as sound, vibration, toasts, browser reload, bookmarking and external page
 * loading.
 */
public abstract class WebGuiPrototype extends WebGuiBase {

	/**
	 * Created in the constructor with this instance, so the HTML builder and this controller share
	 * dialog, button, pin and selection state for the whole lifetime.
	 */
	private WebGuiHtml guiHtml;	
	/**
	 * When true, processControlUrl answers NTD for every URL. Only a null URL and the bare
	 * directive are handled before this check.
	 */
	private boolean disabledUi = false;

	/**
	 * Holds -1 while idle; otherwise the time in milliseconds when a pre-auth redirect started.
	 * getPreAauth finds no new match for 10 seconds after that time.
	 */
	private long preauthTimer = -1;
	/**
	 * The URL that started a pre-auth redirect. It is loaded again once isAfterPreAuth matches,
	 * and then it is cleared together with preauthMethod and preauthTimer.
	 */
	private String preauthReturnUrl = null;
	private ServerMethod preauthMethod;

	public WebGuiPrototype(Prefs prefs, PeigStoreDisc disc, PeigCoreStore coreStore, PeigPersistenceFile db) {
		super(prefs, disc, coreStore, db);
		this.guiHtml = new WebGuiHtml(this);
	}

	@Override
	public WebGuiHtml getGuiHtml() {
		return guiHtml;
	}
	
	public WebGuiControls getControls() {
		return controls;
	}

	public PictureBoardModel getPictureBoard() {
		return pictureBoard;
	}

	/**
	 * Set by getPictureBoardStory just before the board is shown, so the HTML layer can read it
	 * through getPictureBoard.
	 */
	private PictureBoardModel pictureBoard;

	public String getSearch() {
		return search;
	}

	public void setSearch(String search) {
		this.search = search;
	}

	public int getSearchPosition() {
		return searchPosition;
	}

	public void setSearchPosition(int searchPosition) {
		this.searchPosition = searchPosition;
	}

	@Override
	public String getLastHomeAim() {
		return lastHomeAim;
	}

	@Override
	public String getLastHomeAimUrl() {
		return lastHomeAimUrl;
	}

	@Override
	public String getLastHomeAimCode() {
		return lastHomeAimCode;
	}

	@Override
	public final void init() {
		readServerCommands(true);
	}

	/**
	 * Both loadMyPeig and setFileJs build their catalog URLs from this value, so a subclass
	 * override changes both.
	 */
	public String getCatalogAddress() {
		return CATALOG_PROD;
	}

	public static final String TAG = "WebGuiPrototype";

	public static final String CATALOG_PROD = "https://app.peig.io/workspace";
	public static final String CATALOG_DEV = "https://app.peig-cat-test.com/workspace";
	public static final String CATALOG_LOCAL = "http://localhost:12011/workspace";

	public static final String  AIM_PATH  = "AIM/services";
	/**
	 * Static, so this map and lastCerts are shared by every instance. getCertificates exposes the
	 * map itself, and cleanLastCerts replaces the list for all instances.
	 */
	private static HashMap<String,byte[]>  certificates = new HashMap<String,byte[]>();
	private static ArrayList<byte[]>  lastCerts = new ArrayList<byte[]>();


	/**
	 * A URL containing either prefix is the only kind whose query parameters are parsed into
	 * commands by processControlUrl and processContentUrl.
	 */
	public static final String PEIG_DIRECTIVE = "https://peigdirective";
	public static final String PEIG_DIRECTIVE_2 = "http://peigdirective";
	public static final String LOAD_SCHEME = "https://load?";

	public static final String COMMAND_STRING = "command=";
	public static final String BUTTON_STRING = "button=";
	public static final String SELECTION_STRING = "selection=";

	protected static final String LOGO_MISSING = "<img src='' />";
	protected static final String DIV_END = "</div>";
	protected static final String SPAN_END = "</span>";

	/**
	 * Raw resource contents that are filled in through the setters below. setFileJs also rewrites
	 * placeholders before it stores the script.
	 */
	protected String fileCss = "";
	protected String fileJs = "";
	protected String filejQuery = "";
	protected String fileSprite = "";
	protected String fileSpriteRefresh = "";
	/**
	 * Fonts and images are kept in insertion order and read back by index; null entries are never
	 * added.
	 */
	protected ArrayList<byte[]> fileFont = new ArrayList<byte[]>();
	protected ArrayList<byte[]> fileImg = new ArrayList<byte[]>();

	private PeigRes peigRes;

	/**
	 * Maps a server address, as returned by parseServerAddress, to the Base64 certificate accepted
	 * for it by checkCertificate. A later put for the same address overwrites the earlier one.
	 */
	private HashMap<String,String>  authCerts = new HashMap<String,String>();

	/**
	 * Text and result position of the search box. Most navigation paths reset the search text to
	 * an empty string.
	 */
	String search = "";
	int searchPosition = 0;
	protected TabControl tabControl;

	@Override
	public WebGuiAction processControlUrl(String url) {
		WebGuiAction action = new WebGuiAction();
		if (url == null) {
			setScreen(PeigCommand.MAIN);
			action.setActionType(WebGuiActionType.REFRESH);
			return action;
		}

		if (url.equals(PEIG_DIRECTIVE) || url.equals(PEIG_DIRECTIVE+"/")) {
			action.setActionType(WebGuiActionType.PASS);
			return action;
		}
		if(isDisabledUi()) {
			action.setActionType(WebGuiActionType.NTD);
			return action;
		}

		int index = url.indexOf("openurl=");
		if ( index > -1 ) {
			index += "openurl=".length();
			search = "";
			String seturl = url.substring(index);
			if (seturl.equals("")) {
				action.setActionType(WebGuiActionType.REFRESH);
			} else if (seturl.indexOf(".") > -1 || seturl.indexOf(":") > -1 || seturl.indexOf("http:") > -1 || seturl.indexOf("https:") > -1) {

				if(!seturl.startsWith("http")) {
					seturl = "https://"+seturl;
				}
				action.setUrl(seturl);
				action.setActionType(WebGuiActionType.OPEN);
				lastScreen = PeigCommand.BROWSER;

				displayLoading();
				loadPage(seturl);


			} else {
				String tmpUrl = "https://www.google.com/search?q=" + URLEncoder.encode(seturl);
				cleanContent();
				action.setUrl(tmpUrl);
				action.setActionType(WebGuiActionType.OPEN);
			}
			return action;
		}

		// The URL is always parsed, but params stay empty unless the URL holds a directive prefix
		// and a "?". For any other URL, all the parameter branches below are skipped.
		UrlEntity urlEntity = UrlEntity.parseNew (url);

		HashMap<String,String> params = new HashMap<String,String>();
		if (url != null && (url.indexOf(getPeigDirective()) > -1||url.indexOf(getPeigDirective2()) > -1) && url.indexOf("?") > -1) {
			params = urlEntity.getParams();
		}

		if (params.get("command") != null) {
			// A command resets the search position. Any command other than SCAN issued while
			// scanning first calls stopScan, which returns to MYPEIG or MAIN depending on
			// lastScreen.
			searchPosition = 0;
			String cmdStr = params.get("command");
			PeigCommand command = PeigCommand.create(cmdStr);
			if(command != PeigCommand.SCAN && this.screenType == PeigCommand.SCAN)
				stopScan();
			if (command == PeigCommand.SCAN) {
				startScan();
				action.setActionType(WebGuiActionType.REFRESH);
			} else if (command == PeigCommand.STOP_SCAN) {
				action.setActionType(WebGuiActionType.REFRESH);
			} else if (command == PeigCommand.BROWSER_BOOKMARK) {
				browserBookmark();
				action.setActionType(WebGuiActionType.NTD);
			} else if (command == PeigCommand.ADD_BROWSER_TAB) {
				addTab();
				setScreen(PeigCommand.MAIN);
				action.setActionType(WebGuiActionType.REFRESH);
			} else if (command == PeigCommand.CLOSE_BROWSER) {
				if(this.screenType == PeigCommand.BROWSER) {
					stopBrowserActions();
					setScreen(PeigCommand.MAIN);
				}
				action.setActionType(WebGuiActionType.REFRESH);
			} else if (command == PeigCommand.ACTIVATE_BROWSER_TAB) {
				// The tab switch is ignored while a dialog screen (AUTH) is up, so the dialog
				// keeps the screen.
				if(this.screenType == PeigCommand.AUTH) {
					action.setActionType(WebGuiActionType.NTD);
					return action;
				}
				if (this.screenType == PeigCommand.BROWSER)
					stopBrowserActions();
				// Any exception raised while reading the index or selecting the tab is swallowed,
				// and the page is refreshed anyway.
				try {
					String value = params.get(PeigCommand.VALUE.name());
					selectTab(value);
				} catch (Exception e) {
				}
				action.setActionType(WebGuiActionType.REFRESH);
			}  else if (command == PeigCommand.CLOSE_BROWSER_TAB) {
				if (this.screenType == PeigCommand.BROWSER)
					stopBrowserActions();
				try {
					String value = params.get(PeigCommand.VALUE.name());
					closeTab(value);
				} catch (Exception e) {
				}
				action.setActionType(WebGuiActionType.REFRESH);
			}  else if (command == PeigCommand.REMOVE_STAR) {
				try {
					String value = params.get(PeigCommand.VALUE.name());
					getPeigPersistence().removeBookmark(value);
				} catch (Exception e) {
				}
				action.setActionType(WebGuiActionType.REFRESH);
			}  else if (command == PeigCommand.SHOW_BROWSER) {
				setScreen(PeigCommand.BROWSER);
				action.setActionType(WebGuiActionType.REFRESH);
			} else if (command == PeigCommand.BROWSER_BACK) {
				browserBack();
				if (getTabControl().getCurrent() != null) {
					getTabControl().getCurrent().setNewRequest(false);
				}
				action.setActionType(WebGuiActionType.REFRESH);
			} else if (command == PeigCommand.BROWSER_FORWARD) {
				browserForward();
				if (getTabControl().getCurrent() != null) {
					getTabControl().getCurrent().setNewRequest(false);
				}
				action.setActionType(WebGuiActionType.REFRESH);
			} else if (command == PeigCommand.BROWSER_RELOAD) {
				// A reload reaches the browser only from browser-like or error screens. On any
				// other screen the command just refreshes.
				if (this.screenType == PeigCommand.BROWSER || this.screenType == PeigCommand.PAGE_ERROR || this.screenType == PeigCommand.PAGE_NETWORK_ERROR || this.screenType == PeigCommand.SHOW_KEY)
					browserReload();
				action.setActionType(WebGuiActionType.REFRESH);
			} else if (command == PeigCommand.MAIN_RELOAD) {
				// forceRefresh makes the next renderScreen re-read server commands with the flag
				// set to false before drawing.
				forceRefresh = true;
				if (selectedProvider != null) {
					cleanContent();
					loadPage(selectedProvider.getUrl());
				}
				action.setActionType(WebGuiActionType.REFRESH);
			} else if (command == PeigCommand.FORCE_REFRESH) {
				if (selectedProvider != null) {
					// The sync is deferred to invokeLater and waits 100 ms first, so the REFRESH
					// action is returned before syncAllAims runs.
					invokeLater(new Runnable(){
						@Override
						public void run() {
							try {
								Thread.sleep(100);
							} catch (InterruptedException ex1) {
							}
							syncAllAims();
						}});
				}
				action.setActionType(WebGuiActionType.REFRESH);
			} else if (command == PeigCommand.REMOVE_DOWNLOAD) {
				// The removed download is flagged as cancelled before the persistence file is
				// saved. Any exception on the way is swallowed and the page still refreshes.
				try {
					String value = params.get(PeigCommand.VALUE.name());
					DownloadHistory d = getPeigPersistence().removeDownload(value);
					d.setCancel(true);
					getPeigPersistence().save();
				} catch (Exception e) {
				}
				action.setActionType(WebGuiActionType.REFRESH);
			} else if (command == PeigCommand.CANCEL_DOWNLOAD) {
				try {
					String value = params.get(PeigCommand.VALUE.name());
					DownloadHistory d = getPeigPersistence().findDownload(value);
					if(d != null) {
						d.setCancel(true);
						getPeigPersistence().save();
					}
				} catch (Exception e) {
				}
				action.setActionType(WebGuiActionType.REFRESH);
			} else if (command == PeigCommand.SHOW_KEY) {
				setScreen(PeigCommand.SHOW_KEY);
				action.setActionType(WebGuiActionType.REFRESH);
				return action;
			} else if (command == PeigCommand.CHANGE_PF) {
				// The work runs later through invokeLater, and NTD is returned at once. The
				// runnable sets its own screen and refreshes when it finishes.
				invokeLater(new Runnable() {
					@Override
					public void run() {
						getLoginProcessor().changeLf();
						setScreen(PeigCommand.MAIN);
						refreshResources();
					}
				});
				action.setActionType(WebGuiActionType.NTD);
				return action;
			} else if (command == PeigCommand.RECOVER_PEIG) {
				invokeLater(new Runnable() {
					@Override
					public void run() {
						// After a successful recovery, terms are reset to 0 and the screen goes to
						// WELCOME. renderScreen then turns WELCOME into TERMS, so the terms are
						// shown again first.
						if (getLoginProcessor().recoveryPeig()) {
							getPrefs().setTerms(0);
							setScreen(PeigCommand.WELCOME);
							refreshResources();
						} else {
							setScreen(PeigCommand.SETTINGS);
							refreshResources();
						}
					}
				});
				action.setActionType(WebGuiActionType.NTD);
				return action;
			} else if (command == PeigCommand.RECOVER_PF) {
				invokeLater(new Runnable() {
					@Override
					public void run() {
						clearContentCache();
						getLoginProcessor().recoverPersonalFactor();
					}
				});
				action.setActionType(WebGuiActionType.NTD);
				return action;
			} else if (command == PeigCommand.WORKSPACE) {
				// The current tab loses its own screen type, so selecting it later goes by its
				// URL. Until setup reaches 2, a workspace request opens SETTINGS instead.
				if(getTabControl().getCurrent() != null) {
					getTabControl().getCurrent().setScreenType(null);
				}
				action.setActionType(WebGuiActionType.REFRESH);
				if(getPrefs().getSetup() < 2) {
					command = PeigCommand.SETTINGS;
				}
				setScreen(command);
			} else if (command == PeigCommand.CONNECT_REPLICA) {
				action.setActionType(WebGuiActionType.REFRESH);
				setScreen(command);
			} else if (command == PeigCommand.CHANGE_WORKSPACE) {
				// All tabs, cookies and cache are cleared and commands are reloaded before the
				// background lookup. The lookup finds the known provider whose spid equals the
				// value and fetches its URL. A non-empty response selects that provider and shows
				// MAIN; no match or an empty response shows PAGE_ERROR.
				String value = params.get(PeigCommand.VALUE.name());
				getTabControl().closeAllTabs();
				clearContentCookies();
				clearContentCache();
				readServerCommands(true);
				invokeLater(new Runnable() {
					@Override
					public void run() {
						ServerCommand tmpProv = null;
						for (ServerCommand x : WebGuiPrototype.this.controls.getKnownProviders()) {
							if (x.getSpid().equals(value)) {
								tmpProv = x;
								break;
							}
						}
						String tmp = null;
						if (tmpProv != null) {
							tmp = getHttp("" + tmpProv.getUrl());
						}
						if (tmp != null && !"".equals(tmp)) {
							WebGuiPrototype.this.setSelectedProvider(tmpProv);

							if (WebGuiPrototype.this.checkProofing()) {
								setScreen(PeigCommand.MAIN);
								refreshResources();
							} else {
								setScreen(PeigCommand.MAIN);
								refreshResources();
							}
						} else {
							setScreen(PeigCommand.PAGE_ERROR);
							refreshResources();
						}
					}
				});
			} else if (command == PeigCommand.DELETE_WORKSPACE) {
				// Runs on invokeLater. It shows WORKING, clears cookies and cache, and asks the
				// login processor to delete the service provider. A null return is reported like
				// PEIG_RC_ERR in a blocking error dialog. Commands are reloaded either way, and
				// SETTINGS is shown after a further 1 second delay.
				String value = params.get(PeigCommand.VALUE.name());
				invokeLater(new Runnable() {
					@Override
					public void run() {
						setScreen(PeigCommand.WORKING);
						refreshResources();
						clearContentCookies();
						clearContentCache();
						PeigReturnCode ret = getLoginProcessor().deleteSP(value);
						if(ret != PeigReturnCode.PEIG_RC_OK) {
							if(ret == null) {
								ret = PeigReturnCode.PEIG_RC_ERR;
							}
							errorBlockingDialog("Cannot leave the workspace due to error: " + ret.toString());
						}
						readServerCommands(true);
						invokeLater(new Runnable(){
							@Override
							public void run() {
								try {
									Thread.sleep(1000);
								} catch (InterruptedException ex1) {}

								setScreen(PeigCommand.SETTINGS);
								refreshResources();
							}});

					}
				});
				action.setActionType(WebGuiActionType.NTD);
				return action;
			} else if (command == PeigCommand.CLOSE_PEIG) {
				closePeig();
			} else if (command == PeigCommand.SET_LANGUAGE) {
				String value = params.get(PeigCommand.VALUE.name());
				setLanguage(value);
				action.setActionType(WebGuiActionType.REFRESH);
			} else if (command == PeigCommand.PROOF_DEV) {
				// Debug builds only: toggles setup between complete and reset. A setup of 0 or 1
				// becomes 2, and a setup of 2 or more becomes 0.
				if(isDebug()) {
					if (getPrefs().getSetup() < 2) {
						getPrefs().setSetup(2);
					} else {
						getPrefs().setSetup(0);
					}
					action.setActionType(WebGuiActionType.REFRESH);
				} else {
					action.setActionType(WebGuiActionType.NTD);
				}
			} else {
				// Any other command is taken directly as the screen to show.
				action.setActionType(WebGuiActionType.REFRESH);
				setScreen(command);
			}

			return action;
		}

		// The pin, selection and button answers stop sound and vibration first. Integer.parseInt
		// throws on a non-numeric value, and nothing in this method catches it.
		if (params.get("pin") != null) {

			cancelSoundPlay();
			cancelVibration();
			action.setActionType(WebGuiActionType.NTD);
			int result = Integer.parseInt(params.get("pin"));
			guiHtml.setPin(result);
			return action;
		}


		if (params.get("selection") != null) {
			cancelSoundPlay();
			cancelVibration();
			action.setActionType(WebGuiActionType.NTD);
			int result = Integer.parseInt(params.get("selection"));
			guiHtml.processSelection(result);
			return action;
		}


		if (params.get("button") != null) {

			cancelSoundPlay();
			cancelVibration();
			action.setActionType(WebGuiActionType.NTD);
			int result = Integer.parseInt(params.get("button"));
			// The answer is stored before processButton runs, so the button handler can read it.
			guiHtml.setAnswer(result);
			guiHtml.processButton(result);
			return action;
		}

		if (params.get("textresult") != null) {

			cancelSoundPlay();
			cancelVibration();
			action.setActionType(WebGuiActionType.NTD);
			String textResult = params.get("textresult");
			// Free text is URL-decoded, stored as the string answer and then processed as button
			// 1.
			guiHtml.setAnswerStr(URLDecoder.decode(textResult));
			guiHtml.processButton(1);
			refreshResources();
			return action;
		}

		if (params.get("search") != null) {
			// An empty search returns to the browser if the current tabs hold a last URL, or to
			// MAIN when the last screen was MAIN. Text containing a dot is opened as a URL with
			// its spaces removed. Other text is first looked up by findUrl and, failing that,
			// becomes a web search. For example, "my site" opens a bookmark described as "My Site"
			// in the current workspace.
			search = params.get("search");
			if ("".equals(search)) {
				search = "";
				String lastUrl = getLastUrl();
				if(lastUrl != null) {
					screenType = PeigCommand.BROWSER;
					setDisplayMode(DisplayMode.BROWSER);
					getTabControl().getCurrent().setScreenType(screenType);
				} else {
					if (lastScreen == PeigCommand.MAIN) {
						screenType = PeigCommand.MAIN;

						setDisplayMode(DisplayMode.DEFAULT);

					}
				}
				action.setActionType(WebGuiActionType.REFRESH);
			} else if (search.indexOf(".")>-1) {

				action.setActionType(WebGuiActionType.OPEN);
				search = StringUtils.replace(search, " ", "");
				if(!search.startsWith("http")) {
					search = "https://"+search;
				}
				lastScreen = PeigCommand.BROWSER;
				
				action.setUrl(search);
				search = "";
			} else {
				String tmp = findUrl(search);
				if(tmp != null) {
					lastScreen = PeigCommand.BROWSER;
					action.setActionType(WebGuiActionType.OPEN);
					action.setUrl(tmp);
					search = "";
				} else {

					action.setActionType(WebGuiActionType.OPEN);

					String tmpUrl = "https://www.google.com/search?q=" + URLEncoder.encode(search);
					action.setUrl(tmpUrl);
					search = "";
				}
			}
			return action;
		}

		if(params.get("websearch") != null) {
			// A non-numeric position resets the position to 0. An empty query at position 0 with a
			// current tab URL goes back to the browser. Other platforms than iOS remember the
			// screen and show MAIN, while iOS falls through to PASS.
			String pos = params.get("position");
			search = params.get("websearch");
			if(pos != null) {
				try {
					this.searchPosition  = Integer.parseInt(pos);

				} catch (Exception ex) {
					this.searchPosition  = 0;
				}
			}
			if(this.searchPosition  == 0 && search.length() == 0 && this.tabControl.getCurrent() != null && this.tabControl.getCurrent().getUrl() != null) {
				lastScreen = PeigCommand.MAIN;
				setScreen(PeigCommand.BROWSER);
				this.tabControl.getCurrent().setScreenType(PeigCommand.BROWSER);
				action.setActionType(WebGuiActionType.REFRESH);
				return action;
			}

			if(getPlatform() != PeigType.PT_IOS) {
				lastScreen = this.screenType;
				action.setActionType(WebGuiActionType.REFRESH);
				setScreen(PeigCommand.MAIN);
				return action;
			}
			action.setActionType(WebGuiActionType.PASS);
		} else {

			// A custom scheme URL is unwrapped to everything after the last "?INNER_URI=" marker
			// (11 is the marker's length), returned as a DRALENIA action, and the screen switches
			// to AUTH.
			if (url.indexOf("dralenia://") > -1){
				if(url.indexOf("?INNER_URI=")>-1) {
					url = url.substring(url.lastIndexOf("?INNER_URI=")+11);
				}
				action.setActionType(WebGuiActionType.DRALENIA);
				
				action.setUrl(url);
				setScreen(PeigCommand.AUTH);
				setDisplayMode(DisplayMode.AUTH);
				return action;
			} else if (url.indexOf("https://load") > -1 || url.indexOf("http://load") > -1) {
				this.search = "";
				String newUrl = StringUtils.replace(url, "https://load/?", "");
				newUrl = StringUtils.replace(newUrl, "http://load/?", "");
				newUrl = StringUtils.replace(newUrl, "load/?", "");
				if(isLocal() && newUrl.indexOf("dralenia-") > -1) {
					newUrl = "http://"+newUrl;
				} else {
					if (newUrl.indexOf("http") == -1) {
						newUrl = "https://" + newUrl;
					}
				}
				cleanContent();
				action.setUrl(newUrl);
				action.setActionType(WebGuiActionType.OPEN);
				return action;
			} else {

				// For xopen, the xurl parameter becomes the extra URL. Both parameters are removed
				// from the entity, and what remains becomes the main URL of the XOPEN action.
				if(urlEntity.containsParam("xopen")) {
					action.setActionType(WebGuiActionType.XOPEN);
					
					action.setXUrl(urlEntity.getParams().get("xurl"));
					urlEntity.removeParam("xopen");
					urlEntity.removeParam("xurl");
					action.setUrl(urlEntity.stringValue());
					return action;
				}

			}
		}

		action.setUrl(url);
		action.setActionType(WebGuiActionType.PASS);
		return action;
	}


	/**
	 * Empty hook called by the CLOSE_PEIG command; subclasses decide what closing means.
	 */
	protected void closePeig() {
	}

	public void onPageFinished() {
		// Moves a finished load out of the MYPEIG or WORKING placeholder into BROWSER. It relies
		// on lastProcessContentUrl having been set by processContentUrl for the page that just
		// finished.
		Log.d(TAG, ".onPageFinished, screenType=" + screenType+", lastScreenType="+lastScreen+", lastProcessContentUrl="+lastProcessContentUrl);

		if ((screenType == PeigCommand.MYPEIG || screenType == PeigCommand.WORKING) && (lastProcessContentUrl.endsWith("/peigsPage")||lastProcessContentUrl.endsWith("/backupPage"))) {
			setScreen(PeigCommand.BROWSER);
		} else if (screenType == PeigCommand.WORKING) {
			setScreen(PeigCommand.BROWSER);
			setDisplayMode(DisplayMode.BROWSER);
		} else if (screenType == PeigCommand.BROWSER) {
			setScreen(PeigCommand.BROWSER);
			setDisplayMode(DisplayMode.BROWSER);
		}
	}

	@Override
	public boolean processReturnUrl(final String returnUrl) {
		if(returnUrl == null) {
			setScreen(PeigCommand.MAIN);
			refreshResources();
			return true;
		}

		if(returnUrl.indexOf("specialCommand=DISABLE_BC")>-1) {
			bcDisabled = true;
		} else if(returnUrl.indexOf("specialCommand=ENABLE_BC")>-1) {
			bcDisabled = false;
		}


		if (BrowserFinalAction.isNone(returnUrl)) {
			if (getScreenType() == PeigCommand.SCAN) {
				return true;
			}
		}
		if (BrowserFinalAction.isReset(returnUrl)) {
			clearContentCookies();
			setScreen(PeigCommand.BROWSER);
			refreshResources();
			invokeLater(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException ex) {}

					setScreen(PeigCommand.BROWSER);
					loadPage(returnUrl);
					refreshResources();
				}
			});
			return true;
		}
		return false;
	}

	/**
	 * Last URL seen by processContentUrl, read by onPageFinished to decide when the browser screen
	 * takes over.
	 */
	private String lastProcessContentUrl;

	@Override
	public WebGuiAction processContentUrl(String url) {
		Log.d(TAG, "processContentUrl: " + url);

		this.lastProcessContentUrl = url;
		WebGuiAction action = new WebGuiAction();
		UrlEntity urlEntity = UrlEntity.parse(url);
		HashMap<String,String> params = new HashMap<String,String>();
		if (url != null && (url.indexOf(getPeigDirective()) > -1||url.indexOf(getPeigDirective2()) > -1) && url.indexOf("?") > -1) {
			params = urlEntity.getParams();
		}

		if(url != null && url.indexOf("finalAction") > -1) {
			boolean authorized = false;
			// The spid is matched as a substring anywhere in the URL, so it may appear in the path
			// or in the query.
			if (selectedProvider != null && url.indexOf(selectedProvider.getSpid()) > -1) {
				authorized = true;
			}
			if (!authorized) {
				for (ServerCommand x: controls.getServerCommands()) {
					if (url.indexOf(x.getSpid()) > -1) {
						authorized = true;
						break;
					}
				}
			}
			if(authorized) {
				if (BrowserFinalAction.isDeleted(url)) {

					processDelete();

					action.setActionType(WebGuiActionType.REFRESH);
					return action;
				} else if (BrowserFinalAction.isSync(url)) {
					syncAllAims();
					action.setUrl(url);
					action.setActionType(WebGuiActionType.PASS);
					return action;
				} else if (BrowserFinalAction.isMain(url)) {
					readServerCommands(true);
					setScreen(PeigCommand.MAIN);
					action.setActionType(WebGuiActionType.REFRESH);
					syncAllAims();
					return action;
				}

			}


		}

		if (params.get("command") != null) {
			String cmdStr = params.get("command");
			PeigCommand command = PeigCommand.create(cmdStr);
			if (command == PeigCommand.SCAN) {

				startScan();
				refreshResources();
				action.setActionType(WebGuiActionType.EMPTY);
				return action;
			} else if (command == PeigCommand.MAIN) {

				// Going home stops browser work and clears the current tab before MAIN is shown.
				stopBrowserActions();

				if(getTabControl().getCurrent() != null) {
					getTabControl().getCurrent().clear();
				}
				setScreen(PeigCommand.MAIN);
				action.setActionType(WebGuiActionType.NTD);
				refreshResources();
				return action;
			} else if (command == PeigCommand.CONNECT_REPLICA) {
				stopBrowserActions();
				setScreen(PeigCommand.CONNECT_REPLICA);
				action.setActionType(WebGuiActionType.NTD);
				// The replica screen is set once now and again after 1 second with the default
				// display mode, so it stays in place after the page that sent the command
				// finishes.
				invokeLater(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException ex) {}

						setDisplayMode(DisplayMode.DEFAULT);
						setScreen(PeigCommand.CONNECT_REPLICA);
						refreshResources();
					}
				});
				return action;
			}
		} else if (params.get("openurl") != null) {
			search = "";
			String seturl = params.get("openurl");
			if (seturl.equals("")) {
				setScreen(PeigCommand.MAIN);
				action.setActionType(WebGuiActionType.REFRESH);
			} else if (seturl.indexOf(".") > -1 || seturl.indexOf(":") > -1 || seturl.indexOf("http:") > -1 ) {
				if(!seturl.startsWith("https://") && !seturl.startsWith("http://")) {
					seturl = "https://"+seturl;
				}
				action.setUrl(seturl);
				action.setActionType(WebGuiActionType.OPEN);
				lastScreen = PeigCommand.BROWSER;

			} else {
				String tmpUrl = "https://www.google.com/search?q=" + URLEncoder.encode(seturl);
				action.setUrl(tmpUrl);
				action.setActionType(WebGuiActionType.OPEN);
			}
			return action;
		} else if (params.get("search") != null) {
			// Unlike the control path, there is no bookmark lookup and no removal of spaces here.
			// Text containing a dot or a scheme is opened as it is.
			search = params.get("search");
			if ("".equals(search)) {
				search = "";
				setScreen(PeigCommand.MAIN);
				action.setActionType(WebGuiActionType.REFRESH);
			} else if (search.indexOf(".")>-1 || search.indexOf("https://")>-1 || search.indexOf("http://")>-1) {
				action.setActionType(WebGuiActionType.OPEN);
				lastScreen = PeigCommand.BROWSER;
				action.setUrl(search);
				search = "";
			} else {
				action.setActionType(WebGuiActionType.OPEN);
				String tmpUrl = "https://www.google.com/search?q=" + URLEncoder.encode(search);
				action.setUrl(tmpUrl);
				search = "";
			}
			return action;
		} else {
			if (url.indexOf("dralenia://") > -1) {
				if (url.indexOf("?INNER_URI=") > -1) {
					url = url.substring(url.lastIndexOf("?INNER_URI=") + 11);
				}
				action.setActionType(WebGuiActionType.DRALENIA);
				action.setUrl(url);

				return action;
			} else {
				// Until setup reaches 2, a main final action returns home even without the spid
				// check above.
				if(getPrefs().getSetup() < 2) {

					if (BrowserFinalAction.isMain(url)) {
						stopBrowserActions();

						if(getTabControl().getCurrent() != null) {
							getTabControl().getCurrent().clear();
						}

						setScreen(PeigCommand.MAIN);
						action.setActionType(WebGuiActionType.NTD);
						refreshResources();
						return action;
					}
				}

				// Completes a pre-auth round trip. The method is marked level 2 and given a
				// session expiry of now plus its session time; for example, a time of 600000 at
				// now T gives T+600000. The pre-auth state is then cleared and the original URL is
				// loaded.
				if(isAfterPreAuth(url)) {
					Log.d(TAG, "After auth match: "+url);
					Log.d(TAG, "After auth  target: "+this.preauthMethod.getUrlCheck());
					action.setActionType(WebGuiActionType.NTD);
					this.preauthMethod.setLevel(2);
					this.preauthMethod.setSessionExpiration(System.currentTimeMillis()+this.preauthMethod.getSessionTime());
					this.preauthTimer = -1;
					this.preauthMethod  = null;
					loadPage(preauthReturnUrl);
					this.preauthReturnUrl = null;
					return action;
				}
				// Starts a pre-auth round trip. The method is marked level 1, the 10 second timer
				// starts, the original URL is remembered and the content is sent to the method's
				// redirect URL.
				if (getPreAauth(url) != null) {
					Log.d(TAG, "Preauth url: "+url);
					ServerMethod method = getPreAauth(url);
					action.setActionType(WebGuiActionType.OPEN);
					this.preauthReturnUrl = url;
					this.preauthMethod = method;

					this.preauthMethod.setLevel(1);
					this.preauthTimer = System.currentTimeMillis();

					Log.d(TAG, "Preauth redirect: "+method.getUrlRedirect());

					action.setUrl(method.getUrlRedirect());
					return action;
				}

				// For a browser-extension URL, NTD is returned only when loadPageExternal accepts
				// it. The base version returns false, so such URLs fall through to PASS.
				if (getBrowserExt(url) != null) {
					Log.d(TAG, "Browserext url: "+url);
					if(loadPageExternal(url)) {
						action.setActionType(WebGuiActionType.NTD);
						return action;
					}
				} else {
					// Load URLs are unwrapped the same way as in processControlUrl, but the page
					// is loaded here at once and the returned action is EMPTY.
					if (url.indexOf("https://load") > -1 || url.indexOf("http://load") > -1) {
						this.search = "";
						action.setActionType(WebGuiActionType.EMPTY);
						String newUrl = StringUtils.replace(url, "https://load/?", "");
						newUrl = StringUtils.replace(newUrl, "http://load/?", "");
						newUrl = StringUtils.replace(newUrl, "load/?", "");
						if (!newUrl.startsWith("https://") && !newUrl.startsWith("http://")) {
							newUrl = "https://" + newUrl;
						}
						cleanContent();
						action.setUrl(newUrl);
						loadPage(newUrl);
						return action;
					}
				}

			}

		}

		action.setUrl(url);
		action.setActionType(WebGuiActionType.PASS);
		return action;
	}

	@Override
	public boolean canUpload(String url) {
		try{
			if (url == null) {
				return false;
			}
			if(controls.getServerCommands() != null) {
				for (ServerCommand cmd : controls.getServerCommands()) {
					if (!isBcAllowed(cmd))
						continue;
					for (ServerMethod method: cmd.getMethods().getList()) {
						if(checkRegex(method.getUrl(), url) && method.getType() == CommandType.UPLOAD) {
							return false;
						}
					}
				}
			}

		} catch(Exception ex) {
			Log.e(TAG, ex);
		}
		return true;
	}



	@Override
	public boolean canDownload(String url) {
		try{
			if(url == null) {
				return false;
			}
			if(controls.getServerCommands() != null) {
				for (ServerCommand cmd : controls.getServerCommands()) {
					if (!isBcAllowed(cmd))
						continue;
					for (ServerMethod method: cmd.getMethods().getList()) {
						if(checkRegex(method.getUrl(), url) && method.getType() == CommandType.DOWNLOAD) {
							return false;
						}
					}
				}
			}
		} catch(Exception ex) {
			Log.e(TAG, ex);
		}
		return true;
	}

	public String getPeigDirective() {
		return PEIG_DIRECTIVE;
	}

	public String getPeigDirective2() {
		return PEIG_DIRECTIVE_2;
	}
	
	public String getLastUrl() {
		return getTabControl().getLastUrl();
	}

	@Override
	public PeigReturnCode setHomeAimUrl(String string) {
		return null;
	}

	public boolean checkSiteCertificate (String url) {
		// Null or empty URLs pass. The first method of an allowed command whose regex matches and
		// whose type is VALIDATE or ENFORCE decides through checkCertificate. A copy of the
		// command list is iterated, and any exception is logged and treated as a pass.
		if(url == null || url.equals("")) {
			return true;
		}
		try {
			if(controls.getServerCommands() != null) {
				for (ServerCommand cmd : new ArrayList<>(controls.getServerCommands())) {
					if (!isBcAllowed(cmd))
						continue;
					if (cmd.getMethods() == null)
						continue;
					for (ServerMethod method: cmd.getMethods().getList()) {
						if(checkRegex(method.getUrl(),url)) {
							if(method.getType() == CommandType.VALIDATE || method.getType() == CommandType.ENFORCE) {
								return checkCertificate(url, cmd);
							}
						}
					}
				}
			}
		} catch(Exception ex) {
			Log.e(TAG, ex);
			return true;
		}
		return true;
	}

	public List<ServerCommand> getProviders() {
		return controls.getIcons();
	}

	public PeigCommand getLastScreen() {
		return lastScreen;
	}

	public void setLastScreen(PeigCommand lastScreen) {
		this.lastScreen = lastScreen;
	}

	public PeigCommand getScreenType() {
		return this.screenType;
	}

	@Override
	public void setScreen(PeigCommand screenName) {
		if (screenName == null) {
			return;
		}

		Log.d(TAG, "SetScreenType: " + screenName.name());

		cancelSoundPlay();
		cancelVibration();

		if (screenName == PeigCommand.SETTINGS && this.screenType == PeigCommand.SETTINGS || screenName == PeigCommand.DOWNLOADS && this.screenType == PeigCommand.DOWNLOADS) {

			this.screenType = PeigCommand.MAIN;
			if (getTabControl().getCurrent() != null) {
				getTabControl().getCurrent().setScreenType(PeigCommand.MAIN);
			}
			cleanup();
			return;
		} else if (screenName == PeigCommand.MAIN) {
			stopBrowserActions();
			cancelBringFront();

			setDisplayMode(DisplayMode.DEFAULT);

			this.screenType = PeigCommand.MAIN;
			if (getTabControl().getCurrent() != null) {
				getTabControl().getCurrent().setScreenType(PeigCommand.MAIN);
			}
			return;
		}


		if (this.screenType == PeigCommand.BROWSER && (screenName == PeigCommand.SETTINGS || screenName == PeigCommand.CHANGE_WORKSPACE || screenName == PeigCommand.BACKUP || screenName == PeigCommand.ERROR || screenName == PeigCommand.CONNECT_REPLICA || screenName == PeigCommand.DELETE_WORKSPACE)) {
			stopBrowserActions();
		}

		this.screenType = screenName;

		if (screenName == PeigCommand.SETTINGS || screenName ==  PeigCommand.DOWNLOADS || screenName ==  PeigCommand.TABS_MOBILE) {
			// A tab already showing this screen is selected. Otherwise a new tab is added when the
			// current tab holds a page, and the current empty tab is reused when it does not.
			Tab tab = this.tabControl.findByScrenType(screenName);
			if(tab == null) {
				if (this.tabControl.getCurrent() != null && this.tabControl.getCurrent().getUrl() != null) {
					tab = addTab();
				} else {
					tab = this.tabControl.getCurrent();
				}
			} else {
				this.tabControl.selectTab(tab.getIndex());
			}
			setDisplayMode(DisplayMode.DEFAULT);

			cleanup();
			if (tab != null) {
				tab.setScreenType(screenName);
			}
		} else if (screenName == PeigCommand.AUTH) {
		} else if (screenName == PeigCommand.WORKING) {

			setDisplayMode(DisplayMode.DEFAULT);

		} else if( screenName == PeigCommand.BROWSER) {

			setDisplayMode(DisplayMode.BROWSER);

		} else if( screenName == PeigCommand.SHOW_KEY) {
			if(selectedProvider != null) {

				// The key page URL comes from replacing one path segment of the selected
				// provider's URL. With no provider selected, the screen stays MAIN.
				String x = StringUtils.replace(selectedProvider.getUrl(), "dralenia-onboard","dralenia-binder/generateKeyPage");
				loadPage(x);
				this.screenType = PeigCommand.SHOW_KEY;
			} else {
				this.screenType = PeigCommand.MAIN;
			}
		} else if( screenName == PeigCommand.MYPEIG) {

			setDisplayMode(DisplayMode.BROWSER);

			// MYPEIG returns to MAIN and BACKUP returns to MYPEIG, which builds a back chain of
			// BACKUP, then MYPEIG, then MAIN.
			lastScreen = PeigCommand.MAIN;
			loadMyPeig("/peigsPage");
		} else if (screenName == PeigCommand.BACKUP) {
			setDisplayMode(DisplayMode.BROWSER);

			lastScreen = PeigCommand.MYPEIG;
			loadMyPeig("/backupPage");
		}
		if (screenName != PeigCommand.AUTH) {
			cancelBringFront();
		}


		search = "";
		if(screenName == PeigCommand.SETTINGS || screenName == PeigCommand.WELCOME) {
			cleanContent();
		}
	}

	protected void cleanContent() {

		String scr = "document.documentElement.innerHTML ='<html><body style=\"background-color:#1B1F26; margin: 0; padding: 0; width: 100vw; height: 100vh;\"></body></html>';";

		executeScript(scr);
	}

	@Override
	public PeigRes getPeigRes() {
		return peigRes;
	}

	@Override
	public void setPeigRes(PeigRes peigRes) {
		this.peigRes = peigRes;
	}

	public String getLanguage() {
		// Falls back to "en" when there are no preferences.
		if(getPrefs() != null) {
			return getPrefs().getLanguage();
		} else {
			return "en";
		}


	}

	public void setLanguage(String lang) {
		if(getPrefs() != null) {
			getPrefs().setLanguage(lang);
		}

		this.peigRes.setLang(lang);
		refreshResources();
	}

	public String getLanguageStr() {
		// Only "cz" gives "CZ"; every other value, including null, gives "EN".
		Log.d(this.getLanguage());
		if(this.getLanguage() != null && !"en".equals(this.getLanguage())) {
			if("cz".equals(this.getLanguage())) {
				return "CZ";
			} else {
				return "EN";
			}
		} else {
			return "EN";
		}
	}

	public String getName() {
		// A null or empty stored name falls back to the localized "not named" text.
		if(getPrefs() != null) {
			String res = getPrefs().getAppName();
			if(res != null && !"".equals(res)) {
				return res;
			}else{
				return this.getPeigRes().get_peig_not_named();
			}
		} else {
			return this.getPeigRes().get_peig_not_named();
		}

	}

	public void setName(String name) {
		if(getPrefs() != null) {
			getPrefs().setAppName(name);
		}
	}

	public String getVisibilityStr(int level){
		// Any positive level counts as visible, and zero or a negative level counts as hidden.
		if(level > 0) {
			return this.getPeigRes().get_menu_visible();
		} else {
			return this.getPeigRes().get_menu_hidden();
		}
	}

	public boolean isOn() {
		return true;
	}

	@Deprecated
	public void setOn(boolean param) {
	}

	@Deprecated
	public boolean isSoundAlert() {
		return false;
	}

	@Deprecated
	public void setSoundAlertOn(boolean sound) {
	}

	public void addAuthCertificate(String site, String cert) {
		// A null site or certificate is ignored. The key is the parsed server address, so URLs on
		// the same server share one entry.
		if(site == null || cert == null) {
			return;
		}
		String tmp = StringUtils.parseServerAddress(site);
		this.authCerts.put(tmp, cert);
	}

	public void removeAuthCertificate(String site) {
		String tmp = StringUtils.parseServerAddress(site);
		this.authCerts.remove(tmp);
	}

	public boolean isAuthCertificate(String site) {
		// True only when a certificate was stored for the parsed address and the browser's current
		// certificate, Base64-encoded, equals it. With the base getBrowserCertificate returning
		// null, this is always false.
		if (site == null) {
			return false;
		}
		String tmp = StringUtils.parseServerAddress(site);
		String crt = this.authCerts.get(tmp);
		if (crt == null) {
			return false;
		}
		byte[] tmpCert = getBrowserCertificate(tmp);
		if (tmpCert == null) {
			return false;
		}
		String comparedCert = Base64.encode(tmpCert);
		return comparedCert.equals(crt);
	}
	
	@Override
	public void cleanup() {
		guiHtml.dialog = null;
		guiHtml.cleanButtons();
	}


	public void loadMyPeig(String subpage) {
		// The content is blanked at once, and the rest runs later. When a home host is known, its
		// code is fetched from the catalog and the home URL plus "/" plus subpage is loaded.
		// Without one, an error dialog is shown and the screen returns to MAIN.
		cleanContent();
		this.invokeLater(new Runnable() {
			@Override
			public void run() {
				WebGuiPrototype.this.evaluateHomeAim();
				if(WebGuiPrototype.this.lastHomeAim != null){
					String catUrl = getCatalogAddress() + "/findAliasByHost?host="+WebGuiPrototype.this.lastHomeAim;

					WebGuiPrototype.this.lastHomeAimCode = getHttp(catUrl);
					loadPage(WebGuiPrototype.this.lastHomeAimUrl+"/"+subpage);

				} else {
					errorBlockingDialog("The service is currently unavailable. Please try again later. If this keeps happening, please contact your admin.");
					setScreen(PeigCommand.MAIN);
					refreshResources();
				}
			}
		});
	}

	public void stopScan() {
		if(this.lastScreen == PeigCommand.MYPEIG){
			setScreen(PeigCommand.MYPEIG);
		} else {
			setScreen(PeigCommand.MAIN);
		}
		refreshResources();
	}


	@Override
	public void loadPage(String page){
		Log.d(TAG, "loadPage: " + page);

		if(page == null || page.length() == 0){

			setScreen(PeigCommand.MAIN);
			refreshResources();
		} else {
			if(getTabControl() != null && getTabControl().getCurrent() != null) {
				getTabControl().getCurrent().setNewRequest(true);
				getTabControl().getCurrent().addHistory(page, page, false);
				getTabControl().getCurrent().setScreenType(null);
			}

			setScreen(PeigCommand.BROWSER);

			setDisplayMode(DisplayMode.BROWSER);
			refreshResources();
		}
	}

	@Override
	public boolean loadPageExternal(String page) {
		return false;
	}

	public String getPageNetworkError() {
		return "";
	};

	public void displayLoading(){

	};

	@Override
	public abstract void refreshResources();

	public String getFontResource(String resource) {
		return "";
	}

	public String getCssResource(String resource) {
		return "";
	}



	@Override
	public synchronized String renderScreen() {
		Log.d(TAG, "Render screen, screenType=" + screenType+ " last screen="+lastScreen);
		// Server commands are re-read at most once per forceRefresh request.
		if (forceRefresh) {
			readServerCommands(false);
			forceRefresh = false;
		}

		StringBuilder sb = new StringBuilder();
		sb.append("<html>");
		sb.append("<head>");

		sb.append("<meta charset=\"UTF-8\" />");


		sb.append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\" />");
		sb.append(manageStyle());

		sb.append("</head>");

		String style = "";

		
		// The body id is built from the screen name in lower case; for example, SETTINGS gives an
		// id ending in "settings".
		sb.append("<body id='peig-"+screenType.name().toLowerCase()+"' " + style + ">");

		if(getPrefs().getSetup() < 2 && screenType == PeigCommand.MAIN){

		}

		if (screenType == PeigCommand.MAIN) {
			checkSystem();
		}

		if (getPrefs().getSetup() < 2 && screenType == PeigCommand.MAIN) {
			screenType = PeigCommand.WELCOME;

		}
		if (getPrefs().getTerms() == 0 && (screenType == PeigCommand.WELCOME || screenType == PeigCommand.MAIN)) {
			screenType = PeigCommand.TERMS;
		}
		// The proof URL is loaded once during welcome setup and then cleared, so later renders do
		// not load it again.
		if(screenType == PeigCommand.WELCOME && getPrefs().getSetup() < 2 && proofUrl != null) {
			this.invokeLater(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(500);
					} catch (InterruptedException ex) {
					}
					loadPage(proofUrl);
					proofUrl = null;
				}
			});
		}

		// Returns to the selected provider's page while proofing is pending; checkProofing limits
		// how many renders in a row do this.
		if(screenType == PeigCommand.MAIN && checkProofing()) {
			this.invokeLater(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(500);
					} catch (InterruptedException ex) {
					}
					loadPage(selectedProvider.getUrl());
				}
			});
		}

		if(screenType == PeigCommand.TERMS_VIEW) {
			this.invokeLater(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(500);
					} catch (InterruptedException ex) {
					}
					loadPage("https://peig.io/terms-of-use.html");
				}
			});
		}

		sb.append(guiHtml.htmlTopBar());

		if (screenType == PeigCommand.ERROR) {

			sb.append(guiHtml.updateDialog());

		} else if (screenType == PeigCommand.PAGE_ERROR) {
			sb.append("<div class='app-container'>");
			sb.append(guiHtml.htmlPageError());
			sb.append("</div>");
		}
		else if (screenType == PeigCommand.PAGE_NETWORK_ERROR) {
			sb.append("<div class='app-container'>");
			sb.append(guiHtml.htmlPageNetworkError());
			sb.append("</div>");
		} else if (screenType == PeigCommand.TERMS) {
			sb.append("<div class='app-container'>");
			sb.append(guiHtml.htmlTerms());
			sb.append("</div>");
		} else if (screenType == PeigCommand.WORKING) {

			if (guiHtml.getDialog() != null) {

				sb.append("<div class='app-body-XXX app-body--scrollableXXX'>");

				sb.append(guiHtml.updateDialog());

				sb.append("</div>");
			} else {
				sb.append(guiHtml.htmlWorking());
			}
		} else if (screenType == PeigCommand.AUTH) {

			if (guiHtml.getDialog() != null) {
				sb.append("<div class='app-body-XXX app-body--scrollableXXX'>");
				sb.append(guiHtml.updateDialog());
				sb.append("</div>");
			} else {
				sb.append(guiHtml.htmlWorking());
			}

		} else if (screenType == PeigCommand.WELCOME) {
			if (proofUrl != null) {
				if (getPrefs().getSetup() < 2) {
					sb.append(guiHtml.htmlWorking());
				} else {
					sb.append("<div class='app-container'>");
					sb.append(guiHtml.htmlMain());
					sb.append("</div>");
				}
			} else {
				sb.append(guiHtml.htmlWelcome());
			}
		} else if (screenType == PeigCommand.MAIN) {
			sb.append("<div class='app-container'>");
			sb.append(guiHtml.htmlMain());
			sb.append("</div>");
		} else if (screenType == PeigCommand.WORKSPACE) {

			sb.append(guiHtml.htmlWorkspace());
		} else if (screenType == PeigCommand.CONNECT_REPLICA) {
			sb.append(guiHtml.htmlConnectReplica());
		} else if (screenType == PeigCommand.SETTINGS) {

			sb.append(guiHtml.htmlSettings());
		} else if (screenType == PeigCommand.WORKSPACES) {

			sb.append(guiHtml.htmlWorkspaces());
		} else if (screenType == PeigCommand.DOWNLOADS) {
			sb.append("<div id='downloads' class='app-body app-body--scrollable'>");
			sb.append(guiHtml.htmlDownloads());
			sb.append("</div>");
		} else if (screenType == PeigCommand.SHOW_KEY) {

		} else if (screenType == PeigCommand.TABS_MOBILE) {
			sb.append("<div id='tabs' class='app-body app-body--scrollable'>");
			sb.append(guiHtml.htmlTabsMobile());
			sb.append("</div>");

		} else if (screenType == PeigCommand.SCAN || screenType == PeigCommand.BROWSER) {

		} else if (screenType == PeigCommand.MYPEIG) {
			sb.append(guiHtml.htmlWorking());
		} else if (screenType == PeigCommand.BACKUP) {
			sb.append(guiHtml.htmlWorking());
		} else if (screenType == PeigCommand.ANDROID_UPDATE) {

			sb.append(htmlAndroidUpdate());
		}
		sb.append(manageJs());
		sb.append("</body>");
		sb.append("</html>");

		final boolean FULL_LOG = false;
		if (FULL_LOG) Log.d(TAG, sb.toString());

		return sb.toString();
	}

	protected void checkSystem() {
	}

	protected String htmlAndroidUpdate() {
		return "";
	}


	public String manageStyle() {
		return "<link rel='stylesheet' href='style.css'>";
	}

	public String manageJs() {
		// The downloads screen also gets an inline call that starts its refresh script.
		StringBuilder sb = new StringBuilder();
		sb.append("<script src='peig.js' type='text/javascript'></script>");
		if (screenType == PeigCommand.DOWNLOADS) {
			sb.append("<script>downloadRefresh();</script>");
		}
		return sb.toString();
	}



	SimpleDateFormat df = new SimpleDateFormat("dd.M.yyyy, HH:mm");



	protected void addBookmark(String url, String title, String img) {
		
		if (this.selectedProvider == null) {
			return;
		}

		Bookmark x = new Bookmark();
		x.setUrl(url);
		x.setDescription(title);
		x.setImage(img);
		x.setWorkspace(this.selectedProvider.getSpid());
		getPeigPersistence().addBookmark(x);
	}

	@Override
	public void displayNonBlockingDialog(String message, String guiControl) {
		Log.d(TAG, "basicNonBlockingDialog " + message);
		if (guiControl != null) {
			return;
		}
		guiHtml.displayNonBlockingDialog(message, guiControl);
		refreshResources();
	}


	@Override
	public void displayBlockingHtmlDialog(String text) {
		Log.d(TAG, "displayBlockingHtmlDialog");
		this.lastScreen = this.screenType;
		this.screenType = PeigCommand.AUTH;
		setDisplayMode(DisplayMode.AUTH);
		guiHtml.displayBlockingHtmlDialog(text, null);
		this.screenType = this.lastScreen;
	}

	@Override
	public int successBlockingDialog(String errorText) {
		Log.d(TAG, "successDialog");

		// Any earlier dialog is dropped before the success dialog is built, and the method always
		// returns 0.
		guiHtml.dialog = null;
		this.lastScreen = this.screenType;
		this.screenType = PeigCommand.AUTH;
		setDisplayMode(DisplayMode.AUTH);
		guiHtml.successBlockingDialog(errorText);
		this.screenType = this.lastScreen;
		return 0;
	}

	@Override
	public int errorBlockingDialog(String errorText) {
		Log.d(TAG, "errorDialog");
		guiHtml.dialog = null;
		this.lastScreen = this.screenType;
		this.screenType = PeigCommand.AUTH;

		setDisplayMode(DisplayMode.AUTH);

		guiHtml.errorBlockingDialog(errorText);
		this.screenType = this.lastScreen;
		return 0;
	}


	@Override
	public int verifyHtmlDialog(String html) {
		Log.d(TAG, "confirmGenericDialog");
		this.lastScreen = this.screenType;
		this.screenType = PeigCommand.AUTH;

		setDisplayMode(DisplayMode.AUTH);

		initSoundPlay();
		initVibration();
		int answer = guiHtml.verifyHtmlDialog(html);
		this.screenType = this.lastScreen;
		cancelSoundPlay();
		cancelVibration();
		return answer;
	}

	@Override
	public int verifyDialog(String dialogText, String miniText) {

		Log.d(TAG, "verifyDialog " + dialogText + " " + miniText);
		int answer = guiHtml.verifyTitleDialog(dialogText, miniText, null, null);
		this.screenType = this.lastScreen;
		cancelSoundPlay();
		cancelVibration();
		return answer;
	}

	@Override
	public int verifyDialog(String dialogText, String dialogTitle, String iconData) {

		Log.d(TAG, "verifyDialog dialogText dialogTitle iconData");
		this.lastScreen = this.screenType;
		this.screenType = PeigCommand.AUTH;

		setDisplayMode(DisplayMode.AUTH);

		initSoundPlay();
		initVibration();
		int answer =  guiHtml.verifyIconDialog(dialogText, dialogTitle, iconData);
		this.screenType = this.lastScreen;
		cancelSoundPlay();
		cancelVibration();
		return answer;

	}

	@Override
	public int verifyIcon(String dialogText, byte[] iconData) {

		Log.d(TAG, "verifyIcon iconData");
		this.lastScreen = this.screenType;
		this.screenType = PeigCommand.AUTH;

		setDisplayMode(DisplayMode.AUTH);

		initSoundPlay();
		initVibration();
		int answer = guiHtml.verifyIconDialog(dialogText, null, iconData);
		refreshResources();
		this.screenType = this.lastScreen;
		cancelSoundPlay();
		cancelVibration();
		return answer;
	}

	@Override
	public int verifyDialog(String dialogText, String dialogTitle, String positiveButton, String negativeButton) {
		Log.d(TAG, "verifyDialog with custom buttons");
		this.lastScreen = this.screenType;
		this.screenType = PeigCommand.AUTH;
		initSoundPlay();
		initVibration();
		int answer = guiHtml.verifyTitleDialog(dialogText, dialogTitle, positiveButton, negativeButton);
		// When the saved screen was itself AUTH (a nested dialog), MAIN is restored instead, so
		// the screen does not stay on AUTH.
		if(this.lastScreen != PeigCommand.AUTH) {
			this.screenType = this.lastScreen;
		} else {
			this.screenType = PeigCommand.MAIN;
		}
		refreshResources();
		cancelSoundPlay();
		cancelVibration();
		return answer;
	}

	@Override
	public int displayIconConfirmationNonBlocking(String message, byte[] iconData) {
		Log.d(TAG, "displayIconConfirmationNonBlocking");
		this.lastScreen = this.screenType;
		this.screenType = PeigCommand.AUTH;

		setDisplayMode(DisplayMode.AUTH);

		guiHtml.displayIconNonBlocking(message, iconData);
		refreshResources();
		return 0;
	}

	@Override
	public void hideDialog() {
		Log.d(TAG, "hideDialog");
		cleanup();
	}

	@Override
	public void htmlWaitingReplicaDialog(String message, List<byte[]> story, PeigUserWorkflow workflow) {
		Log.d(TAG, "htmlWaitingReplicaDialog(String text)");

		this.screenType = PeigCommand.AUTH;

		guiHtml.cleanButtons();
		StringBuilder sb = new StringBuilder();
		sb.append(guiHtml.htmlWaitingReplicaDialog1(message, story, workflow));
		sb.append(guiHtml.htmlWaitingReplicaDialog2(message, story, workflow));
		guiHtml.setDialog(sb.toString());
		refreshResources();
	}

	@Override
	public List<byte[]> getReplicaStory(int x, int y, byte[][] icons) {
		Log.d(TAG, "getReplicaStory");
		this.screenType = PeigCommand.AUTH;

		setDisplayMode(DisplayMode.AUTH);

		proofUrl = null;
		if (getPrefs().getSetup() == 1) {
			getPrefs().setSetup(0);
		}
		this.lastScreen = PeigCommand.WELCOME;

		initSoundPlay();
		initVibration();

		List<byte[]> res = guiHtml.getReplicaStory(x, y, icons);
		cancelSoundPlay();
		cancelVibration();
		this.screenType = this.lastScreen;
		return res;
	}

	@Override
	public byte[] getPictureBoardStory(PictureBoardModel pictureBoardModel, String title, String message, String hint, boolean selector) {
		Log.d(TAG, "getPictureBoardStory");
		this.lastScreen = this.screenType;
		this.screenType = PeigCommand.AUTH;
		guiHtml.cleanButtons();

		setDisplayMode(DisplayMode.AUTH);

		if (selector) {
			PeigCorePublic core = null;
			if (getWorkflow() != null) {
				core = new PeigCorePublic(getLoginProcessor().getPeigSender(), getPeigCoreEnv());
				if(core != null && core.isLfAvaible() == false){
					guiHtml.htmlPictureBoardStoryFirstRun();
				}
			}

		}


		this.pictureBoard = pictureBoardModel;
		initSoundPlay();
		initVibration();
		byte[] answer = guiHtml.htmlPictureBoardStory(title, message, hint, selector);
		cancelSoundPlay();
		cancelVibration();
		this.screenType = this.lastScreen;
		refreshResources();
		return answer;
	}

	@Override
	public void setupDisplay(PeigProcessStatus processStatus) {
		if (processStatus == PeigProcessStatus.Working) {
			setScreen(PeigCommand.WORKING);
		} else {
			setScreen(PeigCommand.MAIN);
		}
		refreshResources();
	}

	public void stopBrowserActions(){
	};

	@Override
	public void startScan() {
		Log.d(TAG, "startScan called");
		setDisplayMode(DisplayMode.DEFAULT);
		setScreen(PeigCommand.SCAN);
	}

	public void initSoundPlay() {

	}

	public void cancelSoundPlay() {

	}

	public void initVibration() {

	}

	public void cancelVibration() {

	}

	public String htmlMainSearch(String url) {
		return guiHtml.htmlMainSearch(url);
	}

	public String htmlDownloads() {
		return guiHtml.htmlDownloads();
	}

	public byte[] getBrowserCertificate() {
		// Default has no certificate, so checkCertificate fails for any command that requires one.
		return null;
	}

	public byte[] getBrowserCertificate(String url) {
		return getBrowserCertificate();
	};

	/**
	 * Set while a certificate check or its error dialog is in progress. Any check started
	 * meanwhile returns false at once.
	 */
	boolean certCheckRunning = false;


	protected boolean checkCertificate(final String url, ServerCommand cmd) {

		if (cmd.getCertificate() == null) {
			return true;
		}
		if(certCheckRunning) {
			return false;
		}
		certCheckRunning = true;

		byte[] crt = getBrowserCertificate(StringUtils.parseServerAddress(url));
		if(crt != null) {
			String compared = Base64.encode(crt);
			if(cmd.getCertificate().equals(compared)) {
				addAuthCertificate(url, compared);
				certCheckRunning = false;
				return true;
			}
		}

		setScreen(PeigCommand.AUTH);
		setDisplayMode(DisplayMode.DEFAULT);

		refreshResources();
		clearContentCache();
		this.invokeLater(new Runnable() {
			@Override
			public void run() {
				errorBlockingDialog(peigRes.get_certificate_error());
				setDisplayMode(DisplayMode.DEFAULT);

				setScreen(PeigCommand.MAIN);
				refreshResources();
				certCheckRunning = false;
			}});

		return false;
	};



	public TabControl getTabControl() {
		return this.tabControl;
	}

	public Tab addTab() {
		// Every tab-adding method clears the search text, so the new tab starts with an empty
		// search box.
		search = "";
		Tab tab = getTabControl().addTab();
		return tab;

	}

	public Tab addTab(String url) {
		search = "";
		return getTabControl().addTab(url);
	}

	public Tab addShadowTab(String url) {
		// A shadow tab gets its page only when first selected: selectTab clears the flag and calls
		// loadPage.
		search = "";
		Tab tab = getTabControl().addTab(url);
		tab.setShadow(true);
		return tab;
	}

	public Tab addTabWithoutContent(String url) {
		search = "";
		Tab tab = getTabControl().addTabWithoutContent(url);
		return tab;
	}

	public Tab selectTab(String index) {
		// The tab's own screen type wins. A tab with no URL shows MAIN. Otherwise the browser is
		// shown, and a shadow tab is loaded at this point.
		Log.d(TAG, "selectTab index: " + index);
		search = "";

		Tab tab = getTabControl().selectTab(index);
		if (tab.getScreenType() != null) {
			setScreen(tab.getScreenType());
		} else if (tab.getUrl() == null) {
			setScreen(PeigCommand.MAIN);
			refreshResources();
		} else {

			setScreen(PeigCommand.BROWSER);
			setDisplayMode(DisplayMode.BROWSER);
			if (tab.isShadow()) {
				tab.setShadow(false);
				loadPage(tab.getUrl());
			}
		}
		return tab;
	}

	public Tab closeTab(String index) {
		// A null result from TabControl returns null and leaves the screen unchanged. If the
		// closed tab was the current one, the last tab is selected, and MAIN is shown when no tab
		// URL remains.
		Tab tab = getTabControl().closeTab(index);
		if (tab == null) {
			return null;
		}
		if (tab.getIndex().equals(getTabControl().getCurrentTab())) {
			getTabControl().selectLastTab();
		}
		if (getTabControl().getLastUrl() == null) {
			setScreen(PeigCommand.MAIN);
			lastScreen = PeigCommand.MAIN;
		} else {
			setScreen(PeigCommand.BROWSER);
		}
		return tab;
	}

	public void nextTab() {
		// Moves to the index TabControl returns, with the same screen handling as a direct
		// selectTab.
		String index = getTabControl().nextTab();
		this.selectTab(index);
	}

	public void previousTab() {
		String index = getTabControl().previousTab();
		this.selectTab(index);
	}

	public void browserForward() {
		// With no forward URL the screen returns to MAIN. Otherwise redirect targets are cleared
		// before the history step, and the URL is loaded again through loadPage.
		String url = getTabControl().getNextUrl();
		if (url == null) {
			setScreen(PeigCommand.MAIN);
		} else {
			if (getTabControl().getCurrent() != null) {
				getTabControl().getCurrent().getRedirectTargets().clear();
			}
			getTabControl().getCurrent().switchNextHistory();
			loadPage(url);
		}
	}

	public void browserBack() {
		// Does nothing on MAIN. Otherwise the history steps back first, and then the resulting
		// last URL is loaded, or MAIN is shown when none is left.
		if (getScreenType() == PeigCommand.MAIN) {
			return;
		}
		if (getTabControl().getCurrent() != null) {
			getTabControl().getCurrent().getRedirectTargets().clear();
			getTabControl().getCurrent().switchPreviousHistory();
		}
		String url = getTabControl().getLastUrl();
		if (url == null) {
			setScreen(PeigCommand.MAIN);
			refreshResources();
		} else {
			loadPage(url);
		}
	}

	protected void browserReload() {
	};

	protected void browserBookmark() {
	};

	protected boolean canGoBack() {
		return getTabControl().canGoBack();
	}

	protected boolean canGoForward() {
		return getTabControl().canGoForward();
	}

	public boolean isDisabledUi() {
		return disabledUi;
	}

	public void setDisabledUi(boolean disabledUi) {
		this.disabledUi = disabledUi;
	}

	public boolean isFilteredUrl(String url) {
		// True for a null URL, for binder pages, for any URL before setup reaches 2, for a
		// BROWSER_TITLE match and for a PREAUTH redirect target. Such URLs are kept out of browser
		// history and out of stored tab sessions.
		if(url == null) {
			return true;
		}

		if(url.indexOf("dralenia-binder") > -1) {
			return true;
		}

		if (getPrefs().getSetup() < 2) {
			return true;
		}
		for (ServerCommand cmd : new ArrayList<>(this.controls.getServerCommands())) {
			if (!isBcAllowed(cmd))
				continue;
			if(cmd.getType() == ControlType.BROWSER_TITLE) {
				if (checkRegex(cmd.getUrl(), url)) {
					return true;
				}
			}
			if(cmd.getType() == ControlType.COMMAND || cmd.getType() == ControlType.TEMPLATE) {
				for (ServerMethod method: cmd.getMethods().getList()) {

					if(method.getType() == CommandType.PREAUTH) {
						if(checkRegex(method.getUrlRedirect(), url)){
							return true;}


					}
				}

			}
		}
		return false;
	};

	public boolean toBeShowedUrl(String url) {
		// True only after setup is complete, for URLs matching a BROWSER_TITLE command; null and
		// binder URLs are false.
		if(url == null) {
			return false;
		}

		if(url.indexOf("dralenia-binder") > -1) {
			return false;
		}

		if (getPrefs().getSetup() < 2) {
			return false;
		}
		for (ServerCommand cmd : new ArrayList<>(this.controls.getServerCommands())) {
			if (!isBcAllowed(cmd))
				continue;
			if(cmd.getType() == ControlType.BROWSER_TITLE) {
				if (checkRegex(cmd.getUrl(), url)) {
					return true;
				}
			}

		}
		return false;
	};

	public ServerMethod getPreAauth(String url) {
		// Searches only when no pre-auth is running or at least 10000 ms have passed since it
		// started. For example, with a start at 1000 it returns null up to 10999 and searches
		// again from 11000. Methods already at level 2 are skipped.
		if(url != null && (this.preauthTimer <= 0 || this.preauthTimer + 10000L <= System.currentTimeMillis())) {


			for (ServerCommand cmd : new ArrayList<ServerCommand>(this.controls.getServerCommands())) {
				if (!isBcAllowed(cmd))
					continue;
				if(cmd.getType() == ControlType.COMMAND || cmd.getType() == ControlType.TEMPLATE) {

					for (ServerMethod method: cmd.getMethods().getList()) {

						if(method.getType() == CommandType.PREAUTH && method.getLevel() != 2)  {

							if(checkRegex(method.getUrl(), url)){
								return method;
							}

						}
					}
				}
			}


		} else {
			return null;
		}

		return null;
	};

	public boolean isAfterPreAuth(String url){
		// True only while a return URL and a method are both held and the URL matches the method's
		// check regex.
		if(url != null && this.preauthReturnUrl != null){
			if(this.preauthMethod != null) {
				if(checkRegex(preauthMethod.getUrlCheck(), url)){
					return true;
				}
			}
		} else {
			return false;
		}


		return false;
	}

	public ServerMethod getBrowserExt(String url) {
		// Only COMMAND-type commands are searched here, not TEMPLATE ones; the first matching
		// BROWSER_EXT method is returned.
		if(url != null) {
			for (ServerCommand cmd : new ArrayList<ServerCommand>(this.controls.getServerCommands())) {
				if (!isBcAllowed(cmd))
					continue;
				if(cmd.getType() == ControlType.COMMAND) {
					for (ServerMethod method: cmd.getMethods().getList()) {
						if(method.getType() == CommandType.BROWSER_EXT)  {
							if(checkRegex(method.getUrl(), url)){
								return method;
							}
						}
					}
				}
			}
		}
		return null;
	}

	public void addBrowserHistory(String title, String url, String icon){

		boolean isFiltered = isFilteredUrl(url);
		if(isFiltered) {
			return;
		}

		if(this.selectedProvider == null) {
			return;
		}
		
		getPeigPersistence().addToHistory(title, url, icon, this.selectedProvider.getSpid());

		if(icon != null) {
		 	getPeigPersistence().updateBookmark(title, url, icon);
		}
	}

	protected String findUrl(String tmpUrl) {
		// Case-insensitive exact match: bookmark descriptions in the current workspace come first,
		// then provider names. A provider name counts only when no provider is selected or it is
		// the selected one.
		if(tmpUrl == null || "".equals(tmpUrl)) {
			return null;
		}

		tmpUrl = tmpUrl.toLowerCase();

		for (Bookmark b : getPeigPersistence().getBookmarks() ) {
			if (b.getDescription() == null) {  continue; }
			if (b.getWorkspace() == null) {  continue; }
			if(this.selectedProvider == null || !b.getWorkspace().equals(this.selectedProvider.getSpid())) {  continue; }

			if (tmpUrl.equals(b.getDescription().toLowerCase())) {
				return b.getUrl();
			}
		}

		for(ServerCommand p : getProviders()) {
			if(p.getName() == null) {  continue; }
			if (tmpUrl.equals(p.getName().toLowerCase())) {
				if(this.selectedProvider == null || this.selectedProvider.getSpid().equals(p.getSpid()))
					return p.getUrl();
			}
		}
		return null;
	}
	
	public void storeTabSessions() {
		// Filtered URLs are left out. Each entry keeps its tab key, URL, title and whether it is
		// the current tab.
		ArrayList<SessionVO> list = new ArrayList<SessionVO>();
		LinkedHashMap<String, Tab> tabs = getTabControl().getTabs();

		Log.d(TAG, ".storeTabSessions " + tabs.size());
		for (String key : tabs.keySet()) {
			Tab tab = tabs.get(key);
			if (!isFilteredUrl(tab.getUrl())) {
				list.add(new SessionVO(key, tab.getUrl(), tab.getTitle(), getTabControl().isCurrent(tab)));
			}
		}

		Log.d(TAG, ".storeTabSessions, final list " + list.size());
		getPeigPersistence().storeTabSessions(list);
	}
	
	public void restoreTabSessions() {
		// Existing tabs are dropped and each session becomes a shadow tab. The calling thread
		// polls every 100 ms until that tab's browser exists. The active tab, or else the last
		// one, is selected and loaded, going through pre-auth first when its URL needs it.
		ArrayList<SessionVO> list = getPeigPersistence().getSessions();
		Log.d(TAG, ".restoreTabSessions "+list.size());

		getTabControl().getTabs().clear();
		
		Tab act = null;
		Tab last = null;

		for(SessionVO s: list) {
			Tab tab = getTabControl().addShadowTab(s.getUrl());
			while(tab.getBrowser() == null){
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			Log.d("restored tab: "+s.getUrl());

			if(s.isActive()) {
				Log.d("active tab: "+tab.getIndex());
				act = tab;
			}
			last = tab;
		}
		if(act == null) {
			act = last;
		}
		if(act != null) {
			if(act.getUrl() != null) {
				act.setShadow(false);

				getTabControl().selectTab(act.getIndex());
				if(getPreAauth(act.getUrl()) != null) {
					Log.d(TAG, "Preauth url: "+act.getUrl());
					ServerMethod method = getPreAauth(act.getUrl());
					this.preauthReturnUrl = act.getUrl();
					this.preauthMethod = method;

					this.preauthMethod.setLevel(1);
					this.preauthTimer = System.currentTimeMillis();

					Log.d(TAG, "Preauth redirect: "+method.getUrlRedirect());
					loadPage(method.getUrlRedirect());
				} else {
					loadPage(act.getUrl());
				}

			}
		}
		refreshResources();
	}
	
	protected String getBrowserIcon(){ return null; };

	@Override
	public void wipe() {
		this.proofUrl = null;
		this.search = "";
		this.searchPosition = 0;
		getPrefs().setSetup(0);
		clearContentCache();
		ArrayList<SessionVO> sessions = new ArrayList<>();
		getPeigPersistence().storeTabSessions(sessions);

		getPeigPersistence().wipeData();
		saveSettings();

		this.screenType = PeigCommand.WELCOME;
		this.lastScreen = PeigCommand.WELCOME;
		this.selectedProvider = null;

		this.controls.wipe();

		try {
			for (Object anArr : this.getTabControl().getTabs().values().toArray()) {
				this.closeTab(((Tab) anArr).getIndex());
			}
		} catch (Exception ex) {}
		refreshResources();

	}

	public String getFileCss() {
		return fileCss;
	}

	public void setFileCss(String fileCss) {
		this.fileCss = fileCss;
	}

	public String getFileJs() {
		return fileJs;
	}

	public void setFileJs(String fileJs) {
		if(fileJs != null) {

			// Placeholders are rewritten before storing: the catalog token becomes the catalog
			// address plus "/find?name=", and "min_pin = 4" takes the profile minimum length. A
			// minimum of 6, for example, gives "min_pin = 6". A null script is stored as null.
			fileJs = StringUtils.replace(fileJs, "CATALOG_ADDRESS", getCatalogAddress()+"/find?name=");
			final PeigLocalSecurityProfile profile = new PeigLocalSecurityProfile();
			fileJs = StringUtils.replace(fileJs, "min_pin = 4", "min_pin = "+profile.getLocalFactorMinPwdLength());
		}
		this.fileJs = fileJs;
	}

	public String getFilejQuery() {
		return filejQuery;
	}

	public void setFilejQuery(String filejQuery) {
		this.filejQuery = filejQuery;
	}

	public String getFileSprite() {
		return fileSprite;
	}

	public void setFileSprite(String fileSprite) {
		this.fileSprite = fileSprite;
	}

	public String getFileSpriteRefresh() {
		return fileSpriteRefresh;
	}

	public void setFileSpriteRefresh(String fileSpriteRefresh) {
		this.fileSpriteRefresh = fileSpriteRefresh;
	}

	public byte[] getFileFont(int i) {
		// The index follows the order of addFileFont; an index outside the list makes
		// ArrayList.get throw.
		return fileFont.get(i);
	}

	public void addFileFont(byte[] font) {
		if(font == null){
			return;
		}
		fileFont.add(font);
	}

	public byte[] getFileImg(int i) {
		return fileImg.get(i);
	}

	public void addFileImg(byte[] img) {
		if(img == null){
			return;
		}

		fileImg.add(img);
	}

	public final void onStartDownloadFile(){
		// Both download notices are final and use a 700 ms toast; makeToast does nothing in the
		// base.
		makeToast("Download started...", 700);
	}


	public final void onFinishDownloadFile(){
		makeToast("Download finished.", 700);
	}

	public void makeToast(String msg, int timeInMillis){
	};

	public void didFinishDownloadWithSuccess(String uid) {
		// The page is redrawn only when the downloads screen is visible.
		if(this.screenType == PeigCommand.DOWNLOADS) {
			refreshResources();
		}
	}

	public void didStopDownloadWithError(String uid, String error) {
		// The failed download is removed from the persistence file, flagged as cancelled and saved
		// before the toast is shown for 1000 ms.
		DownloadHistory d = getPeigPersistence().removeDownload(uid);
		d.setCancel(true);
		getPeigPersistence().save();
		makeToast("Download failed. "+error, 1000);
		if(this.screenType == PeigCommand.DOWNLOADS) {
			refreshResources();
		}
	}

	/**
	 * Counts consecutive proofing checks made on MAIN for a level-1 provider with setup complete.
	 */
	int lastCheck = 0;
	/**
	 * False without a selected provider or with fewer than two known providers. On MAIN with setup
	 * complete and a level-1 provider, the counter goes 0 to 1, 1 to 2 and 2 to 3 with true each
	 * time, and the fourth call resets it to 0 and returns false. At most three automatic loads
	 * therefore happen in a row.
	 */
	private boolean checkProofing() {
		if (selectedProvider == null) {
			return false;
		}

		if (this.screenType == PeigCommand.MAIN && getPrefs().getSetup() == 2 && this.selectedProvider.getLevel()==1) {
			if(lastCheck > 2) {
				lastCheck = 0;
				return false;
			}
			lastCheck++;
		}

			if(controls.getKnownProviders().size() < 2) {
				return false;
			}

			if (selectedProvider.getLevel() == 1) {
				return true;
			}


		return false;
	}


	public void cleanLastCerts() {
		lastCerts = new ArrayList<>();
	}

	public  ArrayList<byte[]>  getLastCerts() {
		return lastCerts;
	}

	public static HashMap<String,byte[]> getCertificates() {
		return certificates;
	}


	public void addLastCert(String url, byte[] cert){
		// Null certificates are skipped. The url argument is not stored; only the bytes are
		// appended to the shared static list.
		if(cert == null) {
			return;
		}

		lastCerts.add(cert);
	}

	public void initBtListening() {

	}

	public void destroyBtListening(){

	}

}
