/*
 * Wraps the paired query and mutator methods of BrowserSettings as Kotlin extension properties, so
 * settings can be read and assigned with property syntax. Each property is inline and keeps no
 * state of its own. The getter calls the query method, and the setter forwards to the mutator, so
 * every read and write goes straight to the underlying settings object. Boolean properties turn an
 * assigned value into one of two separate calls, while value-typed properties pass the value
 * through unchanged. fontList is read-only because only a getter is defined.
 */
package com.teamdev.jxbrowser.dsl.browser

import com.teamdev.jxbrowser.browser.Browser
import com.teamdev.jxbrowser.browser.BrowserSettings
import com.teamdev.jxbrowser.browser.DisplayMode
import com.teamdev.jxbrowser.browser.WebRtcIpHandlingPolicy
import com.teamdev.jxbrowser.ui.Color
import com.teamdev.jxbrowser.ui.Font
import com.teamdev.jxbrowser.ui.FontSizeInPixels

/**
 * Provides access to a [Browser] instance associated with these settings.
 *
 * @see [browser]
 */
inline val BrowserSettings.browser: Browser get() = browser()

/**
 * Property representation of [BrowserSettings.defaultEncoding] and [BrowserSettings.defaultEncoding].
 */
inline var BrowserSettings.defaultEncoding: String
    get() = defaultEncoding()
    set(value) {
        // The string is passed through as is, with no validation or trimming, so whatever
        // BrowserSettings accepts or rejects as an encoding name applies unchanged.
        defaultEncoding(value)
    }

/**
 * Property representation of
 * [BrowserSettings.isJavaScriptEnabled], [BrowserSettings.enableJavaScript],
 * [BrowserSettings.disableJavaScript].
 */
inline var BrowserSettings.javascriptEnabled: Boolean
    get() = isJavaScriptEnabled
    set(value) {
        // The Boolean is split into two distinct calls because BrowserSettings exposes no single
        // setter here. For example, assigning false reaches disableJavaScript(). The current state
        // is not checked first, so assigning the value already in effect still makes the call.
        if (value) {
            enableJavaScript()
        } else {
            disableJavaScript()
        }
    }

/**
 * Property representation of
 * [BrowserSettings.isAllowLoadingImagesAutomatically], [BrowserSettings.allowLoadingImagesAutomatically],
 * [BrowserSettings.disallowLoadingImagesAutomatically].
 */
inline var BrowserSettings.automaticImagesLoadingAllowed: Boolean
    get() = isAllowLoadingImagesAutomatically
    set(value) {
        // Uses the same true/false dispatch as javascriptEnabled: true calls the allow method and
        // false calls the disallow method. The getter reads the value back through
        // isAllowLoadingImagesAutomatically.
        if (value) {
            allowLoadingImagesAutomatically()
        } else {
            disallowLoadingImagesAutomatically()
        }
    }

/**
 * Property representation of
 * [BrowserSettings.isImagesEnabled], [BrowserSettings.enableImages], [BrowserSettings.disableImages].
 */
inline var BrowserSettings.imagesEnabled: Boolean
    get() = isImagesEnabled
    set(value) {
        // This is separate from automaticImagesLoadingAllowed: this property drives enableImages
        // and disableImages, and the two settings are read and written independently here.
        if (value) {
            enableImages()
        } else {
            disableImages()
        }
    }

/**
 * Property representation of
 * [BrowserSettings.isPluginsEnabled], [BrowserSettings.enablePlugins], [BrowserSettings.disablePlugins].
 */
inline var BrowserSettings.pluginsEnabled: Boolean
    get() = isPluginsEnabled
    set(value) {
        // True maps to enablePlugins() and false maps to disablePlugins().
        if (value) {
            enablePlugins()
        } else {
            disablePlugins()
        }
    }

/**
 * Property representation of
 * [BrowserSettings.isAllowScriptsToCloseWindows], [BrowserSettings.allowScriptsToCloseWindows],
 * [BrowserSettings.disallowScriptsToCloseWindows].
 */
