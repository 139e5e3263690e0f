/*
 * Floating attach menu: a toggle button opens and closes child buttons for images, local files and
 * app files, and while closed shows the attachment count drawn onto its icon. Every click first
 * requires write access to external storage. A child click then toggles the menu and, 300 ms
 * later, reports the clicked view id to the OnFloatingButtonClickListener. The open or closed
 * state lives in mCurrentStatus and is flipped by updateStatus, while toggleFloatingMenus starts
 * the show or hide animator. updateAttachmentCount supplies the number that
 * drawNumbersOnAttachBitmap paints onto copies of the two button bitmaps.
 */
package com.obvivex.mail.ui;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.obvivex.bmcasdk.R;
import com.obvivex.bmccommon.utils.PermissionHelper;

public class AttachFloatingActionMenu extends AbstractFloatingActionMenu {
    private AttachFloatingActionMenu.OnFloatingButtonClickListener mFloatingButtonClickListener;
    private ImageButton mToggleButton, mImageButton, mLocalFileButton, mAppFileButton;
    private int mAttachmentCount;
    private Paint mPaint;
    private Bitmap mAttachBitmap;
    private Bitmap mAttachPressedBitmap;
    /**
     * Created with the looper of the thread that constructs the view, which runs the delayed
     * listener callbacks posted from onClick.
     */
    private Handler mHandler = new Handler();

