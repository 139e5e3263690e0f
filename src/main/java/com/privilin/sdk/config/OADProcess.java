/*
 * Drives a Bluetooth LE firmware exchange with one device. Each public start method first binds
 * the LE service, connects by MAC address, reads an identity characteristic and checks the reply
 * bytes. startFirmwareUpdate and startFirmwareUpgrade then write a six-byte value and tear down in
 * finally. startOadWrite instead loads an image file, exchanges header data over a control
 * characteristic and, if the device's A/B letter differs from the image's, leaves the link open
 * and starts a background BlockWriteTask; sendNextBlock builds and writes each 16-byte block.
 * Threads coordinate through fields that GattEventReceiver updates: waitLock for connect and read
 * waits, notifyLock for write acknowledgements, and receivedData with lastReadUuid for each
 * notification. Results are integer codes, with 0 for success.
 */
package com.privilin.sdk.config;

import android.app.Activity;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import com.privilin.sdk.OADProcessCallback;
import com.privilin.sdk.entity.VersionAdaption;
import com.privilin.sdk.locate.PriviLin;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.UUID;

/**
 * Firmware update.
 */
public final class OADProcess {

    /**
     * Used to register the receiver and bind the LE service; cleanup also casts it to Activity.
     */
    private Context context;

    // Default device password (placeholder value).
    private static final byte[] keyBytes = new byte[]{
            (byte) 0x30, (byte) 0x30, (byte) 0x30, (byte) 0x30, (byte) 0x30, (byte) 0x30};

    static {
        String downloadsDir = Environment.DIRECTORY_DOWNLOADS;
    }

    /**
     * Stays true from the start of a start method until cleanup. GattEventReceiver drops every
     * event while it is false, and cleanup acts only while it is true, so a second cleanup does
     * nothing.
     */
    boolean busy = false;

    /**
     * Set by the receiver only after services are discovered; while it is null, the read and write
     * helpers issue no GATT call.
     */
    BluetoothLeService bleService = null;
    OadServiceConnection serviceConnection = null;
    private boolean bound = false;
    private boolean receiverRegistered = false;
    /**
     * Monitor that writeCharacteristic waits on for an acknowledgement; cleanup notifies it so
     * that a waiting thread returns.
     */
    Object notifyLock = new Object();
    /**
     * Monitor for the connect and identity-read waits. The receiver releases it on discovery or
     * discovery failure, NotifyRunnable releases it on disconnect, and cleanup also releases it.
     */
    Object waitLock = new Object();
    boolean gattConnected = false;
    boolean servicesDiscovered = false;

    /**
     * Set to 0x73 before each identity read; after the wait, the start methods go on only if it
     * holds 0xD7, and otherwise return 70005.
     */
    int lastOpCode = -1;
    /**
     * Cleared at the start of every writeCharacteristic; if it is still false after the wait, the
     * write counts as failed.
     */
    boolean writeAcked = false;

    /**
     * Latest notification payload, replaced whole by the receiver. Identity checks read bytes 0 to
     * 4, and the control exchange reads bytes 0 to 3.
     */
    byte[] receivedData = new byte[20];

    int pendingCount = 0;

    /**
     * Firmware image
     */
    final byte[] firmwareImage = new byte[0x40000];
    /**
     * Holds a 2-byte block index followed by 16 image bytes.
     */
    byte[] blockPacket = new byte[18];
    /**
     * Parsed from the image by loadImage. Its reservedShortB << 2 serves as the image length in
     * bytes wherever sizes or progress are reported.
     */
    BeaconProtocol imageHeader = new BeaconProtocol(this, (byte) 0);
    /**
     * Decoded from the device's reply to the empty control write and compared with imageHeader
     * before any block is sent.
     */
    private BeaconProtocol deviceHeader = new BeaconProtocol(this, (byte) 0);
    /**
     * Holds the block index, byte offset and block count; startOadWrite resets them and
     * sendNextBlock advances them.
     */
    BlockState blockState = new BlockState(this, (byte) 0);

    /**
     * startOadWrite takes the OAD characteristics by position: index 0 for control writes, 1 for
     * image blocks, and 3 for the final result that the receiver watches.
     */
    private BluetoothGattCharacteristic controlChar = null;
    BluetoothGattCharacteristic blockChar = null;
    BluetoothGattCharacteristic notifyChar = null;

