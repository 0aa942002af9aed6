package com.brivirel.weatherlive.event;

/**
 * Posted on the EventBus when the settings list shows the animation setting, so the GL views can
 * pick up its current value.
 */
public class GlAnimationSettingEvent {
}
