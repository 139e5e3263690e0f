package com.obvivex.tordara.pwd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obvivex.tordara.pwd.common.NSPatternLockViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid of dots the user joins with one stroke. The drawn dots are reported to the
 * listeners; setPattern shows a pattern in one of the modes (0 correct, 1 auto-draw, 2 wrong).
 */
public class NSPatternLockView extends View {

    public static final int CORRECT = 0;
    public static final int AUTO_DRAW = 1;
    public static final int WRONG = 2;

    private static final int DOT_COUNT = 3;

    /**
     * One dot of the grid; instances are shared, so equal dots are also the same object.
     */
    public static class Dot {
        private static final Dot[][] sDots = new Dot[DOT_COUNT][DOT_COUNT];

        static {
            for (int i = 0; i < DOT_COUNT; i++) {
                for (int j = 0; j < DOT_COUNT; j++) {
                    sDots[i][j] = new Dot(i, j);
                }
            }
        }

        private final int mRow;
        private final int mColumn;

        private Dot(int row, int column) {
            mRow = row;
            mColumn = column;
        }

        public static Dot of(int row, int column) {
            if (row < 0 || row >= DOT_COUNT || column < 0 || column >= DOT_COUNT) {
                throw new IllegalArgumentException("No dot at row " + row + ", column " + column);
            }
            return sDots[row][column];
        }

        public int getRow() {
            return mRow;
        }

        public int getColumn() {
            return mColumn;
        }

        /** Index of the dot counted row by row from 0. */
        public int getId() {
            return mRow * DOT_COUNT + mColumn;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Dot && ((Dot) o).mRow == mRow && ((Dot) o).mColumn == mColumn;
        }

        @Override
        public int hashCode() {
            return getId();
        }

        @Override
        public String toString() {
            return "(" + mRow + "," + mColumn + ")";
        }
    }

    private final List<NSPatternLockViewListener> mListeners = new ArrayList<>();
    private final ArrayList<Dot> mPattern = new ArrayList<>();
    private final boolean[][] mSelected = new boolean[DOT_COUNT][DOT_COUNT];
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mMode = CORRECT;
    private boolean mInputEnabled = true;
    private boolean mInProgress;
    private float mTouchX = -1;
    private float mTouchY = -1;

    public NSPatternLockView(Context context) {
        this(context, null);
    }

    public NSPatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPathPaint.setStyle(Paint.Style.STROKE);
        mPathPaint.setStrokeCap(Paint.Cap.ROUND);
        mPathPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public int getDotCount() {
        return DOT_COUNT;
    }

    public void addPatternLockListener(NSPatternLockViewListener listener) {
        mListeners.add(listener);
    }

    public void setInputEnabled(boolean inputEnabled) {
        mInputEnabled = inputEnabled;
    }

    /** A copy of the dots drawn so far, in drawing order. */
    public List<Dot> getPattern() {
        return new ArrayList<>(mPattern);
    }

    public void setPattern(int mode, List<Dot> pattern) {
        clearSelection();
        for (Dot dot : pattern) {
            mPattern.add(dot);
            mSelected[dot.getRow()][dot.getColumn()] = true;
        }
        mMode = mode;
        invalidate();
    }

    public void clearPattern() {
        clearSelection();
        mMode = CORRECT;
        for (NSPatternLockViewListener listener : mListeners) {
            listener.onCleared();
        }
        invalidate();
    }

    private void clearSelection() {
        mPattern.clear();
        for (boolean[] row : mSelected) {
            for (int j = 0; j < row.length; j++) {
                row[j] = false;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        if (size == 0) {
            size = Math.max(getMeasuredWidth(), getMeasuredHeight());
        }
        setMeasuredDimension(size, size);
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) DOT_COUNT;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) DOT_COUNT;
    }

    private float centerX(int column) {
        return getPaddingLeft() + column * cellWidth() + cellWidth() / 2f;
    }

    private float centerY(int row) {
        return getPaddingTop() + row * cellHeight() + cellHeight() / 2f;
    }

