/*
 * Keeps track of which render views show one participant's video and at what quality, and passes
 * each request to the controller's AV provider. requestedQualities maps each attached view to its
 * requested quality. attach adds an entry, detach removes one, reRequestVideos replays them all,
 * and cleanup unrequests them all and resets the track. setSender must come before attach or
 * detach with a non-null view, because both read the participant id. After cleanup the controller
 * is null and there is no setter for it, so the track cannot be used again.
 */
package com.belrazo.meetsdk.video;

import android.view.ViewGroup;

import com.belrazo.meetsdk.Participant;
import com.belrazo.meetsdk.RenderViewGroup;
import com.belrazo.meetsdk.VideoTrack;
import com.belrazo.mxvideo.IMXAVConfig;
import com.belrazo.util.Log;

import java.util.HashMap;
import java.util.Map;

public class ParticipantVideoTrack implements VideoTrack {
    private Participant participant;
    private VideoTrack.VideoTrackType type;
    private VideoTrack.VideoDimension videoDimension;
    private boolean videoStuck = false;
    private VideoProviderImpl controller;
    private HashMap<RenderViewGroup, VideoTrack.VideoQuality> requestedQualities;

    private static final String TAG = "d";

    public ParticipantVideoTrack(VideoProviderImpl controller) {
        this.controller = controller;
        this.type = VideoTrackType.Local;
        // A new track is Local with a 0x0 dimension until setType and setVideoDimension supply
        // real values.
        videoDimension = new VideoDimension();
        requestedQualities = new HashMap<>();
        videoDimension.width = 0;
        videoDimension.height = 0;
    }

    @Override
    public VideoTrackType getType() {
        return type;
    }

    public void setType(VideoTrackType type) {
        this.type = type;
    }

    @Override
    public VideoDimension getVideoDimension() {
        return videoDimension;
    }

    public void setVideoDimension(VideoDimension videoDimension) {
        this.videoDimension = videoDimension;
    }

    @Override
    public boolean isVideoStuck() {
        return videoStuck;
    }

    public void setVideoStuck(boolean videoStuck) {
        this.videoStuck = videoStuck;
    }

    @Override
    public void attach(RenderViewGroup view, VideoQuality uidQuality) {
        if (view == null) {
            Log.e(TAG, "attach, view is null");
            return;
        }
        Log.d(TAG, "attach, rosterID=" + participant.getParticipantId() + " view=" + view);
        // Each view is requested only once. Attaching the same view again with High after Low is
        // ignored, so changing its quality needs a detach and then an attach.
        if (requestedQualities.containsKey(view)) {
            Log.w(TAG, "attach, view already attached");
            return;
        }
        if (controller.getAVProvider() == null) {
            Log.e(TAG, "attach, has not joined session");
            return;
        }
        requestedQualities.put(view, uidQuality);
        controller.getAVProvider().requestVideo(participant.getParticipantId(), toMeetQuality(uidQuality), view);
    }

    @Override
    public void detach(RenderViewGroup view) {
        if (view == null) {
            Log.e(TAG, "detach, view is null");
            return;
        }
        Log.d(TAG, "detach, rosterID=" + participant.getParticipantId() + " view=" + view);
        // For a view that was never attached, detach only logs. When there is no provider, the
        // entry stays, so reRequestVideos and cleanup still see it.
        if (!requestedQualities.isEmpty() && requestedQualities.containsKey(view)) {
            if (controller.getAVProvider() == null) {
                Log.e(TAG, "detach, has not joined session");
                return;
            }
            controller.getAVProvider().unRequestVideo(participant.getParticipantId(), view);
            requestedQualities.remove(view);
        } else {
            Log.e(TAG, "detach, does not contain the view");
        }
    }

    /**
     * Replays every stored entry with its saved quality. For example, two attached views mean two
     * reRequestVideo calls.
     */
    public void reRequestVideos() {
        if (controller.getAVProvider() == null) {
            Log.e(TAG, "attach, has not joined session");
            return;
        }
        for (Map.Entry<RenderViewGroup, VideoQuality> integerMXUIConfVideoUidQualityEntry : requestedQualities
                .entrySet()) {
            controller.getAVProvider().reRequestVideo(participant.getParticipantId(),
                    toMeetQuality(integerMXUIConfVideoUidQualityEntry.getValue()),
                    integerMXUIConfVideoUidQualityEntry.getKey());
        }
    }

    public void cleanup() {
        // Without a provider this returns early, and the entries, participant and controller all
        // stay as they were.
        if (controller.getAVProvider() == null) {
            Log.e(TAG, "cleanup, has not joined session");
            return;
        }
        for (ViewGroup view : requestedQualities.keySet()) {
            controller.getAVProvider().unRequestVideo(participant.getParticipantId(), view);
        }
        requestedQualities.clear();
        participant = null;
        videoStuck = false;
        videoDimension = new VideoDimension();
        controller = null;
    }

    @Override
    public Participant getSender() {
        return participant;
    }

    public void setSender(Participant v) {
        this.participant = v;
    }

    private IMXAVConfig.MXAVMeetVideoQuality toMeetQuality(VideoQuality quality) {
        IMXAVConfig.MXAVMeetVideoQuality meetQuality = IMXAVConfig.MXAVMeetVideoQuality.Low;
        // Low, Standard and High map one to one, and any other value falls back to Low. A null
        // quality throws NullPointerException at this switch.
        switch (quality) {
            case Low:
                meetQuality = IMXAVConfig.MXAVMeetVideoQuality.Low;
                break;
            case Standard:
                meetQuality = IMXAVConfig.MXAVMeetVideoQuality.Standard;
                break;
            case High:
                meetQuality = IMXAVConfig.MXAVMeetVideoQuality.High;
                break;
            default:
                break;
        }
        return meetQuality;
    }
}
