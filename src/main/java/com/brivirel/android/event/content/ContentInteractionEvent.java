package com.brivirel.android.event.content;

import android.support.annotation.NonNull;

/**
 * Content event with fields:
 * <li>{@code Content ID} - identifier of your content item.</li>
 * <li>{@code Content Name} - name of your content item.</li>
 * <li>{@code Content Category} - category of the content item.</li>
 * <li>{@code Content Type} - type of the content item.</li>
 * <li>{@code Interaction Type} - type of interaction made with the content.</li>
 */
public class ContentInteractionEvent extends ContentEvent {

    /**
     * The parameters are marked non-null, but putNullableString still drops any null given at
     * runtime.
     */
    public ContentInteractionEvent(@NonNull String id, @NonNull String contentName, @NonNull String category, @NonNull String type, @NonNull String interactionType) {
        super("Content Interaction", id, contentName, category, type);

        // "Interaction Type" alone also counts as data, letting the event register with all
        // content fields null.
        putNullableString("Interaction Type", interactionType);
    }
}
