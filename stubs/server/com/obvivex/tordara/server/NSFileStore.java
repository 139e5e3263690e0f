/*
 * Files of the replacement server, kept in memory by file id and shared by every part: the block
 * upload (tordara.client.stream.uploadtempfile, one 1 MB block a call, its fileid, blockid and
 * blockmd5 in the base64 JSON header Tordara_Param), its completion
 * (tordara.client.stream.uploadtempfile.complete: the blocks joined and checked against the file's
 * MD5) and GET /cas/downloadfile?fileid= (with Range for resumed downloads, and resolution=WxH for
 * image thumbnails). A part's handler gets the one store of its server with NSFileStore.of(server),
 * which also registers these operations the first time.
 */
package com.obvivex.tordara.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class NSFileStore {

    static final int FAILED = 1;
    static final int SESSION_TIMEOUT = -100;

    /** A stored file. */
    public static class NSStoredFile {
        public final String fileid;
        public final String name;
        public final byte[] data;
        public final String md5;
        public final long createtime;
        /** Login id of the uploader; null for seeded files. */
        public final String owner;

        NSStoredFile(String fileid, String name, byte[] data, String owner) {
            this.fileid = fileid;
            this.name = name;
            this.data = data;
            this.md5 = md5(data, 0, data.length);
            this.createtime = System.currentTimeMillis();
            this.owner = owner;
        }
    }

    /** An upload in progress: its blocks by index. */
    private static class NSUpload {
        final Map<Integer, byte[]> blocks = new TreeMap<>();
        String owner;
    }

    private static final Map<NSReplacementServer, NSFileStore> STORES = new WeakHashMap<>();

    private final Map<String, NSStoredFile> files = new ConcurrentHashMap<>();
    private final Map<String, NSUpload> uploads = new ConcurrentHashMap<>();
    /** Other ids a file is known by (e.g. a notice attachment's uuid). */
    private final Map<String, String> aliases = new ConcurrentHashMap<>();

    /** The store of this server, made and registered on first use. */
    public static NSFileStore of(NSReplacementServer server) {
        synchronized (STORES) {
            NSFileStore store = STORES.get(server);
            if (store == null) {
                store = new NSFileStore();
                store.register(server);
                STORES.put(server, store);
            }
            return store;
        }
    }

    private void register(NSReplacementServer s) {
        s.rawMethod("tordara.client.stream.uploadtempfile", this::uploadBlock);
        s.method("tordara.client.stream.uploadtempfile.complete", this::complete);
        s.path("/cas/downloadfile", this::download);
    }

    // ---- for the parts ----

    /** Keeps a file under a new id. */
    public NSStoredFile put(String name, byte[] data) {
        return put(UUID.randomUUID().toString(), name, data);
    }

    /** Keeps a file under the given id, replacing what it held. */
    public NSStoredFile put(String fileid, String name, byte[] data) {
        NSStoredFile file = new NSStoredFile(fileid, name, data, null);
        files.put(fileid, file);
        return file;
    }

    /** The file by its id or by an alias; null if none. */
    public NSStoredFile get(String id) {
        if (id == null) {
            return null;
        }
        NSStoredFile file = files.get(id);
        if (file == null && aliases.containsKey(id)) {
            file = files.get(aliases.get(id));
        }
        return file;
    }

    /** Lets a file be found by another id too. */
    public void alias(String alias, String fileid) {
        aliases.put(alias, fileid);
    }

    // ---- upload ----

    JSONObject uploadBlock(NSReplacementServer.NSSession session, HttpExchange exchange, byte[] body) {
        if (session == null) {
            return NSReplacementServer.reply(SESSION_TIMEOUT, "Please log in again");
        }
        String header = exchange.getRequestHeaders().getFirst("Tordara_Param");
        JSONObject param;
        try {
            param = JSON.parseObject(new String(Base64.getMimeDecoder().decode(header), StandardCharsets.UTF_8));
        } catch (Exception e) {
            param = null;
        }
        if (param == null || param.getString("fileid") == null || !param.containsKey("blockid")) {
            return NSReplacementServer.reply(FAILED, "Missing upload parameters");
        }
        int blockId = param.getIntValue("blockid");
        String blockMd5 = param.getString("blockmd5");
        if (blockMd5 != null && blockMd5.contains(",")) {
            blockMd5 = blockMd5.substring(0, blockMd5.indexOf(','));
        }
        if (blockId < 0 || (blockMd5 != null && !blockMd5.equalsIgnoreCase(md5(body, 0, body.length)))) {
            return NSReplacementServer.reply(FAILED, "The block is damaged");
        }
        NSUpload upload = uploads.computeIfAbsent(param.getString("fileid"), k -> new NSUpload());
        synchronized (upload) {
            upload.owner = NSContactHandler.loginIdOf(session.account);
            upload.blocks.put(blockId, body);
        }
        JSONObject reply = NSReplacementServer.ok();
        reply.put("fileid", param.getString("fileid"));
        reply.put("blockid", blockId);
        return reply;
    }

    JSONObject complete(NSReplacementServer.NSSession session, JSONObject body) {
        if (session == null) {
            return NSReplacementServer.reply(SESSION_TIMEOUT, "Please log in again");
        }
        String fileid = body.getString("fileid");
        NSUpload upload = fileid == null ? null : uploads.remove(fileid);
        if (body.getIntValue("isabort") == 2) {
            return NSReplacementServer.ok();
        }
        if (upload == null) {
            return NSReplacementServer.reply(FAILED, "No such upload");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        synchronized (upload) {
            int count = body.containsKey("blocksize") ? body.getIntValue("blocksize") : upload.blocks.size();
            for (int i = 0; i < count; i++) {
                byte[] block = upload.blocks.get(i);
                if (block == null) {
                    return NSReplacementServer.reply(FAILED, "Block " + i + " is missing");
                }
                out.write(block, 0, block.length);
            }
        }
        byte[] data = out.toByteArray();
        String md5 = body.getString("filemd5");
        if ((md5 != null && !md5.equalsIgnoreCase(md5(data, 0, data.length)))
                || (body.containsKey("filesize") && body.getLongValue("filesize") != data.length)) {
            return NSReplacementServer.reply(FAILED, "The file does not match its checksum");
        }
        String name = body.getString("filename") == null ? fileid : body.getString("filename");
        NSStoredFile file = new NSStoredFile(fileid, name, data, upload.owner);
        files.put(fileid, file);
        JSONObject reply = NSReplacementServer.ok();
        reply.put("fileid", fileid);
        return reply;
    }

    // ---- download ----

    void download(HttpExchange exchange, byte[] requestBody) throws Exception {
        Map<String, String> query = NSReplacementServer.query(exchange.getRequestURI().getRawQuery());
        NSStoredFile file = get(query.get("fileid"));
        if (file == null) {
            NSReplacementServer.send(exchange, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] data = file.data;
        String resolution = query.get("resolution");
        if (resolution != null) {
            data = thumbnail(data, resolution);
        }
        exchange.getResponseHeaders().set("Content-Disposition",
                "attachment; filename*=UTF-8''" + URLEncoder.encode(file.name, "UTF-8").replace("+", "%20"));
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        long start = rangeStart(exchange.getRequestHeaders().getFirst("Range"));
        if (start > 0 && start < data.length) {
            byte[] part = new byte[data.length - (int) start];
            System.arraycopy(data, (int) start, part, 0, part.length);
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + (data.length - 1) + "/" + data.length);
            NSReplacementServer.send(exchange, 206, "application/octet-stream", part);
        } else if (start > 0) {
            // everything is already on the device: nothing more to append
            exchange.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
            NSReplacementServer.send(exchange, 206, "application/octet-stream", new byte[0]);
        } else {
            NSReplacementServer.send(exchange, 200, "application/octet-stream", data);
        }
    }

    /** "bytes=N-" gives N; anything else 0. */
    private static long rangeStart(String range) {
        if (range == null) {
            return 0;
        }
        range = range.trim().toLowerCase(Locale.ROOT);
        if (!range.startsWith("bytes=") || !range.contains("-")) {
            return 0;
        }
        try {
            return Long.parseLong(range.substring(6, range.indexOf('-')).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** An image scaled to fit WxH (kept as is if smaller or not an image). */
    static byte[] thumbnail(byte[] data, String resolution) {
        try {
            String[] wh = resolution.toLowerCase(Locale.ROOT).split("x");
            int w = Integer.parseInt(wh[0].trim());
            int h = Integer.parseInt(wh[1].trim());
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
            if (image == null || w <= 0 || h <= 0 || (image.getWidth() <= w && image.getHeight() <= h)) {
                return data;
            }
            double scale = Math.min((double) w / image.getWidth(), (double) h / image.getHeight());
            int tw = Math.max(1, (int) Math.round(image.getWidth() * scale));
            int th = Math.max(1, (int) Math.round(image.getHeight() * scale));
            BufferedImage small = new BufferedImage(tw, th, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = small.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.drawImage(image, 0, 0, tw, th, null);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(small, "png", out);
            return out.toByteArray();
        } catch (Exception e) {
            return data;
        }
    }

    static String md5(byte[] data, int offset, int length) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(data, offset, length);
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
