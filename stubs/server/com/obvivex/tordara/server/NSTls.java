/*
 * The replacement server's TLS: the app asks some addresses only over https (the push
 * registration, the MDM configuration), as a real enterprise server with a certificate the
 * phone trusts would answer them. Here a key and certificate for 127.0.0.1 are made with the
 * JDK's keytool when the server starts, and this JVM (the app's host) trusts that certificate
 * besides its usual ones, as a phone with the enterprise's certificate installed would.
 */
package com.obvivex.tordara.server;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

final class NSTls {

    private static final char[] PASSWORD = "tordara-replacement".toCharArray();
    private static SSLContext context;

    private NSTls() {
    }

    /** An https listener on a free local port; each path is added with createContext. */
    static synchronized HttpsServer listen() throws IOException {
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context()));
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        return server;
    }

    private static SSLContext context() throws IOException {
        if (context != null) {
            return context;
        }
        try {
            File dir = Files.createTempDirectory("tordara-tls").toFile();
            dir.deleteOnExit();
            File keys = new File(dir, "server.p12");
            keys.deleteOnExit();
            String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
            Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "server", "-keyalg", "RSA",
                    "-keysize", "2048", "-validity", "365", "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1",
                    "-storetype", "PKCS12", "-keystore", keys.getPath(), "-storepass", new String(PASSWORD),
                    "-keypass", new String(PASSWORD)).redirectErrorStream(true).start();
            drain(p.getInputStream());
            if (p.waitFor() != 0) {
                throw new IOException("keytool could not make the server's key");
            }
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keys)) {
                keyStore.load(in, PASSWORD);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, PASSWORD);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            trust(keyStore, new File(dir, "trust.p12"));
            context = ssl;
            return context;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    static byte[] drain(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** This JVM's trust: the certificates it trusted so far, and the server's. */
    private static void trust(KeyStore keyStore, File file) throws Exception {
        String current = System.getProperty("javax.net.ssl.trustStore",
                System.getProperty("java.home") + File.separator + "lib" + File.separator + "security" + File.separator + "cacerts");
        String currentPassword = System.getProperty("javax.net.ssl.trustStorePassword");
        KeyStore trust = KeyStore.getInstance(System.getProperty("javax.net.ssl.trustStoreType", KeyStore.getDefaultType()));
        if (new File(current).isFile()) {
            try (InputStream in = new FileInputStream(current)) {
                trust.load(in, currentPassword == null ? null : currentPassword.toCharArray());
            }
        } else {
            trust.load(null, null);
        }
        trust.setCertificateEntry("tordara-replacement-" + System.nanoTime(), keyStore.getCertificate("server"));
        try (OutputStream out = new FileOutputStream(file)) {
            trust.store(out, PASSWORD);
        }
        file.deleteOnExit();
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
        System.setProperty("javax.net.ssl.trustStoreType", trust.getType());
    }
}
