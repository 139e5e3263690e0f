package com.obvivex.tordara.message.util;

import android.content.Context;

import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.bean.msg.NSMore;
import com.obvivex.tordara.message.engine.NSSdkIMEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries of the chat's "+" panel, in pages of eight. The order is the order in which
 * NSMessageChatFragment registers their click listeners (addOnMoreItemClick), under the same
 * ability checks.
 */
public class NSMoreConfigUtil {

    private static final int PAGE_SIZE = 8;

    /**
     * @param isFileAssistant true for the file-transfer chat, which offers only pictures and files
     * @param sessionType     kept for the caller's signature; the entries depend on the flags
     * @param isGroup         group chat (meeting and vote entries)
     * @param isSecret        secret chat (pictures and video only)
     */
    public List<List<NSMore>> getMoreLists(Context context, boolean isFileAssistant, int sessionType, boolean isGroup, boolean isSecret) {
        List<NSMore> all = new ArrayList<>();
        all.add(new NSMore(R.drawable.ns_im_more_album, context.getString(R.string.ns_im_more_album)));
        if (!isFileAssistant && NSSdkIMEngine.canPhotovideoflagAbility()) {
            all.add(new NSMore(R.drawable.ns_im_more_camera, context.getString(R.string.ns_im_more_camera)));
            all.add(new NSMore(R.drawable.ns_im_more_video, context.getString(R.string.ns_im_more_video)));
        }
        if (!isSecret) {
            all.add(new NSMore(R.drawable.ns_im_more_file, context.getString(R.string.ns_im_more_file)));
            if (!isFileAssistant) {
                if (NSSdkIMEngine.canMcmability()) {
                    all.add(new NSMore(R.drawable.ns_im_more_cloud, context.getString(R.string.ns_im_more_cloud)));
                }
                all.add(new NSMore(R.drawable.ns_im_more_location, context.getString(R.string.ns_im_more_location)));
                if (isGroup) {
                    if (NSSdkIMEngine.canMeetingAbility()) {
                        all.add(new NSMore(R.drawable.ns_im_ic_start_meeting_in_pop_down, context.getString(R.string.ns_im_more_meeting)));
                    }
                    if (NSSdkIMEngine.canGroupChatVoteAbility()) {
                        all.add(new NSMore(R.drawable.ns_ic_im_vote, context.getString(R.string.ns_im_more_vote)));
                    }
                }
                all.add(new NSMore(R.drawable.ns_im_more_vcard, context.getString(R.string.ns_im_more_vcard)));
                if (!isGroup && NSSdkIMEngine.canSecretchatflagAbility()) {
                    all.add(new NSMore(R.drawable.ns_ic_im_secret_talk_default, context.getString(R.string.ns_im_more_secretchat)));
                }
            }
        }
        List<List<NSMore>> pages = new ArrayList<>();
        for (int i = 0; i < all.size(); i += PAGE_SIZE) {
            pages.add(new ArrayList<>(all.subList(i, Math.min(all.size(), i + PAGE_SIZE))));
        }
        return pages;
    }
}
