package com.teamdev.jxbrowser.chromium;

public final class AutoDetectProxyConfig extends ProxyConfig {
}
