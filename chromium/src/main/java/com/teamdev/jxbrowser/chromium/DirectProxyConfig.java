package com.teamdev.jxbrowser.chromium;

public final class DirectProxyConfig extends ProxyConfig {
}
