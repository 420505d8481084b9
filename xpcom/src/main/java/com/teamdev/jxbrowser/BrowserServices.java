package com.teamdev.jxbrowser;

import com.teamdev.jxbrowser.prompt.DefaultPromptService;
import com.teamdev.jxbrowser.prompt.PromptService;
import com.teamdev.jxbrowser.proxy.ProxyConfig;
import com.teamdev.jxbrowser.proxy.impl.CommonProxyConfig;
import com.teamdev.jxbrowser.script.ScriptErrorWatcher;

/**
 * The services every browser engine shares: the dialogs pages ask for, the proxy settings, the
 * watcher of page script errors and the policy of which navigations are allowed.
 */
public final class BrowserServices {

    private static final BrowserServices INSTANCE = new BrowserServices();

    private final PromptService promptService = new DefaultPromptService();
    private final ProxyConfig proxyConfig = new CommonProxyConfig();
    private final ScriptErrorWatcher scriptErrorWatcher = new ScriptErrorWatcher();
    private final WebPolicyDelegate webPolicyDelegate = new WebPolicyDelegate();

    private BrowserServices() {
    }

    public static BrowserServices getInstance() {
        return INSTANCE;
    }

    public PromptService getPromptService() {
        return promptService;
    }

    public ProxyConfig getProxyConfig() {
        return proxyConfig;
    }

    public ScriptErrorWatcher getScriptErrorWatcher() {
        return scriptErrorWatcher;
    }

    public WebPolicyDelegate getWebPolicyDelegate() {
        return webPolicyDelegate;
    }
}
