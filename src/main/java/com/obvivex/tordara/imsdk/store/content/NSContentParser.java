/*
 * Maps a message's mime string to an integer type code and turns message content into typed
 * objects. getMimeType looks the string up in a table filled once when the class loads, and
 * getDisplayContent uses that code to pick a one-line preview. Each get method parses
 * msg.getContent() with the matching content class on first use, then stores the result in
 * msg.parsedObject. Later calls on the same message return that stored object, so the first getter
 * called fixes which type is cached. A later getter for another type then fails its cast with
 * ClassCastException.
 */
package com.obvivex.tordara.imsdk.store.content;

import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;

import java.util.HashMap;

public class NSContentParser {

    /**
     * Lookup table from mime string to type code; it is filled by the static block below and only
     * read afterwards.
     */
    private static HashMap<String, Integer> gMimeMap = new HashMap<>();

    /**
     * Integer type codes returned by getMimeType; MIME_OTHER stands for any mime string not in the
     * table.
     */
    public static final int MIME_OTHER = 0;
    public static final int MIME_TXT = 1;
    public static final int MIME_IMAGE = 2;
    public static final int MIME_FILE = 3;
    public static final int MIME_VOICE = 4;
    public static final int MIME_LOCATION = 5;
    public static final int MIME_VIDEO = 6;
    public static final int MIME_GIF = 7;
    public static final int MIME_APPNOTICE = 8;
    public static final int MIME_READREPLY = 9;
    public static final int MIME_REVISE = 10;
    public static final int MIME_CLOUDFILE = 11;
    public static final int MIME_VOICECHAT = 14;
    public static final int MIME_VIDEOCHAT = 15;
    public static final int MIME_IMAGETXT = 16;
    public static final int MIME_DITHERING = 17;
    public static final int MIME_SMALLVIDEO = 18;
    public static final int MIME_EXPRESSION = 19;

    public static final int MIME_SYSNOTICE = 21;
    public static final int MIME_CLOUDIMAGE = 22;
    public static final int MIME_APPMSG = 23;
    public static final int MIME_VCARD = 24;
    public static final int MIME_LINKMSG = 25;
    public static final int MIME_RTX = 26;
    public static final int MIME_GROUPNOTICE = 27;
    public static final int MIME_REMOTEDESKTOP = 28;


    /**
     * Wire mime strings. Each one except SMIME_OTHER and SMIME_EMOJI is registered in gMimeMap
     * against its same-named integer code, so a message whose mime is "emoji" gets MIME_OTHER.
     */
    public static final String SMIME_OTHER = "";
    public static final String SMIME_TXT = "txt";
    public static final String SMIME_IMAGE = "image";
    public static final String SMIME_FILE = "file";
    public static final String SMIME_VOICE = "voice";
    public static final String SMIME_LOCATION = "location";
    public static final String SMIME_VIDEO = "video";
    public static final String SMIME_GIF = "gif";
    public static final String SMIME_APPNOTICE = "sysapp";
    public static final String SMIME_SYSNOTICE = "sysnotice";
    public static final String SMIME_READREPLY = "system_readreply";
    public static final String SMIME_REVISE = "revise";
    public static final String SMIME_CLOUDFILE = "cloudfile";
    public static final String SMIME_VIDEOCHAT = "videochat";
    public static final String SMIME_VOICECHAT = "voicechat";
    public static final String SMIME_IMAGETXT = "imagetxt";
    public static final String SMIME_DITHERING = "dithering";
    public static final String SMIME_SMALLVIDEO = "smallvideo";
    public static final String SMIME_EXPRESSION = "expression";
    public static final String SMIME_EMOJI = "emoji";
    public static final String SMIME_CLOUDIMAGE = "cloudimage";
    public static final String SMIME_APPMSG = "appmsg";
    public static final String SMIME_VCARD = "vcard";
    public static final String SMIME_LINKMSG = "linkmsg";
    public static final String SMIME_RTX = "rtx";
    public static final String SMIME_GROUPNOTICE = "groupnotice";
    public static final String SMIME_REMOTEDESKTOP = "remotedesktop";

