/*
 * Keeps the attached view only through a weak reference, so getView returns null after detachView
 * or once the view has been garbage collected.
 */
package com.brivirel.weatherlive.f;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public abstract class BasePresenter<V extends MvpView> implements Presenter<V> {

  private Reference<V> viewRef;

  @Override public void attachView(V view) {
    viewRef = new WeakReference<V>(view);
  }

  @Override public void detachView() {
    viewRef = null;
  }

  public V getView() {
    return viewRef == null ? null : viewRef.get();
  }

  @Override
  public void initialize() {//no-op
  }
}
