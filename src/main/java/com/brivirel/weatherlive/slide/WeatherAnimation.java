/*
 * Describes one weather animation: an id, its ordered slide ids, and the day, default and minimal
 * flags used to match it against a requested condition. Callers check isLoaded against the
 * ResourceCache and then call generateSlides, which turns the ids into Slide objects built from
 * resources already in the cache. The playing flag is only set and read by callers.
 */
package com.brivirel.weatherlive.slide;

import com.brivirel.weatherlive.opengl.ResourceCache;

import java.util.ArrayList;

public class WeatherAnimation {

    int mId;
    int [] mSlideIds;
    boolean mIsDefault;
    boolean mIsDaylight;
    boolean mIsPlaying;
    boolean mIsMinimal;

    public WeatherAnimation(int id, int[] list, boolean day, boolean isDefault, boolean isMinimal) {
        mId = id;
        mSlideIds = list;
        mIsDaylight = day;
        mIsDefault = isDefault;
        mIsPlaying = false;
        mIsMinimal = isMinimal;
    }

    public WeatherAnimation(int id, int slide, boolean day, boolean isDefault, boolean isMinimal) {
        mId = id;
        mSlideIds = new int[1];
        mSlideIds[0] = slide;
        mIsDaylight = day;
        mIsDefault = isDefault;
        mIsPlaying = false;
        mIsMinimal = isMinimal;
    }

    public int getId() {
        return mId;
    }

    public int[] getSlides() {
        return mSlideIds;
    }

    /**
     * Ignores the minimal flag, unlike isSameCondition, so a minimal and a full variant with the
     * same id, daylight and default setting match here.
     */
    public boolean isSameAnimation(int id, boolean day, boolean isDefault) {
        return ((id == mId) && (mIsDaylight == day) && (mIsDefault == isDefault));
    }

    public boolean isSameCondition(int id, boolean day, boolean isDefault, boolean isMinimal) {
        return ((id == mId) && (mIsDaylight == day) && (isDefault == mIsDefault) && (mIsMinimal == isMinimal));
    }

    public boolean isDefault() {
        return mIsDefault;
    }

    /**
     * Uses the cache's isMinimalyLoaded check over all slide ids, not isFullyLoaded.
     */
    public boolean isLoaded(ResourceCache cache) {
        return cache.isMinimalyLoaded(mSlideIds);
    }

    public void setPlaying(boolean playing) {
        mIsPlaying = playing;
    }

    public boolean isPlaying() {
        return mIsPlaying;
    }

    public ArrayList<Slide> generateSlides(ResourceCache cache) {
        ArrayList<Slide> ret = new ArrayList<Slide>(mSlideIds.length);

        // A one-slide animation still yields a two-entry list of the same slide, e.g. ids {7} give
        // slides 7 and 7.
        if (mSlideIds.length == 1) {
            ret.add(new Slide(cache.getLoadedResource(mSlideIds[0]), mSlideIds[0]));
            ret.add(new Slide(cache.getLoadedResource(mSlideIds[0]), mSlideIds[0]));
        } else {
            for (int i = 0; i < mSlideIds.length; i++) {
                ret.add(new Slide(cache.getLoadedResource(mSlideIds[i]), mSlideIds[i]));
            }
        }
        return ret;
    }

    public String toString() {
        // Each slide id is followed by a comma, so ids {3,4} end the text with [3,4,].
        StringBuilder sb = new StringBuilder(" ID[" + mId + "] day[" + mIsDaylight + "] default[" + mIsDefault + "] minimal[" + mIsMinimal + "]+\n");
        sb.append("[");
        for (int slide : mSlideIds) {
            sb.append(slide);
            sb.append(",");
        }
        sb.append("]");
        return sb.toString();
    }
}
