package com.teamdev.jxbrowser.view.compose.internal

import com.teamdev.jxbrowser.browser.Browser
import com.teamdev.jxbrowser.view.compose.BrowserViewState
import java.util.concurrent.ConcurrentHashMap

/**
 * The view state that shows each browser.
 */
internal object BrowserViewStates {

    private val states = ConcurrentHashMap<Browser, BrowserViewState>()

    fun get(browser: Browser): BrowserViewState? = states[browser]

    fun put(browser: Browser, state: BrowserViewState) {
        states[browser] = state
    }

    fun remove(browser: Browser) {
        states.remove(browser)
    }
}
