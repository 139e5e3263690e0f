/*
 * Gives the contact display screens their shared base: ability checks read from the login info,
 * plus the adapter's click handling. Organization, contact, star-contact, group and subscription
 * clicks navigate by fragment instance, route path or activity route. Breadcrumb clicks pop the
 * back stack. Department and search-bar clicks do nothing here, so each subclass supplies its own
 * behaviour.
 */
package com.obvivex.tordara.contact.fragment;

import com.obvivex.tordara.base.bean.NSContactMemberBundleInfo;
import com.obvivex.tordara.base.entity.NSDepartmentInfo;
import com.obvivex.tordara.base.entity.NSMemberInfo;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.net.getcontentlist.bean.NSChannelDetailShowType;
import com.obvivex.tordara.base.net.login.bean.NSLoginRspInfo;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.contact.adapter.NSContactDisplayBaseAdapter;

/**
 * 通讯录及通讯录展示页的公共Fragment
 */
public abstract class NSContactDisplayFragment extends NSBaseBackFragment implements NSContactDisplayBaseAdapter.OnActionListener {

    /**
     * True only when the login info has an ability list and its IM flag equals 1; a missing list
     * counts as no ability.
     */
    protected boolean hasImAbility() {
        NSLoginRspInfo.AbilityList abilityList = NSGlobalSet.getLoginInfo().getAbilitylist();
        return abilityList != null && abilityList.getImability() == 1;
    }

    /**
     * Same rule as hasImAbility, applied to the subscription flag.
     */
    protected boolean hasSubscriptionAbility() {
        NSLoginRspInfo.AbilityList abilityList = NSGlobalSet.getLoginInfo().getAbilitylist();
        return abilityList != null && abilityList.getSubscribeability() == 1;
    }

    /**
     * Opens a display page for the clicked organization, passing its ID and name and null as the
     * third argument.
     */
    @Override
    public void onOrganizationClicked(String id, String name) {
        NSRouter.navigateToFragment(NSContactDisplayPageFragment.newInstance(id, name, null));
    }

    @Override
    public void onDepartmentClicked(final NSDepartmentInfo item) {
    }

    @Override
    public void onSearchBarClicked() {
    }

    /**
     * Pops count entries, but only when the back stack holds at least that many; otherwise it pops
     * nothing. For example, count 2 with 3 entries pops two, and count 2 with 1 entry pops none.
     */
    @Override
    public void onBreadcrumbsClicked(int count) {
        if (getFragmentManager().getBackStackEntryCount() >= count) {
            for (int i = 0; i < count; i++) {
                getFragmentManager().popBackStack();
            }
        }
    }

    /**
     * Opens the member detail activity by route, with a bundle carrying the login ID, IM account
     * and username.
     */
    @Override
    public void onContactClicked(NSMemberInfo item) {
        NSContactMemberBundleInfo bundleInfo = new NSContactMemberBundleInfo(item.getLoginId(), item.getImAccount());
        bundleInfo.setUsername(item.getUsername());
        NSRouter.navigateToActivity(mActivity, "/contact/tordara/contact/member_info/activity", bundleInfo);
    }


    @Override
    public void onStarContactsClicked() {
        NSRouter.navigateToFragment(new NSContactDisplayStarFragment());
    }

    @Override
    public void onGroupsClicked() {
        NSRouter.navigateToFragment("/message/tordara/grouplist/fragment", null);
    }

    /**
     * Opens the channel fragment in its contact show type, so the channel screen knows it was
     * reached from the contacts page.
     */
    @Override
    public void onSubscriptionClicked() {
        NSChannelDetailShowType channelDetailShowType = new NSChannelDetailShowType();
        channelDetailShowType.setChannelShowType(NSChannelDetailShowType.CHANNEL_SHOW_TYPE_CONTACT);
        NSRouter.navigateToFragment("/channel/tordara/channel/fragment", channelDetailShowType);
    }
}