    /** The dot whose circle holds the point, or null; a touch must land within 30% of a cell. */
    private Dot hitDot(float x, float y) {
        float radius = Math.min(cellWidth(), cellHeight()) * 0.3f;
        for (int i = 0; i < DOT_COUNT; i++) {
            for (int j = 0; j < DOT_COUNT; j++) {
                float dx = x - centerX(j);
                float dy = y - centerY(i);
                if (dx * dx + dy * dy <= radius * radius) {
                    return Dot.of(i, j);
                }
            }
        }
        return null;
    }

    /** Adds the dot, first adding a dot passed over on the straight line from the last one. */
    private boolean addDot(Dot dot) {
        if (dot == null || mSelected[dot.getRow()][dot.getColumn()]) {
            return false;
        }
        if (!mPattern.isEmpty()) {
            Dot last = mPattern.get(mPattern.size() - 1);
            int dRow = dot.getRow() - last.getRow();
            int dColumn = dot.getColumn() - last.getColumn();
            if (Math.abs(dRow) != 1 && Math.abs(dColumn) != 1 && (dRow % 2 == 0) && (dColumn % 2 == 0)) {
                Dot middle = Dot.of(last.getRow() + dRow / 2, last.getColumn() + dColumn / 2);
                if (!mSelected[middle.getRow()][middle.getColumn()]) {
                    mPattern.add(middle);
                    mSelected[middle.getRow()][middle.getColumn()] = true;
                }
            }
        }
        mPattern.add(dot);
        mSelected[dot.getRow()][dot.getColumn()] = true;
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mInputEnabled || !isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                clearSelection();
                mMode = CORRECT;
                Dot first = hitDot(x, y);
                if (first != null) {
                    mInProgress = true;
                    addDot(first);
                    for (NSPatternLockViewListener listener : mListeners) {
                        listener.onStarted();
                    }
                    notifyProgress();
                }
                mTouchX = x;
                mTouchY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < event.getHistorySize(); i++) {
                    moveTo(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                moveTo(x, y);
                return true;
            case MotionEvent.ACTION_UP:
                mTouchX = -1;
                mTouchY = -1;
                if (!mPattern.isEmpty()) {
                    mInProgress = false;
                    List<Dot> pattern = getPattern();
                    for (NSPatternLockViewListener listener : mListeners) {
                        listener.onComplete(pattern);
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                mInProgress = false;
                mTouchX = -1;
                mTouchY = -1;
                clearPattern();
                return true;
            default:
                return false;
        }
    }

    private void moveTo(float x, float y) {
        Dot dot = hitDot(x, y);
        if (dot != null) {
            boolean started = mPattern.isEmpty();
            if (addDot(dot)) {
                if (started) {
                    mInProgress = true;
                    for (NSPatternLockViewListener listener : mListeners) {
                        listener.onStarted();
                    }
                }
                notifyProgress();
            }
        }
        mTouchX = x;
        mTouchY = y;
        invalidate();
    }

    private void notifyProgress() {
        List<Dot> pattern = getPattern();
        for (NSPatternLockViewListener listener : mListeners) {
            listener.onProgress(pattern);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int stateColor = mMode == WRONG ? Color.RED : Color.parseColor("#1E88E5");
        float dotRadius = Math.min(cellWidth(), cellHeight()) * 0.12f;
        mPathPaint.setStrokeWidth(dotRadius / 2f);
        mPathPaint.setColor(stateColor);
        for (int i = 1; i < mPattern.size(); i++) {
            Dot a = mPattern.get(i - 1);
            Dot b = mPattern.get(i);
            canvas.drawLine(centerX(a.getColumn()), centerY(a.getRow()), centerX(b.getColumn()), centerY(b.getRow()), mPathPaint);
        }
        if (mInProgress && !mPattern.isEmpty() && mTouchX >= 0) {
            Dot last = mPattern.get(mPattern.size() - 1);
            canvas.drawLine(centerX(last.getColumn()), centerY(last.getRow()), mTouchX, mTouchY, mPathPaint);
        }
        for (int i = 0; i < DOT_COUNT; i++) {
            for (int j = 0; j < DOT_COUNT; j++) {
                mDotPaint.setColor(mSelected[i][j] ? stateColor : Color.GRAY);
                canvas.drawCircle(centerX(j), centerY(i), mSelected[i][j] ? dotRadius * 1.5f : dotRadius, mDotPaint);
            }
        }
    }
}
