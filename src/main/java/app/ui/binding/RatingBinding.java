/*
 * Binds the rating fragment's views. inflate builds fragment_rating and passes its root to bind.
 * bind requires four descendants, wraps the score view in a nested ScoreBoardBinding and throws a
 * NullPointerException naming the first id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.renrino.avvpn.R;

public final class RatingBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView description;

  /**
   * Bound from the view with id dialog_rating_score, not from an id named ratingScore, so renaming
   * that id in the layout means changing bind too.
   */
  @NonNull
  public final ScoreBoardBinding ratingScore;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView title;

  private RatingBinding(@NonNull ConstraintLayout rootView, @NonNull TextView description,
      @NonNull ScoreBoardBinding ratingScore, @NonNull View divider, @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.ratingScore = ratingScore;
    this.divider = divider;
    this.title = title;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * parent may be null only when attachToParent is false, because attaching calls parent.addView.
   */
  @NonNull
  public static RatingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RatingBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by resource name.
    int id;
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.dialog_rating_score;
      View ratingScore = ViewBindings.findChildViewById(rootView, id);
      if (ratingScore == null) {
        break missingId;
      }
      // Wrapped as soon as it is found, so any exception from ScoreBoardBinding.bind leaves this
      // method before divider and title are checked.
      ScoreBoardBinding binding_ratingScore = ScoreBoardBinding.bind(ratingScore);

      id = R.id.divider;
      // Kept as a plain View, so any view class satisfies the divider lookup.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The title id is taken from the library R class rather than the app's.
      id = com.appsflyer.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new RatingBinding((ConstraintLayout) rootView, description, binding_ratingScore,
          divider, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
