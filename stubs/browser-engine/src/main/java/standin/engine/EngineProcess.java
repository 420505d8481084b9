/*
 * Stand-in for the browser engine's process (a renderer, which is not rebuilt here), started the
 * way the library starts its engine: as the executable in the engine's directory, with the
 * library's switches. It connects back to the library's connection server on this machine
 * (--port), tells it of its connection and asks for the licence key, as the engine does. It holds
 * no licence and checks none: it refuses every key it is given, ending with the library's licence
 * exit codes (no key: NO_LICENSE; any other key: INVALID_LICENSE_CONTENT).
 */
package standin.engine;

import com.teamdev.jxbrowser.internal.ExitCode;
import com.teamdev.jxbrowser.internal.licensing.License;
import com.teamdev.jxbrowser.internal.rpc.ConnectionCreated;
import com.teamdev.jxbrowser.internal.rpc.ConnectionData;
import com.teamdev.jxbrowser.internal.rpc.ConnectionId;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.UUID;

public final class EngineProcess {

    private static final String PORT_SWITCH = "--port=";

    public static void main(String[] args) throws IOException {
        int port = -1;
        for (String arg : args) {
            if (arg.startsWith(PORT_SWITCH)) {
                port = Integer.parseInt(arg.substring(PORT_SWITCH.length()));
            }
        }
        if (port <= 0) {
            System.err.println("No --port switch: the engine is started by the library.");
            System.exit(1);
        }
        System.exit(connect(port).value());
    }

    /**
     * Makes the connection's handshake with the library and returns the exit code it ends with.
     */
    static ExitCode connect(int port) throws IOException {
        try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), port)) {
            ConnectionData data = ConnectionData.newBuilder()
                    .setConnectionId(ConnectionId.newBuilder().setUuid(UUID.randomUUID().toString()))
                    .setMemoryName("engine-" + ProcessHandle.current().pid())
                    .setBufferSize(1 << 20)
                    .setNeedsLicense(true)
                    .build();
            ConnectionCreated.newBuilder()
                    .setConnectionData(data.toByteString())
                    .build()
                    .writeDelimitedTo(socket.getOutputStream());
            License license = License.parseDelimitedFrom(socket.getInputStream());
            if (license == null || license.getKey().isBlank()) {
                return ExitCode.NO_LICENSE;
            }
            return ExitCode.INVALID_LICENSE_CONTENT;
        }
    }

    private EngineProcess() {
    }
}
