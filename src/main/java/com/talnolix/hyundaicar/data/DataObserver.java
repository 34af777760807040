package com.talnolix.hyundaicar.data;

/**
 * Receives the value changes that an ObservedModel posts for the keys it was registered under.
 */
public interface DataObserver {
    void didChangeDataForKey(String key, Object value);
}
