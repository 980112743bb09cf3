/*
 * Wraps an inflated card view and holds typed references to its icon and two labels, so callers
 * reach them without repeated lookups. bind is the only way in. It resolves each child by id under
 * the given root and builds the holder only when all three are present. getRoot then hands back
 * the same card that was passed in.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.utils.widget.ImageFilterView;

import com.renrino.avvpn.R;

import androidx.viewbinding.ViewBindings;

public final class GoPremiumBinding {

  private final CardView rootView;

  /**
   * Same object as rootView, because bind passes the cast root for both.
   */
  public final CardView cardRoot;

  public final ImageFilterView goPremiumIcon;

  public final TextView goPremiumLabel;

  public final TextView goPremiumSubLabel;

  private GoPremiumBinding(CardView rootView, CardView cardRoot,
      ImageFilterView goPremiumIcon, TextView goPremiumLabel,
      TextView goPremiumSubLabel) {
    this.rootView = rootView;
    this.cardRoot = cardRoot;
    this.goPremiumIcon = goPremiumIcon;
    this.goPremiumLabel = goPremiumLabel;
    this.goPremiumSubLabel = goPremiumSubLabel;
  }

  public CardView getRoot() {
    return rootView;
  }

  public static GoPremiumBinding bind(View rootView) {
    // The first missing view breaks out of the block with its id.
    int id;
    missingId: {
      // The cast runs before any lookup. A root that is not a CardView therefore fails with
      // ClassCastException instead of the missing-view message.
      CardView cardRoot = (CardView) rootView;

      id = R.id.goPremiumIcon;
      ImageFilterView goPremiumIcon = (ImageFilterView) ViewBindings.findChildViewById(rootView, id);
      if (goPremiumIcon == null) {
        break missingId;
      }

      id = R.id.goPremiumLabel;
      TextView goPremiumLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (goPremiumLabel == null) {
        break missingId;
      }

      id = R.id.goPremiumSubLabel;
      TextView goPremiumSubLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (goPremiumSubLabel == null) {
        break missingId;
      }

      return new GoPremiumBinding((CardView) rootView, cardRoot, goPremiumIcon, goPremiumLabel,
          goPremiumSubLabel);
    }
    // At this point id still holds the id of the view that failed. For example, if the icon was
    // found but the label was not, it holds R.id.goPremiumLabel. getResourceName turns that id
    // into a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
