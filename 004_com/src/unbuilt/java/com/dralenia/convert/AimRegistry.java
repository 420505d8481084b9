package com.dralenia.convert;

import com.dralenia.client.ConnectionHandler;
import com.dralenia.peig.ObjectDescriptor;
import com.dralenia.util.StringUtils;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Derives three lists from the level-0 store map: allAims (enabled, non-user types), activeAims
 * (REFRESH only) and browserAims (BROWSER or INDIVIDUAL). allAims loads lazily.
 */
public final class AimRegistry {

	private AimSession session;
	private ArrayList<Profile> allAims = null;
	private ArrayList<Profile> activeAims = new ArrayList<Profile>();
	private ArrayList<Profile> browserAims = new ArrayList<Profile>();

	public AimRegistry(AimSession session) {
		this.session = session;
	}

	public final ArrayList<Profile> getActiveAims() {
		return activeAims;
	}

	public final ArrayList<Profile> getAllAims() {
		if (allAims == null) {
			loadAims(false);
		}

		return allAims;
	}

	/**
	 * An empty browser list triggers a reload on every call.
	 */
	public final ArrayList<Profile> getBrowserAims() {
		getAllAims();

		if ((browserAims == null) || (browserAims.size() == 0)) {
			loadAims(false);
		}

		return browserAims;
	}

	/**
	 * The lists are replaced before the store is read. If the store map is null, the method
	 * returns with empty lists and leaves the setup and activeAims as they were.
	 */
	public final synchronized void loadAims(boolean browserLoad) {
		allAims = new ArrayList<Profile>();
		browserAims = new ArrayList<Profile>();
		LinkedHashMap<String, BrowserControlSets> browserControlSets = session.getStore().getMapForLevel(0);

		if (browserControlSets == null)
			return;

		// The result is 2 if any PROOFING aim is present; otherwise 1 if any WORKSPACE aim, or any
		// REFRESH aim during a browser load, is present; otherwise 0. Setting 1 is guarded by
		// setup == 0, so 2 wins in any order.
		int setup = 0;
		session.redirectUrl = null;

		for (String spid : browserControlSets.keySet()) {
			BrowserControlSets each = browserControlSets.get(spid);

			String message = "READ from CORE BCWS SPID: " + each.getSpid() + " version: " + each.getVersion() + " size:" + each.getBrowserControlSets().size();

			for (BrowserControlSet eachValue : each.getBrowserControlSets()) {
				try {
					Profile aim = parseAim(eachValue.getBcValue());

					if (aim != null) {
						// A profile without its own key takes the spid of its map entry.
						if (aim.getKey() == null)
							aim.setKey(spid);

						// Disabled profiles and the USER, USER_TEST, DEFAULT and TEMPLATE types go
						// into no list.
						if (aim.isDisabled() || (aim.getType() == CommandType.USER) || (aim.getType() == CommandType.USER_TEST) || (aim.getType() == CommandType.DEFAULT) || (aim.getType() == CommandType.TEMPLATE)) {
							aim.disable();
							continue;
						}

						allAims.add(aim);

						boolean exists = false;

						// activeAims still holds the previous load here, because updateActiveAims
						// only runs at the end.
						for (Profile test : activeAims) {
							if (test.getKey().equals(aim.getKey())) {
								exists = true;
								break;
							}
						}

						if (aim.getType() == CommandType.PROOFING) {
							setup = 2;
							aim.setPosition(2);
						} else if ((aim.getType() == CommandType.REFRESH) && browserLoad) {
							session.redirectUrl = aim.getUrl();

							if (setup == 0)
								setup = 1;
						} else if (aim.getType() == CommandType.WORKSPACE) {
							// A WORKSPACE URL is used only when no earlier profile has set a
							// redirect.
							if (session.redirectUrl == null)
								session.redirectUrl = eachValue.getBcUrl() + "/dralenia-onboard";

							if (setup == 0)
								setup = 1;
						} else if ((!exists) && (session.getHost().getSetup() == 2)) {
							session.aimsWorkspace = true;

							if (aim.getType() == CommandType.REFRESH) {
								session.redirectUrl = aim.getUrl();

								session.selectAim(aim);

								if (aim.getPosition() == 0)
									aim.setPosition(1);
							}
						}

						if ((aim.getType() == CommandType.BROWSER) || (aim.getType() == CommandType.INDIVIDUAL)) {
							if ((aim.getType() == CommandType.USER) || (aim.getType() == CommandType.USER_TEST) || aim.isDisabled()) {
							} else
								browserAims.add(aim);
						}
					}
				} catch (Exception e) {
				}
			}
		}

		if (setup != session.getHost().getSetup()) {
			session.getHost().setSetup(setup);
		}

		updateActiveAims();
	}

