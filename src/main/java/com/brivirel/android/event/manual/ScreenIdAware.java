package com.brivirel.android.event.manual;

/**
 * {@link ScreenIdAware} is an interface indicating that event must have Screen ID param.
 */
public interface ScreenIdAware {

}
