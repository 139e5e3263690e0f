package com.obvivex.tordara.message.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.obvivex.tordara.message.vcard.mvp.bean.NSSortModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the index letter above the first contact of each letter in the contact-card picker.
 */
public class NSCustomItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint bgPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int titleHeight;
    private final int padding;
    private List<NSSortModel> datas = new ArrayList<>();

    public NSCustomItemDecoration(Context context) {
        titleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 26, context.getResources().getDisplayMetrics());
        padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources().getDisplayMetrics());
        bgPaint.setColor(Color.rgb(0xF2, 0xF2, 0xF2));
        textPaint.setColor(Color.rgb(0x66, 0x66, 0x66));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, context.getResources().getDisplayMetrics()));
    }

    /**
     * The rows now shown and the letters of the side bar.
     */
    public void setDatas(List<NSSortModel> datas, String index) {
        this.datas = datas == null ? new ArrayList<NSSortModel>() : datas;
    }

    private boolean isFirstOfLetter(int position) {
        if (position < 0 || position >= datas.size()) {
            return false;
        }
        if (position == 0) {
            return true;
        }
        String tag = datas.get(position).getIndexTag();
        return tag != null && !tag.equals(datas.get(position - 1).getIndexTag());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, isFirstOfLetter(position) ? titleHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!isFirstOfLetter(position)) {
                continue;
            }
            int bottom = child.getTop();
            int top = bottom - titleHeight;
            c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), bottom, bgPaint);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            float baseline = top + (titleHeight - fm.bottom - fm.top) / 2;
            c.drawText(datas.get(position).getIndexTag(), padding, baseline, textPaint);
        }
    }
}
