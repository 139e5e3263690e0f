/*
 * A comment input bar with three parts: a rich text field, an emoji panel paged in a ViewPager
 * with dot indicators, and a picker for posting under the real name or the nickname. After XML
 * inflation, onFinishInflate builds the children in a fixed order. Callers then open the bar with
 * one of the showEditText overloads, which set the hint, the avatar and the target article or
 * reply. The send button hands the trimmed text, the reply flag, the reply id, the identity choice
 * and the article id to the registered CommentDialogListener, along with the dialog given to
 * setDialog. Each step reads login info from NSGlobalSet, and its policy decides whether the
 * nickname identity may be used at all.
 */
package com.obvivex.tordara.moments.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvivex.tordara.base.model.NSConstants;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.net.login.bean.NSLoginRspInfo;
import com.obvivex.tordara.base.util.NSImageUtil;
import com.obvivex.tordara.base.util.NSPinYinUtil;
import com.obvivex.tordara.base.view.NSEmojiConfig;
import com.obvivex.tordara.base.view.NSPortraitLayout;
import com.obvivex.tordara.base.view.bean.NSEmoji;
import com.obvivex.tordara.moments.R;
import com.obvivex.tordara.moments.adapter.NSEmojiGridAdapter;
import com.obvivex.tordara.moments.adapter.NSViewPagerAdapter;
import com.obvivex.tordara.moments.model.NSCommentFun;

import java.util.ArrayList;
import java.util.List;

public class NSInputLinearLayout extends LinearLayout {
    private LinearLayout mCommentInputLayout;
    private TextView mSendText;
    private NSRichEditText mRichEditText;
    private ImageView mEmojiImage;
    private LinearLayout mEmojiLayout;
    private Context mContext;
    private ViewPager mEmojiPager;
    private LinearLayout mEmojiDotsLayout;
    /**
     * One dot per emoji page, in page order, so a page index selects its dot.
     */
    private List<ImageView> mEmojiDotViews;
    private List<View> mEmojiViews;
    private NSEmojiConfig mEmojiConfig;
    /**
     * Emoji pages from NSEmojiConfig, one inner list per ViewPager page.
     */
    private List<List<NSEmoji>> mEmojis;
    private LinearLayout mInputHeadLayout;
    private RelativeLayout mCircleButtonLayout;
    private NSPortraitLayout mCircleImage;
    private ImageView mCircleArrow;
    private LinearLayout mRealNameLayout;
    private NSPortraitLayout mRealNameImage;
    private TextView mRealNameText;
    private LinearLayout mNicknameLayout;
    private NSPortraitLayout mNicknameImage;
    private TextView mNicknameText;
    private NSRichEditText.OnTextWatchListener mOnTextWatchListener;
    private TranslateAnimation mShowAnim;
    private TranslateAnimation mHideAnim;
    private NSCommentFun.CommentDialogListener mListener;

    private String mAcceptorName;
    private String mReplyId;
    private String mArticleId;

    /**
     * Identity sent with the comment. The showEditText overloads and the identity picker set it,
     * and it is forced to false whenever enableAnonymous returns false.
     */
    private boolean mIsNickname = false;
    /**
     * Chooses between the comment and reply hint texts and is passed to the listener as the reply
     * flag.
     */
    private boolean mIsReply = false;
    /**
     * Kept in step with the emoji panel by showEmojiView and hideEmojiView, so outside code can
     * tell whether the panel is open.
     */
    public boolean showEmoji = false;
    /**
     * Passed unchanged to the listener on send; stays null unless setDialog is called.
     */
    private Dialog mDialog = null;

    /**
     * Each constructor only stores the context. The child views are bound in onFinishInflate,
     * which Android calls when this view is inflated from XML, so the public methods rely on that
     * having happened.
     */
    public NSInputLinearLayout(Context context) {
        super(context);
        this.mContext = context;
    }

