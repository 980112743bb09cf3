/*
 * Binds the okay/cancel dialog layout: two body texts, a title with a separator, an image and two
 * buttons. The one-argument inflate forwards to the three-argument form, which inflates the layout
 * and hands the root to bind. bind looks up the seven views in a fixed order. It either returns a
 * holder with every field set or throws, naming the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.renrino.avneumorph.AvNeumorphButton;
import com.renrino.avvpn.R;

import androidx.viewbinding.ViewBindings;

public final class OkayCancelDialogBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView body;

  @NonNull
  public final TextView body2;

  @NonNull
  public final AvNeumorphButton cancelButton;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final AvNeumorphButton okayButton;

  @NonNull
  public final TextView title;

  /**
   * Typed as a plain View, so bind accepts any view class under this id.
   */
  @NonNull
  public final View titleSeparator;

  private OkayCancelDialogBinding(@NonNull ConstraintLayout rootView, @NonNull TextView body,
      @NonNull TextView body2, @NonNull AvNeumorphButton cancelButton,
      @NonNull ImageView imageView, @NonNull AvNeumorphButton okayButton, @NonNull TextView title,
      @NonNull View titleSeparator) {
    this.rootView = rootView;
    this.body = body;
    this.body2 = body2;
    this.cancelButton = cancelButton;
    this.imageView = imageView;
    this.okayButton = okayButton;
    this.title = title;
    this.titleSeparator = titleSeparator;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OkayCancelDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false means the root gets no layout params from a container and
    // stays detached until the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OkayCancelDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the parent only provides layout params. Attaching is done by the
    // explicit addView below, which throws NullPointerException if attachToParent is true with a
    // null parent.
    View root = inflater.inflate(R.layout.dialog_okay_cancel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OkayCancelDialogBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.body;
      TextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.body2;
      TextView body2 = ViewBindings.findChildViewById(rootView, id);
      if (body2 == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      AvNeumorphButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.okayButton;
      AvNeumorphButton okayButton = ViewBindings.findChildViewById(rootView, id);
      if (okayButton == null) {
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

      // The root is cast only after all seven lookups pass; a root of any other type fails here
      // with ClassCastException.
      return new OkayCancelDialogBinding((ConstraintLayout) rootView, body, body2, cancelButton,
          imageView, okayButton, title, titleSeparator);
    }
    // getResourceName turns the int id left by the failed step into its resource name. For
    // example, if cancelButton is absent, the block breaks while id still holds R.id.cancelButton,
    // and the message names it even when later views are present.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