    static {
        // Runs once at class initialization, before any static method here can read the table. A
        // new message type needs both constants and a put here, or getMimeType reports it as
        // MIME_OTHER.
        gMimeMap.put(SMIME_TXT, MIME_TXT);
        gMimeMap.put(SMIME_IMAGE, MIME_IMAGE);
        gMimeMap.put(SMIME_LOCATION, MIME_LOCATION);
        gMimeMap.put(SMIME_VOICE, MIME_VOICE);
        gMimeMap.put(SMIME_VIDEO, MIME_VIDEO);
        gMimeMap.put(SMIME_FILE, MIME_FILE);
        gMimeMap.put(SMIME_GIF, MIME_GIF);
        gMimeMap.put(SMIME_APPNOTICE, MIME_APPNOTICE);
        gMimeMap.put(SMIME_SYSNOTICE, MIME_SYSNOTICE);
        gMimeMap.put(SMIME_READREPLY, MIME_READREPLY);
        gMimeMap.put(SMIME_REVISE, MIME_REVISE);
        gMimeMap.put(SMIME_CLOUDFILE, MIME_CLOUDFILE);
        gMimeMap.put(SMIME_VOICECHAT, MIME_VOICECHAT);
        gMimeMap.put(SMIME_VIDEOCHAT, MIME_VIDEOCHAT);
        gMimeMap.put(SMIME_IMAGETXT, MIME_IMAGETXT);
        gMimeMap.put(SMIME_DITHERING, MIME_DITHERING);
        gMimeMap.put(SMIME_SMALLVIDEO, MIME_SMALLVIDEO);
        gMimeMap.put(SMIME_EXPRESSION, MIME_EXPRESSION);
        gMimeMap.put(SMIME_CLOUDIMAGE, MIME_CLOUDIMAGE);
        gMimeMap.put(SMIME_APPMSG, MIME_APPMSG);
        gMimeMap.put(SMIME_VCARD, MIME_VCARD);
        gMimeMap.put(SMIME_LINKMSG, MIME_LINKMSG);
        gMimeMap.put(SMIME_RTX, MIME_RTX);
        gMimeMap.put(SMIME_GROUPNOTICE, MIME_GROUPNOTICE);
        gMimeMap.put(SMIME_REMOTEDESKTOP, MIME_REMOTEDESKTOP);
    }


    /**
     * msg must be non-null; the result is the code for msg.getMime(), for example "voice" gives
     * MIME_VOICE, which is 4.
     */
    public static int getMimeType(NSIMCommNormalMessage msg) {
        // A mime string missing from the table, null included, yields a null Integer, which
        // becomes MIME_OTHER instead of being unboxed.
        Integer type = gMimeMap.get(msg.getMime());
        if (type == null)
            return MIME_OTHER;
        return type;
    }

    public static String getDisplayContent(NSIMCommNormalMessage msg) {
        // Text and app-notice messages show their raw content, while image, GIF, voice, location
        // and video get fixed bracketed labels. A file shows its name inside a label. Every other
        // code, such as MIME_SMALLVIDEO or MIME_OTHER, falls to the default label.
        String content = "";
        switch (getMimeType(msg)) {
            case MIME_TXT:
                content = msg.getContent();
                break;
            case MIME_APPNOTICE:
                content = msg.getContent();
                break;
            case MIME_IMAGE:
                content = "[图片]";
                break;
            case MIME_VOICE:
                content = "[语音]";
                break;
            case MIME_LOCATION:
                content = "[位置]";
                break;
            case MIME_GIF:
                content = "[图片]";
                break;
            case MIME_VIDEO:
                content = "[小视频]";
                break;
            case MIME_FILE:
                // getDocument also caches the parsed document in msg.parsedObject, so a preview
                // followed by getDocument parses only once. Any exception here falls back to the
                // label without a name, whether it comes from parsing, from a null result, or from
                // the cast when parsedObject already holds another type.
                try {
                    NSDocumentContent document = NSContentParser.getDocument(msg);
                    content = "[文件:"+document.filename+"]";
                } catch (Exception e) {
                    content = "[文件]";
                }
                break;
            default:
                content = "[消息]";
                break;
        }
        return content;
    }

    public static NSImageContent getImage(NSIMCommNormalMessage msg) {
        NSImageContent content;
        // Parse once, then reuse: the chained assignment stores the new object on the message and
        // in content in one step. Every getter below repeats this pattern.
        if (msg.parsedObject == null) {
            msg.parsedObject = content = NSImageContent.parseContent(msg.getContent());
        } else {
            // Throws ClassCastException if another getter already cached a different content type
            // on this message.
            content = (NSImageContent) msg.parsedObject;
        }
        return content;
    }

