/*
 * Gives typed access to the views of the fragment_user layout, whose variants differ in which
 * views they contain. inflate builds the layout and passes its root to bind, which throws for the
 * first of sixteen required views that is absent and stores null for any other view it cannot
 * find. The sidebar and header sections are wrapped in their own binding classes;
 * HeaderBinding.bind checks the header's children in turn, so a header that exists but lacks one
 * still makes this bind fail. All references are final and set once in the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.renrino.avvpn.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentUserBinding {
		/**
		 * Held as a plain View since bind never casts the root, so any root type is accepted.
		 */
		private final View rootView;
    /**
     * Required: bind throws instead of building a binding without it, so in a built binding it is
     * never null; the same holds for every field bind checks, such as concurrentSession, the data
     * and premium text views, usageBar and username.
     */
    public final Button accountRecoveryButton;
    public final TextView concurrentSession;
    /**
     * Optional, like every field bind does not check, such as content, crossPromoList, logo and
     * title: null when the inflated variant omits it, though the type carries no mark saying so,
     * so callers must test it first.
     */
    public final TextView concurrentSessionLabel;
    public final ConstraintLayout content;
    public final RecyclerView crossPromoList;
    public final TextView dataRemaining;
    public final TextView dataRemainingLabel;
    public final TextView dataTotal;
    public final TextView dataUsed;
    public final Button earnFreeDataButton;
    public final MaterialButton fragmentLeftNavigation;
    public final Guideline guideline;
    public final ImageView logo;
    public final FrameLayout mainCard;
    /**
     * Typed as plain View, so only View methods are available without a cast; bind requires it.
     */
    public final View premiumButton;
    public final ConstraintLayout premiumButtonGroup;
    public final LinearLayout premiumCard;
    public final ImageView premiumIcon;
    public final TextView premiumText;
    public final LinearLayout premiumTextGroup;
    public final TextView premiumTextLabel;
    public final TextView recoveryEmail;
    public final TextView recoveryEmailLabel;
    public final ImageView settingsButton;
    /**
     * Nested binding over the sidebar's children, or null when the layout has no sidebar view.
     */
    public final MenuIconsBinding sidebar;
    public final FrameLayout sidebarContainer;
    public final Button signupLoginButton;
    public final TextView title;
    public final ProgressBar usageBar;
    public final View usageCard;
    public final TextView username;
    public final TextView usernameLabel;
    public final View verticalSeparator;
    /**
     * The header and account info section exist only in layout variants that show them, so both
     * may be null.
     */
    @Nullable
    public final HeaderBinding header;
    @Nullable
    public final View accountInfo;
  /**
   * Private so instances only come from bind, which alone decides which arguments may be null.
   */
  private FragmentUserBinding(View rootView, Button accountRecoveryButton,
      TextView concurrentSession, TextView concurrentSessionLabel, ConstraintLayout content,
      RecyclerView crossPromoList, TextView dataRemaining, TextView dataRemainingLabel,
      TextView dataTotal, TextView dataUsed, Button earnFreeDataButton,
      MaterialButton fragmentLeftNavigation, Guideline guideline, ImageView logo,
      FrameLayout mainCard, View premiumButton, ConstraintLayout premiumButtonGroup,
      LinearLayout premiumCard, ImageView premiumIcon, TextView premiumText,
      LinearLayout premiumTextGroup, TextView premiumTextLabel, TextView recoveryEmail,
      TextView recoveryEmailLabel, ImageView settingsButton, MenuIconsBinding sidebar,
      FrameLayout sidebarContainer, Button signupLoginButton, TextView title, ProgressBar usageBar,
      View usageCard, TextView username, TextView usernameLabel, View verticalSeparator,
      HeaderBinding header, View accountInfo) {
    this.rootView = rootView;
    this.accountRecoveryButton = accountRecoveryButton;
    this.concurrentSession = concurrentSession;
    this.concurrentSessionLabel = concurrentSessionLabel;
    this.content = content;
    this.crossPromoList = crossPromoList;
    this.dataRemaining = dataRemaining;
    this.dataRemainingLabel = dataRemainingLabel;
    this.dataTotal = dataTotal;
    this.dataUsed = dataUsed;
    this.earnFreeDataButton = earnFreeDataButton;
    this.fragmentLeftNavigation = fragmentLeftNavigation;
    this.guideline = guideline;
    this.logo = logo;
    this.mainCard = mainCard;
    this.premiumButton = premiumButton;
    this.premiumButtonGroup = premiumButtonGroup;
    this.premiumCard = premiumCard;
    this.premiumIcon = premiumIcon;
    this.premiumText = premiumText;
    this.premiumTextGroup = premiumTextGroup;
    this.premiumTextLabel = premiumTextLabel;
    this.recoveryEmail = recoveryEmail;
    this.recoveryEmailLabel = recoveryEmailLabel;
    this.settingsButton = settingsButton;
    this.sidebar = sidebar;
    this.sidebarContainer = sidebarContainer;
    this.signupLoginButton = signupLoginButton;
    this.title = title;
    this.usageBar = usageBar;
    this.usageCard = usageCard;
    this.username = username;
    this.usernameLabel = usernameLabel;
    this.verticalSeparator = verticalSeparator;
    this.header = header;
    this.accountInfo = accountInfo;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the layout root that bind must search, not
    // parent; the root is added afterwards, so parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error below.
    int id;
    // Only required lookups assign id, and the optional lookups between them leave it alone, so at
    // a break id still holds the view that failed; a layout lacking dataTotal leaves id at
    // R.id.dataTotal even though optional views were looked up before it.
    missingId: {
      id = R.id.accountRecoveryButton;
      Button accountRecoveryButton = ViewBindings.findChildViewById(rootView, id);
      if (accountRecoveryButton == null) {
        break missingId;
      }

      id = R.id.concurrentSession;
      TextView concurrentSession = ViewBindings.findChildViewById(rootView, id);
      if (concurrentSession == null) {
        break missingId;
      }

      // Optional lookup: no check, so an absent view passes null straight to the constructor.
      TextView concurrentSessionLabel = ViewBindings.findChildViewById(rootView,
          R.id.concurrentSessionLabel);

      ConstraintLayout content = ViewBindings.findChildViewById(rootView,
          com.appsflyer.R.id.content);

      RecyclerView crossPromoList = ViewBindings.findChildViewById(rootView, R.id.crossPromoList);

      id = R.id.dataRemaining;
      TextView dataRemaining = ViewBindings.findChildViewById(rootView, id);
      if (dataRemaining == null) {
        break missingId;
      }

      id = R.id.dataRemainingLabel;
      TextView dataRemainingLabel = ViewBindings.findChildViewById(rootView, id);
      if (dataRemainingLabel == null) {
        break missingId;
      }

      id = R.id.dataTotal;
      TextView dataTotal = ViewBindings.findChildViewById(rootView, id);
      if (dataTotal == null) {
        break missingId;
      }

      id = R.id.dataUsed;
      TextView dataUsed = ViewBindings.findChildViewById(rootView, id);
      if (dataUsed == null) {
        break missingId;
      }

      id = R.id.earnFreeDataButton;
      Button earnFreeDataButton = ViewBindings.findChildViewById(rootView, id);
      if (earnFreeDataButton == null) {
        break missingId;
      }

      MaterialButton fragmentLeftNavigation = ViewBindings.findChildViewById(rootView,
          R.id.fragmentLeftNavigation);

      Guideline guideline = ViewBindings.findChildViewById(rootView, R.id.guideline);

      ImageView logo = ViewBindings.findChildViewById(rootView, R.id.logo);

      FrameLayout mainCard = ViewBindings.findChildViewById(rootView, R.id.mainCard);

      id = R.id.premiumButton;
      View premiumButton = ViewBindings.findChildViewById(rootView, id);
      if (premiumButton == null) {
        break missingId;
      }

      ConstraintLayout premiumButtonGroup = ViewBindings.findChildViewById(rootView,
          R.id.premiumButtonGroup);

      LinearLayout premiumCard = ViewBindings.findChildViewById(rootView, R.id.premiumCard);

      id = R.id.premiumIcon;
      ImageView premiumIcon = ViewBindings.findChildViewById(rootView, id);
      if (premiumIcon == null) {
        break missingId;
      }

      id = R.id.premiumText;
      TextView premiumText = ViewBindings.findChildViewById(rootView, id);
      if (premiumText == null) {
        break missingId;
      }

      id = R.id.premiumTextGroup;
      LinearLayout premiumTextGroup = ViewBindings.findChildViewById(rootView, id);
      if (premiumTextGroup == null) {
        break missingId;
      }

      id = R.id.premiumTextLabel;
      TextView premiumTextLabel = ViewBindings.findChildViewById(rootView, id);
      if (premiumTextLabel == null) {
        break missingId;
      }

      // recoveryEmail and its label are optional while accountRecoveryButton is required, so a
      // variant may have the button without the address fields.
      TextView recoveryEmail = ViewBindings.findChildViewById(rootView, R.id.recoveryEmail);

      TextView recoveryEmailLabel = ViewBindings.findChildViewById(rootView,
          R.id.recoveryEmailLabel);

      ImageView settingsButton = ViewBindings.findChildViewById(rootView, R.id.settingsButton);

      // The sidebar itself may be absent; when found, MenuIconsBinding.bind wraps it before this
      // binding is built, and null is stored when it is not.
      View sidebar = ViewBindings.findChildViewById(rootView, R.id.sidebar);
      MenuIconsBinding binding_sidebar;
      if (sidebar != null) {
        binding_sidebar = MenuIconsBinding.bind(sidebar);
      } else {
        binding_sidebar = null;
      }

      FrameLayout sidebarContainer = ViewBindings.findChildViewById(rootView,
          R.id.sidebarContainer);

      id = R.id.signupLoginButton;
      Button signupLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (signupLoginButton == null) {
        break missingId;
      }

      TextView title = ViewBindings.findChildViewById(rootView, com.appsflyer.R.id.title);

      id = R.id.usageBar;
      ProgressBar usageBar = ViewBindings.findChildViewById(rootView, id);
      if (usageBar == null) {
        break missingId;
      }

      id = R.id.usageCard;
      View usageCard = ViewBindings.findChildViewById(rootView, id);
      if (usageCard == null) {
        break missingId;
      }

      id = R.id.username;
      TextView username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      TextView usernameLabel = ViewBindings.findChildViewById(rootView, R.id.usernameLabel);

      View verticalSeparator = ViewBindings.findChildViewById(rootView, R.id.verticalSeparator);

      // Only the header root is fetched here; HeaderBinding.bind runs inside the constructor call
      // below and throws if the header lacks any of its four children, even though the header
      // itself may be absent.
      View header = ViewBindings.findChildViewById(rootView, R.id.header);

      // Arguments must follow the constructor's parameter order exactly; many neighbours share a
      // type such as TextView or View, so a swap would still compile and hand out the wrong view.
      // accountInfo is looked up inline here and, like header, may end up null.
      return new FragmentUserBinding(rootView, accountRecoveryButton, concurrentSession,
          concurrentSessionLabel, content, crossPromoList, dataRemaining, dataRemainingLabel,
          dataTotal, dataUsed, earnFreeDataButton, fragmentLeftNavigation, guideline, logo, mainCard,
          premiumButton, premiumButtonGroup, premiumCard, premiumIcon, premiumText, premiumTextGroup,
          premiumTextLabel, recoveryEmail, recoveryEmailLabel, settingsButton, binding_sidebar,
          sidebarContainer, signupLoginButton, title, usageBar, usageCard, username, usernameLabel,
          verticalSeparator, header != null ? HeaderBinding.bind(header) : null,
          ViewBindings.findChildViewById(rootView, R.id.accountInfo));
    }
    // Reached only by a break; getResourceName gives the package:type/entry form, so a layout
    // lacking username yields a message ending in id/username.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
