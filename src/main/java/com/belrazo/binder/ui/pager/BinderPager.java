/*
 * Hosts page fragments in a ViewPager and acts as the view side of a PagerPresenter. The presenter
 * is created at construction, initialized from a PagerArgs tag and attached when the view enters a
 * window, and destroyed on detach, so reloads only run while attached. Every add, remove, update
 * or refresh request reloads the whole page list into the PageFragmentAdapter, then reports an
 * empty list or the current position to the CorePager.Listener. Bus events become
 * PageContainerListener calls, and touch interception decides when a horizontal drag turns pages
 * instead of reaching page content.
 */
package com.belrazo.binder.ui.pager;

import android.content.Context;
import android.graphics.Point;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.belrazo.binder.element.AsyncResult;
import com.belrazo.binder.sync.entity.Page;
import com.belrazo.binder.sync.entity.PageItem;
import com.belrazo.binder.ui.bus.BusProvider;
import com.belrazo.binder.ui.bus.Tagged;
import com.belrazo.binder.ui.page.PageFragment;
import com.belrazo.util.Log;
import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.Map;

public class BinderPager extends ViewPager implements CorePager {

    private static final String TAG = BinderPager.class.getSimpleName();

    private CorePager.Listener corePagerListener;
    protected PagerPresenter presenter;

    /**
     * Receives the bus events forwarded by onSubscribeEvent; while it is null those events are
     * dropped.
     */
    private PageContainerListener containerListener;
    /**
     * Set by setCurrentItem when code moves the pager, and cleared by clearChangedByCode at the
     * start of each touch.
     */
    private boolean changedByCode = true;
    /**
     * Pixel position of the last ACTION_DOWN, reset to 0 on ACTION_UP; ACTION_MOVE measures
     * horizontal travel from here.
     */
    private Point touchDownPoint = new Point();

    private boolean pageSwitchEnabled = true; //if false then it's disallowed to swipe between pages

    /**
     * Holds a width in dp until initPager converts it to pixels. rightEdge then becomes the screen
     * width minus that width, and touches that go down outside the band between the two edges are
     * intercepted at once.
     */
    private int leftEdge = 25;
    private int rightEdge = 0;

    public interface PageContainerListener {
        void onFileOpened(String uri);

        void onUrlOpened(String url, String title);

        void onPageTouched(MotionEvent ev);
    }

    public BinderPager(Context context) {
        super(context);
        initPager(context);
    }

