/*
 * Binds one chat file message to a list row: the sender's avatar and name, a relative send time, a
 * rounded file-type icon chosen from the file name, the file name with the search keyword
 * coloured, and a readable size. setData runs each time a row is bound, and row clicks are
 * forwarded to the listener given at construction, with a null view.
 */
package com.obvivex.tordara.message.holder;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obvivex.tordara.base.holder.NSBaseViewHolder;
import com.obvivex.tordara.base.listener.NSOnItemViewClickListener;
import com.obvivex.tordara.base.model.NSConstants;
import com.obvivex.tordara.base.util.NSColorUtils;
import com.obvivex.tordara.base.util.NSDateUtil;
import com.obvivex.tordara.base.util.NSUtils;
import com.obvivex.tordara.base.view.NSPortraitLayout;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;
import com.obvivex.tordara.message.R;

import java.util.Date;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class NSChatFileMainHolder extends NSBaseViewHolder<NSIMCommNormalMessage> {


    @BindView(R.id.ns_im_chat_file_main_item_image)
    NSPortraitLayout nsImChatFileMainItemImage;
    @BindView(R.id.ns_im_chat_file_main_item_name)
    TextView nsImChatFileMainItemName;
    @BindView(R.id.ns_im_chat_file_main_item_time)
    TextView nsImChatFileMainItemTime;
    @BindView(R.id.ns_im_chat_file_main_item_file_type)
    ImageView nsImChatFileMainItemFileType;
    @BindView(R.id.ns_im_chat_file_main_item_file_name)
    TextView nsImChatFileMainItemFileName;
    @BindView(R.id.ns_im_chat_file_main_item_file_size)
    TextView nsImChatFileMainItemFileSize;

    Context mContext;

    /**
     * Built once per holder and reused for every icon load: rounded corners with radius 16 and no
     * margin.
     */
    private RequestOptions requestOptions;
    NSOnItemViewClickListener onItemViewClickListener;
    public NSChatFileMainHolder(ViewGroup parent, NSOnItemViewClickListener onItemViewClickListener) {
        super(parent, R.layout.ns_im_chat_file_main_fragment_item);
        ButterKnife.bind(this, itemView);
        mContext = parent.getContext();
        this.onItemViewClickListener = onItemViewClickListener;
        requestOptions = RequestOptions.bitmapTransform(new RoundedCornersTransformation(16, 0));

    }

    @Override
    public void setData(NSIMCommNormalMessage model, int position) {
        super.setData(model, position);
        String senderName = model.getSendername();
        // The numeric sender id is turned into a string so NSConstants can build the avatar's
        // photo URL from it.
        String senderId = model.getSender() + "";
        String accountId = NSConstants.getPhotoUrlByAccountId(senderId);
        nsImChatFileMainItemImage.setData(null, senderName, accountId);
        nsImChatFileMainItemName.setText(senderName);
        long time = model.getTime();
        // A zero time leaves the text already in the time view unchanged.
        if(time!=0){
            String timeDataStr = NSDateUtil.generateSessionMoment(new Date(time));
            nsImChatFileMainItemTime.setText(timeDataStr);
        }
        String fileName = model.getFilename();
        Glide.with(mContext)
                .load(NSUtils.getFileImageByName(fileName))
                .apply(requestOptions)
                .into(nsImChatFileMainItemFileType);
        String key= model.getKeyWord();
        // A null keyword shows the plain file name.
        if(key ==null){
            nsImChatFileMainItemFileName.setText(fileName);
        }else {
            // Matching ignores case, but the span is placed on the original name. With the name
            // "Report.PDF" and the key "pdf", the index is 7 and the end is 10, so "PDF" is
            // coloured. Only the first match is coloured, and no match shows the plain name.
            int index= fileName.toLowerCase().indexOf(key.toLowerCase());
            if(index>=0){
                int keyLength= key.length();
                int endIndex= index+keyLength;
                SpannableStringBuilder ssb = new SpannableStringBuilder(fileName);
                int resColor = NSColorUtils.getHighlightColor(mContext);
                ssb.setSpan(new ForegroundColorSpan(resColor), index,
                        endIndex,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                nsImChatFileMainItemFileName.setText(ssb);
            }else {
                nsImChatFileMainItemFileName.setText(fileName);
            }
        }
        String size= model.getFilelength();
        // getFilelength must hold a decimal byte count; Long.parseLong throws
        // NumberFormatException for null or non-numeric text.
        long lsize=Long.parseLong(size);
        nsImChatFileMainItemFileSize.setText(NSUtils.getIntegerFileSizeDescription(lsize));
    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();

    }

    @Override
    public void onItemViewClick(NSIMCommNormalMessage model, int position) {
        super.onItemViewClick(model, position);
        // Passes null as the view argument, so the listener must not rely on it.
        onItemViewClickListener.onItemViewClick(model,null,position);
    }
}
