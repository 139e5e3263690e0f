package com.belrazo.binder.ui.pager;

/**
 * A pager view the pager presenter drives, with the listener a host registers for page
 * selection.
 */
public interface CorePager extends PagerView {
    interface Listener {
        /**
         * The page at this index is now shown.
         */
        void onPageSelected(int index);

        /**
         * The page list was reloaded and is empty.
         */
        void onPagesEmpty();
    }
}
