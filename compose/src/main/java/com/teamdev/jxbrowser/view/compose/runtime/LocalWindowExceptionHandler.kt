package com.teamdev.jxbrowser.view.compose.runtime

import androidx.compose.runtime.ProvidedValue
import androidx.compose.ui.window.LocalWindowExceptionHandlerFactory
import androidx.compose.ui.window.WindowExceptionHandlerFactory

/**
 * Overrides the previously installed [WindowExceptionHandler] in the [LocalWindowExceptionHandlerFactory]
 * with this [handler].
 *
 * This [handler] will be installed in all [androidx.compose.ui.window.Window] and
 * [androidx.compose.ui.window.Dialog] compositions that occur after the [windowExceptionHandler] call.
 * It can be seen as a local [WindowExceptionHandler] that overrides the
 * [previous one][LocalWindowExceptionHandlerFactory] installed earlier.
 */
public fun windowExceptionHandler(handler: WindowExceptionHandler): ProvidedValue<WindowExceptionHandlerFactory> =
    LocalWindowExceptionHandlerFactory provides CustomWindowExceptionHandlerFactory(handler)
