/*
 * Creates or wraps a review layout whose LinearLayout root holds nine required views, among them a
 * reason list, a text box, a word-count label and a submit button. inflate builds the view from
 * fragment_review_wireguard and hands it to bind. bind looks up each child in order and throws,
 * naming the first absent id; otherwise it casts the root and returns the holder through which
 * getRoot and the public fields are read.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.renrino.avneumorph.AvNeumorphButton;
import com.renrino.avneumorph.AvNeumorphCardView;
import com.renrino.avvpn.R;

import androidx.viewbinding.ViewBindings;

public final class ReviewWireguardBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final View divider;

  @NonNull
  public final View handle;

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

  private ReviewWireguardBinding(@NonNull LinearLayout rootView, @NonNull TextView description,
      @NonNull View divider, @NonNull View handle, @NonNull RecyclerView reasonRecyclerView,
      @NonNull AvNeumorphCardView reviewCard, @NonNull EditText reviewTextBox,
      @NonNull AvNeumorphButton submitButton, @NonNull TextView title, @NonNull TextView wordCount) {
    this.rootView = rootView;
    this.description = description;
    this.divider = divider;
    this.handle = handle;
    this.reasonRecyclerView = reasonRecyclerView;
    this.reviewCard = reviewCard;
    this.reviewTextBox = reviewTextBox;
    this.submitButton = submitButton;
    this.title = title;
    this.wordCount = wordCount;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Returns a binding for a fresh copy of the layout; attachToParent controls only whether that
   * copy is added to parent.
   */
  @NonNull
  public static ReviewWireguardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the new layout root rather than the parent, and that root is
    // the view bind must receive. A non-null parent still lets the inflater create matching layout
    // params.
    View root = inflater.inflate(R.layout.fragment_review_wireguard, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true. A null parent then fails here with a
      // NullPointerException, so that flag requires a parent.
      parent.addView(root);
    }
    // bind runs after the view is attached, so if a child is missing, the exception is thrown with
    // the new view already inside parent.
    return bind(root);
  }

  @NonNull
  public static ReviewWireguardBinding bind(@NonNull View rootView) {
    int id;
    // A null from any lookup breaks out to the throw below with id still set to the failing view's
    // id. For example, a missing wordCount reports the resource name of R.id.wordCount.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.handle;
      View handle = ViewBindings.findChildViewById(rootView, id);
      if (handle == null) {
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

      // title's id comes from a second R class rather than the app's own.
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

      return new ReviewWireguardBinding((LinearLayout) rootView, description, divider, handle,
          reasonRecyclerView, reviewCard, reviewTextBox, submitButton, title, wordCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