    /**
     * UUID of the characteristic behind the latest notification. startOadWrite clears it before
     * each control write and checks it afterwards to see which characteristic answered.
     */
    String lastReadUuid = "";

    /**
     * Set only once the block characteristic answers the header write. sendNextBlock does nothing
     * while it is false and clears it after the last block or a failed write.
     */
    boolean blockSending = false;

    OADProcessCallback callback = null;

    public OADProcess(Context context) {
        this.context = context;
    }

    /**
     * Starts an asynchronous read and returns without waiting: 40001 for a missing service, 40002
     * for a missing characteristic, 30008 if the read could not be issued, and 0 otherwise,
     * including when no LE service is bound. The value arrives later, so callers wait on waitLock.
     */
    private int readCharacteristic(UUID serviceUuid, UUID characteristicUuid) {
        int ret = 0;
        if (bleService != null) {
            BluetoothGattService service = bleService.getBluetoothGatt().getService(serviceUuid);
            if (service == null) {
                ret = 40001;
            } else {
                BluetoothGattCharacteristic gattChar = service.getCharacteristic(characteristicUuid);
                if (gattChar == null) {
                    ret = 40002;
                } else {
                    if (bleService.readCharacteristic(gattChar) == false) {
                        ret = 30008;
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Enables notifications, writes value, then blocks up to 15 seconds on notifyLock even when no
     * write was issued. The result is 40001 or 40002 for a missing service or characteristic, and
     * 20008 if the write was not issued or not acknowledged in time. With no LE service bound,
     * nothing is written and only writeAcked decides the result.
     */
    private int writeCharacteristic(UUID serviceUuid, UUID characteristicUuid, byte[] value) {
        writeAcked = false;
        int ret = 0;
        if (bleService != null) {
            BluetoothGattService service = bleService.getBluetoothGatt().getService(serviceUuid);
            if (service == null) {
                ret = 40001;
            } else {
                BluetoothGattCharacteristic gattChar = service.getCharacteristic(characteristicUuid);
                if (gattChar == null) {
                    ret = 40002;
                } else {
                    bleService.setCharacteristicNotification(gattChar, true);
                    gattChar.setValue(value);
                    if (bleService.writeCharacteristic(gattChar) == false) {
                        ret = 20008;
                    }
                }
            }
        }
        synchronized (notifyLock) {
            try {
                notifyLock.wait(15000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (ret == 0 && writeAcked == false) {
            ret = 20008;
        }
        return ret;
    }

    /**
     * Reads the file into firmwareImage, up to 0x40000 (262144) bytes, and parses the header at
     * fixed offsets. It returns false only when opening or reading throws. Bytes 5 and 4 form
     * reservedShortA, whose low bit gives 'B' for 1 and 'A' for 0. Bytes 7 and 6 form
     * reservedShortB, and bytes 8 to 11 fill reservedBytes.
     */
    private boolean loadImage(String filePath, boolean reverse) {
        try {
            File f = new File(filePath);
            InputStream inputStream = new FileInputStream(f);
            inputStream.read(firmwareImage, 0, firmwareImage.length);
            inputStream.close();
        } catch (IOException e) {
            Log.e("PriviLinOADProcess", "File open failed: " + filePath + "\n");
            return false;
        }
        imageHeader.reservedShortA = BeaconProtocol.combineBytes(firmwareImage[5], firmwareImage[4]);
        imageHeader.reservedShortB = BeaconProtocol.combineBytes(firmwareImage[7], firmwareImage[6]);
        imageHeader.reservedCharacter = (imageHeader.reservedShortA & 1) == 1 ? 'B' : 'A';
        System.arraycopy(firmwareImage, 8, imageHeader.reservedBytes, 0, 4);
        return true;
    }

    /**
     * Returns 30001 for an invalid address, 10000 if the link never connected, 10002 if it
     * connected without discovered services, and 0 otherwise. The receiver is registered before
     * binding, so no early event is missed.
     */
    private int connect(String mac) {
        int ret = 0;
        if (BeaconProtocol.isMacAddress(mac) == false) {
            ret = 30001;
            return ret;
        }
        gattConnected = false;
        PriviLin priviLin = new PriviLin(mac);
        serviceConnection = new OadServiceConnection(bleService, mac);
        context.registerReceiver(gattReceiver, BluetoothLeService.createIntentFilter());
        receiverRegistered = true;
        Intent gattServiceIntent = new Intent(context, BluetoothLeService.class);
        // Binding while holding waitLock means the receiver's notifyAll, which needs the same
        // monitor, cannot run before wait starts, so an early discovery is not lost. The wait ends
        // on discovery, discovery failure, disconnect, cleanup or the 15 second timeout.
        synchronized (waitLock) {
            try {
                bound = context.bindService(gattServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
                waitLock.wait(15000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (gattConnected == false) {
            ret = 10000;
        } else if (gattConnected && servicesDiscovered == false) {
            ret = 10002;
        }
        return ret;
    }

    /**
     * Sends the next 16-byte image block, prefixed with its little-endian block index.
     */
    void sendNextBlock() {
        // Sends one block per call, and only while blockSending is set. For example, index 0x0123
        // is stored as 0x23 then 0x01, and the log prints it high byte first as "TX Block 0123".
        if (blockSending) {
            if (blockState.blockIndex < blockState.blockCount) {
                blockSending = true;
                new String();
                blockPacket = new byte[18];
                blockPacket[0] = (byte) blockState.blockIndex;
                blockPacket[1] = (byte) (blockState.blockIndex >> 8);
                // The offset grows by 16 per block, so block n copies image bytes 16n to 16n+15.
                System.arraycopy(firmwareImage, blockState.blockOffset, blockPacket, 2, 16);
                blockChar.setValue(blockPacket);
                Log.d("FwUpdateActivity", String.format("TX Block %02x%02x", blockPacket[1], blockPacket[0]));
                // If the write cannot be issued, the transfer stops and 70010 is reported with the
                // current offset.
                if (!bleService.writeCharacteristic(blockChar)) {
                    blockSending = false;
                    Log.d("FwUpdateActivity", "GATT writeCharacteristic failed: "
                            + String.format("TX Block %02x%02x", blockPacket[1], blockPacket[0]));
                    callback.onOADFailed(imageHeader.reservedShortB << 2, blockState.blockOffset, 70010,
                            PriviLinConfigException.getMessage(70010));
                    return;
                }
                // Progress uses the offset before this block: with reservedShortB 0x1000 the image
                // is 16384 bytes, so offset 8192 reports 50.
                callback.onProcessCallback(imageHeader.reservedShortB << 2, blockState.blockOffset,
                        blockState.blockOffset * 100 / (imageHeader.reservedShortB << 2));
                blockState.blockIndex++;
                blockState.blockOffset += 16;
                // After the last block, for example index 1024 of 1024 for a 0x1000 image, sending
                // stops and this thread sleeps 2 seconds before returning.
                if (blockState.blockIndex == blockState.blockCount) {
                    blockSending = false;
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // A call made while still flagged as sending but with the index already at the
                // count is reported as failure 70010.
                blockSending = false;
                callback.onOADFailed(imageHeader.reservedShortB << 2, blockState.blockOffset, 70010,
                        PriviLinConfigException.getMessage(70010));
            }
        }
    }

    /**
     * Always returns six bytes: the ISO-8859-1 bytes of str, zero-padded on the right or
     * truncated. For example, "abc" gives a, b, c, 0, 0, 0, and "abcdefgh" gives abcdef. A null
     * str throws.
     */
    private static byte[] toSixBytes(String str) {
        byte[] values = new byte[6];
        try {
            if (str.length() < 6) {
                System.arraycopy(str.getBytes("ISO-8859-1"), 0, values, 0, str.length());
            } else {
                System.arraycopy(str.getBytes("ISO-8859-1"), 0, values, 0, 6);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return values;
    }

    /**
     * Connects and reads the identity characteristic. For a device that passes
     * VersionAdaption.isS4LRRTC on bytes 0 to 2 and has byte 3 equal to 0, it writes six bytes
     * back to that characteristic: the caller's password when byte 4 is 1 and password is
     * non-null, otherwise keyBytes. It returns connect's code, the read code, 70005, 70004, 70011
     * or the write code. finally tears down on every path, and an exception leaves ret at its last
     * value.
     */
    public final int startFirmwareUpdate(PriviLin device, String password) {
        int ret = 0;
        PriviLin priviLin = new PriviLin();
        device.clone();
        // busy must be true before connect registers the receiver, or every GATT event would be
        // dropped. The flags are reset so that values left from an earlier run cannot pass the
        // checks.
        busy = true;
        gattConnected = false;
        servicesDiscovered = false;
        lastOpCode = -1;
        writeAcked = false;
        try {
            ret = connect(device.getDeviceAddress());
            if (ret == 0) {
                Thread.sleep(200);
                lastOpCode = 0x73;
                ret = readCharacteristic(UUID.fromString("F000FFD0-0451-4000-B000-000000000000"),
                        UUID.fromString("F000FFD1-0451-4000-B000-000000000000"));
                // readCharacteristic returns at once, so this wait gives the read result up to 15
                // seconds to arrive before lastOpCode and receivedData are checked.
                synchronized (waitLock) {
                    try {
                        waitLock.wait(15000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (ret == 0) {
                    if (lastOpCode == 0xD7) {
                        if (VersionAdaption.isS4LRRTC(receivedData[0], receivedData[1], receivedData[2])) {
                            if ((receivedData[3] & 0xFF) == 0x00) {
                                if ((receivedData[4] & 0xFF) == 0x01 && password != null) {
                                    password = password;
                                } else {
                                    password = "";
                                    try {
                                        password = new String(keyBytes, "ISO-8859-1");
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                }
                                Thread.sleep(1000);
                                ret = writeCharacteristic(UUID.fromString("F000FFD0-0451-4000-B000-000000000000"),
                                        UUID.fromString("F000FFD1-0451-4000-B000-000000000000"), toSixBytes(password));
                                Thread.sleep(1000);
                            } else {
                                ret = 70011;
                            }
                        } else {
                            ret = 70004;
                        }
                    } else {
                        ret = 70005;
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            cleanup();
        }
        return ret;
    }

    /**
     * Uses the same connect, identity read and checks as startFirmwareUpdate, but byte 3 of the
     * reply must be 1, and otherwise it returns 70011. It then writes six bytes to the identity
     * characteristic, with keyBytes as the default. Unlike startFirmwareUpdate, it sleeps 200 ms
     * even after a failed connect, and it also tears down in finally.
     */
    public final int startFirmwareUpgrade(PriviLin accDevice, String fileName) {
        int ret = 0;
        PriviLin btService = new PriviLin();
        accDevice.clone();
        busy = true;
        gattConnected = false;
        servicesDiscovered = false;
        lastOpCode = -1;
        writeAcked = false;
        try {
            ret = connect(accDevice.getDeviceAddress());
            Thread.sleep(200);
            if (ret == 0) {
                lastOpCode = 0x73;
                ret = readCharacteristic(UUID.fromString("F000FFD0-0451-4000-B000-000000000000"),
                        UUID.fromString("F000FFD1-0451-4000-B000-000000000000"));
                synchronized (waitLock) {
                    try {
                        waitLock.wait(15000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (ret == 0) {
                    if (lastOpCode == 0xD7) {
                        if (VersionAdaption.isS4LRRTC(receivedData[0], receivedData[1], receivedData[2])) {
                            if ((receivedData[3] & 0xFF) == 0x01) {
                                String password = "";
                                try {
                                    password = new String(keyBytes, "ISO-8859-1");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                if ((receivedData[4] & 0xFF) == 0x01 && fileName != null) {
                                    String filePath = fileName;
                                    password = filePath;
                                }
                                Thread.sleep(1000);
                                ret = writeCharacteristic(UUID.fromString("F000FFD0-0451-4000-B000-000000000000"),
                                        UUID.fromString("F000FFD1-0451-4000-B000-000000000000"), toSixBytes(password));
                                Thread.sleep(1000);
                            } else {
                                ret = 70011;
                            }
                        } else {
                            ret = 70004;
                        }
                    } else {
                        ret = 70005;
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            cleanup();
        }
        return ret;
    }

    /**
     * Sets up the image transfer step by step and returns at the first failure after cleanup, in
     * many cases with an onOADFailed callback carrying zero sizes. In order it: connects, does the
     * identity read, rejects byte 3 equal to 1 (70006), finds the OAD characteristics (70008),
     * loads the image (70007), reads the device header, rejects a matching A/B letter (70009),
     * writes the image header, and starts BlockWriteTask.
     */
    public final int startOadWrite(PriviLin device, String filePath) {
        int ret = 0;
        PriviLin priviLin = new PriviLin();
        device.clone();
        busy = true;
        gattConnected = false;
        servicesDiscovered = false;
        lastOpCode = -1;
        writeAcked = false;
        try {
            ret = connect(device.getDeviceAddress());
            if (ret != 0) {
                cleanup();
                if (callback != null) {
                    callback.onOADFailed(0, 0, ret, PriviLinConfigException.getMessage(ret));
                }
                return ret;
            }
            lastOpCode = 0x73;
            ret = readCharacteristic(UUID.fromString("F000FFD0-0451-4000-B000-000000000000"), UUID.fromString("F000FFD1-0451-4000-B000-000000000000"));
            synchronized (waitLock) {
                try {
                    waitLock.wait(15000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A failed read is reported to the callback as 70005, while the read code itself is
            // returned.
            if (ret != 0) {
                cleanup();
                if (callback != null) {
                    callback.onOADFailed(0, 0, 70005, PriviLinConfigException.getMessage(70005));
                }
                return ret;
            }
            if (lastOpCode != 0xD7) {
                ret = 70005;
                cleanup();
                if (callback != null) {
                    callback.onOADFailed(0, 0, 70005, PriviLinConfigException.getMessage(70005));
                }
                return ret;
            }
            if (!VersionAdaption.isS4LRRTC(receivedData[0], receivedData[1], receivedData[2])) {
                ret = 70004;
                cleanup();
                return ret;
            }
            if ((receivedData[3] & 0xFF) == 0x01) {
                ret = 70006;
                cleanup();
                if (callback != null) {
                    callback.onOADFailed(0, 0, 70006, PriviLinConfigException.getMessage(70006));
                }
                return ret;
            }
            // controlChar is cleared first, so a missing service leaves it null and gives 70008.
            // UUID.toString is lowercase, hence the upper-casing, and every service is scanned, so
            // the last match wins.
            controlChar = null;
            if (bleService != null) {
                List<BluetoothGattService> list = bleService.getBluetoothGatt().getServices();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getUuid().toString().toUpperCase().equals("F000FFC0-0451-4000-B000-000000000000")) {
                        List<BluetoothGattCharacteristic> chars = list.get(i).getCharacteristics();
                        // At least four characteristics are needed because index 3 is taken; index
                        // 2 is unused here.
                        if (chars.size() >= 4) {
                            controlChar = chars.get(0);
                            blockChar = chars.get(1);
                            notifyChar = chars.get(3);
                        } else {
                            ret = 70008;
                        }
                    }
                }
            }
            if (controlChar == null) {
                ret = 70008;
            }
            if (ret != 0) {
                cleanup();
                if (callback != null) {
                    callback.onOADFailed(0, 0, ret, PriviLinConfigException.getMessage(ret));
                }
                return ret;
            }
            if (!loadImage(filePath, false)) {
                ret = 70007;
                cleanup();
                if (callback != null) {
                    callback.onOADFailed(0, 0, 70007, PriviLinConfigException.getMessage(70007));
                }
                return ret;
            }
            // Cleared so that the check after the sleep sees only a notification that arrived
            // after this write.
            lastReadUuid = "";
            ret = bleService.setCharacteristicNotification(controlChar, true);
            if (ret != 0) {
                cleanup();
                return ret;
            }
            // The header is expected as the reply to this empty write: within 500 ms it must come
            // from the control characteristic and carry at least 4 bytes.
            controlChar.setValue(new byte[0]);
            boolean written = bleService.writeCharacteristic(controlChar);
            Thread.sleep(500);
            if (!written || lastReadUuid.equals(controlChar.getUuid().toString()) == false || receivedData == null || receivedData.length < 4) {
                cleanup();
                if (callback != null) {
                    callback.onOADFailed(0, 0, ret, PriviLinConfigException.getMessage(ret));
                }
                return ret;
            }
            // Decoded the same way as the image header: bytes 1 and 0 give the value whose low bit
            // picks 'B' or 'A', and bytes 3 and 2 give the second value.
            deviceHeader.reservedShortA = BeaconProtocol.combineBytes(receivedData[1], receivedData[0]);
            deviceHeader.reservedCharacter = (deviceHeader.reservedShortA & 1) == 1 ? 'B' : 'A';
            deviceHeader.reservedShortB = BeaconProtocol.combineBytes(receivedData[3], receivedData[2]);
            blockState.blockOffset = 0;
            blockState.blockIndex = 0;
            // reservedShortB << 2 is the length in bytes and blocks hold 16 bytes, so the count is
            // reservedShortB / 4; for example, 0x1000 gives 1024 blocks covering 16384 bytes.
            blockState.blockCount = (short) (blockState.owner.imageHeader.reservedShortB / 4);
            // Sending goes on only when the letters differ, for example image 'B' against device
            // 'A'; equal letters give 70009.
            boolean sendFlag = imageHeader.reservedCharacter != deviceHeader.reservedCharacter;
            if (!sendFlag) {
                ret = 70009;
                cleanup();
                if (callback != null) {
                    callback.onOADFailed(0, 0, 70009, PriviLinConfigException.getMessage(70009));
                }
                return ret;
            }
            // The eight bytes are image bytes 4 to 11, the same region loadImage parsed into
            // imageHeader.
            byte[] values = new byte[8];
            for (int i = 0; i < 8; i++) {
                values[i] = firmwareImage[i + 4];
            }
            lastReadUuid = "";
            ret = bleService.setCharacteristicNotification(blockChar, true);
            if (ret != 0) {
                cleanup();
                return ret;
            }
            ret = bleService.setCharacteristicNotification(notifyChar, true);
            if (ret != 0) {
                cleanup();
                return ret;
            }
            controlChar.setValue(values);
            written = bleService.writeCharacteristic(controlChar);
            Thread.sleep(500);
            // The reply to the header write must come from the block characteristic with at least
            // 2 bytes. Blocks are then written without response, and notifications on that
            // characteristic are turned off.
            if (written && lastReadUuid.equals(blockChar.getUuid().toString()) && receivedData != null && receivedData.length >= 2) {
                blockSending = true;
                Log.d("FwUpdateActivity", String.format("NB: %02x%02x", receivedData[1], receivedData[0]));
                blockChar.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                bleService.setCharacteristicNotification(blockChar, false);
                // The connection stays open while the blocks are sent in the background.
                Thread thread = new Thread(new BlockWriteTask(this, (byte) 0x0));
                thread.start();
                // Returns 0 with busy still true and no cleanup, so the receiver keeps reporting
                // the notify characteristic's final result.
                return ret;
            }
            // Any other outcome of the header write is failure 70010.
            ret = 70010;
            cleanup();
            if (callback != null) {
                callback.onOADFailed(imageHeader.reservedShortB << 2, blockState.blockOffset, 70010,
                        PriviLinConfigException.getMessage(70010));
            }
            return ret;
        } catch (Exception e) {
            cleanup();
            return ret;
        }
    }

    /**
     * Clears busy first so the receiver ignores later events, and notifies both monitors so any
     * waiting thread returns. It then unregisters the receiver, disconnects GATT and unbinds.
     * Every exception is swallowed, including a failed cast of a non-Activity context.
     */
    public final void cleanup() {
        try {
            if (busy) {
                busy = false;
                synchronized (notifyLock) {
                    notifyLock.notifyAll();
                }
                synchronized (waitLock) {
                    waitLock.notifyAll();
                }
                if (receiverRegistered == true) {
                    context.unregisterReceiver(gattReceiver);
                    receiverRegistered = false;
                }
                if (bleService != null) {
                    bleService.disconnect();
                }
                if (bound) {
                    context.unbindService(serviceConnection);
                }
                serviceConnection.onServiceDisconnected(((Activity) context).getComponentName());
            }
        } catch (Exception e) {
        }
    }

    /**
     * May stay null: startOadWrite and the receiver check for null before their callbacks.
     */
    public final void setOnOADProcessCallback(OADProcessCallback callback) {
        this.callback = callback;
    }

    /**
     * Field initializers run before the constructor body, so the receiver exists by the time
     * connect registers it; it reads and writes this instance's package-private fields.
     */
    private final BroadcastReceiver gattReceiver = new GattEventReceiver(this);

}
