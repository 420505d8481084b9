package com.teamdev.jxbrowser.dsl.ui

import com.teamdev.jxbrowser.ui.KeyModifiers
import com.teamdev.jxbrowser.ui.MouseModifiers

/**
 * The [KeyModifiers] constructor.
 */
fun KeyModifiers(
        altDown: Boolean = false,
        altGraphDown: Boolean = false,
        shiftDown: Boolean = false,
        controlDown: Boolean = false,
        metaDown: Boolean = false
): KeyModifiers =
        KeyModifiers.newBuilder()
                .altDown(altDown)
                .altGraphDown(altGraphDown)
                .shiftDown(shiftDown)
                .controlDown(controlDown)
                .metaDown(metaDown)
                .build()

/**
 * The [MouseModifiers] constructor.
 */
fun MouseModifiers(
        primaryButtonDown: Boolean = false,
        middleButtonDown: Boolean = false,
        secondaryButtonDown: Boolean = false
): MouseModifiers =
        MouseModifiers.newBuilder()
                .primaryButtonDown(primaryButtonDown)
                .middleButtonDown(middleButtonDown)
                .secondaryButtonDown(secondaryButtonDown)
                .build()
