package com.teamdev.jxbrowser.engine;

import com.teamdev.jxbrowser.browser.Browser;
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
import com.teamdev.jxbrowser.view.javafx.BrowserView;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import javafx.application.Platform;
import javafx.scene.Scene;
import javafx.stage.Stage;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.engine.EngineStandIn;

class FxScratchWindowedTest {
    @Test
    void windowed(@TempDir Path dir) throws Exception {
        EngineStandIn standIn = new EngineStandIn();
        Path chromiumDir = Files.createDirectories(dir.resolve("engine"));
        Path executable = chromiumDir.resolve("browsercore64");
        Files.writeString(executable, "#!/bin/sh\nsleep 20\n");
        executable.toFile().setExecutable(true);
        EngineOptions options = EngineOptions.newBuilder(RenderingMode.HARDWARE_ACCELERATED)
                .chromiumDir(chromiumDir).userDataDir(dir.resolve("data")).build();
        ConnectionServer server = new ConnectionServer(IpcLibrary.getInstance(chromiumDir), "", List.of());
        ChromiumProcess process = ChromiumProcess.create(server.port(), chromiumDir);
        process.start(options);
        NewServiceConnection<EngineFactoryStub> rpc =
                new NewServiceConnection<>(ProtobufUtil.empty(), standIn, EngineFactoryStub::new);
        EngineId engineId = rpc.invoke(rpc.stub()::createEngine, RenderingModeValue.newBuilder()
                .setRenderingMode(com.teamdev.jxbrowser.internal.rpc.RenderingMode.HARDWARE_ACCELERATED).build());
        Constructor<EngineImpl> constructor = EngineImpl.class.getDeclaredConstructor(
                Connection.class, ConnectionServer.class, EngineId.class, EngineOptions.class, ChromiumProcess.class);
        constructor.setAccessible(true);
        Engine engine = constructor.newInstance(standIn, server, engineId, options, process);
        Browser browser = engine.newBrowser();
        CountDownLatch started = new CountDownLatch(1);
        try { Platform.startup(started::countDown); } catch (IllegalStateException e) { started.countDown(); }
        started.await();
        CompletableFuture<Object> shown = new CompletableFuture<>();
        Platform.runLater(() -> {
            try {
                BrowserView view = BrowserView.newInstance(browser);
                Stage stage = new Stage();
                stage.setScene(new Scene(view, 400, 300));
                stage.show();
                shown.complete(view.getChildren());
            } catch (Throwable t) { shown.completeExceptionally(t); }
        });
        System.err.println("SCRATCH children " + shown.get(10, TimeUnit.SECONDS));
        browser.mainFrame().orElseThrow().loadHtml("<p>Hi</p>");
        Thread.sleep(1500);
        engine.close();
        standIn.close();
    }
}
