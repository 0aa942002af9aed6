// Stand-in for butterknife.internal.ViewBinder of ButterKnife 8.0.x (gone from 8.8.1): used only by the *$$ViewBinder files.
package butterknife.internal;

import butterknife.Unbinder;

public interface ViewBinder<T> {
  Unbinder bind(Finder finder, T target, Object source);
}
