/*
 * Hosts the contact picker. It reads an NSContactSelectorParam from the bundle, seeds the selected
 * member and department sets, then loads the home fragment and shows a running count of picks.
 * Child fragments reach the activity through ContactSelectorActivityInteractor to read the param
 * and the live sets, and to report changes or a single pick. On OK, chosen departments are sent to
 * the server together with the member ids; the reply is merged with the picked members, checked
 * against the maximum and posted through NSContactSelector before finishing. Every destroy posts a
 * cancel event.
 */
package com.obvivex.tordara.contact.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.entity.NSDepartmentInfo;
import com.obvivex.tordara.base.entity.NSMemberInfo;
import com.obvivex.tordara.base.fragment.NSSwipeBackActivity;
import com.obvivex.tordara.base.net.NSHttpHandler;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.router.navigator.NSContactSelector;
import com.obvivex.tordara.base.router.navigator.NSContactSelectorParam;
import com.obvivex.tordara.base.rx.NSObserver;
import com.obvivex.tordara.base.rx.NSRxFactory;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.contact.R;
import com.obvivex.tordara.contact.adapter.interactor.ContactSelectorActivityInteractor;
import com.obvivex.tordara.contact.fragment.NSContactSelectorHomeFragment;
import com.obvivex.tordara.contact.fragment.NSContactSelectorSelectedFragment;
import com.obvivex.tordara.contact.model.NSSearchUserReqInfo;
import com.obvivex.tordara.contact.req.NSSearchUserReqEvent;
import com.obvivex.tordara.contact.rsp.NSSearchUserRsp;
import com.obvivex.tordara.contact.util.NSContactUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

@Route(path = "/contact/tordara/contact/contact_selector/activity")
public class NSContactSelectorActivity extends NSSwipeBackActivity implements ContactSelectorActivityInteractor {

    private static final String tag = "NSContactSelectorActivity";


    /**
     * Both selections are HashSets, so re-adding an entry already present (by its equals/hashCode)
     * does not raise the count.
     */
    private Set<NSMemberInfo> selectedContacts = new HashSet<>();
    private Set<NSDepartmentInfo> selectedDepartments = new HashSet<>();
    private TextView resultText;
    private View okButton;
    private View bottomBar;

