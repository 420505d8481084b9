/*
 * Converts a ProxyConfig into flat values for the native side: an integer proxy type plus the rule
 * strings, bypass rules and auto-config URL that the chosen type uses. from sets the type and
 * leaves any string that type does not use as null.
 */
package com.teamdev.jxbrowser.chromium.internal;

import com.teamdev.jxbrowser.chromium.AutoDetectProxyConfig;
import com.teamdev.jxbrowser.chromium.CustomProxyConfig;
import com.teamdev.jxbrowser.chromium.DirectProxyConfig;
import com.teamdev.jxbrowser.chromium.ProxyConfig;
import com.teamdev.jxbrowser.chromium.URLProxyConfig;

public class ProxyParams {

    /**
     * Each constant carries the integer sent to the native side; UseSystemProxy is -1 and the
     * others count up from 0.
     */
    public enum Type {
        UseSystemProxy(-1),
        UseDirectProxy(0),
        AutoDetectProxy(1),
        UseProxyFromPAC(2),
        UseCustomProxy(3);

        private final int value;

        private Type(int value) {
            this.value = value;
        }

        public final int getValue() {
            return value;
        }

    }

    private Type type;

    private String rules;
    private String bypassRules;
    private String autoConfigUrl;

    public int getProxyType() {
        return type.getValue();
    }

    public String getProxyRules() {
        return rules;
    }

    public String getProxyBypassRules() {
        return bypassRules;
    }

    public String getProxyAutoConfigURL() {
        return autoConfigUrl;
    }

    /**
     * Checks the config's class in order. A null config or any unrecognised ProxyConfig falls
     * through to the last branch and becomes UseSystemProxy (-1). For example, a CustomProxyConfig
     * gives type 3, with its proxy rules as rules and its exceptions as bypass rules.
     */
    public static ProxyParams from(ProxyConfig config) {
        if (config instanceof DirectProxyConfig) {
            ProxyParams params = new ProxyParams();
            params.type = Type.UseDirectProxy;
            return params;
        } else if (config instanceof AutoDetectProxyConfig) {
            ProxyParams params = new ProxyParams();
            params.type = Type.AutoDetectProxy;
            return params;
        } else if (config instanceof URLProxyConfig) {
            URLProxyConfig urlConfig = (URLProxyConfig) config;
            ProxyParams params = new ProxyParams();
            params.type = Type.UseProxyFromPAC;
            params.autoConfigUrl = urlConfig.getProxyAutoConfigFileURL();
            return params;
        } else if (config instanceof CustomProxyConfig) {
            CustomProxyConfig customConfig = (CustomProxyConfig) config;
            ProxyParams params = new ProxyParams();
            params.type = Type.UseCustomProxy;
            params.rules = customConfig.getProxyRules();
            params.bypassRules = customConfig.getExceptions();
            return params;
        } else {
            ProxyParams params = new ProxyParams();
            params.type = Type.UseSystemProxy;
            return params;
        }
    }


}
