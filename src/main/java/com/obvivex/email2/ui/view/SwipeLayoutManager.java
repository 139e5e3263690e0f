/*
 * Lazily created, process-wide singleton that remembers at most one open SwipeLayout, so only one
 * row shows its actions at a time: registering a new open row closes the previous one, and
 * closeOpenInstance closes it and forgets it.
 */
package com.obvivex.email2.ui.view;

public class SwipeLayoutManager {

    private static SwipeLayoutManager instance;
    private SwipeLayout openInstance;

    private SwipeLayoutManager(){

    }

    public static synchronized SwipeLayoutManager getInstance(){
        if(instance == null){
            instance = new SwipeLayoutManager();
        }
        return instance;
    }

    public SwipeLayout getOpenInstance() {
        return openInstance;
    }

    public void setOpenInstance(SwipeLayout openInstance) {
        if(this.openInstance != null){
            this.openInstance.closeSwipeView();
        }
        this.openInstance = openInstance;
    }

    public boolean isOpenInstance(SwipeLayout instance){
        return instance == openInstance;
    }

    public void closeOpenInstance(){
        if(openInstance != null){
            openInstance.closeSwipeView();
            openInstance = null;
        }
    }

    /**
     * True only when no row is open.
     */
    public boolean isClickable(){
        return openInstance == null;
    }
}
