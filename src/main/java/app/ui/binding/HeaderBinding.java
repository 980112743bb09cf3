/*
 * Wraps the four children of a header section found inside a larger layout; it offers no inflate,
 * so it binds a root that is already inflated, such as the header view that
 * FragmentUserBinding.bind passes in.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.renrino.avvpn.R;

public final class HeaderBinding {
		private final View rootView;
    public final TextView appNameText;
    public final View headerLine;
    public final TextView headerTitle;
    public final ImageView logo;
  private HeaderBinding(View rootView, TextView appNameText, View headerLine, TextView headerTitle,
      ImageView logo) {
    this.rootView = rootView;
    this.appNameText = appNameText;
    this.headerLine = headerLine;
    this.headerTitle = headerTitle;
    this.logo = logo;
  }

  @NonNull
  public static HeaderBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error below.
    int id;
    // All four children are required and checked in the order shown; the first absent one stops
    // the search, so a header lacking both headerTitle and logo is reported for headerTitle.
    missingId: {
      id = R.id.appNameText;
      TextView appNameText = ViewBindings.findChildViewById(rootView, id);
      if (appNameText == null) {
        break missingId;
      }

      id = R.id.headerLine;
      View headerLine = ViewBindings.findChildViewById(rootView, id);
      if (headerLine == null) {
        break missingId;
      }

      id = R.id.headerTitle;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      // rootView is stored uncast, so any view type can act as the header root.
      return new HeaderBinding(rootView, appNameText, headerLine, headerTitle, logo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
