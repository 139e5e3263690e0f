/*
 * Shows a member's details in a RecyclerView. Position 0 is an expandable header that lists the
 * member's departments. Each later position shows one user parameter as a key and value row.
 * addData stores the departments and parameters from a member response, filters the parameters in
 * admin mode, and triggers a full rebind. onBindViewHolder takes the header path or the parameter
 * path by position, and a parameter row finds its list index by subtracting one. Clicks on
 * parameters of types 2, 3 and 4 go to the listener set through setOnItemClickListener; with no
 * listener set they do nothing.
 */
package com.obvivex.tordara.contact.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvivex.tordara.base.entity.NSDepartmentInfo;
import com.obvivex.tordara.base.entity.NSUserParam;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.net.getmemberinfo.bean.NSGetMemberRspInfo;
import com.obvivex.tordara.contact.R;
import com.obvivex.tordara.contact.util.NSContactUtil;
import com.obvivex.tordara.contact.util.NSStringUtil;

import java.util.ArrayList;
import java.util.List;

public class NSMemberInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * getItemViewType returns TYPE_HEADER only for position 0 and TYPE_NORMAL for every other
     * position.
     */
    final private static int TYPE_HEADER = 1;
    final private static int TYPE_NORMAL = 2;

    /**
     * mDepartments fills the header. Parameter i of mUserParams is shown at adapter position i +
     * 1.
     */
    private List<NSDepartmentInfo> mDepartments;
    private List<NSUserParam> mUserParams;

    /**
     * The listener may be null. Each click handler checks it at click time, so a listener set
     * after binding still receives clicks.
     */
    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * A null response is ignored and the old data stays. Otherwise the departments are replaced.
     * When both admin-mode checks pass, only parameters whose getPositionAttr() is 0 are kept. For
     * example, attributes 0, 1, 0 leave two rows. In any other case the list is taken as it is.
     */
    public void addData(NSGetMemberRspInfo nsGetMemberRspInfo) {
        if(nsGetMemberRspInfo!=null){
            mDepartments = nsGetMemberRspInfo.getDepartments();

            List<NSUserParam> tmpUserParams = nsGetMemberRspInfo.getUserParams();
            if(NSContactUtil.isInAdminMode(nsGetMemberRspInfo) && NSContactUtil.isValidPositionInterval(nsGetMemberRspInfo) ) {
                if(tmpUserParams!=null) {
                    List<NSUserParam> params = new ArrayList<>();
                    for(NSUserParam param : tmpUserParams){
                        if(param.getPositionAttr() == 0){
                            params.add(param);
                        }
                    }
                    mUserParams = params;
                }
            }else {
                mUserParams = tmpUserParams;
            }
            // Row count and contents may both change, so the whole list is rebound.
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;
        // The view type from getItemViewType picks the layout. Only the header view type gets the
        // expandable departments layout.
        if (viewType == TYPE_HEADER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ns_item_expandable_departments_view, parent, false);
            viewHolder = new Header(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ns_item_member_info, parent, false);
            viewHolder = new Holder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder == null) return;
        // The watermark policy is read from the global login info on each bind. When the policy is
        // enabled, rows get the alpha background drawable.
        boolean isWatermarkEnabled = false;
        if(NSGlobalSet.getLoginInfo().getPolicies()!=null && NSGlobalSet.getLoginInfo().getPolicies().isContactWatermarkEnabled()){
            holder.itemView.setBackgroundResource(R.drawable.ns_sdk_list_item_onclick_with_alpha);
            isWatermarkEnabled = true;
        }

        // The header path runs only when the position is 0 and the holder was created as a Header.
        if (getItemViewType(position) == TYPE_HEADER && holder instanceof Header) {
            if (mDepartments != null) {
                holder.itemView.setVisibility(View.VISIBLE);
                final Header header = (Header) holder;
                final RelativeLayout mMainDepartmentLayout = header.mMainDepartmentLayout;
                final LinearLayout otherDepartmentsView = header.mOtherDepartmentsView;
                final ImageView departmentArrow = header.mDepartmentArrow;

                // The arrow is shown only with two or more departments. A member with only a main
                // department gets no arrow.
                if (mDepartments.size()<2) {
                    departmentArrow.setVisibility(View.GONE);
                }else{
                    departmentArrow.setVisibility(View.VISIBLE);
                }

                if (mDepartments != null && mDepartments.size() > 0) {
                    // Existing rows are removed first because a holder can be bound again. Without
                    // this step, each rebind would append duplicate department rows.
                    otherDepartmentsView.removeAllViews();
                    for (NSDepartmentInfo info : mDepartments) {
                        // Department type 0 sets the main department text. Each type 1 entry adds
                        // a row labelled as a secondary department. Both show the full name after
                        // NSStringUtil.replaceAtWithSlash.
                        if (info.getDepartmentType() == 0) {
                            ((Header) holder).mMainDepartmentView.setText(NSStringUtil.replaceAtWithSlash(info.getDepartmentFullName()));
                        }
                        if (info.getDepartmentType() == 1) {
                            View view = LayoutInflater.from(holder.itemView.getContext()).inflate(R.layout.ns_item_member_info, otherDepartmentsView, false);
                            TextView keyView = view.findViewById(R.id.tv_key);
                            TextView valueView = view.findViewById(R.id.tv_value);
                            LinearLayout root_layout = view.findViewById(R.id.root_layout);
                            keyView.setText(holder.itemView.getContext().getString(R.string.ns_contact_slave_department));
                            valueView.setText(NSStringUtil.replaceAtWithSlash(info.getDepartmentFullName()));
                            otherDepartmentsView.addView(view);
                            if(isWatermarkEnabled) root_layout.setBackgroundResource(R.drawable.ns_sdk_list_item_onclick_with_alpha);
                        }
                    }
                }
                // With the watermark on, the alpha background set on itemView above is removed
                // again for the header, and it is placed on the main department layout instead.
                if(isWatermarkEnabled){
                    holder.itemView.setBackground(null);
                    mMainDepartmentLayout.setBackgroundResource(R.drawable.ns_sdk_list_item_onclick_with_alpha);
                }
                // A tap toggles the secondary list between GONE and VISIBLE and flips the arrow
                // image to match. The open or closed state lives only in the view's visibility, so
                // a rebind does not reset it.
                mMainDepartmentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (otherDepartmentsView.getVisibility() == View.GONE) {
                            otherDepartmentsView.setVisibility(View.VISIBLE);
                            departmentArrow.setImageResource(R.drawable.ns_sdk_arrow_up);
                        } else {
                            otherDepartmentsView.setVisibility(View.GONE);
                            departmentArrow.setImageResource(R.drawable.ns_sdk_arrow_down);
                        }
                    }
                });
            } else {
                // With no departments, the header is hidden but still takes position 0.
                // getItemCount always counts it.
                holder.itemView.setVisibility(View.GONE);
            }
        } else {
            // The row's list index comes from its layout position minus the header.
            int realPosition = getRealPosition(holder);
            // With no parameters, getItemCount returns 1, so in normal use only the header reaches
            // this point.
            if(mUserParams == null) {
                return;
            }
            final NSUserParam userParam = mUserParams.get(realPosition);
            if (holder instanceof Holder && userParam != null) {
			final int type = userParam.getParamType();
                Holder paramHolder = (Holder)holder;
                // highLightColor is applied only in the clickable cases, 2 to 4. The default case
                // sets its own gray.
                int highLightColor = paramHolder.mTvValueView.getContext().getResources().getColor(R.color.ns_text_highlight_color);
                // The multi-line area starts hidden on every bind, and only type 6 can show it
                // again. A recycled row therefore does not keep the text area from an earlier
                // bind.
                paramHolder.mTextArea.setVisibility(View.GONE);
                paramHolder.itemView.setOnClickListener(null);
                //类型 2、3、4 的值高亮显示并可点击，类型 6 显示在多行文本区域
				switch (type){
                    // Types 2, 3 and 4 are bound identically: the value is highlighted and a click
                    // passes the type and value to mListener. The click listener is set on
                    // itemView and is cleared before the switch, so a recycled holder does not keep
                    // the listener from its earlier bind.
                    case 2:
                        paramHolder.mTvKeyView.setText(userParam.getParamName());
                        paramHolder.mTvValueView.setText(userParam.getParamValue());
                        paramHolder.mTvValueView.setTextColor(highLightColor);
                        paramHolder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mListener != null) {
                                    mListener.onItemClick(type, userParam.getParamValue());
                                }
                            }
                        });
                        break;
                    case 3:
                        paramHolder.mTvKeyView.setText(userParam.getParamName());
                        paramHolder.mTvValueView.setText(userParam.getParamValue());
                        paramHolder.mTvValueView.setTextColor(highLightColor);
                        paramHolder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mListener != null) {
                                    mListener.onItemClick(type, userParam.getParamValue());
                                }
                            }
                        });
                        break;
                    case 4:
                        paramHolder.mTvKeyView.setText(userParam.getParamName());
                        paramHolder.mTvValueView.setText(userParam.getParamValue());
                        paramHolder.mTvValueView.setTextColor(highLightColor);
                        paramHolder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mListener != null) {
                                    mListener.onItemClick(type, userParam.getParamValue());
                                }
                            }
                        });
                        break;
                    // Type 6 clears the value view and shows the value only in the
                    // multi-line area, and only when it is non-empty.
                    case 6:
                        paramHolder.mTvKeyView.setText(userParam.getParamName());
                        paramHolder.mTvValueView.setText("");
                        if(TextUtils.isEmpty(userParam.getParamValue())){
                            paramHolder.mTextArea.setVisibility(View.GONE);
                        }else{
                            paramHolder.mTextArea.setText(userParam.getParamValue());
                            paramHolder.mTextArea.setVisibility(View.VISIBLE);
                        }
                        break;
                    default:
                        paramHolder.mTvKeyView.setText(userParam.getParamName());
                        paramHolder.mTvValueView.setText(userParam.getParamValue());
                        paramHolder.mTvValueView.setTextColor(Color.parseColor("#808080"));
                        break;
                }
            }
        }
    }

    /**
     * Example: a holder at layout position 3 maps to mUserParams index 2. The layout position is
     * read from the holder, not taken from the position passed to onBindViewHolder.
     */
    private int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return position - 1;
    }

    @Override
    public int getItemCount() {
        // One extra item is counted for the header. Five parameters give six items, and a null
        // list gives one.
        if (mUserParams != null) {
            return mUserParams.size() + 1;
        }
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    /**
     * Row holder for one parameter. ButterKnife.bind fills the three views from itemView when the
     * holder is created.
     */
    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_key)
        TextView mTvKeyView;
        @BindView(R.id.tv_value)
        TextView mTvValueView;
        @BindView(R.id.text_area)
        TextView mTextArea;

        Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for the departments header. Its four views are bound when it is created and are
     * reused on every bind.
     */
    class Header extends RecyclerView.ViewHolder {
        @BindView(R.id.ns_contact_rl_main_department)
        RelativeLayout mMainDepartmentLayout;
        @BindView(R.id.ns_contact_tv_main_department)
        TextView mMainDepartmentView;
        @BindView(R.id.ns_contact_iv_department_arrow)
        ImageView mDepartmentArrow;
        @BindView(R.id.ns_contact_ll_other_departments)
        LinearLayout mOtherDepartmentsView;

        Header(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * onItemClick receives the parameter type, 2, 3 or 4, and its raw value. onPortraitClicked is
     * not called anywhere in this adapter.
     */
    public interface OnItemClickListener {
        void onPortraitClicked();

        void onItemClick(int type, String value);
    }

}
