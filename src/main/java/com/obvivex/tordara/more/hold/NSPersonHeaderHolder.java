/*
 * Fills the header of the person settings list from a member record: the avatar, the name, an
 * optional nickname row and the department lines. setData keeps the record in memberInfo, which
 * the portrait click reads later. It also reads login policies from NSGlobalSet to decide whether
 * the nickname row shows. ButterKnife wires four click handlers: the photo row calls back to the
 * caller, the nickname row opens NSNicknameFragment, the department row toggles the list of extra
 * departments, and the portrait opens a full-screen image when the member has a photo.
 */
package com.obvivex.tordara.more.hold;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvivex.tordara.base.entity.NSDepartmentInfo;
import com.obvivex.tordara.base.holder.NSBaseViewHolder;
import com.obvivex.tordara.base.imageshow.NSImageShowActivity;
import com.obvivex.tordara.base.imageshow.NSImageShowConfigInfo;
import com.obvivex.tordara.base.model.NSConstants;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.net.getmemberinfo.bean.NSGetMemberRspInfo;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.util.NSColorUtils;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.view.NSPortraitLayout;
import com.obvivex.tordara.more.R;
import com.obvivex.tordara.more.fragment.NSNicknameFragment;
import com.obvivex.tordara.more.listener.NSPersonInfoSettingCallback;

/**
 * @Description：ViewHolder for the person info header (NSGetMemberRspInfo)
 */
public class NSPersonHeaderHolder extends NSBaseViewHolder<NSGetMemberRspInfo>{
    @BindView(R.id.ns_more_person_item_photo_des)
    TextView nsMorePersonItemPhotoDes;
    @BindView(R.id.ns_more_person_item_photo_arrow)
    ImageView nsMorePersonItemPhotoArrow;
    @BindView(R.id.ns_more_person_item_photo_rl)
    RelativeLayout nsMorePersonItemPhotoRl;
    @BindView(R.id.ns_more_person_item_portrait_layout)
    NSPortraitLayout nsMorePersonItemPortraitLayout;
    @BindView(R.id.ns_more_person_item_name_des)
    TextView nsMorePersonItemNameDes;
    @BindView(R.id.ns_more_person_item_photo_text)
    TextView nsMorePersonItemPhotoText;
    @BindView(R.id.ns_more_person_item_name_rl)
    RelativeLayout nsMorePersonItemNameRl;
    @BindView(R.id.ns_more_person_item_nick_des)
    TextView nsMorePersonItemNickDes;
    @BindView(R.id.ns_more_person_item_nick_text)
    TextView nsMorePersonItemNickText;
    @BindView(R.id.ns_more_person_item_nick_line)
    View nsMorePersonItemNickLine;
    @BindView(R.id.ns_more_person_item_nick_arrow)
    ImageView nsMorePersonItemNickArrow;
    @BindView(R.id.ns_more_person_item_nick_rl)
    RelativeLayout nsMorePersonItemNickRl;
    @BindView(R.id.ns_more_person_item_department_des)
    TextView nsMorePersonItemDepartmentDes;
    @BindView(R.id.ns_more_person_item_department_value)
    TextView nsMorePersonItemDepartmentValue;
    @BindView(R.id.ns_more_person_item_department_arrow)
    ImageView nsMorePersonItemDepartmentArrow;
    @BindView(R.id.ns_more_person_item_department_rl)
    RelativeLayout nsMorePersonItemDepartmentRl;
    @BindView(R.id.ns_more_person_item_department_nodes_ll)
    LinearLayout nsMorePersonItemDepartmentNodesLl;
    @BindView(R.id.ns_more_person_item_department_ll)
    LinearLayout nsMorePersonItemDepartmentLl;

    Context mContext;
    /**
     * Used to inflate one row for each extra department in setData.
     */
    LayoutInflater inflater;

    /**
     * Replaced on each bind; onViewClicked reads its photo id, so setData must run before the
     * portrait can be clicked.
     */
    NSGetMemberRspInfo memberInfo;

    private NSPersonInfoSettingCallback callback;


    public NSPersonHeaderHolder(ViewGroup parent, NSPersonInfoSettingCallback callback) {
        super(parent,R.layout.ns_more_person_fragment_item_header);
        ButterKnife.bind(this,itemView);
        mContext = parent.getContext();
        // The parent's context must be an Activity, or this cast throws ClassCastException.
        inflater = ((Activity)mContext).getLayoutInflater();
        this.callback = callback;

    }

