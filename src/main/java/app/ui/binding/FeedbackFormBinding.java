/*
 * Holds typed references to the views of a feedback form whose root is a ScrollView, and is built
 * only through bind from a view that is already inflated. bind looks up four required children by
 * id in a fixed order. It either returns an instance with every field set or throws naming the
 * first id it could not find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renrino.avvpn.R;
import androidx.viewbinding.ViewBindings;

public final class FeedbackFormBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView description;

  @NonNull
  public final EditText input;

  @NonNull
  public final View inputCard;

  @NonNull
  public final View submitButton;

  private FeedbackFormBinding(@NonNull ScrollView rootView, @NonNull ScrollView scrollView,
      @NonNull TextView description, @NonNull EditText input, @NonNull View inputCard,
      @NonNull View submitButton) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.description = description;
    this.input = input;
    this.inputCard = inputCard;
    this.submitButton = submitButton;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackFormBinding bind(@NonNull View rootView) {
    // The root itself serves as scrollView, so rootView must be a ScrollView or this cast throws
    // ClassCastException before any lookup runs.
    ScrollView scrollView = (ScrollView) rootView;

    // id always holds the id of the most recent lookup, so after a break it names exactly the view
    // that was missing.
    int id;
    missingId: {
      id = R.id.description;
      TextView description = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.input;
      EditText input = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.inputCard;
      View inputCard = ViewBindings.findChildViewById(rootView, id);
      if (inputCard == null) {
        break missingId;
      }

      id = R.id.submitButton;
      View submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      return new FeedbackFormBinding((ScrollView) rootView, scrollView, description, input,
          inputCard, submitButton);
    }
    // getResourceName turns the numeric id into its resource name, so the message shows a readable
    // layout id instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
