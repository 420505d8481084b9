package com.dralenia.Gui;

import com.dralenia.cmdline.CommandLineLauncher;
import com.dralenia.client.ConnectionHandler;
import com.dralenia.auth.client.LabeledValue;
import com.dralenia.auth.client.MessageListener;
import com.dralenia.auth.client.MessageServer;
import com.dralenia.auth.client.NamedPipeServer;
import com.dralenia.auth.client.ReplyChannel;
import com.dralenia.auth.client.UnixSocketServer;
import com.dralenia.base64.Base64Util;
import com.dralenia.convert.AimSession;
import com.dralenia.operation.PeigInputType;
import com.dralenia.peig.PeigResult;
import com.dralenia.system.util.JvmSystem;
import com.dralenia.util2.OsDetector;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;

public class NativeHostController {

    private static final String logTag = ConnectionHandler.simpleNameOf(NativeHostController.class);

    /**
     * Inbound IPC channel: a named pipe on Windows, a Unix socket on macOS/Linux.
     */
    private MessageServer transport;
    private GuiConfiguration config;
    private AimSession engine;
    private PeigApplication application;

    public NativeHostController(PeigApplication application) {
        this.application = application;
        config = application.getConfig();
        engine = application.getWebGui();

        if (OsDetector.isWindows()) {
            String pipe = config.getPipe();
            if (pipe == null) {
                transport = new NamedPipeServer();
            } else {
                // A configured pipe value yields a distinct pipe name, so instances started with
                // different --pipe values listen on separate pipes.
                transport = new NamedPipeServer("\\\\.\\pipe\\PEIG_" + pipe);
            }
        } else if (OsDetector.isMac() || OsDetector.isLinux()) {
            String lockDir = config.getLockDir();
            if (lockDir == null) {
                transport = new UnixSocketServer();
            } else {
                // With --lock set, the socket server is created under that directory.
                transport = new UnixSocketServer(new File(lockDir, ""), null);
            }
        }
    }

    final void startListening() {
        transport.setListener(new MessageListener() {
            @Override
            public final void onMessage(byte[] bytes, ReplyChannel reply) {
                // Bytes are decoded with the platform default charset and trimmed before parsing.
                String received = new String(bytes).trim();
                LabeledValue labeledValue = new LabeledValue();

                // A message starting with '{' is parsed as JSON, and if parsing fails the whole
                // text becomes the label. Plain text has every double quote removed, so "\"echo\""
                // becomes echo.
                if (received.startsWith("{")) {
                    ObjectMapper mapper = new ObjectMapper();
                    try {
                        labeledValue = mapper.readValue(received, LabeledValue.class);
                    } catch (IOException e) {
                        labeledValue.setLabel(received);
                    }
                } else {
                    labeledValue.setLabel(received.replace("\"", ""));
                }

                if (labeledValue.getLabel().equalsIgnoreCase("stop")) {
                    JvmSystem.exit(0);
                } else if (labeledValue.getLabel().equalsIgnoreCase("fg")) {
                    PeigApplication.refreshFx();
                    reply.reply("OK");
                } else if (labeledValue.getLabel().equalsIgnoreCase("echo") || labeledValue.getLabel().startsWith("dralenia://echo")) {
                    reply.reply("ECHO");
                } else if (labeledValue.getLabel().equalsIgnoreCase("hello") || labeledValue.getLabel().startsWith("dralenia://hello")) {
                    reply.reply("PEIG SAYS HELLO");
                } else if (labeledValue.getLabel().equalsIgnoreCase("homeaim") || labeledValue.getLabel().startsWith("dralenia://homeaim")) {
                    engine.fetchHomeAim();
                    engine.getHomeAim();
                    reply.reply(engine.getHomeAim());
                } else if (labeledValue.getLabel().startsWith("dralenia://")) {
                    // Web-typed links go to handleUri; a null target passes nothing to the engine,
                    // and the sender gets no reply text before the close below.
                    if (labeledValue.getLabel().contains("&type=web") || labeledValue.getLabel().contains("&web=1")) {
                            String target = application.handleUri(labeledValue.getLabel());
                            if (target != null) {
                                engine.onMessage(target);
                                engine.onInit();
                            }
                    } else {
                        // Other dralenia:// links are executed by the command-line handler.
                        byte[] op = null;
                        // The value field is an optional Base64 payload; a decoding failure
                        // replies KO, closes the channel and returns early.
                        if (labeledValue.getValue() != null) {
                            try {
                                op = Base64Util.decode(labeledValue.getValue());
                            } catch (IOException e) {
                                reply.reply("KO");
                                reply.close();
                                return;
                            }
                        }

                        if (labeledValue.getLabel().startsWith("dralenia://")) {

                            String passUrl = labeledValue.getLabel();
                            if (passUrl.indexOf("INT_TEST/") >= 0) {

                                if (PeigApplication.buildVariant == null || "dev".equals(PeigApplication.buildVariant)) {
                                    String pass = passUrl.substring(passUrl.lastIndexOf("INT_TEST/") + "INT_TEST/".length());
                                    engine.newPassResult("https://" + pass);
                                    engine.onInit();
                                    reply.reply("OK");
                                } else {
                                    reply.reply("KO");
                                }
                            } else {
                                // Other links are run with the label and the decoded payload; a
                                // null result is answered with KO.
                                PeigResult result = CommandLineLauncher.executeEncoded(application.getCryptoHandler(), labeledValue.getLabel(), op, null, PeigInputType.PEIG_INP_TYPE_COMMAND_LINE);
                                if (result != null) {
                                    reply.reply(result.getMessage());
                                } else {
                                    reply.reply("KO");
                                }
                            }
                        } else {
                            reply.reply("ERROR");
                        }
                    }
                    reply.close();
                } else if (labeledValue.getLabel().equalsIgnoreCase("start")) {
                    // "start" only cancels current engine activity and acknowledges.
                    engine.onCancel();
                    reply.reply("ok");
                    reply.close();
                } else {
                    // The reply is sent and closed first, so the sender is answered before the
                    // engine cancels, takes the label as a message and closes.
                    reply.reply("ok");
                    reply.close();
                    engine.onCancel();
                    engine.onMessage(labeledValue.getLabel());
                    engine.onClose();
                }
            }
        });

        // The listener is set before listen, so the transport has a handler from its first message
        // onward.
        transport.listen();
    }
}
