package com.dralenia.Gui.impl.webgui;

import com.dralenia.env.Tab;
import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.engine.Engine;
import com.teamdev.jxbrowser.engine.EngineOptions;
import com.teamdev.jxbrowser.engine.RenderingMode;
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
import com.teamdev.jxbrowser.net.callback.BeforeUrlRequestCallback;
import com.teamdev.jxbrowser.view.javafx.BrowserView;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import javafx.application.Platform;
import javafx.scene.Scene;
import javafx.scene.layout.BorderPane;
import standin.engine.EngineStandIn;

/**
 * The program's window behind the engine's licence check, which the engine's process always
 * refuses. {@link #standInEngineDirectory} is the engine directory the program starts its own
 * engines from (the stand-in's process, which refuses the program's key). {@link #engine} is the
 * part of the library's engine start after the check, with the engine stand-in as the connection
 * (the browser module's test helper BehindTheCheck, cut down). {@link #show} hands two such engines
 * to the program's window: the steps FxApp takes once its engines have started.
 */
final class WindowBehindTheCheck {

    static Path standInEngineDirectory(Path dir) throws IOException {
        Path standIn = Paths.get("../stubs/browser-engine/bin/browsercore64").toAbsolutePath().normalize();
        Path chromiumDir = Files.createDirectories(dir.resolve("refusing-engine"));
        Path executable = chromiumDir.resolve("browsercore64");
        Files.writeString(executable, "#!/bin/sh\n"
                + "ENGINE_STANDIN_JAVA='" + Paths.get(System.getProperty("java.home"), "bin", "java") + "' "
                + "ENGINE_STANDIN_CLASSPATH='" + System.getProperty("java.class.path") + "' "
                + "exec '" + standIn + "' \"$@\"\n");
        executable.toFile().setExecutable(true);
        return chromiumDir;
    }

    /** An engine past the check, with the program's options for it. */
    static Engine engine(Path dir, EngineStandIn standIn, EngineOptions programOptions) throws Exception {
        Path chromiumDir = Files.createDirectories(dir.resolve("engine"));
        Path closed = dir.resolve("closed");
        Path executable = chromiumDir.resolve("browsercore64");
        Files.writeString(executable, "#!/bin/sh\ni=0\nwhile [ ! -e '" + closed + "' ] && [ $i -lt 1200 ]"
                + "; do sleep 0.1; i=$((i+1)); done\nexit 0\n");
        executable.toFile().setExecutable(true);
        standIn.whenEngineClosed(() -> {
            try {
                Files.createFile(closed);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
        EngineOptions processOptions = EngineOptions.newBuilder(RenderingMode.OFF_SCREEN)
                .chromiumDir(chromiumDir)
                .userDataDir(dir.resolve("data"))
                .build();
        ConnectionServer server = new ConnectionServer(IpcLibrary.getInstance(chromiumDir), "", List.of());
        ChromiumProcess process = ChromiumProcess.create(server.port(), chromiumDir);
        process.start(processOptions);
        NewServiceConnection<EngineFactoryStub> rpc =
                new NewServiceConnection<>(ProtobufUtil.empty(), standIn, EngineFactoryStub::new);
        EngineId engineId = rpc.invoke(rpc.stub()::createEngine, RenderingModeValue.newBuilder()
                .setRenderingMode(com.teamdev.jxbrowser.internal.rpc.RenderingMode.OFF_SCREEN)
                .build());
        Constructor<EngineImpl> constructor = EngineImpl.class.getDeclaredConstructor(
                Connection.class, ConnectionServer.class, EngineId.class, EngineOptions.class,
                ChromiumProcess.class);
        constructor.setAccessible(true);
        return constructor.newInstance(standIn, server, engineId, programOptions, process);
    }

    static Object field(FxApp app, String name) throws Exception {
        Field field = FxApp.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(app);
    }

    /**
     * FxApp's steps once its control and content engines have started (createEngine after its
     * Engine.newInstance calls): the control browser with its settings and navigation callback
     * (its key, mouse and context-menu callbacks aside), the scene of both views, the first tab's
     * content browser made by FxApp.createContent.
     */
    static void show(FxApp app, Engine controlEngine, Engine contentEngine) throws Exception {
        Field control = FxApp.class.getDeclaredField("control");
        control.setAccessible(true);
        Browser controlBrowser = controlEngine.newBrowser();
        control.set(app, controlBrowser);
        app.engineControl = controlEngine;
        app.engineContent = contentEngine;
        WebGuiPC webGui = (WebGuiPC) ((com.dralenia.Gui.PeigApplication) field(app, "peigApplication")).getWebGui();
        Method createScene = FxApp.class.getDeclaredMethod("createScene", Scene.class);
        createScene.setAccessible(true);
        Method createContent = FxApp.class.getDeclaredMethod("createContent", String.class);
        createContent.setAccessible(true);
        Method calculateSize = FxApp.class.getDeclaredMethod("calculateSize", Scene.class);
        calculateSize.setAccessible(true);
        CompletableFuture<Void> done = new CompletableFuture<>();
        Platform.runLater(() -> {
            try {
                Tab tab = webGui.addTabWithoutContent(null);
                app.controlView = BrowserView.newInstance(controlBrowser);
                Scene prevScene = app.getStage().getScene();
                app.getStage().setScene((Scene) createScene.invoke(app, prevScene));
                controlBrowser.settings().enableJavaScript();
                controlBrowser.userAgent(controlBrowser.userAgent() + " ;DRALENIA");
                controlBrowser.profile().preferences().disableAutofill();
                controlBrowser.engine().network().set(BeforeUrlRequestCallback.class, new ControlNavigation(webGui));
                Browser content = (Browser) createContent.invoke(app, tab.getIndex());
                app.contentView = BrowserView.newInstance(content);
                tab.setBrowser(app.contentView);
                ((BorderPane) field(app, "panel")).setBottom(app.contentView);
                webGui.init();
                calculateSize.invoke(app, prevScene);
                app.updateSize();
                webGui.refreshResources();
                done.complete(null);
            } catch (Throwable t) {
                done.completeExceptionally(t);
            }
        });
        done.get(30, TimeUnit.SECONDS);
    }

    private WindowBehindTheCheck() {
    }
}
