package com.velrotro.commons;

import android.os.Bundle;

/**
 * EventBus message between screens: a key such as "REFREASH_LIST" or "EVENT_SELECTED_QUESTIONS",
 * and an optional bundle of data (null when built with the key alone).
 */
public class MessageEvent {

    private String key;
    private Bundle bundle;

    public MessageEvent(String key) {
        this.key = key;
    }

    public MessageEvent(String key, Bundle bundle) {
        this.key = key;
        this.bundle = bundle;
    }

    public String getKey() {
        return key;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
