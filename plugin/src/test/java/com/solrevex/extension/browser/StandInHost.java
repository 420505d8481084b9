package com.solrevex.extension.browser;

import com.teamdev.jxbrowser.browser.internal.rpc.HostWindow;
import com.teamdev.jxbrowser.engine.Engine;
import com.teamdev.jxbrowser.engine.EngineOptions;
import com.teamdev.jxbrowser.engine.internal.EngineImpl;
import com.teamdev.jxbrowser.internal.ChromiumProcess;
import com.teamdev.jxbrowser.internal.rpc.EngineFactoryStub;
import com.teamdev.jxbrowser.internal.rpc.EngineId;
import com.teamdev.jxbrowser.internal.rpc.NewServiceConnection;
import com.teamdev.jxbrowser.internal.rpc.ProtobufUtil;
import com.teamdev.jxbrowser.internal.rpc.RenderingModeValue;
import com.teamdev.jxbrowser.internal.rpc.RpcRequest;
import com.teamdev.jxbrowser.internal.rpc.transport.Connection;
import com.teamdev.jxbrowser.internal.rpc.transport.ConnectionServer;
import com.teamdev.jxbrowser.internal.rpc.transport.IpcLibrary;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import com.solrevex.tools.LogService;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import standin.engine.EngineStandIn;

/**
 * The tests' part of the host, behind the two checks that stay in force: the library's licence
 * check (engines are made by the part of the engine's start after it, on the engine stand-in) and
 * the host's jar-signature check (the extension's start class is loaded without that call).
 */
public final class StandInHost {

    private static final String PLUGIN_INIT = "com.solrevex.extension.browser.PluginInitBrowser";

    /** The native window handles that the views gave the engines started here, as the engines got them. */
    public static final List<Long> HOST_WINDOWS = new CopyOnWriteArrayList<>();

