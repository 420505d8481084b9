package com.teamdev.jxbrowser.engine;

import com.teamdev.jxbrowser.engine.internal.EngineImpl;
import com.teamdev.jxbrowser.internal.ChromiumProcess;
import com.teamdev.jxbrowser.internal.rpc.EngineFactoryStub;
import com.teamdev.jxbrowser.internal.rpc.EngineId;
import com.teamdev.jxbrowser.internal.rpc.NewServiceConnection;
import com.teamdev.jxbrowser.internal.rpc.ProtobufUtil;
import com.teamdev.jxbrowser.internal.rpc.RenderingModeValue;
import com.teamdev.jxbrowser.internal.rpc.transport.Connection;
import com.teamdev.jxbrowser.internal.rpc.transport.ConnectionServer;
import com.teamdev.jxbrowser.internal.rpc.transport.IpcLibrary;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Consumer;
import standin.engine.EngineStandIn;

/**
 * An engine made behind the licence check, which the engine's process always refuses: the part of
 * {@code EngineImpl.newInstance} after the check, with the engine stand-in as the connection. Its
 * process lives until the stand-in closes the engine, then ends with the given exit code; or,
 * when {@code livesFor} is set, ends by itself after that many tenths of a second.
 */
public final class BehindTheCheck {

    public static EngineImpl start(Path dir, EngineStandIn standIn, int exitCode, int livesFor)
            throws Exception {
        return start(dir, standIn, exitCode, livesFor, builder -> { });
    }

    /** As above, with the options that {@code more} adds. */
    static EngineImpl start(Path dir, EngineStandIn standIn, int exitCode, int livesFor,
                            Consumer<EngineOptions.Builder> more) throws Exception {
        Path chromiumDir = Files.createDirectories(dir.resolve("engine"));
        Path closed = dir.resolve("closed");
        Path executable = chromiumDir.resolve("browsercore64");
        String lives = livesFor > 0 ? "[ $i -lt " + livesFor + " ]"
                                    : "[ ! -e '" + closed + "' ] && [ $i -lt 600 ]";
        Files.writeString(executable, "#!/bin/sh\ni=0\nwhile " + lives
                + "; do sleep 0.1; i=$((i+1)); done\nexit " + exitCode + "\n");
        executable.toFile().setExecutable(true);
        standIn.whenEngineClosed(() -> touch(closed));

        EngineOptions.Builder builder = EngineOptions.newBuilder(RenderingMode.OFF_SCREEN)
                .chromiumDir(chromiumDir)
                .userDataDir(dir.resolve("data"));
        more.accept(builder);
        EngineOptions options = builder.build();
        ConnectionServer server = new ConnectionServer(IpcLibrary.getInstance(chromiumDir), "", List.of());
        ChromiumProcess process = ChromiumProcess.create(server.port(), chromiumDir);
        process.start(options);
        NewServiceConnection<EngineFactoryStub> rpc =
                new NewServiceConnection<>(ProtobufUtil.empty(), standIn, EngineFactoryStub::new);
        EngineId engineId = rpc.invoke(rpc.stub()::createEngine, RenderingModeValue.newBuilder()
                .setRenderingMode(com.teamdev.jxbrowser.internal.rpc.RenderingMode.OFF_SCREEN)
                .build());
        Constructor<EngineImpl> constructor = EngineImpl.class.getDeclaredConstructor(
                Connection.class, ConnectionServer.class, EngineId.class, EngineOptions.class,
                ChromiumProcess.class);
        constructor.setAccessible(true);
        return constructor.newInstance(standIn, server, engineId, options, process);
    }

    private static void touch(Path file) {
        try {
            Files.createFile(file);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private BehindTheCheck() {
    }
}