inline var BrowserSettings.canJavaScriptCloseWindows: Boolean
    get() = isAllowScriptsToCloseWindows
    set(value) {
        // The property name differs from the underlying methods: true calls
        // allowScriptsToCloseWindows() and false calls disallowScriptsToCloseWindows().
        if (value) {
            allowScriptsToCloseWindows()
        } else {
            disallowScriptsToCloseWindows()
        }
    }

/**
 * Property representation of
 * [isAllowJavaScriptAccessClipboard], [allowJavaScriptAccessClipboard],
 * [disallowJavaScriptAccessClipboard].
 */
inline var BrowserSettings.canJavaScriptAccessClipboard: Boolean
    get() = isAllowJavaScriptAccessClipboard
    set(value) {
        // Uses the same allow/disallow dispatch. The getter reads
        // isAllowJavaScriptAccessClipboard, so a read reflects the settings object rather than the
        // last value assigned through this property.
        if (value) {
            allowJavaScriptAccessClipboard()
        } else {
            disallowJavaScriptAccessClipboard()
        }
    }

/**
 * Property representation of
 * [BrowserSettings.isLocalStorageEnabled], [BrowserSettings.enableLocalStorage],
 * [BrowserSettings.disableLocalStorage].
 */
inline var BrowserSettings.localStorageEnabled: Boolean
    get() = isLocalStorageEnabled
    set(value) {
        // True enables local storage and false disables it. No value is cached on the extension
        // side.
        if (value) {
            enableLocalStorage()
        } else {
            disableLocalStorage()
        }
    }

/**
 * Property representation of
 * [BrowserSettings.isAllowRunningInsecureContent], [BrowserSettings.allowRunningInsecureContent],
 * [BrowserSettings.disallowRunningInsecureContent].
 */
inline var BrowserSettings.runningInsecureContentAllowed: Boolean
    get() = isAllowRunningInsecureContent
    set(value) {
        // Assigning true calls allowRunningInsecureContent(), and assigning false calls
        // disallowRunningInsecureContent().
        if (value) {
            allowRunningInsecureContent()
        } else {
            disallowRunningInsecureContent()
        }
    }

/**
 * Property representation of
 * [BrowserSettings.webRtcIpHandlingPolicy], [BrowserSettings.webRtcIpHandlingPolicy].
 */
inline var BrowserSettings.webRtcIpHandlingPolicy: WebRtcIpHandlingPolicy
    get() = webRtcIpHandlingPolicy()
    set(value) {
        // The enum value is forwarded directly to the webRtcIpHandlingPolicy mutator.
        webRtcIpHandlingPolicy(value)
    }

/**
 * Property representation of
 * [BrowserSettings.scrollbarsHidden], [BrowserSettings.hideScrollbars],
 * [BrowserSettings.showScrollbars].
 */
inline var BrowserSettings.scrollbarsHidden: Boolean
    get() = scrollbarsHidden()
    set(value) {
        // The sense is inverted compared with the Enabled properties: true means hidden, so true
        // calls hideScrollbars() and false calls showScrollbars().
        if (value) {
            hideScrollbars()
        } else {
            showScrollbars()
        }
    }

/**
 * Property representation of
 * [BrowserSettings.isAllowJavaScriptAccessCookies], [BrowserSettings.allowJavaScriptAccessCookies],
 * [BrowserSettings.disallowJavaScriptAccessCookies].
 */
inline var BrowserSettings.canJavaScriptAccessCookies: Boolean
    get() = isAllowJavaScriptAccessCookies
    set(value) {
        // True calls allowJavaScriptAccessCookies() and false calls
        // disallowJavaScriptAccessCookies(). The read path uses isAllowJavaScriptAccessCookies.
        if (value) {
            allowJavaScriptAccessCookies()
        } else {
            disallowJavaScriptAccessCookies()
        }
    }

