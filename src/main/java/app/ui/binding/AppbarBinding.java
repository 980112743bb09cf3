/*
 * Holds direct references to the views of the activity_appbar layout, so callers avoid repeated id
 * lookups. Either inflate overload builds the view tree and hands it to bind. bind looks up every
 * required child and throws with the resource name of the first one absent; otherwise it passes
 * them all to the private constructor. getRoot returns the top-level view, which root also holds,
 * so it can be set as content or added to a parent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import com.renrino.avvpn.R;

public final class AppbarBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout appBar;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageButton dismissButton;

  @NonNull
  public final View line;

  @NonNull
  public final RelativeLayout loadingPanel;

  @NonNull
  public final FrameLayout mainLayout;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView titleIcon;

  /**
   * Parameter order differs from field order: root comes last, after titleIcon, so a caller must
   * pass it in that position.
   */
  private AppbarBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout appBar,
      @NonNull ImageButton backButton, @NonNull ImageButton dismissButton, @NonNull View line,
      @NonNull RelativeLayout loadingPanel, @NonNull FrameLayout mainLayout,
      @NonNull TextView title, @NonNull ImageView titleIcon, @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.backButton = backButton;
    this.dismissButton = dismissButton;
    this.line = line;
    this.loadingPanel = loadingPanel;
    this.mainLayout = mainLayout;
    this.root = root;
    this.title = title;
    this.titleIcon = titleIcon;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout params and the addView
    // below does the attaching. attachToParent true with a null parent throws from parent.addView.
    View root = inflater.inflate(R.layout.activity_appbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppbarBinding bind(@NonNull View rootView) {
    // The first required view that is missing is reported by its resource name.
    int id;
    // Each lookup stores its id in id before the check, so breaking out of this block leaves id
    // naming the view that was not found. Lookups run in field order and stop at the first gap.
    missingId: {
      id = R.id.appbar;
      ConstraintLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.dismissButton;
      ImageButton dismissButton = ViewBindings.findChildViewById(rootView, id);
      if (dismissButton == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.loadingPanel;
      RelativeLayout loadingPanel = ViewBindings.findChildViewById(rootView, id);
      if (loadingPanel == null) {
        break missingId;
      }

      id = R.id.main_layout;
      FrameLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = com.appsflyer.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.titleIcon;
      ImageView titleIcon = ViewBindings.findChildViewById(rootView, id);
      if (titleIcon == null) {
        break missingId;
      }

      // root needs no lookup because it is the top-level view itself; a top-level view that is not
      // a ConstraintLayout fails here with ClassCastException.
      ConstraintLayout root = (ConstraintLayout) rootView;

      return new AppbarBinding((ConstraintLayout) rootView, appBar, backButton, dismissButton, line,
          loadingPanel, mainLayout, title, titleIcon, root);
    }
    // getResourceName returns the package:type/entry form, so a layout lacking backButton yields a
    // message ending in id/backButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
