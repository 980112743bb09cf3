/*
 * Binds the views of the activity_redeem_data_tv layout. Callers use one of two inflate overloads
 * or bind an existing tree. The one-argument inflate builds a detached tree with no parent, and
 * both overloads end in bind. bind requires seven descendants by id and throws a
 * NullPointerException naming the first one it cannot find, so a binding it returns has every
 * public field set.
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

import com.appsflyer.R;
import com.google.android.material.card.MaterialCardView;

/**
 * Here the imported R is com.appsflyer.R, so unqualified R.id refers to that library; every app id
 * below is fully qualified as com.renrino.avvpn.R.
 */
public final class RedeemDataTvBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final TextView instructionLabelOne;

  @NonNull
  public final TextView instructionLabelTwo;

  @NonNull
  public final MaterialCardView qrCard;

  @NonNull
  public final ImageView qrCode;

  @NonNull
  public final TextView scanQrDownloadApp;

  private RedeemDataTvBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout content,
      @NonNull ConstraintLayout headerLayout, @NonNull TextView instructionLabelOne,
      @NonNull TextView instructionLabelTwo, @NonNull MaterialCardView qrCard,
      @NonNull ImageView qrCode, @NonNull TextView scanQrDownloadApp) {
    this.rootView = rootView;
    this.content = content;
    this.headerLayout = headerLayout;
    this.instructionLabelOne = instructionLabelOne;
    this.instructionLabelTwo = instructionLabelTwo;
    this.qrCard = qrCard;
    this.qrCode = qrCode;
    this.scanQrDownloadApp = scanQrDownloadApp;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attaching, so the layout_ attributes on the layout's root produce
   * no layout params and the returned tree has no parent.
   */
  @NonNull
  public static RedeemDataTvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RedeemDataTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(com.renrino.avvpn.R.layout.activity_redeem_data_tv, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in declaration order, starting with content, and each assigns id before searching,
   * so the thrown message names the view that failed.
   */
  @NonNull
  public static RedeemDataTvBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by resource name.
    int id;
    missingId: {
      // Being unqualified, this is the library's content id, so the layout's content view must use
      // that id and not an app id of the same name.
      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = com.renrino.avvpn.R.id.headerLayout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = com.renrino.avvpn.R.id.instructionLabelOne;
      TextView instructionLabelOne = ViewBindings.findChildViewById(rootView, id);
      if (instructionLabelOne == null) {
        break missingId;
      }

      id = com.renrino.avvpn.R.id.instructionLabelTwo;
      TextView instructionLabelTwo = ViewBindings.findChildViewById(rootView, id);
      if (instructionLabelTwo == null) {
        break missingId;
      }

      id = com.renrino.avvpn.R.id.qrCard;
      MaterialCardView qrCard = ViewBindings.findChildViewById(rootView, id);
      if (qrCard == null) {
        break missingId;
      }

      id = com.renrino.avvpn.R.id.qrCode;
      ImageView qrCode = ViewBindings.findChildViewById(rootView, id);
      if (qrCode == null) {
        break missingId;
      }

      id = com.renrino.avvpn.R.id.scanQrDownloadApp;
      TextView scanQrDownloadApp = ViewBindings.findChildViewById(rootView, id);
      if (scanQrDownloadApp == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; otherwise ClassCastException is
      // thrown after all seven lookups succeed.
      return new RedeemDataTvBinding((ConstraintLayout) rootView, content, headerLayout,
          instructionLabelOne, instructionLabelTwo, qrCard, qrCode, scanQrDownloadApp);
    }
    // Reached only through a break, with id holding the last value assigned before the failed
    // lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
