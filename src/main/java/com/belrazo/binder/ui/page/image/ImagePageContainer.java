/*
 * Displays one page as a background image with an annotation layer and an action overlay on top,
 * and drives both from a presenter. The constructor finds the child views, creates a presenter and
 * registers it as the annotation view's model callback. On attach, the Page stored in the view tag
 * is given to the presenter, the annotation view is sized to the page, and the presenter is
 * attached and resumed. The presenter then calls back through the PageElementView methods, which
 * forward backgrounds and elements keyed by item id to the annotation view. On detach the
 * presenter is released and set to null, and the next attach builds a new one.
 */
package com.belrazo.binder.ui.page.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.belrazo.binder.R;
import com.belrazo.binder.sync.entity.Element;
import com.belrazo.binder.sync.entity.Page;
import com.belrazo.binder.ui.annotation.model.AnnotationConfig;
import com.belrazo.binder.ui.annotation.model.AnnotationTool;
import com.belrazo.binder.ui.annotation.model.TextTagData;
import com.belrazo.binder.ui.annotation.pageview.AnnotationView;
import com.belrazo.binder.ui.annotation.pageview.control.PageControl;
import com.belrazo.binder.ui.page.BasePageView;
import com.belrazo.binder.ui.page.layer.ActionLayer;
import com.belrazo.util.Log;

import java.util.List;

public class ImagePageContainer extends BasePageView implements View.OnClickListener, PageElementView {
    private static final String TAG = "a";

    /**
     * Receives every element, tool, colour and background call from this view, and receives the
     * presenter as its model callback.
     */
    protected AnnotationView annotationView;
    /**
     * Shown for the length of a gesture, hidden when it ends, and given the page offset as
     * progress.
     */
    private ActionLayer actionLayer;
    private ImagePagePresenter presenter;
    /**
     * Hidden once tapped; showLargeFileWarning(true) makes it visible again.
     */
    private ImageButton playButton;
    /**
     * Kept from the constructor so that it can be handed to each presenter on attach.
     */
    private Context context;

