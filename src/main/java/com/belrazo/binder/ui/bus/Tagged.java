/*
 * Event for the bus that carries a key, an integer code, optional width and height, and a payload;
 * it is built only through the static of factories.
 */
package com.belrazo.binder.ui.bus;

/**
 * Tagged event
 *
 *
 */
public class Tagged {
    private Object key;
    private int code;

    public int width;
    public int height;

    public Object payload;

    private Tagged(Object key, int code) {
        this.key = key;
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Shorter form that leaves width and height at 0.
     */
    public static Tagged of(Object key, int code, Object payload) {
        return Tagged.of(key, code, 0, 0, payload);
    }

    public static Tagged of(Object key, int code, int width, int height, Object payload) {
        Tagged tagged = new Tagged(key, code);
        tagged.width = width;
        tagged.height = height;
        tagged.payload = payload;
        return tagged;
    }
}