    public NSInputLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public NSInputLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    /**
     * If no listener is set, pressing send only clears the field.
     */
    public void setOnCircleSendCommentListener(NSCommentFun.CommentDialogListener listener) {
        this.mListener = listener;
    }

    /**
     * 显示编辑动态评论页面
     *
     * @param articleId  动态id
     * @param isNickname 初次评论，是否以昵称身份发表
     */
    public void showEditText(String articleId, boolean isNickname) {
        // Opens the bar for a new comment on an article. The requested identity is overridden to
        // real name when the login policy disallows anonymous posting.
        mCommentInputLayout.setVisibility(VISIBLE);
        // 获取焦点
        this.mRichEditText.requestFocus();
        this.mIsNickname = isNickname;
        NSLoginRspInfo loginInfo = NSGlobalSet.getLoginInfo();
        if (!this.enableAnonymous()) {
            this.mIsNickname = false;
        }

        if (this.mIsNickname) {
            // Each link of the login chain is checked for null. With no login, a null nickname
            // reaches getNicknamePhoto.
            NSLoginRspInfo.UserInfo userInfo = loginInfo != null ? loginInfo.getUserinfo() : null;
            String username = userInfo != null ? userInfo.getNickname() : null;
            int resId = NSImageUtil.getNicknamePhoto(username);
            this.mCircleImage.setImageSource(resId);
            this.mRichEditText.setHint(this.mContext.getString(R.string.ns_moments_comment_via_nickname));
        } else {
            NSLoginRspInfo.UserInfo userInfo = loginInfo != null ? loginInfo.getUserinfo() : null;
            String username = userInfo != null ? userInfo.getUsername() : null;
            String photoUrl = NSConstants.getPhotoUrlByPhotoId(userInfo != null ? userInfo.getPhotoid() : null);

            // The pinyin head character is computed only for a non-null name; otherwise the
            // portrait gets a null initial.
            if (username != null) {
                this.mCircleImage.setData(NSPinYinUtil.getPinYinHeadChar(username), username, photoUrl);
            } else {
                this.mCircleImage.setData(null, username, photoUrl);
            }

            // The hint says "via real name" only when switching to a nickname is possible;
            // otherwise it uses the plain comment hint.
            if (this.enableAnonymous()) {
                this.mRichEditText.setHint(this.mContext.getString(R.string.ns_moments_comment_via_real_name));
            } else {
                this.mRichEditText.setHint(this.mContext.getString(R.string.ns_moments_comments));
            }
        }

        // Clearing the reply flag makes the send button publish a top-level comment on articleId.
        this.mIsReply = false;
        this.mArticleId = articleId;
    }

    /**
     * 显示回复动态评论页面
     *
     * @param acceptorName 回复谁
     * @param articleId    动态id
     * @param replyId      评论id
     * @param isNickname   初次评论，是否以昵称身份发表
     */
    public void showEditText(String acceptorName, String articleId, String replyId, boolean isNickname) {
        // Opens the bar as a reply to another comment. The identity and avatar logic matches the
        // comment overload, but every hint has acceptorName appended.
        mCommentInputLayout.setVisibility(VISIBLE);
        // 获取焦点
        this.mRichEditText.requestFocus();
        this.mIsNickname = isNickname;
        NSLoginRspInfo loginInfo = NSGlobalSet.getLoginInfo();
        if (!this.enableAnonymous()) {
            this.mIsNickname = false;
        }

        if (mIsNickname) {
            NSLoginRspInfo.UserInfo userInfo = loginInfo != null ? loginInfo.getUserinfo() : null;
            String username = userInfo != null ? userInfo.getNickname() : null;
            int resId = NSImageUtil.getNicknamePhoto(username);
            this.mCircleImage.setImageSource(resId);
            mRichEditText.setHint(this.mContext.getResources().getString(R.string.ns_moments_reply_via_nickname) + acceptorName);
        } else {
            NSLoginRspInfo.UserInfo userInfo = loginInfo != null ? loginInfo.getUserinfo() : null;
            String username = userInfo != null ? userInfo.getUsername() : null;
            String photoUrl = NSConstants.getPhotoUrlByPhotoId(userInfo != null ? userInfo.getPhotoid() : null);

            if (username != null) {
                this.mCircleImage.setData(NSPinYinUtil.getPinYinHeadChar(username), username, photoUrl);
            } else {
                this.mCircleImage.setData(null, username, photoUrl);
            }

            if (this.enableAnonymous()) {
                mRichEditText.setHint(mContext.getResources().getString(R.string.ns_moments_reply_via_real_name) + acceptorName);
            } else {
                mRichEditText.setHint(mContext.getResources().getString(R.string.ns_moments_reply) + acceptorName);
            }
        }

        // The acceptor name is stored so that a later identity switch in the picker can rebuild
        // the reply hint with the same name.
        this.mAcceptorName = acceptorName;
        this.mIsReply = true;
        this.mReplyId = replyId;
        this.mArticleId = articleId;
    }

