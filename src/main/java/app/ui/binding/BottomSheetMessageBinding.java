/*
 * Holds typed references to the views of the message bottom sheet, found once by id. inflate
 * creates the layout and hands it to bind, which looks each view up in turn and fails on the first
 * one missing, naming its resource. getRoot returns the ConstraintLayout that bind received.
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

import androidx.viewbinding.ViewBindings;

import com.renrino.avneumorph.AvNeumorphCardView;
import com.renrino.avvpn.R;

/**
 * Typed references to the views of bottom_sheet_message, the bottom-sheet form of a remote message.
 * All are required.
 */
public final class BottomSheetMessageBinding {
  /**
   * The layout's top view, which is also the view passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View handle;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView miscMessage;

  @NonNull
  public final AvNeumorphCardView primaryButton;

  @NonNull
  public final ImageView primaryButtonIcon;

  @NonNull
  public final TextView primaryButtonLabel;

  @NonNull
  public final TextView title;

  /**
   * Private: instances come only from bind, after every view was found.
   */
  private BottomSheetMessageBinding(@NonNull ConstraintLayout rootView, @NonNull View handle,
      @NonNull ImageView image, @NonNull TextView message, @NonNull TextView miscMessage,
      @NonNull AvNeumorphCardView primaryButton, @NonNull ImageView primaryButtonIcon,
      @NonNull TextView primaryButtonLabel, @NonNull TextView title) {
    this.rootView = rootView;
    this.handle = handle;
    this.image = image;
    this.message = message;
    this.miscMessage = miscMessage;
    this.primaryButton = primaryButton;
    this.primaryButtonIcon = primaryButtonIcon;
    this.primaryButtonLabel = primaryButtonLabel;
    this.title = title;
  }

  /**
   * Returns the same object as the view bind was given.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false, so the LayoutParams come from parent while the add below
    // stays under this method's control.
    View root = inflater.inflate(R.layout.bottom_sheet_message, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetMessageBinding bind(@NonNull View rootView) {
    // Holds the id looked up last, which is the missing one when the block is left by a break.
    int id;
    // Any break skips the constructor and jumps to the error below.
    missingId: {
      id = R.id.handle;
      View handle = ViewBindings.findChildViewById(rootView, id);
      if (handle == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.miscMessage;
      TextView miscMessage = ViewBindings.findChildViewById(rootView, id);
      if (miscMessage == null) {
        break missingId;
      }

      id = R.id.primaryButton;
      AvNeumorphCardView primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.primaryButtonIcon;
      ImageView primaryButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (primaryButtonIcon == null) {
        break missingId;
      }

      id = R.id.primaryButtonLabel;
      TextView primaryButtonLabel = ViewBindings.findChildViewById(rootView, id);
      if (primaryButtonLabel == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a ConstraintLayout.
      return new BottomSheetMessageBinding((ConstraintLayout) rootView, handle, image, message,
          miscMessage, primaryButton, primaryButtonIcon, primaryButtonLabel, title);
    }
    // getResourceName gives the package, type and entry of the id, so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
