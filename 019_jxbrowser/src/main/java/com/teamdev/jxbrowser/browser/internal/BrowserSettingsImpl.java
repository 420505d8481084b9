package com.teamdev.jxbrowser.browser.internal;

import com.teamdev.jxbrowser.browser.BrowserSettings;
import com.teamdev.jxbrowser.browser.WebRtcIpHandlingPolicy;
import com.teamdev.jxbrowser.browser.internal.rpc.BoolSetting;
import com.teamdev.jxbrowser.browser.internal.rpc.BrowserSettingsStub;
import com.teamdev.jxbrowser.browser.internal.rpc.StringSetting;
import com.teamdev.jxbrowser.browser.internal.rpc.WebRtcIpHandlingPolicySetting;
import com.teamdev.jxbrowser.browser.internal.rpc.WebRtcIpHandlingPolicyValue;
import com.teamdev.jxbrowser.deps.com.google.protobuf.BoolValue;
import com.teamdev.jxbrowser.deps.com.google.protobuf.StringValue;
import com.teamdev.jxbrowser.internal.CloseableImpl;
import com.teamdev.jxbrowser.internal.rpc.NewServiceConnection;
import com.teamdev.jxbrowser.internal.util.Preconditions;

/**
 * The default implementation of the {@link BrowserSettings} that reads and writes the settings
 * of the given browser through the RPC service.
 *
 * @see BrowserSettings
 */
public final class BrowserSettingsImpl extends CloseableImpl implements BrowserSettings {

    /**
     * Supplies the id that every request below carries, so all settings apply to this one browser.
     */
    private final BrowserImpl browser;
    private final NewServiceConnection<BrowserSettingsStub> rpc;

    BrowserSettingsImpl(BrowserImpl browser) {
        Preconditions.checkNotNull(browser);
        this.browser = browser;
        // The service connection is keyed by the browser id on the engine's connection. No value
        // is cached here, so every getter and setter is one round trip.
        this.rpc = new NewServiceConnection<>(browser.id(), browser.engine().connection(),
                                              BrowserSettingsStub::new);
    }

    /**
     * Returns the default character encoding.
     */
    @Override
    public String defaultEncoding() {
        // Every getter and setter checks for closure before it builds a request, so nothing is
        // sent after close.
        checkNotClosed();
        // invoke returns an untyped message, and this service answers with a protobuf StringValue
        // wrapper. The cast must change if the service's reply type changes.
        return ((StringValue) rpc.invoke(rpc.stub()::getDefaultEncoding, browser.id())).getValue();
    }

    @Override
    public void defaultEncoding(String defaultEncoding) {
        // The argument is checked before closure here, so a null, empty or blank encoding is
        // rejected with the precondition error even after close.
        Preconditions.checkNotNullEmptyOrBlank(defaultEncoding);
        checkNotClosed();
        StringSetting request = StringSetting.newBuilder()
                                             .setBrowserId(browser.id())
                                             .setValue(defaultEncoding)
                                             .build();
        rpc.invoke(rpc.stub()::setDefaultEncoding, request);
    }

    @Override
    public boolean isJavaScriptEnabled() {
        checkNotClosed();
        // Read live from the service each time, so it reflects the last value set by any caller of
        // this browser.
        return ((BoolValue) rpc.invoke(rpc.stub()::isJavaScriptEnabled, browser.id())).getValue();
    }

    /**
     * One private setter serves the public enable and disable pair, so both send the same
     * BoolSetting request shape. The pattern repeats for every boolean setting below.
     */
    private void setJavaScriptEnabled(boolean enabled) {
        checkNotClosed();
        BoolSetting request = BoolSetting
                .newBuilder()
                .setBrowserId(browser.id())
                .setValue(enabled)
                .build();
        rpc.invoke(rpc.stub()::setJavaScriptEnabled, request);
    }

    @Override
    public void enableJavaScript() {
        setJavaScriptEnabled(true);
    }

    @Override
    public void disableJavaScript() {
        setJavaScriptEnabled(false);
    }

    /**
     * Returns whether images should be automatically loaded or not.
     */
    @Override
    public boolean isAllowLoadingImagesAutomatically() {
        checkNotClosed();
        return ((BoolValue) rpc.invoke(rpc.stub()::isAllowLoadingImagesAutomatically,
                          browser.id())).getValue();
    }

    private void setAllowLoadingImagesAutomatically(boolean enabled) {
        checkNotClosed();
        BoolSetting request = BoolSetting
                .newBuilder()
                .setBrowserId(browser.id())
                .setValue(enabled)
                .build();
        rpc.invoke(rpc.stub()::setAllowLoadingImagesAutomatically, request);
    }

    @Override
    public void allowLoadingImagesAutomatically() {
        setAllowLoadingImagesAutomatically(true);
    }

    @Override
    public void disallowLoadingImagesAutomatically() {
        setAllowLoadingImagesAutomatically(false);
    }

    /**
     * Whether images are enabled or not.
     */
    @Override
    public boolean isImagesEnabled() {
        checkNotClosed();
        return ((BoolValue) rpc.invoke(rpc.stub()::isImagesEnabled, browser.id())).getValue();
    }

    private void setImagesEnabled(boolean enabled) {
        checkNotClosed();
        BoolSetting request = BoolSetting
                .newBuilder()
                .setBrowserId(browser.id())
                .setValue(enabled)
                .build();
        rpc.invoke(rpc.stub()::setImagesEnabled, request);
    }

    @Override
    public void enableImages() {
        setImagesEnabled(true);
    }

    @Override
    public void disableImages() {
        setImagesEnabled(false);
    }

