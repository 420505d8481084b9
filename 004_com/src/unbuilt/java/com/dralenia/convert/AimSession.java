package com.dralenia.convert;

import com.dralenia.auth.client.AuthFlow;
import com.dralenia.auth.client.LinkUtils;
import com.dralenia.data.BrowserStore;
import com.dralenia.lang.Messages;
import com.dralenia.operation.HomeAimLifeStatus;
import com.dralenia.operation.PlatformType;
import com.dralenia.pictureboard.PictureBoardModel;
import com.dralenia.security.provider.crypto.SHA1Engine;
import java.util.ArrayList;
import java.util.List;

/**
 * Per-session AIM state: the home AIM and its onboarding URL, the home AIM list, the part of that
 * list with no matching active AIM, and the current AIM. Most hooks here return fixed defaults.
 */
public class AimSession extends AppMode {

	private AppSettings host = null;
	protected AimRegistry aimRegistry;
	private PeigController profile = null;
	private StoreSession store = null;
	private BrowserStore config;
	private SHA1Engine crypto = null;
	protected Screen2 mode = Screen2.MAIN;
	protected Screen2 previousMode = Screen2.MAIN;
	protected boolean loginBusy = false;
	protected String homeAim = null;
	protected String homeUrl = null;
	protected String pendingAim = null;
	protected String redirectUrl = null;
	protected boolean syncing = false;
	protected boolean aimsWorkspace = false;
	protected Profile currentAim = null;
	private List<LinkUtils> homeAims = new ArrayList<>();
	private List<LinkUtils> unlinkedAims = new ArrayList<>();

	public AimSession(AppSettings host, StoreSession store, BrowserStore config) {
		aimRegistry = new AimRegistry(this);
		this.host = host;
		this.store = store;
		this.config = config;
	}

	public final BrowserStore getConfig() {
		return config;
	}

	public final PeigController getProfile() {
		return profile;
	}

	public final void setProfile(PeigController profile) {
		this.profile = profile;
	}

	/**
	 * With no engine set, every call builds a new SHA1Engine from the current store and profile;
	 * nothing is cached until setCrypto is called.
	 */
	public final SHA1Engine getCrypto() {
		if (crypto == null)
			return new SHA1Engine(store, profile);

		return crypto;
	}

	public final void setCrypto(SHA1Engine crypto) {
		this.crypto = crypto;
	}

	public final SessionState getStore() {
		return store;
	}

	public final Profile getCurrentAim() {
		return currentAim;
	}

	/**
	 * Only REFRESH profiles can become current. Any other type leaves currentAim, the host
	 * workspace and the host notification untouched.
	 */
	protected final void selectAim(Profile aim) {
		if (aim.getType() != CommandType.REFRESH)
			return;

		this.currentAim = aim;
		host.setWorkspace(aim.getKey());
		notifyHost();
	}

	public void onInit() {
	}

	public String getLabel() {
		return "";
	}

	public void runScript(String script) {
	}

	public void onModeChanged(LaunchMode reason) {
	}

	public void doAction() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public List<byte[]> processBlocks(byte[][] blocks) {
		return null;
	}

	public void storeBlocks(List<byte[]> blocks, PeigController controller) {
	}

	public String getVersion() {
		return "";
	}

	public Request2 newPassResult(String url) {
		Request2 r = new Request2();
		r.setState(RequestPayload.PASS);
		r.setUrl(url);
		return r;
	}

	public Request2 newPassResultCopy(String url) {
		Request2 r = new Request2();
		r.setState(RequestPayload.PASS);
		r.setUrl(url);
		return r;
	}

	public int verifyBlock(String label, byte[] password) {
		return 1;
	}

	public void onEvent(ControllerState event) {
	}

	/**
	 * Each call starts its own unpooled thread and returns at once without waiting.
	 */
	public static void runInBackground(Runnable r) {
		Thread t = new Thread(r);
		t.start();
	}

	public int getLoginResult(String url, String name) {
		return 1;
	}

	public int checkPin(String url, String params, String pin1, String pin2) {
		return 1;
	}

	public int verifyCode(String label, byte[] code) {
		return 0;
	}

	public String getHomeAim() {
		return homeAim;
	}

	public boolean isReady() {
		return false;
	}

	public Messages getAuthResult() {
		return null;
	}

	public void setAuthResult(Messages result) {
	}

	/**
	 * While the host setup is 0, the browser load is always used, whatever the caller asked for.
	 */
	public final void reloadAims(boolean browserLoad) {
		if (host.getSetup() == 0)
			browserLoad = true;

		aimRegistry.loadAims(browserLoad);
	}

