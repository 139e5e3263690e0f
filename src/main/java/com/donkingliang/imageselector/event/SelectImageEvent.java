package com.donkingliang.imageselector.event;

import com.donkingliang.imageselector.entry.Image;

import java.util.ArrayList;

/**
 * EventBus message carrying pictures or videos picked for sending.
 */
public class SelectImageEvent {

    private ArrayList<Image> selectImages;

    public SelectImageEvent(ArrayList<Image> selectImages) {
        this.selectImages = selectImages;
    }

    public ArrayList<Image> getSelectImages() {
        return selectImages;
    }
}
