/*
 * Gives typed access to the views of the fragment_vpn layout, whose variants carry different
 * subsets of its views. inflate builds the layout and passes its root to bind, which throws for
 * the first absent one of nine required views and stores null for any other view it cannot find.
 * Two sections, goPremiumButton and sidebar, are wrapped in nested binding classes when present.
 * The map and no-map layouts and both sets of upload and download views are all optional, so code
 * that updates either set has to check which one this variant contains. All references are final
 * and set once in the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBindings;

import com.renrino.avvpn.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentVpnBinding {
		/**
		 * Held as a plain View because bind never casts the root, so any root type is accepted.
		 */
		private final View rootView;
    /**
     * Optional, as is every field bind does not check: null when the inflated variant omits it,
     * with nothing in the type to say so.
     */
    public final TextView appNameText;
    /**
     * Required: bind throws instead of building a binding without it, as it does for
     * connectButtonGroup, fragmentDataRemaining, lightRing, rippleEffect, the three server views
     * and vpnButton, so these are never null.
     */
    public final View chooseServerButton;
    public final RelativeLayout connectButtonGroup;
    public final TextView connectTooltip;
    public final ConstraintLayout content;
    public final View divider;
    public final ImageView downloadIcon;
    public final TextView downloadLabel;
    public final TextView downloadUsage;
    public final Button earnFreeDataButton;
    /**
     * The only one of the four fragment containers that bind requires; mapFragment,
     * statusEducationFragment and vpnStatusFragment may be null.
     */
    public final FragmentContainerView fragmentDataRemaining;
    public final MaterialButton fragmentLeftNavigation;
    /**
     * Nested binding over the go-premium section's children, or null when the layout lacks that
     * view.
     */
    public final GoPremiumBinding goPremiumButton;
    /**
     * Guidelines are layout helpers with no drawn content; all three here are optional.
     */
    public final Guideline guideline;
    public final Guideline guidelineBottomLimit;
    public final ImageView lightRing;
    public final ImageView logo;
    public final ImageView mapDownloadIcon;
    public final TextView mapDownloadLabel;
    public final TextView mapDownloadUsage;
    public final FragmentContainerView mapFragment;
    public final ConstraintLayout mapLayout;
    public final ImageView mapUploadIcon;
    public final TextView mapUploadLabel;
    public final TextView mapUploadUsage;
    public final ConstraintLayout noMapLayout;
    /**
     * A Barrier only positions other views and draws nothing; optional like the guidelines.
     */
    public final Barrier premiumButtonBarrier;
    public final ImageView rippleEffect;
    public final ImageView serverFlag;
    public final TextView serverLabel;
    public final TextView serverLocation;
    public final ImageView sessionDetailsButton;
    /**
     * Nested binding over the sidebar's children, or null when the layout has no sidebar view.
     */
    public final MenuIconsBinding sidebar;
    public final FrameLayout sidebarContainer;
    public final Guideline speedGuideline;
    public final ConstraintLayout speedLayout;
    public final FragmentContainerView statusEducationFragment;
    public final ImageView uploadIcon;
    public final TextView uploadLabel;
    public final TextView uploadUsage;
    public final ImageView vpnButton;
    public final FragmentContainerView vpnStatusFragment;
    /**
     * Optional MaterialButton, separate from the required vpnButton image, so a variant may have
     * vpnButton without this button.
     */
    public final MaterialButton connectButton;
  /**
   * Private so instances only come from bind, which alone decides which arguments may be null.
   */
  private FragmentVpnBinding(View rootView, TextView appNameText, View chooseServerButton,
      RelativeLayout connectButtonGroup, TextView connectTooltip, ConstraintLayout content,
      View divider, ImageView downloadIcon, TextView downloadLabel, TextView downloadUsage,
      Button earnFreeDataButton, FragmentContainerView fragmentDataRemaining,
      MaterialButton fragmentLeftNavigation, GoPremiumBinding goPremiumButton, Guideline guideline,
      Guideline guidelineBottomLimit, ImageView lightRing, ImageView logo, ImageView mapDownloadIcon,
      TextView mapDownloadLabel, TextView mapDownloadUsage, FragmentContainerView mapFragment,
      ConstraintLayout mapLayout, ImageView mapUploadIcon, TextView mapUploadLabel,
      TextView mapUploadUsage, ConstraintLayout noMapLayout, Barrier premiumButtonBarrier,
      ImageView rippleEffect, ImageView serverFlag, TextView serverLabel, TextView serverLocation,
      ImageView sessionDetailsButton, MenuIconsBinding sidebar, FrameLayout sidebarContainer,
      Guideline speedGuideline, ConstraintLayout speedLayout,
      FragmentContainerView statusEducationFragment, ImageView uploadIcon, TextView uploadLabel,
      TextView uploadUsage, ImageView vpnButton, FragmentContainerView vpnStatusFragment,
      MaterialButton connectButton) {
    this.rootView = rootView;
    this.appNameText = appNameText;
    this.chooseServerButton = chooseServerButton;
    this.connectButtonGroup = connectButtonGroup;
    this.connectTooltip = connectTooltip;
    this.content = content;
    this.divider = divider;
    this.downloadIcon = downloadIcon;
    this.downloadLabel = downloadLabel;
    this.downloadUsage = downloadUsage;
    this.earnFreeDataButton = earnFreeDataButton;
    this.fragmentDataRemaining = fragmentDataRemaining;
    this.fragmentLeftNavigation = fragmentLeftNavigation;
    this.goPremiumButton = goPremiumButton;
    this.guideline = guideline;
    this.guidelineBottomLimit = guidelineBottomLimit;
    this.lightRing = lightRing;
    this.logo = logo;
    this.mapDownloadIcon = mapDownloadIcon;
    this.mapDownloadLabel = mapDownloadLabel;
    this.mapDownloadUsage = mapDownloadUsage;
    this.mapFragment = mapFragment;
    this.mapLayout = mapLayout;
    this.mapUploadIcon = mapUploadIcon;
    this.mapUploadLabel = mapUploadLabel;
    this.mapUploadUsage = mapUploadUsage;
    this.noMapLayout = noMapLayout;
    this.premiumButtonBarrier = premiumButtonBarrier;
    this.rippleEffect = rippleEffect;
    this.serverFlag = serverFlag;
    this.serverLabel = serverLabel;
    this.serverLocation = serverLocation;
    this.sessionDetailsButton = sessionDetailsButton;
    this.sidebar = sidebar;
    this.sidebarContainer = sidebarContainer;
    this.speedGuideline = speedGuideline;
    this.speedLayout = speedLayout;
    this.statusEducationFragment = statusEducationFragment;
    this.uploadIcon = uploadIcon;
    this.uploadLabel = uploadLabel;
    this.uploadUsage = uploadUsage;
    this.vpnButton = vpnButton;
    this.vpnStatusFragment = vpnStatusFragment;
    this.connectButton = connectButton;
  }

  /**
   * Returns the exact view bind received, which inflate has already attached to parent when asked.
   */
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVpnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the layout root that bind must search, not
    // parent; adding it afterwards needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_vpn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVpnBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error below.
    int id;
    // Only required lookups assign id, so when a check breaks out id still names that view even if
    // optional lookups came between; a layout lacking serverFlag leaves id at R.id.serverFlag.
    missingId: {
      // This first lookup is optional and leaves id unassigned; Java accepts the read of id after
      // the block only because every break follows an assignment.
      TextView appNameText = ViewBindings.findChildViewById(rootView, R.id.appNameText);

      id = R.id.chooseServerButton;
      View chooseServerButton = ViewBindings.findChildViewById(rootView, id);
      if (chooseServerButton == null) {
        break missingId;
      }

      id = R.id.connectButtonGroup;
      RelativeLayout connectButtonGroup = ViewBindings.findChildViewById(rootView, id);
      if (connectButtonGroup == null) {
        break missingId;
      }

      // Optional lookups run without a check, so an absent view passes null on to the constructor.
      TextView connectTooltip = ViewBindings.findChildViewById(rootView, R.id.connectTooltip);

      ConstraintLayout content = ViewBindings.findChildViewById(rootView,
          com.appsflyer.R.id.content);

      View divider = ViewBindings.findChildViewById(rootView, R.id.divider);

      ImageView downloadIcon = ViewBindings.findChildViewById(rootView, R.id.downloadIcon);

      TextView downloadLabel = ViewBindings.findChildViewById(rootView, R.id.downloadLabel);

      TextView downloadUsage = ViewBindings.findChildViewById(rootView, R.id.downloadUsage);

      Button earnFreeDataButton = ViewBindings.findChildViewById(rootView,
          R.id.earnFreeDataButton);

      id = R.id.fragmentDataRemaining;
      FragmentContainerView fragmentDataRemaining = ViewBindings.findChildViewById(rootView, id);
      if (fragmentDataRemaining == null) {
        break missingId;
      }

      MaterialButton fragmentLeftNavigation = ViewBindings.findChildViewById(rootView,
          R.id.fragmentLeftNavigation);

      // The go-premium section may be absent; when found, GoPremiumBinding.bind wraps it before
      // this binding is built.
      View goPremiumButton = ViewBindings.findChildViewById(rootView, R.id.goPremiumButton);
      GoPremiumBinding binding_goPremiumButton;
      if (goPremiumButton != null) {
        binding_goPremiumButton = GoPremiumBinding.bind(goPremiumButton);
      } else {
        binding_goPremiumButton = null;
      }

      Guideline guideline = ViewBindings.findChildViewById(rootView, R.id.guideline);

      Guideline guidelineBottomLimit = ViewBindings.findChildViewById(rootView,
          R.id.guidelineBottomLimit);

      id = R.id.lightRing;
      ImageView lightRing = ViewBindings.findChildViewById(rootView, id);
      if (lightRing == null) {
        break missingId;
      }

      ImageView logo = ViewBindings.findChildViewById(rootView, R.id.logo);

      ImageView mapDownloadIcon = ViewBindings.findChildViewById(rootView, R.id.mapDownloadIcon);

      TextView mapDownloadLabel = ViewBindings.findChildViewById(rootView, R.id.mapDownloadLabel);

      TextView mapDownloadUsage = ViewBindings.findChildViewById(rootView, R.id.mapDownloadUsage);

      FragmentContainerView mapFragment = ViewBindings.findChildViewById(rootView,
          R.id.mapFragment);

      ConstraintLayout mapLayout = ViewBindings.findChildViewById(rootView, R.id.mapLayout);

      ImageView mapUploadIcon = ViewBindings.findChildViewById(rootView, R.id.mapUploadIcon);

      TextView mapUploadLabel = ViewBindings.findChildViewById(rootView, R.id.mapUploadLabel);

      TextView mapUploadUsage = ViewBindings.findChildViewById(rootView, R.id.mapUploadUsage);

      ConstraintLayout noMapLayout = ViewBindings.findChildViewById(rootView, R.id.noMapLayout);

      Barrier premiumButtonBarrier = ViewBindings.findChildViewById(rootView,
          R.id.premiumButtonBarrier);

      id = R.id.rippleEffect;
      ImageView rippleEffect = ViewBindings.findChildViewById(rootView, id);
      if (rippleEffect == null) {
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

      ImageView sessionDetailsButton = ViewBindings.findChildViewById(rootView,
          R.id.sessionDetailsButton);

      // Same pattern as goPremiumButton: a nested binding when the sidebar exists, null otherwise.
      View sidebar = ViewBindings.findChildViewById(rootView, R.id.sidebar);
      MenuIconsBinding binding_sidebar;
      if (sidebar != null) {
        binding_sidebar = MenuIconsBinding.bind(sidebar);
      } else {
        binding_sidebar = null;
      }

      FrameLayout sidebarContainer = ViewBindings.findChildViewById(rootView,
          R.id.sidebarContainer);

      Guideline speedGuideline = ViewBindings.findChildViewById(rootView, R.id.speedGuideline);

      ConstraintLayout speedLayout = ViewBindings.findChildViewById(rootView, R.id.speedLayout);

      FragmentContainerView statusEducationFragment = ViewBindings.findChildViewById(rootView,
          R.id.statusEducationFragment);

      ImageView uploadIcon = ViewBindings.findChildViewById(rootView, R.id.uploadIcon);

      TextView uploadLabel = ViewBindings.findChildViewById(rootView, R.id.uploadLabel);

      TextView uploadUsage = ViewBindings.findChildViewById(rootView, R.id.uploadUsage);

      id = R.id.vpnButton;
      ImageView vpnButton = ViewBindings.findChildViewById(rootView, id);
      if (vpnButton == null) {
        break missingId;
      }

      FragmentContainerView vpnStatusFragment = ViewBindings.findChildViewById(rootView,
          R.id.vpnStatusFragment);

      // connectButton is fetched last and unchecked, so a missing one never causes the exception
      // below.
      MaterialButton connectButton = ViewBindings.findChildViewById(rootView, R.id.connectButton);

      // Arguments must match the constructor's parameter order exactly; many neighbours share a
      // type such as TextView or ImageView, so a swap would compile and hand out the wrong view.
      return new FragmentVpnBinding(rootView, appNameText, chooseServerButton, connectButtonGroup,
          connectTooltip, content, divider, downloadIcon, downloadLabel, downloadUsage,
          earnFreeDataButton, fragmentDataRemaining, fragmentLeftNavigation, binding_goPremiumButton,
          guideline, guidelineBottomLimit, lightRing, logo, mapDownloadIcon, mapDownloadLabel,
          mapDownloadUsage, mapFragment, mapLayout, mapUploadIcon, mapUploadLabel, mapUploadUsage,
          noMapLayout, premiumButtonBarrier, rippleEffect, serverFlag, serverLabel, serverLocation,
          sessionDetailsButton, binding_sidebar, sidebarContainer, speedGuideline, speedLayout,
          statusEducationFragment, uploadIcon, uploadLabel, uploadUsage, vpnButton, vpnStatusFragment,
          connectButton);
    }
    // Reached only by a break; getResourceName gives the package:type/entry form, so a missing
    // vpnButton yields a message ending in id/vpnButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
