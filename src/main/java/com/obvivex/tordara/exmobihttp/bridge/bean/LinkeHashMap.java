package com.obvivex.tordara.exmobihttp.bridge.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * String pairs kept in insertion order and reachable by index, for HTTP headers and form fields
 * that must go out in the order they were added. Putting an existing key replaces its value in
 * place; a null value is kept as "", since every value ends up in a header or a body field.
 */
public class LinkeHashMap {

    private final List<String> keys = new ArrayList<>();
    private final List<String> values = new ArrayList<>();

    public void put(String key, String value) {
        if (value == null) {
            value = "";
        }
        int index = keys.indexOf(key);
        if (index >= 0) {
            values.set(index, value);
        } else {
            keys.add(key);
            values.add(value);
        }
    }

    public String get(String key) {
        int index = keys.indexOf(key);
        return index >= 0 ? values.get(index) : null;
    }

    public String keyAt(int index) {
        return keys.get(index);
    }

    public String valueAt(int index) {
        return values.get(index);
    }

    public int size() {
        return keys.size();
    }

    public void clear() {
        keys.clear();
        values.clear();
    }
}