	protected AuthFlow getServerConfig() {
		return null;
	}

	public void restart() {
		onRefresh();
	}

	public void onRefresh() {
	}

	public void onCancel() {
	}

	public void onClose() {
	}

	public void onMessage(String payload) {
	}

	public boolean canStart(String url) {
		return true;
	}

	public boolean canFinish(String payload) {
		return true;
	}

	public void onDone() {
	}

	public PageRenderer getCallback() {
		return null;
	}

	public boolean checkAim(String url) {
		return false;
	}

	public int validateAim(String url) {
		return 1;
	}

	public boolean matchesAim(String path, String value) {
		return false;
	}

	public int getPriority(String url) {
		return 0;
	}

	public PlatformType getAimKind() {
		return PlatformType.UNKNOWN;
	}

	public String resolveUrl(String input) {
		return null;
	}

	public int getAimLevel(String pin) {
		return 1;
	}

	public char[] readSecret(PictureBoardModel pinBoard, String action, String salt, boolean validAim) {
		return null;
	}

	public String getPendingAim() {
		return pendingAim;
	}

	public static char[] getEmptyPassword() {
		return null;
	}

	public final AppSettings getHost() {
		return host;
	}

	public final void notifyHost() {
		if (host != null)
			host.onChanged();
	}

	/**
	 * Mode is set to BROWSER and onInit runs before the script. An exception from runScript is
	 * discarded, so the mode stays BROWSER.
	 */
	public final void startBrowserLogin(String url) {
		setMode(Screen2.BROWSER);
		onInit();

		try {
			runScript(url);
		} catch (Exception e) {
		}
	}

	public void setMode(Screen2 mode) {
		this.mode = mode;
	}

	/*
	 * AIM Home
	 */
	public final PeigCoreFacade fetchHomeAim() {
		// Returns null when the facade cannot be built. Any failure, including an absent server
		// config, clears both homeAim and homeUrl before the change check below.
		PeigCoreFacade peig = null;

		try {
			peig = new PeigCoreFacade(getServerConfig().createTransport(), getCrypto());

			String rootAim = peig.getHomeAim().getLinkSecret();

			if (rootAim == null) {
				this.homeAim = null;
				this.homeUrl = null;
			} else {
				this.homeAim = rootAim;

				// https is used until AppMode.markInitialized has been called, http after; the
				// path is always "/dralenia-onboard" after the home AIM.
				if (!AppMode.isInitialized())
					this.homeUrl = "https://" + this.homeAim + "/dralenia-onboard";
				else
					this.homeUrl = "http://" + this.homeAim + "/dralenia-onboard";
			}
		} catch (Exception e) {
			homeAim = null;
			homeUrl = null;
		}

		String lastHomeAim = host.getLastHomeAim();
		boolean changed = false;

		// Both null counts as unchanged; exactly one null, or differing text, counts as changed.
		// The host is updated and notified only on a change.
		if ((homeAim != null) || (lastHomeAim != null)) {
			if (lastHomeAim == null) {
				changed = true;
			} else if (homeAim == null)
				changed = true;
			else if (!homeAim.equals(lastHomeAim))
				changed = true;
		}

		if (changed) {
			String message = "Home AIM changed: " + lastHomeAim + " > " + this.homeAim;
			host.setLastHomeAim(homeAim);
			host.onChanged();
		} else {
			String message = "Home AIM is not changed: " + homeAim;
		}

		return peig;
	}

	/**
	 * peig must be non-null. unlinkedAims is rebuilt on each call from the known AIMs whose link
	 * secret equals no active AIM key.
	 */
	public final void applyAims(PeigCoreFacade peig) {
		homeAims = peig.getAllKnownAims();
		unlinkedAims = new ArrayList<LinkUtils>();

		if (homeAims != null) {
			for (LinkUtils ha : homeAims) {
				String value = new String(ha.getLinkSecret());
				String message = "All Aims list: " + value;
				boolean found = false;

				for (Profile aim : aimRegistry.getActiveAims()) {
					if (aim.getKey().equals(value)) {
						found = true;
						break;
					}
				}

				if (!found) {
					unlinkedAims.add(ha);
				}
			}
		}
	}

