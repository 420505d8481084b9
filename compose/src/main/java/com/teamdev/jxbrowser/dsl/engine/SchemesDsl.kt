package com.teamdev.jxbrowser.dsl.engine

import com.teamdev.jxbrowser.engine.EngineOptions
import com.teamdev.jxbrowser.net.Scheme
import com.teamdev.jxbrowser.net.callback.InterceptUrlRequestCallback

/**
 * The schemes whose requests the [EngineOptions] hand to a callback.
 */
public class SchemesDsl internal constructor(private val builder: EngineOptions.Builder) {

    /**
     * Has the engine answer the requests of [scheme] through [callback].
     */
    public fun add(scheme: Scheme, callback: InterceptUrlRequestCallback) {
        builder.addScheme(scheme, callback)
    }
}
