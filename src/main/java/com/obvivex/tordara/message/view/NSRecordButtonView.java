package com.obvivex.tordara.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

/**
 * The hold-to-talk button of the chat input; it hands its touches to the chat, which records on
 * down and sends or cancels on up (by how far the finger moved).
 */
public class NSRecordButtonView extends Button {

    private NSMsgRelativeLayout.OnRecordTouchListener listener;

    public NSRecordButtonView(Context context) {
        super(context);
    }

    public NSRecordButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRecordTouchListener(NSMsgRelativeLayout.OnRecordTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                listener.onRecordTouchDown(this, event);
                break;
            case MotionEvent.ACTION_MOVE:
                listener.onRecordTouchMove(this, event);
                break;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                listener.onRecordTouchUp(this, event);
                break;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                listener.onRecordTouchCancel(this, event);
                break;
            default:
                break;
        }
        return true;
    }
}
