/*
 * Binds the TV sign-in screen inflated from activity_signup_or_login_tv, whose root is a
 * ConstraintLayout, to typed fields for its header, QR, login-code and phone views, progress
 * indicators and labels. inflate builds the tree and hands it to bind. bind checks nineteen
 * children in order and builds the holder only when all of them exist. The loadingPanel child is
 * wrapped in its own RelativeLayoutBinding, so that part of the screen is reached through a nested
 * binding rather than a view. Two R classes are in play: the imported com.appsflyer.R supplies
 * only the content id, while every other id and the layout come from the app's R, named in full.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.agrawalsuneet.dotsloader.loaders.TashieLoader;
import com.appsflyer.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import androidx.viewbinding.ViewBindings;

public final class SignupOrLoginTvBinding {
  private final ConstraintLayout rootView;

  public final ConstraintLayout content;

  public final TextView enterCodeOnPhoneLabel;

  public final Guideline guideline;

  public final Guideline guideline2;

  public final ConstraintLayout headerLayout;

  public final ConstraintLayout initialPhaseGroup;

  /**
   * Holds the nested binding over the loadingPanel view, not the view itself.
   */
  public final RelativeLayoutBinding loadingPanel;

  public final ConstraintLayout loggedInGroup;

  public final TextView loginCode;

  public final TashieLoader loginCodeLoading;

  public final ImageView phoneAppLogo;

  public final TextView phoneAppName;

  public final ImageView phoneBackground;

  public final CircularProgressIndicator phoneLoading;

  public final ImageView phoneSuccess;

  public final MaterialCardView qrCard;

  public final ImageView qrCode;

  public final TextView scanQrLoginLabel;

  public final TextView successLabel;

  private SignupOrLoginTvBinding(ConstraintLayout rootView,
      ConstraintLayout content, TextView enterCodeOnPhoneLabel,
      Guideline guideline, Guideline guideline2,
      ConstraintLayout headerLayout, ConstraintLayout initialPhaseGroup,
      RelativeLayoutBinding loadingPanel, ConstraintLayout loggedInGroup,
      TextView loginCode, TashieLoader loginCodeLoading,
      ImageView phoneAppLogo, TextView phoneAppName,
      ImageView phoneBackground, CircularProgressIndicator phoneLoading,
      ImageView phoneSuccess, MaterialCardView qrCard, ImageView qrCode,
      TextView scanQrLoginLabel, TextView successLabel) {
    this.rootView = rootView;
    this.content = content;
    this.enterCodeOnPhoneLabel = enterCodeOnPhoneLabel;
    this.guideline = guideline;
    this.guideline2 = guideline2;
    this.headerLayout = headerLayout;
    this.initialPhaseGroup = initialPhaseGroup;
    this.loadingPanel = loadingPanel;
    this.loggedInGroup = loggedInGroup;
    this.loginCode = loginCode;
    this.loginCodeLoading = loginCodeLoading;
    this.phoneAppLogo = phoneAppLogo;
    this.phoneAppName = phoneAppName;
    this.phoneBackground = phoneBackground;
    this.phoneLoading = phoneLoading;
    this.phoneSuccess = phoneSuccess;
    this.qrCard = qrCard;
    this.qrCode = qrCode;
    this.scanQrLoginLabel = scanQrLoginLabel;
    this.successLabel = successLabel;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attach, so the root receives no layout parameters from a
   * parent.
   */
  public static SignupOrLoginTvBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SignupOrLoginTvBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The layout is named through the app's full R path because bare R in this file is
    // com.appsflyer.R. parent lends layout parameters only. The root is attached below only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(com.renrino.avvpn.R.layout.activity_signup_or_login_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SignupOrLoginTvBinding bind(View rootView) {
    // The first missing view breaks out of the block with its id.
    int id;
    missingId: {
      // Bare R resolves to the imported com.appsflyer.R, so content is matched by that class's id.
      // All later ids name the app's R explicitly.
      id = R.id.content;
      ConstraintLayout content = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = com.renrino.avvpn.R.id.enterCodeOnPhoneLabel;
      TextView enterCodeOnPhoneLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (enterCodeOnPhoneLabel == null) {
        break missingId;
      }

      id = com.renrino.avvpn.R.id.guideline;
      Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = com.renrino.avvpn.R.id.guideline2;
      Guideline guideline2 = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = com.renrino.avvpn.R.id.headerLayout;
      ConstraintLayout headerLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = com.renrino.avvpn.R.id.initialPhaseGroup;
      ConstraintLayout initialPhaseGroup = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (initialPhaseGroup == null) {
        break missingId;
      }

      id = com.renrino.avvpn.R.id.loadingPanel;
      // Looked up as a plain View because only its presence is checked here. Typed access comes
      // through the nested binding built next.
      View loadingPanel = ViewBindings.findChildViewById(rootView, id);
      if (loadingPanel == null) {
        break missingId;
      }
      // Built right after the null check, so RelativeLayoutBinding.bind only ever receives a
      // non-null view. It also runs before the remaining lookups, so it is called even if a later
      // child turns out to be missing.
      RelativeLayoutBinding binding_loadingPanel = RelativeLayoutBinding.bind(loadingPanel);

      id = com.renrino.avvpn.R.id.loggedInGroup;
      ConstraintLayout loggedInGroup = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (loggedInGroup == null) {
        break missingId;
      }

      id = com.renrino.avvpn.R.id.loginCode;
      TextView loginCode = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (loginCode == null) {
        break missingId;
      }

      id = com.renrino.avvpn.R.id.loginCodeLoading;
      TashieLoader loginCodeLoading = (TashieLoader) ViewBindings.findChildViewById(rootView, id);
      if (loginCodeLoading == null) {
        break missingId;
      }

      id = com.renrino.avvpn.R.id.phoneAppLogo;
      ImageView phoneAppLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (phoneAppLogo == null) {
        break missingId;
      }

      id = com.renrino.avvpn.R.id.phoneAppName;
      TextView phoneAppName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (phoneAppName == null) {
        break missingId;
      }

      id = com.renrino.avvpn.R.id.phoneBackground;
      ImageView phoneBackground = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (phoneBackground == null) {
        break missingId;
      }

      id = com.renrino.avvpn.R.id.phoneLoading;
      CircularProgressIndicator phoneLoading = (CircularProgressIndicator) ViewBindings.findChildViewById(rootView, id);
      if (phoneLoading == null) {
        break missingId;
      }

      id = com.renrino.avvpn.R.id.phoneSuccess;
      ImageView phoneSuccess = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (phoneSuccess == null) {
        break missingId;
      }

      id = com.renrino.avvpn.R.id.qrCard;
      MaterialCardView qrCard = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (qrCard == null) {
        break missingId;
      }

      id = com.renrino.avvpn.R.id.qrCode;
      ImageView qrCode = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (qrCode == null) {
        break missingId;
      }

      id = com.renrino.avvpn.R.id.scanQrLoginLabel;
      TextView scanQrLoginLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (scanQrLoginLabel == null) {
        break missingId;
      }

      id = com.renrino.avvpn.R.id.successLabel;
      TextView successLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (successLabel == null) {
        break missingId;
      }

      // The root is cast only after all nineteen lookups succeed, so a missing child is reported
      // before a wrong root type can raise ClassCastException. The nested binding is stored here,
      // not the raw loadingPanel view.
      return new SignupOrLoginTvBinding((ConstraintLayout) rootView, content, enterCodeOnPhoneLabel,
          guideline, guideline2, headerLayout, initialPhaseGroup, binding_loadingPanel,
          loggedInGroup, loginCode, loginCodeLoading, phoneAppLogo, phoneAppName, phoneBackground,
          phoneLoading, phoneSuccess, qrCard, qrCode, scanQrLoginLabel, successLabel);
    }
    // For example, if qrCard is missing, id still holds com.renrino.avvpn.R.id.qrCard, and the
    // message ends with that id's package:type/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
