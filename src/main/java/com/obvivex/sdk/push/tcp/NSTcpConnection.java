/*
 * Keeps one framed, encrypted TCP link to the push server. buildConnection reads a "host:port"
 * value from NSAppInfo, or from preferences when that is empty, connects, and at once sends the
 * client id with command "B". sendMsg and confirmMsg write frames made of a two-byte big-endian
 * length, one command byte and an AES-encrypted payload, and receiveMsg reads the same layout back
 * as {text, command}. On a send or receive failure, release closes the streams and nulls all three
 * fields, so isClosed reports true, and EVENT_CONNECTION_RESET is posted to the Handler given at
 * construction. The other methods only work after buildConnection succeeds; before that they
 * return early or trigger a reset.
 */
package com.obvivex.sdk.push.tcp;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.obvivex.sdk.push.common.NSAppInfo;
import com.obvivex.sdk.push.common.NSConstants;
import com.obvivex.sdk.push.common.NSPushLog;
import com.obvivex.sdk.push.util.NSAesUtil;
import com.obvivex.sdk.push.util.NSAppUtil;
import com.obvivex.sdk.push.util.NSFileUtil;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * 长链接封装类
 *
 */
public class NSTcpConnection {
    /**
     * The socket and its two streams are set together by buildConnection and cleared together by
     * release, so null here means there is no live connection.
     */
    private Socket mSocket;
    private InputStream mInputStream;
    private OutputStream mOutputStream;
    /**
     * Receives EVENT_CONNECTION_RESET whenever a send or receive on this connection fails.
     */
    private Handler mHandler;

    NSTcpConnection(Handler handler) {
        mHandler = handler;
    }

    public InputStream getInputStream() {
        return mInputStream;
    }

    /**
     * Returns true once the socket is connected and the client id has been passed to sendMsg; any
     * exception before that releases the partial connection and returns false.
     */
    public boolean buildConnection(Context context) {
        boolean ret = false;
        try {
            NSAppInfo nsAppInfo = NSAppInfo.getInstance();
            // When NSAppInfo holds no URL in memory, the stored "connection_url" preference is
            // copied into it before parsing.
            if (TextUtils.isEmpty(nsAppInfo.getConnectionUrl())) {
                String connectionUrl = (String) NSFileUtil.readFromPreferences(context, "connection_url", String.class, "");
                nsAppInfo.setConnectionUrl(connectionUrl);
            }
            if (nsAppInfo.getConnectionUrl() == null || nsAppInfo.getConnectionUrl().trim().length() <= 0) {
                NSPushLog.d("Tcp connection url is null.");
                return false;
            }
            // The value is split on ':', so "h:9000" gives host "h" and port text "9000"; a value
            // with no colon makes s[1] throw, which the generic catch turns into a release and
            // false.
            String[] s = nsAppInfo.getConnectionUrl().split(":");
            String host = s[0];
            int port = NSAppUtil.parseToInt(s[1], NSConstants.PORT);
            if (TextUtils.isEmpty(host)) {
                NSPushLog.d("Tcp host is null.");
                return false;
            }

            mSocket = new Socket();
            // parseIP turns a host name into a numeric address first; if that lookup fails it
            // returns the name unchanged and InetSocketAddress resolves it again itself.
            InetSocketAddress sa = new InetSocketAddress(parseIP(host), port);
            // Blocks for at most NSConstants.TIME_CONNECTION_TIMEOUT ms; a timeout is a
            // SocketTimeoutException, which is not a SocketException and so lands in the last
            // catch.
            mSocket.connect(sa, NSConstants.TIME_CONNECTION_TIMEOUT);
            // 4 * 1024 * 1 = 4096 bytes, set after connecting.
            mSocket.setReceiveBufferSize(4 * 1024 * 1);
            mInputStream = mSocket.getInputStream();
            mOutputStream = mSocket.getOutputStream();
            String agent = NSAppUtil.getClientId(context);
            // Every new connection starts with the client id sent under command "B".
            sendMsg(agent, "B");
            ret = true;
        }catch (SocketException e) {
            NSPushLog.e("Tcp connection socket exception: " + e.getMessage());
            release();
        }catch (UnknownHostException e) {
            if (mSocket.getInetAddress() != null) {
                NSPushLog.e("Tcp connection unknown host exception: " + e.getMessage());
            } else {
                NSPushLog.e("Tcp connection unknown host exception: " + e.getMessage());
            }
            release();
        }catch (Exception e) {
            NSPushLog.e("Tcp connection exception: " + e.getMessage());
            release();
        }
        return ret;
    }

