/*
 * Holds typed references to the views of a subscription purchase screen and builds them from a
 * view tree that is already inflated. The static bind looks up fourteen descendants by id under
 * the given root. It casts the root itself to ConstraintLayout, uses it for both rootView and
 * contentRoot, and passes everything to the private constructor. If any lookup returns null, bind
 * stops at that view and throws a NullPointerException naming its resource id, so a binding it
 * returns has every public field set.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.renrino.avneumorph.AvNeumorphButton;
import com.renrino.avvpn.R;

public final class PurchaseSubscriptionsBinding {
  /**
   * Root of the bound tree, kept private; it is the same object as contentRoot because bind passes
   * the cast root for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomContainer;

  @NonNull
  public final TextView disclaimer;

  @NonNull
  public final LinearLayout featureParent;

  @NonNull
  public final TextView headline;

  @NonNull
  public final AvNeumorphButton monthlyButton;

  @NonNull
  public final TextView privacyPolicy;

  @NonNull
  public final LinearLayout purchaseFooter;

  /**
   * Not looked up by id: bind assigns the root view itself here, so this is identical to rootView
   * and is the public way to reach the root.
   */
  @NonNull
  public final ConstraintLayout contentRoot;

  @NonNull
  public final CardView subscriptionCard;

  @NonNull
  public final TextView subscriptionDetails;

  @NonNull
  public final TextView subscriptionText;

  @NonNull
  public final TextView termsAndUsage;

  @NonNull
  public final LinearLayout topContainer;

  @NonNull
  public final LinearLayout valueOffersGroup;

  @NonNull
  public final AvNeumorphButton yearlyButton;

  /**
   * Stores references only and runs no checks; bind has already found every argument non-null
   * before calling it.
   */
  private PurchaseSubscriptionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomContainer, @NonNull TextView disclaimer,
      @NonNull LinearLayout featureParent, @NonNull TextView headline,
      @NonNull AvNeumorphButton monthlyButton, @NonNull TextView privacyPolicy,
      @NonNull LinearLayout purchaseFooter, @NonNull ConstraintLayout contentRoot,
      @NonNull CardView subscriptionCard, @NonNull TextView subscriptionDetails,
      @NonNull TextView subscriptionText, @NonNull TextView termsAndUsage,
      @NonNull LinearLayout topContainer, @NonNull LinearLayout valueOffersGroup,
      @NonNull AvNeumorphButton yearlyButton) {
    this.rootView = rootView;
    this.bottomContainer = bottomContainer;
    this.disclaimer = disclaimer;
    this.featureParent = featureParent;
    this.headline = headline;
    this.monthlyButton = monthlyButton;
    this.privacyPolicy = privacyPolicy;
    this.purchaseFooter = purchaseFooter;
    this.contentRoot = contentRoot;
    this.subscriptionCard = subscriptionCard;
    this.subscriptionDetails = subscriptionDetails;
    this.subscriptionText = subscriptionText;
    this.termsAndUsage = termsAndUsage;
    this.topContainer = topContainer;
    this.valueOffersGroup = valueOffersGroup;
    this.yearlyButton = yearlyButton;
  }

  /**
   * Each child is found with ViewBindings.findChildViewById, which searches the descendants of
   * rootView, and the first one that comes back null ends the labeled block. Lookups run in field
   * order, so if both disclaimer and yearlyButton are absent, the exception names disclaimer.
   */
  @NonNull
  public static PurchaseSubscriptionsBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by resource name.
    int id;
    // Breaking out of this block skips the return and lands on the throw below, with id still
    // holding the view that failed.
    missingId: {
      id = R.id.bottomContainer;
      LinearLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.disclaimer;
      TextView disclaimer = ViewBindings.findChildViewById(rootView, id);
      if (disclaimer == null) {
        break missingId;
      }

      id = R.id.featureParent;
      LinearLayout featureParent = ViewBindings.findChildViewById(rootView, id);
      if (featureParent == null) {
        break missingId;
      }

      id = R.id.headline;
      TextView headline = ViewBindings.findChildViewById(rootView, id);
      if (headline == null) {
        break missingId;
      }

      id = R.id.monthlyButton;
      AvNeumorphButton monthlyButton = ViewBindings.findChildViewById(rootView, id);
      if (monthlyButton == null) {
        break missingId;
      }

      id = R.id.privacyPolicy;
      TextView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.purchaseFooter;
      LinearLayout purchaseFooter = ViewBindings.findChildViewById(rootView, id);
      if (purchaseFooter == null) {
        break missingId;
      }

      // The root is cast here, between lookups, so a root that is not a ConstraintLayout fails
      // with ClassCastException before subscriptionCard and the views after it are searched.
      ConstraintLayout contentRoot = (ConstraintLayout) rootView;

      id = R.id.subscriptionCard;
      CardView subscriptionCard = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionCard == null) {
        break missingId;
      }

      id = R.id.subscriptionDetails;
      TextView subscriptionDetails = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionDetails == null) {
        break missingId;
      }

      id = R.id.subscriptionText;
      TextView subscriptionText = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionText == null) {
        break missingId;
      }

      id = R.id.termsAndUsage;
      TextView termsAndUsage = ViewBindings.findChildViewById(rootView, id);
      if (termsAndUsage == null) {
        break missingId;
      }

      id = R.id.topContainer;
      LinearLayout topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      id = R.id.valueOffersGroup;
      LinearLayout valueOffersGroup = ViewBindings.findChildViewById(rootView, id);
      if (valueOffersGroup == null) {
        break missingId;
      }

      id = R.id.yearlyButton;
      AvNeumorphButton yearlyButton = ViewBindings.findChildViewById(rootView, id);
      if (yearlyButton == null) {
        break missingId;
      }

      return new PurchaseSubscriptionsBinding((ConstraintLayout) rootView, bottomContainer,
          disclaimer, featureParent, headline, monthlyButton, privacyPolicy, purchaseFooter,
          contentRoot, subscriptionCard, subscriptionDetails, subscriptionText, termsAndUsage,
          topContainer, valueOffersGroup, yearlyButton);
    }
    // getResourceName turns the numeric id back into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
