package com.obvivex.tordara.message.view;

import com.obvivex.tordara.imsdk.store.msg.NSMediaItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Media picked for sending, shared between the gallery and the video preview on their way back to
 * the chat; and the pictures that failed to load there.
 */
public class NSMediaCache {

    public static List<NSMediaItem> tempSelectMedia = new ArrayList<>();

    public static List<String> failedPics = new ArrayList<>();
}
