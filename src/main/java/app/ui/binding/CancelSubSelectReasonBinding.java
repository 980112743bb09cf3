/*
 * Binds the fragment_cancel_sub_select_reason layout, whose top-level view is a ScrollView, to
 * fields for its description, reason list, review card and text box, submit button and word count.
 * inflate always builds a detached tree, optionally adds it to the parent, and passes it to bind.
 * bind requires all six children and throws NullPointerException naming the first one it cannot
 * find.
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

public final class CancelSubSelectReasonBinding {
  /**
   * Top-level ScrollView returned by getRoot. bind casts the passed view to ScrollView, so binding
   * a view of any other type throws ClassCastException, but only after all six children were
   * found.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final RecyclerView reasonRecyclerView;

  @NonNull
  public final AvNeumorphCardView reviewCard;

  @NonNull
  public final EditText reviewTextBox;

  @NonNull
  public final AvNeumorphButton submitButton;

  @NonNull
  public final TextView wordCount;

  private CancelSubSelectReasonBinding(@NonNull ScrollView rootView,
      @NonNull TextView description, @NonNull RecyclerView reasonRecyclerView,
      @NonNull AvNeumorphCardView reviewCard, @NonNull EditText reviewTextBox,
      @NonNull AvNeumorphButton submitButton, @NonNull TextView wordCount) {
    this.rootView = rootView;
    this.description = description;
    this.reasonRecyclerView = reasonRecyclerView;
    this.reviewCard = reviewCard;
    this.reviewTextBox = reviewTextBox;
    this.submitButton = submitButton;
    this.wordCount = wordCount;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static CancelSubSelectReasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only contributes layout params. A true attachToParent
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_cancel_sub_select_reason, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CancelSubSelectReasonBinding bind(@NonNull View rootView) {
    // The first required view that is missing is reported by its resource name.
    int id;
    // Lookups go in the order description, reasonRecyclerView, reviewCard, reviewTextBox,
    // submitButton, wordCount. If reviewCard is absent, id still holds R.id.reviewCard at the
    // break, and the last three are never searched.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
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

      id = R.id.wordCount;
      TextView wordCount = ViewBindings.findChildViewById(rootView, id);
      if (wordCount == null) {
        break missingId;
      }

      return new CancelSubSelectReasonBinding((ScrollView) rootView, description, reasonRecyclerView,
          reviewCard, reviewTextBox, submitButton, wordCount);
    }
    // The message carries the resource name, such as package:id/wordCount, rather than the raw
    // integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
