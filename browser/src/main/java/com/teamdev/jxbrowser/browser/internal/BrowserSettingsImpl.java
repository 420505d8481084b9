/*
 * Exposes one browser's settings as getters and setters that talk to a settings service through
 * the connection built in the constructor. Each getter and setter that reaches the service calls
 * checkNotClosed, builds a request carrying the browser id, and returns or discards the reply of
 * rpc.invoke. Older boolean settings pair enable and disable methods over a private setter, while
 * later ones pass a stub method reference to the generic get and set helpers. Enum settings travel
 * as numbers and come back through forNumber. Colors, font sizes and fonts are cast to their
 * protobuf message types before sending.
 */
package com.teamdev.jxbrowser.browser.internal;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.BrowserSettings;
import com.teamdev.jxbrowser.browser.DisplayMode;
import com.teamdev.jxbrowser.browser.WebRtcIpHandlingPolicy;
import com.teamdev.jxbrowser.browser.internal.rpc.BoolSetting;
import com.teamdev.jxbrowser.browser.internal.rpc.BrowserSettingsStub;
import com.teamdev.jxbrowser.browser.internal.rpc.ColorSetting;
import com.teamdev.jxbrowser.browser.internal.rpc.DisplayModeSetting;
import com.teamdev.jxbrowser.browser.internal.rpc.FontFamilyRequest;
import com.teamdev.jxbrowser.browser.internal.rpc.FontSetting;
import com.teamdev.jxbrowser.browser.internal.rpc.FontSizeSetting;
import com.teamdev.jxbrowser.browser.internal.rpc.StringSetting;
import com.teamdev.jxbrowser.browser.internal.rpc.WebRtcIpHandlingPolicySetting;
import com.teamdev.jxbrowser.deps.com.google.protobuf.BoolValue;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Empty;
import com.teamdev.jxbrowser.internal.CloseableImpl;
import com.teamdev.jxbrowser.internal.rpc.BrowserId;
import com.teamdev.jxbrowser.internal.rpc.NewServiceConnection;
import com.teamdev.jxbrowser.internal.rpc.RpcFunction;
import com.teamdev.jxbrowser.internal.util.Preconditions;
import com.teamdev.jxbrowser.ui.Color;
import com.teamdev.jxbrowser.ui.Font;
import com.teamdev.jxbrowser.ui.FontSizeInPixels;
import com.teamdev.jxbrowser.ui.internal.rpc.FontFamily;
import java.util.List;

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
    /**
     * Created once in the constructor and never replaced. Its stub() supplies the method
     * references that invoke runs, for example rpc.stub()::isImagesEnabled.
     */
    private final NewServiceConnection<BrowserSettingsStub> rpc;

    /**
     * Package-private, so only code in this package creates instances. A null browser fails the
     * precondition before either final field is assigned.
     */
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
        // The service answers with a protobuf StringValue wrapper, which getValue unwraps.
        return rpc.invoke(rpc.stub()::getDefaultEncoding, browser.id()).getValue();
    }

    /**
     * Beyond the non-blank check nothing is validated locally, so any non-blank name is sent
     * exactly as given.
     */
    @Override
    public void defaultEncoding(String defaultEncoding) {
        // The argument is checked before closure here, so a null, empty or blank encoding is
        // rejected with the precondition error even after close.
        Preconditions.checkNotNullEmptyOrBlank(defaultEncoding);
        checkNotClosed();
        // The browser id travels with the value, so the service knows which browser to change.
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
        return rpc.invoke(rpc.stub()::isJavaScriptEnabled, browser.id()).getValue();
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

    /**
     * Enable sends true and disable sends false through the one private setter, so the two can
     * never send different request shapes.
     */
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
        // Like every boolean getter, this is a closure check, one call keyed by the browser id,
        // and an unwrap of the boolean reply.
        checkNotClosed();
        return rpc.invoke(rpc.stub()::isAllowLoadingImagesAutomatically,
                          browser.id()).getValue();
    }

    /**
     * Shares the BoolSetting layout with the other private setters. Only the stub method passed to
     * invoke differs.
     */
    private void setAllowLoadingImagesAutomatically(boolean enabled) {
        checkNotClosed();
        BoolSetting request = BoolSetting
                .newBuilder()
                .setBrowserId(browser.id())
                .setValue(enabled)
                .build();
        rpc.invoke(rpc.stub()::setAllowLoadingImagesAutomatically, request);
    }

    /**
     * Allow maps to true and disallow to false, so isAllowLoadingImagesAutomatically returns true
     * after this call succeeds.
     */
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
        return rpc.invoke(rpc.stub()::isImagesEnabled, browser.id()).getValue();
    }

    /**
     * The images setting is separate from the automatic-loading one above, and each has its own
     * stub method and request.
     */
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
        return rpc.invoke(rpc.stub()::isPluginsEnabled, browser.id()).getValue();
    }

    /**
     * The plugins flag goes through its own stub method. Apart from that it is the same closure
     * check, request build and invoke sequence as the other setters.
     */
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
        return rpc.invoke(rpc.stub()::isAllowScriptsToCloseWindows, browser.id())
                .getValue();
    }

    /**
     * The parameter is named allow rather than enabled, but it lands in the same BoolSetting value
     * field.
     */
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
        return rpc.invoke(rpc.stub()::isAllowJavaScriptAccessClipboard, browser.id())
                  .getValue();
    }

    /**
     * The clipboard setting uses the allow and disallow pair, which sends true or false through
     * this setter.
     */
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
        return rpc.invoke(rpc.stub()::isLocalStorageEnabled, browser.id()).getValue();
    }

    /**
     * Each call sends the full request even if the value is unchanged, since nothing is cached to
     * compare against.
     */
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
        return rpc.invoke(rpc.stub()::isApplicationCacheEnabled, browser.id())
                .getValue();
    }

    /**
     * The application cache flag follows the same one-setter, two-public-method pattern as
     * JavaScript and images.
     */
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
        return rpc.invoke(rpc.stub()::isAllowRunningInsecureContent, browser.id())
                .getValue();
    }

    /**
     * The insecure-content flag is the last one that uses a dedicated private setter. The boolean
     * settings after it go through the generic set helper.
     */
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

    /**
     * The getter reads the raw number with getValueValue and maps it through
     * WebRtcIpHandlingPolicy.forNumber, so the numbering of the public enum must match the numbers
     * the service sends.
     */
    @Override
    public WebRtcIpHandlingPolicy webRtcIpHandlingPolicy() {
        checkNotClosed();
        // The reply wraps the policy, and getValue unwraps it to the public enum.
        return WebRtcIpHandlingPolicy.forNumber(rpc.invoke(
                rpc.stub()::getWebRtcIpHandlingPolicy, browser.id()).getValueValue());
    }

    @Override
    public void webRtcIpHandlingPolicy(WebRtcIpHandlingPolicy policy) {
        // Here closure is checked before the argument, the opposite order to
        // defaultEncoding(String). A null policy on a closed instance therefore reports closure,
        // not null.
        checkNotClosed();
        // A null policy is rejected before any request is built.
        Preconditions.checkNotNull(policy);
        // The policy is sent as its number through setValueValue, which mirrors the forNumber
        // lookup in the getter.
        WebRtcIpHandlingPolicySetting request = WebRtcIpHandlingPolicySetting
                .newBuilder()
                .setBrowserId(browser.id())
                .setValueValue(policy.getNumber())
                .build();
        rpc.invoke(rpc.stub()::setWebRtcIpHandlingPolicy, request);
    }

    /**
     * Returns the browser given to the constructor without a closure check, so it still answers
     * after close.
     */
    @Override
    public Browser browser() {
        return browser;
    }

    /**
     * A generic boolean getter for the settings below. It takes a stub method from BrowserId to
     * BoolValue and returns the unwrapped boolean. For example, scrollbarsHidden passes
     * isScrollbarsHidden and gets true while scrollbars are hidden.
     */
    private boolean get(RpcFunction<BrowserId, BoolValue> function) {
        checkNotClosed();
        return rpc.invoke(function, browser.id()).getValue();
    }

    /**
     * The counterpart of get. It builds the same BoolSetting as the dedicated private setters, so
     * each public setter below is a single line, for example set(setScrollbarsHidden, true).
     */
    private void set(RpcFunction<BoolSetting, Empty> function, boolean value) {
        checkNotClosed();
        rpc.invoke(function, BoolSetting.newBuilder()
                                        .setBrowserId(browser.id())
                                        .setValue(value)
                                        .build());
    }

    /**
     * Hiding and showing share one flag: hideScrollbars sends true, showScrollbars sends false,
     * and this getter reports that flag.
     */
    @Override
    public boolean scrollbarsHidden() {
        return get(rpc.stub()::isScrollbarsHidden);
    }

    @Override
    public void hideScrollbars() {
        set(rpc.stub()::setScrollbarsHidden, true);
    }

    @Override
    public void showScrollbars() {
        set(rpc.stub()::setScrollbarsHidden, false);
    }

    /**
     * The cookie-access setting uses the generic helpers, so its closure check happens inside get
     * and set.
     */
    @Override
    public boolean isAllowJavaScriptAccessCookies() {
        return get(rpc.stub()::isAllowJavaScriptAccessCookies);
    }

    @Override
    public void allowJavaScriptAccessCookies() {
        set(rpc.stub()::setAllowJavaScriptAccessCookies, true);
    }

    @Override
    public void disallowJavaScriptAccessCookies() {
        set(rpc.stub()::setAllowJavaScriptAccessCookies, false);
    }

    /**
     * The overscroll navigation flag is read and written through the same generic helpers as
     * scrollbars and cookies.
     */
    @Override
    public boolean isOverscrollHistoryNavigationEnabled() {
        return get(rpc.stub()::isOverscrollHistoryNavigationEnabled);
    }

    @Override
    public void enableOverscrollHistoryNavigation() {
        set(rpc.stub()::setOverscrollHistoryNavigationEnabled, true);
    }

    @Override
    public void disableOverscrollHistoryNavigation() {
        set(rpc.stub()::setOverscrollHistoryNavigationEnabled, false);
    }

    /**
     * The transparent background flag is the last boolean setting. It follows the same get and set
     * pairing.
     */
    @Override
    public boolean isTransparentBackgroundEnabled() {
        return get(rpc.stub()::isTransparentBackgroundEnabled);
    }

    @Override
    public void enableTransparentBackground() {
        set(rpc.stub()::setTransparentBackgroundEnabled, true);
    }

    @Override
    public void disableTransparentBackground() {
        set(rpc.stub()::setTransparentBackgroundEnabled, false);
    }

    /**
     * Unlike the boolean getters, the reply is returned as the Color itself, with no getValue
     * unwrap.
     */
    @Override
    public Color defaultBackgroundColor() {
        checkNotClosed();
        return rpc.invoke(rpc.stub()::getDefaultBackgroundColor, browser.id());
    }

    /**
     * The order is closure first, then null. The cast assumes the caller passes the internal
     * protobuf Color, and any other implementation throws ClassCastException while the request is
     * built, before anything is sent.
     */
    @Override
    public void defaultBackgroundColor(Color color) {
        checkNotClosed();
        Preconditions.checkNotNull(color);
        rpc.invoke(rpc.stub()::setDefaultBackgroundColor, ColorSetting
                .newBuilder()
                .setBrowserId(browser.id())
                .setValue((com.teamdev.jxbrowser.ui.internal.rpc.Color) color)
                .build());
    }

    /**
     * The reply is returned directly as a FontSizeInPixels, like the color getter.
     */
    @Override
    public FontSizeInPixels defaultFontSize() {
        checkNotClosed();
        return rpc.invoke(rpc.stub()::getDefaultFontSize, browser.id());
    }

    /**
     * The same order and cast rule as the color setter: closure first, then null, then the cast to
     * the protobuf FontSizeInPixels.
     */
    @Override
    public void defaultFontSize(FontSizeInPixels size) {
        checkNotClosed();
        Preconditions.checkNotNull(size);
        rpc.invoke(rpc.stub()::setDefaultFontSize, FontSizeSetting
                .newBuilder()
                .setBrowserId(browser.id())
                .setValue((com.teamdev.jxbrowser.ui.internal.rpc.FontSizeInPixels) size)
                .build());
    }

    /**
     * List.copyOf returns an unmodifiable copy of the fonts in the reply, so callers cannot add to
     * it or remove from it.
     */
    @Override
    public List<Font> fontList() {
        checkNotClosed();
        return List.copyOf(rpc.invoke(rpc.stub()::getFontList, browser.id())
                                   .getFontsList());
    }

    /**
     * This shared lookup serves the five font getters below. The family constant picks which font
     * the service returns, for example SERIF for serifFont.
     */
    private Font font(FontFamily family) {
        checkNotClosed();
        return rpc.invoke(rpc.stub()::getFont, FontFamilyRequest.newBuilder()
                                                                .setBrowserId(browser.id())
                                                                .setFamily(family)
                                                                .build());
    }

    /**
     * The shared setter for the five font setters. It checks closure and null, then sends the
     * family and the font, cast to the protobuf Font, in one FontSetting. A non-protobuf Font
     * fails the cast before sending.
     */
    private void font(FontFamily family, Font font) {
        checkNotClosed();
        Preconditions.checkNotNull(font);
        rpc.invoke(rpc.stub()::setFont, FontSetting
                .newBuilder()
                .setBrowserId(browser.id())
                .setFamily(family)
                .setValue((com.teamdev.jxbrowser.ui.internal.rpc.Font) font)
                .build());
    }

    /**
     * Each public font pair differs only in the FontFamily constant it passes to the shared
     * helpers.
     */
    @Override
    public Font standardFont() {
        return font(FontFamily.STANDARD_FONT);
    }

    @Override
    public void standardFont(Font font) {
        font(FontFamily.STANDARD_FONT, font);
    }

    @Override
    public Font serifFont() {
        return font(FontFamily.SERIF);
    }

    @Override
    public void serifFont(Font font) {
        font(FontFamily.SERIF, font);
    }

    @Override
    public Font sansSerifFont() {
        return font(FontFamily.SANS_SERIF);
    }

    @Override
    public void sansSerifFont(Font font) {
        font(FontFamily.SANS_SERIF, font);
    }

    /**
     * The fixed-width pair maps to FontFamily.FIXED_WIDTH.
     */
    @Override
    public Font fixedWidthFont() {
        return font(FontFamily.FIXED_WIDTH);
    }

    @Override
    public void fixedWidthFont(Font font) {
        font(FontFamily.FIXED_WIDTH, font);
    }

    /**
     * The mathematical pair maps to FontFamily.MATH rather than to a constant with the method's
     * own name.
     */
    @Override
    public Font mathematicalFont() {
        return font(FontFamily.MATH);
    }

    @Override
    public void mathematicalFont(Font font) {
        font(FontFamily.MATH, font);
    }

    /**
     * Mapped like the WebRTC policy: the number is read with getValueValue and turned into a
     * DisplayMode by forNumber.
     */
    @Override
    public DisplayMode displayMode() {
        checkNotClosed();
        return DisplayMode.forNumber(rpc.invoke(
                rpc.stub()::getDisplayMode, browser.id()).getValueValue());
    }

    /**
     * The same order as the other object setters: closure check, null check, then the mode is sent
     * as its enum number.
     */
    @Override
    public void displayMode(DisplayMode displayMode) {
        checkNotClosed();
        Preconditions.checkNotNull(displayMode);
        rpc.invoke(rpc.stub()::setDisplayMode, DisplayModeSetting
                .newBuilder()
                .setBrowserId(browser.id())
                .setValueValue(displayMode.getNumber())
                .build());
    }
}
