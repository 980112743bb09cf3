/*
 * Binds an item_server_group row. It requires the countryRegion and description texts and the flag
 * image, while arrow, divider, selectedIndicator and wholeRowButton may be absent. bind throws
 * NullPointerException naming the first required view missing. The top-level ConstraintLayout
 * serves as both rootView and rowLayout.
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

import androidx.viewbinding.ViewBindings;

import com.renrino.avvpn.R;
import com.google.android.material.button.MaterialButton;

public final class ServerGroupItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @Nullable
  public final ImageView arrow;

  @NonNull
  public final TextView countryRegion;

  @NonNull
  public final TextView description;

  @Nullable
  public final View divider;

  @NonNull
  public final ImageView flag;

  /**
   * Same object as the top-level view from getRoot; bind casts rather than looking it up.
   */
  @NonNull
  public final ConstraintLayout rowLayout;

  @Nullable
  public final ImageView selectedIndicator;

  @Nullable
  public final MaterialButton wholeRowButton;

  /**
   * Parameter order differs from field order: selectedIndicator comes before rowLayout, so callers
   * must pass it there.
   */
  private ServerGroupItemBinding(@NonNull ConstraintLayout rootView, @Nullable ImageView arrow,
      @NonNull TextView countryRegion, @NonNull TextView description, @Nullable View divider,
      @NonNull ImageView flag, @Nullable ImageView selectedIndicator,
      @NonNull ConstraintLayout rowLayout, @Nullable MaterialButton wholeRowButton) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.countryRegion = countryRegion;
    this.description = description;
    this.divider = divider;
    this.flag = flag;
    this.rowLayout = rowLayout;
    this.selectedIndicator = selectedIndicator;
    this.wholeRowButton = wholeRowButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServerGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing a parent lets the row get layout params from it. The parent is left unchanged unless
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_server_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServerGroupItemBinding bind(@NonNull View rootView) {
    // The first required view that is missing is reported by its resource name.
    int id;
    // Required lookups run countryRegion, description, flag. The optional arrow and divider
    // lookups in between never set id, so a row lacking description is reported as id/description
    // whether or not arrow exists.
    missingId: {
      ImageView arrow = ViewBindings.findChildViewById(rootView, R.id.arrow);

      id = R.id.countryRegion;
      TextView countryRegion = ViewBindings.findChildViewById(rootView, id);
      if (countryRegion == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      View divider = ViewBindings.findChildViewById(rootView, R.id.divider);

      id = R.id.flag;
      ImageView flag = ViewBindings.findChildViewById(rootView, id);
      if (flag == null) {
        break missingId;
      }

      // The cast happens only after the three required views were found, so a top-level view of
      // the wrong type produces ClassCastException, not a missing-view error.
      ConstraintLayout rowLayout = (ConstraintLayout) rootView;

      ImageView selectedIndicator = ViewBindings.findChildViewById(rootView, R.id.selectedIndicator);

      MaterialButton wholeRowButton = ViewBindings.findChildViewById(rootView, R.id.wholeRowButton);

      return new ServerGroupItemBinding((ConstraintLayout) rootView, arrow, countryRegion,
          description, divider, flag, selectedIndicator, rowLayout, wholeRowButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
