/*
 * Carries the binder, folder and starting page that PagerPresenter.initialize reads; only the
 * binder has a setter, so page and folder start null here.
 */
package com.belrazo.binder.ui.pager;

import com.belrazo.binder.sync.entity.Binder;
import com.belrazo.binder.sync.entity.Binder2;
import com.belrazo.binder.sync.entity.PageItem;

public class PagerArgs{
    private PageItem page;
    private Binder2 binder;
    private Binder folder;
    public  PageItem getPage(){
        return this.page;
    }
    public Binder2 getBinder(){
        return this.binder;
    }

    public void setBinder(Binder2 binder){
        this.binder = binder;
    }

    public Binder getFolder() {
        return this.folder;
    }
}
