/*
 * Binds the views of a purchase screen built around a QR code, either by inflating the
 * fragment_purchase_via_qr_code layout or by wrapping a tree the caller already has. inflate
 * creates the tree and delegates to bind. bind looks up fourteen descendants by id, turns the
 * sidebar view into a nested MenuIconsBinding and passes everything to the private constructor. If
 * any id is not found, bind stops with a NullPointerException naming that resource. getRoot hands
 * back the root cast to ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.agrawalsuneet.dotsloader.loaders.TashieLoader;
import com.renrino.avvpn.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class PurchaseViaQrCodeBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bestValueOfferLabel;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final GridLayout featureParent;

  @NonNull
  public final MaterialButton fragmentLeftNavigation;

  @NonNull
  public final TashieLoader loginCodeLoading;

  @NonNull
  public final TextView priceLabel;

  @NonNull
  public final MaterialCardView purchaseCard;

  @NonNull
  public final ImageView qrCode;

  @NonNull
  public final MaterialCardView qrCodeCard;

  @NonNull
  public final RelativeLayout qrCodeLoading;

  @NonNull
  public final TextView scanQrLabel;

  /**
   * A nested binding for the sidebar rather than a plain view; the views inside it are reached
   * through that binding's own fields.
   */
  @NonNull
  public final MenuIconsBinding sidebar;

  @NonNull
  public final FrameLayout sidebarContainer;

  @NonNull
  public final TextView visitPurchaseLinkLabel;

  private PurchaseViaQrCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bestValueOfferLabel, @NonNull ConstraintLayout content,
      @NonNull GridLayout featureParent, @NonNull MaterialButton fragmentLeftNavigation,
      @NonNull TashieLoader loginCodeLoading, @NonNull TextView priceLabel,
      @NonNull MaterialCardView purchaseCard, @NonNull ImageView qrCode,
      @NonNull MaterialCardView qrCodeCard, @NonNull RelativeLayout qrCodeLoading,
      @NonNull TextView scanQrLabel, @NonNull MenuIconsBinding sidebar,
      @NonNull FrameLayout sidebarContainer, @NonNull TextView visitPurchaseLinkLabel) {
    this.rootView = rootView;
    this.bestValueOfferLabel = bestValueOfferLabel;
    this.content = content;
    this.featureParent = featureParent;
    this.fragmentLeftNavigation = fragmentLeftNavigation;
    this.loginCodeLoading = loginCodeLoading;
    this.priceLabel = priceLabel;
    this.purchaseCard = purchaseCard;
    this.qrCode = qrCode;
    this.qrCodeCard = qrCodeCard;
    this.qrCodeLoading = qrCodeLoading;
    this.scanQrLabel = scanQrLabel;
    this.sidebar = sidebar;
    this.sidebarContainer = sidebarContainer;
    this.visitPurchaseLinkLabel = visitPurchaseLinkLabel;
  }

  /**
   * Returns the view that inflate produced or that was passed to bind; this is what a caller
   * places in a parent.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false, so the parent only supplies layout params, then attaches by
   * hand when attachToParent is true. In that case parent must be non-null, since addView is
   * called on it. For example, inflate(inflater, container, false) yields a detached tree the
   * caller adds later.
   */
  @NonNull
  public static PurchaseViaQrCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_purchase_via_qr_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A freshly inflated tree goes through the same checks as one the caller supplies, so a layout
    // that lacks a required id fails right here.
    return bind(root);
  }

  /**
   * Lookups run in declaration order and each one sets id first, so the error message names the
   * first view found missing.
   */
  @NonNull
  public static PurchaseViaQrCodeBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by resource name.
    int id;
    missingId: {
      id = R.id.bestValueOfferLabel;
      TextView bestValueOfferLabel = ViewBindings.findChildViewById(rootView, id);
      if (bestValueOfferLabel == null) {
        break missingId;
      }

      // This id constant comes from a library's R class instead of the app's, so the layout's view
      // must carry that library id.
      id = com.appsflyer.R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.featureParent;
      GridLayout featureParent = ViewBindings.findChildViewById(rootView, id);
      if (featureParent == null) {
        break missingId;
      }

      id = R.id.fragmentLeftNavigation;
      MaterialButton fragmentLeftNavigation = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLeftNavigation == null) {
        break missingId;
      }

      id = R.id.loginCodeLoading;
      TashieLoader loginCodeLoading = ViewBindings.findChildViewById(rootView, id);
      if (loginCodeLoading == null) {
        break missingId;
      }

      id = R.id.priceLabel;
      TextView priceLabel = ViewBindings.findChildViewById(rootView, id);
      if (priceLabel == null) {
        break missingId;
      }

      id = R.id.purchaseCard;
      MaterialCardView purchaseCard = ViewBindings.findChildViewById(rootView, id);
      if (purchaseCard == null) {
        break missingId;
      }

      id = R.id.qrCode;
      ImageView qrCode = ViewBindings.findChildViewById(rootView, id);
      if (qrCode == null) {
        break missingId;
      }

      id = R.id.qrCodeCard;
      MaterialCardView qrCodeCard = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeCard == null) {
        break missingId;
      }

      id = R.id.qrCodeLoading;
      RelativeLayout qrCodeLoading = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeLoading == null) {
        break missingId;
      }

      id = R.id.scanQrLabel;
      TextView scanQrLabel = ViewBindings.findChildViewById(rootView, id);
      if (scanQrLabel == null) {
        break missingId;
      }

      // Fetched as a plain View and wrapped by MenuIconsBinding.bind right away, before
      // sidebarContainer is looked up, so any exception from that call leaves this method ahead of
      // the later checks.
      id = R.id.sidebar;
      View sidebar = ViewBindings.findChildViewById(rootView, id);
      if (sidebar == null) {
        break missingId;
      }
      MenuIconsBinding binding_sidebar = MenuIconsBinding.bind(sidebar);

      id = R.id.sidebarContainer;
      FrameLayout sidebarContainer = ViewBindings.findChildViewById(rootView, id);
      if (sidebarContainer == null) {
        break missingId;
      }

      id = R.id.visitPurchaseLinkLabel;
      TextView visitPurchaseLinkLabel = ViewBindings.findChildViewById(rootView, id);
      if (visitPurchaseLinkLabel == null) {
        break missingId;
      }

      // Both the rootView field and getRoot rely on this cast; a root that is not a
      // ConstraintLayout throws ClassCastException here, after every lookup has passed.
      return new PurchaseViaQrCodeBinding((ConstraintLayout) rootView, bestValueOfferLabel, content,
          featureParent, fragmentLeftNavigation, loginCodeLoading, priceLabel, purchaseCard, qrCode,
          qrCodeCard, qrCodeLoading, scanQrLabel, binding_sidebar, sidebarContainer,
          visitPurchaseLinkLabel);
    }
    // Reached only by a break, with id naming the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
