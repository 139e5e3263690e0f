/*
 * The IM server's port: the app reaches the IM server only over TLS, with its JSON calls
 * (https://<imurl>/im/...) and its long connection (wss://<imurl>/ws?...) on the same port. This
 * port takes the TLS connections (key and certificate of NSTls, which this JVM trusts), reads the
 * request head and passes the connection on unencrypted: a WebSocket upgrade to a Java-WebSocket
 * server on a second local port (its connections become NSImHandler lines), anything else to the
 * replacement server's HTTP port, where NSImHandler serves /im/.
 */
package com.obvivex.tordara.server;

import com.sun.net.httpserver.HttpsServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;

final class NSImWebSocketServer {

    private static final Pattern UPGRADE = Pattern.compile("(?m)^upgrade:\\s*websocket\\s*$");
    private static final int MAX_HEAD = 65536;

    private final NSImHandler handler;
    private final int httpPort;
    private final SSLServerSocket tls;
    private final NSWebSockets webSockets;
    private final ExecutorService pipes = Executors.newCachedThreadPool(NSImWebSocketServer::daemon);
    /** Sends and closes run here, in order, outside the handler's lock. */
    private final ExecutorService out = Executors.newSingleThreadExecutor(NSImWebSocketServer::daemon);
    private volatile boolean stopped;

    NSImWebSocketServer(NSImHandler handler, int httpPort) throws Exception {
        this.handler = handler;
        this.httpPort = httpPort;
        tls = (SSLServerSocket) tlsContext().getServerSocketFactory().createServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        webSockets = new NSWebSockets(new InetSocketAddress("127.0.0.1", 0));
    }

    /** The SSL context of NSTls (one key and one trusted certificate for the whole server). */
    private static SSLContext tlsContext() throws IOException {
        HttpsServer probe = NSTls.listen();
        SSLContext context = probe.getHttpsConfigurator().getSSLContext();
        try {
            probe.stop(0);
        } catch (RuntimeException ignored) {
            // never started
        }
        return context;
    }

    NSImWebSocketServer start() throws InterruptedException {
        webSockets.setReuseAddr(true);
        webSockets.start();
        if (!webSockets.started.await(10, TimeUnit.SECONDS)) {
            throw new IllegalStateException("the IM WebSocket server did not start");
        }
        Thread accept = daemon(this::acceptLoop);
        accept.setName("im-tls-accept");
        accept.start();
        return this;
    }

    int port() {
        return tls.getLocalPort();
    }

    void stop() {
        stopped = true;
        close(tls);
        try {
            webSockets.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        pipes.shutdownNow();
        out.shutdownNow();
    }

    private void acceptLoop() {
        while (!stopped) {
            try {
                Socket client = tls.accept();
                pipes.execute(() -> route(client));
            } catch (IOException e) {
                if (!stopped) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** Reads the request head, then joins the connection to the WebSocket or the HTTP port. */
    private void route(Socket client) {
        Socket back = null;
        try {
            client.setSoTimeout(30000);
            InputStream in = client.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int end = -1;
            while (end < 0 && head.size() < MAX_HEAD) {
                int n = in.read(buf);
                if (n < 0) {
                    close(client);
                    return;
                }
                head.write(buf, 0, n);
                end = head.toString(StandardCharsets.ISO_8859_1.name()).indexOf("\r\n\r\n");
            }
            String text = head.toString(StandardCharsets.ISO_8859_1.name()).toLowerCase(Locale.ROOT);
            boolean upgrade = UPGRADE.matcher(end < 0 ? text : text.substring(0, end)).find();
            back = new Socket("127.0.0.1", upgrade ? webSockets.getPort() : httpPort);
            back.setTcpNoDelay(true);
            back.getOutputStream().write(head.toByteArray());
            back.getOutputStream().flush();
            client.setSoTimeout(0);
            final Socket backend = back;
            pipes.execute(() -> {
                pump(backend, client);
                close(client);
                close(backend);
            });
            pump(client, back);
            try {
                back.shutdownOutput();
            } catch (IOException e) {
                close(back);
            }
        } catch (IOException e) {
            close(client);
            close(back);
        }
    }

    private static void pump(Socket from, Socket to) {
        byte[] buf = new byte[16384];
        try {
            InputStream in = from.getInputStream();
            OutputStream o = to.getOutputStream();
            for (int n; (n = in.read(buf)) >= 0; ) {
                o.write(buf, 0, n);
                o.flush();
            }
        } catch (IOException ignored) {
            // either side closed
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static Thread daemon(Runnable r) {
        Thread t = new Thread(r);
        t.setDaemon(true);
        return t;
    }

    /** The WebSocket side: each connection is a line of NSImHandler. */
    private class NSWebSockets extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);
        final Map<WebSocket, NSImHandler.NSImLine> lines = new ConcurrentHashMap<>();

        NSWebSockets(InetSocketAddress address) {
            super(address);
        }

        @Override
        public void onStart() {
            started.countDown();
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            NSImHandler.NSImLine line = new NSImHandler.NSImLine() {
                @Override
                public void send(String text) {
                    out.execute(() -> {
                        try {
                            if (conn.isOpen()) {
                                conn.send(text);
                            }
                        } catch (RuntimeException ignored) {
                            // closed meanwhile
                        }
                    });
                }

                @Override
                public void close() {
                    out.execute(conn::close);
                }
            };
            lines.put(conn, line);
            handler.opened(line, handshake.getResourceDescriptor());
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            NSImHandler.NSImLine line = lines.get(conn);
            if (line != null) {
                handler.received(line, message);
            }
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            NSImHandler.NSImLine line = lines.remove(conn);
            if (line != null) {
                handler.closed(line);
            }
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            if (conn == null && !stopped) {
                ex.printStackTrace();
            }
        }
    }
}