    /** Every engine that the extension starts is made behind the licence check from now on. */
    public static synchronized void enginesBehindTheCheck() throws Exception {
        Field start = BrowserFactory.class.getDeclaredField("engineStart");
        start.setAccessible(true);
        Path dir = Files.createTempDirectory("plugin-engines");
        Function<EngineOptions.Builder, Engine> behindTheCheck = options -> {
            try {
                return start(Files.createTempDirectory(dir, "engine"), new EngineStandIn(), options);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        };
        start.set(null, behindTheCheck);
    }

    /** The extension's engines started, behind the licence check. */
    public static void engines() throws Exception {
        enginesBehindTheCheck();
        BrowserFactory.init();
    }

    /**
     * An engine with the given options on the stand-in: the part of the library's engine start
     * after its licence check. Its process lives until the stand-in closes the engine, two
     * minutes at most.
     */
    public static Engine start(Path dir, EngineStandIn standIn, EngineOptions.Builder options) throws Exception {
        Path chromiumDir = Files.createDirectories(dir.resolve("engine"));
        Path closed = dir.resolve("closed");
        Path executable = chromiumDir.resolve("browsercore64");
        Files.writeString(executable, "#!/bin/sh\ni=0\nwhile [ ! -e '" + closed
                + "' ] && [ $i -lt 1200 ]; do sleep 0.1; i=$((i+1)); done\nexit 0\n");
        executable.toFile().setExecutable(true);
        standIn.whenEngineClosed(() -> {
            try {
                Files.createFile(closed);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
        EngineOptions engineOptions = options.chromiumDir(chromiumDir).userDataDir(dir.resolve("data")).build();
        ConnectionServer server = new ConnectionServer(IpcLibrary.getInstance(chromiumDir), "", List.of());
        ChromiumProcess process = ChromiumProcess.create(server.port(), chromiumDir);
        process.start(engineOptions);
        NewServiceConnection<EngineFactoryStub> rpc =
                new NewServiceConnection<>(ProtobufUtil.empty(), standIn, EngineFactoryStub::new);
        EngineId engineId = rpc.invoke(rpc.stub()::createEngine, RenderingModeValue.newBuilder()
                .setRenderingMode(com.teamdev.jxbrowser.internal.rpc.RenderingMode.OFF_SCREEN)
                .build());
        Constructor<EngineImpl> constructor = EngineImpl.class.getDeclaredConstructor(
                Connection.class, ConnectionServer.class, EngineId.class, EngineOptions.class,
                ChromiumProcess.class);
        constructor.setAccessible(true);
        return constructor.newInstance(hostWindowsOf(standIn), server, engineId, engineOptions, process);
    }

    /** The stand-in's connection, the window handles that it is given kept in {@link #HOST_WINDOWS}. */
    private static Connection hostWindowsOf(EngineStandIn standIn) {
        return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(),
                new Class<?>[] {Connection.class}, (proxy, method, args) -> {
                    if (args != null && args[0] instanceof RpcRequest
                            && ((RpcRequest) args[0]).getMethodName().equals("AssignHostWindow")) {
                        HOST_WINDOWS.add(HostWindow.parseFrom(((RpcRequest) args[0]).getRequestData()
                                .getSerializedMessage()).getWindowHandle());
                    }
                    try {
                        return method.invoke(standIn, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                });
    }

    /**
     * The extension's start class as the host loads it once its jar-signature check passed: the
     * class with its initializer minus the call of the check.
     */
    public static Class<?> pluginInitBehindTheJarCheck() throws ClassNotFoundException {
        ClassLoader loader = new ClassLoader(StandInHost.class.getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (!name.equals(PLUGIN_INIT) && !name.startsWith(PLUGIN_INIT + "$")) {
                    return super.loadClass(name, resolve);
                }
                synchronized (getClassLoadingLock(name)) {
                    Class<?> loaded = findLoadedClass(name);
                    if (loaded == null) {
                        byte[] bytes = withoutJarCheck(read(name));
                        loaded = defineClass(name, bytes, 0, bytes.length);
                    }
                    return loaded;
                }
            }

            private byte[] read(String name) throws ClassNotFoundException {
                try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
                    if (in == null) {
                        throw new ClassNotFoundException(name);
                    }
                    return in.readAllBytes();
                } catch (IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
            }
        };
        return Class.forName(PLUGIN_INIT, false, loader);
    }

    /** The class with each call of the jar verifier replaced by dropping its argument. */
    private static byte[] withoutJarCheck(byte[] bytes) {
        ClassReader reader = new ClassReader(bytes);
        ClassWriter writer = new ClassWriter(reader, 0);
        reader.accept(new ClassVisitor(Opcodes.ASM9, writer) {
            @Override
            public MethodVisitor visitMethod(int access, String name, String descriptor, String signature,
                                             String[] exceptions) {
                return new MethodVisitor(Opcodes.ASM9, super.visitMethod(access, name, descriptor, signature, exceptions)) {
                    @Override
                    public void visitMethodInsn(int opcode, String owner, String method, String methodDescriptor,
                                                boolean isInterface) {
                        if (owner.equals("com/solrevex/license/verification/JarVerifier")) {
                            super.visitInsn(Opcodes.POP);
                        } else {
                            super.visitMethodInsn(opcode, owner, method, methodDescriptor, isInterface);
                        }
                    }
                };
            }
        }, 0);
        return writer.toByteArray();
    }

    /** The messages that the host's log gets from now on. */
    public static List<String> log() {
        List<String> messages = new CopyOnWriteArrayList<>();
        LogService.getRoot().addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                messages.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        return messages;
    }

    /** Waits up to 30 seconds for a message of the log that starts with the given text. */
    public static String await(List<String> log, String start) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            for (String message : log) {
                if (message.startsWith(start)) {
                    return message;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("Not logged: " + start + " in " + log);
    }

    private StandInHost() {
    }
}