    @Override
    public boolean isPluginsEnabled() {
        checkNotClosed();
        return ((BoolValue) rpc.invoke(rpc.stub()::isPluginsEnabled, browser.id())).getValue();
    }

    private void setPluginsEnabled(boolean enabled) {
        checkNotClosed();
        BoolSetting request = BoolSetting
                .newBuilder()
                .setBrowserId(browser.id())
                .setValue(enabled)
                .build();
        rpc.invoke(rpc.stub()::setPluginsEnabled, request);
    }

    @Override
    public void enablePlugins() {
        setPluginsEnabled(true);
    }

    @Override
    public void disablePlugins() {
        setPluginsEnabled(false);
    }

    @Override
    public boolean isAllowScriptsToCloseWindows() {
        checkNotClosed();
        return ((BoolValue) rpc.invoke(rpc.stub()::isAllowScriptsToCloseWindows, browser.id()))
                .getValue();
    }

    private void setAllowScriptsToCloseWindows(boolean allow) {
        checkNotClosed();
        BoolSetting request = BoolSetting
                .newBuilder()
                .setBrowserId(browser.id())
                .setValue(allow)
                .build();
        rpc.invoke(rpc.stub()::setAllowScriptsToCloseWindows, request);
    }

    @Override
    public void allowScriptsToCloseWindows() {
        setAllowScriptsToCloseWindows(true);
    }

    @Override
    public void disallowScriptsToCloseWindows() {
        setAllowScriptsToCloseWindows(false);
    }

    @Override
    public boolean isAllowJavaScriptAccessClipboard() {
        checkNotClosed();
        return ((BoolValue) rpc.invoke(rpc.stub()::isAllowJavaScriptAccessClipboard, browser.id()))
                  .getValue();
    }

    private void setAllowJavaScriptAccessClipboard(boolean allow) {
        checkNotClosed();
        BoolSetting request = BoolSetting
                .newBuilder()
                .setBrowserId(browser.id())
                .setValue(allow)
                .build();
        rpc.invoke(rpc.stub()::setAllowJavaScriptAccessClipboard, request);
    }

    @Override
    public void allowJavaScriptAccessClipboard() {
        setAllowJavaScriptAccessClipboard(true);
    }

    @Override
    public void disallowJavaScriptAccessClipboard() {
        setAllowJavaScriptAccessClipboard(false);
    }

    @Override
    public boolean isLocalStorageEnabled() {
        checkNotClosed();
        return ((BoolValue) rpc.invoke(rpc.stub()::isLocalStorageEnabled, browser.id())).getValue();
    }

    private void setLocalStorageEnabled(boolean enabled) {
        checkNotClosed();
        BoolSetting request = BoolSetting
                .newBuilder()
                .setBrowserId(browser.id())
                .setValue(enabled)
                .build();
        rpc.invoke(rpc.stub()::setLocalStorageEnabled, request);
    }

    @Override
    public void enableLocalStorage() {
        setLocalStorageEnabled(true);
    }

    @Override
    public void disableLocalStorage() {
        setLocalStorageEnabled(false);
    }

    @Override
    public boolean isApplicationCacheEnabled() {
        checkNotClosed();
        return ((BoolValue) rpc.invoke(rpc.stub()::isApplicationCacheEnabled, browser.id()))
                .getValue();
    }

    private void setApplicationCacheEnabled(boolean enabled) {
        checkNotClosed();
        BoolSetting request = BoolSetting
                .newBuilder()
                .setBrowserId(browser.id())
                .setValue(enabled)
                .build();
        rpc.invoke(rpc.stub()::setApplicationCacheEnabled, request);
    }

    @Override
    public void enableApplicationCache() {
        setApplicationCacheEnabled(true);
    }

    @Override
    public void disableApplicationCache() {
        setApplicationCacheEnabled(false);
    }

    @Override
    public boolean isAllowRunningInsecureContent() {
        checkNotClosed();
        return ((BoolValue) rpc.invoke(rpc.stub()::isAllowRunningInsecureContent, browser.id()))
                .getValue();
    }

    private void setAllowRunningInsecureContent(boolean allow) {
        checkNotClosed();
        BoolSetting request = BoolSetting
                .newBuilder()
                .setBrowserId(browser.id())
                .setValue(allow)
                .build();
        rpc.invoke(rpc.stub()::setAllowRunningInsecureContent, request);
    }

    @Override
    public void allowRunningInsecureContent() {
        setAllowRunningInsecureContent(true);
    }

    @Override
    public void disallowRunningInsecureContent() {
        setAllowRunningInsecureContent(false);
    }

    @Override
    public WebRtcIpHandlingPolicy webRtcIpHandlingPolicy() {
        checkNotClosed();
        // The reply wraps the policy, and getValue unwraps it to the public enum.
        return WebRtcIpHandlingPolicy.forNumber(((WebRtcIpHandlingPolicyValue) rpc.invoke(
                rpc.stub()::getWebRtcIpHandlingPolicy, browser.id())).getValueValue());
    }

    @Override
    public void webRtcIpHandlingPolicy(WebRtcIpHandlingPolicy policy) {
        // Here closure is checked before the argument, the opposite order to
        // defaultEncoding(String). A null policy on a closed instance therefore reports closure,
        // not null.
        checkNotClosed();
        // A null policy is rejected before any request is built.
        Preconditions.checkNotNull(policy);
        WebRtcIpHandlingPolicySetting request = WebRtcIpHandlingPolicySetting
                .newBuilder()
                .setBrowserId(browser.id())
                .setValueValue(policy.getNumber())
                .build();
        rpc.invoke(rpc.stub()::setWebRtcIpHandlingPolicy, request);
    }
}
