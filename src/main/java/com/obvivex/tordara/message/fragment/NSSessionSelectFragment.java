/*
 * Lets the user pick one or more chat sessions and sends the payload held in the fragment's bundle
 * to them. Sessions are read from the local conversation store inside an Rx Single and shown in a
 * list adapter. In multi-select mode each pick is mirrored into a horizontal panel adapter, which
 * drives the confirm bar and the preselection handed to the search screen. A child search fragment
 * reports its picks back through onSelectionChanged, and removals made in the panel are pushed
 * back to it. Each selection path ends in handleSelectionComplete, which asks for confirmation,
 * builds per-session message infos for the bundle's message type, passes them to the message
 * bridge and closes the screen.
 */
package com.obvivex.tordara.message.fragment;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvivex.tordara.base.bean.NSSendToIMBundleInfo;
import com.obvivex.tordara.base.common.NSApiCallback;
import com.obvivex.tordara.base.entity.NSDepartmentInfo;
import com.obvivex.tordara.base.entity.NSMemberInfo;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.manage.NSActivityManager;
import com.obvivex.tordara.base.message.bean.NSSendMessageInfo;
import com.obvivex.tordara.base.message.listener.NSSendCallBackListener;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.mvp.interactor.NSLoginFragmentInteractor;
import com.obvivex.tordara.base.net.login.bean.NSLoginRspInfo;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.router.navigator.NSContactSelector;
import com.obvivex.tordara.base.router.navigator.NSContactSelectorParam;
import com.obvivex.tordara.base.rx.NSRxFactory;
import com.obvivex.tordara.base.rx.NSSingleObserver;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.imsdk.net.model.NSIMGlobal;
import com.obvivex.tordara.imsdk.net.util.NSIMUtil;
import com.obvivex.tordara.imsdk.store.content.NSCloudfileContent;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIThreadInfo;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSConversationSqlManager;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.activity.NSShareMessageActivity;
import com.obvivex.tordara.message.adapter.NSSessionSelectAdapter;
import com.obvivex.tordara.message.adapter.NSSessionSelectPanelAdapter;
import com.obvivex.tordara.message.bridge.NSMessageBridge;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public class NSSessionSelectFragment extends NSBaseBackFragment implements NSSessionSearchFragment.SessionSearchListener {

  /**
   * Cap on picks in multi-select mode, checked against the panel count. A tenth pick is refused
   * with a toast, but deselecting a row is still allowed when nine are selected.
   */
  static final int MAX_SELECTED = 9;

  /**
   * Cast from the base bundle in onCreate. When it is null, handleSelectionComplete returns
   * without showing the dialog.
   */
  private NSSendToIMBundleInfo bundleInfo;
  private NSTitleBar nsTitleBar;
  private RecyclerView recyclerView;
  private View createChatView;

  private View chooserView;
  private RecyclerView chooserRecyclerView;
  private TextView confirmView;

  private View searchBar;

  private NSSessionSelectAdapter adapter;
  private NSSessionSelectPanelAdapter panelAdapter;

  /**
   * Optional and may be null. For IM_MESSAGE it is called here directly; for every other type it
   * is handed to the bridge's send call.
   */
  private NSSendCallBackListener sendMessageListener;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The cast throws ClassCastException if the base bundle holds another type; a null bundle
    // passes through as null.
    bundleInfo = (NSSendToIMBundleInfo) mNSBaseBundleInfo;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Only looks up views. Adapters and click listeners are attached later in onActivityCreated.
    View view = inflater.inflate(R.layout.ns_im_session_select_fragment, container, false);
    nsTitleBar = view.findViewById(R.id.ns_titlebar);
    nsTitleBar.initTitleBar(this);
    recyclerView = view.findViewById(R.id.recycler_view);
    createChatView = view.findViewById(R.id.create_chat);
    chooserView = view.findViewById(R.id.chooser);
    chooserRecyclerView = view.findViewById(R.id.chooser_list_view);
    confirmView = view.findViewById(R.id.confirm);
    searchBar = view.findViewById(R.id.et_search);
    return view;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    setupTitleBar();

    adapter = new NSSessionSelectAdapter();
    recyclerView.setAdapter(adapter);
    DividerItemDecoration itemDecoration = new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL);
    itemDecoration.setDrawable(getResources().getDrawable(R.drawable.ns_sdk_divider));
    recyclerView.addItemDecoration(itemDecoration);
    recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
    // This row listener reads panelAdapter, which is created a few lines below; it only runs on
    // taps, after both adapters exist.
    adapter.setListener(new NSSessionSelectAdapter.OnSessionSelectedListener() {
      @Override
      public void onSelected(NSSessionSelectAdapter.SessionItem item) {
        if (adapter.isMultiModeEnabled()) {
          // Only new picks are blocked at the cap, so a tap on an already selected row can always
          // remove it.
          if (!item.isSelected() && panelAdapter.getItemCount() >= MAX_SELECTED) {
            NSToast.show(R.string.ns_im_max_session_select_tips);
            return;
          }
          // The flag is flipped first, and its new value decides whether the panel gains or loses
          // the thread. notifyDataSetChanged redraws the whole list.
          item.setSelected(!item.isSelected());
          adapter.notifyDataSetChanged();
          if (item.isSelected()) {
            panelAdapter.add(item.getThreadInfo());
          } else {
            panelAdapter.remove(item.getThreadInfo());
          }
          updateChooser();
        } else {
          // In single mode a tap goes straight to confirmation with just this session.
          handleSelectionComplete(Collections.singletonList(item.getThreadInfo()));
        }
      }
    });
    panelAdapter = new NSSessionSelectPanelAdapter();
    chooserRecyclerView.setAdapter(panelAdapter);
    chooserRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
    panelAdapter.setOnItemClickListener(new NSSessionSelectPanelAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(NSIThreadInfo info) {
        // Tapping a chip in the panel clears the pick in three places: the panel, the list row,
        // and the open search child if there is one. This keeps all three views in agreement.
        panelAdapter.remove(info);
        adapter.unselectItem(info);
        updateChooser();
        NSSessionSearchFragment f = findChildFragment(NSSessionSearchFragment.class);
        if (f != null) {
          f.handleUnselection(info);
        }
      }
    });
    confirmView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        handleSelectionComplete(panelAdapter.getData());
      }
    });
    createChatView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        selectContact();
      }
    });
    searchBar.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Collects the session ids of the current panel picks so the search screen can mark them.
        // The array is empty when nothing is selected.
        List<NSIThreadInfo> list = panelAdapter.getData();
        long[] selectedSessions = new long[list.size()];
        for (int i = 0; i < selectedSessions.length; i++) {
          selectedSessions[i] = list.get(i).getThread_sessionId();
        }
        NSSessionSearchFragment searchFragment = NSSessionSearchFragment.newInstance(adapter.isMultiModeEnabled(), selectedSessions);
        // The search screen is loaded as a child fragment, and onBackPressedSupport pops it before
        // this fragment handles back.
        loadRootFragment(R.id.container, searchFragment);
      }
    });

    // The check runs after the listeners are wired. Without IM ability the fragment shows a toast
    // and closes without loading any sessions.
    if (hasImAbility()) {
      loadSessions();
    } else {
      NSToast.show(getString(R.string.ns_sdk_im_disabled));
      close();
    }
  }

  /**
   * Returns true only when the ability list exists and imability is exactly 1. Any other value, 0
   * included, counts as disabled.
   */
  boolean hasImAbility() {
    NSLoginRspInfo.AbilityList list = NSGlobalSet.getLoginInfo().getAbilitylist();
    return list != null && list.getImability() == 1;
  }

  private void setupTitleBar() {
    //带多选的通用titlebar
    nsTitleBar.title.setText(R.string.ns_im_select_contact_str);
    nsTitleBar.rightText.setVisibility(View.VISIBLE);
    nsTitleBar.rightText.setText(R.string.ns_im_multi_select);
    nsTitleBar.rightText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Toggles the mode and disables the new-chat entry while multi-select is on. Leaving
        // multi-select empties the panel and hides the chooser bar.
        adapter.setMultiModeEnabled(!adapter.isMultiModeEnabled());
        createChatView.setEnabled(!adapter.isMultiModeEnabled());
        if (!adapter.isMultiModeEnabled()) {
          panelAdapter.clear();
          updateChooser();
          nsTitleBar.rightText.setText(R.string.ns_im_multi_select);
        } else {
          nsTitleBar.rightText.setText(R.string.ns_im_single_select);
        }
      }
    });
  }

  public void setSendCallBackListener(NSSendCallBackListener sendMessageListener) {
    this.sendMessageListener = sendMessageListener;
  }

  @Override
  public void onLeftButtonClick() {
    close();
  }

  private void loadSessions() {
    NSRxFactory.createSingle(new Callable<List<NSSessionSelectAdapter.SessionItem>>() {
      @Override
      public List<NSSessionSelectAdapter.SessionItem> call() {
        // Runs inside the Callable passed to NSRxFactory.createSingle, and the result reaches the
        // adapter in onSuccess.
        List<NSIThreadInfo> list = NSConversationSqlManager.getInstance().getAllChatSessionList();
        // A null result from the store is treated as an empty list, so the assistant entry below
        // is still added.
        if (list == null) {
          list = new ArrayList<>();
        }
        List<NSSessionSelectAdapter.SessionItem> ret = new ArrayList<>();
        boolean hasCommonFile = false;
        for (NSIThreadInfo item : list) {
          NSSessionSelectAdapter.SessionItem sessionItem = new NSSessionSelectAdapter.SessionItem(item);
          ret.add(sessionItem);
          // The scan only records whether this account is already present, so that the entry is
          // never added twice.
          if (item.getThread_sessionId() == 9999L) { //"通用文件助手"帐号
            hasCommonFile = true;
          }
        }
        // When the assistant is absent, a synthetic single-chat entry is inserted at index 0. For
        // example, three stored sessions without it give four items, with the assistant first.
        // When it is present, it keeps its stored position.
        if (!hasCommonFile) {
          NSIThreadInfo info = new NSIThreadInfo();
          info.setSessionName(NSIMUtil.getString(R.string.ns_im_pc_fileupload_assistant_str));
          info.setThread_sessionId(9999L);
          info.setSessionType(NSIThreadInfo.SESSION_TYPE_SINGLE_CHAT);
          ret.add(0, new NSSessionSelectAdapter.SessionItem(info));
        }
        return ret;
      }
    }).compose(bindToDestroy()).subscribe(new NSSingleObserver<List<NSSessionSelectAdapter.SessionItem>>() {
      @Override
      public void onSuccess(List<NSSessionSelectAdapter.SessionItem> conversations) {
        adapter.setData(conversations);
      }
    });
  }

  private void updateChooser() {
    // The bar is visible only while the panel holds picks, and its label carries the count. With
    // three picks, ns_im_ok_and_count is formatted with 3. The label is left untouched while the
    // bar is hidden.
    if (panelAdapter.getItemCount() > 0) {
      chooserView.setVisibility(View.VISIBLE);
      confirmView.setText(getString(R.string.ns_im_ok_and_count, panelAdapter.getItemCount()));
    } else {
      chooserView.setVisibility(View.GONE);
    }
  }

  /**
   * Callback from the search child. In multi mode, the first list row with the same session id
   * takes the item's selected flag. The panel is then updated with the item's own thread info.
   * This path has no MAX_SELECTED check.
   */
  @Override
  public void onSelectionChanged(NSSessionSelectAdapter.SessionItem item) {
    if (item == null) {
      return;
    }
    if (adapter.isMultiModeEnabled()) {
      for (NSSessionSelectAdapter.SessionItem item1 : adapter.getData()) {
        if (item1.getThreadInfo().getThread_sessionId() == item.getThreadInfo().getThread_sessionId()) {
          item1.setSelected(item.isSelected());
          adapter.notifyDataSetChanged();
          break;
        }
      }
      if (item.isSelected()) {
        panelAdapter.add(item.getThreadInfo());
      } else {
        panelAdapter.remove(item.getThreadInfo());
      }
      updateChooser();
    } else {
      handleSelectionComplete(Collections.singletonList(item.getThreadInfo()));
    }
  }

  public void close() {
    // Screens entered from another app or from the share activity reset the flag and finish the
    // activity instead of popping. When no main activity exists, the whole task goes:
    // finishAndRemoveTask on API 21 and up, finishAffinity below.
    if (NSLoginFragmentInteractor.sFromThirdPartyApp || mActivity instanceof NSShareMessageActivity) {
      NSLoginFragmentInteractor.sFromThirdPartyApp = false;
      if (NSActivityManager.getScreenManager().getMainActivity() == null) {
        if (Build.VERSION.SDK_INT >= 21) {
          mActivity.finishAndRemoveTask();
        } else {
          mActivity.finishAffinity();
        }
      } else {
        mActivity.finish();
      }
    } else {
      pop();
    }
  }

  @Override
  public boolean onBackPressedSupport() {
    // An open child, such as the search screen, is popped first, so back returns to the list
    // rather than leaving it.
    if (getTopChildFragment() != null) {
      popChild();
      return true;
    }
    return super.onBackPressedSupport();
  }

  /**
   * Opens a multi-select contact picker that excludes the logged-in user. The maximum is the group
   * limit minus one because the user is added to the group later; a limit of 200 allows 199 picks.
   * Without a policy, no maximum is set.
   */
  private void selectContact() {
    NSContactSelectorParam contactSelectorParam = new NSContactSelectorParam();
    contactSelectorParam.setMultiMode(true);
    NSLoginRspInfo rspInfo = NSGlobalSet.getLoginInfo();
    NSLoginRspInfo.Policy policy = null;
    if (rspInfo != null) {
      policy = rspInfo.getPolicies();
    }
    if (policy != null) {
      int count = policy.getImgrouplimit();
      contactSelectorParam.setMaxSelection(count - 1);
    }
    NSContactSelectorParam.NSContactIDs ignoredContacts = new NSContactSelectorParam.NSContactIDs();
    ignoredContacts.addLoginId(NSGlobalSet.getLoginInfo().getLoginid());
    contactSelectorParam.setIgnoredContacts(ignoredContacts);
    NSContactSelector.show(mActivity, this, contactSelectorParam, new NSContactSelector.OnContactSelectListener() {
      @Override
      public void onContactSelect(List<NSMemberInfo> contactInfoList, List<NSDepartmentInfo> deptInfoList) {

        // An empty result does nothing. One contact becomes an ad hoc single-chat thread keyed by
        // the member's IM account. Two or more contacts are turned into a new group before
        // sending.
        if (contactInfoList.size() > 0) {
          if (contactInfoList.size() == 1) {
            NSMemberInfo memberInfo = contactInfoList.get(0);
            NSIThreadInfo threadInfo = new NSIThreadInfo();
            threadInfo.setThread_sessionId(memberInfo.getImAccount());
            threadInfo.setSessionName(memberInfo.getUsername());
            threadInfo.setSessionType(NSIThreadInfo.SESSION_TYPE_SINGLE_CHAT);
            threadInfo.setReceiverPositionLevel(memberInfo.getPositionLevel());
            handleSelectionComplete(Collections.singletonList(threadInfo));
          } else {
            showProgressBar();
            NSMemberInfo memberInfo = new NSMemberInfo();
            // The current user is appended to the picker's own list, so the group created below
            // includes the sender.
            memberInfo.setImAccount(NSIMGlobal.getInstance().getmAccountid());
            memberInfo.setUsername(NSIMGlobal.getInstance().getLoginUserName());
            contactInfoList.add(memberInfo);
            // The progress bar stays up until the bridge calls back. On success the message goes
            // to the new group; on failure the progress bar is hidden and nothing is sent.
            NSMessageBridge.getInstance().goCreateGroup(NSSessionSelectFragment.this, contactInfoList, new NSApiCallback<NSIThreadInfo>() {
              @Override
              public void onSuccess(NSIThreadInfo mIthreadinfo) {
                handleSelectionComplete(Collections.singletonList(mIthreadinfo));
                hideProgressBar();
              }

              @Override
              public void onFailure(String errorMsg) {
                hideProgressBar();
              }
            });
          }
        }
      }
    });
  }

  private void handleSelectionComplete(List<NSIThreadInfo> selectedSessions) {
    // A null bundle or an empty selection stops here without showing the confirmation dialog.
    if (bundleInfo == null || selectedSessions.size() <= 0) {
      return;
    }
    sendMessage(selectedSessions);
  }

  /**
   * 发送消息
   */
  private void sendMessage(final List<NSIThreadInfo> sessions) {
    // All sending happens in the dialog's positive action. Cancelling keeps the fragment open with
    // the selection intact.
    showConfirmDialog(sessions, new Runnable() {
      @Override
      public void run() {
        // A message type that no case matches sends nothing, but the chat-opening step and close
        // below still run.
        switch (bundleInfo.getMessageType()) {
          case IM_MESSAGE: {
            List<NSSendMessageInfo> msgInfos = createIMMessageInfos(sessions);
            if (msgInfos.size() > 0) {
              NSMessageBridge.getInstance().sendIMMessage(msgInfos, bundleInfo.getImMessages());
              // For IM messages the listener gets code 0 and an empty message as soon as the send
              // is handed off, not when the bridge reports a result.
              if (sendMessageListener != null) {
                sendMessageListener.onResult(0, "");
              }
            }
            break;
          }
          case PLAIN_TEXT: {
            List<NSSendMessageInfo> msgInfos = createTextMessageInfos(sessions, bundleInfo);
            if (msgInfos.size() > 0) {
              NSMessageBridge.getInstance().sendTextMessage(msgInfos, sendMessageListener);
            }
            break;
          }
          case LINK_TEXT: {
            List<NSSendMessageInfo> msgInfos = createLinkMessageInfos(sessions, bundleInfo);
            if (msgInfos.size() > 0) {
              NSMessageBridge.getInstance().sendLinkMessage(msgInfos, sendMessageListener);
            }
            break;
          }
          case IMAGE: {
            List<NSSendMessageInfo> msgInfos = createFileMessageInfos(sessions, bundleInfo);
            if (msgInfos.size() > 0) {
              NSMessageBridge.getInstance().sendImageMessage(msgInfos, sendMessageListener);
            }
            break;
          }
          case FILE: {
            List<NSSendMessageInfo> msgInfos = createFileMessageInfos(sessions, bundleInfo);
            if (msgInfos.size() > 0) {
              NSMessageBridge.getInstance().sendFileMessage(msgInfos, sendMessageListener);
            }
            break;
          }
          case CLOUD_FILE: {
            List<NSSendMessageInfo> msgInfos = createCloudFileMessageInfos(sessions, bundleInfo);
            if (msgInfos.size() > 0) {
              NSMessageBridge.getInstance().sendCloudFileMessage(msgInfos, sendMessageListener);
            }
            break;
          }
          case CLOUD_IMAGE: {
            List<NSSendMessageInfo> msgInfos = createCloudFileMessageInfos(sessions, bundleInfo);
            if (msgInfos.size() > 0) {
              NSMessageBridge.getInstance().sendCloudImageMessage(msgInfos, sendMessageListener);
            }
            break;
          }
        }
        //只发给一个会话且需要时，打开对应的聊天窗口
        if (sessions.size() == 1 && bundleInfo.isOpenChatAfterSend()) {
          // The chat is opened only when exactly one session was targeted.
          NSMessageBridge.getInstance().goMessageChatActivityByThreadInfo(sessions.get(0), false, NSRouter.OpenTarget._BLANK);
        }
        // Runs after every message type, even when no message infos were built.
        close();
      }
    });
  }

  /**
   * Builds one info per target. Single chats copy the receiver's position level when it is set.
   */
  private List<NSSendMessageInfo> createIMMessageInfos(List<NSIThreadInfo> targets) {
    List<NSSendMessageInfo> msgInfos = new ArrayList<>();
    for (NSIThreadInfo info : targets) {
      NSSendMessageInfo msgInfo = createSendMessageInfo(info);
      if (info.getSessionType() == NSIThreadInfo.SESSION_TYPE_SINGLE_CHAT) {
        if (info.getReceiverPositionLevel() != null) {
          msgInfo.setReceiverPositionLevel(info.getReceiverPositionLevel());
        }
      }
      msgInfos.add(msgInfo);
    }
    return msgInfos;
  }

  private List<NSSendMessageInfo> createTextMessageInfos(List<NSIThreadInfo> targets, NSSendToIMBundleInfo bundleInfo) {
    List<NSSendMessageInfo> msgInfos = new ArrayList<>();
    for (NSIThreadInfo info : targets) {
      NSSendMessageInfo msgInfo = createSendMessageInfo(info);
      msgInfo.setText(bundleInfo.getText());
      msgInfos.add(msgInfo);
    }
    return msgInfos;
  }

  private List<NSSendMessageInfo> createLinkMessageInfos(List<NSIThreadInfo> targets, NSSendToIMBundleInfo bundleInfo) {
    List<NSSendMessageInfo> msgInfos = new ArrayList<>();
    for (NSIThreadInfo info : targets) {
      NSSendMessageInfo msgInfo = createSendMessageInfo(info);
      msgInfo.setUrl(bundleInfo.getUrl());
      msgInfo.setTitle(bundleInfo.getSubject());
      msgInfo.setDesc(bundleInfo.getDescription());
      // For a LOCAL image type, the image URL is stored as the link image. For any other type, it
      // is stored as a remote image URL.
      if (bundleInfo.getImageType() == NSSendToIMBundleInfo.ImageType.LOCAL) {
        msgInfo.setLinkImage(bundleInfo.getImageUrl());
      } else {
        msgInfo.setImageUrl(bundleInfo.getImageUrl());
      }
      msgInfos.add(msgInfo);
    }
    return msgInfos;
  }

  /**
   * Builds one message per session and file pair, grouped by session. Two sessions and three files
   * give six infos. Missing or empty paths give an empty list, so the caller sends nothing.
   */
  private List<NSSendMessageInfo> createFileMessageInfos(List<NSIThreadInfo> targets, NSSendToIMBundleInfo bundleInfo) {
    List<NSSendMessageInfo> msgInfos = new ArrayList<>();
    List<String> filePaths = bundleInfo.getFilePaths();
    if (filePaths == null || filePaths.size() <= 0) {
      return msgInfos;
    }
    for (NSIThreadInfo info : targets) {
      for (String filePath : filePaths) {
        NSSendMessageInfo msgInfo = createSendMessageInfo(info);
        msgInfo.setFilePath(filePath);
        msgInfos.add(msgInfo);
      }
    }
    return msgInfos;
  }

  /**
   * Used by both CLOUD_FILE and CLOUD_IMAGE. Each session gets the same file id, name and size,
   * serialized through NSCloudfileContent.toString() into the text field.
   */
  private List<NSSendMessageInfo> createCloudFileMessageInfos(List<NSIThreadInfo> targets, NSSendToIMBundleInfo bundleInfo) {
    List<NSSendMessageInfo> msgInfos = new ArrayList<>();
    for (NSIThreadInfo info : targets) {
      NSSendMessageInfo msgInfo = createSendMessageInfo(info);
      NSCloudfileContent cloudfileContent = new NSCloudfileContent();
      cloudfileContent.setFilesize(bundleInfo.getCloudFileSize());
      cloudfileContent.setFileid(bundleInfo.getCloudFileId());
      cloudfileContent.setFilename(bundleInfo.getCloudFileName());
      msgInfo.setText(cloudfileContent.toString());
      msgInfos.add(msgInfo);
    }
    return msgInfos;
  }

  /**
   * Shared base for every builder: the sender comes from the IM globals and the receiver from the
   * session. Group chats get account type 1; any other session type gets 0 and carries the
   * receiver's position level when one is set.
   */
  private NSSendMessageInfo createSendMessageInfo(NSIThreadInfo session) {
    NSSendMessageInfo msgInfo = new NSSendMessageInfo();
    msgInfo.setSender(NSIMGlobal.getInstance().getmAccountid());
    msgInfo.setSenderName(NSIMGlobal.getInstance().getLoginUserName());
    msgInfo.setReceiver(session.getThread_sessionId());
    msgInfo.setReceivername(session.getSessionName());
    if (session.getSessionType() == NSIThreadInfo.SESSION_TYPE_GROUP_CHAT) {
      msgInfo.setAccountType(1);
    } else {
      msgInfo.setAccountType(0);
      if (session.getReceiverPositionLevel() != null) {
        msgInfo.setReceiverPositionLevel(session.getReceiverPositionLevel());
      }
    }
    return msgInfo;
  }

  private void showConfirmDialog(List<NSIThreadInfo> toSessions, final Runnable sendRunnable) {
    // Multiple targets get the generic confirmation text. A single target is named, using the
    // group or the contact template depending on its session type.
    String msg = getString(R.string.ns_im_message_confirm_send);
    if (toSessions.size() == 1) {
      NSIThreadInfo to = toSessions.get(0);
      msg = to.getSessionType() == NSIThreadInfo.SESSION_TYPE_GROUP_CHAT ? getString(R.string.ns_im_message_send_to_group, to.getSessionName()) : getString(R.string.ns_im_message_send_to_contact, to.getSessionName());
    }
    // The negative button has no listener, so Cancel only dismisses the dialog.
    new AlertDialog.Builder(mActivity)
        .setTitle(null).setMessage(msg).setPositiveButton(R.string.ns_sdk_str_ok, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        sendRunnable.run();
      }
    }).setNegativeButton(R.string.ns_sdk_str_cancel, null)
        .create().show();
  }
}
