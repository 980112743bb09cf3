/*
 * Binds the template dialog layout: a title, a title separator, a body text and a LinearLayout
 * called buttonContainer. The one-argument inflate forwards to the three-argument form with no
 * parent, and that form inflates the layout and calls bind. bind finds the four views in order. It
 * returns the holder, or throws naming the first id that was not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.renrino.avvpn.R;

import androidx.viewbinding.ViewBindings;

public final class TemplateDialogBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView body;

  /**
   * Typed LinearLayout, which is a ViewGroup, so callers can add child views into it.
   */
  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final TextView title;

  /**
   * Typed as a plain View, so any view class under this id is accepted.
   */
  @NonNull
  public final View titleSeparator;

  private TemplateDialogBinding(@NonNull ConstraintLayout rootView, @NonNull TextView body,
      @NonNull LinearLayout buttonContainer, @NonNull TextView title, @NonNull View titleSeparator) {
    this.rootView = rootView;
    this.body = body;
    this.buttonContainer = buttonContainer;
    this.title = title;
    this.titleSeparator = titleSeparator;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false leave the root without container layout params and detached until
    // the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the parent only provides layout params; the explicit addView
    // throws NullPointerException if attachToParent is true with a null parent.
    View root = inflater.inflate(R.layout.dialog_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateDialogBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.body;
      TextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.buttonContainer;
      LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      // This id constant comes from another library's R class rather than the app's own R.
      id = com.appsflyer.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.titleSeparator;
      View titleSeparator = ViewBindings.findChildViewById(rootView, id);
      if (titleSeparator == null) {
        break missingId;
      }

      // The root is cast only after all four lookups pass; a root of another type throws
      // ClassCastException here.
      return new TemplateDialogBinding((ConstraintLayout) rootView, body, buttonContainer, title,
          titleSeparator);
    }
    // For example, if buttonContainer is absent, id still holds R.id.buttonContainer and the
    // message names it, even though title was never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
