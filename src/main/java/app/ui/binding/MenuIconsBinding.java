/*
 * Holds nine required views found under a menu layout root: four icons, a line view for each, and
 * one more line view. bind looks them up in a fixed order and stops at the first one that is
 * absent, throwing a NullPointerException that names it. Only when all nine are found does it cast
 * the root to ConstraintLayout and return the holder, whose root getRoot exposes.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.renrino.avvpn.R;

import androidx.viewbinding.ViewBindings;

public final class MenuIconsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView helpIcon;

  @NonNull
  public final View helpLine;

  @NonNull
  public final View line;

  @NonNull
  public final ImageView premiumIcon;

  @NonNull
  public final View premiumLine;

  @NonNull
  public final ImageView userIcon;

  @NonNull
  public final View userLine;

  @NonNull
  public final ImageView vpnIcon;

  @NonNull
  public final View vpnLine;

  private MenuIconsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView helpIcon,
      @NonNull View helpLine, @NonNull View line, @NonNull ImageView premiumIcon,
      @NonNull View premiumLine, @NonNull ImageView userIcon, @NonNull View userLine,
      @NonNull ImageView vpnIcon, @NonNull View vpnLine) {
    this.rootView = rootView;
    this.helpIcon = helpIcon;
    this.helpLine = helpLine;
    this.line = line;
    this.premiumIcon = premiumIcon;
    this.premiumLine = premiumLine;
    this.userIcon = userIcon;
    this.userLine = userLine;
    this.vpnIcon = vpnIcon;
    this.vpnLine = vpnLine;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuIconsBinding bind(@NonNull View rootView) {
    int id;
    // This labeled block gives every lookup a single exit. A break skips the constructor call, and
    // because id is set just before each lookup, the throw below names the view that was not
    // found. For example, if the first four views are found but premiumLine is not, id holds
    // R.id.premiumLine and the message carries its resource name.
    missingId: {
      // The field helpIcon is filled from the id named getHelpIcon, and helpLine from getHelpLine,
      // so the field names and the layout ids differ here.
      id = R.id.getHelpIcon;
      ImageView helpIcon = ViewBindings.findChildViewById(rootView, id);
      if (helpIcon == null) {
        break missingId;
      }

      id = R.id.getHelpLine;
      View helpLine = ViewBindings.findChildViewById(rootView, id);
      if (helpLine == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.premiumIcon;
      ImageView premiumIcon = ViewBindings.findChildViewById(rootView, id);
      if (premiumIcon == null) {
        break missingId;
      }

      id = R.id.premiumLine;
      View premiumLine = ViewBindings.findChildViewById(rootView, id);
      if (premiumLine == null) {
        break missingId;
      }

      id = R.id.userIcon;
      ImageView userIcon = ViewBindings.findChildViewById(rootView, id);
      if (userIcon == null) {
        break missingId;
      }

      id = R.id.userLine;
      View userLine = ViewBindings.findChildViewById(rootView, id);
      if (userLine == null) {
        break missingId;
      }

      id = R.id.vpnIcon;
      ImageView vpnIcon = ViewBindings.findChildViewById(rootView, id);
      if (vpnIcon == null) {
        break missingId;
      }

      id = R.id.vpnLine;
      View vpnLine = ViewBindings.findChildViewById(rootView, id);
      if (vpnLine == null) {
        break missingId;
      }

      // The cast assumes the root passed in is a ConstraintLayout. Any other root type fails here
      // with a ClassCastException, and only after every lookup has succeeded.
      return new MenuIconsBinding((ConstraintLayout) rootView, helpIcon, helpLine, line,
          premiumIcon, premiumLine, userIcon, userLine, vpnIcon, vpnLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
