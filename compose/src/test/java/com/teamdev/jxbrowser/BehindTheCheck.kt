package com.teamdev.jxbrowser

import com.teamdev.jxbrowser.engine.EngineOptions
import com.teamdev.jxbrowser.engine.internal.EngineImpl
import com.teamdev.jxbrowser.internal.ChromiumProcess
import com.teamdev.jxbrowser.internal.rpc.EngineFactoryStub
import com.teamdev.jxbrowser.internal.rpc.EngineId
import com.teamdev.jxbrowser.internal.rpc.NewServiceConnection
import com.teamdev.jxbrowser.internal.rpc.ProtobufUtil
import com.teamdev.jxbrowser.internal.rpc.RenderingMode
import com.teamdev.jxbrowser.internal.rpc.RenderingModeValue
import com.teamdev.jxbrowser.internal.rpc.transport.Connection
import com.teamdev.jxbrowser.internal.rpc.transport.ConnectionServer
import com.teamdev.jxbrowser.internal.rpc.transport.IpcLibrary
import java.nio.file.Files
import java.nio.file.Path
import standin.engine.EngineStandIn

/**
 * An engine made behind the licence check, which the engine's process always refuses: the part of
 * `EngineImpl.newInstance` after the check, with the engine stand-in as the connection (the
 * browser module's test helper of the same name, cut down). The engine's process writes the
 * command line it gets to `dir/args`, one argument a line, and lives until the engine closes.
 */
internal object BehindTheCheck {

    fun engineDir(dir: Path): Path {
        val chromiumDir = Files.createDirectories(dir.resolve("engine"))
        val executable = chromiumDir.resolve("browsercore64")
        Files.writeString(
            executable, "#!/bin/sh\nfor a in \"\$@\"; do echo \"\$a\"; done > '${dir.resolve("args")}'\n" +
                "i=0\nwhile [ ! -e '${dir.resolve("closed")}' ] && [ \$i -lt 600 ]; do sleep 0.1; i=\$((i+1)); done\n"
        )
        executable.toFile().setExecutable(true)
        return chromiumDir
    }

    fun start(dir: Path, standIn: EngineStandIn, options: EngineOptions, mode: RenderingMode): EngineImpl {
        standIn.whenEngineClosed { Files.createFile(dir.resolve("closed")) }
        val server = ConnectionServer(IpcLibrary.getInstance(options.chromiumDir()), "", listOf())
        val process = ChromiumProcess.create(server.port(), options.chromiumDir())
        process.start(options)
        val rpc = NewServiceConnection(ProtobufUtil.empty(), standIn, ::EngineFactoryStub)
        val engineId = rpc.invoke(
            rpc.stub()::createEngine,
            RenderingModeValue.newBuilder().setRenderingMode(mode).build()
        ) as EngineId
        val constructor = EngineImpl::class.java.getDeclaredConstructor(
            Connection::class.java, ConnectionServer::class.java, EngineId::class.java,
            EngineOptions::class.java, ChromiumProcess::class.java
        )
        constructor.isAccessible = true
        return constructor.newInstance(standIn, server, engineId, options, process)
    }
}
