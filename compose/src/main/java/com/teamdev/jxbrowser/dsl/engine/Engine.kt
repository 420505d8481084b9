package com.teamdev.jxbrowser.dsl.engine

import com.teamdev.jxbrowser.engine.EngineOptions
import com.teamdev.jxbrowser.engine.RenderingMode

/**
 * Creates [EngineOptions] for the [renderingMode], written through the [OptionsDsl].
 */
public fun EngineOptions(renderingMode: RenderingMode, configuration: OptionsDsl.() -> Unit): EngineOptions {
    val builder = EngineOptions.newBuilder(renderingMode)
    OptionsDsl(builder).configuration()
    return builder.build()
}
