package com.brivirel.weatherlive.f;

/**
 * Presenter to which a view of type V is attached.
 */
public interface Presenter<V extends MvpView> {

  /**
   * Called each time a view is created or re-created.
   */
  void attachView(V view);

  /**
   * Called only on a first start, not after a restore.
   */
  void initialize();

  void detachView();
}
