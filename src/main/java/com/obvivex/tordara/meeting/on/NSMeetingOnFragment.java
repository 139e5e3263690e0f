/*
 * Runs the in-meeting screen: it creates, joins or resumes a meeting, shows the member list with
 * each member's call state, and keeps the mute, speaker, video and camera controls in line with
 * the meeting SDK and the device audio route. A presenter is injected through setPresenter and
 * must be set before the view is created, because initView calls it right away on the create and
 * join paths. Results come back through the contract's show* and *Joined callbacks and through
 * EventBus subscriptions. Per-member state and pending 30-second answer timeouts are kept in maps
 * taken from NSMeetingBridge, so a screen resumed after minimizing sees the same state. After
 * video joins, the chrome hides itself after 10 seconds without a touch.
 */
package com.obvivex.tordara.meeting.on;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrazo.meetsdk.CameraCapture;
import com.belrazo.meetsdk.Participant;
import com.belrazo.meetsdk.VideoProvider;
import com.belrazo.meetsdk.VoipProvider;
import com.obvivex.tordara.base.bean.NSBaseBundleInfo;
import com.obvivex.tordara.base.entity.NSDepartmentInfo;
import com.obvivex.tordara.base.entity.NSMemberInfo;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.log.NSLog;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.net.login.bean.NSLoginRspInfo;
import com.obvivex.tordara.base.popwindow.NSPopItemAction;
import com.obvivex.tordara.base.popwindow.NSPopWindow;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.router.navigator.NSContactSelector;
import com.obvivex.tordara.base.router.navigator.NSContactSelectorParam;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.meeting.R;
import com.obvivex.tordara.meeting.R2;
import com.obvivex.tordara.meeting.common.NSDisplayChangeEvent;
import com.obvivex.tordara.meeting.common.NSMeetingBridge;
import com.obvivex.tordara.meeting.common.NSMeetingEvent;
import com.obvivex.tordara.meeting.common.NSMeetingEventProvider;
import com.obvivex.tordara.meeting.common.NSMemberEvent;
import com.obvivex.tordara.meeting.common.NSMemberListChangeEvent;
import com.obvivex.tordara.meeting.common.NSRingerStateChangeEvent;
import com.obvivex.tordara.meeting.data.NSMeetingConfig;
import com.obvivex.tordara.meeting.data.NSMeetingInfo;
import com.obvivex.tordara.meeting.data.NSMeetingRepositoryHelper;
import com.obvivex.tordara.meeting.member.NSMeetingMemberBundleInfo;
import com.obvivex.tordara.meeting.member.NSMeetingMemberEvent;
import com.obvivex.tordara.meeting.util.NSThreadUtil;
import com.obvivex.tordara.permissionsdk.AfterPermissionGranted;
import com.obvivex.tordara.permissionsdk.util.NSPermissionsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NSMeetingOnFragment extends NSBaseBackFragment implements NSMeetingOnContract.View {

    /**
     * Argument key: newInstance stores the serialized bundle info under it, and initView reads it
     * back from getArguments().
     */
    private static final String EXTRA_DATA = "bundle_data";

    /**
     * Per-member call states kept in mStateMap: 0 once the member is in the call, 1 while being
     * rung, 2 after the 30-second timeout or a did-not-answer roster event.
     */
    public static final int STATE_ANSWERED = 0;
    public static final int STATE_IN_LINE = 1;
    public static final int STATE_NOT_ANSWERED = 2;

    /**
     * Host activity, saved in onAttach; used for toasts, dialogs, pop windows, runOnUiThread and
     * finish().
     */
    private Activity mActivity;

    @BindView(R2.id.title_bar)
    NSTitleBar nsTitleBar;

    @BindView(R2.id.text_people_number)
    TextView mPeopleNumberText;

    @BindView(R2.id.image_invite)
    ImageView mInviteImage;

    @BindView(R2.id.layout_members)
    RelativeLayout mMembersLayout;

    @BindView(R2.id.layout_bottom)
    LinearLayout mBottomLayout;

    @BindView(R2.id.recycler_view_members)
    RecyclerView mMemberListView;

    @BindView(R2.id.text_silence_icon)
    TextView mSilenceIcon;

    @BindView(R2.id.text_speaker_icon)
    TextView mSpeakerIcon;

    @BindView(R2.id.text_video_icon)
    TextView mVideoIcon;

    @BindView(R2.id.text_camera_icon)
    TextView mCameraIcon;

    @BindView(R2.id.text_more_icon)
    TextView mMoreIcon;

    @BindView(R2.id.frame_video_root_layout)
    FrameLayout mVideoRootLayout;

    @BindView(R2.id.transparent_layout)
    FrameLayout mTransparentLayout;

    /**
     * Set by setPresenter; initView dereferences it on the create and join paths, so it must be
     * assigned before onCreateView runs.
     */
    private NSMeetingOnContract.Presenter mPresenter;
    /**
     * Null until initMeeting or resumeMeeting assigns it from NSMeetingBridge.sMeetingInfo;
     * quitMeeting and onLeftButtonClick check for null, while several other handlers call
     * requireNonNull on it.
     */
    private NSMeetingInfo mMeetingInfo;
    /**
     * The meeting's member list; showMembers replaces it, showMembersAppended adds to it, and
     * updatePeople counts it, so it must be set before members are appended.
     */
    private List<NSMemberInfo> mMemberInfoList;
    private boolean mIsOwner;
    /**
     * Owner uuid on the create path and own uuid on the join path; the resume path does not assign
     * it.
     */
    private String mSelfUuid;
    private NSMeetingMemberListAdapter mMemberListAdapter;
    /**
     * The host activity cast in onAttach; the cast throws ClassCastException if the host does not
     * implement OnBridgeListener.
     */
    private OnBridgeListener mBridgeListener;
    private boolean mCreateMeeting;
    private boolean mResumeMeeting;
    /**
     * Starts as a local map, then initMeeting or resumeMeeting swaps in NSMeetingBridge.sStateMap,
     * so entries survive this fragment being recreated.
     */
    private Map<String, Integer> mStateMap = new HashMap<>();
    /**
     * Pending timeout runnables keyed by member uuid; a roster answer or did-not-answer event, or
     * a member deletion, looks a task up here to cancel it.
     */
    private Map<String, Runnable> mTaskMap = new HashMap<>();
    /**
     * Taken from NSThreadUtil.getThreadHandler(); the timeout tasks run on its thread, which is
     * why updateState moves its view work onto the UI thread.
     */
    private Handler mStateHandler;

    /**
     * A no-argument Handler binds to the looper of the thread that builds the fragment; it runs
     * the fullscreen timer and the delayed camera-icon check.
     */
    private Handler mHandler = new Handler();
    /**
     * Own camera state as shown on the video icon; switchVideo flips it, and resumeMenu and
     * videoJoined reload it from the local participant.
     */
    private boolean mCameraOn;
    private boolean mInFullscreenMode;

    /**
     * Posted 10 seconds after video joins and re-posted on each touch of the transparent overlay,
     * so the chrome hides only after 10 idle seconds.
     */
    private Runnable mFullscreenRunnable = new Runnable() {
        @Override
        public void run() {
            mInFullscreenMode = true;
            enterFullscreen();
        }
    };

    /**
     * Implemented by the host activity; told the meeting id, own uuid and owner flag when the
     * screen is left by the back or minimize button.
     */
    public interface OnBridgeListener {
        void onMinimized(String meetingId, String selfUuid, boolean isOwner);
    }

    /**
     * Wraps the bundle info in arguments, so the info is restored with the fragment and read in
     * initView rather than passed to a constructor.
     */
    public static NSMeetingOnFragment newInstance(NSBaseBundleInfo nsBaseBundleInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_DATA, nsBaseBundleInfo);
        NSMeetingOnFragment fragment = new NSMeetingOnFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both casts use the same context, so the host must be an Activity that also implements
        // OnBridgeListener.
        mActivity = (Activity) context;
        mBridgeListener = (OnBridgeListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_meeting_fragment_meeting_on, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // Binding must come first; every field used below, including the title bar, is injected
        // here.
        ButterKnife.bind(this, view);

        // init title
        nsTitleBar.initTitleBar(this);

        // Registered per view and unregistered in onDestroyView, so subscriber methods only run
        // while the view exists.
        EventBus.getDefault().register(this);

        Bundle bundle = getArguments();
        if (null != bundle) {
            mNSBaseBundleInfo = (NSBaseBundleInfo) bundle.getSerializable(EXTRA_DATA);
        }

        // Three paths: resume rebuilds from NSMeetingBridge without a server call, create sends
        // name, owner and invitees, and join sends meeting id and own uuid.
        if (mNSBaseBundleInfo != null && mNSBaseBundleInfo instanceof NSMeetingOnBundleInfo) {
            mIsOwner = ((NSMeetingOnBundleInfo) mNSBaseBundleInfo).isOwner();
            mCreateMeeting = ((NSMeetingOnBundleInfo) mNSBaseBundleInfo).isCreateMeeting();
            mResumeMeeting = ((NSMeetingOnBundleInfo) mNSBaseBundleInfo).isResumeMeeting();

            // Resuming skips the disabling below, since resumeMenu sets each control from the live
            // SDK state.
            if(mResumeMeeting){
                resumeMeeting();
            }else{
                if (mCreateMeeting) {
                    mSelfUuid = ((NSMeetingOnBundleInfo) mNSBaseBundleInfo).getOwnerUuid();

                    // The result arrives later through showMeetingCreated, which leads to
                    // initMeeting.
                    mPresenter.createMeeting(
                            ((NSMeetingOnBundleInfo) mNSBaseBundleInfo).getMeetingName(),
                            ((NSMeetingOnBundleInfo) mNSBaseBundleInfo).getOwnerUuid(),
                            ((NSMeetingOnBundleInfo) mNSBaseBundleInfo).getUuidList(),
                            ((NSMeetingOnBundleInfo) mNSBaseBundleInfo).getImAccountList()
                    );
                } else {
                    mSelfUuid = ((NSMeetingOnBundleInfo) mNSBaseBundleInfo).getSelfUuid();

                    // The result arrives later through showMeetingJoined, which also leads to
                    // initMeeting.
                    mPresenter.joinMeeting(
                            ((NSMeetingOnBundleInfo) mNSBaseBundleInfo).getMeetingId(),
                            ((NSMeetingOnBundleInfo) mNSBaseBundleInfo).getSelfUuid()
                    );
                }
                // Controls stay dimmed until the matching callback enables them: initMeeting for
                // invite and title bar, voipJoined for audio, videoJoined for video.
                disableInviteImage();
                disableVoipViews();
                disableVideoViews();
            }

            nsTitleBar.leftImage.setImageResource(R.drawable.ns_ic_meeting_minimize);
            nsTitleBar.title.setText(getString(R.string.ns_meeting_video_meeting));
            // The right title text reads "end" for the owner and "exit" for others, matching
            // onRightTitleClicked, where only the owner is asked to confirm.
            if (mIsOwner) {
                nsTitleBar.rightText.setText(getString(R.string.ns_meeting_end));
            } else {
                nsTitleBar.rightText.setText(getString(R.string.ns_meeting_exit));
            }
            nsTitleBar.rightText.setVisibility(View.VISIBLE);
            nsTitleBar.rightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NSMeetingOnFragment.this.onRightTitleClicked();
                }
            });
            // On create or join, the minimize and end/exit buttons stay disabled until initMeeting
            // runs, so quitMeeting cannot fire before a meeting id exists.
            if (!mResumeMeeting) {
                disableTitleBar();
            }

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initView; without it a later post could reach views that
        // are gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setPresenter(@NonNull NSMeetingOnContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showErrorMessage(String message) {
        // Errors from the presenter are only logged; nothing is shown to the user.
        NSLog.d(message);
    }

    @Override
    public void showMeetingCreated(NSMeetingInfo meetingInfo) {
        initMeeting(meetingInfo);
    }

    @Override
    public void showMeetingJoined(NSMeetingInfo meetingInfo) {
        initMeeting(meetingInfo);
    }

    /**
     * Shared setup after create or join: publishes the meeting to NSMeetingBridge, adopts the
     * bridge's state and task maps, builds the member list, then announces the meeting id, starts
     * the timer and asks for the microphone.
     */
    private void initMeeting(NSMeetingInfo nsMeetingInfo) {
        NSMeetingBridge.sMeetingInfo = nsMeetingInfo;
        mMeetingInfo = NSMeetingBridge.sMeetingInfo;
        mStateMap = NSMeetingBridge.sStateMap;
        mTaskMap = NSMeetingBridge.sTaskMap;
        mMemberInfoList = mMeetingInfo.getMemberList();

        mMemberListAdapter = new NSMeetingMemberListAdapter();
        mMemberListView.setAdapter(mMemberListAdapter);
        // Must be assigned before showMembers, which posts timeout tasks on this handler.
        mStateHandler = NSThreadUtil.getThreadHandler();

        showMembers(mMemberInfoList);

        enableInviteImage();
        enableTitleBar();

        // broadcast the meeting id
        NSMeetingEvent updateMeetingIdEvent = new NSMeetingEvent(NSMeetingEvent.TYPE.UPDATE_MEETING_ID);
        updateMeetingIdEvent.setMeetingId(Objects.requireNonNull(mMeetingInfo).getMeetingId());
        // Other screens pick up the current meeting id from this event; showQuitMeeting later
        // posts the same type with a null id.
        EventBus.getDefault().post(updateMeetingIdEvent);

        NSMeetingEvent startTimerEvent = new NSMeetingEvent(NSMeetingEvent.TYPE.START_TIMER);
        EventBus.getDefault().post(startTimerEvent);

        // start audio and video
        if (NSPermissionsUtils.requestPermission(this, getString(R.string.ns_meeting_hint_request_audio_permission),
                126, NSPermissionsUtils.MICROPHONE)) {
            initAudioAndVideo();
        }
    }

    /**
     * Rebuilds the screen from NSMeetingBridge after a minimize; if the bridge holds no meeting it
     * returns early and leaves the views as inflated.
     */
    private void resumeMeeting() {
        mMeetingInfo = NSMeetingBridge.sMeetingInfo;

        if(mMeetingInfo == null){
            return;
        }

        mStateMap = NSMeetingBridge.sStateMap;
        mTaskMap = NSMeetingBridge.sTaskMap;
        mMemberInfoList = mMeetingInfo.getMemberList();

        mMemberListAdapter = new NSMeetingMemberListAdapter();

        // The click listener is set here because showMembers, which sets it on the other paths, is
        // not called when resuming.
        mMemberListAdapter.setOnItemClickListener(mOnItemClickListener);
        mMemberListAdapter.setData(mMemberInfoList, mMeetingInfo.getOwnerUuid());

        mMemberListView.setAdapter(mMemberListAdapter);
        mStateHandler = NSThreadUtil.getThreadHandler();
        updatePeople();

        // 恢复menu状态 和 视频状态
        resumeMenu();
        // Re-adds the video content fragment kept by the repository; attachVideoContent skips it
        // if the container already holds one.
        attachVideoContent(NSMeetingRepositoryHelper.newInstance().getVideoContentFragment());
    }

    /**
     * Sets the silence, speaker, video and camera icons from the local participant and the system
     * audio state; with no local participant every icon keeps its layout default.
     */
    private void resumeMenu() {
        Participant participant = NSMeetingRepositoryHelper.newInstance().getMyself();
        if(participant != null){
            //设置silence
            if (participant.getVoipStatus() == (Participant.VoipStatus.Mute)) {
                mSilenceIcon.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ns_meeting_ic_menu_silence_on), null, null);
            } else {
                mSilenceIcon.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ns_meeting_ic_menu_silence_off), null, null);
            }

            //设置speaker
            AudioManager audioManager = (AudioManager) Objects.requireNonNull(getContext()).getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                boolean speakerOn = audioManager.isSpeakerphoneOn();
                if (speakerOn) {
                    mSpeakerIcon.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ns_meeting_ic_menu_speaker_on), null, null);
                } else {
                    mSpeakerIcon.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ns_meeting_ic_menu_speaker_off), null, null);
                }
                // With a headset connected the speaker is forced off and its button disabled, the
                // same rule initAudioAndVideo and voipJoined apply.
                if(isHeadsetMode()){
                    if(speakerOn){
                        turnOffSpeaker();
                    }
                    disableSpeakerIcon();
                }else{
                    enableSpeakerIcon();
                }
            }

            //设置camera
            VideoProvider videoProvider = NSMeetingRepositoryHelper.newInstance().getVideoProvider();
            mCameraOn = (participant.getVideoStatus() == Participant.VideoStatus.InCameraOn);
            if (mCameraOn) {
                mVideoIcon.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ns_meeting_ic_menu_video_on), null, null);
                if(videoProvider != null) {
                    CameraCapture cameraCapture = videoProvider.getCameraCapture();
                    // The "camera on" drawable marks the back camera and "camera off" the front
                    // one, the same mapping showCamera uses.
                    if (cameraCapture.getCaptureSource() == CameraCapture.VideoCaptureSource.Back) {
                        mCameraIcon.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ns_meeting_ic_menu_camera_on), null, null);
                    } else {
                        mCameraIcon.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ns_meeting_ic_menu_camera_off), null, null);
                    }
                    mCameraIcon.setAlpha(1);
                    mCameraIcon.setEnabled(true);
                }
            } else {
                mVideoIcon.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ns_meeting_ic_menu_video_off), null, null);
                if(videoProvider != null) {
                    // With own camera off, video can only be turned on while fewer tracks than
                    // MAX_VIDEOS exist; at exactly MAX_VIDEOS tracks the icon is dimmed to 0.5 and
                    // disabled.
                    if(videoProvider.getVideoTracks().size() < NSMeetingConfig.MAX_VIDEOS){
                        mVideoIcon.setAlpha(1);
                        mVideoIcon.setEnabled(true);
                    }else{
                        mVideoIcon.setAlpha(0.5f);
                        mVideoIcon.setEnabled(false);
                    }
                }
                // With no own video there is no camera to switch, so the camera icon is always
                // dimmed and disabled here.
                mCameraIcon.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ns_meeting_ic_menu_camera_off), null, null);
                mCameraIcon.setAlpha(0.5f);
                mCameraIcon.setEnabled(false);
            }
        }
    }

    /**
     * Below API 23 only a wired headset counts; from API 23 any output device that is a wired
     * headset, wired headphones, Bluetooth A2DP or Bluetooth SCO counts. Returns false when there
     * is no AudioManager.
     */
    private boolean isHeadsetMode() {
        AudioManager audioManager = (AudioManager) Objects.requireNonNull(getContext()).getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            if (Build.VERSION.SDK_INT < 23) {
                return audioManager.isWiredHeadsetOn();
            } else {
                final AudioDeviceInfo[] devices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);

                if (devices != null) {
                    for (AudioDeviceInfo device : devices) {
                        final int type = device.getType();
                        if (type == AudioDeviceInfo.TYPE_WIRED_HEADSET
                                || type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                                || type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP
                                || type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Joins audio and video, then routes sound: headset present means speaker off and its button
     * disabled, otherwise the speakerphone is turned on.
     */
    @AfterPermissionGranted(126)
    public void initAudioAndVideo() {
        mPresenter.joinVoip();
        mPresenter.joinVideo();
        if(isHeadsetMode()){
            if (isSpeakerOn()) {
                turnOffSpeaker();
            }
            disableSpeakerIcon();
        }else{
            turnOnSpeaker();
        }
    }

    @Override
    public void showMembers(final List<NSMemberInfo> memberInfoList) {
        if (null != memberInfoList) {
            for (final NSMemberInfo memberInfo : memberInfoList) {
                if (TextUtils.equals(memberInfo.getUuid(), mMeetingInfo.getOwnerUuid())) {
                    mStateMap.put(memberInfo.getUuid(), STATE_ANSWERED);
                } else if (TextUtils.equals(mSelfUuid, memberInfo.getUuid())) {
                    mStateMap.put(memberInfo.getUuid(), STATE_ANSWERED);
                } else {
                    mStateMap.put(memberInfo.getUuid(), STATE_IN_LINE);

                    Runnable task = new Runnable() {
                        @Override
                        public void run() {
                            mStateMap.put(memberInfo.getUuid(), STATE_NOT_ANSWERED);
                            updateState(memberInfo.getUuid());
                            mTaskMap.remove(memberInfo.getUuid());
                        }
                    };
                    mTaskMap.put(memberInfo.getUuid(), task);

                    // 30000 ms is the answer window; the runnable runs on mStateHandler's thread,
                    // so updateState hops to the UI thread.
                    mStateHandler.postDelayed(task, 30000L);
                }
            }

            // The new list replaces the old one and is written back into the meeting info, so
            // openParticipants and NSMeetingBridge see the same members.
            mMemberInfoList = memberInfoList;

            mMeetingInfo.setMemberList(mMemberInfoList);

            mMemberListAdapter.setOnItemClickListener(mOnItemClickListener);
            mMemberListAdapter.setData(memberInfoList, mMeetingInfo.getOwnerUuid());

            updatePeople();
        }
    }

    @Override
    public void showMembersAppended(List<NSMemberInfo> memberInfoList) {
        if (null != memberInfoList) {
            for (final NSMemberInfo memberInfo : memberInfoList) {
                mStateMap.put(memberInfo.getUuid(), STATE_IN_LINE);

                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        mStateMap.put(memberInfo.getUuid(), STATE_NOT_ANSWERED);
                        updateState(memberInfo.getUuid());
                        mTaskMap.remove(memberInfo.getUuid());
                    }
                };
                mTaskMap.put(memberInfo.getUuid(), task);

                mStateHandler.postDelayed(task, 30000L);
            }

            // Requires mMemberInfoList to be non-null, which holds once initMeeting or
            // resumeMeeting has run.
            mMemberInfoList.addAll(memberInfoList);

            mMeetingInfo.setMemberList(mMemberInfoList);

            mMemberListAdapter.setData(mMemberInfoList, mMeetingInfo.getOwnerUuid());

            updatePeople();
        }
    }

    @Override
    public void showMembersDeleted(List<String> memberUuidList) {
        if(memberUuidList != null){
            for (String member:
                 memberUuidList) {
                mStateMap.remove(member);
                Runnable task = mTaskMap.get(member);
                mStateHandler.removeCallbacks(task);
                mTaskMap.remove(member);
            }
        }
        mMemberListAdapter.deleteData(memberUuidList);
        updatePeople();
    }

    private void updatePeople(){
        // Remaining capacity: for a limit of 9 and 3 members the text shows 6; a negative result
        // leaves the text unchanged.
        int max = NSMeetingConfig.MAX_USERS - mMemberInfoList.size();
        if(max >= 0){
            mPeopleNumberText.setText(getString(R.string.ns_meeting_how_many_people, max));
        }
    }

    @Override
    public void updateStatus(final String uuid) {
        mStateMap.put(uuid, STATE_IN_LINE);
        updateState(uuid);

        Runnable task = new Runnable() {
            @Override
            public void run() {
                mStateMap.put(uuid, STATE_NOT_ANSWERED);
                updateState(uuid);
                mTaskMap.remove(uuid);
            }
        };
        mTaskMap.put(uuid, task);

        mStateHandler.postDelayed(task, 30000L);
    }

    private void updateState(final String uuid) {
        // Called from timeout tasks on mStateHandler's thread, so the adapter update and event
        // post are moved to the UI thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMemberListAdapter.updateState(uuid);

                // send member event
                NSMemberEvent memberEvent = new NSMemberEvent(NSMemberEvent.TYPE.REFRESH_STATUS);
                memberEvent.setUuid(uuid);
                EventBus.getDefault().post(memberEvent);
            }
        });
    }

    @Override
    public void voipJoined() {
        enableVoipViews();
        if(isHeadsetMode()){
            if (isSpeakerOn()) {
                turnOffSpeaker();
            }
            disableSpeakerIcon();
        }
        // Own microphone is unmuted once audio joins.
        mPresenter.unMuteSelf();
        mMemberListAdapter.updateState(false);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void videoJoined() {
        enableVideoViews();
        attachVideoContent(NSMeetingRepositoryHelper.newInstance().getVideoContentFragment());

        Participant participant = NSMeetingRepositoryHelper.newInstance().getMyself();
        if(participant != null){
            mCameraOn = (participant.getVideoStatus() == Participant.VideoStatus.InCameraOn);
        }

        // Any earlier pending post of the same runnable is not removed here.
        mHandler.postDelayed(mFullscreenRunnable, 10 * 1000);

        mTransparentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mHandler.removeCallbacks(mFullscreenRunnable);
                mHandler.postDelayed(mFullscreenRunnable, 10 * 1000);
                // Returning false does not consume the touch, so it still reaches the views
                // underneath; the only effect is restarting the 10-second timer.
                return false;
            }
        });
    }

    private void attachVideoContent(NSMeetingVideoContentFragment fragment) {
        // Adds the fragment only when the container is empty, so resuming does not stack a second
        // copy; a null fragment is ignored.
        if(fragment != null){
            FragmentManager childFragmentManager = getChildFragmentManager();
            if(childFragmentManager.findFragmentById(R.id.video_root_layout) == null){
                // commitAllowingStateLoss lets the commit go through after state has been saved,
                // and executePendingTransactions applies it at once.
                childFragmentManager.beginTransaction().add(R.id.video_root_layout, fragment).commitAllowingStateLoss();
                childFragmentManager.executePendingTransactions();
            }
        }
    }

    /**
     * Enable and disable helpers share one rule: enabled means alpha 1 and clickable, disabled
     * means alpha 0.5 and not clickable.
     */
    private void enableTitleBar() {
        nsTitleBar.leftImage.setAlpha(1);
        nsTitleBar.leftImage.setEnabled(true);
        nsTitleBar.rightText.setEnabled(true);
    }

    private void disableTitleBar() {
        nsTitleBar.leftImage.setAlpha(0.5f);
        nsTitleBar.leftImage.setEnabled(false);
        nsTitleBar.rightText.setEnabled(false);
    }

    private void enableInviteImage() {
        mInviteImage.setAlpha(1);
        mInviteImage.setEnabled(true);
    }

    private void disableInviteImage() {
        mInviteImage.setAlpha(0.5f);
        mInviteImage.setEnabled(false);
    }

    private void enableVoipViews() {
        mSilenceIcon.setAlpha(1);
        mSilenceIcon.setEnabled(true);
        mMoreIcon.setAlpha(1);
        mMoreIcon.setEnabled(true);
        enableSpeakerIcon();
    }

    private void enableSpeakerIcon() {
        mSpeakerIcon.setAlpha(1);
        mSpeakerIcon.setEnabled(true);
    }

    private void disableVoipViews() {
        mSilenceIcon.setAlpha(0.5f);
        mSilenceIcon.setEnabled(false);
        mMoreIcon.setAlpha(0.5f);
        mMoreIcon.setEnabled(false);
        disableSpeakerIcon();
    }

    /**
     * Also resets the drawable to speaker-off, so a disabled speaker button never shows as on.
     */
    private void disableSpeakerIcon(){
        mSpeakerIcon.setAlpha(0.5f);
        mSpeakerIcon.setEnabled(false);
        mSpeakerIcon.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ns_meeting_ic_menu_speaker_off), null, null);
    }

    private void enableVideoViews() {
        mVideoIcon.setEnabled(true);
        mVideoIcon.setAlpha(1);
    }

    private void disableVideoViews() {
        mVideoIcon.setEnabled(false);
        mVideoIcon.setAlpha(0.5f);
    }

    @Override
    public void showVideo(boolean videoOn) {
        mMemberListAdapter.updateState(true);
    }

    @Override
    public void showCamera(boolean cameraOn, boolean fromFrontCamera) {
        if (!cameraOn) {
            mCameraIcon.setCompoundDrawablesWithIntrinsicBounds(null,
                    getResources().getDrawable(R.drawable.ns_meeting_ic_menu_camera_off),
                    null,
                    null);
            mCameraIcon.setAlpha(0.5f);
            mCameraIcon.setEnabled(false);
        } else {
            mCameraIcon.setAlpha(1);
            mCameraIcon.setEnabled(true);
            if (fromFrontCamera) {
                mCameraIcon.setCompoundDrawablesWithIntrinsicBounds(null,
                        getResources().getDrawable(R.drawable.ns_meeting_ic_menu_camera_off),
                        null,
                        null);
            } else {
                mCameraIcon.setCompoundDrawablesWithIntrinsicBounds(null,
                        getResources().getDrawable(R.drawable.ns_meeting_ic_menu_camera_on),
                        null,
                        null);
            }
        }
    }

    @Override
    public void showSelfMuted() {
        mSilenceIcon.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ns_meeting_ic_menu_silence_on), null, null);
        mMemberListAdapter.updateState(false);
    }

    @Override
    public void showSelfUnMuted() {
        mSilenceIcon.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ns_meeting_ic_menu_silence_off), null, null);
        mMemberListAdapter.updateState(false);
    }

    @Override
    public void showPeersMuted() {
        mMemberListAdapter.updateState(false);
    }

    @Override
    public void showPeersUnMuted() {
        mMemberListAdapter.updateState(false);
    }

    @Override
    public void showAllMuted() {
        mMemberListAdapter.updateState(false);
    }

    /**
     * Only changes the silence icon when the participant's id matches the logged-in user's uuid;
     * other members' changes are left to the adapter.
     */
    private void updateSelfVoipStatus(Participant participant) {
        NSLoginRspInfo loginInfo = NSGlobalSet.getLoginInfo();
        String myUuid = loginInfo != null ? loginInfo.getUserinfo().getUseruuid() : null;

        if (participant != null && TextUtils.equals(participant.getIdentifyId(), myUuid)) {
            if (participant.getVoipStatus() == (Participant.VoipStatus.Mute)) {
                mSilenceIcon.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ns_meeting_ic_menu_silence_on), null, null);
            } else {
                mSilenceIcon.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ns_meeting_ic_menu_silence_off), null, null);
            }
        }
    }

    @Override
    public void showQuitMeeting(boolean moved, boolean movedByOwner) {
        if(movedByOwner){
            Toast.makeText(mActivity, getString(R.string.ns_meeting_hint_moved_by_owner), Toast.LENGTH_SHORT).show();
        }
        mPresenter.destroy();

        NSMeetingEvent updateMeetingIdEvent = new NSMeetingEvent(NSMeetingEvent.TYPE.UPDATE_MEETING_ID);
        updateMeetingIdEvent.setMeetingId(null);
        EventBus.getDefault().post(updateMeetingIdEvent);

        // notify event
        EventBus.getDefault().post(new NSMeetingEvent(NSMeetingEvent.TYPE.END_MEETING));
    }

    @Override
    public void showUserDeleted(List<String> deletedUuidList) {
        showMembersDeleted(deletedUuidList);
    }

    @Override
    public void enterFullscreen() {
        nsTitleBar.setVisibility(View.GONE);
        mMembersLayout.setVisibility(View.GONE);
        mBottomLayout.setVisibility(View.GONE);
    }

    @Override
    public void exitFullscreen() {
        nsTitleBar.setVisibility(View.VISIBLE);
        mMembersLayout.setVisibility(View.VISIBLE);
        mBottomLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void closePage() {
        // Throws if called before onAttach has stored the activity.
        Objects.requireNonNull(mActivity).finish();
    }

    @Override
    public boolean isActive() {
        // Active only while the fragment is attached.
        return isAdded();
    }

    @Override
    public boolean onBackPressedSupport() {
        onLeftButtonClick();
        return true;
    }

    @Override
    public void onLeftButtonClick() {
        if (mBridgeListener != null) {
            if (mMeetingInfo != null) {
                mBridgeListener.onMinimized(mMeetingInfo.getMeetingId(), mSelfUuid, mIsOwner);
            }
        }
        mActivity.finish();
    }

    @OnClick(R2.id.title_bar)
    public void onTopBarClicked() {
        if (mInFullscreenMode) {
            exitFullscreen();
            mInFullscreenMode = !mInFullscreenMode;
        }
    }

    @OnClick(R2.id.layout_members)
    public void onMembersLayoutClicked() {
        if (mInFullscreenMode) {
            exitFullscreen();
            mInFullscreenMode = !mInFullscreenMode;
        }
    }

    @OnClick(R2.id.frame_video_root_layout)
    public void onVideoRootLayoutClicked() {
        mInFullscreenMode = !mInFullscreenMode;
        if (mInFullscreenMode) {
            enterFullscreen();
        } else {
            exitFullscreen();
        }
    }

    private void onRightTitleClicked() {
        // The owner must confirm because ending stops the meeting for everyone; others leave
        // without a dialog.
        if (mIsOwner) {
            new AlertDialog.Builder(mActivity).setMessage(R.string.ns_meeting_hint_end_meeting)
                    .setPositiveButton(R.string.ns_sdk_str_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            quitMeeting();
                        }
                    }).setNegativeButton(R.string.ns_sdk_str_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create().show();
        } else {
            quitMeeting();
        }
    }

    private void quitMeeting() {
        // Leaves video and audio before the meeting call; the owner ends the meeting, others quit
        // it with false as the second argument. Nothing happens while meeting info is null.
        if (mMeetingInfo != null) {
            mPresenter.quitVideo();
            mPresenter.quitVoip();
            if (mIsOwner) {
                mPresenter.endMeeting(mMeetingInfo.getMeetingId());
            } else {
                mPresenter.quitMeeting(mMeetingInfo.getMeetingId(), false);
            }
        }
    }

    @OnClick(R2.id.image_invite)
    public void openMemberSelection() {
        NSContactSelectorParam param = new NSContactSelectorParam();
        param.setMultiMode(true);

        NSLoginRspInfo.Policy policy;
        NSLoginRspInfo loginInfo = NSGlobalSet.getLoginInfo();
        policy = loginInfo != null ? loginInfo.getPolicies() : null;
        if (policy != null) {
            param.setMaxSelection(policy.getMeetingmaxusers());
        }

        if (mMemberInfoList != null) {
            NSContactSelectorParam.NSContactIDs contactIDs = new NSContactSelectorParam.NSContactIDs();
            for(NSMemberInfo memberInfo : mMemberInfoList) {
                if(memberInfo.getImAccount() > 0) {
                    contactIDs.addImAccount(memberInfo.getImAccount());
                }else if(!TextUtils.isEmpty(memberInfo.getLoginId())){
                    contactIDs.addLoginId(memberInfo.getLoginId());
                }

            }
            param.setFixedSelectedContacts(contactIDs);
        }

        NSContactSelector.show(mActivity, this, param, new NSContactSelector.OnContactSelectListener() {
            @Override
            public void onContactSelect(List<NSMemberInfo> selectedPersons, List<NSDepartmentInfo> selectedDepartments) {
                // The selection is handed to NSMeetingBridge.inviteIntoMeeting rather than to the
                // presenter.
                NSMeetingBridge.getInstance(mActivity).inviteIntoMeeting(selectedPersons);
            }
        });
    }

    @OnClick(R2.id.text_silence_icon)
    public void onSilenceIconClicked() {
        VoipProvider voipProvider = NSMeetingRepositoryHelper.newInstance().getVoipProvider();
        if(voipProvider != null) {
            if (voipProvider.isMuted()) {
                mPresenter.unMuteSelf();
            } else {
                mPresenter.muteSelf();
            }
        }
    }

    @OnClick(R2.id.text_speaker_icon)
    public void toggleSpeaker() {
        AudioManager audioManager = (AudioManager) Objects.requireNonNull(getContext()).getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            if (audioManager.isSpeakerphoneOn()) {
                audioManager.setSpeakerphoneOn(false);
                mSpeakerIcon.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ns_meeting_ic_menu_speaker_off), null, null);
            } else {
                audioManager.setSpeakerphoneOn(true);
                mSpeakerIcon.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ns_meeting_ic_menu_speaker_on), null, null);
            }
        }
    }

    private boolean isSpeakerOn() {
        // Reports false when there is no AudioManager.
        AudioManager audioManager = (AudioManager) Objects.requireNonNull(getContext()).getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            return audioManager.isSpeakerphoneOn();
        }

        return false;
    }

    /**
     * The icon is set to on even when the speaker was already on.
     */
    private void turnOnSpeaker() {
        AudioManager audioManager = (AudioManager) Objects.requireNonNull(getContext()).getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            if (!audioManager.isSpeakerphoneOn()) {
                audioManager.setSpeakerphoneOn(true);
            }
            mSpeakerIcon.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ns_meeting_ic_menu_speaker_on), null, null);
        }
    }

    /**
     * The icon only changes when the speaker was actually on.
     */
    private void turnOffSpeaker() {
        AudioManager audioManager = (AudioManager) Objects.requireNonNull(getContext()).getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            if (audioManager.isSpeakerphoneOn()) {
                audioManager.setSpeakerphoneOn(false);
                mSpeakerIcon.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ns_meeting_ic_menu_speaker_off), null, null);
            }
        }
    }

    @OnClick(R2.id.text_video_icon)
    public void onVideoIconClicked() {
        if (NSPermissionsUtils.requestPermission(this, getString(R.string.ns_meeting_hint_request_camera_permission),
                123, NSPermissionsUtils.CAMERA)) {
            switchVideo();
        }
    }

    @AfterPermissionGranted(123)
    private void switchVideo(){
        mCameraOn = !mCameraOn;

        if(mCameraOn) {
            mVideoIcon.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ns_meeting_ic_menu_video_on), null, null);
            mPresenter.switchOnVideo(true);
        } else {
            mVideoIcon.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ns_meeting_ic_menu_video_off), null, null);
            mPresenter.switchOffVideo();
        }
    }

    /**
     * No thread mode is given, so EventBus runs this on the posting thread.
     */
    @Subscribe
    public void onReceiveRefreshMeetingEvent(NSMeetingEvent event) {
        // ENABLE_VIDEO enables the video button, then after 5 seconds enables the camera switch
        // only if own video is on; DISABLE_VIDEO dims both.
        if(event.getType() == NSMeetingEvent.TYPE.ENABLE_VIDEO){
            mVideoIcon.setAlpha(1);
            mVideoIcon.setEnabled(true);

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Participant participant = NSMeetingRepositoryHelper.newInstance().getMyself();
                    if (participant != null) {
                        if(participant.getVideoStatus() == Participant.VideoStatus.InCameraOn) {
                            mCameraIcon.setAlpha(1);
                            mCameraIcon.setEnabled(true);
                        }else{
                            mCameraIcon.setAlpha(0.5f);
                            mCameraIcon.setEnabled(false);
                        }
                    }
                }
            }, 5000);
        }else if(event.getType() == NSMeetingEvent.TYPE.DISABLE_VIDEO){
            mVideoIcon.setAlpha(0.5f);
            mVideoIcon.setEnabled(false);
            mCameraIcon.setAlpha(0.5f);
            mCameraIcon.setEnabled(false);
        }
    }

    @OnClick(R2.id.text_camera_icon)
    public void onCameraIconClicked() {
        VideoProvider videoProvider = NSMeetingRepositoryHelper.newInstance().getVideoProvider();
        if(videoProvider != null) {
            CameraCapture cameraCapture = videoProvider.getCameraCapture();
            if (cameraCapture.getCaptureSource() == CameraCapture.VideoCaptureSource.Front) {
                mPresenter.switchOnVideo(false);
            } else {
                mPresenter.switchOnVideo(true);
            }
        }
    }

    @OnClick(R2.id.text_more_icon)
    public void onMoreIconClicked() {
        NSPopWindow.Builder builder = new NSPopWindow.Builder(mActivity)
                .setStyle(NSPopWindow.PopWindowStyle.PopUp);

        if (mIsOwner) {
            builder.addItemAction(new NSPopItemAction(getString(R.string.ns_meeting_participants),
                    NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                @Override
                public void onClick() {
                    NSMeetingOnFragment.this.openParticipants();
                }
            })).addItemAction(new NSPopItemAction(getString(R.string.ns_meeting_mute_all),
                    NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                @Override
                public void onClick() {
                    NSMeetingOnFragment.this.muteAll();
                }
            }));
        } else {
            builder.addItemAction(new NSPopItemAction(getString(R.string.ns_meeting_participants),
                    NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                @Override
                public void onClick() {
                    NSMeetingOnFragment.this.openParticipants();
                }
            }));
        }

        builder.addItemAction(new NSPopItemAction(getString(R.string.ns_meeting_cancel),
                NSPopItemAction.PopItemStyle.Cancel)).create().show();
    }

    private void muteAll() {
        mPresenter.muteAll();
    }

    private void openParticipants() {
        // Writes the current list into the shared meeting info, then posts a sticky event so the
        // member screen can still read it after it starts.
        NSMeetingBridge.sMeetingInfo.setMemberList(mMemberInfoList);
        NSMeetingMemberBundleInfo bundleInfo = new NSMeetingMemberBundleInfo();
        NSMeetingMemberEvent memberEvent = new NSMeetingMemberEvent(bundleInfo);
        EventBus.getDefault().postSticky(memberEvent);

        NSRouter.navigateToActivity(getContext(), "/meeting/tordara/meeting_member/activity");
    }

    @Subscribe
    public void onReceiveMeetSessionEvent(NSMeetingEventProvider.MeetSessionEvent event) {
        if (event.getId() == 4097) {
            if (!mIsOwner) {
                Toast.makeText(mActivity, getString(R.string.ns_meeting_hint_meeting_over), Toast.LENGTH_SHORT).show();
            }
            mPresenter.destroy();

            // notify event
            EventBus.getDefault().post(new NSMeetingEvent(NSMeetingEvent.TYPE.END_MEETING));

            closePage();
        } else if (event.getId() == 4100) {
            if (!mIsOwner) {
                Toast.makeText(mActivity, getString(R.string.ns_meeting_hint_meeting_over), Toast.LENGTH_SHORT).show();
            }
            mPresenter.destroy();

            // notify event
            EventBus.getDefault().post(new NSMeetingEvent(NSMeetingEvent.TYPE.END_MEETING));

            closePage();
        }
    }

    @Subscribe
    public void onReceiveMeetRosterEvent(NSMeetingEventProvider.MeetRosterEvent event) {
        // 8193 cancels the member's timeout and marks them answered; 8194 refreshes the list and
        // own silence icon; 8195 marks them not answered and cancels the timeout.
        if (event.getId() == 8193) {
            // member answered
            String uuid = event.participant.getIdentifyId();
            // Cancelling first stops a pending timeout from overwriting the answered state
            // afterwards.
            Runnable task = mTaskMap.get(uuid);
            mStateHandler.removeCallbacks(task);
            mTaskMap.remove(uuid);

            mStateMap.put(uuid, STATE_ANSWERED);
            mMemberListAdapter.updateState(false);
        } else if (event.getId() == 8194) {
            // member voip status changed
            Participant participant = event.participant;
            if (participant != null) {
                mMemberListAdapter.updateState(false);

                this.updateSelfVoipStatus(participant);
            }
        } else if (event.getId() == 8195) {
            // member did not answer
            String uuid = event.participant.getIdentifyId();

            mStateMap.put(uuid, STATE_NOT_ANSWERED);

            Runnable task = mTaskMap.get(uuid);
            mStateHandler.removeCallbacks(task);
            mTaskMap.remove(uuid);

            mMemberListAdapter.updateState(false);
        }
    }

    @Subscribe
    public void onReceiveContactSelectedEvent(NSMemberListChangeEvent event) {
        showMembersAppended(event.getMemberList());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMeetingOnEvent(NSMeetingOnEvent event) {
        if(event != null){
            int type = event.getType();

            // TYPE_CHANGE reloads the members, TYPE_CLOSE_VIDEO turns off own video, and
            // TYPE_DELETE_USER leaves the meeting with the true flag.
            if(type == NSMeetingBridge.TYPE_CHANGE){
                mPresenter.loadMembers(Objects.requireNonNull(mMeetingInfo).getMeetingId());
            }else if(type == NSMeetingBridge.TYPE_CLOSE_VIDEO){
                mPresenter.switchOffVideo();
            }else if(type == NSMeetingBridge.TYPE_DELETE_USER) {
                mPresenter.quitVoip();
                mPresenter.quitVideo();
                mPresenter.quitMeeting(Objects.requireNonNull(mMeetingInfo).getMeetingId(), true);
            }
        }
    }

    @Subscribe
    public void onReceiveRingerStateChangeEvent(NSRingerStateChangeEvent event) {
        if(NSRingerStateChangeEvent.plugged) {
            // turn off speaker
            disableSpeakerIcon();
            AudioManager audioManager = (AudioManager) Objects.requireNonNull(getContext()).getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                if (audioManager.isSpeakerphoneOn()) {
                    turnOffSpeaker();
                }
            }
        }else{
            // toggle speaker
            enableSpeakerIcon();
            toggleSpeaker();
        }
    }

    /**
     * Builds the popup for a tapped member: a managing user gets actions chosen by video and call
     * state, others only the show/hide display toggle for members with video.
     */
    private NSMeetingMemberListAdapter.OnItemClickListener mOnItemClickListener = new NSMeetingMemberListAdapter.OnItemClickListener() {
        @Override
        public void onItemClicked(boolean canManage, boolean hasVideo, boolean isMember, final int state, final String uuid) {
            boolean isPopItem = false;
            NSPopWindow.Builder builder = new NSPopWindow.Builder(mActivity)
                    .setStyle(NSPopWindow.PopWindowStyle.PopUp);

            if (canManage) {
                // the owner's own item has no menu
                if (TextUtils.equals(uuid, Objects.requireNonNull(mMeetingInfo).getOwnerUuid())) {
                    return;
                }
                if (hasVideo) {
                    isPopItem = true;

                    // The label is the reverse of the current state: a hidden member offers
                    // "show", a visible one offers "hide".
                    boolean showDisplay = isHiddenDisplayMember(uuid);
                    String menuTitle = showDisplay ? getString(R.string.ns_meeting_show_display) : getString(R.string.ns_meeting_hide_display);
                    final boolean show = showDisplay;
                    builder.addItemAction(new NSPopItemAction(menuTitle,
                                NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                            @Override
                            public void onClick() {
                                if (show) {
                                    NSMeetingOnFragment.this.showDisplay(uuid);
                                } else {
                                    NSMeetingOnFragment.this.hideDisplay(uuid);
                                }
                            }
                        })).addItemAction(new NSPopItemAction(getString(R.string.ns_meeting_shut_down_camera),
                            NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                        @Override
                        public void onClick() {
                            NSMeetingOnFragment.this.shutDownCamera(uuid);
                        }
                    })).addItemAction(new NSPopItemAction(getString(R.string.ns_meeting_mute),
                            NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                        @Override
                        public void onClick() {
                            NSMeetingOnFragment.this.mutePeer(uuid);
                        }
                    })).addItemAction(new NSPopItemAction(getString(R.string.ns_meeting_move_out_of_meeting),
                            NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                        @Override
                        public void onClick() {
                            NSMeetingOnFragment.this.moveOutOfMeeting(uuid);
                        }
                    }));
                } else if (state == STATE_ANSWERED) {
                    isPopItem = true;
                    builder.addItemAction(new NSPopItemAction(getString(R.string.ns_meeting_mute),
                            NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                        @Override
                        public void onClick() {
                            NSMeetingOnFragment.this.mutePeer(uuid);
                        }
                    })).addItemAction(new NSPopItemAction(getString(R.string.ns_meeting_move_out_of_meeting),
                            NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                        @Override
                        public void onClick() {
                            NSMeetingOnFragment.this.moveOutOfMeeting(uuid);
                        }
                    }));
                } else if (state == STATE_NOT_ANSWERED) {
                    isPopItem = true;
                    builder.addItemAction(new NSPopItemAction(getString(R.string.ns_meeting_reinvite),
                            NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                        @Override
                        public void onClick() {
                            NSMeetingOnFragment.this.reinvite(uuid);
                        }
                    })).addItemAction(new NSPopItemAction(getString(R.string.ns_meeting_move_out_of_meeting),
                            NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                        @Override
                        public void onClick() {
                            NSMeetingOnFragment.this.moveOutOfMeeting(uuid);
                        }
                    }));
                }
            } else if (hasVideo) {
                isPopItem = true;

                boolean showDisplay = isHiddenDisplayMember(uuid);
                String menuTitle = showDisplay ? getString(R.string.ns_meeting_show_display) : getString(R.string.ns_meeting_hide_display);
                final boolean show = showDisplay;
                builder.addItemAction(new NSPopItemAction(menuTitle,
                        NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                    @Override
                    public void onClick() {
                        if (show) {
                            NSMeetingOnFragment.this.showDisplay(uuid);
                        } else {
                            NSMeetingOnFragment.this.hideDisplay(uuid);
                        }
                    }
                }));
            }

            // Cancel is appended and the popup shown only when at least one action was added;
            // otherwise the tap does nothing.
            if (isPopItem) {
                builder.addItemAction(new NSPopItemAction(getString(R.string.ns_meeting_cancel),
                        NSPopItemAction.PopItemStyle.Cancel)).create().show();
            }
        }
    };

    private boolean isHiddenDisplayMember(String uuid) {
        // A null shared set counts as no hidden members.
        return NSMeetingBridge.sMembersWithHiddenDisplay != null && NSMeetingBridge.sMembersWithHiddenDisplay.contains(uuid);
    }

    private void showDisplay(String uuid){
        // The event goes out first, then the shared set is updated so the next menu offers the
        // reverse action.
        NSDisplayChangeEvent displayChangeEvent = new NSDisplayChangeEvent(uuid, true);
        EventBus.getDefault().post(displayChangeEvent);

        NSMeetingBridge.sMembersWithHiddenDisplay.remove(uuid);
    }

    private void hideDisplay(String uuid){
        NSDisplayChangeEvent displayChangeEvent = new NSDisplayChangeEvent(uuid, false);
        EventBus.getDefault().post(displayChangeEvent);

        NSMeetingBridge.sMembersWithHiddenDisplay.add(uuid);
    }

    private void shutDownCamera(String uuid){
        // Turns off a named member's camera through the presenter.
        mPresenter.switchOffVideo(Objects.requireNonNull(mMeetingInfo.getMeetingId()), uuid);
    }

    private void moveOutOfMeeting(final String uuid){
        // Removal goes through the presenter as a single-element list; local state is cleaned up
        // when showMembersDeleted or showUserDeleted is called back.
        if(this.mStateMap != null) {
            List<String> uuidList = new ArrayList<>();
            uuidList.add(uuid);
            mPresenter.deleteMeetingUser(Objects.requireNonNull(mMeetingInfo.getMeetingId()), uuidList);
        }
    }

    private void mutePeer(final String uuid){
        // Mutes one member by sending a single-element list to the presenter.
        List<String> uuidList = new ArrayList<>();
        uuidList.add(uuid);
        mPresenter.mutePeers(uuidList);
    }

    private void reinvite(final String uuid){
        // The member is rung again through the presenter.
        mPresenter.reinviteMeetingUser(Objects.requireNonNull(mMeetingInfo.getMeetingId()), uuid);
    }
}
