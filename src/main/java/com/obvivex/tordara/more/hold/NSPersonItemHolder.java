/*
 * Shows one personal-setting parameter as a list row and, when it is editable, opens an editor for
 * it. setData writes the name and value, putting type 6 values in the multi-line text view and all
 * other types in the single-line one, and uses modifyFlag to show an arrow with a clickable
 * background (1) or a plain white background (0). A click on an editable row picks one of three
 * editing fragments by paramType. Each fragment gets the parameter and the callback given to the
 * constructor.
 */
package com.obvivex.tordara.more.hold;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvivex.tordara.base.entity.NSUserParam;
import com.obvivex.tordara.base.holder.NSBaseViewHolder;
import com.obvivex.tordara.base.listener.NSOnItemViewClickListener;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.more.R;
import com.obvivex.tordara.more.R2;
import com.obvivex.tordara.more.fragment.NSPersonEnumFragment;
import com.obvivex.tordara.more.fragment.NSPersonSettingFragment;
import com.obvivex.tordara.more.fragment.NSPersonSettingSingleFragment;
import com.obvivex.tordara.more.listener.NSPersonInfoSettingCallback;

/**
 * 个人设置，每一项ViewHolder
 */
public class NSPersonItemHolder extends NSBaseViewHolder<NSUserParam> {

    @BindView(R2.id.ns_more_person_item_param_des)
    TextView nsMorePersonItemParamDes;
    @BindView(R2.id.ns_more_person_item_param_value)
    TextView nsMorePersonItemParamValue;
    @BindView(R2.id.ns_more_person_item_param_arrow)
    ImageView nsMorePersonItemParamArrow;
    @BindView(R2.id.ns_more_person_item_param_rl)
    RelativeLayout nsMorePersonItemParamRl;
    @BindView(R2.id.ns_more_person_item_textarea_param_value)
    TextView nsMorePersonItemTextareaParamValue;

    NSOnItemViewClickListener onItemViewClickListener = null;
    Context mContext;
    /**
     * Passed unchanged to every editing fragment opened from this row, so an editor can report
     * changes back to whoever built the holder.
     */
    private NSPersonInfoSettingCallback callback;

    /**
     * 初始化
     *
     * @param parent   容器
     * @param callback 回调
     */
    public NSPersonItemHolder(ViewGroup parent, NSPersonInfoSettingCallback callback) {
        super(parent, R.layout.ns_more_person_fragment_item_normal);
        // Fills the @BindView fields from itemView; it must run before setData or any other use of
        // those fields.
        ButterKnife.bind(this, itemView);
        // Context of the parent list, kept to load the white color and the clickable drawable in
        // setData.
        mContext = parent.getContext();
        this.callback = callback;
    }

    @Override
    public void setData(NSUserParam mParam, int position) {
        super.setData(mParam, position);
        // The label is written only when NSStringUtils reports the name non-empty; otherwise it
        // keeps whatever text it had.
        if (NSStringUtils.areNotEmpty(mParam.getParamName())) {
            nsMorePersonItemParamDes.setText(mParam.getParamName());
        }
        //文本域
        if (mParam.getParamType() == 6) {
            // Type 6 shows the multi-line view and blanks the single-line one, so only one value
            // appears in the row.
            nsMorePersonItemTextareaParamValue.setVisibility(View.VISIBLE);
            nsMorePersonItemParamValue.setText("");
            if (mParam.getParamValue() != null) {
                nsMorePersonItemTextareaParamValue.setText(mParam.getParamValue());
            }
        } else {
            // For other types the text area is hidden and cleared so a recycled type-6 row shows
            // no old text. A null value clears the previous single-line text.
            nsMorePersonItemTextareaParamValue.setVisibility(View.GONE);
            nsMorePersonItemTextareaParamValue.setText("");
            nsMorePersonItemParamValue.setText("");
            if (mParam.getParamValue() != null) {
                nsMorePersonItemParamValue.setText(mParam.getParamValue());
            }
        }
        // Flag 0 first removes the clickable drawable, then paints the row white. Flag 1 puts the
        // drawable back, which a row reused from a read-only item would otherwise lack.
        if (mParam.getModifyFlag() == 0) {
            //不可修改
            nsMorePersonItemParamArrow.setVisibility(View.GONE);
            nsMorePersonItemParamRl.setBackground(null);
            nsMorePersonItemParamRl.setBackgroundColor(mContext.getResources().getColor(com.obvivex.tordara.sdk.R.color.ns_sdk_white));
        } else if (mParam.getModifyFlag() == 1) {
            //可修改
            nsMorePersonItemParamArrow.setVisibility(View.VISIBLE);
            nsMorePersonItemParamRl.setBackground(mContext.getResources().getDrawable(com.obvivex.tordara.sdk.R.drawable.ns_sdk_list_item_onclick));
        }
    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();
    }

    @Override
    public void onItemViewClick(NSUserParam mParam, int position) {
        super.onItemViewClick(mParam, position);
        // Only modifyFlag 1 opens an editor; for 0 or any other value the click does nothing
        // beyond the base handling.
        if (mParam.getModifyFlag() == 1) {
            //可修改
            if (mParam.getParamType() == 5) {//枚举则进入枚举类型
                NSPersonEnumFragment nsPersonEnumFragment = new NSPersonEnumFragment();
                nsPersonEnumFragment.setBaseBundleInfo(mParam);
                nsPersonEnumFragment.setCallback(callback);
                NSRouter.navigateToFragment(nsPersonEnumFragment);
            } else if (mParam.getParamType() == 2 || mParam.getParamType() == 3 || mParam.getParamType() == 4) {
                NSPersonSettingSingleFragment nsPersonSettingSingleFragment = new NSPersonSettingSingleFragment();
                nsPersonSettingSingleFragment.setBaseBundleInfo(mParam);
                nsPersonSettingSingleFragment.setCallback(callback);
                NSRouter.navigateToFragment(nsPersonSettingSingleFragment);
            } else {
                NSPersonSettingFragment nsPersonSettingFragment = new NSPersonSettingFragment();
                nsPersonSettingFragment.setBaseBundleInfo(mParam);
                nsPersonSettingFragment.setCallback(callback);
                NSRouter.navigateToFragment(nsPersonSettingFragment);
            }
        }
    }
}
