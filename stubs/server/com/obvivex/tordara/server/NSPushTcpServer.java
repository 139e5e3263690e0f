/*
 * The push server's long connection, as the app's NSTcpConnection speaks it, on a free local
 * port. A frame is a two-byte big-endian length (of what follows it), a one-byte command and the
 * payload, AES-encrypted (ECB, PKCS5) with the key both ends share. The client names itself with
 * B ("<device id>@<app>") and confirms a message with C (its id); the server answers B with A,
 * and keeps the line with D, both carrying the seconds until it next speaks, and sends a message
 * with M ("<message>##<message id>").
 */
package com.obvivex.tordara.server;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class NSPushTcpServer {

    /** What the push server does when a client names itself or confirms a message. */
    public interface NSListener {
        void hello(NSConnection connection);

        void confirmed(NSConnection connection, String messageId);
    }

    /** One client's line. */
    public class NSConnection {
        final Socket socket;
        /** "<device id>@<app>", once the client has said B */
        volatile String clientId;

        NSConnection(Socket socket) {
            this.socket = socket;
        }

        public String deviceId() {
            String id = clientId;
            if (id == null) {
                return null;
            }
            int at = id.lastIndexOf('@');
            return at < 0 ? id : id.substring(0, at);
        }

        /** Sends one frame; a line that fails is closed. */
        public synchronized void send(char command, String text) {
            try {
                byte[] data = crypt(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8));
                byte[] frame = new byte[data.length + 3];
                frame[0] = (byte) ((data.length + 1) >>> 8);
                frame[1] = (byte) (data.length + 1);
                frame[2] = (byte) command;
                System.arraycopy(data, 0, frame, 3, data.length);
                OutputStream out = socket.getOutputStream();
                out.write(frame);
                out.flush();
            } catch (Exception e) {
                close(this);
            }
        }
    }

    private final ServerSocket serverSocket;
    private final byte[] key;
    /** seconds between the server's D frames */
    private final int interval;
    private final NSListener listener;
    private final List<NSConnection> connections = new CopyOnWriteArrayList<>();
    private final ScheduledExecutorService heartbeat = Executors.newSingleThreadScheduledExecutor(r -> daemon(r, "push-heartbeat"));

    public NSPushTcpServer(byte[] key, int interval, NSListener listener) throws IOException {
        this.key = key;
        this.interval = interval;
        this.listener = listener;
        serverSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    public NSPushTcpServer start() {
        daemon(this::accept, "push-accept").start();
        heartbeat.scheduleAtFixedRate(() -> {
            for (NSConnection connection : connections) {
                if (connection.clientId != null) {
                    connection.send('D', String.valueOf(interval));
                }
            }
        }, interval, interval, TimeUnit.SECONDS);
        return this;
    }

    public void stop() {
        heartbeat.shutdownNow();
        try {
            serverSocket.close();
        } catch (IOException ignored) {
            // already closed
        }
        for (NSConnection connection : connections) {
            close(connection);
        }
    }

    /** The lines of clients that named themselves with this device id. */
    public List<NSConnection> connectionsOf(String deviceId) {
        List<NSConnection> result = new ArrayList<>();
        for (NSConnection connection : connections) {
            if (deviceId != null && deviceId.equals(connection.deviceId())) {
                result.add(connection);
            }
        }
        return result;
    }

    private void accept() {
        while (!serverSocket.isClosed()) {
            try {
                NSConnection connection = new NSConnection(serverSocket.accept());
                connections.add(connection);
                daemon(() -> serve(connection), "push-client").start();
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    private void serve(NSConnection connection) {
        try {
            DataInputStream in = new DataInputStream(connection.socket.getInputStream());
            while (true) {
                int length = in.readUnsignedShort();
                if (length < 1) {
                    break;
                }
                char command = (char) in.readUnsignedByte();
                byte[] payload = new byte[length - 1];
                in.readFully(payload);
                String text = new String(crypt(Cipher.DECRYPT_MODE, payload), StandardCharsets.UTF_8);
                if (command == 'B') {
                    connection.clientId = text;
                    connection.send('A', String.valueOf(interval));
                    listener.hello(connection);
                } else if (command == 'C') {
                    listener.confirmed(connection, text);
                }
            }
        } catch (EOFException e) {
            // the client hung up
        } catch (Exception e) {
            System.out.println("push connection dropped: " + e);
        } finally {
            close(connection);
        }
    }

    private void close(NSConnection connection) {
        connections.remove(connection);
        try {
            connection.socket.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    private byte[] crypt(int mode, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(data);
    }

    private static Thread daemon(Runnable runnable, String name) {
        Thread thread = new Thread(runnable, name);
        thread.setDaemon(true);
        return thread;
    }
}