    /**
     * True before any connection, after release, or when the socket was closed by other code.
     */
    public boolean isClosed() {
        return mSocket == null || mSocket.isClosed();
    }

    /**
     * cmd :
     * B = 0x42(建立连接后发送客户端ID);
     * C = 0x43(确认消息接收成功)
     *
     * @param msg 加密后发送的内容
     * @param cmd 单字节命令
     */
    public synchronized void sendMsg(String msg, String cmd) {
        // Returns without sending before buildConnection or after release.
        if (mOutputStream == null) {
            return;
        }

        byte[] data = null;
        try {
            String key = "YOUR_AES_KEY_16B";
            data = NSAesUtil.encrypt(key.getBytes("UTF-8"), msg.getBytes("UTF-8"));
            // A null cipher result is handled like a broken link: the connection is released and
            // the handler is told to reset.
            if (data == null) {
                NSPushLog.d("Message sent is null.");
                release();
                mHandler.sendEmptyMessage(NSConstants.EVENT_CONNECTION_RESET);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        try {
            //data即为加密AppNest通信协议之后的数据。
            //使用协议固定格式各数据所占字数总和减去2，即在原有基础上减去两个字节的长度计数
            int type = data.length + 3;
            byte[] length = shortToByteArray((short) (data.length + 1));
            // Only the first byte is sent, which covers the single ASCII letters used as commands.
            byte[] cmdChar = cmd.getBytes();

            byte[] bytes = new byte[type];
            bytes[0] = length[0];
            bytes[1] = length[1];
            bytes[2] = cmdChar[0];
            System.arraycopy(data, 0, bytes, 3, bytes.length - 3);

            mOutputStream.write(bytes);
            mOutputStream.flush();
            NSPushLog.d("Message cmd is " + cmd);
        } catch (Exception e) {
            NSPushLog.d("Send message with exception: " + e.getMessage());
            release();
            mHandler.sendEmptyMessage(NSConstants.EVENT_CONNECTION_RESET);
        }
    }

    /**
     * 读取一条消息
     *
     * @return {消息内容, 命令}，失败时返回 null
     */
    public String[] receiveMsg() {
        byte[] data = null;
        // Reads only on an open, connected socket; otherwise the else branch resets the link.
        if (mInputStream != null && !mSocket.isClosed() && mSocket.isConnected()) {
            try {
                String[] mString = new String[2];
                DataInputStream ins = new DataInputStream(mInputStream);
                // readShort takes two big-endian bytes as a signed value, so lengths above 32767
                // come out negative and, like 0, are rejected.
                short messagelen = ins.readShort();
                if (messagelen < 1) {
                    throw new IOException("Invalid message length: " + messagelen);
                }
                byte[] cmd = new byte[1];
                cmd[0] = ins.readByte();

                // messagelen - 1 leaves out the command byte already read; readFully blocks until
                // the whole payload arrives or throws at end of stream.
                byte[] bMsg = new byte[messagelen - 1];
                ins.readFully(bMsg, 0, bMsg.length);

                String key = "YOUR_AES_KEY_16B";
                data = NSAesUtil.decrypt(key.getBytes("UTF-8"), bMsg);
                String msg = "";
                // A null decrypt result becomes an empty message, not an error, so the caller
                // still gets the command.
                if (data == null) {
                    data = new byte[0];
                }
                msg = new String(data, "UTF-8");

                mString[0] = msg;
                data = cmd;
                mString[1] = new String(data, "UTF-8");
                NSPushLog.d("Cmd from server is " + new String(data, "UTF-8"));
                return mString;
            }catch(SocketTimeoutException e){
                NSPushLog.d("Receive message with socket timeout exception: " + e.getMessage());
                release();
                mHandler.sendEmptyMessage(NSConstants.EVENT_CONNECTION_RESET);
            } catch (Exception e) {
                NSPushLog.d("Receive message with exception: " + e.getMessage());
                release();
                mHandler.sendEmptyMessage(NSConstants.EVENT_CONNECTION_RESET);
            }
        }
        else
        {
            // Logs which of the three read conditions failed before resetting.
            boolean mInputStream_isNull = mInputStream == null;
            boolean mSocket_isClosed = mSocket == null || mSocket.isClosed();
            boolean mSocket_isConnected = mSocket != null && mSocket.isConnected();
            NSPushLog.d("Input stream is null: " + mInputStream_isNull + ", socket is closed: " + mSocket_isClosed +", socket is connected: " + mSocket_isConnected);
            release();
            mHandler.sendEmptyMessage(NSConstants.EVENT_CONNECTION_RESET);
        }
        return null;

    }

    /**
     * Sends an acknowledgement frame with command "C" and the encrypted messageId as payload, in
     * the same layout as sendMsg; unlike sendMsg it only returns false on failure and neither
     * releases nor posts a reset.
     */
    public boolean confirmMsg(String messageId) {
        if (mOutputStream == null) {
            return false;
        }

        byte[] encryptContent = null;
        try {
            String key = "YOUR_AES_KEY_16B";
            encryptContent = NSAesUtil.encrypt(key.getBytes("UTF-8"), messageId.getBytes("UTF-8"));
            if (encryptContent == null) {
                NSPushLog.d("Encrypted message id is null.");
                return false;
            }
        } catch (Exception e) {
            NSPushLog.d("Encrypt message id with exception: " + e.getMessage());
            return false;
        }

        try {
            //encryptContent即为加密AppNest通信协议之后的数据。
            //使用协议固定格式各数据所占字数总和减去2，即在原有基础上减去两个字节的长度计数
            int contentlen = encryptContent.length + 3;
            byte[] msglen = shortToByteArray((short) (encryptContent.length + 1));
            byte[] cmd = "C".getBytes();

            byte[] bytes = new byte[contentlen];
            bytes[0] = msglen[0];
            bytes[1] = msglen[1];
            bytes[2] = cmd[0];
            System.arraycopy(encryptContent, 0, bytes, 3, bytes.length - 3);

            mOutputStream.write(bytes);
            mOutputStream.flush();
            return true;
        } catch (Exception e) {
            NSPushLog.d("Confirm message with exception: " + e.getMessage());
        }
        return false;
    }

    /**
     * 长链接断开
     */
    public void release() {
        // Closes input, then output, then the socket; finally nulls all three fields whatever
        // happens, so isClosed turns true and later sends return early.
        try {
            if (mInputStream != null) {
                mInputStream.close();
            }
            if (mOutputStream != null) {
                mOutputStream.close();
            }
            if (mSocket != null)
                mSocket.close();
        } catch (Exception e) {
            NSPushLog.d("Release connection with exception: " + e.getMessage());
        } finally {
            mSocket = null;
            mInputStream = null;
            mOutputStream = null;
        }
    }

    /**
     * short 转成 byte 数组
     */
    private byte[] shortToByteArray(short s) {
        // Big-endian: i = 0 takes bits 8 to 15 and i = 1 bits 0 to 7, so 33 gives {0x00, 0x21} and
        // 300 gives {0x01, 0x2C}.
        byte[] targets = new byte[2];
        for (int i = 0; i < targets.length; i++) {
            int offset = (targets.length - 1 - i) * 8;
            targets[i] = (byte) ((s >>> offset) & 0xff);
        }
        return targets;
    }

    /**
     * Resolves a host name to its numeric text form through InetAddress; on UnknownHostException
     * it returns the input unchanged.
     */
    private String parseIP(String ipOrDomain) {
        String result = ipOrDomain;
        try {
            InetAddress address = InetAddress.getByName(ipOrDomain);
            result = address.getHostAddress();
        }catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return result;
    }
}