/**
 * Property representation of
 * [BrowserSettings.isOverscrollHistoryNavigationEnabled], [BrowserSettings.enableOverscrollHistoryNavigation],
 * [BrowserSettings.disableOverscrollHistoryNavigation].
 */
inline var BrowserSettings.overscrollHistoryNavigationEnabled: Boolean
    get() = isOverscrollHistoryNavigationEnabled
    set(value) {
        // True maps to enableOverscrollHistoryNavigation() and false maps to
        // disableOverscrollHistoryNavigation().
        if (value) {
            enableOverscrollHistoryNavigation()
        } else {
            disableOverscrollHistoryNavigation()
        }
    }

/**
 * Property representation of
 * [BrowserSettings.isTransparentBackgroundEnabled], [BrowserSettings.enableTransparentBackground],
 * [BrowserSettings.disableTransparentBackground].
 */
inline var BrowserSettings.transparentBackgroundEnabled: Boolean
    get() = isTransparentBackgroundEnabled
    set(value) {
        // True maps to enableTransparentBackground(). This flag and defaultBackgroundColor are
        // separate settings, and each is written on its own here.
        if (value) {
            enableTransparentBackground()
        } else {
            disableTransparentBackground()
        }
    }

/**
 * Property representation of
 * [BrowserSettings.defaultBackgroundColor], [BrowserSettings.defaultBackgroundColor].
 */
inline var BrowserSettings.defaultBackgroundColor: Color
    get() = defaultBackgroundColor()
    set(value) {
        // The Color is forwarded to the defaultBackgroundColor mutator without conversion.
        defaultBackgroundColor(value)
    }

/**
 * Property representation of
 * [BrowserSettings.defaultFontSize], [BrowserSettings.defaultFontSize].
 */
inline var BrowserSettings.defaultFontSize: FontSizeInPixels
    get() = defaultFontSize()
    set(value) {
        // The setter takes a FontSizeInPixels rather than a raw number, so the unit is fixed by
        // the type at the call site.
        defaultFontSize(value)
    }

/**
 * Property representation of
 * [BrowserSettings.fontList], [BrowserSettings.fontList].
 */
inline val BrowserSettings.fontList: List<Font>
    get() = fontList()

/**
 * Property representation of
 * [BrowserSettings.standardFont], [BrowserSettings.standardFont].
 */
inline var BrowserSettings.standardFont: Font
    get() = standardFont()
    set(value) {
        // Each font property from here on forwards its Font object to its own mutator. The five
        // font slots are read and written through separate methods, so assigning one does not
        // touch the others in this code.
        standardFont(value)
    }

/**
 * Property representation of
 * [BrowserSettings.serifFont], [BrowserSettings.serifFont].
 */
inline var BrowserSettings.serifFont: Font
    get() = serifFont()
    set(value) {
        serifFont(value)
    }

/**
 * Property representation of
 * [BrowserSettings.sansSerifFont], [BrowserSettings.sansSerifFont].
 */
inline var BrowserSettings.sansSerifFont: Font
    get() = sansSerifFont()
    set(value) {
        sansSerifFont(value)
    }

/**
 * Property representation of
 * [BrowserSettings.fixedWidthFont], [BrowserSettings.fixedWidthFont].
 */
inline var BrowserSettings.fixedWidthFont: Font
    get() = fixedWidthFont()
    set(value) {
        fixedWidthFont(value)
    }

/**
 * Property representation of
 * [BrowserSettings.mathematicalFont], [BrowserSettings.mathematicalFont].
 */
inline var BrowserSettings.mathematicalFont: Font
    get() = mathematicalFont()
    set(value) {
        mathematicalFont(value)
    }

/**
 * Property representation of
 * [BrowserSettings.displayMode], [BrowserSettings.displayMode].
 */
inline var BrowserSettings.displayMode: DisplayMode
    get() = displayMode()
    set(value) {
        // The DisplayMode value is forwarded to the displayMode mutator unchanged. Like the other
        // properties, this one keeps no copy of the value.
        displayMode(value)
    }
