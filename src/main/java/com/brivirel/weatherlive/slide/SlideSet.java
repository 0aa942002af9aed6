/*
 * Describes one batch of slide ids for a category and day flag, plus flags that the loop task uses
 * to decide whether to build a new set and whether to hand it to the renderer. matches compares
 * the defining fields and then the ids element by element. isReady and copyFirstIds look only at
 * the first two ids. createSlides turns the ids into WeatherSlide objects.
 */
package com.brivirel.weatherlive.slide;

import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.gltexture.TextureCache;

import java.util.ArrayList;

public class SlideSet {
    boolean day;
    int id;
    /**
     * May be null: toString, isReady, createSlides and copyFirstIds treat null as no ids, while
     * matches returns false.
     */
    int[] slideIds;
    // Indicates if this set is a set of the default slide type
    boolean isDefault;
    boolean preloading;
    // Indicates that this set is currently used
    boolean playing;
    boolean minimal;
    UserSettings settings;

    public SlideSet(int id, int[] slideIds, boolean day, boolean isDefault, boolean minimal) {
        this.id = id;
        this.slideIds = slideIds;
        this.day = day;
        this.isDefault = isDefault;
        this.playing = false;
        this.minimal = minimal;
        this.settings = UserSettings.getInstance();
    }

    public int getId() {
        return id;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isPreloading() {
        return preloading;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(" ID[").append(id).append("]");
        builder.append(" day[").append(day).append("]");
        builder.append(" default[").append(isDefault).append("]");
        builder.append(" minimal[").append(minimal).append("]");
        builder.append(" playing[").append(playing).append("]");
        builder.append(" preloading[").append(preloading).append("]");
        builder.append("\n slides:[");
        int count = slideIds != null ? slideIds.length : 0;
        for (int i = 0; i < count; i++) {
            builder.append(slideIds[i]);
            builder.append(",");
        }
        builder.append("]");
        return builder.toString();
    }

    /**
     * Order counts: a set with ids {3,5} matches slides {3,5} but not {5,3} or {3}. slides must be
     * non-null once the flag checks pass.
     */
    public boolean matches(int id, boolean isDay, boolean isDefault, boolean minimal, int[] slides) {
        boolean valid = (id == this.id && day == isDay && isDefault == this.isDefault && this.minimal == minimal);
        if (!valid) {
            return false;
        }
        // Check if array sizes are equal
        if (slideIds == null || slideIds.length != slides.length) {
            return false;
        }
        // Check if array elements are equal
        for (int i = 0; i < slideIds.length; i++) {
            if (slideIds[i] != slides[i]) {
                return false;
            }
        }
        return true;
    }

    public void setPreloading(boolean preloading) {
        this.preloading = preloading;
    }

    public boolean isReady(TextureCache textureCache) {
        if (textureCache == null) {
            return false;
        }
        // At most two ids are checked: with ids {4,7,9}, only 4 and 7 must be loaded, and a set
        // with no ids counts as ready.
        int count = Math.min(2, slideIds != null ? slideIds.length : 0);
        for (int i = 0; i < count; i++) {
            if (!textureCache.isLoaded(slideIds[i])) {
                return false;
            }
        }
        return true;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public ArrayList<WeatherSlide> createSlides(TextureCache texCache) {
        int count = slideIds == null ? 0 : slideIds.length;
        ArrayList<WeatherSlide> slides = new ArrayList<WeatherSlide>(count);
        // With one id, or with animations off, the first id is added twice, so ids {4,7} with
        // animations off yield slides 4 and 4; no ids yield an empty list.
        if ((count == 1) || !settings.isAnimationsEnabled()) {
            if (count != 0) {
                slides.add(new WeatherSlide(slideIds[0]));
                slides.add(new WeatherSlide(slideIds[0]));
            }
        } else {
            for (int i = 0; i < count; i++) {
                slides.add(new WeatherSlide(slideIds[i]));
            }
        }
        return slides;
    }

    /**
     * raw needs room for two entries when the set holds two or more ids; the return value is how
     * many were copied, from 0 to 2.
     */
    public int copyFirstIds(int[] raw) {
        int count = Math.min(2, slideIds != null ? slideIds.length : 0);
        for (int i = 0; i < count; i++) {
            raw[i] = slideIds[i];
        }
        return count;
    }
}
