/*
 * Shows the "all" tab of a search: five sections (contacts, departments, group chats, messages,
 * features), each a ListView with its own adapter and a "check more" footer. onCreateView binds
 * the views through ButterKnife and then runs the init methods, which create each adapter, its
 * footer and its click handlers. Other code calls the refresh methods with full result lists; each
 * keeps at most three rows, shows or hides the section and its footer, and sizes the ListView to
 * fit every row inside the outer ScrollView. Clicks and refreshes go through the public
 * nsMessageSearchFragment host, so it must be assigned before any of them run.
 */
package com.obvivex.tordara.message.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obvivex.tordara.base.bean.NSContactMemberBundleInfo;
import com.obvivex.tordara.base.entity.NSDepartmentInfo;
import com.obvivex.tordara.base.entity.NSMemberInfo;
import com.obvivex.tordara.base.event.message.NSStartMessageChatActivityEvent;
import com.obvivex.tordara.base.feature.NSFeature;
import com.obvivex.tordara.base.feature.NSFeatureManager;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.net.getmemberinfo.bean.NSGetMemberRspInfo;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.util.NSKeyboardUtil;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.R2;
import com.obvivex.tordara.message.adapter.NSSearchFeatureAdapter;
import com.obvivex.tordara.message.adapter.NSSearchResultContactsAdapter;
import com.obvivex.tordara.message.adapter.NSSearchResultDepartmentAdapter;
import com.obvivex.tordara.message.adapter.NSSearchResultGroupChatAdapter;
import com.obvivex.tordara.message.adapter.NSSearchResultMessagesAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * NSGlobalSearchFragment中的全部搜索结果
 */
