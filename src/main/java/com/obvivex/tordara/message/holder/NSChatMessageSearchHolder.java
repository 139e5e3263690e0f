/*
 * Binds one message search result to a row: the sender's avatar and name, a relative time, and the
 * message text with its first keyword match coloured, ignoring case. Group notice content is
 * parsed and searched title first, then body; other messages search the raw content. Clicks go to
 * the listener, when one was given, with a null view.
 */
package com.obvivex.tordara.message.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvivex.tordara.base.holder.NSBaseViewHolder;
import com.obvivex.tordara.base.listener.NSOnItemViewClickListener;
import com.obvivex.tordara.base.model.NSConstants;
import com.obvivex.tordara.base.util.NSColorUtils;
import com.obvivex.tordara.base.util.NSDateUtil;
import com.obvivex.tordara.base.view.NSPortraitLayout;
import com.obvivex.tordara.imsdk.store.content.NSGroupNoticeContent;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.R2;

import java.util.Date;

public class NSChatMessageSearchHolder  extends NSBaseViewHolder<NSIMCommNormalMessage> {


    /**
     * The annotations take their ids from R2, while the binding class looks up the same views
     * through R.
     */
    @BindView(R2.id.ns_im_chat_message_search_item_image)
    NSPortraitLayout nsImChatSettingPhotoImage;
    @BindView(R2.id.ns_im_chat_message_search_item_name)
    TextView nsImChatMessageSearchItemName;
    @BindView(R2.id.ns_im_chat_message_search_item_time)
    TextView nsImChatMessageSearchItemTime;
    @BindView(R2.id.ns_im_chat_message_search_item_message)
    TextView nsImChatMessageSearchItemMessage;

    Context mContext;
    NSOnItemViewClickListener onItemViewClickListener;
    public NSChatMessageSearchHolder(ViewGroup parent, NSOnItemViewClickListener onItemViewClickListener) {
        super(parent, R.layout.ns_im_chat_message_search_fragment_item);
        ButterKnife.bind(this, itemView);
        mContext = parent.getContext();
        this.onItemViewClickListener=onItemViewClickListener;
    }

    @Override
    public void setData(NSIMCommNormalMessage model, int position) {
        super.setData(model, position);
        String senderName = model.getSendername();
        String senderId = model.getSender() + "";
        String accountId = NSConstants.getPhotoUrlByAccountId(senderId);
        nsImChatSettingPhotoImage.setData(null,senderName,accountId);
        nsImChatMessageSearchItemName.setText(senderName);
        long time = model.getTime();
        // A zero time leaves the text already in the time view unchanged.
        if(time!=0){
            String timeDataStr = NSDateUtil.generateSessionMoment(new Date(time));
            nsImChatMessageSearchItemTime.setText(timeDataStr);
        }
        String key= model.getKeyWord();
        String content=  model.getContent();
        // A null or empty keyword shows the raw content unchanged; otherwise the row shows only
        // highlighted text, or nothing.
        if(!TextUtils.isEmpty(key)){
            int resColor = NSColorUtils.getHighlightColor(mContext);
            // group notice: search the title first, then the body
            if(model.getMessagebodytype()== 32){
                NSGroupNoticeContent noticeContent = NSGroupNoticeContent.parseContent(model.getContent());
                // index starts at -1, so an empty title goes straight to the body search. For
                // example, with the title "Weekly plan", the body "Meet at 9" and the key "meet",
                // the title gives -1 and the body gives 0, so "Meet" in the body is coloured.
                int  index=-1;
                // Stays empty when neither the title nor the body contains the key, so the message
                // line is blank for that row.
                CharSequence contentSpan= "";
                if(!TextUtils.isEmpty(noticeContent.getTitle())){
                    index= noticeContent.getTitle().toLowerCase().indexOf(key.toLowerCase());
                }
                if(index>=0){
                    int keyLength= key.length();
                    int endIndex= index+keyLength;
                    // A title match shows only the title, never the body.
                    contentSpan= NSColorUtils.createHighlightText(noticeContent.getTitle(),resColor,index,endIndex);


                }else {
                    if(!TextUtils.isEmpty(noticeContent.getContent())){
                        index= noticeContent.getContent().toLowerCase().indexOf(key.toLowerCase());
                    }
                    if(index>=0){
                        int keyLength= key.length();
                        int endIndex= index+keyLength;
                        contentSpan=NSColorUtils.createHighlightText(noticeContent.getContent(),resColor,index,endIndex);

                    }
                }
                nsImChatMessageSearchItemMessage.setText(contentSpan);
            }else {
                CharSequence contentSpan= "";
                // The same case-insensitive lookup runs on the raw content; no match leaves the
                // message line blank rather than showing the content.
                int index= content.toLowerCase().indexOf(key.toLowerCase());
                if(index>=0){
                    int keyLength= key.length();
                    int endIndex= index+keyLength;
                    contentSpan=NSColorUtils.createHighlightText(content,resColor,index,endIndex);

                }
                nsImChatMessageSearchItemMessage.setText(contentSpan);
            }

        }else {
            nsImChatMessageSearchItemMessage.setText(content);
        }
    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();

    }

    @Override
    public void onItemViewClick(final NSIMCommNormalMessage model, int position) {
        super.onItemViewClick(model, position);
        // Unlike the file holder, a null listener is tolerated here, and the click is simply
        // dropped.
        if(onItemViewClickListener!=null){
            onItemViewClickListener.onItemViewClick(model,null,position);
        }
    }
}
