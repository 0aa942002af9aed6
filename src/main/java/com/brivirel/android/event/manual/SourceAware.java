package com.brivirel.android.event.manual;

/**
 * {@link SourceAware} is an interface indicating that event must have Source param.
 */
public interface SourceAware {

}
