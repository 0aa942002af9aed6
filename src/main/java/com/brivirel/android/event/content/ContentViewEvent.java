package com.brivirel.android.event.content;

import android.support.annotation.NonNull;

/**
 * Content event with fields:
 * <li>{@code Content ID} - identifier of your content item.</li>
 * <li>{@code Content Name} - name of your content item.</li>
 * <li>{@code Content Category} - category of the content item.</li>
 * <li>{@code Content Type} - type of the content item.</li>
 */
public class ContentViewEvent extends ContentEvent {

    public ContentViewEvent(@NonNull String id, @NonNull String contentName, @NonNull String category, @NonNull String type) {
        // Every content field may be dropped if null, and the event is then refused by register.
        super("Content View", id, contentName, category, type);
    }
}
