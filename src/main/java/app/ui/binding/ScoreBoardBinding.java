/*
 * Wraps an already inflated score board: ten score cards, ten score texts, a LinearLayout
 * scoreLayout, a submit card with its text and two more text views. bind is the only entry point.
 * It looks up twenty-five views by id and passes them, with the root, to the private constructor.
 * Lookups run in lexical order of the ids, so number 10 comes right after 1, and the first id not
 * found is the one reported in the exception.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.renrino.avneumorph.AvNeumorphCardView;
import com.renrino.avvpn.R;

import androidx.viewbinding.ViewBindings;

public final class ScoreBoardBinding {
  /**
   * The root as a ConstraintLayout, returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The ten score cards are separate fields named scoreCard1 to scoreCard10 rather than an array,
   * so each is reached by its own name.
   */
  @NonNull
  public final CardView scoreCard1;

  /**
   * Declared second, after scoreCard1, and the constructor takes it in that same slot. All ten
   * cards share the CardView type, so putting them in the wrong order in the constructor call
   * still compiles and quietly swaps cards.
   */
  @NonNull
  public final CardView scoreCard10;

  @NonNull
  public final CardView scoreCard2;

  @NonNull
  public final CardView scoreCard3;

  @NonNull
  public final CardView scoreCard4;

  @NonNull
  public final CardView scoreCard5;

  @NonNull
  public final CardView scoreCard6;

  @NonNull
  public final CardView scoreCard7;

  @NonNull
  public final CardView scoreCard8;

  @NonNull
  public final CardView scoreCard9;

  /**
   * The cards and texts are looked up from the root by their own ids, so each field is set by its
   * id regardless of where this layout sits.
   */
  @NonNull
  public final LinearLayout scoreLayout;

  /**
   * The ten score texts follow the same lexical order as the cards: 1, 10, 2 through 9.
   */
  @NonNull
  public final TextView scoreText1;

  @NonNull
  public final TextView scoreText10;

  @NonNull
  public final TextView scoreText2;

  @NonNull
  public final TextView scoreText3;

  @NonNull
  public final TextView scoreText4;

  @NonNull
  public final TextView scoreText5;

  @NonNull
  public final TextView scoreText6;

  @NonNull
  public final TextView scoreText7;

  @NonNull
  public final TextView scoreText8;

  @NonNull
  public final TextView scoreText9;

  /**
   * An AvNeumorphCardView, a different type from the androidx CardView used for the ten score
   * cards.
   */
  @NonNull
  public final AvNeumorphCardView submitCard;

  @NonNull
  public final TextView submitText;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  /**
   * The parameter order must match the argument order in bind exactly. Twenty parameters share the
   * CardView or TextView types, so a swap there compiles without error.
   */
  private ScoreBoardBinding(@NonNull ConstraintLayout rootView, @NonNull CardView scoreCard1,
      @NonNull CardView scoreCard10, @NonNull CardView scoreCard2, @NonNull CardView scoreCard3,
      @NonNull CardView scoreCard4, @NonNull CardView scoreCard5, @NonNull CardView scoreCard6,
      @NonNull CardView scoreCard7, @NonNull CardView scoreCard8, @NonNull CardView scoreCard9,
      @NonNull LinearLayout scoreLayout, @NonNull TextView scoreText1,
      @NonNull TextView scoreText10, @NonNull TextView scoreText2, @NonNull TextView scoreText3,
      @NonNull TextView scoreText4, @NonNull TextView scoreText5, @NonNull TextView scoreText6,
      @NonNull TextView scoreText7, @NonNull TextView scoreText8, @NonNull TextView scoreText9,
      @NonNull AvNeumorphCardView submitCard, @NonNull TextView submitText,
      @NonNull TextView textView2, @NonNull TextView textView3) {
    this.rootView = rootView;
    this.scoreCard1 = scoreCard1;
    this.scoreCard10 = scoreCard10;
    this.scoreCard2 = scoreCard2;
    this.scoreCard3 = scoreCard3;
    this.scoreCard4 = scoreCard4;
    this.scoreCard5 = scoreCard5;
    this.scoreCard6 = scoreCard6;
    this.scoreCard7 = scoreCard7;
    this.scoreCard8 = scoreCard8;
    this.scoreCard9 = scoreCard9;
    this.scoreLayout = scoreLayout;
    this.scoreText1 = scoreText1;
    this.scoreText10 = scoreText10;
    this.scoreText2 = scoreText2;
    this.scoreText3 = scoreText3;
    this.scoreText4 = scoreText4;
    this.scoreText5 = scoreText5;
    this.scoreText6 = scoreText6;
    this.scoreText7 = scoreText7;
    this.scoreText8 = scoreText8;
    this.scoreText9 = scoreText9;
    this.submitCard = submitCard;
    this.submitText = submitText;
    this.textView2 = textView2;
    this.textView3 = textView3;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The caller must pass a root that already contains all twenty-five views, because this class
   * offers no way to inflate one.
   */
  @NonNull
  public static ScoreBoardBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.scoreCard1;
      CardView scoreCard1 = ViewBindings.findChildViewById(rootView, id);
      if (scoreCard1 == null) {
        break missingId;
      }

      // Because scoreCard10 is checked before scoreCard2, a root missing both views reports
      // scoreCard10.
      id = R.id.scoreCard10;
      CardView scoreCard10 = ViewBindings.findChildViewById(rootView, id);
      if (scoreCard10 == null) {
        break missingId;
      }

      id = R.id.scoreCard2;
      CardView scoreCard2 = ViewBindings.findChildViewById(rootView, id);
      if (scoreCard2 == null) {
        break missingId;
      }

      id = R.id.scoreCard3;
      CardView scoreCard3 = ViewBindings.findChildViewById(rootView, id);
      if (scoreCard3 == null) {
        break missingId;
      }

      id = R.id.scoreCard4;
      CardView scoreCard4 = ViewBindings.findChildViewById(rootView, id);
      if (scoreCard4 == null) {
        break missingId;
      }

      id = R.id.scoreCard5;
      CardView scoreCard5 = ViewBindings.findChildViewById(rootView, id);
      if (scoreCard5 == null) {
        break missingId;
      }

      id = R.id.scoreCard6;
      CardView scoreCard6 = ViewBindings.findChildViewById(rootView, id);
      if (scoreCard6 == null) {
        break missingId;
      }

      id = R.id.scoreCard7;
      CardView scoreCard7 = ViewBindings.findChildViewById(rootView, id);
      if (scoreCard7 == null) {
        break missingId;
      }

      id = R.id.scoreCard8;
      CardView scoreCard8 = ViewBindings.findChildViewById(rootView, id);
      if (scoreCard8 == null) {
        break missingId;
      }

      id = R.id.scoreCard9;
      CardView scoreCard9 = ViewBindings.findChildViewById(rootView, id);
      if (scoreCard9 == null) {
        break missingId;
      }

      // Checked only after all ten cards, so a missing scoreLayout is reported only when every
      // card was found.
      id = R.id.scoreLayout;
      LinearLayout scoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (scoreLayout == null) {
        break missingId;
      }

      id = R.id.scoreText1;
      TextView scoreText1 = ViewBindings.findChildViewById(rootView, id);
      if (scoreText1 == null) {
        break missingId;
      }

      id = R.id.scoreText10;
      TextView scoreText10 = ViewBindings.findChildViewById(rootView, id);
      if (scoreText10 == null) {
        break missingId;
      }

      id = R.id.scoreText2;
      TextView scoreText2 = ViewBindings.findChildViewById(rootView, id);
      if (scoreText2 == null) {
        break missingId;
      }

      id = R.id.scoreText3;
      TextView scoreText3 = ViewBindings.findChildViewById(rootView, id);
      if (scoreText3 == null) {
        break missingId;
      }

      id = R.id.scoreText4;
      TextView scoreText4 = ViewBindings.findChildViewById(rootView, id);
      if (scoreText4 == null) {
        break missingId;
      }

      id = R.id.scoreText5;
      TextView scoreText5 = ViewBindings.findChildViewById(rootView, id);
      if (scoreText5 == null) {
        break missingId;
      }

      id = R.id.scoreText6;
      TextView scoreText6 = ViewBindings.findChildViewById(rootView, id);
      if (scoreText6 == null) {
        break missingId;
      }

      id = R.id.scoreText7;
      TextView scoreText7 = ViewBindings.findChildViewById(rootView, id);
      if (scoreText7 == null) {
        break missingId;
      }

      id = R.id.scoreText8;
      TextView scoreText8 = ViewBindings.findChildViewById(rootView, id);
      if (scoreText8 == null) {
        break missingId;
      }

      id = R.id.scoreText9;
      TextView scoreText9 = ViewBindings.findChildViewById(rootView, id);
      if (scoreText9 == null) {
        break missingId;
      }

      id = R.id.submitCard;
      AvNeumorphCardView submitCard = ViewBindings.findChildViewById(rootView, id);
      if (submitCard == null) {
        break missingId;
      }

      id = R.id.submitText;
      TextView submitText = ViewBindings.findChildViewById(rootView, id);
      if (submitText == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all twenty-five lookups pass; a root of
      // another type throws ClassCastException here.
      return new ScoreBoardBinding((ConstraintLayout) rootView, scoreCard1, scoreCard10, scoreCard2,
          scoreCard3, scoreCard4, scoreCard5, scoreCard6, scoreCard7, scoreCard8, scoreCard9,
          scoreLayout, scoreText1, scoreText10, scoreText2, scoreText3, scoreText4, scoreText5,
          scoreText6, scoreText7, scoreText8, scoreText9, submitCard, submitText, textView2,
          textView3);
    }
    // Turns the id held at the failed step into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
