package com.brivirel.android.event;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

abstract public class AppEvent {

    @NonNull
    private String mName;

    @Nullable
    private String mUniqueParam;

    @NonNull
    protected Bundle mData;

    protected static final String DEFAULT = "Default";
    protected static final String OTHER = "Other";

    public AppEvent(@NonNull String name) {
        this(name, null);
    }

    public AppEvent(@NonNull String name, @Nullable String uniqueParam) {
        mName = name;
        mUniqueParam = uniqueParam;
        mData = new Bundle();
    }

    public AppEvent attach(String name, String value) {
        mData.putString(name, value);
        return this;
    }

    /**
     * Attach another {@link AppEvent} to this event.
     * Key and values will be adapted to String and assigned to this event's data bundle.
     * Keys from attached event will overwrite values from this event if they are equals.
     *
     * @param other - the other Event
     */
    public AppEvent attach(AppEvent other) {
        // Every value is stored as its String.valueOf form, so a number 5 becomes "5" and keys
        // shared with this event are overwritten.
        if (other.hasData()) {
            Bundle data = other.getData();
            for (String key: data.keySet()) {
                mData.putString(key, String.valueOf(data.get(key)));
            }
        }
        return this;
    }

    public Bundle getData() {
        return mData;
    }

    @NonNull
    public String getName() {
        return mName;
    }

    @NonNull
    public String getUniqueName() {
        // Without a unique param the unique name is the plain name; otherwise the param's value is
        // appended, e.g. "Orientation Used Landscape". A missing key appends "null".
        return mUniqueParam == null
                ? getName()
                : mName + " " + mData.getString(mUniqueParam);
    }

    public boolean hasData() {
        return mData.size() > 0;
    }

    /**
     * Null values are skipped, so the key is absent rather than mapped to null, which keeps
     * hasData and size checks meaningful.
     */
    protected void putNullableString(String key, String value) {
        if (value != null) {
            mData.putString(key, value);
        }
    }

    /**
     * Subclasses may override this to refuse registration.
     */
    public void register(AppEventSink tracker) {
        tracker.handleEvent(this);
    }

    @Override
    public String toString() {
        return "AppEvent{" +
                "mName='" + mName + '\'' +
                ", mData=" + mData +
                '}';
    }
}
