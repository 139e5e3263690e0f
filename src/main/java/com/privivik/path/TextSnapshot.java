/*
 * TextStamp variant that differs only in its z-index of 80.
 */
package com.privivik.path;

public class TextSnapshot extends TextStamp {

    public TextSnapshot() {
    }

    @Override
    public int getZIndex() {
        return 80;
    }
}
