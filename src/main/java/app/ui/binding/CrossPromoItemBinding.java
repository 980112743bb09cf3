/*
 * Binds the cross-promo item layout, either by inflating it or from a root the caller already has.
 * inflate builds the view tree and passes its root to bind. bind looks up the button, icon and
 * title by id and wraps them, with the root, in one immutable holder. A view that is not found
 * stops bind with an exception naming its id, so callers get either every field set or no object
 * at all.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.renrino.avneumorph.AvNeumorphCardView;
import com.renrino.avvpn.R;

import androidx.viewbinding.ViewBindings;

public final class CrossPromoItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AvNeumorphCardView crossPromoButton;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final TextView title;

  private CrossPromoItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AvNeumorphCardView crossPromoButton, @NonNull ImageView icon,
      @NonNull ConstraintLayout layout, @NonNull TextView title) {
    this.rootView = rootView;
    this.crossPromoButton = crossPromoButton;
    this.icon = icon;
    this.layout = layout;
    this.title = title;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CrossPromoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attachToParent is true, so the parent only
    // supplies layout params and the view is added by hand next. If attachToParent is true and
    // parent is null, the addView call throws NullPointerException.
    View root = inflater.inflate(R.layout.item_cross_promo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CrossPromoItemBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.crossPromoButton;
      AvNeumorphCardView crossPromoButton = ViewBindings.findChildViewById(rootView, id);
      if (crossPromoButton == null) {
        break missingId;
      }

      // This id constant comes from another library's R class rather than the app's own R.
      id = com.appsflyer.R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = com.appsflyer.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root itself becomes the layout field. A root that is not a ConstraintLayout fails this
      // cast with ClassCastException, and only after all three lookups have succeeded.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      return new CrossPromoItemBinding((ConstraintLayout) rootView, crossPromoButton, icon, layout,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
