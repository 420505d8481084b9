/*
 * Exposes engine settings as assignable Kotlin properties that write into one
 * EngineOptions.Builder. Each property is delegated through notifying with a lambda that receives
 * the assigned value and passes it, sometimes converted, to the matching builder call. Scheme and
 * Google settings live in SchemesDsl and GoogleDsl, which wrap the same builder, so all of these
 * settings end up in a single options object.
 */
package com.teamdev.jxbrowser.dsl.engine

import com.teamdev.jxbrowser.dsl.JxBrowserLicense
import com.teamdev.jxbrowser.engine.EngineOptions
import com.teamdev.jxbrowser.engine.Language
import com.teamdev.jxbrowser.engine.PasswordStore
import com.teamdev.jxbrowser.engine.ProprietaryFeature
import java.nio.file.Path
import java.time.ZoneId
import kotlin.time.Duration
import java.time.Duration as JavaDuration

public class OptionsDsl internal constructor(private val builder: EngineOptions.Builder) {

    /**
     * Both nested DSLs get this class's builder, so their settings join the engine options set
     * here.
     */
    private val googleDsl = GoogleDsl(builder)
    private val schemesDsl = SchemesDsl(builder)

    public var userDataDir: Path by notifying { builder.userDataDir(it) }
    public var chromiumDir: Path by notifying { builder.chromiumDir(it) }
    public var license: JxBrowserLicense by notifying { builder.licenseKey(it.value) }
    public var userAgent: UserAgent by notifying { builder.userAgent(it.value) }
    public var language: Language by notifying { builder.language(it) }
    public var remoteDebuggingPort: Int by notifying { builder.remoteDebuggingPort(it) }
    public var rendererHangTimeout: Duration by notifying {
        // toComponents splits the Kotlin duration into whole seconds and leftover nanoseconds. For
        // example, 1.5 seconds gives 1 and 500000000, which JavaDuration.ofSeconds rebuilds as the
        // same span.
        val duration = it.toComponents { seconds, nanoseconds ->
            JavaDuration.ofSeconds(seconds, nanoseconds.toLong())
        }
        builder.rendererHangTimeout(duration)
    }

    public var passwordStore: PasswordStore by notifying { builder.passwordStore(it) }
    public var diskCacheSize: Long by notifying { builder.diskCacheSize(it) }

    // These flags only reach the builder when set to `true`.
    public var touchMenuDisabled: Boolean by notifying { handleIfTrue(it) { builder.disableTouchMenu() } }
    public var dnsQuickCheckDisabled: Boolean by notifying { handleIfTrue(it) { builder.disableDnsQuickCheck() } }
    public var incognitoEnabled: Boolean by notifying { handleIfTrue(it) { builder.enableIncognito() } }
    public var dnsOverHttpsDisabled: Boolean by notifying { handleIfTrue(it) { builder.disableDnsOverHttps() } }
    public var mediaRoutingEnabled: Boolean by notifying { handleIfTrue(it) { builder.enableMediaRouting() } }
    public var sandboxDisabled: Boolean by notifying { handleIfTrue(it) { builder.disableSandbox() } }
    public var webSecurityDisabled: Boolean by notifying { handleIfTrue(it) { builder.disableWebSecurity() } }
    public var fileAccessFromFilesAllowed: Boolean by notifying { handleIfTrue(it) { builder.allowFileAccessFromFiles() } }
    public var autoplayEnabled: Boolean by notifying { handleIfTrue(it) { builder.enableAutoplay() } }
    public var gpuDisabled: Boolean by notifying { handleIfTrue(it) { builder.disableGpu() } }

    /**
     * The whole list is spread into one vararg call, so an empty list passes no origins.
     */
    public var secureOrigins: List<String> by notifying { builder.treatInsecureOriginAsSecure(*it.toTypedArray()) }
    /**
     * Each switch becomes its own addSwitch call in list order, and an empty list makes no call.
     */
    public var switches: List<String> by notifying { it.forEach { switch -> builder.addSwitch(switch) } }
    /**
     * As a Set, the value holds each feature once, so each feature gets one enable call.
     */
    public var proprietaryFeatures: Set<ProprietaryFeature> by notifying {
        it.forEach { feature -> builder.enableProprietaryFeature(feature) }
    }
    public var timeZone: ZoneId by notifying { builder.timeZone(it) }

    /**
     * These expose the same instances that the block functions below configure, so either style
     * changes the same settings.
     */
    public val schemes: SchemesDsl = schemesDsl
    public val google: GoogleDsl = googleDsl

    /**
     * The block runs at once, with schemesDsl as its receiver.
     */
    public fun schemes(configuration: SchemesDsl.() -> Unit) {
        schemesDsl.configuration()
    }

    public fun google(configuration: GoogleDsl.() -> Unit) {
        googleDsl.configuration()
    }
}
