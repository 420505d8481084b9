package com.dralenia.connection;

import com.dralenia.connection.channel.ServerSocketChannel;
import com.dralenia.connection.impl.SHMConnection;
import com.dralenia.connection.impl.ServerSHMConnection;
import com.dralenia.connection.impl.ServerSocketConnection;
import com.dralenia.connection.impl.ServerUnixSocketConnection;
import com.dralenia.connection.impl.SocketConnection;
import com.dralenia.connection.impl.UnixSocketConnection;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Path;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

/**
 * Two ends of the connection library talk: the server answers each line it receives,
 * the client gets the answer.
 */
class ConnectionFactoryTest {

    @TempDir
    Path tmp;

    /**
     * The server end answers "re:" + the line it received.
     */
    private static void answerEachLine(Connection server) {
        server.setReceivListener((data, channel) -> {
            try {
                channel.write(("re:" + new String(data)).getBytes());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private static BlockingQueue<String> collect(Connection client) {
        BlockingQueue<String> received = new ArrayBlockingQueue<String>(10);
        client.setReceivListener((data, channel) -> received.add(new String(data)));
        return received;
    }

    @Test
    void tcpBetweenTwoEnds() throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        ServerSocketConnection server = (ServerSocketConnection) ConnectionFactory.openConnection(Connection.CONNECTION_SERVER_SOCKET);
        server.setUseLoopback(true);
        server.setPort(port);
        answerEachLine(server);
        server.open();

        SocketConnection client = (SocketConnection) ConnectionFactory.openConnection(Connection.CONNECTION_SOCKET);
        client.setHost("127.0.0.1");
        client.setPort(port);
        BlockingQueue<String> received = collect(client);
        client.open();
        client.write("hello".getBytes());
        assertEquals("re:hello", received.poll(10, TimeUnit.SECONDS));
        client.close();
        server.close();
    }

    @Test
    void tcpServerWritesToTheClientItAccepted() throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        BlockingQueue<ClientChannel> accepted = new ArrayBlockingQueue<ClientChannel>(1);
        ServerSocketChannel server = new ServerSocketChannel(null);
        server.setUseLoopback(true);
        server.setAcceptChannelListener((channel, serverChannel) -> accepted.add(channel));
        server.listen(port);

        SocketConnection client = (SocketConnection) ConnectionFactory.openConnection(Connection.CONNECTION_SOCKET);
        client.setHost("127.0.0.1");
        client.setPort(port);
        BlockingQueue<String> received = collect(client);
        client.open();
        accepted.poll(10, TimeUnit.SECONDS);
        server.write("hi".getBytes());
        assertEquals("hi", received.poll(10, TimeUnit.SECONDS));
        client.close();
        server.close();
    }

    @Test
    void unixSocketBetweenTwoEnds() throws Exception {
        String home = System.getProperty("user.home");
        System.setProperty("user.home", tmp.toString());
        try {
            ServerUnixSocketConnection server = (ServerUnixSocketConnection) ConnectionFactory.openConnection(Connection.CONNECTION_SERVER_AFUNIX);
            server.setName("test.sock");
            answerEachLine(server);
            server.open();

            UnixSocketConnection client = (UnixSocketConnection) ConnectionFactory.openConnection(Connection.CONNECTION_AFUNIX);
            client.setName("test.sock");
            BlockingQueue<String> received = collect(client);
            client.open();
            client.write("hello".getBytes());
            assertEquals("re:hello", received.poll(10, TimeUnit.SECONDS));
            client.close();
            server.close();
        } finally {
            System.setProperty("user.home", home);
        }
    }

    @Test
    void unixSocketEndsFailToOpenWithoutServerOrSocketFolder() {
        String home = System.getProperty("user.home");
        try {
            System.setProperty("user.home", tmp.toString());
            UnixSocketConnection client = (UnixSocketConnection) ConnectionFactory.openConnection(Connection.CONNECTION_AFUNIX);
            client.setName("nobody.sock");
            assertThrows(IOException.class, client::open);
            // the socket folder can't be made where user.home is missing, so the server can't bind
            System.setProperty("user.home", tmp.resolve("missing").toString());
            ServerUnixSocketConnection server = (ServerUnixSocketConnection) ConnectionFactory.openConnection(Connection.CONNECTION_SERVER_AFUNIX);
            server.setName("test.sock");
            assertThrows(IOException.class, server::open);
        } finally {
            System.setProperty("user.home", home);
        }
    }

    @Test
    void sharedMemoryBetweenTwoEnds() throws Exception {
        ServerSHMConnection server = (ServerSHMConnection) ConnectionFactory.openConnection(Connection.CONNECTION_SERVER_SHM);
        server.setName("test-shm");
        server.setSize(256);
        server.setAcceptChannelListener((channel, serverChannel) -> { });
        answerEachLine(server);
        server.open();

        SHMConnection client = (SHMConnection) ConnectionFactory.openConnection(Connection.CONNECTION_SHM);
        client.setName("test-shm");
        client.setSize(256);
        BlockingQueue<String> received = collect(client);
        client.open();
        client.write("hello".getBytes());
        assertEquals("re:hello", received.poll(15, TimeUnit.SECONDS));
        client.close();
    }

    @Test
    void sharedMemoryServerWithoutAcceptListenerTakesASecondClient() throws Exception {
        ServerSHMConnection server = (ServerSHMConnection) ConnectionFactory.openConnection(Connection.CONNECTION_SERVER_SHM);
        server.setName("test-shm-two");
        server.setSize(256);
        answerEachLine(server);
        server.open();

        for (String line : new String[] {"one", "two"}) {
            SHMConnection client = (SHMConnection) ConnectionFactory.openConnection(Connection.CONNECTION_SHM);
            client.setName("test-shm-two");
            client.setSize(256);
            BlockingQueue<String> received = collect(client);
            client.open();
            client.write(line.getBytes());
            assertEquals("re:" + line, received.poll(15, TimeUnit.SECONDS));
            client.close();
        }
        server.close();
    }
}
