/*
 * Binds a server-group title layout whose ConstraintLayout root holds one required TextView. Here
 * R is the second package's R, so R.id.title comes from it, while inflate names the app's R in
 * full to reach the title_server_group layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.appsflyer.R;

import androidx.viewbinding.ViewBindings;

public final class TitleServerGroupBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final TextView title;

  /**
   * Takes title before layout, the reverse of the field order; bind passes them in this order.
   */
  private TitleServerGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView title, @NonNull ConstraintLayout layout) {
    this.rootView = rootView;
    this.layout = layout;
    this.title = title;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleServerGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(com.renrino.avvpn.R.layout.title_server_group, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, which requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleServerGroupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Not a lookup: layout is the root itself, so the layout field and getRoot return the same
      // object.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      return new TitleServerGroupBinding((ConstraintLayout) rootView, title, layout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
