/*
 * Binds the signup and login form, whose root is a ScrollView, to typed fields for its text
 * inputs, buttons, cards, logo and loading panel. bind is the only entry point and takes a tree
 * inflated elsewhere. It checks sixteen children in turn and builds the holder only if all are
 * present; otherwise it throws with the id of the first one missing. The root appears twice, as
 * the private scrollRoot returned by getRoot and as the public scrollView, and both hold the same
 * object.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renrino.avneumorph.AvNeumorphButton;
import com.renrino.avneumorph.AvNeumorphCardView;
import com.renrino.avvpn.R;
import com.facebook.login.widget.LoginButton;

import androidx.viewbinding.ViewBindings;

public final class SignupFormBinding {
  /**
   * Returned by getRoot. Same object as scrollView.
   */
  private final ScrollView scrollRoot;

  /**
   * Set from the cast root rather than from a child lookup, so it never needs a null check.
   */
  public final ScrollView scrollView;

  public final TextView changeSignupMode;

  public final TextView changeSignupModeLabel;

  public final TextView chooseOptionsBelow;

  public final TextView customFacebookButton;

  public final TextView customFacebookButton2;

  /**
   * Typed as the Facebook SDK LoginButton, so the view under this id must be that class or a
   * subclass, or bind fails with ClassCastException.
   */
  public final LoginButton facebookLoginButton;

  /**
   * Declared as a plain View, so any view type under this id is accepted.
   */
  public final View fbGoogleLine;

  public final Button forgotPasswordButton;

  public final TextView googleLoginButton;

  /**
   * Held as the RelativeLayout itself, not as a nested binding.
   */
  public final RelativeLayout loadingPanel;

  public final ImageView logo;

  public final AvNeumorphCardView passwordCard;

  public final EditText passwordTxt;

  public final AvNeumorphButton signupLoginButton;

  public final EditText userNameTxt;

  public final AvNeumorphCardView usernameCard;

  private SignupFormBinding(ScrollView scrollRoot, ScrollView scrollView,
      TextView changeSignupMode, TextView changeSignupModeLabel,
      TextView chooseOptionsBelow, TextView customFacebookButton,
      TextView customFacebookButton2, LoginButton facebookLoginButton,
      View fbGoogleLine, Button forgotPasswordButton,
      TextView googleLoginButton, RelativeLayout loadingPanel,
      ImageView logo, AvNeumorphCardView passwordCard,
      EditText passwordTxt, AvNeumorphButton signupLoginButton,
      EditText userNameTxt, AvNeumorphCardView usernameCard) {
    this.scrollRoot = scrollRoot;
    this.scrollView = scrollView;
    this.changeSignupMode = changeSignupMode;
    this.changeSignupModeLabel = changeSignupModeLabel;
    this.chooseOptionsBelow = chooseOptionsBelow;
    this.customFacebookButton = customFacebookButton;
    this.customFacebookButton2 = customFacebookButton2;
    this.facebookLoginButton = facebookLoginButton;
    this.fbGoogleLine = fbGoogleLine;
    this.forgotPasswordButton = forgotPasswordButton;
    this.googleLoginButton = googleLoginButton;
    this.loadingPanel = loadingPanel;
    this.logo = logo;
    this.passwordCard = passwordCard;
    this.passwordTxt = passwordTxt;
    this.signupLoginButton = signupLoginButton;
    this.userNameTxt = userNameTxt;
    this.usernameCard = usernameCard;
  }

  public ScrollView getRoot() {
    return scrollRoot;
  }

  public static SignupFormBinding bind(View rootView) {
    // The first missing view breaks out of the block with its id.
    int id;
    missingId: {
      // The cast runs before any lookup. A root that is not a ScrollView fails with
      // ClassCastException rather than the missing-view message. The same reference later fills
      // both scrollRoot and scrollView.
      ScrollView scrollView = (ScrollView) rootView;

      // Lookups follow field order. For example, if both logo and passwordTxt are missing, logo is
      // checked first, so only its id reaches the message.
      id = R.id.changeSignupMode;
      TextView changeSignupMode = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (changeSignupMode == null) {
        break missingId;
      }

      id = R.id.changeSignupModeLabel;
      TextView changeSignupModeLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (changeSignupModeLabel == null) {
        break missingId;
      }

      id = R.id.chooseOptionsBelow;
      TextView chooseOptionsBelow = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (chooseOptionsBelow == null) {
        break missingId;
      }

      id = R.id.customFacebookButton;
      TextView customFacebookButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (customFacebookButton == null) {
        break missingId;
      }

      id = R.id.customFacebookButton2;
      TextView customFacebookButton2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (customFacebookButton2 == null) {
        break missingId;
      }

      id = R.id.facebookLoginButton;
      LoginButton facebookLoginButton = (LoginButton) ViewBindings.findChildViewById(rootView, id);
      if (facebookLoginButton == null) {
        break missingId;
      }

      id = R.id.fbGoogleLine;
      View fbGoogleLine = ViewBindings.findChildViewById(rootView, id);
      if (fbGoogleLine == null) {
        break missingId;
      }

      id = R.id.forgotPasswordButton;
      Button forgotPasswordButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordButton == null) {
        break missingId;
      }

      id = R.id.googleLoginButton;
      TextView googleLoginButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (googleLoginButton == null) {
        break missingId;
      }

      id = R.id.loadingPanel;
      RelativeLayout loadingPanel = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (loadingPanel == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.passwordCard;
      AvNeumorphCardView passwordCard = (AvNeumorphCardView) ViewBindings.findChildViewById(rootView, id);
      if (passwordCard == null) {
        break missingId;
      }

      id = R.id.passwordTxt;
      EditText passwordTxt = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (passwordTxt == null) {
        break missingId;
      }

      id = R.id.signupLoginButton;
      AvNeumorphButton signupLoginButton = (AvNeumorphButton) ViewBindings.findChildViewById(rootView, id);
      if (signupLoginButton == null) {
        break missingId;
      }

      id = R.id.userNameTxt;
      EditText userNameTxt = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (userNameTxt == null) {
        break missingId;
      }

      id = R.id.usernameCard;
      AvNeumorphCardView usernameCard = (AvNeumorphCardView) ViewBindings.findChildViewById(rootView, id);
      if (usernameCard == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups returned non-null views. This second cast of
      // rootView acts on the same object as the cast at the start.
      return new SignupFormBinding((ScrollView) rootView, scrollView, changeSignupMode,
          changeSignupModeLabel, chooseOptionsBelow, customFacebookButton, customFacebookButton2,
          facebookLoginButton, fbGoogleLine, forgotPasswordButton, googleLoginButton, loadingPanel,
          logo, passwordCard, passwordTxt, signupLoginButton, userNameTxt, usernameCard);
    }
    // getResourceName turns the id saved at the break into a package:type/entry name, which ends
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
