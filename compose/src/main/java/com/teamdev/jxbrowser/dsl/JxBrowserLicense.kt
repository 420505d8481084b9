package com.teamdev.jxbrowser.dsl

/**
 * A license key, handed to the engine options as its [value].
 */
@JvmInline
public value class JxBrowserLicense(public val value: String)
