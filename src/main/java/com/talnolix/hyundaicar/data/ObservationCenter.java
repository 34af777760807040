package com.talnolix.hyundaicar.data;

import com.talnolix.hyundaicar.data.model.ObservedModel;

/**
 * App-wide notification bus for keys that belong to no model, e.g.
 * HConstants.OBSERVATION_KEY_REQUEST_SEARCH_ORDER. Notifications are delivered at once on the
 * posting thread.
 */
public class ObservationCenter extends ObservedModel {
    static ObservationCenter instance;

    public static ObservationCenter sharedInstance() {
        if (instance == null) {
            instance = new ObservationCenter();
        }
        return instance;
    }

    public void postNotification(String key, Object value) {
        postValueChange(key, value);
    }
}