public class NSSearchAllFragment extends Fragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.ns_im_search_fragment_all, container, false);

        // Fills the @BindView fields, so it must run before the init methods, which use those list
        // views; the returned Unbinder is released in onDestroy.
        unbinder = ButterKnife.bind(this, view);

        //建立联系人搜索结果列表
        initContacts();
        //建立部门搜索结果列表
        initDepartment();
        //建立聊天搜索结果列表
        initGroupChat();
        //建立消息搜索结果列表
        initMessages();

        initFeatures();

        // Closes the soft keyboard when the user starts touching the results area.
        nsMessageSearchAll.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Action 0 is MotionEvent.ACTION_DOWN, so the keyboard closes once, at the start
                // of each gesture, not on every move event.
                if (event.getAction() == 0) {
                    //隐藏键盘
                    NSKeyboardUtil.closeKeyboard(getActivity());

                }

                // Returning false leaves the event unconsumed, so the ScrollView still scrolls and
                // its children still get taps.
                return false;
            }
        });

        //背景色，有水印时使用半透明白色
        int color = getResources().getColor(R.color.ns_sdk_white);
        if (null != NSGlobalSet.getLoginInfo().getPolicies() &&
                NSGlobalSet.getLoginInfo().getPolicies().isIMWatermarkEnabled()) {
            color = getResources().getColor(R.color.ns_sdk_white_with_alpha);
        }

        //设置所有listview的背景
        nsImSearchListContacts.setBackgroundColor(color);
        // All five lists share one color, so the sections look the same whether or not the
        // watermark is on.
        nsImSearchListChat.setBackgroundColor(color);
        nsImSearchListMessages.setBackgroundColor(color);
        nsImSearchListFeature.setBackgroundColor(color);
        nsImSearchListDepartment.setBackgroundColor(color);


        return view;
    }

    /**
     * The refresh methods swap these adapters' data fields directly and then call
     * notifyDataSetChanged.
     */
    NSSearchResultContactsAdapter nsImSearchListContactsAdapter;
    NSSearchResultDepartmentAdapter nsSearchResultDepartmentAdapter;
    NSSearchResultGroupChatAdapter nsSearchResultGroupChatAdapter;
    NSSearchResultMessagesAdapter nsSearchResultMessagesAdapter;
    NSSearchFeatureAdapter nsSearchFeatureAdapter;
    /**
     * Created in onCreateView and released in onDestroy.
     */
    Unbinder unbinder;

    @BindView(R2.id.ns_channel_main_search_fragment_none)
    TextView nsChannelMainSearchFragmentNone; //无搜索结果文本
    @BindView(R2.id.ns_im_search_list_contacts)
    ListView nsImSearchListContacts;//联系人搜索结果列表
    @BindView(R2.id.ns_im_search_list_department)
    ListView nsImSearchListDepartment;//部门搜索结果列表
    @BindView(R2.id.ns_im_search_list_chat)
    ListView nsImSearchListChat;//聊天搜索结果列表
    @BindView(R2.id.ns_im_search_list_messages)
    ListView nsImSearchListMessages;//消息搜索结果列表
    @BindView(R2.id.ns_im_search_list_feature)
    ListView nsImSearchListFeature;//功能搜索结果列表
    @BindView(R2.id.line_contacts)
    LinearLayout lineContacts;//联系人列表及“查看更多”
    @BindView(R2.id.line_department)
    LinearLayout lineDepartment;//部门列表及“查看更多”
    @BindView(R2.id.line_group_chat)
    LinearLayout lineGroupChat;//聊天列表及“查看更多”
    @BindView(R2.id.line_feature)
    LinearLayout lineFeature;//功能列表及“查看更多”
    @BindView(R2.id.line_message)
    LinearLayout lineMessage;//消息列表及“查看更多”
    @BindView(R2.id.ns_message_search_all)
    ScrollView nsMessageSearchAll;//全部搜索结果滚动视图
    /**
     * Used for "check more" paging (showPage), department clicks, feature opening and the current
     * search text (mTextSearched); null here makes those calls throw.
     */
    public NSGlobalSearchFragment nsMessageSearchFragment;//全局搜索结果视图

    /**
     * These footer links are created in the init methods, not bound by ButterKnife, and the
     * refresh methods toggle their visibility.
     */
    private TextView txt_check_more_contacts;//联系人查看更多文本
    private TextView txt_check_more_department;//部门查看更多文本
    private TextView txt_check_more_chat;//聊天查看更多文本
    private TextView txt_check_more_messages;//消息查看更多文本
    private TextView txt_check_more_features;//功能查看更多文本



    /**
     * 初始化联系人搜索结果列表
     */
    void initContacts() {
        // Sets up the contacts section; a row click opens the member info screen and the footer
        // switches the host to page 1.
        nsImSearchListContactsAdapter = new NSSearchResultContactsAdapter(getContext());
        nsImSearchListContacts.setAdapter(nsImSearchListContactsAdapter);


        View view = LayoutInflater.from(getContext()).inflate(R.layout.ns_im_search_list_bottom_layout, null);
        // The footer takes the row position right after the adapter's rows, so it is also reported
        // to the item click listener.
        nsImSearchListContacts.addFooterView(view);
        txt_check_more_contacts = view.findViewById(R.id.ns_im_txt_check_more);

        txt_check_more_contacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Page numbers used across this fragment: 1 contacts, 2 departments, 3 group
                // chats, 4 features, 5 messages; the host's showPage decides what each one shows.
                nsMessageSearchFragment.showPage(1);
            }
        });

        nsImSearchListContacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Skips clicks on the footer row: with three contacts the footer sits at position
                // 3, and 3 >= size 3 returns early.
                if (position >= nsImSearchListContactsAdapter.memberInfoList.size()) {
                    return;
                }
                NSMemberInfo memberInfo = nsImSearchListContactsAdapter.memberInfoList.get(position);
                // Built from the member's login id and IM account plus the username, then routed
                // by path to the member info activity.
                NSContactMemberBundleInfo info = new NSContactMemberBundleInfo(memberInfo.getLoginId(), memberInfo.getImAccount());
                info.setUsername(memberInfo.getUsername());
                NSRouter.navigateToActivity(getContext(), "/contact/tordara/contact/member_info/activity", info);


            }
        });

    }

    /**
     * Sets up the departments section; a row click is passed to the host and the footer switches
     * it to page 2.
     */
    void initDepartment() {
        nsSearchResultDepartmentAdapter = new NSSearchResultDepartmentAdapter(getContext());
        nsImSearchListDepartment.setAdapter(nsSearchResultDepartmentAdapter);


        View view = LayoutInflater.from(getContext()).inflate(R.layout.ns_im_search_list_bottom_layout, null);
        nsImSearchListDepartment.addFooterView(view);
        txt_check_more_department = view.findViewById(R.id.ns_im_txt_check_more);

        txt_check_more_department.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nsMessageSearchFragment.showPage(2);
            }
        });
        nsImSearchListDepartment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a non-null item is passed on, so a null from getData, for example on the
                // footer row, is ignored.
                NSDepartmentInfo nsDepartmentInfo = nsSearchResultDepartmentAdapter.getData(position);
                if (null != nsDepartmentInfo) {
                    nsMessageSearchFragment.clickDepartment(nsDepartmentInfo);
                }
            }
        });
    }

    /**
     * Sets up the group chats section; a row click opens that group's chat through an EventBus
     * event, and the footer switches the host to page 3.
     */
    void initGroupChat() {
        nsSearchResultGroupChatAdapter = new NSSearchResultGroupChatAdapter(getContext());
        nsImSearchListChat.setAdapter(nsSearchResultGroupChatAdapter);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.ns_im_search_list_bottom_layout, null);
        nsImSearchListChat.addFooterView(view);
        txt_check_more_chat = view.findViewById(R.id.ns_im_txt_check_more);

        txt_check_more_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nsMessageSearchFragment.showPage(3);
            }
        });
        nsImSearchListChat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NSGroupInfo nsGroupInfo = nsSearchResultGroupChatAdapter.getData(position);
                if (null != nsGroupInfo) {
                    // Wraps the group as a member record: the group id serves as the IM account,
                    // the group name as the username, and fromGroup is set to 1.
                    NSGetMemberRspInfo memberInfo = new NSGetMemberRspInfo();
                    memberInfo.setImAccount(nsGroupInfo.getGroupid());
                    memberInfo.setUsername(nsGroupInfo.getName());
                    memberInfo.setFromGroup(1);

                    //跳转到一个聊天界面
                    NSStartMessageChatActivityEvent event = new NSStartMessageChatActivityEvent(
                            NSStartMessageChatActivityEvent.FromType.MESSAGELIST);
                    event.setMemberRspInfo(memberInfo);
                    // Posted on the default EventBus with the MESSAGELIST origin; whichever
                    // subscriber handles it opens the chat.
                    EventBus.getDefault().post(event);
                }

            }
        });

    }

    /**
     * Sets up the messages section; each row is one session's list of matching messages, and the
     * footer switches the host to page 5.
     */
    void initMessages() {
        nsSearchResultMessagesAdapter = new NSSearchResultMessagesAdapter(getContext());
        nsImSearchListMessages.setAdapter(nsSearchResultMessagesAdapter);

        nsImSearchListMessages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the first message of the session is read; it supplies the session id and
                // the display name.
                List<NSIMCommNormalMessage> list = nsSearchResultMessagesAdapter.getData(position);
                if (null != list && list.size() > 0) {
                    NSIMCommNormalMessage m = list.get(0);

                    NSGetMemberRspInfo member = new NSGetMemberRspInfo();
                    // Passes the current search text along to the routed message search fragment.
                    member.keyword = nsMessageSearchFragment.mTextSearched;
                    member.setImAccount(m.getSessionId());
                    // When the session id equals the sender, the other party is the sender, so the
                    // sender's name is used; otherwise the receiver's name is.
                    if (m.getSessionId() == m.getSender()) {
                        member.setUsername(m.getSendername());
                    } else {
                        member.setUsername(m.getReceivername());
                    }

                    NSRouter.navigateToFragment("/message/tordara/chat/message/search/fragment", member);


                }
            }
        });


        View view = LayoutInflater.from(getContext()).inflate(R.layout.ns_im_search_list_bottom_layout, null);
        txt_check_more_messages = view.findViewById(R.id.ns_im_txt_check_more);
        nsImSearchListMessages.addFooterView(view);
        txt_check_more_messages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nsMessageSearchFragment.showPage(5);
            }
        });
    }

    /**
     * Sets up the features section; a row click opens the feature through the host fragment, and
     * the footer switches it to page 4.
     */
    void initFeatures() {
        nsSearchFeatureAdapter = new NSSearchFeatureAdapter(getContext());
        this.nsImSearchListFeature.setAdapter(this.nsSearchFeatureAdapter);

        this.nsImSearchListFeature.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NSFeature nsFeature = nsSearchFeatureAdapter.getData(position);
                if (null != nsFeature) {
                    // The host fragment, not this one, is passed to openFeature.
                    NSFeatureManager.getInstance().openFeature(nsMessageSearchFragment, nsFeature);
                }
            }
        });

        View view = LayoutInflater.from(getContext()).inflate(R.layout.ns_im_search_list_bottom_layout, null);
        txt_check_more_features = view.findViewById(R.id.ns_im_txt_check_more);
        nsImSearchListFeature.addFooterView(view);
        txt_check_more_features.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nsMessageSearchFragment.showPage(4);
            }
        });

    }

    /**
     * Shows at most three group chats. With 5 results the adapter gets items 0, 1 and 2 and the
     * footer stays visible; with 2 results the adapter gets the caller's list and the footer is
     * hidden; a null or empty list hides the whole section.
     */
    public void refreshGroupChatList(List<NSGroupInfo> nsGroupInfoList) {

        if (null != nsGroupInfoList && nsGroupInfoList.size() > 0) {
            // The footer is first made visible; the size check below then decides whether it
            // stays.
            txt_check_more_chat.setVisibility(View.VISIBLE);

            lineGroupChat.setVisibility(View.VISIBLE);

            if (nsGroupInfoList.size() > 3) {
                nsSearchResultGroupChatAdapter.nsGroupInfoList = new ArrayList<>();
                nsSearchResultGroupChatAdapter.nsGroupInfoList.add(nsGroupInfoList.get(0));
                nsSearchResultGroupChatAdapter.nsGroupInfoList.add(nsGroupInfoList.get(1));
                nsSearchResultGroupChatAdapter.nsGroupInfoList.add(nsGroupInfoList.get(2));
                txt_check_more_chat.setVisibility(View.VISIBLE);
            } else {
                txt_check_more_chat.setVisibility(View.GONE);
                // The adapter holds the caller's list itself, not a copy, so later changes the
                // caller makes show up on the next redraw.
                nsSearchResultGroupChatAdapter.nsGroupInfoList = nsGroupInfoList;
            }

        } else {
            lineGroupChat.setVisibility(View.GONE);
            txt_check_more_chat.setVisibility(View.GONE);
            // A fresh empty list leaves the adapter empty without touching any list it held
            // before.
            nsSearchResultGroupChatAdapter.nsGroupInfoList = new ArrayList<>();
        }


        // The adapter receives the current search text along with the new rows.
        nsSearchResultGroupChatAdapter.mTextSearched = this.nsMessageSearchFragment.mTextSearched;
        nsSearchResultGroupChatAdapter.notifyDataSetChanged();

        // Runs after notifyDataSetChanged so the height is measured from the new rows.
        setListViewHeightBasedOnChildren(nsImSearchListChat);

    }

    /**
     * Same three-row rule as refreshGroupChatList, applied to departments.
     */
    public void refreshDepartmentList(List<NSDepartmentInfo> nsDepartmentInfoList) {
        if (null != nsDepartmentInfoList && nsDepartmentInfoList.size() > 0) {
            txt_check_more_department.setVisibility(View.VISIBLE);
            lineDepartment.setVisibility(View.VISIBLE);

            if (nsDepartmentInfoList.size() > 3) {
                nsSearchResultDepartmentAdapter.nsDepartmentInfoList = new ArrayList<>();
                nsSearchResultDepartmentAdapter.nsDepartmentInfoList.add(nsDepartmentInfoList.get(0));
                nsSearchResultDepartmentAdapter.nsDepartmentInfoList.add(nsDepartmentInfoList.get(1));
                nsSearchResultDepartmentAdapter.nsDepartmentInfoList.add(nsDepartmentInfoList.get(2));
                txt_check_more_department.setVisibility(View.VISIBLE);
            } else {
                txt_check_more_department.setVisibility(View.GONE);
                nsSearchResultDepartmentAdapter.nsDepartmentInfoList = nsDepartmentInfoList;
            }
        } else {
            lineDepartment.setVisibility(View.GONE);
            txt_check_more_department.setVisibility(View.GONE);
            nsSearchResultDepartmentAdapter.nsDepartmentInfoList = new ArrayList<>();
        }

        nsSearchResultDepartmentAdapter.mTextSearched = nsMessageSearchFragment.mTextSearched;
        nsSearchResultDepartmentAdapter.notifyDataSetChanged();

        setListViewHeightBasedOnChildren(nsImSearchListDepartment);

    }

    /**
     * Same three-row rule for contacts; this method also updates the "no results" text for the
     * whole tab.
     */
    public void refreshContactList(List<NSMemberInfo> memberInfoList) {
        if (null != memberInfoList && memberInfoList.size() > 0) {
            txt_check_more_contacts.setVisibility(View.VISIBLE);
            lineContacts.setVisibility(View.VISIBLE);

            if (memberInfoList.size() > 3) {
                nsImSearchListContactsAdapter.memberInfoList = new ArrayList<>();

                nsImSearchListContactsAdapter.memberInfoList.add(memberInfoList.get(0));
                nsImSearchListContactsAdapter.memberInfoList.add(memberInfoList.get(1));
                nsImSearchListContactsAdapter.memberInfoList.add(memberInfoList.get(2));
                txt_check_more_contacts.setVisibility(View.VISIBLE);
            } else {
                nsImSearchListContactsAdapter.memberInfoList = memberInfoList;
                txt_check_more_contacts.setVisibility(View.GONE);
            }

        } else {
            lineContacts.setVisibility(View.GONE);
            txt_check_more_contacts.setVisibility(View.GONE);
            nsImSearchListContactsAdapter.memberInfoList = new ArrayList<>();
        }

        nsImSearchListContactsAdapter.mTextSearched = nsMessageSearchFragment.mTextSearched;
        nsImSearchListContactsAdapter.notifyDataSetChanged();


        // The contacts list must be resized before the result check, which reads the adapters' new
        // counts.
        setListViewHeightBasedOnChildren(nsImSearchListContacts);

        //判断是否没有搜索结果
        if ( NSStringUtils.isNotEmpty(nsMessageSearchFragment.mTextSearched) && nsImSearchListContactsAdapter.getCount() == 0 &&
                nsSearchResultDepartmentAdapter.getCount() == 0 &&
                nsSearchResultGroupChatAdapter.getCount() == 0 &&
                nsSearchResultMessagesAdapter.getCount() == 0 &&
                nsSearchFeatureAdapter.getCount() == 0
        ) {
            // Shown only when the search text is non-empty and all five adapters report zero rows.
            // The adapters' own counts leave out the footers, and other sections are judged by
            // whatever they last held when this runs.
            nsChannelMainSearchFragmentNone.setVisibility(View.VISIBLE);
        } else {
            nsChannelMainSearchFragmentNone.setVisibility(View.GONE);
        }
    }

    /**
     * Input maps each session id to that session's matching messages. When there are more than
     * three sessions, the first three keys in the map's iteration order are copied into a
     * LinkedHashMap, which keeps that order. With four sessions, the fourth is dropped and the
     * footer stays visible.
     */
    public void refreshMessageList(Map<Long, List<NSIMCommNormalMessage>> nsIMCommNormalMessageList) {

        if (null != nsIMCommNormalMessageList && nsIMCommNormalMessageList.size() > 0) {
            txt_check_more_messages.setVisibility(View.VISIBLE);
            lineMessage.setVisibility(View.VISIBLE);

            if (nsIMCommNormalMessageList.size() > 3) {

                Iterator<Long> it = nsIMCommNormalMessageList.keySet().iterator();

                // Three next() calls cannot run out of keys, because this branch needs more than
                // three entries.
                Long sessionId1 = it.next();
                Long sessionId2 = it.next();
                Long sessionId3 = it.next();

                nsSearchResultMessagesAdapter.messagesList = new LinkedHashMap<>();
                nsSearchResultMessagesAdapter.messagesList.put(sessionId1, nsIMCommNormalMessageList.get(sessionId1));
                nsSearchResultMessagesAdapter.messagesList.put(sessionId2, nsIMCommNormalMessageList.get(sessionId2));
                nsSearchResultMessagesAdapter.messagesList.put(sessionId3, nsIMCommNormalMessageList.get(sessionId3));
                txt_check_more_messages.setVisibility(View.VISIBLE);
            } else {
                txt_check_more_messages.setVisibility(View.GONE);
                nsSearchResultMessagesAdapter.messagesList = nsIMCommNormalMessageList;
            }
        } else {
            lineMessage.setVisibility(View.GONE);
            txt_check_more_messages.setVisibility(View.GONE);
            // Empties the adapter's current map in place instead of assigning a new one.
            nsSearchResultMessagesAdapter.messagesList.clear();
        }

        nsSearchResultMessagesAdapter.notifyDataSetChanged();
        setListViewHeightBasedOnChildren(nsImSearchListMessages);

    }

    /**
     * Same three-row rule for features; the empty case clears the adapter's current list in place.
     */
    public void refreshFeatureList(ArrayList<NSFeature> nsFeatureList) {

        if (null != nsFeatureList && nsFeatureList.size() > 0) {
            this.txt_check_more_features.setVisibility(View.VISIBLE);
            this.lineFeature.setVisibility(View.VISIBLE);

            if (nsFeatureList.size() > 3) {
                this.nsSearchFeatureAdapter.nsFeatureList = new ArrayList<NSFeature>();
                this.nsSearchFeatureAdapter.nsFeatureList.add(nsFeatureList.get(0));
                this.nsSearchFeatureAdapter.nsFeatureList.add(nsFeatureList.get(1));
                this.nsSearchFeatureAdapter.nsFeatureList.add(nsFeatureList.get(2));
                this.txt_check_more_features.setVisibility(View.VISIBLE);

            } else {
                this.txt_check_more_features.setVisibility(View.GONE);
                this.nsSearchFeatureAdapter.nsFeatureList = nsFeatureList;
            }

        } else {
            this.lineFeature.setVisibility(View.GONE);
            this.txt_check_more_features.setVisibility(View.GONE);
            this.nsSearchFeatureAdapter.nsFeatureList.clear();
        }

        this.nsSearchFeatureAdapter.mTextSearched =this.nsMessageSearchFragment.mTextSearched;
        this.nsSearchFeatureAdapter.notifyDataSetChanged();

        this.setListViewHeightBasedOnChildren(this.nsImSearchListFeature);

    }

    /**
     * Sets a ListView tall enough to show every row at once, so it shows in full inside the outer
     * ScrollView instead of scrolling on its own.
     */
    private void setListViewHeightBasedOnChildren(ListView listView) {
        if (null == listView) {
            return;
        }

        //获取listview的adapter
        ListAdapter listAdapter = listView.getAdapter();

        if (null == listAdapter) {
            return;
        }

        int totalHeight = 0;

        // measure(0, 0) passes UNSPECIFIED with size 0 in both directions, so each row reports its
        // natural size and its width is not limited.
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            //listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            //计算子项View的宽，高
            listItem.measure(0, 0);
            //统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of rows: three 60 px rows plus a 40 px footer, with a
        // 1 px divider, give 220 + 1 * 3 = 223 px.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        //listView.getDividerHeight()获取子项间分隔符占用的高度
        //params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /**
     * Releases the ButterKnife bindings after the fragment is destroyed; unbind nulls the bound
     * view fields.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    /**
     * Only calls super, so the bound view fields stay set until onDestroy.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
