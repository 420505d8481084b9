package com.teamdev.jxbrowser.dsl.ui

import com.teamdev.jxbrowser.ui.Size

/**
 * The [Size] constructor.
 */
fun Size(width: Int, height: Int): Size = Size.of(width, height)
