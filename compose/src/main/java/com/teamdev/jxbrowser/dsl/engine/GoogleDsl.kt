package com.teamdev.jxbrowser.dsl.engine

import com.teamdev.jxbrowser.engine.EngineOptions

/**
 * The Google API keys of the [EngineOptions].
 */
public class GoogleDsl internal constructor(private val builder: EngineOptions.Builder) {

    public var apiKey: String by notifying { builder.googleApiKey(it) }
    public var defaultClientId: String by notifying { builder.googleDefaultClientId(it) }
    public var defaultClientSecret: String by notifying { builder.googleDefaultClientSecret(it) }
}
