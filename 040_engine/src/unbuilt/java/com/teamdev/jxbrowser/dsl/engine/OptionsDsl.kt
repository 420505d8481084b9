/*
 * Exposes EngineOptions.Builder settings as assignable Kotlin properties and nested blocks, so
 * engine options can be written as a DSL. Each property is delegated through notifying, whose
 * lambda forwards the assigned value to the shared builder. Wrapper types such as the license and
 * user agent are unwrapped to their raw values, and kotlin Duration is converted to
 * java.time.Duration. Nested Google and scheme settings go to their own DSL objects, which wrap
 * the same builder.
 */
package com.teamdev.jxbrowser.dsl.engine

import com.teamdev.jxbrowser.dsl.JxBrowserLicense
import com.teamdev.jxbrowser.engine.EngineOptions
import com.teamdev.jxbrowser.engine.Language
import com.teamdev.jxbrowser.engine.PasswordStore
import com.teamdev.jxbrowser.engine.ProprietaryFeature
import java.nio.file.Path
import kotlin.time.Duration
import kotlin.time.toJavaDuration

/**
 * [EngineOptions] configuration.
 *
 * Every assigned value is passed on to the wrapped [EngineOptions.Builder].
 *
 * @see [com.teamdev.jxbrowser.engine.EngineOptions]
 */
class OptionsDsl internal constructor(private val builder: EngineOptions.Builder) {

    /**
     * Created once and shared by the google property and block, so settings made through either
     * reach the same object.
     */
    private val googleDsl = GoogleDsl(builder)
    private val schemesDsl = SchemesDsl(builder)

    var userDataDir by notifying<Path> { builder.userDataDir(it) }
    var chromiumDir by notifying<Path> { builder.chromiumDir(it) }
    var license by notifying<JxBrowserLicense> { builder.licenseKey(it.value) }
    var userAgent by notifying<UserAgent> { builder.userAgent(it.value) }
    var language by notifying<Language> { builder.language(it) }
    var remoteDebuggingPort by notifying<Int> { builder.remoteDebuggingPort(it) }
    var rendererHangTimeout by notifying<Duration> { builder.rendererHangTimeout(it.toJavaDuration()) }
    var passwordStore by notifying<PasswordStore> { builder.passwordStore(it) }
    var diskCacheSize by notifying<Long> { builder.diskCacheSize(it) }

    /**
     * The builder has only no-argument toggle calls, so each flag is passed to handleIfTrue
     * together with its call instead of being forwarded as a value.
     */
    var touchMenuDisabled by notifying<Boolean> { handleIfTrue(it) { builder.disableTouchMenu() } }
    var dnsQuickCheckDisabled by notifying<Boolean> { handleIfTrue(it) { builder.disableDnsQuickCheck() } }
    var incognitoEnabled by notifying<Boolean> { handleIfTrue(it) { builder.enableIncognito() } }
    var mediaRoutingEnabled by notifying<Boolean> { handleIfTrue(it) { builder.enableMediaRouting() } }
    var sandboxDisabled by notifying<Boolean> { handleIfTrue(it) { builder.disableSandbox() } }
    var webSecurityDisabled by notifying<Boolean> { handleIfTrue(it) { builder.disableWebSecurity() } }
    var fileAccessFromFilesAllowed by notifying<Boolean> { handleIfTrue(it) { builder.allowFileAccessFromFiles() } }
    var autoplayEnabled by notifying<Boolean> { handleIfTrue(it) { builder.enableAutoplay() } }
    var gpuDisabled by notifying<Boolean> { handleIfTrue(it) { builder.disableGpu() } }

    /**
     * The list is spread into a single vararg call, while switches and proprietary features below
     * make one builder call per element.
     */
    var secureOrigins by notifying<List<String>> { builder.treatInsecureOriginAsSecure(*it.toTypedArray()) }
    var switches by notifying<List<String>> { it.forEach(builder::addSwitch) }
    var proprietaryFeatures by notifying<Set<ProprietaryFeature>> { it.forEach(builder::enableProprietaryFeature) }

    val schemes = schemesDsl
    val google = googleDsl

    /**
     * Runs the block with schemesDsl as its receiver, which is the same instance the schemes
     * property returns.
     */
    fun schemes(configuration: SchemesDsl.() -> Unit) = schemesDsl.configuration()
    fun google(configuration: GoogleDsl.() -> Unit) = googleDsl.configuration()
}
