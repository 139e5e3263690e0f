/*
 * Lists a folder's document users taken from an NSGetDocumentConfigRspInfo in the bundle, and
 * opens a contact detail screen for a tapped row. The title shows one of two strings depending on
 * the isDelete flag. deleteFolderMember removes the first user entry with a matching uuid from
 * that same docusers list, refreshes the adapter and posts a delete event over EventBus. The
 * adapter and the click handler both index the shared docusers list, so removals have to go
 * through it to keep row positions in step.
 */
package com.obvivex.tordara.document.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.bean.NSContactMemberBundleInfo;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.util.NSKeyboardUtil;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.document.R;
import com.obvivex.tordara.document.R2;
import com.obvivex.tordara.document.adapter.NSFolderMembersAdapter;
import com.obvivex.tordara.document.bean.NSDocUser;
import com.obvivex.tordara.document.bean.NSFolderMemberDeleteEvent;
import com.obvivex.tordara.document.net.NSGetDocumentConfigRspInfo;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/document/tordara/document/foldermembers/fragment")
public class NSFolderMembersFragment extends NSBaseBackFragment {
    public NSGetDocumentConfigRspInfo nsGetDocumentConfigRspInfo;
    Unbinder unbinder;
    @BindView(R2.id.ns_titlebar)
    NSTitleBar nsTitleBar;
    @BindView(R2.id.ns_im_group_members_main_fragment_recy)
    ListView nsImChatFileMainFragmentRecy;
    NSFolderMembersAdapter nsFolderMembersAdapter;

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()){
            setUserVisibleHint(true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_document_folder_members_fragment, container, false);
        initView(view);
        return attachToSwipeBack(view);
    }

    private void initView(final View view){
        unbinder = ButterKnife.bind(this, view);
        nsTitleBar.initTitleBar(this);
        // Without bundle info nothing is bound to the list and the adapter stays null; the cast
        // expects the bundle to hold a config response.
        if (mNSBaseBundleInfo != null){
            nsGetDocumentConfigRspInfo = (NSGetDocumentConfigRspInfo)mNSBaseBundleInfo;
            if (nsGetDocumentConfigRspInfo.isDelete){
                nsTitleBar.title.setText(R.string.ns_document_delete_admin);
            }else {
                nsTitleBar.title.setText(R.string.ns_document_admin);
            }
            nsFolderMembersAdapter = new NSFolderMembersAdapter(this, nsGetDocumentConfigRspInfo.docusers);
            nsImChatFileMainFragmentRecy.setAdapter(nsFolderMembersAdapter);
            nsImChatFileMainFragmentRecy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes docusers directly, which matches the list the adapter
                    // was built from.
                    NSDocUser nsDocUser = nsGetDocumentConfigRspInfo.docusers.get(position);
                    NSContactMemberBundleInfo nsContactMemberBundleInfo = new NSContactMemberBundleInfo(nsDocUser.loginid, -1L);
                    nsContactMemberBundleInfo.setUsername(nsDocUser.username);
                    NSRouter.navigateToActivity(getContext(), "/contact/tordara/contact/member_info/activity", nsContactMemberBundleInfo);
                }
            });
        }
    }

    /**
     * Only entries whose isUser() is true can match, and the first match ends the search. If
     * nothing matches, the list is unchanged and no event is posted.
     */
    public void deleteFolderMember(String deletedUserId){
        for(NSDocUser nsDocUser : nsGetDocumentConfigRspInfo.docusers){
            if (nsDocUser.isUser() && nsDocUser.useruuid.equals(deletedUserId)){
                // Removing during a for-each normally makes the next step throw
                // ConcurrentModificationException; the break below ends the loop before that step
                // is reached.
                nsGetDocumentConfigRspInfo.docusers.remove(nsDocUser);
                nsFolderMembersAdapter.setData(nsGetDocumentConfigRspInfo.docusers);
                nsFolderMembersAdapter.notifyDataSetChanged();
                NSFolderMemberDeleteEvent nsFolderMemberDeleteEvent = new NSFolderMemberDeleteEvent(deletedUserId);
                EventBus.getDefault().post(nsFolderMemberDeleteEvent);
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the soft keyboard when the fragment is destroyed.
        NSKeyboardUtil.closeKeyboard(getActivity());
    }
}