    @Override
    public void setData(NSGetMemberRspInfo memberInfo, int pos) {
        super.setData(memberInfo, pos);
        this.memberInfo = memberInfo ;
        String username = memberInfo.getUsername();
        String photoId = memberInfo.getPhotoId();
        // With no photo id, the portrait gets the JianPin value and the name with no URL, drawn in
        // white at size 12. Otherwise it gets the URL built from the photo id and no JianPin.
        if (photoId == null ||  photoId.equals("")) {
            nsMorePersonItemPortraitLayout.setFont(12, NSColorUtils.HextoColor("#FFFFFF"));
            nsMorePersonItemPortraitLayout.setData(memberInfo.getJianPin(), username, null);

        } else {
            String photoUrl = NSConstants.getPhotoUrlByPhotoId(photoId);
            nsMorePersonItemPortraitLayout.setData(null, username, photoUrl);
        }
        // An empty name leaves the text view unchanged.
        if (NSStringUtils.areNotEmpty(username)) {
            nsMorePersonItemPhotoText.setText(username);
        }
        // A policy value of 0 hides the nickname row and its divider. Any other value shows them
        // and fills in the nickname when one is present.
        if (NSGlobalSet.getLoginInfo().getPolicies().getMomentsanonymous() == 0) {
            nsMorePersonItemNickRl.setVisibility(View.GONE);
            nsMorePersonItemNickLine.setVisibility(View.GONE);
        } else {
            nsMorePersonItemNickRl.setVisibility(View.VISIBLE);
            nsMorePersonItemNickLine.setVisibility(View.VISIBLE);
            if (NSStringUtils.areNotEmpty(memberInfo.getNickname())) {
                nsMorePersonItemNickText.setText(memberInfo.getNickname());
            }
        }
        nsMorePersonItemDepartmentNodesLl.removeAllViews();
        // A null department list leaves the extra-department container empty and the main
        // department text unchanged.
        if (memberInfo.getDepartments() != null) {
            for (NSDepartmentInfo departmentInfo : memberInfo.getDepartments()) {
                // Type 0 entries set the main department text, so with several of them the last
                // one wins. Type 1 entries each add a row to the expandable list, and other types
                // are skipped. Levels are joined with "@", so "Co@Sales@East" becomes
                // "Co/Sales/East" and then "Sales/East".
                if (departmentInfo.getDepartmentType() == 0) {
                    String department = departmentInfo.getDepartmentFullName().replace("@", "/");
                    department = getShowDepartment(department);
                    nsMorePersonItemDepartmentValue.setText(department);
                } else if (departmentInfo.getDepartmentType() == 1) {
                    nsMorePersonItemDepartmentArrow.setVisibility(View.VISIBLE);
                    // Rows are appended to the container, which is cleared at the start of each bind.
                    View view = inflater.inflate(R.layout.ns_more_person_fragment_item_header_department, null);
                    String departments = departmentInfo.getDepartmentFullName().replace("@", "/");
                    departments = getShowDepartment(departments);
                    ((TextView) view.findViewById(R.id.ns_more_person_item_department_value)).setText(departments );
                    nsMorePersonItemDepartmentNodesLl.addView(view);
                }
            }
        }

        // Runs after the policy check, so a momentsability of 0 hides the nickname row even when
        // the policy had shown it. A null ability list leaves the earlier choice in place.
        if (NSGlobalSet.getLoginInfo().getAbilitylist() != null && NSGlobalSet.getLoginInfo().getAbilitylist().getMomentsability() == 0) {
            nsMorePersonItemNickRl.setVisibility(View.GONE);
            nsMorePersonItemNickLine.setVisibility(View.GONE);
        }
    }


    @Override
    public void onInitializeView() {
        super.onInitializeView();
    }


    @Override
    public void onItemViewClick(NSGetMemberRspInfo selectedViewInfo, int layoutPosition) {
        super.onItemViewClick(selectedViewInfo, layoutPosition);
    }

    @OnClick(R.id.ns_more_person_item_photo_rl)
    public void onNsMorePersonItemPhotoRlClicked() {
        // With no callback the tap does nothing.
        if(callback!=null){
            callback.onAvatarClicked();
        }
    }

    @OnClick(R.id.ns_more_person_item_nick_rl)
    public void onNsMorePersonItemNickRlClicked() {

        // A new fragment is built on each tap and given the same callback this holder received.
        NSNicknameFragment nicknameFragment = new NSNicknameFragment();
        nicknameFragment.setCallback(callback);
        NSRouter.navigateToFragment(nicknameFragment);
    }

    @OnClick(R.id.ns_more_person_item_department_rl)
    public void onNsMorePersonItemDepartmentRlClicked() {
        // Toggles the extra department list and flips the arrow to match. A container that is
        // INVISIBLE matches neither branch and stays as it is.
        if(nsMorePersonItemDepartmentNodesLl.getVisibility()==View.GONE){
            nsMorePersonItemDepartmentNodesLl.setVisibility(View.VISIBLE);
            nsMorePersonItemDepartmentArrow.setImageResource(R.drawable.ns_sdk_arrow_up);
        }else if(nsMorePersonItemDepartmentNodesLl.getVisibility()==View.VISIBLE){
            nsMorePersonItemDepartmentNodesLl.setVisibility(View.GONE);
            nsMorePersonItemDepartmentArrow.setImageResource(R.drawable.ns_sdk_arrow_down);
        }
    }



    @OnClick(R.id.ns_more_person_item_portrait_layout)
    public void onViewClicked() {
        String photoId = memberInfo.getPhotoId();
        // Nothing opens when the member has no photo id; otherwise the full image is shown without
        // the hint.
        if (NSStringUtils.areNotEmpty(photoId)) {
            String url = NSConstants.getPhotoUrlByPhotoId(photoId);
            NSImageShowConfigInfo showConfig = NSImageShowConfigInfo.builder()
                    .imageUrl(url)
                    .showHint(false)
                    .build();
            NSImageShowActivity.openActivity(mContext, showConfig);
        }
    }


    /**
     * Keeps only the last two path levels: "A/B/C/D" gives "C/D", while "A/B" or "A" is returned
     * unchanged.
     */
    public String getShowDepartment(String department) {
        String[] split = department.split("/");
        int length = split.length;
        if (length > 2) {
            return split[length - 2] + "/" + split[length - 1];
        }
        return department;
    }
}
