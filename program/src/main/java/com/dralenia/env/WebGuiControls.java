/*
 * Turns the browser controls stored for each workspace into ServerCommand objects and uses them to
 * drive the web GUI. readServerCommands rebuilds the full command list and the icon list, works
 * out a setup level and proof URL, then calls processServerCommands to rebuild the known providers
 * and choose a selected provider. checkServerCommands matches a visited URL against the URL
 * patterns of each allowed command's methods, then either runs a script or hands off to
 * readProviderValues. readProviderValues reads browser variables through invokeLater, fills them
 * into method scripts via cacheValues, and starts the login. The getters trigger a read lazily,
 * and the methods that rebuild the shared lists are synchronized.
 */
package com.dralenia.env;

import com.dralenia.common.log.Log;
import com.dralenia.common.util.StringUtils;
import com.dralenia.peig_core.PeigCoreBrowserVariable;
import com.dralenia.util.serial.Serializer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class WebGuiControls {
    public static final String TAG = "WebGuiConttrols";
    /**
     * Stays null until the first read, and getServerCommands treats null as "not read yet"; after
     * any read it is a list, possibly empty.
     */
    private ArrayList<ServerCommand> allServerCommands = null;
    /**
     * Holds the REFRESH commands, one per provider entry, rebuilt by processServerCommands.
     */
    private ArrayList<ServerCommand> knownProviders = new ArrayList<>();
    /**
     * Holds only BROWSER or INDIVIDUAL commands that are not disabled, filled by
     * addIconFromBrowserControl.
     */
    private ArrayList<ServerCommand> icons = new ArrayList<>();
    private WebGuiBase webGui;

    public WebGuiControls(WebGuiBase webGui) {
        this.webGui = webGui;
    }

    public ArrayList<ServerCommand> getKnownProviders() {
        return knownProviders;
    }

    public ArrayList<ServerCommand> getServerCommands() {
        if (allServerCommands == null) {
            Log.d(TAG, "allServerCommands null");
            // A lazy read never counts as boot, so a REFRESH control does not set proofUrl here.
            readServerCommands(false);
        }
        return allServerCommands;
    }

    public ArrayList<ServerCommand> getIcons() {
        getServerCommands(); // make sure commands are in place
        // An empty icon list causes a second read, so a store with no icon-type controls is
        // re-read on every call.
        if (icons == null || icons.size() == 0)
            readServerCommands(false);  // make sure icon list is generated
        return icons;
    }

    // keep the icon list updated
    public synchronized void readServerCommands(boolean boot) {
        // Both lists are replaced before the store is queried, so a null workspace map leaves them
        // empty rather than stale.
        allServerCommands = new ArrayList<>();
        icons = new ArrayList<>();
        LinkedHashMap<String, BcWorkspace> workspaces = webGui.getStore().getBcWorkspaces(0);

        if (workspaces == null)
            return;

        BcWorkspace bcWs;
        String spid;
        // Setup level for this pass: 1 once a WORKSPACE control or a boot REFRESH control is seen,
        // 2 once a PROOFING control is seen. Because 1 is only set from 0, the order WORKSPACE
        // then PROOFING gives 1 then 2, and PROOFING then WORKSPACE stays at 2.
        int tmpSetup = 0;

        webGui.proofUrl = null;
        for (Iterator<String> it = workspaces.keySet().iterator(); it.hasNext(); ) {
            spid = it.next();

            bcWs = workspaces.get(spid);

            Log.d(TAG, "READ from CORE BCWS SPID: " + bcWs.getSpid() + " version: " + bcWs.getVersion() + " size:" + bcWs.getBrowserControlSet().size());

            for (BrowserControlSet browserControlSet : bcWs.getBrowserControlSet()) {
                try {
                    ServerCommand cmd = parseCommand(browserControlSet.getBcValue());

                    if (cmd != null) {
                        // A command without its own spid takes the workspace key it was stored
                        // under.
                        if (cmd.getSpid() == null)
                            cmd.setSpid(spid);
                        // Disabled, USER, USER_TEST, DEFAULT and TEMPLATE controls are flagged
                        // disabled and kept out of every list.
                        if (cmd.isDisabled() || cmd.getType() == ControlType.USER || cmd.getType() == ControlType.USER_TEST ||
                                cmd.getType() == ControlType.DEFAULT || cmd.getType() == ControlType.TEMPLATE) {
                            cmd.setDisabled(true);
                        } else {
                            allServerCommands.add(cmd); //TODO needs a syncronized array list

                            // Compares against knownProviders from the previous
                            // processServerCommands run, because this pass has not rebuilt it yet.
                            // On the first read it is empty, so every spid counts as new.
                            boolean isNew = true;
                            for (Iterator<ServerCommand> i = knownProviders.iterator(); i.hasNext(); ) {
                                if (i.next().getSpid().equals(cmd.getSpid())) {
                                    isNew = false;
                                    break;
                                }
                            }

                            if (cmd.getType() == ControlType.PROOFING) {
                                tmpSetup = 2;
                                cmd.setLevel(2);

                            } else if (cmd.getType() == ControlType.REFRESH && boot) {
                                // On boot the REFRESH URL overwrites any proof URL set earlier in
                                // the loop, and continue skips the icon step. The command still
                                // stays in allServerCommands.
                                webGui.proofUrl = cmd.getUrl();
                                if (tmpSetup == 0)
                                    tmpSetup = 1;
                                continue;

                            } else if (cmd.getType() == ControlType.WORKSPACE) {
                                // The proof URL is built from the control set's URL plus a fixed
                                // path, but only when nothing earlier in this pass has set it.
                                if (webGui.proofUrl == null)
                                    webGui.proofUrl = browserControlSet.getBcUrl() + "/dralenia-onboard";
                                if (tmpSetup == 0)
                                    tmpSetup = 1;
                                continue;

                            } else if (isNew && webGui.getPrefs().getSetup() == 2) { // setup is ok and the workspace is new, force refresh
                                // The stored setup value is the one from before this pass, since
                                // prefs are only updated after the loop.
                                webGui.forceRefresh = true;
                                if (cmd.getType() == ControlType.REFRESH) {
                                    webGui.proofUrl = cmd.getUrl();
                                    webGui.setSelectedProvider(cmd);
                                    if (cmd.getLevel() == 0)
                                        cmd.setLevel(1);
                                    continue;
                                }
                            }

                            addIconFromBrowserControl(cmd, spid);
                        }
                    }
                } catch (Exception e) {
                    // A control that fails is logged and skipped, and the remaining controls are
                    // still read.
                    Log.e(TAG, e);
                }
            }
        }

        Log.d(TAG, "Setup: " + webGui.getPrefs().getSetup() + " > " + tmpSetup);
        // The setup preference is written only when the derived level differs from the stored one.
        if (tmpSetup != webGui.getPrefs().getSetup())
            webGui.getPrefs().setSetup(tmpSetup);

        processServerCommands();
    }

    //TODO review and rewrite this method without legacy logic
    public synchronized void processServerCommands() {
        // Each REFRESH command starts at level 1 and rises to 2 if any command with the same spid
        // is PROOFING. It takes the icon of a BROWSER command with the same spid, and the last
        // such command wins.
        knownProviders = new ArrayList<>();
        ArrayList<ServerCommand> copyCommands = new ArrayList<>(allServerCommands);
        for (ServerCommand x : copyCommands) {
            Log.d(TAG, "BC: " + x.getSpid() + " " + x.getType().name() + " ver " + x.getVersion());
            if (x.getType() == ControlType.REFRESH) {
                knownProviders.add(x);
                x.setLevel(1);
                // With no workspace preference or no current selection, every REFRESH command is
                // selected in turn, so the last one in the list ends up selected.
                if (webGui.getPrefs().getWorkspace() == null || webGui.getSelectedProvider() == null || webGui.getPrefs().getWorkspace().equals(x.getSpid())) {
                    webGui.setSelectedProvider(x);
                }
                for (ServerCommand y : copyCommands) {
                    if (y.getSpid().equals(x.getSpid())) {
                        if (y.getType() == ControlType.PROOFING)
                            x.setLevel(2);
                        if (y.getType() == ControlType.BROWSER)
                            x.setIcon(y.getIcon());
                    }
                }
            }
        }
        // if we don't know which workspace to load, now we pick one that has a Proofing control
        if (webGui.getSelectedProvider() == null && webGui.getPrefs().getWorkspace() != null) {
            // Fallback: picks the first PROOFING command whose spid matches the preference,
            // ignoring case.
            for (ServerCommand x : copyCommands) {
                if (x.getSpid().equalsIgnoreCase(webGui.getPrefs().getWorkspace()) && x.getType() == ControlType.PROOFING) {
                    webGui.setSelectedProvider(x);
                    break;
                }
            }
        }
    }

    public synchronized void selectWs() {
        // Expects a prior read, since it copies allServerCommands. It selects the first
        // non-PROOFING command matching the preferred workspace, or any such command when there is
        // no preference.
        ArrayList<ServerCommand> copyCommands = new ArrayList<>(allServerCommands);
        if (webGui.getSelectedProvider() == null) {
            for (ServerCommand x : copyCommands) {
                if (x.getType() != ControlType.PROOFING && (webGui.getPrefs().getWorkspace() == null || x.getSpid().equalsIgnoreCase(webGui.getPrefs().getWorkspace()))) {
                    webGui.setSelectedProvider(x);
                    break;
                }
            }
        }
    }

    public void checkServerCommands(final String url) {
        if (url == null || url.equals(""))
            return;

        if (webGui.bcDisabled) // Browser controls are disabled temporary
            return;

        // This marker in the URL forces a boot read, so a REFRESH control can set proofUrl before
        // matching starts.
        if (url.indexOf("newPeigAddedPage") > -1) // force bcs read after new peig
            readServerCommands(true);

        try {
            if (getServerCommands() != null) {
                Log.d(TAG, "checkServerCommands: " + url);
                // Iterates over a snapshot so a concurrent rebuild does not disturb the loop.
                ArrayList<ServerCommand> copyCommands = new ArrayList<>(allServerCommands);
                for (ServerCommand cmd : copyCommands) {
                    if (!webGui.isBcAllowed(cmd) || cmd.getMethods() == null)
                        continue;

                    //TODO maybe something similar to this should also be utilized for prefetch eid with PID login
                    for (ServerMethod method : cmd.getMethods().getList()) {
                        // Each method URL is used as a pattern tested against the visited URL.
                        if (url != null && method.getUrl() != null && webGui.checkRegex(method.getUrl(), url)) {

                            // The first login-type match in list order starts the value read, and
                            // the return stops all further matching.
                            if ((method.getType() == CommandType.LOGIN && cmd.getType() != ControlType.USER)
                                    || (method.getType() == CommandType.SERVER_LOGIN)
                                    || (method.getType() == CommandType.PREAUTH)) {

                                //TODO bug exists here, if you have multiple BC with login type, first BC is read even if on wrong domain.pid user gets scanned for some other SP without even trying to login.
                                readProviderValues(cmd, method);
                                return;
                            } else if (method.getType() == CommandType.SCRIPT) {
                                try {
                                    Log.d(TAG, "Exceuting SCRIPT for: " + url);
                                    webGui.executeScript(method.getScript());
                                } catch (Exception e) {
                                    Log.e(TAG, e);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e);
        }
    }

    //TODO this should maybe not be in web gui controls
    public void readProviderValues(final ServerCommand cmd, final ServerMethod method) {
        final String scopeStr = cmd.getSpid();
        final String varName = cmd.getService();

        webGui.invokeLater(new Runnable() {
            @Override
            public void run() {

                // There is a cached script
                if (method.getCachedScript() != null && (method.getCachedScriptTime() <= 0 || System.currentTimeMillis() > method.getCachedScriptTime())) {
                    // A cached script is used directly when its time is zero or less or has
                    // already passed, skipping the variable read.
                    webGui.startLogin(method.getCachedScript());
                    return;
                }

                // readingValues blocks overlapping reads. It is set just below and cleared on
                // every exit path.
                if (webGui.readingValues) {
                    return;
                }

                webGui.readingValues = true;

                // There are Browser Variables, prompt for peig, PID, etc...
                if (webGui.hasBrowserVars(scopeStr, varName)) {
                    webGui.setDisplayMode(DisplayMode.AUTH);
                    webGui.setScreen(PeigCommand.AUTH);
                    webGui.refreshResources();


                    if (method.getType() == CommandType.LOGIN) {
                        // Only LOGIN methods ask for confirmation; a result of 0 returns to the
                        // browser screen without reading.
                        int r = webGui.verifyDialog(webGui.getPeigRes().get_read_values_for() + ": " + varName + "?", "");
                        if (r == 0) {
                            webGui.setScreen(PeigCommand.BROWSER);
                            webGui.refreshResources();
                            webGui.readingValues = false;
                            return;
                        }
                    }
                }

                ArrayList<String> list = new ArrayList<String>();
                list.add(varName);
                List<PeigCoreBrowserVariable> l = null;

                try {
                    if (webGui.hasBrowserVars(scopeStr, varName)) {
                        PeigCorePublic corePublic = new PeigCorePublic(webGui.getLoginProcessor().getPeigSender(), webGui.getPeigCoreEnv());
                        // Reads a single variable, named by the command's service, within the spid
                        // scope.
                        l = corePublic.readBrowserVariables(scopeStr.toCharArray(), list);

                        if (l == null) {
                            if (webGui.getGuiHtml() != null)
                                webGui.getGuiHtml().errorBlockingDialog(webGui.getPeigRes().get_read_values_error());
                            webGui.setScreen(PeigCommand.MAIN);
                            webGui.refreshResources();
                            webGui.readingValues = false;
                            return;
                        }
                    }
                } catch (Exception e) {
                    // After an exception l stays null, so the flag is cleared and nothing is
                    // cached.
                    Log.e(TAG, e);
                }

                webGui.readingValues = false;

                if (l != null && l.size() > 0) {
                    // Only a non-empty result is cached, after which login starts with this
                    // method's newly cached script.
                    cacheValues(cmd, l);
                    if (method.getCachedScript() != null)
                        webGui.startLogin(method.getCachedScript());
                }
            }
        });
    }

    //TODO this should maybe not be in web gui controls
    private void cacheValues(final ServerCommand cmd, List<PeigCoreBrowserVariable> list) {
        // Each method's script gets every stored "#{name}" replaced by its value, taken from the
        // first variable deserialized as ServerVars. For example, "u=#{login}" with login=abc
        // becomes "u=abc". The cached time is then reset.
        for (ServerMethod method : cmd.getMethods().getList()) {
            try {
                String script = method.getScript();
                // Returns rather than skipping, so the first method without a script ends
                // processing for all later methods.
                if (list == null || list.size() == 0 || script == null)
                    return;

                PeigCoreBrowserVariable browseVar = list.get(0);

                Log.d(TAG, browseVar.getVariableName());

                ServerVars vars = Serializer.deserialize(browseVar.getVariableValue(), ServerVars.class);
                if (vars != null) {
                    // Insert variables into script
                    for (ServerVar storedVar : vars.getList())
                        script = StringUtils.replace(script, "#{" + storedVar.getName() + "}", storedVar.getValue());

                    method.setCachedScript(script);
                    method.resetCachedScriptTime();
                } else return;
            } catch (Exception e) {
                Log.e(TAG, e);
                // A failure clears that method's cache, so a stale script is not reused.
                method.setCachedScript(null);
            }
        }
    }

    /**
     * Returns null on deserialization failure, and readServerCommands then skips the control.
     */
    private ServerCommand parseCommand(String browserControlValue) {
        try {
            ServerCommand result = Serializer.deserialize(browserControlValue, ServerCommand.class);
            return result;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return null;
    }

    private void addIconFromBrowserControl(ServerCommand cmd, String scope) {
        if (cmd.getType() == ControlType.BROWSER || cmd.getType() == ControlType.INDIVIDUAL) {

            if (cmd.getType() == ControlType.USER || cmd.getType() == ControlType.USER_TEST)
                return;

            if (cmd.isDisabled())
                return;

            Log.d(TAG, "Added icon: " + cmd.getUrl());
            icons.add(cmd);
        }
    }

    /**
     * Clears the lists in place, so lists handed out earlier become empty too. Because
     * allServerCommands stays non-null, getServerCommands will not re-read afterwards, though
     * getIcons will.
     */
    public void wipe() {
        allServerCommands.clear();
        knownProviders.clear();
        icons.clear();
    }

}