    public BinderPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPager(context);
    }

    public void setOnCorePagerListener(CorePager.Listener l) {
        this.corePagerListener = l;
    }

    public void setOnPageContainerListener(PageContainerListener listener) {
        this.containerListener = listener;
    }

    protected void registerBus() {
        BusProvider.getBus().register(this);
    }

    protected void unregisterBus() {
        BusProvider.getBus().unregister(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        //presenter
        if (presenter == null) {
            createPresenter();
        }
        if (presenter != null) {
            // The tag initializes the presenter before attachView, so the presenter already has
            // its arguments when it first sees this view.
            final Object tag = getTag();
            if (tag instanceof PagerArgs) {
                presenter.initialize((PagerArgs) tag);
            }
            presenter.attachView(this);
        }
        //event bus
        registerBus();
    }

    @Override
    protected void onDetachedFromWindow() {
        //presenter
        if (presenter != null) {
            // The presenter is detached from this view before cleanup runs.
            presenter.detachView();
            presenter.cleanup();
            // The presenter is destroyed and cleared; a new one is created when the pager is
            // attached again.
            presenter = null;
        }
        //event bus
        unregisterBus();

        super.onDetachedFromWindow();
    }

    /**
     * Called by the Otto bus for Tagged events while the pager is attached. Code 501 forwards the
     * payload as a MotionEvent, 502 as a map whose url and fileName entries become the URL and
     * title, and 503 as a file URI string. Other codes are ignored, and so is every event when no
     * container listener is set.
     */
    @Subscribe
    public void onSubscribeEvent(Tagged tagged) {
        switch (tagged.getCode()) {
            case 501:
                if (containerListener != null) {
                    containerListener.onPageTouched((MotionEvent) tagged.payload);
                }
                break;
            case 502:
                if (containerListener != null) {
                    final Map<String, String> map = (Map<String, String>) tagged.payload;
                    containerListener.onUrlOpened(map.get("url"), map.get("fileName"));
                }
                break;
            case 503:
                if (containerListener != null) {
                    containerListener.onFileOpened((String) tagged.payload);
                }
                break;
        }
    }

    public void clearChangedByCode() {
        this.changedByCode = false;
    }

    public void setPageSwitchEnabled(boolean pageSwitchEnabled) {
        this.pageSwitchEnabled = pageSwitchEnabled;
    }

    @Override
    public void setListItems(List<PageItem> pages) {
        Log.d(TAG, "setListItems pages=" + pages);
        // The adapter reloads with the new list; with no adapter set, the list is dropped.
        PageFragmentAdapter adapter = (PageFragmentAdapter) getAdapter();
        if (adapter != null) {
            adapter.reloadPages(pages);
        }
    }

    @Override
    public void showPage(PageItem item) {
        Log.d(TAG, "jumpTo page=" + item);
        PageFragmentAdapter adapter = (PageFragmentAdapter) getAdapter();
        if (adapter != null) {
            int index = adapter.getPagePosition(item);
            // An item the adapter cannot find maps to the first page. Index 0, including that
            // not-found case, is reported to the listener directly here; other indices are not
            // reported by this method.
            index = index == -1 ? 0 : index;
            // The two-argument overload below stores the boolean as the changed-by-code flag, so
            // this marks the move as programmatic.
            setCurrentItem(index, true);
            if (index == 0 && corePagerListener != null) {
                corePagerListener.onPageSelected(0);
            }
        }
    }

    @Override
    public <T> void addItems(List<T> items) {
        // The changed items themselves are not used; every change reloads the full list.
        reloadPages();
    }

    @Override
    public <T> void removeItems(List<T> items) {
        reloadPages();
    }

    @Override
    public <T> void updateItems(List<T> items) {
        reloadPages();
    }

    @Override
    public void refresh() {
        reloadPages();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        PagerAdapter adapter = getAdapter();
        if (adapter.getCount() == 0) {
            ev.getAction();
        }
        // An IllegalArgumentException from ViewPager's touch handling is printed, and the event is
        // reported as consumed.
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return true;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With no adapter or no current fragment, nothing is intercepted and the children get the
        // touch.
        if (getPrimaryFragment() == null) {
            return false;
        }

        // Page turning is blocked while switching is disabled or while the current fragment is
        // editing or selected, leaving the gesture to the fragment's content.
        if (!pageSwitchEnabled || getPrimaryFragment().isEditing() || getPrimaryFragment().isSelected()) {
            return false;
        }

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            clearChangedByCode();
            touchDownPoint.x = (int) ev.getX();
            touchDownPoint.y = (int) ev.getY();
            // Touch-downs near either screen edge are taken at once. On a 1080-pixel screen at
            // density 3, leftEdge is 75 and rightEdge is 1005, so a touch at x=40 or x=1050 goes
            // to the pager.
            if (touchDownPoint.x < leftEdge || touchDownPoint.x > rightEdge) {
                return true;
            }
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            touchDownPoint.x = 0;
            touchDownPoint.y = 0;
        }
        if ((ev.getAction() == MotionEvent.ACTION_MOVE)) {
            // A single-finger drag on a swipeable page is taken once its horizontal travel reaches
            // the touch slop. With a slop of 24 and a down at x=500, a move to x=530 gives dx=30
            // and is intercepted, while a move to x=510 is not; vertical travel is never
            // considered.
            if (isSwipeAllowed() && ev.getPointerCount() == 1) {
                int scaledTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

                Point movePoint = new Point((int) ev.getX(), (int) ev.getY());
                int dx = Math.abs(movePoint.x - touchDownPoint.x);
                return dx >= scaledTouchSlop;
            }
        }
        // Exceptions from ViewPager's own interception are printed, and the event is left to the
        // children.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        } catch (ArrayIndexOutOfBoundsException e){
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns false for locked or hidden page types and while the current fragment is selected.
     * With no adapter or no current fragment, swiping is allowed.
     */
    protected boolean isSwipeAllowed() {
        PageFragmentAdapter adapter = (PageFragmentAdapter) getAdapter();
        int position = super.getCurrentItem();
        if (adapter != null) {
            PageItem item = adapter.getPage(position);
            if (isLockedPage(item)) {
                return false;
            }
            if (isHiddenPage(item)) {
                return false;
            }
            PageFragment fragment = (PageFragment) adapter.getCurrentFragment();
            if (fragment != null) {
                return !fragment.isSelected();
            }
        }
        return true;
    }

    protected PageFragment getPrimaryFragment() {
        Log.d(TAG, "getPrimaryFragment ");
        final PageFragmentAdapter pageAdapter = (PageFragmentAdapter) getAdapter();
        if (pageAdapter != null) {
            return (PageFragment) pageAdapter.getCurrentFragment();
        }
        return null;
    }

    @Override
    public void setCurrentItem(int position) {
        Log.d(TAG, "setCurrentItem position=" + position);
        super.setCurrentItem(position);
        changedByCode = true;
    }

    @Override
    public void setCurrentItem(int position, boolean change) {
        Log.d(TAG, "setCurrentItem position=" + position + " changedByCode=" + change);
        changedByCode = change;
        super.setCurrentItem(position);
    }

    protected void initPager(Context context) {
        Log.d(TAG, "init(context) ");
        // The screen width goes to dp and back to pixels: 1080 pixels at 480 dpi gives 360 dp,
        // then 1080 pixels at density 3. leftEdge must be converted before rightEdge is derived
        // from it.
        int screenWidth = dpToPx(context, getScreenWidthDp(context));
        leftEdge = dpToPx(context, leftEdge);
        rightEdge = screenWidth - leftEdge;
        createPresenter();
    }

    protected void createPresenter() {
        presenter = new PagerPresenter();
    }


    protected int getScreenWidthDp(Context context) {
        // Divides by densityDpi/160, the density scale; a 480 dpi screen gives a factor of 3.
        return (int) (context.getResources().getDisplayMetrics().widthPixels / (getDensityDpi(context) / 160f));
    }

    protected int getDensityDpi(Context context) {
        if (context != null) {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            return displayMetrics.densityDpi;
        }
        // Without a context the density is reported as 0.
        return 0;
    }

    protected int dpToPx(Context context, float dp) {
        float scaledDensity = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds non-negative values to the nearest pixel: 25 dp at
        // density 2.625 gives 65.625 + 0.5, which truncates to 66.
        return (int) (dp * scaledDensity + 0.5f);
    }

    protected boolean isLockedPage(PageItem item) {
        if (item instanceof Page) {
            Page page = (Page) item;
            int type = page.getPageType();
            // Page types 20 and 60 count as locked. An item that is not a Page is never locked or
            // hidden.
            return (type == 20 || type == 60);
        }
        return false;
    }

    protected boolean isHiddenPage(PageItem item) {
        if (item instanceof Page) {
            Page page = (Page) item;
            int type = page.getPageType();
            return type == 90;
        }
        return false;
    }

    protected void reloadPages() {
        // Runs only while a presenter exists, so after detach reloads are skipped until the pager
        // is attached again.
        if (presenter != null) {
            presenter.loadPages(new AsyncResult.Callback2<List<PageItem>>() {
                @Override
                public void onSuccess(List<PageItem> pages) {
                    // The list reaches the adapter before the listener is notified, so
                    // onPageSelected sees the reloaded pages. A null or empty list is reported as
                    // onPagesEmpty instead.
                    BinderPager.this.setListItems(pages);
                    if (corePagerListener != null) {
                        if (pages == null || pages.isEmpty()) {
                            corePagerListener.onPagesEmpty();
                        } else {
                            corePagerListener.onPageSelected(getCurrentItem());
                        }
                    }
                }

                @Override
                public void onError(int errorCode, String message) {
                    // Failures are only logged: the adapter keeps its previous pages and the
                    // listener hears nothing.
                    Log.e(TAG, "reload(), errorCode={}, message={}", errorCode, message);
                }
            });
        }
    }

    @Override
    public void endLoading() {

    }

    @Override
    public void showProgress() {

    }
}