	/**
	 * Every REFRESH aim becomes active at position 1. It is raised to 2 when a PROOFING profile
	 * shares its key, and takes its icon from a BROWSER profile with the same key. Several may
	 * pass the selection test; the last selected stays current.
	 */
	private synchronized void updateActiveAims() {
		activeAims = new ArrayList<Profile>();
		ArrayList<Profile> clone = new ArrayList<Profile>(allAims);

		for (Profile each : clone) {
			Profile aim = each;

			if (aim.getType() == CommandType.REFRESH) {
				activeAims.add(aim);
				aim.setPosition(1);

				if ((session.getHost().getWorkspace() == null) || (session.getCurrentAim() == null) || session.getHost().getWorkspace().equals(aim.getKey()))
					session.selectAim(aim);

				for (Profile all : clone) {
					Profile each2 = all;

					if (each2.getKey().equals(aim.getKey())) {
						if (each2.getType() == CommandType.PROOFING)
							aim.setPosition(2);

						if (each2.getType() == CommandType.BROWSER) {
							aim.setIcon(each2.getIcon());
						}
					}
				}
			}
		}

		if ((session.getCurrentAim() == null) && (session.getHost().getWorkspace() != null)) {
			for (Profile each : clone) {
				Profile aim = each;

				if (aim.getKey().equalsIgnoreCase(session.getHost().getWorkspace()) && (aim.getType() == CommandType.PROOFING)) {
					session.selectAim(aim);
					return;
				}
			}
		}
	}

	/**
	 * With nothing current, selects the first non-PROOFING aim whose key matches the workspace
	 * ignoring case, or the first one at all if no workspace is set.
	 */
	public final synchronized void selectDefaultAim() {
		ArrayList<Profile> clone = new ArrayList<Profile>(allAims);

		if (session.getCurrentAim() == null) {
			for (Profile each : clone) {
				Profile aim = each;

				if (aim.getType() == CommandType.PROOFING)
					continue;

				if ((session.getHost().getWorkspace() == null) || aim.getKey().equalsIgnoreCase(session.getHost().getWorkspace())) {
					session.selectAim(aim);
					return;
				}
			}
		}
	}

