package com.obvivex.tordara.meeting.on;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrazo.meetsdk.Participant;
import com.obvivex.tordara.base.entity.NSMemberInfo;
import com.obvivex.tordara.base.model.NSConstants;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.net.login.bean.NSLoginRspInfo;
import com.obvivex.tordara.base.view.NSPortraitLayout;
import com.obvivex.tordara.meeting.R;
import com.obvivex.tordara.meeting.common.NSMeetingBridge;
import com.obvivex.tordara.meeting.data.NSMeetingRepositoryHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Roster of the meeting screen: every invited member with the owner flag and their call state
 * (connecting, no response, or in the meeting with mute and camera marks). The call states are
 * NSMeetingBridge.sStateMap, which the meeting screen keeps; the live voice and video states come
 * from the meeting SDK's participants.
 */
public class NSMeetingMemberListAdapter extends RecyclerView.Adapter<NSMeetingMemberListAdapter.ItemHolder> {

    private List<NSMemberInfo> mMemberList = new ArrayList<>();
    private String mOwnerUuid;
    private List<Participant> mParticipantList;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        /**
         * @param canManage whether the current user owns the meeting
         * @param hasVideo  whether the member's camera is on
         * @param isMember  whether the member is in the meeting session
         * @param state     the member's call state (NSMeetingOnFragment.STATE_*)
         * @param uuid      the member
         */
        void onItemClicked(boolean canManage, boolean hasVideo, boolean isMember, int state, String uuid);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setData(List<NSMemberInfo> memberList, String ownerUuid) {
        mMemberList = memberList != null ? memberList : new ArrayList<NSMemberInfo>();
        mOwnerUuid = ownerUuid;
        mParticipantList = NSMeetingRepositoryHelper.newInstance().getParticipants();
        sortMembers();
        notifyDataSetChanged();
    }

    public void deleteData(List<String> uuidList) {
        if (uuidList != null) {
            List<NSMemberInfo> removed = new ArrayList<>();
            for (NSMemberInfo member : mMemberList) {
                if (uuidList.contains(member.getUuid())) {
                    removed.add(member);
                }
            }
            mMemberList.removeAll(removed);
        }
        notifyDataSetChanged();
    }

    /**
     * Reads the participants again; with sort, members with their camera on move up behind the
     * owner.
     */
    public void updateState(boolean sort) {
        mParticipantList = NSMeetingRepositoryHelper.newInstance().getParticipants();
        if (sort) {
            sortMembers();
        }
        notifyDataSetChanged();
    }

    public void updateState(String uuid) {
        for (int i = 0; i < mMemberList.size(); i++) {
            if (TextUtils.equals(mMemberList.get(i).getUuid(), uuid)) {
                notifyItemChanged(i);
                return;
            }
        }
    }

    private void sortMembers() {
        List<NSMemberInfo> top = new ArrayList<>();
        List<NSMemberInfo> rest = new ArrayList<>();
        NSMemberInfo owner = null;
        for (NSMemberInfo member : mMemberList) {
            Participant participant = findParticipant(member.getUuid());
            if (TextUtils.equals(member.getUuid(), mOwnerUuid)) {
                owner = member;
            } else if (participant != null && participant.getVideoStatus() == Participant.VideoStatus.InCameraOn) {
                top.add(member);
            } else {
                rest.add(member);
            }
        }
        // Sorted in place: the meeting screen shares this list with the meeting info.
        mMemberList.clear();
        if (owner != null) {
            mMemberList.add(owner);
        }
        mMemberList.addAll(top);
        mMemberList.addAll(rest);
    }

    private Participant findParticipant(String uuid) {
        if (mParticipantList != null) {
            for (Participant participant : mParticipantList) {
                if (TextUtils.equals(participant.getIdentifyId(), uuid)) {
                    return participant;
                }
            }
        }
        return null;
    }

    private static int stateOf(String uuid) {
        Integer state = NSMeetingBridge.sStateMap.get(uuid);
        return state != null ? state : NSMeetingOnFragment.STATE_IN_LINE;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ns_meeting_item_member, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        final NSMemberInfo member = mMemberList.get(position);
        final String uuid = member.getUuid();
        holder.mNameText.setText(member.getUsername());
        holder.mPortraitImage.setData(member.getJianPin(), member.getUsername(),
                NSConstants.getPhotoUrlByAccountId(member.getImAccount() + ""));
        holder.mOwnerIcon.setVisibility(TextUtils.equals(mOwnerUuid, uuid) ? View.VISIBLE : View.GONE);

        final Participant participant = findParticipant(uuid);
        int state = stateOf(uuid);
        if (state == NSMeetingOnFragment.STATE_IN_LINE) {
            holder.mStatusText.setText(R.string.ns_meeting_connecting);
        } else if (state == NSMeetingOnFragment.STATE_NOT_ANSWERED) {
            holder.mStatusText.setText(R.string.ns_meeting_no_response);
        } else {
            holder.mStatusText.setText(R.string.ns_meeting_underway_meeting);
        }
        boolean muted = participant != null && participant.getVoipStatus() == Participant.VoipStatus.Mute;
        final boolean hasVideo = participant != null && participant.getVideoStatus() == Participant.VideoStatus.InCameraOn;
        holder.mMuteIcon.setVisibility(muted ? View.VISIBLE : View.GONE);
        holder.mVideoIcon.setVisibility(hasVideo ? View.VISIBLE : View.GONE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener == null) {
                    return;
                }
                NSLoginRspInfo loginInfo = NSGlobalSet.getLoginInfo();
                String myUuid = loginInfo != null ? loginInfo.getUserinfo().getUseruuid() : null;
                boolean canManage = !TextUtils.isEmpty(myUuid) && TextUtils.equals(myUuid, mOwnerUuid);
                // The state is read at click time, as it changes while the list is shown.
                mOnItemClickListener.onItemClicked(canManage, hasVideo, participant != null, stateOf(uuid), uuid);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mMemberList.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final NSPortraitLayout mPortraitImage;
        final ImageView mOwnerIcon;
        final TextView mNameText;
        final TextView mStatusText;
        final ImageView mMuteIcon;
        final ImageView mVideoIcon;

        ItemHolder(View view) {
            super(view);
            mPortraitImage = view.findViewById(R.id.avatar);
            mOwnerIcon = view.findViewById(R.id.owner_flag);
            mNameText = view.findViewById(R.id.name_text);
            mStatusText = view.findViewById(R.id.status_text);
            mMuteIcon = view.findViewById(R.id.mute_flag);
            mVideoIcon = view.findViewById(R.id.video_flag);
        }
    }
}