    public ImagePageContainer(Context context) {
        super(context);
        initViews(context);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.layout_image_page;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The presenter is null after a detach, so a reattached view needs a new one wired into
        // the annotation view.
        if (presenter == null) {
            this.presenter = new PageElementPresenter();
            annotationView.setModelCallback(presenter);
        }

        // The page is read from the view tag, so setTag must happen before attach; a null tag
        // skips loading and page sizing.
        this.entity = (Page) super.getTag();
        if (this.entity != null) {
            this.presenter.onEntityLoaded(this.entity);
        }

        if (null != annotationView && entity != null) {
            annotationView.setPageSize(entity.getWidth(), entity.getHeight());
        }

        // The presenter is attached only after it has the entity and the annotation view has the
        // page size.
        presenter.setContext(context);
        presenter.attachView(this);
        if (init()) {
            presenter.resume();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The null check covers a second detach; clearing the field makes the next attach create a
        // fresh presenter.
        if (presenter != null) {
            presenter.onPageHidden();
            presenter.onPageShown();
            presenter = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Laser-pointer events skip the annotation view entirely and go to the base page handling.
        if (annotationTool == AnnotationTool.LaserPointer) {
            return super.onTouchEvent(ev);
        }

        if (annotationView != null) {
            // The annotation view always sees the event first, but its result consumes the event
            // only while editing.
            boolean handled = annotationView.handleTouchEvent(ev);
            if (isEditing() && handled) {
                return true;
            }
        }

        // While editing with a zero count, events are consumed even when the annotation view
        // declined them, so base page gestures do not run.
        if (isEditing() && AnnotationConfig.getInstance().getCount() == 0) {
            return true;
        }

        return super.onTouchEvent(ev);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int width = right - left;
        int height = bottom - top;
        // Rotation is reduced modulo 360, for example 450 becomes 90; with no entity it counts as
        // 0.
        long rotate = this.entity != null ? this.entity.getRotate() % 360 : 0;
        if (rotate != 0 && rotate % 180 != 0) {
            int l = (width - height) / 2;
            int t = (height - width) / 2;
        }

        // The action layer fills this view; a child is laid out in this view's own coordinates.
        actionLayer.layout(0, 0, width, height);
    }

    /*************************************************************
     * Action Handlers
     *************************************************************/
    @Override
    public void onGestureStart() {
        if (null != actionLayer) {
            actionLayer.show();
        }
    }

    @Override
    public void onGestureEnd() {
        if (null != actionLayer) {
            actionLayer.hide();
        }
    }

    @Override
    public void onPageOffset(int current, int total) {
        if (null != actionLayer) {
            actionLayer.setProgress(current, total);
        }
    }

    @Override
    public void showBackground(String url) {
        annotationView.setBackgroundPath(url);
    }

    @Override
    public void showEmptyState() {
        // Dereferences the entity, so this must only be called after a page has been loaded.
        Log.i(TAG,
                "width==" + entity.getWidth() + " ,height==" + entity.getHeight());

        // A non-positive dimension falls back to 1024, so a 0 by 600 page gets a 1024 by 600
        // bitmap; the int cast drops any fraction.
        Bitmap bitmap = Bitmap.createBitmap(
                (int) entity.getWidth() > 0 ? (int) entity.getWidth() : 1024,
                (int) entity.getHeight() > 0 ? (int) entity.getHeight() : 1024,
                Bitmap.Config.ARGB_8888);
        // A newly created bitmap is transparent, so it is filled white to look like a blank page.
        bitmap.eraseColor(Color.WHITE);
        annotationView.setBackgroundBitmap(bitmap);
    }

    @Override
    public void loadElements(List<Element> elements) {
        // Identical to addElements: each element is added by item id, tag type and tag.
        for (Element e : elements) {
            annotationView.addElement(e.getItemId(), e.getSvgTagType(), e.getSvgTag());
        }
    }

    @Override
    public void addElements(List<Element> elements) {
        for (Element e : elements) {
            annotationView.addElement(e.getItemId(), e.getSvgTagType(), e.getSvgTag());
        }
    }

    @Override
    public void updateElements(List<Element> elements) {
        for (Element e : elements) {
            // An update is a remove followed by an add under the same id, so the element is
            // replaced as a whole.
            annotationView.removeElement(e.getItemId());
            annotationView.addElement(e.getItemId(), e.getSvgTagType(), e.getSvgTag());
        }
    }

    @Override
    public void removeElements(List<Element> elements) {
        for (Element e : elements) {
            annotationView.removeElement(e.getItemId());
        }
    }

    @Override
    public void onElementCreated(String oldId, String newId) {
        Log.i(TAG, "idMap called with: oldId = {}, newId = {}", oldId, newId);
        // Renames the element from oldId to newId so that later calls keyed by newId reach it.
        annotationView.replaceElementId(oldId, newId);
    }

    @Override
    public void showPageElement(String filePath, int elementId, boolean isHandwriting, boolean fromInk) {
        if (init()) {
            annotationView.showPageElement(filePath, elementId, isHandwriting, fromInk);
        }
    }


    @Override
    public boolean isEditing() {
        // With a zero count, edit mode alone means editing; otherwise a tool must also be active.
        if (AnnotationConfig.getInstance().getCount() == 0) {
            return annotationView.isEditMode();
        } else {
            return annotationView.isEditMode() && annotationView.isToolActive();
        }
    }

    @Override
    public boolean isElementSelected() {
        return annotationView.hasSelection();
    }

    @Override
    public void reset() {
        annotationView.selectTool(AnnotationTool.None);
    }

    @Override
    public void deactivate(boolean b) {
        // The annotation view is deactivated before the base class handles the same flag.
        annotationView.deactivate(b);
        super.deactivate(b);
    }

    @Override
    public void setAnnotationTool(AnnotationTool at) {
        super.setAnnotationTool(at);
        // The laser pointer is stored only in the base class and is never passed on as a shape
        // tool.
        if (at != AnnotationTool.LaserPointer) {
            annotationView.setShapeDrawTool(at);
        }
    }


    @Override
    public void setStrokeWidth(float strokeWidth) {
        annotationView.setStrokeWidth(strokeWidth);
    }

    @Override
    public void setColor(int color) {
        annotationView.setColor(color);
    }

    @Override
    public void setPageControl(PageControl pageControl) {
        Log.w("ImagePageContainer", "setPageControl pageControl=" + pageControl);
        super.setPageControl(pageControl);
        annotationView.setPageControl(pageControl);
    }

    @Override
    public void setTextTagData(TextTagData textTagData) {
        annotationView.setTextTagData(textTagData);
    }

    @Override
    public void onSelected() {
        // Between a detach and the next attach the presenter is null, so a play request is
        // dropped.
        if (presenter != null) {
            presenter.play();
        }
    }

    @Override
    protected void transformPoint(float[] pts, boolean inverted) {
        annotationView.transformPoint(pts, inverted);
    }

    @Override
    public void setPrimary(boolean isPrimary) {
        annotationView.setPrimary(true);
    }

    /**
     * 初始化
     *
     * @param context 上下文
     */
    private void initViews(Context context) {
        this.context = context;
        // Runs in the constructor, so these ids must exist in the layout; a missing play button
        // would throw at setOnClickListener.
        actionLayer = (ActionLayer) super.findViewById(R.id.top);
        annotationView = (AnnotationView) findViewById(R.id.annotation_view);
        playButton = (ImageButton) super.findViewById(R.id.btn_play);
        playButton.setOnClickListener(this);
        // Created here so that model callbacks work before the first attach, which then reuses
        // this instance.
        this.presenter = new PageElementPresenter();
        annotationView.setModelCallback(presenter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_play) {
            // Starts playback through the presenter and hides the button until another large-file
            // warning.
            onSelected();
            playButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLargeFileWarning(boolean show) {
        if (playButton != null) {
            if (show) {
                playButton.setVisibility(View.VISIBLE);
            } else {
                playButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onElementSigned(String elementId) {
        if (annotationView != null) {
            annotationView.updateElement(elementId);
        }
    }

    @Override
    public void onPermissionDenied() {
        pageControl.onPermissionDenied();
    }

    @Override
    public void onOperationFailed() {
        pageControl.onOperationFailed();
    }

    @Override
    public boolean canEdit() {
        // Editing is allowed only when there is an active network in the CONNECTED state; no
        // active network gives false.
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return false;
        } else {
            return (networkInfo.getState() == NetworkInfo.State.CONNECTED) ? true : false;
        }
    }

    @Override
    public String getCurrentElementId() {
        // Falls back to the base class value when there is no annotation view.
        return annotationView != null ? annotationView.getCurrentElementId()
                : super.getCurrentElementId();
    }

    // Whether the presenter resumes on attach and page elements are shown.
    public boolean init() {
        return true;
    }

}
