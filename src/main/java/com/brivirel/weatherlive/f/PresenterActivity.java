package com.brivirel.weatherlive.f;

import android.os.Bundle;

import com.brivirel.weatherlive.activity.support.BaseActivity;

/**
 * Base class that implements the Presenter creation and restore functionality.
 *
 * @param <V> the view type that this activity implements.
 * @param <P> the presenter type that this activity uses.
 */
public abstract class PresenterActivity<V extends MvpView, P extends Presenter<V>> extends BaseActivity implements MvpView {

  private P presenter;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Recover a presenter from the cache in case it has been saved
    presenter = PresenterCache.getInstance().restore(savedInstanceState);
    // If presenter hasn't been "cached", create a new one using the abstract method
    boolean isNewPresenter = presenter == null;
    if (isNewPresenter) {
      presenter = createPresenter();
    }
    // The view is attached on every creation, including after a configuration change.
    getPresenter().attachView((V) this);
    if (isNewPresenter) {
      // Only a newly created presenter initializes; a restored presenter keeps its earlier state.
      presenter.initialize();
    }

  }

  @Override protected void onDestroy() {
    getPresenter().detachView();
    super.onDestroy();
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // If presenter is not null at this point, save it in the cache
    if (presenter != null) {
      // Only the id goes into the bundle; the presenter itself stays in memory for 30 seconds.
      PresenterCache.getInstance().save(presenter, outState);
    }
  }

  @Override
  public void applyScreenOrientation() {
    //no-op
  }

  protected P getPresenter() {
    return presenter;
  }

  protected abstract P createPresenter();
}