	/**
	 * Ignored for a null or empty URL and while a login is busy. A URL containing
	 * "newPeigAddedPage" forces a browser reload first. The first matching login-type session
	 * hands its work to a background thread and ends the scan; SCRIPT sessions run inline and the
	 * scan continues.
	 */
	public final void handleServerCommand(String url) {
		if ((url == null) || url.equals(""))
			return;

		if (session.loginBusy)
			return;

		if (url.indexOf("newPeigAddedPage") >= 0) {
			loadAims(true);
		}

		try {
			if (getAllAims() != null) {
				String message = "checkServerCommands: " + url;

				ArrayList<Profile> clone = new ArrayList<Profile>(allAims);

				for (Profile each : clone) {
					Profile aim = each;
					if (!session.isSelectable(aim))
						continue;

					if (aim.getMethods() == null)
						continue;

					List<Session> values = aim.getMethods().getSessions();
					for (Session each2 : values) {
						Session s = each2;

						if (url != null) {
							if (s.getUrl() != null) {
								boolean matches = session.matchesAim(s.getUrl(), url);

								if (matches) {

									if (((s.getType() == ActionType.LOGIN) && (aim.getType() != CommandType.USER)) || (s.getType() == ActionType.SERVER_LOGIN) || (s.getType() == ActionType.PREAUTH)) {
										final Session sessionCopy = s;
										final Profile profile = aim;
										final AimSession aimSession = session;
										final String aimKey = profile.getKey();
										final String service = profile.getService();

										AimSession.runInBackground(new Runnable() {

											@Override
											public void run() {
												if (sessionCopy.getToken() != null) {
													if ((sessionCopy.getExpiry() <= 0) || (System.currentTimeMillis() > sessionCopy.getExpiry())) {
														aimSession.startBrowserLogin(sessionCopy.getToken());
														return;
													}
												}

												// Only one variable read runs at a time. Every path
												// past this point clears the flag again, including
												// the exception path.
												if (aimSession.syncing)
													return;

												aimSession.syncing = true;
												final List<String> labels = new ArrayList<String>();
												labels.add(service);
												List<ObjectDescriptor> off = null;

												try {
													if (aimSession.verifyAim(aimKey, service)) {
														PeigCoreFacade aimCtx = new PeigCoreFacade(aimSession.getServerConfig().createTransport(), aimSession.getCrypto());
														off = aimCtx.readBrowserVariables(aimKey.toCharArray(), labels);

														if (off == null) {
															if (aimSession.getCallback() != null) {
																aimSession.getCallback().showError(aimSession.getAuthResult().getReadValuesError());
															}

															aimSession.setMode(Screen2.MAIN);
															aimSession.onInit();
															aimSession.syncing = false;
															return;
														}
													}
												} catch (Exception e) {
												}

												aimSession.syncing = false;
												// Commands and the browser login run only when at
												// least one variable was read.
												if ((off != null) && (off.size() > 0)) {
													runAimCommands(profile, off);
													aimSession.startBrowserLogin(sessionCopy.getToken());
												}
											}
										});

										return;
									}

									if (s.getType() == ActionType.SCRIPT) {
										try {
											message = "Exceuting SCRIPT for: " + url;

											session.runScript(s.getScript());
										} catch (Exception e) {
										}
									}

								}
							}
						}
					}
				}

			}
		} catch (Exception e) {
		}
	}

	/**
	 * For each session, replaces "#{name}" in its script with values parsed from the first
	 * descriptor's label. The result is stored as the token and the expiry is refreshed. For
	 * example, "u=#{login}" with login="x" becomes "u=x". No variables, a null script or an
	 * unparsable list stops all later sessions too.
	 */
	static void runAimCommands(Profile aim, List<ObjectDescriptor> off) {
		List<Session> values;
		values = aim.getMethods().getSessions();
		for (Session each2 : values) {
			Session off2 = each2;
			try {
				String tx = off2.getScript();

				if ((off == null) || (off.size() == 0))
					return;

				if (tx == null)
					return;

				ObjectDescriptor output = off.get(0);
				String name = output.getName();
				String label = output.getLabel();

				VariableList list = ConnectionHandler.lookup(output.getLabel(), VariableList.class);
				if (list != null) {
					for (Variable each : list.getEntries()) {
						tx = StringUtils.replaceAllOccurrences(tx, "#{" + each.getName() + "}", each.getValue());
					}
				} else
					return;

				off2.setToken(tx);
				off2.refreshExpiry();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Returns null when the value cannot be parsed.
	 */
	private static Profile parseAim(String value) {
		Profile a = null;
		try {
			a = ConnectionHandler.lookup(value, Profile.class);
		} catch (Exception e) {
			String message = e.getMessage();
		}

		return a;
	}

	public final void clearAims() {
		allAims.clear();
		activeAims.clear();
		browserAims.clear();
	}
}
