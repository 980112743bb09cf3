/*
 * Binds the views of the fragment_review layout, whose root is a ScrollView. inflate builds that
 * layout and calls bind, which finds seven descendants by id, among them a RecyclerView, an
 * EditText and a submit button, and hands them to the private constructor. A missing id stops bind
 * with a NullPointerException naming that view. getRoot returns the ScrollView for placement in a
 * parent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.renrino.avneumorph.AvNeumorphButton;
import com.renrino.avneumorph.AvNeumorphCardView;
import com.renrino.avvpn.R;

public final class ReviewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Typed as a plain View, so the layout may use any view class for it.
   */
  @NonNull
  public final View line;

  @NonNull
  public final RecyclerView reasonRecyclerView;

  @NonNull
  public final AvNeumorphCardView reviewCard;

  @NonNull
  public final EditText reviewTextBox;

  @NonNull
  public final AvNeumorphButton submitButton;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView wordCount;

  private ReviewBinding(@NonNull ScrollView rootView, @NonNull View line,
      @NonNull RecyclerView reasonRecyclerView, @NonNull AvNeumorphCardView reviewCard,
      @NonNull EditText reviewTextBox, @NonNull AvNeumorphButton submitButton,
      @NonNull TextView title, @NonNull TextView wordCount) {
    this.rootView = rootView;
    this.line = line;
    this.reasonRecyclerView = reasonRecyclerView;
    this.reviewCard = reviewCard;
    this.reviewTextBox = reviewTextBox;
    this.submitButton = submitButton;
    this.title = title;
    this.wordCount = wordCount;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Because the tree is inflated detached and attached by hand, parent must be non-null when
   * attachToParent is true.
   */
  @NonNull
  public static ReviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReviewBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by resource name.
    int id;
    // Each step sets id before searching, so after a break the message names the view that failed;
    // when several are absent, the order decides which one is reported.
    missingId: {
      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.reasonRecyclerView;
      RecyclerView reasonRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (reasonRecyclerView == null) {
        break missingId;
      }

      id = R.id.reviewCard;
      AvNeumorphCardView reviewCard = ViewBindings.findChildViewById(rootView, id);
      if (reviewCard == null) {
        break missingId;
      }

      id = R.id.reviewTextBox;
      EditText reviewTextBox = ViewBindings.findChildViewById(rootView, id);
      if (reviewTextBox == null) {
        break missingId;
      }

      id = R.id.submitButton;
      AvNeumorphButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // The title id comes from the library R class rather than the app's.
      id = com.appsflyer.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.wordCount;
      TextView wordCount = ViewBindings.findChildViewById(rootView, id);
      if (wordCount == null) {
        break missingId;
      }

      // The root must be a ScrollView; any other type throws ClassCastException here, after all
      // lookups pass.
      return new ReviewBinding((ScrollView) rootView, line, reasonRecyclerView, reviewCard,
          reviewTextBox, submitButton, title, wordCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
