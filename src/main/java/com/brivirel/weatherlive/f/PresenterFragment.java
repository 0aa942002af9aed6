package com.brivirel.weatherlive.f;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Base class that implements the Presenter creation and restore functionality.
 *
 * @param <V> the view type that class of this fragment needs to be implemented.
 * @param <P> the presenter type that class of this fragment uses.
 */
public abstract class PresenterFragment<V extends MvpView, P extends Presenter<V>> extends Fragment implements MvpView {

  private P presenter;

  private boolean presenterCreated;

  protected P getPresenter() {
    return presenter;
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Recover a presenter from the cache in case it has been saved
    presenter = PresenterCache.getInstance().restore(savedInstanceState);
    // If presenter hasn't been "cached", create a new one using the abstract method
    if (presenter == null) {
      presenter = createPresenter();
      presenterCreated = true;
    }
  }

  @Override public void onDestroyView() {
    // Detaches when the view goes, though the fragment and presenter may outlive it.
    getPresenter().detachView();
    super.onDestroyView();
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // If presenter is not null at this point, save it in the cache
    if (presenter != null) {
      PresenterCache.getInstance().save(presenter, outState);
    }
  }

  @Override public void onViewStateRestored(Bundle savedInstanceState) {
    super.onViewStateRestored(savedInstanceState);
    getPresenter().attachView((V) this);
    // Initialize on a first start or when a new presenter had to be created.
    if (savedInstanceState == null || presenterCreated) {
      presenterCreated = false;
      getPresenter().initialize();
    }
  }

  protected abstract P createPresenter();
}
