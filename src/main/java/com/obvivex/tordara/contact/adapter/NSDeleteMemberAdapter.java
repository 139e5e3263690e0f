/*
 * Feeds a RecyclerView that lists group members to pick, with a search header at adapter position
 * 0 unless the type is 1. setData stores the member list, a shared selection set and a count used
 * for the selection limit. Binding draws each row's name, portrait and a selected, unselected or
 * read-only icon, and a row click adds the member to the selection set or removes it. Search text
 * is trimmed and matched by pinyin against the copied original list, which replaces the shown list
 * before a full redraw. A listener hears of row touches and of whether the selection became empty.
 */
package com.obvivex.tordara.contact.adapter;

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

import com.obvivex.tordara.base.model.NSConstants;
import com.obvivex.tordara.base.net.getmemberinfo.bean.NSGetMemberRspInfo;
import com.obvivex.tordara.base.util.NSColorUtils;
import com.obvivex.tordara.base.util.NSPinYinUtil;
import com.obvivex.tordara.base.view.NSPortraitLayout;
import com.obvivex.tordara.base.view.NSSearchEditText;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.contact.R;
import com.obvivex.tordara.contact.R2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 群组成员操作界面 -- 删除成员
 */
public class NSDeleteMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * View type codes returned by getItemViewType and checked in onCreateViewHolder.
	 */
	private static final int HEADER = 1;
	private static final int ITEM = 2;
	private Context mContext;
	/**
	 * Unfiltered copy of the members; each search rebuilds the shown list from it.
	 */
	private List<NSGetMemberRspInfo> mOriginalMemberList;
	/**
	 * The list currently shown, either the list given to setData or a filtered copy.
	 */
	private List<NSGetMemberRspInfo> mMemberList;
	/**
	 * Members picked for removal; setData replaces it with the caller's own set, so toggles made
	 * here are seen by the caller.
	 */
	private Set<NSGetMemberRspInfo> mMembersSelected;
	private String mTextSearched;
	private OnItemClickListener mOnItemClickListener;
	private boolean mShowClearImage;
	private int mType;//1-无搜索栏
	/**
	 * Added to the selection size when checking the limit of 10 for type 0.
	 */
	private int mDefaultCount;

	public NSDeleteMemberAdapter(Context context) {
		mContext = context;
		mOriginalMemberList = new ArrayList<>();
		mMemberList = new ArrayList<>();
		mMembersSelected = new HashSet<>();
	}

	/**
	 * An empty or null list resets the original copy; a non-empty one is appended to it. The shown
	 * list and selection set are held by reference, not copied.
	 */
	public void setData(List<NSGetMemberRspInfo> list, Set<NSGetMemberRspInfo> removeList, int type, int defaultCount) {
		if (list != null && list.size() > 0) {
			mOriginalMemberList.addAll(list);
		}else {
			mOriginalMemberList = new ArrayList<>();
		}
		mMemberList = list;
		mMembersSelected = removeList;
		mDefaultCount = defaultCount;
		mType = type;
		notifyDataSetChanged();
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == HEADER) {
			final View searchView = LayoutInflater.from(mContext).inflate(R.layout.ns_sdk_item_search_bar, parent, false);
			return new HeaderViewHolder(searchView);
		} else {
			final View itemView = LayoutInflater.from(mContext).inflate(R.layout.ns_contact_item_delete_member, parent, false);
			return new ItemViewHolder(itemView);
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder == null) {
			return;
		}

		if (holder instanceof HeaderViewHolder) {
			final HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
			Context context = headerHolder.itemView.getContext();
			headerHolder.mSearchEditText.setTipString(context.getString(R.string.ns_contact_search_member));
			// Bound holders can be bound again, so the watcher is removed first; otherwise each
			// rebind would add another copy and filter repeatedly.
			headerHolder.mSearchEditText.removeTextChangedListener(mTextWatcher);
			headerHolder.mSearchEditText.addTextChangedListener(mTextWatcher);
			headerHolder.mSearchEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);

			// The clear icon shows only while there is non-empty search text, as set by the
			// watcher.
			if (mShowClearImage) {
				headerHolder.mClearImage.setVisibility(View.VISIBLE);
			} else {
				headerHolder.mClearImage.setVisibility(View.GONE);
			}

			headerHolder.mClearImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					headerHolder.mSearchEditText.setText("");
				}
			});
		} else if (holder instanceof ItemViewHolder) {
			// An ITEM holder can still be bound while the list is empty or null, so binding stops
			// before indexing.
			if (mMemberList == null || mMemberList.size() == 0) {
				return;
			}

			// With a header, adapter position 3 maps to list index 2, since position 0 is the
			// search bar.
			if (mType != 1) {
				position--;
			}
			final NSGetMemberRspInfo memberInfo = mMemberList.get(position);
			if (memberInfo == null) {
				return;
			}
			final ItemViewHolder itemHolder = (ItemViewHolder) holder;
			String jianPin = memberInfo.getJianPin();
			String fullPinyin = memberInfo.getQuanPin();
			String pinyinDesc = memberInfo.getPinyindesc();
			String userName = memberInfo.getUsername();

			itemHolder.mUsernameText.setText(userName);
			// While a search is active, the name is recoloured to highlight the part matching the
			// query, including pinyin forms.
			if (mShowClearImage) {
				Context context = itemHolder.itemView.getContext();
				NSColorUtils.highlightWithPinyin(mTextSearched, userName, jianPin, fullPinyin, pinyinDesc,
						NSColorUtils.getHighlightColor(context), itemHolder.mUsernameText);
			} else {
				itemHolder.mUsernameText.setTextColor(Color.parseColor("#333333"));
			}

			// The account value is turned into a string to look up the portrait URL.
			String url = "" + memberInfo.getImAccount();
			String photoUrlByAccountId = NSConstants.getPhotoUrlByAccountId(url);
			itemHolder.mPortraitLayout.setData(jianPin, userName, photoUrlByAccountId);
			initMemberOption(itemHolder, memberInfo);

			// Members flagged select are shown as fixed (read-only icon) and get no click
			// listener; any listener a recycled view carries from an earlier member is cleared.
			if (!memberInfo.select) {
				itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Membership is read at click time, not bind time, so a row recycled after
						// other toggles still flips correctly.
						boolean isSelected = mMembersSelected.contains(memberInfo);
						toggleMemberOption(itemHolder, memberInfo, isSelected);
					}
				});
			} else {
				itemHolder.itemView.setOnClickListener(null);
			}

			//触摸条目时通知监听者
			itemHolder.itemView.setOnTouchListener(new View.OnTouchListener() {
				@SuppressLint("ClickableViewAccessibility")
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (mOnItemClickListener != null) {
						mOnItemClickListener.onItemTouched();
					}
					// Returning false lets the touch reach the click listener, so touching both
					// notifies the listener and can toggle.
					return false;
				}
			});

		}

	}

	/**
	 * Read-only members show the fixed icon whether or not they are in the selection set; the
	 * others show the selected or deselected icon.
	 */
	private void initMemberOption(ItemViewHolder itemHolder, NSGetMemberRspInfo memberInfo) {
		boolean isSelected = mMembersSelected.contains(memberInfo);
		if (memberInfo.select) {
			itemHolder.mOptionIcon.setImageResource(R.drawable.ns_ic_selected_only_read);
		} else {
			if (isSelected) {
				itemHolder.mOptionIcon.setImageResource(R.drawable.ns_ic_selected);
			} else {
				itemHolder.mOptionIcon.setImageResource(R.drawable.ns_ic_deselected);
			}
		}
	}

	/**
	 * For type 0, with a default count of 3 and 7 members picked, 7 + 3 = 10 reaches the limit, so
	 * the toast shows and nothing is added; deselecting never checks the limit.
	 */
	private void toggleMemberOption(ItemViewHolder itemHolder, NSGetMemberRspInfo memberInfo, boolean isSelected) {
		if (isSelected) {
			itemHolder.mOptionIcon.setImageResource(R.drawable.ns_ic_deselected);
			mMembersSelected.remove(memberInfo);
		} else {
			if (mType == 0 && mMembersSelected.size() + mDefaultCount >= 10) {
				NSToast.show(R.string.ns_contact_error_add_group_admin);
				return;
			}
			itemHolder.mOptionIcon.setImageResource(R.drawable.ns_ic_selected);
			mMembersSelected.add(memberInfo);
		}
		// Tells the listener whether the selection became empty, for example after the last member
		// is removed.
		mOnItemClickListener.onItemEmpty(mMembersSelected.size() == 0);
	}

	@Override
	public int getItemCount() {
		// One extra position is counted for the header unless the type is 1, so a 5-member list
		// gives 6 and a null list gives 1.
		if (mType == 1) {
			if (mMemberList != null) {
				return mMemberList.size();
			}
			return 0;
		} else {
			if (mMemberList != null) {
				return mMemberList.size() + 1;
			}
			return 1;
		}
	}

	@Override
	public int getItemViewType(int position) {
		if (mType == 1) {
			return ITEM;
		} else {
			if (position == 0) {
				return HEADER;
			} else {
				return ITEM;
			}
		}
	}

	class HeaderViewHolder extends RecyclerView.ViewHolder {

		@BindView(R2.id.search_bar)
        NSSearchEditText mSearchEditText;
		@BindView(R2.id.clear_image)
		ImageView mClearImage;

		HeaderViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

	class ItemViewHolder extends RecyclerView.ViewHolder {

		@BindView(R2.id.option_icon)
		ImageView mOptionIcon;
		@BindView(R2.id.portrait_layout)
        NSPortraitLayout mPortraitLayout;
		@BindView(R2.id.username_text)
        TextView mUsernameText;

		ItemViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

	/**
	 * Always filters the original list rather than the shown one, so making the query shorter
	 * brings back members that an earlier, longer query hid.
	 */
	private void filterMemberInfo() {
		if (mMemberList == null) {
			return;
		}
		List<NSGetMemberRspInfo> memberList = new ArrayList<>();
		for (NSGetMemberRspInfo memberInfo : mOriginalMemberList) {
			String jianPin = memberInfo.getJianPin();
			String fullPinyin = memberInfo.getQuanPin();
			String name = memberInfo.getUsername();
			String pinyinDesc = memberInfo.getPinyindesc();
			if (filterUser(mTextSearched, jianPin, fullPinyin, pinyinDesc, name)) {
				memberList.add(memberInfo);
			}
		}
		mMemberList = memberList;
	}

	private boolean filterUser(String searchText, String jianPin, String fullPinyin,
							   String pinyinDesc, String name) {
		// Any non-null result from the pinyin search counts as a match on name, initials, full
		// pinyin or pinyin description.
		Object result = NSPinYinUtil.search(searchText, name, jianPin,
				fullPinyin, pinyinDesc);
		if (result != null) {
			return true;
		}
		return false;
	}

	private TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable editable) {
			// Trimming makes a query of only spaces count as empty, which restores the full list
			// and hides the clear icon.
			String text = editable.toString().trim();
			mTextSearched = text;
			mShowClearImage = !TextUtils.isEmpty(text);

			if (TextUtils.isEmpty(text)) {
				// The shown list is emptied and refilled from the original rather than reassigned;
				// with no original members it becomes null, which getItemCount and binding treat
				// as empty.
				if (mOriginalMemberList != null && mOriginalMemberList.size() > 0) {
					if (mMemberList != null) {
						mMemberList.clear();
					} else {
						mMemberList = new ArrayList<>();
					}
					mMemberList.addAll(mOriginalMemberList);
				} else {
					mMemberList = null;
				}
				notifyDataSetChanged();
			} else {
				filterMemberInfo();
				notifyDataSetChanged();
			}
		}
	};

	/**
	 * Builds a lowercase pinyin string without tones for a name. Each character in the common CJK
	 * range is replaced by its readings, and several readings of one character are joined by
	 * underscores. Any other character is kept as it is. If the format is rejected, the text built
	 * so far is returned.
	 */
	private String getFullName(String name) {
		char[] charArr = name.toCharArray();
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);

        StringBuilder full = new StringBuilder();
        try {
            for (char c : charArr) {
                if (Character.toString(c).matches("[\\u4E00-\\u9FA5]+")) {
                    String[] pys = PinyinHelper.toHanyuPinyinStringArray(c, format);
                    if(pys.length == 1) {
						full.append(pys[0]);
					}else {
						for (int i = 0; i < pys.length; i++) {
							full.append(pys[i]);
							if(i < pys.length - 1) {
								full.append("_");
							}
						}
					}
                } else {
                    full.append(Character.toString(c));
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
		}

        return full.toString();
	}

    /**
     * Receives row touch events and the empty state of the selection after each toggle.
     */
    public interface OnItemClickListener {
		void onItemTouched();//条目被触摸

		void onItemEmpty(boolean isEmpty);
	}
}
