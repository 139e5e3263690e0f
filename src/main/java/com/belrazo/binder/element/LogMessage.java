/*
 * Holds a key and value pair and renders them as "[key] [value]" for logging.
 */
package com.belrazo.binder.element;

public class LogMessage {
    private String key;
    private String value;

    public LogMessage(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String toString() {
        return String.format("[%s] [%s]", key, value);

    }
}
