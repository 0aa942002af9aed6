package com.brivirel.weatherlive.f;

/**
 * Marker interface for views that a Presenter is attached to.
 */
public interface MvpView {

}
