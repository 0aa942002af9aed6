// Stand-in for butterknife.internal.Finder of ButterKnife 8.0.x (gone from 8.8.1): used only by the *$$ViewBinder files.
package butterknife.internal;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

public enum Finder {
  VIEW, ACTIVITY, DIALOG;

  private static View findView(Object source, int id) {
    if (source instanceof Activity) return ((Activity) source).findViewById(id);
    if (source instanceof Dialog) return ((Dialog) source).findViewById(id);
    return ((View) source).findViewById(id);
  }

  public <T> T findOptionalView(Object source, int id, String who) {
    View view = findView(source, id);
    return castView(view, id, who);
  }

  public <T> T findRequiredView(Object source, int id, String who) {
    View view = findView(source, id);
    if (view == null) {
      throw new IllegalStateException("Required view with ID " + id + " for " + who + " was not found.");
    }
    return castView(view, id, who);
  }

  @SuppressWarnings("unchecked")
  public <T> T castView(View view, int id, String who) {
    try {
      return (T) view;
    } catch (ClassCastException e) {
      throw new IllegalStateException("View with ID " + id + " for " + who + " was of the wrong type.", e);
    }
  }
}