    public static NSGroupNoticeContent getGroupNoticeContent(NSIMCommNormalMessage msg) {
        NSGroupNoticeContent content;
        if (msg.parsedObject == null) {
            msg.parsedObject = content = NSGroupNoticeContent.parseContent(msg.getContent());
        } else {
            content = (NSGroupNoticeContent) msg.parsedObject;
        }
        return content;
    }


    /**
     * Same parse and cache as getCloudImageDocument; each returns the object the other stored.
     */
    public static NSCloudImageContent getCloudImage(NSIMCommNormalMessage msg) {
        NSCloudImageContent content;
        if (msg.parsedObject == null) {
            msg.parsedObject = content = NSCloudImageContent.parseContent(msg.getContent());
        } else {
            content = (NSCloudImageContent) msg.parsedObject;
        }
        return content;
    }

    public static NSVoiceContent getVoice(NSIMCommNormalMessage msg) {

        NSVoiceContent content;
        if (msg.parsedObject == null) {
            msg.parsedObject = content = NSVoiceContent.parseContent(msg.getContent());
        } else {
            content = (NSVoiceContent) msg.parsedObject;
        }
        return content;
    }

    public static NSSmallvideoContent getSmallvideo(NSIMCommNormalMessage msg) {
        NSSmallvideoContent content;
        if (msg.parsedObject == null) {
            msg.parsedObject = content = NSSmallvideoContent.parseContent(msg.getContent());
        } else {
            content = (NSSmallvideoContent) msg.parsedObject;
        }
        return content;
    }

    /**
     * getDisplayContent uses this for file previews, so a file message that was previewed first
     * already has its document cached here.
     */
    public static NSDocumentContent getDocument(NSIMCommNormalMessage msg) {
        NSDocumentContent content;
        if (msg.parsedObject == null) {
            msg.parsedObject = content = NSDocumentContent.parseContent(msg.getContent());
        } else {
            content = (NSDocumentContent) msg.parsedObject;
        }

        return content;
    }


    /**
     * Returns NSCloudfileContent, which reads only fileid, size and name. getDocument's
     * NSDocumentContent also reads slice count, md5 and duration.
     */
    public static NSCloudfileContent getCloudfileDocument(NSIMCommNormalMessage msg) {
        NSCloudfileContent content;
        if (msg.parsedObject == null) {
            msg.parsedObject = content = NSCloudfileContent.parseContent(msg.getContent());
        } else {
            content = (NSCloudfileContent) msg.parsedObject;
        }

        return content;
    }

    public static NSAppmsgContent getAppmsgContent(NSIMCommNormalMessage msg) {
        NSAppmsgContent content;
        if (msg.parsedObject == null) {
            msg.parsedObject = content = NSAppmsgContent.parseContent(msg.getContent());
        } else {
            content = (NSAppmsgContent) msg.parsedObject;
        }
        return content;
    }

    public static NSVCardContent getVCardContent(NSIMCommNormalMessage msg) {
        NSVCardContent content;
        if (msg.parsedObject == null) {
            msg.parsedObject = content = NSVCardContent.parseContent(msg.getContent());
        } else {
            content = (NSVCardContent) msg.parsedObject;
        }
        return content;
    }

    public static NSLinkMsgContent getLinkMsgContent(NSIMCommNormalMessage msg) {
        NSLinkMsgContent content;
        if (msg.parsedObject == null) {
            msg.parsedObject = content = NSLinkMsgContent.parseContent(msg.getContent());
        } else {
            content = (NSLinkMsgContent) msg.parsedObject;
        }
        return content;
    }

    /**
     * Does the same as getCloudImage; the two share msg.parsedObject, so either may be called
     * first.
     */
    public static NSCloudImageContent getCloudImageDocument(NSIMCommNormalMessage msg) {
        NSCloudImageContent content;
        if (msg.parsedObject == null) {
            msg.parsedObject = content = NSCloudImageContent.parseContent(msg.getContent());
        } else {
            content = (NSCloudImageContent) msg.parsedObject;
        }

        return content;
    }

    public static NSLocationContent getLocation(NSIMCommNormalMessage msg) {
        NSLocationContent content;
        if (msg.parsedObject == null) {
            msg.parsedObject = content = NSLocationContent.parseContent(msg.getContent());
        } else {
            content = (NSLocationContent) msg.parsedObject;
        }

        return content;
    }
}
