/*
 * Collects five star images, their LinearLayout container and a rating text label from a layout
 * with a ConstraintLayout root. Only bind is offered, so the caller inflates the layout and passes
 * the root in. bind checks seven child views in order and throws on the first one missing, and the
 * layout field refers to the root view itself.
 */
package app.ui.binding;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.renrino.avvpn.R;
import androidx.viewbinding.ViewBindings;

public final class StarRatingBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, taken from the root rather than found by a child id.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final ImageView star1;

  @NonNull
  public final ImageView star2;

  @NonNull
  public final ImageView star3;

  @NonNull
  public final ImageView star4;

  @NonNull
  public final ImageView star5;

  @NonNull
  public final LinearLayout starLayout;

  @NonNull
  public final TextView ratingText;

  private StarRatingBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout layout,
      @NonNull ImageView star1, @NonNull ImageView star2, @NonNull ImageView star3,
      @NonNull ImageView star4, @NonNull ImageView star5, @NonNull LinearLayout starLayout,
      @NonNull TextView ratingText) {
    this.rootView = rootView;
    this.layout = layout;
    this.star1 = star1;
    this.star2 = star2;
    this.star3 = star3;
    this.star4 = star4;
    this.star5 = star5;
    this.starLayout = starLayout;
    this.ratingText = ratingText;
  }

  @NonNull
  public static StarRatingBinding bind(@NonNull View rootView) {
    // The root is cast before any lookup, so a root that is not a ConstraintLayout throws
    // ClassCastException even when every star is present; the annotation silences the MissingId
    // lint check on this local.
    @SuppressLint("MissingId")
    ConstraintLayout layout = (ConstraintLayout) rootView;

    int id;
    missingId: {
      // Stars are looked up from star1 to star5, so if several are missing the error names the
      // lowest-numbered one.
      id = R.id.star1;
      ImageView star1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (star1 == null) {
        break missingId;
      }

      id = R.id.star2;
      ImageView star2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (star2 == null) {
        break missingId;
      }

      id = R.id.star3;
      ImageView star3 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (star3 == null) {
        break missingId;
      }

      id = R.id.star4;
      ImageView star4 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (star4 == null) {
        break missingId;
      }

      id = R.id.star5;
      ImageView star5 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (star5 == null) {
        break missingId;
      }

      id = R.id.starLayout;
      LinearLayout starLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (starLayout == null) {
        break missingId;
      }

      // ratingText is bound to the view with id textView4; renaming that id in the layout means
      // changing this line too.
      id = R.id.textView4;
      TextView ratingText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (ratingText == null) {
        break missingId;
      }

      return new StarRatingBinding((ConstraintLayout) rootView, layout, star1, star2, star3, star4,
          star5, starLayout, ratingText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
