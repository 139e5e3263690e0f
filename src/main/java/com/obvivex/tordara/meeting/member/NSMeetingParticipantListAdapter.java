/*
 * Feeds a RecyclerView with a search-bar header at position 0 followed by one row per meeting
 * member, so list index i appears at adapter position i + 1. setData, appendData and deleteData
 * change the members, re-read the meeting participants from the repository helper, and keep a set
 * of all members for restoring the list after a search. sortParticipants puts the owner first,
 * then members whose camera is on. Typing in the header filters the member list by initials, name
 * or full pinyin, and clearing the text restores the list and sorts it again. Rows show name,
 * avatar, owner flag and invite state, and pass clicks and touches to OnItemClickListener.
 */
package com.obvivex.tordara.meeting.member;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrazo.meetsdk.Participant;
import com.obvivex.tordara.base.entity.NSMemberInfo;
import com.obvivex.tordara.base.model.NSConstants;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.net.login.bean.NSLoginRspInfo;
import com.obvivex.tordara.base.util.NSColorUtils;
import com.obvivex.tordara.base.view.NSPortraitLayout;
import com.obvivex.tordara.base.view.NSSearchEditText;
import com.obvivex.tordara.meeting.R;
import com.obvivex.tordara.meeting.data.NSMeetingRepositoryHelper;
import com.obvivex.tordara.meeting.on.NSMeetingOnFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 描述:会议参与者适配器
 */
