package com.teamdev.jxbrowser.dsl.ui

import com.teamdev.jxbrowser.ui.Font

/**
 * Returns the name of this font.
 */
val Font.fontName: String
    get() = fontName()

/**
 * Returns the display name of this font.
 */
val Font.displayName: String
    get() = displayName()