    private NSContactSelectorParam selectorParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ns_contact_activity_contact_selector);
        resultText = findViewById(R.id.ns_contact_choice);
        okButton = findViewById(R.id.ns_contact_ok);
        bottomBar = findViewById(R.id.selected_bar);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectComplete();
            }
        });
        // mNSBaseBundleInfo is cast directly, so this activity must be opened with an
        // NSContactSelectorParam.
        selectorParam = (NSContactSelectorParam) mNSBaseBundleInfo;
        // The selected bar is visible only in multi mode.
        bottomBar.setVisibility(selectorParam.isMultiMode() ? View.VISIBLE : View.GONE);
        // Pre-selected departments are already full objects and are copied at once, while
        // pre-selected contacts are ids that must first be resolved into members.
        if (selectorParam.isMultiMode() && selectorParam.getPreSelectedDepartments() != null) {
            selectedDepartments.addAll(selectorParam.getPreSelectedDepartments());
        }
        // 多选模式下，才有预选联系人
        if (selectorParam.isMultiMode() && selectorParam.getPreSelectedContacts() != null) {
            // initView is deferred until the lookup succeeds, so the fragments see the
            // pre-selected members on first load.
            requestPreSelectedContacts(selectorParam.getPreSelectedContacts());
        } else {
            initView();
        }
    }

    private void initView() {
        // Reuses a home fragment that is already attached instead of loading a second root
        // fragment.
        NSContactSelectorHomeFragment contactSelectorHomeFragment = findFragment(NSContactSelectorHomeFragment.class);
        if (contactSelectorHomeFragment == null) {
            contactSelectorHomeFragment = new NSContactSelectorHomeFragment();
            loadRootFragment(R.id.container, contactSelectorHomeFragment);
        }

        NSRouter.registerFragmentRouteHandler(this, contactSelectorHomeFragment);

        updateResultText();
        // Tapping the bar opens the selected-items fragment only if it is not already present, so
        // repeated taps do not stack copies.
        findViewById(R.id.selected_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NSContactSelectorSelectedFragment selectedFragment = findFragment(NSContactSelectorSelectedFragment.class);
                if (selectedFragment == null) {
                    start(new NSContactSelectorSelectedFragment());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // activity执行完生命周期returnResult
        NSContactSelector.setResult(NSContactSelector.ContactSelectEvent.cancel(selectorParam));
    }

    private void requestPreSelectedContacts(final NSContactSelectorParam.NSContactIDs preSelectedContactIDs) {
        // The member lookup runs inside the Callable handed to NSRxFactory. On success the
        // resolved members join the selection and the view is built; on failure only a toast is
        // shown and initView is not called.
        NSRxFactory.createObservable(new Callable<List<NSMemberInfo>>() {
            @Override
            public List<NSMemberInfo> call() throws Exception {
                return NSContactUtil.requestMemberInfo(NSContactSelectorActivity.this, preSelectedContactIDs);
            }
        }).compose(this.<List<NSMemberInfo>>bindToDestroy()).subscribe(new NSObserver<List<NSMemberInfo>>() {
            @Override
            public void onNext(List<NSMemberInfo> value) {

                selectedContacts.addAll(value);
                initView();
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                NSToast.show(getString(R.string.ns_contact_get_member_info_failed));
            }
        });

    }

    private void updateResultText() {
        // Builds one phrase per non-empty set and joins them with a full-width comma, so 3 members
        // and 2 departments give two phrases. With nothing selected the text is empty.
        List<String> textList = new ArrayList<>();
        if (selectedContacts.size() > 0) {
            textList.add(getString(R.string.ns_contact_item_choices_members, selectedContacts.size()));
        }
        if (selectedDepartments.size() > 0) {
            textList.add(getString(R.string.ns_contact_item_choices_departments, selectedDepartments.size()));
        }
        resultText.setText(TextUtils.join("，", textList));
    }

    /**
     * Called by child fragments. The add flag chooses between adding and removing, null lists are
     * skipped, and the count text is refreshed either way.
     */
    @Override
    public void onSelectChanged(List<NSMemberInfo> members, List<NSDepartmentInfo> departments, boolean add) {
        if (members != null) {
            if (add) {
                selectedContacts.addAll(members);
            } else {
                selectedContacts.removeAll(members);
            }
        }
        if (departments != null) {
            if (add) {
                selectedDepartments.addAll(departments);
            } else {
                selectedDepartments.removeAll(departments);
            }
        }
        updateResultText();
    }

    // 已选联系人 + 部门，添加部门包含的员工，排除“已选联系人”里的人
    private void onSelectComplete() {
        // With departments selected, the result depends on a server search and arrives
        // asynchronously; without them the picked members are final.
        if (selectedDepartments.size() > 0) {
            List<String> uuidList = new ArrayList<>();
            List<String> loginIdList = new ArrayList<>();
            List<Long> imAccountList = new ArrayList<>();
            // Each member is sent under one id only, in the order uuid, then loginId, then a
            // non-zero imAccount; a member with none of these is left out of the request.
            for (NSMemberInfo member : selectedContacts) {
                if (!TextUtils.isEmpty(member.getUuid())) {
                    uuidList.add(member.getUuid());
                } else if (!TextUtils.isEmpty(member.getLoginId())) {
                    loginIdList.add(member.getLoginId());
                } else if (member.getImAccount() != 0) {
                    imAccountList.add(member.getImAccount());
                }
            }

            NSContactSelectorParam.NSContactIDs fixedContacts = selectorParam.getFixedSelectedContacts();
            // Fixed contacts contribute only login ids and IM accounts to the request.
            if (fixedContacts != null) {
                loginIdList.addAll(fixedContacts.getLoginIds());
                imAccountList.addAll(fixedContacts.getImAccounts());
            }

            NSSearchUserReqInfo searchUserReqInfo = new NSSearchUserReqInfo(new ArrayList<>(selectedDepartments), uuidList);
            searchUserReqInfo.setLoginIds(loginIdList);
            searchUserReqInfo.setImAccounts(imAccountList);
            NSSearchUserReqEvent searchUserReqEvent = new NSSearchUserReqEvent(searchUserReqInfo);
            NSHttpHandler.getInstance().request(searchUserReqEvent, new NSSearchUserRsp(), this)
                    .compose(this.<NSSearchUserRsp>bindToDestroy())
                    .subscribe(new NSObserver<NSSearchUserRsp>() {
                        @Override
                        protected void onStart() {
                            super.onStart();
                            // The OK button stays disabled while the request runs, so a second tap
                            // cannot start a parallel search; both completion paths enable it
                            // again.
                            showProgressBar();
                            okButton.setEnabled(false);
                        }

                        @Override
                        public void onNext(NSSearchUserRsp getMemberInfoRsp) {
                            hideProgressBar();
                            okButton.setEnabled(true);
                            List<NSMemberInfo> memberInfoList = getMemberInfoRsp.getSearchUserRspInfo().getMembers();
                            Set<NSMemberInfo> contacts = new HashSet<>(selectedContacts);
                            if (memberInfoList.size() > 0) {
                                // The expanded members are merged into a copy of the selection, so
                                // a failed limit check leaves the selection as the user made it.
                                contacts.addAll(memberInfoList);
                            }
                            // With a maximum of 50, 10 picked members plus 45 returned ones not
                            // already in the set give 55, so a toast is shown and the activity
                            // stays open.
                            if (checkMaxSelection(contacts)) {
                                // 成功后，掉用ok方法，如果失败，这个过程会停留在此，并且进行提示。
                                NSContactSelector.setResult(NSContactSelector.ContactSelectEvent.ok(selectorParam,
                                        new ArrayList<>(contacts),
                                        new ArrayList<>(selectedDepartments)));
                                finish();
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            super.onError(t);
                            hideProgressBar();
                            NSToast.show(getString(R.string.ns_contact_get_member_info_failed));
                            okButton.setEnabled(true);
                        }
                    });
        } else {
            // Without departments, the check runs on the selection itself and the ok event carries
            // null for departments.
            if (!checkMaxSelection(selectedContacts))
                return;
            NSContactSelector.setResult(NSContactSelector.ContactSelectEvent.ok(selectorParam, new ArrayList<>(selectedContacts), null));
            finish();
        }
    }

    private boolean checkMaxSelection(Set<NSMemberInfo> contacts) {
        // Only a count above the maximum fails: with a maximum of 20, exactly 20 passes and 21
        // shows a toast naming the limit.
        if (contacts.size() > selectorParam.getMaxSelection()) {
            NSToast.show(getString(R.string.ns_contact_hint_too_many_people,
                    selectorParam.getMaxSelection()));
            return false;
        }
        return true;
    }

    /**
     * Single-pick path from a fragment: it posts the one member and finishes without the maximum
     * check.
     */
    @Override
    public void onSelectComplete(NSMemberInfo member) {
        NSContactSelector.setResult(NSContactSelector.ContactSelectEvent.ok(selectorParam, member));
        finish();
    }

    @Override
    public NSContactSelectorParam getSelectorParam() {
        return selectorParam;
    }

    /**
     * Returns the live set, not a copy, so changes made through it change the activity's selection
     * directly.
     */
    @Override
    public Set<NSMemberInfo> getSelectedContacts() {
        return selectedContacts;
    }

    @Override
    public Set<NSDepartmentInfo> getSelectedDepartments() {
        return selectedDepartments;
    }
}