public class NSMeetingParticipantListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes: getItemViewType returns HEADER only for position 0, and onCreateViewHolder
     * treats any other code as a member row.
     */
    private static final int HEADER = 1;
    private static final int ITEM = 2;

    /**
     * Invite state per member uuid, held by reference. deleteData removes entries from this same
     * map object, so the caller's map changes too.
     */
    private Map<String, Integer> mStateMap;
    /**
     * Pending invite tasks per member uuid; this adapter never runs them and only removes the
     * entries of deleted members.
     */
    private Map<String, Runnable> mTaskMap;
    /**
     * Members currently shown. setData stores the caller's list itself, so sorting and appending
     * change that list. filterMemberInfo replaces it with a new filtered list.
     */
    private List<NSMemberInfo> mMemberList;
    /**
     * Host uuid, compared with each member's uuid for the owner flag and sort order, and with the
     * logged-in user's uuid to decide isOwner on click.
     */
    private String mOwnerUuid;

    /**
     * 搜索框输入的字符串
     */
    private String mTextSearched;

    /**
     * 设置显示清除图标
     */
    private boolean mShowClearImage;

    /**
     * 参与者数据列表
     */
    private List<Participant> mParticipantList;

   


    /**
     * 参与者列表点击事件监听
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * Package-private; until setData runs the member list is null and getItemCount reports only
     * the header.
     */
    NSMeetingParticipantListAdapter() {
    }

    /**
     * 设置监听列表项点击事件
     *
     * @param listener 列表项点击事件
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public static interface OnItemClickListener {
        /**
         * 会议列表项点击事件回调
         *
         * @param isOwner       当前登录用户是否是主持人
         * @param isCameraOn    该人员是否开启摄像头
         * @param isMute        该人员是否静音
         * @param reservedState 该人员的等待入会状态
         * @param userId        该人员的账号
         */
        void onItemClicked(boolean isOwner, boolean isCameraOn, boolean isMute, int reservedState, String userId);

        /**
         * 会议列表项触摸事件回调
         */
        void onItemTouched();
    }

    /**
     * 设置参与者列表数据
     *
     * @param list          参与者列表
     * @param ownerUuid     主持人Id
     * @param reservedState 等待入会状态
     * @param reservedTask  等待入会任务
     */
    public void setData(List<NSMemberInfo> list, String ownerUuid, Map<String, Integer> reservedState, Map<String, Runnable> reservedTask) {
        // Members are added to the restore set, not swapped in, so members from earlier calls stay
        // restorable even when the new list leaves them out.
        if (mOriginalMemberSet == null) {
            mOriginalMemberSet = new HashSet<>();
        }
        mOriginalMemberSet.addAll(list);
        this.mMemberList = list;

        // Participants are re-read before sorting because sortParticipants orders members by the
        // participants' camera state.
        mParticipantList = NSMeetingRepositoryHelper.newInstance().getParticipants();
        mStateMap = reservedState;
        mTaskMap = reservedTask;
        mOwnerUuid = ownerUuid;
        sortParticipants();
        notifyDataSetChanged();
    }

    /**
     * 追加邀请列表数据
     */
    public void appendData(List<NSMemberInfo> list, Map<String, Integer> reservedState, Map<String, Runnable> reservedTask) {
        if (mMemberList == null) {
            mMemberList = new ArrayList<>();
        }
        // Appends without sorting, so new members go to the end, and to the filtered list if a
        // search is active.
        mMemberList.addAll(list);
        mOriginalMemberSet.addAll(list);
        
        mParticipantList = NSMeetingRepositoryHelper.newInstance().getParticipants();
        mStateMap = reservedState;
        mTaskMap = reservedTask;
        notifyDataSetChanged();
    }

    /**
     * 删除邀请列表数据
     */
    public void deleteData(List<String> userIds) {
        // With a null member list or id list nothing is removed and no refresh happens.
        if (mMemberList != null && userIds != null) {
            // Matches are collected first and removed afterwards, because removing from
            // mMemberList while the for-each loop walks it would throw
            // ConcurrentModificationException.
            List<NSMemberInfo> removeList = new ArrayList<>();
            for (NSMemberInfo member : mMemberList) {
                for (String userId : userIds) {
                    if (TextUtils.equals(member.getUuid(), userId)) {
                        removeList.add(member);
                        break;
                    }
                }
            }
            mMemberList.removeAll(removeList);
            // Dropping the members from the restore set too keeps a later cleared search from
            // bringing them back.
            mOriginalMemberSet.removeAll(removeList);
            
            mParticipantList = NSMeetingRepositoryHelper.newInstance().getParticipants();
            removeStates(userIds);
            removeTasks(userIds);

            notifyDataSetChanged();
        }
    }


    private void removeStates(List<String> userIds) {
        if (userIds != null && mStateMap != null) {
            for (String userId : userIds) {
                mStateMap.remove(userId);
            }
        }
    }

    private void removeTasks(List<String> userIds) {
        if (userIds != null && mTaskMap != null) {
            for (String userId : userIds) {
                mTaskMap.remove(userId);
            }
        }
    }

    /**
     * Refreshes the participant snapshot; with sort false the row order stays as it was even if
     * cameras were turned on or off.
     */
    public void updateState(boolean sort) {
        mParticipantList = NSMeetingRepositoryHelper.newInstance().getParticipants();
        if (sort) {
            sortParticipants();
        }
        notifyDataSetChanged();
    }


    /**
     * Example: members [A, B, C, D], owner C, and camera-on participants D then B in participant
     * order give topList [D, B], then [C, D, B] once the owner is put first, and the list becomes
     * [C, D, B, A].
     */
    private void sortParticipants() {
        // Without participants nothing is reordered, not even the owner.
        if (mParticipantList == null) {
            return;
        }

        // Ids are collected in participant-list order, which sets the order among camera-on
        // members.
        List<String> videoInIds = new ArrayList<>();
        for (Participant participant : mParticipantList) {
            if (participant.getVideoStatus() == Participant.VideoStatus.InCameraOn) {
                videoInIds.add(participant.getIdentifyId());
            }
        }

        if (mMemberList != null) {
            List<NSMemberInfo> topList = new ArrayList<>();
            for (String id : videoInIds) {
                for (NSMemberInfo member : mMemberList) {
                    if (TextUtils.equals(id, member.getUuid())) {
                        topList.add(member);
                        break;
                    }
                }
            }

            // If the owner is not in mMemberList, only the camera-on members are moved to the
            // front.
            NSMemberInfo owner = null;
            for (NSMemberInfo member : mMemberList) {
                if (TextUtils.equals(mOwnerUuid, member.getUuid())) {
                    owner = member;
                    break;
                }
            }

            // An owner with camera on is in topList already. It is removed there so that after the
            // insert at 0 it appears exactly once.
            boolean containsOwner = false;
            for (NSMemberInfo memberInTop : topList) {
                if (owner != null && TextUtils.equals(owner.getUuid(), memberInTop.getUuid())) {
                    containsOwner = true;
                    break;
                }
            }

            if (containsOwner) {
                topList.remove(owner);
            }
            if (owner != null) {
                topList.add(0, owner);
            }

            // Removing the moved members and reinserting them at the front keeps everyone else in
            // their previous relative order.
            mMemberList.removeAll(topList);
            mMemberList.addAll(0, topList);
        }
    }

    /**
     * 更新参与者界面视图
     */
    public synchronized void updateState(String uuid) {
        // Finds the member's list index, then adds 1 for the header row to get the adapter
        // position. If uuid is absent, index ends equal to size and no row is notified.
        if (mMemberList == null) {
            return;
        }
        int size = mMemberList.size();
        int index = 0;
        for (NSMemberInfo contact : mMemberList) {
            if (!TextUtils.equals(contact.getUuid(), uuid)) {
                index++;
                continue;
            }
            break;
        }

        if (index >= 0 && index < size) {
            ++index;
            notifyItemChanged(index);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Only position 0 gets the header type, so only one search bar is ever created per list.
        if (viewType == HEADER) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ns_sdk_item_search_bar, viewGroup, false);
            return new HeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ns_meeting_item_participant, viewGroup, false);
            return new ItemHolder(view);
        }
    }

    /**
     * ButterKnife.bind fills both fields through the matching _ViewBinding class, which looks them
     * up by id in the inflated header view.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.search_bar)
        NSSearchEditText mSearchEditText;

        @BindView(R.id.clear_image)
        ImageView mClearImage;

        HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }

    /**
     * Row views are bound the same way, so the row layout must contain all four ids.
     */
    class ItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.avatar)
        NSPortraitLayout mPortraitImage;
        @BindView(R.id.owner_flag)
        ImageView mOwnerIcon;
        @BindView(R.id.name_text)
        TextView mNameText;
        @BindView(R.id.status_text)
        TextView mStatusText;

        ItemHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }


    @SuppressWarnings("ConstantConditions")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder == null) {
            return;
        }

        if (viewHolder instanceof HeaderViewHolder) {
            //设置搜索栏
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) viewHolder;
            Context headerViewHolderContext = viewHolder.itemView.getContext();
            headerViewHolder.mSearchEditText.setTipString(headerViewHolderContext.getString(R.string.ns_meeting_search_member));
            // Removing before adding keeps a rebound header from registering mTextWatcher twice.
            headerViewHolder.mSearchEditText.removeTextChangedListener(mTextWatcher);
            headerViewHolder.mSearchEditText.addTextChangedListener(mTextWatcher);

            headerViewHolder.mSearchEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
            headerViewHolder.mClearImage.requestFocus();
            // mShowClearImage is set by afterTextChanged, and the notifyDataSetChanged that
            // follows rebinds the header, which updates this visibility.
            if (mShowClearImage) {
                headerViewHolder.mClearImage.setVisibility(View.VISIBLE);
            } else {
                headerViewHolder.mClearImage.setVisibility(View.GONE);
            }
            headerViewHolder.mClearImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Emptying the field fires afterTextChanged with empty text, which restores
                    // the full member list.
                    headerViewHolder.mSearchEditText.setText("");
                }
            });
        } else if (viewHolder instanceof ItemHolder) {
            ItemHolder holder = (ItemHolder) viewHolder;
            // Minus one skips the header at adapter position 0.
            NSMemberInfo member = mMemberList.get(position - 1);
            Context itemHolderContext = viewHolder.itemView.getContext();
            if (member != null) {
                String name = member.getUsername();
                holder.mNameText.setText(name);

                // Highlighting applies only while the search text is non-empty. Otherwise the
                // color is reset, because a recycled row may still carry an earlier highlight.
                if (mShowClearImage) {
                    //单个名字各个部分的高亮设置
                    NSColorUtils.highlightWithPinyin(mTextSearched, name, member.getJianPin(), member.getQuanPin(), member.getPinyindesc(), NSColorUtils.getHighlightColor(itemHolderContext), holder.mNameText);
                } else {
                    holder.mNameText.setTextColor(Color.parseColor("#333333"));
                }

                //如果有头像则显示头像，没有则根据名称显示默认头像
                String imUrl = NSConstants.getPhotoUrlByAccountId(member.getImAccount() + "");

                holder.mPortraitImage.setData(member.getJianPin(), member.getUsername(), imUrl);

                // Only the member whose uuid equals mOwnerUuid shows the owner flag. GONE is set
                // explicitly for recycled rows.
                if (TextUtils.equals(mOwnerUuid, member.getUuid())) {
                    holder.mOwnerIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.mOwnerIcon.setVisibility(View.GONE);
                }

                // The participant is looked up at bind time and captured by the click listener, so
                // a click uses this bind's snapshot until the row is rebound.
                final Participant participant = findParticipant(member.getUuid());

                // When mStateMap is null the status text is left as it was. Values other than the
                // three known states blank it.
                if (mStateMap != null) {
                    //0：会议中，1：连接中，2：无响应
                    int reservedState = mStateMap.get(member.getUuid());
                    if (reservedState == NSMeetingOnFragment.STATE_ANSWERED) {
                        holder.mStatusText.setText(itemHolderContext.getString(R.string.ns_meeting_underway_meeting));
                    } else if (reservedState == NSMeetingOnFragment.STATE_IN_LINE) {
                        holder.mStatusText.setText(itemHolderContext.getString(R.string.ns_meeting_connecting));
                    } else if (reservedState == NSMeetingOnFragment.STATE_NOT_ANSWERED) {
                        holder.mStatusText.setText(itemHolderContext.getString(R.string.ns_meeting_no_response));
                    } else {
                        holder.mStatusText.setText("");
                    }
                }

                final String uuid = member.getUuid();

                //item点击事件
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnItemClickListener == null) {
                            return;
                        }
                        if (mStateMap == null) {
                            return;
                        }
                        // The state is read when the row is clicked, not when it is bound, so
                        // changes to the shared map since the bind are seen.
                        int reservedState = mStateMap.get(uuid);

                        boolean isCameraOn = false;
                        boolean isMute = false;

                        if (participant != null) {
                            isCameraOn = participant.getVideoStatus() == Participant.VideoStatus.InCameraOn;
                            isMute = participant.getVoipStatus() == Participant.VoipStatus.Mute;
                        }

                        // Without login info the click is dropped. Otherwise isOwner is true only
                        // when the logged-in user's uuid equals the host uuid.
                        NSLoginRspInfo loginInfo = NSGlobalSet.getLoginInfo();
                        if (loginInfo != null) {
                            boolean isOwner = TextUtils.equals(loginInfo.getUserinfo().getUseruuid(), mOwnerUuid);
                            mOnItemClickListener.onItemClicked(isOwner, isCameraOn, isMute, reservedState, uuid);
                        }
                    }
                });

                holder.itemView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    @SuppressLint("ClickableViewAccessibility")
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // Returning false in both branches leaves the touch unconsumed, so the
                        // click listener still receives the event.
                        if (mOnItemClickListener == null) {
                            return false;
                        }
                        mOnItemClickListener.onItemTouched();
                        return false;
                    }
                });
            }
        }
    }

    /**
     * 根据Id在参与者列表中查找参与者信息
     *
     * @param identifyId 参与者Id
     * @return 参与者详情
     */
    private Participant findParticipant(String identifyId) {
        // Linear scan that returns the first participant whose identify id matches, or null if
        // none matches or no participants are loaded.
        if (mParticipantList == null) {
            return null;
        }
        for (Participant participant : mParticipantList) {
            if (TextUtils.equals(participant.getIdentifyId(), identifyId)) {
                return participant;
            }
        }
        return null;
    }


    @Override
    public int getItemCount() {
        // Plus one for the header. With no members the list holds just the search bar.
        if (mMemberList != null) {
            return mMemberList.size() + 1;
        } else {
            return 1;
        }
    }


    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


        }

        @Override
        public void afterTextChanged(Editable s) {
            // Trimmed, so text made only of spaces counts as empty and restores the full list.
            String text = s.toString().trim();
            mTextSearched = text;
            mShowClearImage = !TextUtils.isEmpty(text);
            if (TextUtils.isEmpty(text)){//搜索内容为空时恢复全部成员
                // The restore set has no order, so the list is rebuilt from it and then sorted
                // again to put the owner and camera-on members first. If the set is empty, the
                // list becomes null and only the header shows.
                if (mOriginalMemberSet != null && mOriginalMemberSet.size() > 0){
                    if (mMemberList != null){
                        mMemberList.clear();
                    }else{
                        mMemberList = new ArrayList<>();
                    }
                    mMemberList.addAll(mOriginalMemberSet);
                }else{
                    mMemberList = null;
                }
                sortParticipants();
                notifyDataSetChanged();
            }
            else
            {
                // Filters the current list, not the restore set, so each new search runs on the
                // previous result.
                filterMemberInfo();
                notifyDataSetChanged();
            }

        }
    };

    /*
    用来保存全部会议成员，清空搜索内容时用于恢复成员列表
    **/
    private Set<NSMemberInfo> mOriginalMemberSet = new HashSet<>();

    /**
     * Keeps members whose initials, name or full pinyin contain the search text. The result is a
     * new list, so the caller's list from setData is no longer the one shown.
     */
    private void filterMemberInfo() {
        if (mMemberList != null) {
            List<NSMemberInfo> temp = new ArrayList<>();
            for (NSMemberInfo f : mMemberList) {
                String jianPin = f.getJianPin();
                String quanpin = f.getQuanPin();
                String username = f.getUsername();

                if (filterUser(mTextSearched, jianPin, quanpin, username))
                    temp.add(f);
            }
            mMemberList = temp;
        }
    }

    //搜索过滤的规则：依次匹配简拼、姓名、全拼
    private boolean filterUser(String seqUpper, String shortpy, String allpy, String realname) {
        // Tries initials, then name, then full pinyin, stopping at the first hit. matchstart and
        // matchend only feed the final bounds check.
        String seq = seqUpper;
        if (TextUtils.isEmpty(seq))
            return false;
        // A member with no initials, pinyin or name never matches.
        if (TextUtils.isEmpty(shortpy) && TextUtils.isEmpty(allpy) && TextUtils.isEmpty(realname))
            return false;
        int matchstart = 0;
        int matchend = 1;
        boolean findSos = false;

        String lowSeq = seq.toLowerCase();
        // LITERAL makes regex characters typed by the user match as plain text.
        Pattern pattern = Pattern.compile(lowSeq, Pattern.LITERAL);
        // Initials may hold several comma-separated forms, each trimmed and lowercased. Example:
        // "zs,cs" searched with "cs" matches the second form at 0 to 2.
        String[] searchItems = shortpy.trim().toLowerCase().split(",");
        if (searchItems.length > 0) {
            boolean findSos2 = false;
            for (String si : searchItems) {

                if (TextUtils.isEmpty(si))
                    continue;

                si = si.trim();
                Matcher matcher = pattern.matcher(si);
                if (matcher.find()) {
                    matchstart = matcher.start();
                    matchend = matcher.end();
                    findSos2 = true;
                    break;
                }
            }
            findSos = findSos2;
        }

        if (!findSos) {
            // Name and search text are both lowercased, so Latin names match regardless of case.
            Matcher matcher = pattern.matcher(realname.trim().toLowerCase());
            if (matcher.find()) {
                matchstart = matcher.start();
                matchend = matcher.end();
                findSos = true;
            }
        }

        if (!findSos) {
            // fullpy becomes the first comma-separated pinyin entry that contains the search text.
            // If none does it stays empty, start becomes -1, and the loop below finds nothing.
            String fullpy = "";
            if (allpy != null) {
                String[] fullpy_array = (allpy.trim()).split(",");
                if (fullpy_array.length > 0) {
                    for (String e : fullpy_array) {
                        if (!TextUtils.isEmpty(e)) {
                            if (e.contains(lowSeq.trim())) {
                                fullpy = e;
                                break;
                            }
                        }
                    }
                }
            }

            // 首字符
            char firstNamePin = 32;
            HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
            format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
            boolean isCustomize = false;

            // start and end give where the search text lies in fullpy, and the loop maps that
            // range back to name characters.
            int start = fullpy.indexOf(lowSeq);
            int end = start + lowSeq.length();

            //逐字在全拼中定位，计算匹配的起止位置
            for (int i = 0; i < realname.length(); i++) {

                // Each name character is converted to pinyin and located in fullpy. fp plus the
                // syllable length is where that character's pinyin ends.
                char c = realname.charAt(i);
                String py4j = getFullName(String.valueOf(c));//根据汉字获得拼音

                String fps = "-1";

                // getFullName joins the readings of a character with several pronunciations using
                // "_", and the first reading found in fullpy is chosen.
                if (c != '_' && py4j.indexOf("_") > 0) {
                    String[] pys = py4j.split("_");
                    for (String py : pys) {
                        fps = fullpy.indexOf(py) + "";
                        if (Integer.parseInt(fps) >= 0) {
                            py4j = py;
                            break;
                        }
                    }
                } else {
                    fps = fullpy.indexOf(py4j) + "";
                }

                // When a character repeats the previous one, indexOf would find the earlier
                // syllable again, so the position is moved to just past that first occurrence.
                if (String.valueOf(firstNamePin).equals(String.valueOf(realname.charAt(i)))) {
                    fps = (fullpy.indexOf(py4j) + py4j.length()) + "";
                }

                firstNamePin = realname.charAt(i);


                // Example: a two-character name read "zhang" and "san" with fullpy "zhangsan",
                // searched with "san", gives start 5 and end 8. At i = 0, 0 + 5 is neither above 5
                // nor at least 8. At i = 1, 5 + 3 = 8 sets matchstart 1, matchend 2 and a match.
                int fp = Integer.parseInt(fps);
                if (fullpy.contains(lowSeq)) {
                    if (fp + py4j.length() > start) {
                        if (!isCustomize) {
                            matchstart = i;
                            isCustomize = true;
                        }
                    }

                    if (fp + py4j.length() >= end) {
                        matchend = i + 1;
                        findSos = true;
                        break;
                    }
                }
            }
        }
        // The match range must fit inside the name, and some stage must have found the text.
        return matchstart <= realname.length() && matchend <= realname.length() && findSos;
    }


    private String getFullName(String str) {
        char[] chArray = str.toCharArray();
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        StringBuilder builder = new StringBuilder();
        try {
            for (char nowChar : chArray) {
                //判断是否为汉字字符
                if (Character.toString(nowChar).matches("[\\u4E00-\\u9FA5]+")) {
                    //对多音字返回全部读音，以"_"分隔
                    String[] arr = PinyinHelper.toHanyuPinyinStringArray(nowChar, format);
                    if (arr.length == 1) {
                        builder.append(arr[0]);
                    } else {
                        for (int i = 0; i < arr.length; i++) {
                            String innerStr = arr[i];
                            builder.append(innerStr);
                            if (i < arr.length - 1) {
                                builder.append("_");
                            }
                        }
                    }

                } else {
                    builder.append(Character.toString(nowChar));
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination combination) {
            combination.printStackTrace();
        }
        return builder.toString();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the search bar and every later position is a member row, matching
        // getItemCount's extra slot.
        if (position == 0) {
            return HEADER;
        } else {
            return ITEM;
        }
    }
}
