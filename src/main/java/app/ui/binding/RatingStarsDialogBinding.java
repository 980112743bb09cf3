/*
 * Binds the star rating dialog: a RelativeLayout root holding a title, an instruction text, a row
 * of five star images, a continue button and a close control. inflate creates the tree, using the
 * parent only for layout params, and hands it to bind. bind resolves eleven views by id in
 * declaration order. It returns a holder with every field set, or the first id not found ends bind
 * with an exception naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renrino.avvpn.R;

import androidx.viewbinding.ViewBindings;

public final class RatingStarsDialogBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The close control is typed TextView while continueButton is a Button, so code using these
   * fields has to work with those two different types.
   */
  @NonNull
  public final TextView closeButton;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final TextView instructionText;

  /**
   * The five stars are looked up from the root by their own ids, so each star field is set by its
   * id regardless of where this container sits.
   */
  @NonNull
  public final LinearLayout linearLayoutStars;

  /**
   * The stars are five separate fields rather than an array, so any per-star update has to go
   * through each name from star1 to star5.
   */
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
  public final TextView textView30;

  @NonNull
  public final TextView titleText;

  private RatingStarsDialogBinding(@NonNull RelativeLayout rootView, @NonNull TextView closeButton,
      @NonNull Button continueButton, @NonNull TextView instructionText,
      @NonNull LinearLayout linearLayoutStars, @NonNull ImageView star1, @NonNull ImageView star2,
      @NonNull ImageView star3, @NonNull ImageView star4, @NonNull ImageView star5,
      @NonNull TextView textView30, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.continueButton = continueButton;
    this.instructionText = instructionText;
    this.linearLayoutStars = linearLayoutStars;
    this.star1 = star1;
    this.star2 = star2;
    this.star3 = star3;
    this.star4 = star4;
    this.star5 = star5;
    this.textView30 = textView30;
    this.titleText = titleText;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RatingStarsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the parent only provides layout params; the explicit addView
    // attaches the view and throws NullPointerException if attachToParent is true with a null
    // parent.
    View root = inflater.inflate(R.layout.dialog_rating_stars, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RatingStarsDialogBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.closeButton;
      TextView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.continueButton;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      // The XML ids instruction_text and title_text are snake_case, while the fields are
      // instructionText and titleText, so search the layout by the XML id to find them.
      id = R.id.instruction_text;
      TextView instructionText = ViewBindings.findChildViewById(rootView, id);
      if (instructionText == null) {
        break missingId;
      }

      id = R.id.linearLayoutStars;
      LinearLayout linearLayoutStars = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutStars == null) {
        break missingId;
      }

      id = R.id.star1;
      ImageView star1 = ViewBindings.findChildViewById(rootView, id);
      if (star1 == null) {
        break missingId;
      }

      id = R.id.star2;
      ImageView star2 = ViewBindings.findChildViewById(rootView, id);
      if (star2 == null) {
        break missingId;
      }

      id = R.id.star3;
      ImageView star3 = ViewBindings.findChildViewById(rootView, id);
      if (star3 == null) {
        break missingId;
      }

      id = R.id.star4;
      ImageView star4 = ViewBindings.findChildViewById(rootView, id);
      if (star4 == null) {
        break missingId;
      }

      id = R.id.star5;
      ImageView star5 = ViewBindings.findChildViewById(rootView, id);
      if (star5 == null) {
        break missingId;
      }

      id = R.id.textView30;
      TextView textView30 = ViewBindings.findChildViewById(rootView, id);
      if (textView30 == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; otherwise this cast throws ClassCastException, and only
      // after all eleven views were found.
      return new RatingStarsDialogBinding((RelativeLayout) rootView, closeButton, continueButton,
          instructionText, linearLayoutStars, star1, star2, star3, star4, star5, textView30,
          titleText);
    }
    // The message names whichever id the block broke on. For example, with star3 missing, id still
    // holds R.id.star3, because stars 4 and 5 were never reached.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
