package com.teamdev.jxbrowser.dsl.engine

/**
 * A user agent string, handed to the engine options as its [value].
 */
@JvmInline
public value class UserAgent(public val value: String)
