package com.obvivex.tordara.meeting.on;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.belrazo.meetsdk.CameraCapture;
import com.belrazo.meetsdk.Participant;
import com.belrazo.meetsdk.RenderViewGroup;
import com.belrazo.meetsdk.SessionError;
import com.belrazo.meetsdk.VideoProvider;
import com.belrazo.meetsdk.VideoTrack;
import com.obvivex.tordara.base.log.NSLog;
import com.obvivex.tordara.meeting.R;
import com.obvivex.tordara.meeting.common.NSDisplayChangeEvent;
import com.obvivex.tordara.meeting.common.NSMeetingBridge;
import com.obvivex.tordara.meeting.common.NSMeetingEvent;
import com.obvivex.tordara.meeting.data.NSMeetingConfig;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Video area of the meeting screen and the listener of the meeting's video. One track is shown
 * large (NSMeetingBridge.sParticipantIdForMainVideo), the others as a row of small views. Tracks
 * and their views are kept in NSMeetingBridge's maps by participant id, so the area is rebuilt
 * when the meeting screen comes back from the floating window.
 */
public class NSMeetingVideoContentFragment extends Fragment implements VideoProvider.OnVideoEventListener {

    private FrameLayout mMainLayout;
    private LinearLayout mThumbLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_meeting_fragment_video_content, container, false);
        mMainLayout = view.findViewById(R.id.main_video_layout);
        mThumbLayout = view.findViewById(R.id.thumb_video_layout);
        EventBus.getDefault().register(this);
        for (VideoTrack track : new ArrayList<>(NSMeetingBridge.sVideoTrackMap.values())) {
            showTrack(track);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // The render views go with the screen; the tracks stay for the next time it is shown.
        for (Map.Entry<String, RenderViewGroup> entry : NSMeetingBridge.sVideoViewMap.entrySet()) {
            VideoTrack track = NSMeetingBridge.sVideoTrackMap.get(entry.getKey());
            if (track != null) {
                track.detach(entry.getValue());
            }
        }
        NSMeetingBridge.sVideoViewMap.clear();
        EventBus.getDefault().unregister(this);
        mMainLayout = null;
        mThumbLayout = null;
        super.onDestroyView();
    }

    @Override
    public void onVideoTrackAdded(VideoProvider provider, VideoTrack track) {
        Participant sender = track.getSender();
        // A track of someone not (yet) on the roster cannot be named; it is left out.
        if (sender == null) {
            return;
        }
        NSMeetingBridge.sVideoTrackMap.put(sender.getParticipantId(), track);
        if (mMainLayout != null) {
            showTrack(track);
        }
        updateVideoLimit(provider);
    }

    @Override
    public void onVideoTrackRemoved(VideoProvider provider, VideoTrack track) {
        String id = idOf(track);
        if (id == null) {
            return;
        }
        removeView(id, track);
        NSMeetingBridge.sVideoTrackMap.remove(id);
        if (TextUtils.equals(id, NSMeetingBridge.sParticipantIdForMainVideo)) {
            NSMeetingBridge.sParticipantIdForMainVideo = null;
            // The first remaining track moves up to the large view.
            for (VideoTrack other : NSMeetingBridge.sVideoTrackMap.values()) {
                showMain(other);
                break;
            }
        }
        updateVideoLimit(provider);
    }

    @Override
    public void onVideoTrackStuckStatusChanged(VideoProvider provider, VideoTrack track, boolean stuck) {
        NSLog.d("video track " + idOf(track) + " stuck=" + stuck);
    }

    @Override
    public void onVideoTrackDimensionChanged(VideoProvider provider, VideoTrack track, VideoTrack.VideoDimension dimension) {
        NSLog.d("video track " + idOf(track) + " size=" + dimension.width + "x" + dimension.height);
    }

    @Override
    public void onActiveSpeakerVideoTrackChanged(VideoProvider provider, VideoTrack track) {
        if (track != null) {
            showMain(track);
        }
    }

    @Override
    public void onSpotlightVideoTrackChanged(VideoProvider provider, VideoTrack track) {
        if (track != null) {
            showMain(track);
        }
    }

    @Override
    public void onVideoDisconnected(VideoProvider provider, SessionError error) {
        NSLog.d("video disconnected: " + error.getErrorMessage());
        EventBus.getDefault().post(new NSMeetingEvent(NSMeetingEvent.TYPE.DISABLE_VIDEO));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveDisplayChangeEvent(NSDisplayChangeEvent event) {
        for (Map.Entry<String, VideoTrack> entry : NSMeetingBridge.sVideoTrackMap.entrySet()) {
            Participant sender = entry.getValue().getSender();
            if (sender != null && TextUtils.equals(sender.getIdentifyId(), event.getUuid())) {
                RenderViewGroup view = NSMeetingBridge.sVideoViewMap.get(entry.getKey());
                if (view != null) {
                    view.setVisibility(event.isShowDisplay() ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    /**
     * Own camera can be turned on while fewer than MAX_VIDEOS videos are shown, or while it is on.
     */
    private void updateVideoLimit(VideoProvider provider) {
        boolean selfOn = false;
        CameraCapture cameraCapture = provider.getCameraCapture();
        if (cameraCapture != null) {
            selfOn = cameraCapture.getLocalVideoTrack() != null;
        }
        boolean enable = selfOn || NSMeetingBridge.sVideoTrackMap.size() < NSMeetingConfig.MAX_VIDEOS;
        EventBus.getDefault().post(new NSMeetingEvent(enable ? NSMeetingEvent.TYPE.ENABLE_VIDEO : NSMeetingEvent.TYPE.DISABLE_VIDEO));
    }

    private static String idOf(VideoTrack track) {
        if (track == null || track.getSender() == null) {
            return null;
        }
        return track.getSender().getParticipantId();
    }

    private void showTrack(VideoTrack track) {
        String id = idOf(track);
        if (id == null) {
            return;
        }
        if (NSMeetingBridge.sParticipantIdForMainVideo == null
                || TextUtils.equals(id, NSMeetingBridge.sParticipantIdForMainVideo)) {
            showMain(track);
        } else {
            addView(id, track, false);
        }
    }

    private void showMain(VideoTrack track) {
        String id = idOf(track);
        if (id == null) {
            return;
        }
        String oldId = NSMeetingBridge.sParticipantIdForMainVideo;
        NSMeetingBridge.sParticipantIdForMainVideo = id;
        if (mMainLayout == null) {
            return;
        }
        // The large and the small view are asked at different qualities, so both are attached
        // again.
        if (oldId != null && !oldId.equals(id)) {
            VideoTrack oldTrack = NSMeetingBridge.sVideoTrackMap.get(oldId);
            if (oldTrack != null) {
                removeView(oldId, oldTrack);
                addView(oldId, oldTrack, false);
            }
        }
        removeView(id, track);
        addView(id, track, true);
    }

    private void addView(String id, VideoTrack track, boolean main) {
        if (mMainLayout == null) {
            return;
        }
        RenderViewGroup view = new RenderViewGroup(getContext());
        if (main) {
            mMainLayout.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            int size = getResources().getDimensionPixelSize(R.dimen.ns_meeting_thumb_video_size);
            mThumbLayout.addView(view, new LinearLayout.LayoutParams(size, size));
        }
        Participant sender = track.getSender();
        if (sender != null && NSMeetingBridge.sMembersWithHiddenDisplay.contains(sender.getIdentifyId())) {
            view.setVisibility(View.GONE);
        }
        NSMeetingBridge.sVideoViewMap.put(id, view);
        track.attach(view, main ? VideoTrack.VideoQuality.High : VideoTrack.VideoQuality.Low);
    }

    private void removeView(String id, VideoTrack track) {
        RenderViewGroup view = NSMeetingBridge.sVideoViewMap.remove(id);
        if (view != null) {
            track.detach(view);
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
    }
}