    /**
     * 初始化发评论时的身份选择按钮
     */
    public void initCircleButtonLayout() {
        // Resets to real name, then wires the identity picker. Without login it returns before any
        // click listeners are set, so the picker stays inert.
        this.mIsNickname = false;
        NSLoginRspInfo loginInfo = NSGlobalSet.getLoginInfo();
        if (loginInfo == null) {
            return;
        }

        // Assumes getUserinfo is non-null whenever login info exists.
        final String realName = loginInfo.getUserinfo().getUsername();
        String nickname = loginInfo.getUserinfo().getNickname();
        final String realPhotoUrl = NSConstants.getPhotoUrlByPhotoId(loginInfo.getUserinfo().getPhotoid());
        final int nicknamePhotoResId = NSImageUtil.getNicknamePhoto(nickname);

        // 初始化身份选择布局用户名与昵称信息
        if (realName != null) {
            this.mRealNameImage.setData(NSPinYinUtil.getPinYinHeadChar(realName), realName, realPhotoUrl);
        } else {
            this.mRealNameImage.setData(null, realName, realPhotoUrl);
        }
        mRealNameText.setText(realName);
        mNicknameImage.setImageSource(nicknamePhotoResId);
        mNicknameText.setText(nickname);
        // The picker list starts collapsed; tapping the avatar button opens it.
        mInputHeadLayout.setVisibility(GONE);

        // mIsNickname was just reset to false, so the real-name portrait is shown here.
        if (this.mIsNickname) {
            this.mCircleImage.setImageSource(nicknamePhotoResId);
        } else {
            if (realName != null) {
                this.mCircleImage.setData(NSPinYinUtil.getPinYinHeadChar(realName), realName, realPhotoUrl);
            } else {
                this.mCircleImage.setData(null, realName, realPhotoUrl);
            }
        }

        this.mCircleButtonLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The policy is checked on every tap, so the picker cannot open while anonymous
                // posting is disallowed.
                if (!NSInputLinearLayout.this.enableAnonymous()) {
                    return;
                }

                if (mInputHeadLayout.getVisibility() == View.VISIBLE) {
                    mInputHeadLayout.setVisibility(View.GONE);
                } else {
                    mInputHeadLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // Choosing the nickname closes the picker, swaps the avatar and picks the hint by
        // mIsReply. Reply hints reuse the stored mAcceptorName.
        mNicknameLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mInputHeadLayout.setVisibility(View.GONE);
                mCircleImage.setImageSource(nicknamePhotoResId);
                NSInputLinearLayout.this.mIsNickname = true;
                if (!NSInputLinearLayout.this.mIsReply) {
                    mRichEditText.setHint(mContext.getString(R.string.ns_moments_comment_via_nickname));
                } else {
                    mRichEditText.setHint(mContext.getString(R.string.ns_moments_reply_via_nickname) + mAcceptorName);
                }
            }
        });

        // Choosing the real name mirrors the nickname handler and rebuilds the real-name portrait
        // with the same null handling as above.
        mRealNameLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mInputHeadLayout.setVisibility(View.GONE);
                NSInputLinearLayout.this.mIsNickname = false;
                if (realName != null) {
                    mCircleImage.setData(NSPinYinUtil.getPinYinHeadChar(realName), realName, realPhotoUrl);
                } else {
                    mCircleImage.setData(null, realName, realPhotoUrl);
                }
                if (!NSInputLinearLayout.this.mIsReply) {
                    mRichEditText.setHint(mContext.getString(R.string.ns_moments_comment_via_real_name));
                } else {
                    mRichEditText.setHint(mContext.getString(R.string.ns_moments_reply_via_real_name) + mAcceptorName);
                }
            }
        });

        // The arrow signals whether the picker can be opened. It is evaluated once, at setup.
        if (this.enableAnonymous()) {
            this.mCircleArrow.setVisibility(View.VISIBLE);
        } else {
            this.mCircleArrow.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onFinishInflate() {
        // Order matters: initData creates the emoji config and lists that initEmoji fills,
        // initLayout binds the views that initEvent attaches listeners to, and initLayout also
        // calls initCircleButtonLayout.
        super.onFinishInflate();
        initData();
        initLayout();
        initEvent();
        initAnim();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initEvent() {
        mOnTextWatchListener = new NSRichEditText.OnTextWatchListener() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Send is enabled only when the trimmed text is non-empty; for example, "   "
                // keeps it disabled.
                if (mRichEditText.getText().toString().trim().length() < 1) {
                    mSendText.setEnabled(false);
                } else {
                    mSendText.setEnabled(true);
                }
            }
        };
        this.mRichEditText.setOnTextWatchListener(mOnTextWatchListener);

        //表情按钮点击事件
        initEmoji();
        // Toggles the emoji panel. Opening it also hides the soft keyboard so the two don't stack.
        this.mEmojiImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEmojiLayout.getVisibility() == VISIBLE) {
                    hideEmojiView();
                } else if (mEmojiLayout.getVisibility() == GONE) {
                    showEmojiView();
                    hideKeyboard();
                }
            }
        });

        this.mSendText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // The text is trimmed before publishing, and the field is cleared right after,
                    // whether or not a listener exists.
                    mListener.onClickPublish(mDialog, NSInputLinearLayout.this, mRichEditText.getText().toString().trim(), mIsReply, mReplyId, mIsNickname, mArticleId);
                }
                mRichEditText.setText("");
            }
        });

        // Any touch on the field closes the emoji panel. Returning false lets the field still
        // handle the touch for focus and cursor.
        this.mRichEditText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mEmojiLayout.getVisibility() == VISIBLE) {
                    hideEmojiView();
                }
                return false;
            }
        });
    }

    /**
     * The enter animation runs only when the panel actually changes from GONE to VISIBLE.
     */
    private void showEmojiView() {
        this.showEmoji = true;
        if (mEmojiLayout.getVisibility() == View.GONE) {
            mEmojiLayout.setVisibility(View.VISIBLE);
            mEmojiLayout.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.ns_moments_push_bottom_in));
        }
    }

    /**
     * The exit animation runs only when the panel actually changes from VISIBLE to GONE.
     */
    private void hideEmojiView() {
        this.showEmoji = false;
        if (mEmojiLayout.getVisibility() == View.VISIBLE) {
            mEmojiLayout.setVisibility(View.GONE);
            mEmojiLayout.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.ns_moments_push_bottom_out));
        }
    }
    
    public void setDialog(Dialog dialog) {
        mDialog = dialog;
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        hideKeyboard(mRichEditText);
    }

    /**
     * Uses the view's window token; when the input method service is unavailable nothing happens.
     */
    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Builds one 7-column GridView per emoji page, so three lists in mEmojis give three pages and,
     * later, three dots.
     */
    private void initEmoji() {
        for (int i = 0; i < this.mEmojis.size(); i++) {
            GridView gridView = new GridView(this.mContext);
            gridView.setAdapter(new NSEmojiGridAdapter(this.mContext, mEmojis.get(i)));
            gridView.setVerticalScrollBarEnabled(false);
            gridView.setNumColumns(7);
            gridView.setBackgroundColor(0);
            gridView.setHorizontalSpacing(1);
            gridView.setVerticalSpacing(1);
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gridView.setCacheColorHint(0);
            gridView.setPadding(5, 0, 5, 0);
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            gridView.setLayoutParams(params);
            gridView.setGravity(Gravity.CENTER);

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    NSEmoji emoji = (NSEmoji) adapterView.getItemAtPosition(position);
                    // The cursor position is where emoji text is inserted and where deletion
                    // starts.
                    int selection = mRichEditText.getSelectionStart();
                    Editable editable = mRichEditText.getText();
                    // The delete key is identified by its drawable id. If the character before the
                    // cursor is "]", the text from the last "[" before the cursor up to the cursor
                    // is removed as one emoji code; otherwise one character is deleted.
                    if (emoji.getId() == R.drawable.mobark_face_del_ico_dafeult) {
                        String text = editable.toString();
                        // With the cursor at 0 there is nothing before it, so the delete key does
                        // nothing.
                        if (selection > 0) {
                            int i_del = selection - 1;
                            // The single character just before the cursor.
                            String str = text.substring(i_del, selection);
                            if ("]".equals(str)) {
                                // lastIndexOf searches only the part before the cursor.
                                int start = text.lastIndexOf("[", i_del);
                                // Example: "ab[xy]" with the cursor at 6 has "]" at 5,
                                // lastIndexOf("[", 5) is 2, and delete(2, 6) leaves "ab".
                                int end = selection;
                                if (start >= 0) {
                                    editable.delete(start, end);
                                    return;
                                }
                            }
                            // Reached when the character is not "]" or no "[" precedes it; removes
                            // just the one character before the cursor.
                            editable.delete(i_del, selection);
                        }
                    }
                    // Only entries with non-empty text are inserted; the delete branch above falls
                    // through to this check.
                    if (!TextUtils.isEmpty(emoji.getTxt())) {
                        // Caps the field at 200 characters. At length 195, a 6-character code
                        // gives 195 > 194, so a toast shows and nothing is inserted; at 194 it
                        // fits exactly.
                        if (editable.length() > 200 - emoji.getTxt().length()) {
                            Toast.makeText(mContext, getResources().getString(R.string.ns_moments_area_of_comment_full), Toast.LENGTH_SHORT).show();
                        } else {
                            // Inserts the object NSEmojiConfig builds from the id and text, at the
                            // cursor.
                            editable.insert(selection, mEmojiConfig.addEmoji(emoji.getId(), emoji.getTxt()));
                        }
                    }
                }
            });
            mEmojiViews.add(gridView);
        }

        mEmojiPager.setAdapter(new NSViewPagerAdapter(mEmojiViews));

        mEmojiPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Marks only the dot whose index equals the page as selected. With one page or
                // none there are no indicators to update.
                if (mEmojiDotViews.size() > 1) {
                    for (int j = 0; j < mEmojiDotViews.size(); j++) {
                        if (j == position) {
                            mEmojiDotViews.get(j).setSelected(true);
                        } else {
                            mEmojiDotViews.get(j).setSelected(false);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        mEmojiPager.setCurrentItem(0);
        // Must follow the grid loop, because the dot count is taken from mEmojiViews.size().
        initEmojiDots();
    }

    private void initEmojiDots() {
        LayoutInflater inflater = LayoutInflater.from(this.mContext);
        int dotCount = this.mEmojiViews.size();
        ImageView imageView;
        for (int i = 0; i < dotCount; i++) {
            // Inflated with attachToRoot false to get the dot's layout params from the container,
            // then added by hand.
            imageView = (ImageView) inflater.inflate(R.layout.ns_moments_view_dot, this.mEmojiDotsLayout, false);
            this.mEmojiDotsLayout.addView(imageView);
            this.mEmojiDotViews.add(imageView);
        }
        // With one page the container is first made visible and then hidden; with zero pages only
        // the GONE branch runs.
        if (dotCount > 0) {
            this.mEmojiDotsLayout.setVisibility(View.VISIBLE);
            this.mEmojiDotViews.get(0).setSelected(true);
        }
        if (dotCount <= 1) {
            this.mEmojiDotsLayout.setVisibility(View.GONE);
        }
    }

    private void initAnim() {
        // Slides in from one own height below the final position up to it, over 1000 ms.
        mShowAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        mShowAnim.setDuration(1000);

        // Slides from the current position down by one own height, over 1000 ms.
        mHideAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        mHideAnim.setDuration(1000);
    }

    private void initLayout() {
        // With attachToRoot true, inflate returns this layout. Its touch listener consumes every
        // touch that reaches the layout itself, so taps on empty parts of the bar are not passed
        // on to views behind it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.ns_moments_input_linear_layout, this, true);
        view.setOnTouchListener(new OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        this.mCommentInputLayout = (LinearLayout) view.findViewById(R.id.comment_input_layout);
        this.mSendText = (TextView) view.findViewById(R.id.comment_send_text);
        // Send starts disabled until the text watcher sees non-blank input.
        this.mSendText.setEnabled(false);

        this.mRichEditText = (NSRichEditText) view.findViewById(R.id.rich_edit);
        this.mEmojiImage = (ImageView) view.findViewById(R.id.emoji_image);
        this.mEmojiLayout = (LinearLayout) view.findViewById(R.id.emoji_layout);
        this.mEmojiPager = (ViewPager) view.findViewById(R.id.emoji_pager);
        this.mEmojiDotsLayout = (LinearLayout) view.findViewById(R.id.emoji_dots_layout);

        this.mInputHeadLayout = (LinearLayout) view.findViewById(R.id.comment_input_head);
        this.mCircleButtonLayout = (RelativeLayout) view.findViewById(R.id.input_button_layout);
        this.mCircleImage = (NSPortraitLayout) view.findViewById(R.id.input_button_image);
        this.mCircleArrow = (ImageView) view.findViewById(R.id.input_button_arrow);
        this.mRealNameLayout = (LinearLayout) view.findViewById(R.id.real_name_layout);
        this.mRealNameImage = (NSPortraitLayout) view.findViewById(R.id.real_image);
        this.mRealNameText = (TextView) view.findViewById(R.id.real_name_text);
        this.mNicknameLayout = (LinearLayout) view.findViewById(R.id.nickname_layout);
        this.mNicknameImage = (NSPortraitLayout) view.findViewById(R.id.nickname_image);
        this.mNicknameText = (TextView) view.findViewById(R.id.nickname_text);

        // Run only after every picker view above is bound, because it sets portraits, texts and
        // click listeners on them.
        initCircleButtonLayout();
    }

    private void initData() {
        // The lists created here start empty; initEmoji and initEmojiDots append to them.
        this.mEmojiConfig = NSEmojiConfig.getInstance(mContext);
        this.mEmojis = mEmojiConfig.getEmojiLists();
        this.mEmojiViews = new ArrayList<>();
        this.mEmojiDotViews = new ArrayList<>();
    }

    /**
     * 是否允许匿名
     */
    private boolean enableAnonymous() {
        NSLoginRspInfo loginRspInfo = NSGlobalSet.getLoginInfo();
        NSLoginRspInfo.Policy policy = loginRspInfo != null ? loginRspInfo.getPolicies() : null;
        int isEnableAnonymous = policy != null ? policy.getMomentsanonymous() : 1;
        return isEnableAnonymous != 0;
    }
}