    public AttachFloatingActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);

        initDraw();
    }

    public void setFloatingButtonClickListener(OnFloatingButtonClickListener listener) {
        mFloatingButtonClickListener = listener;
    }

    /**
     * Sets up the paint for the count text, centred horizontally on its x position, and caches
     * both button bitmaps; the two drawables must be BitmapDrawables for the casts to succeed.
     */
    private void initDraw() {
        mPaint = new Paint();
        mPaint.setTextSize(getResources().getDimension(R.dimen.floating_attachment_num_text_size));
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setAntiAlias(true);
        mPaint.setColor(getResources().getColor(R.color.floating_text_color));
        mPaint.setStyle(Paint.Style.FILL);
        mAttachPressedBitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.attach_button_pressed)).getBitmap();
        mAttachBitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.attach_button)).getBitmap();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mToggleButton = (ImageButton) findViewById(R.id.toggle_attach_button);
        mImageButton = (ImageButton) findViewById(R.id.floating_image_button);
        mLocalFileButton = (ImageButton) findViewById(R.id.floating_local_file_button);
        mAppFileButton = (ImageButton) findViewById(R.id.floating_app_file_button);

        // All four buttons route to onClick, which tells them apart by view id.
        mToggleButton.setOnClickListener(this);
        mImageButton.setOnClickListener(this);
        mLocalFileButton.setOnClickListener(this);
        mAppFileButton.setOnClickListener(this);
    }

    @Override
    protected void updateStatus(int visibility) {
        // Showing reveals only the image and local-file buttons, and only those not set to GONE.
        // Hiding sets all three child buttons to GONE, and any other visibility value leaves the
        // children alone.
        if (visibility == View.VISIBLE) {
            if (mImageButton.getVisibility() != View.GONE) {
                setChildVisibility(mImageButton, visibility);
            }
            if (mLocalFileButton.getVisibility() != View.GONE) {
                setChildVisibility(mLocalFileButton, visibility);
            }
        } else if (visibility == View.GONE) {
            setChildVisibility(mImageButton, visibility);
            setChildVisibility(mLocalFileButton, visibility);
            setChildVisibility(mAppFileButton, visibility);
        }

        // Each call flips the state, whatever visibility is passed in.
        if (mCurrentStatus == Status.CLOSE) {
            mCurrentStatus = Status.OPEN;
        } else {
            mCurrentStatus = Status.CLOSE;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Places the toggle at the bottom right inside the padding. For example, a 400x600 menu
        // with a 56 px toggle and 16 px padding gives left 328 and top 528.
        int parentLeft = getMeasuredWidth() - mToggleButton.getMeasuredWidth() - getPaddingLeft();
        int parentTop = getMeasuredHeight() - mToggleButton.getMeasuredHeight() - getPaddingBottom();

        mToggleButton.layout(parentLeft, parentTop , parentLeft + mToggleButton.getMeasuredWidth(),
                parentTop + mToggleButton.getMeasuredHeight());
        // Each visible button is laid out from the running top, and layoutChildViews returns the
        // top for the next one. GONE buttons take no slot, and the order is image, app file, local
        // file.
        int top = parentTop;

        if (mImageButton.getVisibility() != View.GONE) {
            top = layoutChildViews(mImageButton, top);
        }
        if (mAppFileButton.getVisibility() != View.GONE) {
            top = layoutChildViews(mAppFileButton, top);
        }

        if (mLocalFileButton.getVisibility() != View.GONE) {
            layoutChildViews(mLocalFileButton, top);
        }
    }

    @Override
    public void onClick(final View view) {
		// Without the storage permission the click only shows a toast: the menu is not toggled and
		// no listener is called.
		if (!PermissionHelper.checkSelfPermissions(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(getContext(), R.string.attachment_without_permission, Toast.LENGTH_LONG).show();
            return;
        }
        final int id = view.getId();
        toggleFloatingMenus();
        // Clicks on child buttons reach the listener 300 ms after the toggle. The id is captured
        // as final and the listener is read when the Runnable runs, so a listener cleared in the
        // meantime gets no call.
        if (id != R.id.toggle_attach_button) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mFloatingButtonClickListener != null) {
                        mFloatingButtonClickListener.onFloatingButtonClick(id);
                    }
                }
            }, 300);
        }
    }

    @Override
    public void toggleFloatingMenus() {
        if (mCurrentStatus == Status.CLOSE) {
            // Opening marks the image and local-file buttons INVISIBLE before the show animator
            // starts and swaps the toggle to the close drawable; the app-file button is not
            // touched here.
            mImageButton.setVisibility(View.INVISIBLE);
            mLocalFileButton.setVisibility(View.INVISIBLE);
            mShowBackgroundAnimator.start();
            mToggleButton.setImageResource(R.drawable.floating_attach_close_drawable);
        } else {
            mHideBackgroundAnimator.start();
            // Closing restores the count icon at once while the hide animator runs.
            drawNumbersOnAttachBitmap();
        }
    }

    public void updateAttachmentCount(int count) {
        mAttachmentCount = count;
        // The description uses the close or the attach string depending on isOpen, each formatted
        // with the count.
        mToggleButton.setContentDescription(getResources().getString(isOpen() ? R.string.attach_button_close_desc : R.string.attach_button_desc, mAttachmentCount));
        // While open, the toggle shows the close icon, so the count is redrawn into the icon only
        // when closed.
        if (!isOpen()) {
            drawNumbersOnAttachBitmap();
        }
    }

    private void drawNumbersOnAttachBitmap() {
        // A count of zero uses the plain attach drawable with no number.
        if (mAttachmentCount == 0) {
            mToggleButton.setImageResource(R.drawable.floating_attach_button_drawable);
        } else {
            StateListDrawable drawable = new StateListDrawable();

            // The pressed state is added first because StateListDrawable uses the first matching
            // entry, and the empty state set matches every state.
            drawable.addState(new int[]{android.R.attr.state_pressed}, new BitmapDrawable(getResources(), drawNumbersOnBitmap(mAttachPressedBitmap)));
            drawable.addState(new int[]{}, new BitmapDrawable(getResources(), drawNumbersOnBitmap(mAttachBitmap)));

            mToggleButton.setImageDrawable(drawable);
        }
    }

    private Bitmap drawNumbersOnBitmap(Bitmap attachBitmap) {
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        // Bitmaps from resources may be immutable, so the number is drawn on a mutable copy, which
        // leaves the cached bitmap unchanged for later counts.
        Bitmap copyBitmap = attachBitmap.copy(attachBitmap.getConfig(), true);
        Canvas canvas = new Canvas(copyBitmap);

        // The text is centred at three quarters of the width. The baseline sits below the middle
        // by the font's negative top extent, so a 96 px bitmap with top -20 draws the count at x
        // 72, y 68.
        canvas.drawText(String.valueOf(mAttachmentCount), attachBitmap.getWidth() * 3 / 4, attachBitmap.getHeight() / 2 - fontMetrics.top, mPaint);

        return copyBitmap;
    }

    /**
     * Receives the id of the child button that was clicked, such as R.id.floating_image_button.
     */
    public interface OnFloatingButtonClickListener {
        void onFloatingButtonClick(int viewId);
    }
}