	/**
	 * Runs only at setup 2 or higher, with at least one active AIM and a built facade. A sync is requested for
	 * every home AIM whose status is not ACTIVE, FULL_REDUNDANT or DELETED; then aims reload
	 * without the browser load.
	 */
	public final void syncAims() {
		if (host.getSetup() < 2)
			return;

		if ((aimRegistry.getActiveAims() == null) || (aimRegistry.getActiveAims().size() == 0))
			return;

		PeigCoreFacade peig = fetchHomeAim();
		if (peig == null)
			return;

		applyAims(peig);

		if (homeAims != null) {
			for (LinkUtils ha : homeAims) {
				LinkUtils newAim = ha;

				if ((newAim.getLinkContext() != HomeAimLifeStatus.HOME_AIM_LIFE_STATUS_ACTIVE)
						&& (newAim.getLinkContext() != HomeAimLifeStatus.HOME_AIM_LIFE_STATUS_FULL_REDUNDANT)
						&& (newAim.getLinkContext() != HomeAimLifeStatus.HOME_AIM_LIFE_STATUS_DELETED)) {
					String message = "refreshing AIM non HA non FR: " + newAim.getLinkSecret();

					String aimKey = newAim.getLinkSecret();
					message = "Sync new AIM: " + aimKey;
					peig.syncAim(aimKey.toCharArray());
				}
			}
		}

		reloadAims(false);
	}

	/**
	 * Any exception, an absent server config included, yields false.
	 */
	public final boolean verifyAim(final String aimKey, final String service) {
		boolean success = false;

		try {
			PeigCoreFacade peig = new PeigCoreFacade(getServerConfig().createTransport(), getCrypto());
			if (peig.verifyPassword(aimKey.toCharArray(), service))
				success = true;
		} catch (Exception e) {
		}

		return success;
	}

	/*
	 * AIM State/Status
	 */
	protected final boolean isSelectable(Profile aimInfo) {
		// Selectable means non-null, keyed and enabled, and either nothing is current yet or its
		// key equals the current AIM's key.
		if (aimInfo == null)
			return false;

		if (aimInfo.getKey() == null)
			return false;

		if (aimInfo.isDisabled())
			return false;

		if ((currentAim == null) || aimInfo.getKey().equals(currentAim.getKey()))
			return true;

		return false;
	}

	/**
	 * Returns "" when there is no list or no key matches; the first match decides. Every link
	 * secret must be non-null.
	 */
	public final String getAimStatusCode(final String spidValue) {
		if (homeAims == null)
			return "";

		String status = "";

		for (LinkUtils each : homeAims) {
			String key = each.getLinkSecret();
			if (key.equals(spidValue)) {
				HomeAimLifeStatus context = each.getLinkContext();

				if (context == HomeAimLifeStatus.HOME_AIM_LIFE_STATUS_FULL_REDUNDANT)
					status = "FR";
				else if (context == HomeAimLifeStatus.HOME_AIM_LIFE_STATUS_REDUNDANT)
					status = "R";
				else if (context == HomeAimLifeStatus.HOME_AIM_LIFE_STATUS_ACTIVE)
					status = "HA";
				else if (context == HomeAimLifeStatus.HOME_AIM_LIFE_STATUS_DELETED)
					status = "DEL";
				else
					status = "UNK";
				break;
			}
		}

		return status;
	}

	/**
	 * No list or an empty list allows removal; a single home AIM never does; an unknown key does.
	 * An ACTIVE entry is removable only if some entry is FULL_REDUNDANT, e.g. [HA, R] blocks
	 * removing HA while [HA, FR] allows it.
	 */
	public final boolean canRemoveAim(final String spidValue) {
		if (homeAims == null)
			return true;

		if (homeAims.size() == 0)
			return true;

		if (homeAims.size() == 1)
			return false;

		LinkUtils selected = null;
		boolean hasFR = false;

		for (LinkUtils each : homeAims) {
			String key = each.getLinkSecret();

			if (key.equals(spidValue))
				selected = each;

			HomeAimLifeStatus context = each.getLinkContext();
			if (context == HomeAimLifeStatus.HOME_AIM_LIFE_STATUS_FULL_REDUNDANT)
				hasFR = true;
		}

		if (selected == null)
			return true;

		if (selected.getLinkContext() == HomeAimLifeStatus.HOME_AIM_LIFE_STATUS_ACTIVE) {
			if (!hasFR) // no FR but has HA
				return false;
		}

		return true;
	}

	/**
	 * onRefresh runs before the host setup is cleared. The registry is emptied before
	 * reloadAims(true), so the lists are rebuilt from the store alone.
	 */
	protected final void reset() {
		redirectUrl = null;
		onRefresh();

		host.setSetup(0);
		host.setWorkspace(null);

		if (homeAims != null)
			homeAims.clear();
		currentAim = null;
		aimRegistry.clearAims();

		homeAim = null;
		homeUrl = null;
		pendingAim = null;
		redirectUrl = null;
		reloadAims(true);
		setMode(Screen2.MAIN);
	}
}
