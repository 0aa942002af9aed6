package com.brivirel.android.event.content;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.brivirel.android.event.AppEvent;
import com.brivirel.android.event.AppEventSink;

/**
 * Content event that must have at least one of parameters:
 * <li>{@code Content ID} - identifier of your content item.</li>
 * <li>{@code Content Name} - name of your content item.</li>
 * <li>{@code Content Category} - category of the content item.</li>
 * <li>{@code Content Type} - type of the content item.</li>
 */
public class ContentEvent extends AppEvent {

    public ContentEvent(@NonNull String name, @Nullable String id, @Nullable String contentName, @Nullable String category, @Nullable String type) {
        super(name);

        putNullableString("Content ID", id);
        putNullableString("Content Name", contentName);
        putNullableString("Content Category", category);
        putNullableString("Content Type", type);
    }

    @SuppressLint("LogNotTimber")
    @Override
    public void register(AppEventSink tracker) {
        // Only the four content fields can be present here, so an event with all of them null is
        // logged as an error and never reaches the sink.
        if (getData().size() == 0) {
            Log.e(getClass().getSimpleName(),
                            String.format("Event %s must contains at least one parameter",
                                    getClass().getSimpleName())
            );
            return;
        }
        super.register(tracker);
    }
}
