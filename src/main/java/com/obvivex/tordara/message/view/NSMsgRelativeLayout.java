/*
 * A chat input bar built as a RelativeLayout: once inflated from XML it inflates its own children
 * and wires its click, text, key and focus handling. It switches between typed text and a voice
 * record button, and can open an emoji panel and a "more" panel, each a ViewPager of grid pages
 * with dot indicators. Two editors coexist, a plain EditText and an NSRichEditorView for
 * @-mentions; setNeedInputAt picks the visible one, and most reads and writes go to whichever is
 * visible. Mention lookups go through the shared MembersInfo.PersonLoader singleton, filled by
 * setGroupMemberList. Send checks the session status, empty text and a 2000-character limit before
 * handing the trimmed text to OnSendClickListener.
 */
package com.obvivex.tordara.message.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.imsdk.net.util.NSIMUtil;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.adapter.NSEmojiGridAdapter;
import com.obvivex.tordara.message.adapter.NSMoreGridAdapter;
import com.obvivex.tordara.message.adapter.NSViewPagerAdapter;
import com.obvivex.tordara.message.bean.msg.NSEmoji;
import com.obvivex.tordara.message.bean.msg.NSMore;
import com.obvivex.tordara.message.fragment.NSMessageChatFragment;
import com.obvivex.tordara.message.mentionview.NSRichEditorView;
import com.obvivex.tordara.message.mentionview.data.MembersInfo;
import com.obvivex.tordara.message.mentionview.suggestions.NSSuggestionsResult;
import com.obvivex.tordara.message.mentionview.tokenization.NSQueryToken;
import com.obvivex.tordara.message.mentionview.tokenization.interfaces.NSQueryTokenReceiver;
import com.obvivex.tordara.message.util.NSEmojiConfigUtil;
import com.obvivex.tordara.message.util.NSMoreConfigUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class NSMsgRelativeLayout extends RelativeLayout implements View.OnClickListener, NSQueryTokenReceiver {

	/**
	 * Reference to this view, used as the inflate root and as the click listener for every button.
	 */
	private NSMsgRelativeLayout mInstance = this;

	private ImageView mIvVoice;
	private ImageView mIvKeyboard;
	private ImageView mIvMore;
	private ImageView mIvEmoji;
	private EditText mEtInput;
	private NSRecordButtonView mBtnRecord;
	private Button mBtnSend;

	/**
	 * Reply-to text line; isReplyShow reports its visibility, and a delete key press on an empty
	 * editor hides it.
	 */
	private TextView replay_msg_text;

	private RelativeLayout mAllRlEmoji;
	private LinearLayout mLlEmoji;
	private ViewPager mVpEmoji;
	private LinearLayout mLlEmojiDots;
	private LinearLayout mLlMore;
	private ViewPager mVpMore;
	/**
	 * Emoji and more pages and their dot indicators, one entry per page, filled by initEmoji,
	 * initMore and their dot helpers.
	 */
	private List<View> mEmojiViews;
	private List<View> mMoreViews;
	private List<ImageView> mEmojiDotViews;
	private List<ImageView> mMoreDotViews;
	private LinearLayout mLlMoreDots;
	private RelativeLayout mRlInput;
	/**
	 * Pages of "more" items; one grid page is built per inner list.
	 */
	private List<List<NSMore>> mMores;
	private List<List<NSEmoji>> mEmojis;
	/**
	 * Flat list of item listeners indexed as page * 8 + position; it is created in initData, so
	 * addOnMoreItemClickListener only works after onFinishInflate.
	 */
	private List<OnMoreItemClickListener> mOnMoreItemClickListeners;
	private NSEmojiConfigUtil mEmojiConversionUtil;

	private OnShowMoreViewListener mOnShowMoreViewListener;
	private OnSendClickListener mOnSendClickListener;
	private OnRecordTouchListener mOnRecordTouchListener;
	private MessageInputingListener mMessageInputingListener;

	private boolean mIsGroup;

	/**
	 * 当前页面
	 */
	private int mCurrentMorePageIndex = 0;

	/**
	 * Session state from processSessionFailureStatus; starts at -1, and the value 1 blocks
	 * sending.
	 */
	private int sessionStatus = -1;

	/**
	 * Constructors only keep the context; the child views are built in onFinishInflate, which
	 * Android calls after inflating this view from XML.
	 */
	public NSMsgRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
	}

	public NSMsgRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	public NSMsgRelativeLayout(Context context) {
        super(context);
        this.mContext = context;
    }

	/**
	 * Context used to inflate layouts, read resources, build dialogs and reach the input method
	 * service.
	 */
	private Context mContext;

	public void setmIsGroup(boolean mIsGroup) {
		this.mIsGroup = mIsGroup;
	}

	NSRichEditorView mRichEtInput;

	private List<MembersInfo> membersInfoList;

	/**
	 * Stores the members and pushes them into the shared loader singleton, which every instance of
	 * this view reads.
	 */
	public void setGroupMemberList(List<MembersInfo> list) {
		membersInfoList = list;

		MembersInfo.PersonLoader.getInstance().setData(membersInfoList);
		// 设置群组数据后 onQueryReceived() 中即可匹配 @ 成员
	}

	private boolean needInputAt = false;

	/**
	 * Shows the rich mention editor or the plain editor, never both; the visibility set here is
	 * what the other methods test to pick an editor, so views must already be inflated.
	 */
	public void setNeedInputAt(boolean needInputAt) {
		this.needInputAt = needInputAt;
		if (needInputAt) {
			mRichEtInput.setVisibility(View.VISIBLE);
			mEtInput.setVisibility(View.GONE);
		} else {
			mEtInput.setVisibility(View.VISIBLE);
			mRichEtInput.setVisibility(View.GONE);
		}
	}

	/**
	 * Bucket name sent with each suggestions result and returned as the single bucket.
	 */
	private static final String BUCKET = "group-member";

	/**
	 * Called by the rich editor for each @ query. Within 300 ms of longClickTime (set on a long
	 * press in setMentionText) it returns null, so the "@" that method appends does not pop up the
	 * list again. A one-character token is matched as it is. For longer tokens, only a token
	 * ending in '@' after a letter, digit or Chinese character is reset to "@" and matched; for
	 * example "abc@" is matched like a bare "@".
	 */
	@Override
	public List<String> onQueryReceived(@NonNull NSQueryToken queryToken) {

		// 长按@后的短时间内不再弹出成员列表
		if (System.currentTimeMillis() - longClickTime <= 300L) {
			return null;
		}

		List<String> buckets = Collections.singletonList(BUCKET);

		String str = queryToken.getTokenString();
		// The sub-sequence covers the whole token string.
		CharSequence charSequence = str.subSequence(0, str.length());
		if (charSequence.length() == 1) {
			List<MembersInfo> suggestions = MembersInfo.PersonLoader.getInstance().getSuggestions(queryToken);
			NSSuggestionsResult result = new NSSuggestionsResult(queryToken, suggestions);
			// 根据 @ 后的内容匹配成员
			mRichEtInput.onReceiveSuggestionsResult(result, BUCKET, str);
		} else {

			char beforeChar = charSequence.charAt(charSequence.length() - 2);
			char currentChar = charSequence.charAt(charSequence.length() - 1);

			if (isExplicitChar(currentChar)) {
				boolean isBeforeLetterOrDigit = Character.isLetterOrDigit(beforeChar);
				boolean isBeforeChinese = Pattern.matches("^[\u4e00-\u9fa5]+$", String.valueOf(beforeChar));
				if (isBeforeLetterOrDigit || isBeforeChinese) {

					queryToken.setTokenString("@");
					List<MembersInfo> suggestions = MembersInfo.PersonLoader.getInstance().getSuggestions(queryToken);
					NSSuggestionsResult result = new NSSuggestionsResult(queryToken, suggestions);

					// @ 前为字母、数字或汉字时，按单独的 @ 匹配成员
					mRichEtInput.onReceiveSuggestionsResult(result, BUCKET, "@");
				}
			}
		}
		return buckets;
	}

	/**
	 * Returns true when the character is one of the characters in str; with str set to "@" only
	 * '@' qualifies.
	 */
	public boolean isExplicitChar(char beforeChar) {
		String str = "@";
		for (int i =0; i < str.length(); i++) {
			if (beforeChar == str.charAt(i)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 隐藏键盘，并把当前输入内容交给监听者去选择 @ 成员
	 */
	@Override
	public void showSelectMember() {

		// Hides the keyboard first, then passes the rich editor's current text to the listener's
		// isInputat.
		hideKeyboard();
		if (this.mMessageInputingListener != null){
			this.mMessageInputingListener.isInputat(""+mRichEtInput.getText().toString());
		}
	}

	/**
	 * @param b 是否是长按 @按钮 触发的此方法，如果是true，则辅助增加@
	 * @param name
	 * @param vid
	 */
	public void setMentionText(boolean b, String name, long vid) {
		// Looks the member up by "@" + name together with vid; with no editor or no match the
		// method changes nothing.
		String getNamestr = "@" + name;
		MembersInfo contactInfo = MembersInfo.PersonLoader.getInstance().getMembersInfoByName(getNamestr, vid);

		if (mRichEtInput == null || contactInfo == null) {
			//1.输入框为空，不处理
			//2.未找到联系人信息，不处理
			return;
		}

		// A long press first writes the "@" itself and records longClickTime so onQueryReceived
		// stays silent for 300 ms. A space is added before "@" unless the text already ends in
		// one: "hi" becomes "hi @", "hi " becomes "hi @", and empty text becomes " @". The cursor
		// then moves to the end.
		if (b) {//如果是长按@，需要先在输入框中补上@
			longClickTime = System.currentTimeMillis();
			//最后一个字符不是空格时，在@前补一个空格
			String text = mRichEtInput.getMentionEditText().getText().toString();
			String lastStr = "";
			if (text.length() > 0) {
				lastStr = text.substring(text.length() - 1);
			}
			if (lastStr != null && lastStr.equals(" ")) {
				mRichEtInput.getMentionEditText().append("@");
			} else {
				mRichEtInput.getMentionEditText().append(" @");
			}

			mRichEtInput.setSelection(mRichEtInput.getMentionEditText().getText().length());
		}

		// Records the choice in the shared loader, then inserts a fresh MembersInfo with the same
		// account id and a trailing space on the username, so the inserted mention is followed by
		// a space.
		MembersInfo.PersonLoader.getInstance().setSelectData(contactInfo);

		MembersInfo info = contactInfo;

		MembersInfo person = new MembersInfo(info.getAccountId());
		person.setUsername(info.getUsername() + " ");
		mRichEtInput.getMentionEditText().insertMention(person);
	}

	/**
	 * 点击更多的时候的回调接口
	 * 
	 */
	public interface OnShowMoreViewListener {
		/**
		 * 显示更多的时候的回调方法
		 */
		void onShowMoreView();
	}

	/**
	 * 点击更多的时候的回调接口的set方法
	 * 
	 * @param onShowMoreViewListener
	 */
	public void setOnShowMoreViewListener(OnShowMoreViewListener onShowMoreViewListener) {
		this.mOnShowMoreViewListener = onShowMoreViewListener;
	}

	/**
	 * 发送响应事件的回调接口
	 * 
	 */
	public interface OnSendClickListener {
		/**
		 * 发送消息时的回调方法
		 * @param v
		 * @param msg
		 */
		void onSendClick(View v, String msg);
	}

	/**
	 * 发送响应事件回调接口的set方法
	 * 
	 * @param onSendClickListener
	 */
	public void setOnSendClickListener(OnSendClickListener onSendClickListener) {
		this.mOnSendClickListener = onSendClickListener;
	}

	/**
	 * 触摸响应事件的回调接口
	 * 
	 */
	public interface OnRecordTouchListener {
		/**
		 * 触摸按下的时候
		 * @param v
		 * @param event
		 */
		void onRecordTouchDown(View v, MotionEvent event);
		/**
		 * 触摸移动的时候
		 * @param v
		 * @param event
		 */
		void onRecordTouchMove(View v, MotionEvent event);
		/**
		 * 录制取消触摸的时候
		 * @param v
		 * @param event
		 */
		void onRecordTouchCancel(View v, MotionEvent event);
		/**
		 * 触摸抬起的时候
		 * @param v
		 * @param event
		 */
		void onRecordTouchUp(View v, MotionEvent event);
	}

	/**
	 * 触摸响应事件回调接口的set方法
	 * 
	 * @param onRecordTouchListener
	 */
	public void setOnRecordTouchListener(OnRecordTouchListener onRecordTouchListener) {
		// Also forwards to the record button when it exists; initEvent passes the current value as
		// well, so the listener reaches the button whether this is called before or after
		// inflation.
		this.mOnRecordTouchListener = onRecordTouchListener;

		if (mBtnRecord != null) {
			mBtnRecord.setOnRecordTouchListener(mOnRecordTouchListener);
		}
	}

	/**
	 * 更多点击事件的回调接口
	 * 
	 */
	public interface OnMoreItemClickListener {
		/**
		 * 点击填充更多布局的点击事件
		 * @param v
		 */
		void onMoreItemClick(View v);
	}

	/**
	 * 添加更多点击事件的回调的方法
	 * 
	 * @param onMoreItemClickListener
	 */
	public void addOnMoreItemClickListener(OnMoreItemClickListener onMoreItemClickListener) {
		// Listeners must be added in the same order as the items on the more pages, eight per
		// page, because clicks are looked up by computed index.
		mOnMoreItemClickListeners.add(onMoreItemClickListener);
	}


	/**
	 * meIsInputing fires before every text change, afterTextChanged after it, and isInputat from
	 * showSelectMember with the current rich text.
	 */
	public interface MessageInputingListener {
		void meIsInputing(CharSequence charSequence);
		void afterTextChanged(Editable editor);
		void isInputat(String content);
	}

	/**
	 * 正在输入监听
	 * @param listener
	 */
	public void setMessageInputingListener(MessageInputingListener listener) {
		this.mMessageInputingListener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Order matters: initData creates the lists and loads the emoji and more data that
		// initLayout iterates, and initEvent attaches listeners to views found by initLayout.
		initData();
		initLayout();
		initEvent();
	}

	private void initData() {
		mEmojiConversionUtil = NSEmojiConfigUtil.getInstance(mContext);

		mEmojiViews = new ArrayList<>();
		mEmojiDotViews = new ArrayList<>();
		mEmojis = mEmojiConversionUtil.getEmojiLists();

		mMoreViews = new ArrayList<>();
		mMoreDotViews = new ArrayList<>();
		// The more items depend on the static group and secret-chat flags of NSMessageChatFragment
		// as they are at inflation; later changes do not rebuild the panel.
		mMores = new NSMoreConfigUtil().getMoreLists(mContext,false,0,NSMessageChatFragment.mIsGroup,NSMessageChatFragment.isSecretChat);

		mOnMoreItemClickListeners = new ArrayList<>();

		// Clears any member selected earlier in the shared loader so this input bar starts with no
		// selection.
		MembersInfo.PersonLoader.getInstance().clearSelectData();
	}

	private void initLayout() {
		// attachToRoot is true, so the layout is added into this view and the lookups below search
		// this view's children.
		View layout = LayoutInflater.from(mContext).inflate(R.layout.ns_im_msg, mInstance,true);
		mIvVoice = (ImageView) layout.findViewById(R.id.ns_im_iv_msg_voice);
		mIvKeyboard = (ImageView) layout.findViewById(R.id.ns_im_iv_msg_keyboard);
		mIvMore = (ImageView) layout.findViewById(R.id.ns_im_iv_msg_more);
		mIvEmoji = (ImageView) layout.findViewById(R.id.ns_im_iv_msg_emoji);
		mEtInput = (EditText) layout.findViewById(R.id.ns_im_et_msg_input);

		//@输入 相关操作
		mRichEtInput = (NSRichEditorView) layout.findViewById(R.id.ns_im_et_msg_input_richeditor);
		// Registers this view so typing after @ calls onQueryReceived.
		mRichEtInput.setQueryTokenReceiver(this);// 根据@ 后面内容进行搜索
		mRichEtInput.setHint(getResources().getString(R.string.ns_im_et_msg_input));

		mLlMoreDots = (LinearLayout) layout.findViewById(R.id.ns_im_ll_msg_more_dots);
		mRlInput = (RelativeLayout) layout.findViewById(R.id.ns_im_rl_msg_input);

		replay_msg_text = (TextView) layout.findViewById(R.id.ns_im_replay_msg_text);
		mBtnRecord = (NSRecordButtonView) layout.findViewById(R.id.ns_im_btn_msg_record);
		mBtnSend = (Button) layout.findViewById(R.id.ns_im_btn_msg_send);
		mAllRlEmoji = (RelativeLayout) layout.findViewById(R.id.ns_im_rl_allmsg_emoji);

		mLlEmoji = (LinearLayout) layout.findViewById(R.id.ns_im_ll_msg_emoji);
		mVpEmoji = (ViewPager) layout.findViewById(R.id.ns_im_vp_msg_emoji);
		mLlEmojiDots = (LinearLayout) layout.findViewById(R.id.ns_im_ll_msg_emoji_dots);

		mLlMore = (LinearLayout) layout.findViewById(R.id.ns_im_ll_msg_more);
		mVpMore = (ViewPager) layout.findViewById(R.id.ns_im_vp_msg_more);

		initEmoji();
		initMore();
	}

	long longClickTime = 0L;

	/**
	 * One watcher serves both editors, so listener callbacks and button switching happen for
	 * whichever editor is typed in.
	 */
	TextWatcher textWatcher = new TextWatcher() {
		int startLength=0;
		int afterLength =0;
		int countTest =0;
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			countTest = count;

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			//s 正在输入的内容
			if (mMessageInputingListener != null) {
				//1 正在输入
				mMessageInputingListener.meIsInputing(s);
			}

			startLength = start;
			afterLength = after;
		}

		@Override
		public void afterTextChanged(Editable context) {
			if (mMessageInputingListener != null){
				mMessageInputingListener.afterTextChanged(context);
			}

			//根据是否有输入内容切换更多按钮和发送按钮
			if (context.length() == 0) {
				mIvMore.setVisibility(VISIBLE);
				mBtnSend.setVisibility(GONE);
			} else if (!TextUtils.isEmpty(context.toString().trim())) {
				mIvMore.setVisibility(GONE);
				mBtnSend.setVisibility(VISIBLE);
			}
		}
	};

	View.OnKeyListener onKeyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {

			// Fires for both editors. The empty check reads the visible editor, while cursor and
			// text for the mention delete are read from mEtInput.
			if(keyCode == KeyEvent.KEYCODE_DEL) {
				if(event.getAction() ==  KeyEvent.ACTION_DOWN){
					//判断 是否是删除整个@操作
					int selection = mEtInput.getSelectionStart();
					String content = 	mEtInput.getText().toString();
					// Deleting in an empty visible editor also hides the reply-to line.
					if (TextUtils.isEmpty(getMsgContent())) {
						hideReplyView(); //如果内容为空，则隐藏 回复他人框
					}
					String checkstr = "";
					if (NSStringUtils.areNotEmpty(content) && selection != 0) {
						checkstr = content.substring(selection - 1, selection);
					}
					if (checkstr.equals("\u2005")) {
						//删除整个@xxx
						int at = content.substring(0, selection - 1).lastIndexOf("@");
						if(at >= 0){
							mEtInput.getText().delete(at + 1, selection);
						}
					}
				}
			}
			return false;
		}
	};

	/**
	 * Shared by all editors: losing focus hides the keyboard, and gaining it closes both panels so
	 * a panel and the keyboard are not left open together.
	 */
	View.OnFocusChangeListener changeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) { //控件失去焦点
                hideKeyboard(); //隐藏键盘
            } else { //控件获得焦点
                hideAllEmojiView();
                hideMoreView();
            }
        }
    };

	/**
	 * 绑定相关点击事件
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void initEvent() {
		// All clicks go to onClick, which branches on the view id.
		mIvVoice.setOnClickListener(mInstance);
		mIvKeyboard.setOnClickListener(mInstance);
		mIvMore.setOnClickListener(mInstance);
		mIvEmoji.setOnClickListener(mInstance);
		mEtInput.setOnClickListener(mInstance);
		mRichEtInput.getMentionEditText().setOnClickListener(mInstance);
		mRichEtInput.setOnClickListener(mInstance);
		// May still be null here; setOnRecordTouchListener forwards a later listener to the
		// button.
		mBtnRecord.setOnRecordTouchListener(mOnRecordTouchListener);
		mBtnSend.setOnClickListener(mInstance);
		//监听输入框文字的变化
		mRichEtInput.addTextChangedListener(textWatcher);
		mEtInput.addTextChangedListener(textWatcher);

		//识别删除操作
		mEtInput.setOnKeyListener(onKeyListener);
		mRichEtInput.setOnKeyListener(onKeyListener);

		//输入框的焦点监听
		mEtInput.setOnFocusChangeListener(changeListener);
		mRichEtInput.setOnFocusChangeListener(changeListener);
		mRichEtInput.getMentionEditText().setOnFocusChangeListener(changeListener);

	}

	/**
	 * 初始化表情布局
	 */
	private void initEmoji() {
		// Builds one 7-column GridView page per emoji list and puts the pages in the emoji pager.
		GridView gvEmoji;
		for (int i = 0; i < mEmojis.size(); i++) {
			gvEmoji = new GridView(mContext);
			gvEmoji.setAdapter(new NSEmojiGridAdapter(mContext, mEmojis.get(i)));
			gvEmoji.setVerticalScrollBarEnabled(false);
			gvEmoji.setNumColumns(7);
			gvEmoji.setBackgroundColor(Color.TRANSPARENT);
			gvEmoji.setHorizontalSpacing(1);
			gvEmoji.setVerticalSpacing(1);
			gvEmoji.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			gvEmoji.setCacheColorHint(0);
			gvEmoji.setPadding(5, 5, 5, 5);
			gvEmoji.setSelector(new ColorDrawable(Color.TRANSPARENT));
			gvEmoji.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			gvEmoji.setGravity(Gravity.CENTER);
			gvEmoji.setOnItemClickListener(new AdapterView.OnItemClickListener() { // 点击时，插入表情id操作
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							NSEmoji emoji = (NSEmoji) parent.getItemAtPosition(position);

							// Cursor and text are both taken from the rich editor when it is
							// visible, otherwise from the plain editor.
							int index = mEtInput.getSelectionStart(); // 获取光标所在位置

							if (mRichEtInput.getVisibility() == View.VISIBLE) {
								index = mRichEtInput.getMentionEditText().getSelectionStart();
							}

							Editable edit = mEtInput.getText();// 获取EditText的文字
							if (mRichEtInput.getVisibility() == View.VISIBLE) {
								edit = mRichEtInput.getText();// 获取EditText的文字
							}

							// For the delete item: if the character before the cursor is "]" and a
							// "[" occurs earlier, the whole bracketed token is removed and the
							// method returns; for "hi[smile]" with the cursor at 9, "[" is at 2
							// and delete(2, 9) leaves "hi". Otherwise one character is removed. At
							// cursor 0 nothing is deleted.
							if (emoji.getId() == R.drawable.ns_im_face_del_ico_dafeult) { // 如果点击了表情盘中的删除键
								String text = edit.toString();
								if (index > 0) { // 如果文本框中有值
									int intLOP = text.lastIndexOf("[", index - 1);
									if ("]".equals(text.substring(index - 1, index)) && intLOP >= 0) { // 如果光标前 为一个完成的表情
										edit.delete(intLOP, index);
										return;
									} else {
										edit.delete(index - 1, index);
									}
								}
							}

							// Any item with non-empty text is inserted at the cursor in the form
							// produced by addEmoji.
							if (!TextUtils.isEmpty(emoji.getTxt())) {
								edit.insert(index,
										mEmojiConversionUtil.addEmoji(emoji.getId(), emoji.getTxt()));
							}

						}
					});
			mEmojiViews.add(gvEmoji);
		}

		mVpEmoji.setAdapter(new NSViewPagerAdapter(mEmojiViews));
		mVpEmoji.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int index) {
				// 设置圆点效果
				if (mEmojiDotViews.size() > 1) {
					for (int i = 0; i < mEmojiDotViews.size(); i++) {
						if (i == index) {
							mEmojiDotViews.get(i).setSelected(true);
						} else {
							mEmojiDotViews.get(i).setSelected(false);
						}
					}
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		mVpEmoji.setCurrentItem(0);
		// Dots are created after the pager adapter, one per page built above.
		initEmojiDots();
	}

	/**
	 * 添加表情圆点 及初始化圆点效果
	 */
	private void initEmojiDots() {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		int count = mEmojiViews.size();
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				ImageView imageView = (ImageView) inflater.inflate(R.layout.ns_im_dot, null);
				mLlEmojiDots.addView(imageView);
				mEmojiDotViews.add(imageView);
			}
			mEmojiDotViews.get(0).setSelected(true);
		}
		if (count <= 1) {
			mLlEmojiDots.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化更多布局
	 */
	private void initMore() {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View moreItemLayout;
		NSCustomGridView gvMore;
		NSMoreGridAdapter adapter;
		for (int i = 0; i < mMores.size(); i++) {
			moreItemLayout = inflater.inflate(R.layout.ns_im_adapter_more_grid, null);

			gvMore = (NSCustomGridView) moreItemLayout.findViewById(R.id.ns_im_adapter_grid);


			adapter = new NSMoreGridAdapter(mContext, mMores.get(i));
			gvMore.setAdapter(adapter);
			gvMore.setVerticalScrollBarEnabled(false);
			gvMore.setBackgroundColor(Color.TRANSPARENT);
			gvMore.setCacheColorHint(0);
			gvMore.setSelector(new ColorDrawable(Color.TRANSPARENT));
			gvMore.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			gvMore.setGravity(Gravity.CENTER);

			gvMore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// 每页 8 个条目
					OnMoreItemClickListener listener = mOnMoreItemClickListeners
							.get(mCurrentMorePageIndex * 8 + position);
					if (listener != null) {
						listener.onMoreItemClick(view);
						hideMoreView();
					}
				}
			});
			mMoreViews.add(gvMore);
		}
		mVpMore.setAdapter(new NSViewPagerAdapter(mMoreViews));
		mVpMore.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Remembers the page so grid clicks map to the right listener index.
				mCurrentMorePageIndex = position;
				// 设置圆点效果
				int count = mMoreDotViews.size();
				if (count > 1) {
					for (int i = 0; i < count; i++) {
						if (i == position) {
							mMoreDotViews.get(i).setSelected(true);
						} else {
							mMoreDotViews.get(i).setSelected(false);
						}
					}
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		mVpMore.setCurrentItem(0);
		initMoreDots();

	}

	/**
	 * Like initEmojiDots, but the dot row is also made visible explicitly when there are several
	 * pages.
	 */
	private void initMoreDots() {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		int pageCount = mMoreViews.size();
		if (pageCount > 0) {
			for (int i = 0; i < pageCount; i++) {
				ImageView imageView = (ImageView) inflater.inflate(R.layout.ns_im_dot, null);
				mLlMoreDots.addView(imageView);
				mMoreDotViews.add(imageView);
			}
			mMoreDotViews.get(0).setSelected(true);
		}
		if (pageCount <= 1) {
			mLlMoreDots.setVisibility(View.GONE);
		} else {
			mLlMoreDots.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Switches to voice mode: closes the keyboard and both panels, hides the text area, shows
		// the record button, and shows more instead of send whatever the text is.
		if (id == R.id.ns_im_iv_msg_voice) {
			// 当点击语音图标时
			//键盘存在就隐藏键盘
			hideKeyboard();
			// 隐藏更多布局和表情布局
			hideEmojiAndMoreView();
			mIvVoice.setVisibility(View.GONE);
			mIvKeyboard.setVisibility(View.VISIBLE);
			// 隐藏键盘输入框，显示语音输入条
			mRlInput.setVisibility(View.GONE);
			mBtnRecord.setVisibility(View.VISIBLE);
			mIvMore.setVisibility(View.VISIBLE);
			mBtnSend.setVisibility(View.GONE);
		} else if (id == R.id.ns_im_iv_msg_keyboard) {
			// 当点击键盘图标时
			hideKeyboard();
			// 隐藏更多布局和表情布局
			hideEmojiAndMoreView();
			// 显示键盘输入框，隐藏语音输入条
			showInputStatus();
		} else if (id == R.id.ns_im_iv_msg_more) {
			// Closes the keyboard and emoji panel, toggles the more panel, and returns to text
			// mode if voice mode was on.
			hideKeyboard();
			hideAllEmojiView();
			// 当点击时更多图标时
			hideOrShowMoreView();
			showInputStatus();
		} else if (id == R.id.ns_im_iv_msg_emoji) {
			// Toggles the emoji panel, opening the keyboard when it closes;
			// mOnShowMoreViewListener must be set before the emoji, more or input views are
			// tapped, since these branches call it without a null check.
			hideKeyboard();
			hideMoreView();

			// 有表情布局则隐藏表情布局并显示键盘，否则显示表情布局
			if (mAllRlEmoji.getVisibility() == View.VISIBLE) {

				hideAllEmojiView();

				showKeyboard();

			} else if (mAllRlEmoji.getVisibility() == View.GONE) {

				mOnShowMoreViewListener.onShowMoreView();
				showAllEmojiView();
			}
		} else if (id == R.id.ns_im_et_msg_input
				|| id == R.id.mentionview_editor_text_editor
				|| id == R.id.ns_im_et_msg_input_richeditor) {
			// 当点击消息输入框时，隐藏表情和更多布局
			mOnShowMoreViewListener.onShowMoreView();
			hideEmojiAndMoreView();
		} else if (id == R.id.ns_im_btn_msg_send) {
			// 当点击发送按钮时

			String input = mEtInput.getText().toString().trim();
			// The trimmed text comes from the visible editor. Checks run in order: a failed
			// session, empty text, then over 2000 characters (a 2001-character message only shows
			// a dialog); the OK buttons do nothing but close. Only text passing all three reaches
			// onSendClick.
			if (mRichEtInput.getVisibility() == View.VISIBLE) {
				//有@
				input = mRichEtInput.getText().toString().trim();
			}
			// 当[连接失效]被添加，文本输入提示被禁用时
			if (sessionStatus == 1) {
				NSIMUtil.showAlertDialog(mContext, NSIMUtil.getString(R.string.ns_im_session_failure_str), null);
				return;
			}
			if (TextUtils.isEmpty(input)) {// 输入文本为空
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setTitle(null)
						.setMessage(
								mContext.getResources().getString(com.obvivex.tordara.contact.R.string.ns_sdk_sendmsg_confirm_alert))
						.setPositiveButton(mContext.getResources().getString(com.obvivex.tordara.contact.R.string.ns_sdk_str_ok),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
									}
								})
						.create().show();
				return;
			}
			if (input.length() > 2000) { // 消息输入框输入文本内容长度超过2000
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setTitle(null)
						.setMessage(mContext.getResources().getString(R.string.ns_sdk_sendmsg_txtmsg_maxlen))
						.setPositiveButton(mContext.getResources().getString(com.obvivex.tordara.contact.R.string.ns_sdk_str_ok),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
									}
								})
						.create().show();
				return;
			}
			if (mOnSendClickListener != null) {
				mOnSendClickListener.onSendClick(view, input);
			}
		}
	}

	/**
	 * 当点击显示键盘的时候调用
	 */
	private void showInputStatus() {
		mIvVoice.setVisibility(View.VISIBLE);
		mIvKeyboard.setVisibility(View.GONE);

		mRlInput.setVisibility(View.VISIBLE);
		mBtnRecord.setVisibility(View.GONE);

		if (!TextUtils.isEmpty(getEtinputText())){
			mIvMore.setVisibility(View.GONE);
			mBtnSend.setVisibility(View.VISIBLE);
		}else{
			mIvMore.setVisibility(View.VISIBLE);
			mBtnSend.setVisibility(View.GONE);
		}

	}

	/**
	 * 获取输入框的文本内容
	 * 
	 * @return
	 */
	public String getEtinputText() {
		String result = mEtInput.getText().toString().trim();
		if (mRichEtInput.getVisibility()==View.VISIBLE){
			result = mRichEtInput.getText().toString().trim();
		}
		return result;
	}

	/**
	 * 此处添加草稿 填充输入框 1 添加文字 2 弹出输入框 3 光标放置在文字后面
	 * 
	 * @param draftStr
	 */
	public void setDraftToEtinput(String draftStr) {
		if (mRichEtInput.getVisibility()==View.VISIBLE){
			mRichEtInput.setText(draftStr);
			mRichEtInput.setSelection(draftStr.length());
		}else {
			mEtInput.setText(draftStr);
			mEtInput.setSelection(draftStr.length());
		}
		showKeyboard();
	}

	/**
	 * 清空输入框
	 */
	public void hideEtinput() {
		if(mEtInput != null)
			mEtInput.setText("");
		if(mRichEtInput != null)
			mRichEtInput.setText("");
	}

	/**
	 * 隐藏表情布局
	 */
	public void hideEmojiView() {
		if (mLlEmoji.getVisibility() == View.VISIBLE) {
			mLlEmoji.setVisibility(View.GONE);
		}
	}

	/**
	 * 隐藏表情布局
	 */
	public void hideAllEmojiView() {
		// Acts only when visible, so repeated calls do not replay the slide-out animation.
		if (mAllRlEmoji.getVisibility() == View.VISIBLE) {
			mAllRlEmoji.setVisibility(View.GONE);
			mAllRlEmoji.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.ns_im_push_bottom_out));
		}
	}

	/**
	 * 显示表情布局
	 */
	public void showAllEmojiView() {
		if (mAllRlEmoji.getVisibility() == View.GONE) {
			mAllRlEmoji.setVisibility(View.VISIBLE);
			mAllRlEmoji.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.ns_im_push_bottom_in));
		}
	}


	/**
	 * 隐藏更多布局
	 */
	public void hideMoreView() {
		if (mLlMore.getVisibility() == View.VISIBLE) {
			mLlMore.setVisibility(View.GONE);
			mLlMore.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.ns_im_push_bottom_out));
		}
	}

	/**
	 * 显示更多布局
	 */
	public void showMoreView() {
		if (mLlMore.getVisibility() == View.GONE) {
			mLlMore.setVisibility(View.VISIBLE);
			mLlMore.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.ns_im_push_bottom_in));
		}
	}

	/**
	 * 隐藏或者显示更多布局
	 */
	public void hideOrShowMoreView() {
		if (mLlMore.getVisibility() == View.VISIBLE) {
			hideMoreView();
		} else if (mLlMore.getVisibility() == View.GONE) {
			mOnShowMoreViewListener.onShowMoreView();
			showMoreView();
		}
	}

	/**
	 * 隐藏表情和更多布局
	 */
	public void hideEmojiAndMoreView() {
		if (mAllRlEmoji.getVisibility() == View.VISIBLE) {
			mAllRlEmoji.setVisibility(View.GONE);
			mAllRlEmoji.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.ns_im_push_bottom_out));
		}
		if (mLlMore.getVisibility() == View.VISIBLE) {
			mLlMore.setVisibility(View.GONE);
			mLlMore.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.ns_im_push_bottom_out));
		}
	}

	/**
	 * 隐藏键盘
	 */
	public void hideKeyboard() {
		NSIMUtil.hideKeyboard(mEtInput);
		NSIMUtil.hideKeyboard(mRichEtInput.getMentionEditText());
		NSIMUtil.hideKeyboard(mRichEtInput);
	}

	/**
	 * 显示键盘
	 */
	public void showKeyboard() {
		// Focuses the plain editor when it is visible, otherwise the inner mention text field, and
		// forces the keyboard onto that view.
		if (mEtInput.getVisibility() == View.VISIBLE) {
			mEtInput.requestFocus();
			InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(mEtInput, InputMethodManager.SHOW_FORCED);
		} else {
			mRichEtInput.getMentionEditText().requestFocus();
			InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(mRichEtInput.getMentionEditText(), InputMethodManager.SHOW_FORCED);
		}
	}

	/**
	 * 获取输入框中的文本
	 * @return
	 */
	public Editable getMsgContent() {
		// Returns the live Editable of the visible editor, so edits to it change the input
		// directly.
		if (mEtInput.getVisibility() == View.VISIBLE) {
			return mEtInput.getText();
		} else {
			return mRichEtInput.getText();
		}
	}

	/**
	 * 设置输入框的文本
	 * @param str
	 */
	public void setMsgContent(String str) {
		if (mEtInput.getVisibility() == View.VISIBLE) {
			mEtInput.setText(str);
			mEtInput.setSelection(str.length());
		} else {
			mRichEtInput.setText(str);
			mRichEtInput.setSelection(str.length());
		}
	}

	/**
	 * 在光标处插入文本，光标无效时追加到末尾
	 * @param str
	 */
	public void setMsgContentAppend(String str) {
		// Inserts at the cursor when it is in [0, length); a cursor at the end or at -1 appends.
		// For "abc" with the cursor at 1, "X" gives "aXbc"; with the cursor at 3 it gives "abcX".
		if (mEtInput.getVisibility() == View.VISIBLE) {
			int cursorPos = mEtInput.getSelectionStart();
			if (cursorPos >= 0 && cursorPos < mEtInput.length()) {
				mEtInput.getEditableText().insert(cursorPos, str);
			} else {
				mEtInput.getEditableText().append(str);
			}
		} else {
			int cursorPos = mRichEtInput.getMentionEditText().getSelectionStart();
			if (cursorPos >= 0 && cursorPos < mRichEtInput.getMentionEditText().length()) {
				mRichEtInput.getMentionEditText().getEditableText().insert(cursorPos, str);
			} else {
				mRichEtInput.getMentionEditText().getEditableText().append(str);
			}
		}
	}

	/**
	 * 设置输入框的文本
	 * @param spannableString
	 */
	public void setMsgContent(SpannableString spannableString) {
		// In rich mode the spannable goes straight into the inner mention text field rather than
		// the rich view.
		if (mEtInput.getVisibility() == View.VISIBLE) {
			mEtInput.setText(spannableString);
			mEtInput.setSelection(spannableString.length());
		} else {
			mRichEtInput.getMentionEditText().setText(spannableString);
			mRichEtInput.getMentionEditText().setSelection(spannableString.length());
		}
	}

	/**
	 * 显示 回复某人 布局
	 */
	public void showReplyView(){
		replay_msg_text.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏 回复某人 布局
	 */
	public void hideReplyView(){
	    replay_msg_text.setVisibility(View.GONE);
    }

    /**
     * 判断 回复某人 布局是否显示
     * @return true is show
     *         false is gone
     */
    public  boolean  isReplyShow(){
    	if(replay_msg_text.getVisibility()==View.VISIBLE){
    		return true;
    	}else{
    		return false;
    	}
    }

    public String getReplyText(){
		return replay_msg_text.getText().toString();
	}

	/**
	 * Same button switching as showInputStatus, but it also closes both panels first.
	 */
	public void showInputEdit(){
		hideEmojiAndMoreView(); // 隐藏更多布局和表情布局

		mIvVoice.setVisibility(View.VISIBLE);
		mIvKeyboard.setVisibility(View.GONE);

		mRlInput.setVisibility(View.VISIBLE);
		mBtnRecord.setVisibility(View.GONE);

		if (!TextUtils.isEmpty(getEtinputText())){
			mIvMore.setVisibility(View.GONE);
			mBtnSend.setVisibility(View.VISIBLE);
		}else{
			mIvMore.setVisibility(View.VISIBLE);
			mBtnSend.setVisibility(View.GONE);
		}
	}

	/**
	 * 当[连接失效]被添加，文本输入提示被禁用的方法
	 * @param status 为 1 时表示会话失效
	 */
	public void processSessionFailureStatus(int status) {
		// Status 1 blocks sending through onClick, clears and centers the plain editor with the
		// failure hint, and dims the icons and plain editor to 0.3 alpha while making them
		// unclickable. Any other status restores left gravity, the normal hint and defaultAlpha.
		// Only the plain editor is changed, and the send button's clickability changes but not its
		// alpha.
		sessionStatus = status;
		float alpha = defaultAlpha;
		boolean isClickable = true;
		if (status == 1) {
			mEtInput.setHint(NSIMUtil.getString(R.string.ns_im_session_failure_hint_str));
			mEtInput.setText("");

			mEtInput.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
			alpha = 0.3f;
			isClickable = false;

			mIvMore.setVisibility(View.VISIBLE);
			mBtnSend.setVisibility(View.GONE);
		} else {
			mEtInput.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			mEtInput.setHint(NSIMUtil.getString(R.string.ns_im_et_msg_input));
			isClickable = true;
		}
		mIvVoice.setClickable(isClickable);
		mIvVoice.setAlpha(alpha);

		mIvKeyboard.setClickable(isClickable);
		mIvKeyboard.setAlpha(alpha);

		mIvMore.setClickable(isClickable);
		mIvMore.setAlpha(alpha);

		mIvEmoji.setClickable(isClickable);
		mIvEmoji.setAlpha(alpha);

		mEtInput.setEnabled(isClickable);
		mEtInput.setClickable(isClickable);
		mEtInput.setAlpha(alpha);

		mBtnSend.setClickable(isClickable);
	}

	/**
	 * Alpha restored to the controls when the session is not in the failed state.
	 */
	float defaultAlpha = 1.0f;
}
