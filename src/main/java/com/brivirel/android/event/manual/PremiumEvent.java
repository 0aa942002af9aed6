package com.brivirel.android.event.manual;

/**
 * {@link PremiumEvent} is an interface indicating that this is Premium event.
 */
public interface PremiumEvent {

}
