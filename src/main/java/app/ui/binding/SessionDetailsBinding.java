/*
 * Creates or wraps a session-details layout whose CoordinatorLayout root holds seventeen required
 * views: usage icons, labels and values for download and upload, a server flag and location, two
 * map bound views, cards and buttons. inflate builds the view from fragment_session_details and
 * passes it to bind. bind looks up every child in a fixed order and throws a NullPointerException
 * naming the first id it cannot find. Only when every lookup succeeds does it cast the root and
 * construct the holder, whose getRoot returns that root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.renrino.avneumorph.AvNeumorphCardView;
import com.renrino.avvpn.R;
import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBindings;

public final class SessionDetailsBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Named as a button but typed as a card view, as is privateSearchButton; bind requires only that
   * the view with this id be of that card type.
   */
  @NonNull
  public final AvNeumorphCardView closeButton;

  /**
   * A child ConstraintLayout found by id beneath the root, separate from the CoordinatorLayout
   * root itself.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  /**
   * The only MaterialCardView here; the two other card fields use a different card class.
   */
  @NonNull
  public final MaterialCardView detailsCard;

  @NonNull
  public final ImageButton dismissButton;

  @NonNull
  public final ImageView downloadIcon;

  @NonNull
  public final TextView downloadLabel;

  @NonNull
  public final TextView downloadUsage;

  /**
   * mapBottomBound and mapTopBound are held as plain View, so a view of any type with these ids
   * satisfies bind.
   */
  @NonNull
  public final View mapBottomBound;

  @NonNull
  public final View mapTopBound;

  @NonNull
  public final AvNeumorphCardView privateSearchButton;

  @NonNull
  public final TextView privateSearchPromoteText;

  @NonNull
  public final ImageView serverFlag;

  @NonNull
  public final TextView serverLabel;

  @NonNull
  public final TextView serverLocation;

  @NonNull
  public final ImageView uploadIcon;

  @NonNull
  public final TextView uploadLabel;

  @NonNull
  public final TextView uploadUsage;

  /**
   * Private; instances are made only by bind, after each of its seventeen lookups has returned a
   * view.
   */
  private SessionDetailsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AvNeumorphCardView closeButton, @NonNull ConstraintLayout constraintLayout,
      @NonNull MaterialCardView detailsCard, @NonNull ImageButton dismissButton,
      @NonNull ImageView downloadIcon, @NonNull TextView downloadLabel,
      @NonNull TextView downloadUsage, @NonNull View mapBottomBound, @NonNull View mapTopBound,
      @NonNull AvNeumorphCardView privateSearchButton,
      @NonNull TextView privateSearchPromoteText, @NonNull ImageView serverFlag,
      @NonNull TextView serverLabel, @NonNull TextView serverLocation,
      @NonNull ImageView uploadIcon, @NonNull TextView uploadLabel,
      @NonNull TextView uploadUsage) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.constraintLayout = constraintLayout;
    this.detailsCard = detailsCard;
    this.dismissButton = dismissButton;
    this.downloadIcon = downloadIcon;
    this.downloadLabel = downloadLabel;
    this.downloadUsage = downloadUsage;
    this.mapBottomBound = mapBottomBound;
    this.mapTopBound = mapTopBound;
    this.privateSearchButton = privateSearchButton;
    this.privateSearchPromoteText = privateSearchPromoteText;
    this.serverFlag = serverFlag;
    this.serverLabel = serverLabel;
    this.serverLocation = serverLocation;
    this.uploadIcon = uploadIcon;
    this.uploadLabel = uploadLabel;
    this.uploadUsage = uploadUsage;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SessionDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false with the parent returns the inflated root rather than the parent, so bind gets
    // the CoordinatorLayout it casts; the parent is used only for layout params.
    View root = inflater.inflate(R.layout.fragment_session_details, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true; with a null parent this call throws
      // NullPointerException.
      parent.addView(root);
    }
    // The attach happens before bind, so a missing child leaves the new view already in parent
    // when the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static SessionDetailsBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out of this block past the return. Since id is reassigned before each
    // lookup, the throw names that view. For example, if every view before serverFlag is found but
    // serverFlag is not, the message ends with the resource name of serverFlag's id.
    missingId: {
      id = R.id.closeButton;
      // The generic lookup casts to the declared type at this assignment. A view with the right id
      // but the wrong class throws ClassCastException here instead of the missing-view exception.
      AvNeumorphCardView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.detailsCard;
      MaterialCardView detailsCard = ViewBindings.findChildViewById(rootView, id);
      if (detailsCard == null) {
        break missingId;
      }

      id = R.id.dismissButton;
      ImageButton dismissButton = ViewBindings.findChildViewById(rootView, id);
      if (dismissButton == null) {
        break missingId;
      }

      id = R.id.downloadIcon;
      ImageView downloadIcon = ViewBindings.findChildViewById(rootView, id);
      if (downloadIcon == null) {
        break missingId;
      }

      id = R.id.downloadLabel;
      TextView downloadLabel = ViewBindings.findChildViewById(rootView, id);
      if (downloadLabel == null) {
        break missingId;
      }

      id = R.id.downloadUsage;
      TextView downloadUsage = ViewBindings.findChildViewById(rootView, id);
      if (downloadUsage == null) {
        break missingId;
      }

      id = R.id.mapBottomBound;
      View mapBottomBound = ViewBindings.findChildViewById(rootView, id);
      if (mapBottomBound == null) {
        break missingId;
      }

      id = R.id.mapTopBound;
      View mapTopBound = ViewBindings.findChildViewById(rootView, id);
      if (mapTopBound == null) {
        break missingId;
      }

      id = R.id.privateSearchButton;
      AvNeumorphCardView privateSearchButton = ViewBindings.findChildViewById(rootView, id);
      if (privateSearchButton == null) {
        break missingId;
      }

      id = R.id.privateSearchPromoteText;
      TextView privateSearchPromoteText = ViewBindings.findChildViewById(rootView, id);
      if (privateSearchPromoteText == null) {
        break missingId;
      }

      id = R.id.serverFlag;
      ImageView serverFlag = ViewBindings.findChildViewById(rootView, id);
      if (serverFlag == null) {
        break missingId;
      }

      id = R.id.serverLabel;
      TextView serverLabel = ViewBindings.findChildViewById(rootView, id);
      if (serverLabel == null) {
        break missingId;
      }

      id = R.id.serverLocation;
      TextView serverLocation = ViewBindings.findChildViewById(rootView, id);
      if (serverLocation == null) {
        break missingId;
      }

      id = R.id.uploadIcon;
      ImageView uploadIcon = ViewBindings.findChildViewById(rootView, id);
      if (uploadIcon == null) {
        break missingId;
      }

      id = R.id.uploadLabel;
      TextView uploadLabel = ViewBindings.findChildViewById(rootView, id);
      if (uploadLabel == null) {
        break missingId;
      }

      id = R.id.uploadUsage;
      TextView uploadUsage = ViewBindings.findChildViewById(rootView, id);
      if (uploadUsage == null) {
        break missingId;
      }

      // The root must itself be a CoordinatorLayout; this cast runs only after all seventeen
      // children have been found.
      return new SessionDetailsBinding((CoordinatorLayout) rootView, closeButton, constraintLayout,
          detailsCard, dismissButton, downloadIcon, downloadLabel, downloadUsage, mapBottomBound,
          mapTopBound, privateSearchButton, privateSearchPromoteText, serverFlag, serverLabel,
          serverLocation, uploadIcon, uploadLabel, uploadUsage);
    }
    // getResourceName gives the id's full package, type and entry name, which is appended to the
    // fixed message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
