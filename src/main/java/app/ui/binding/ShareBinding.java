/*
 * Binds the share screen: an image, a title, an optional description and four AvNeumorphCardView
 * cards for email, SMS, WhatsApp and native sharing, all inside a ConstraintLayout. inflate
 * creates the layout without attaching it, adds it to parent on request and passes it to bind.
 * bind reads the optional description first, then checks seven required views in order and throws
 * on the first one that is absent.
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

import com.renrino.avneumorph.AvNeumorphCardView;
import com.renrino.avvpn.R;
import androidx.viewbinding.ViewBindings;

public final class ShareBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Null when the layout has no view with the description id, so callers must check it before use.
   */
  @Nullable
  public final TextView description;

  @NonNull
  public final AvNeumorphCardView emailCard;

  @NonNull
  public final ImageView image;

  @NonNull
  public final AvNeumorphCardView nativeShareCard;

  @NonNull
  public final ConstraintLayout shareItemParent;

  @NonNull
  public final AvNeumorphCardView smsCard;

  @NonNull
  public final TextView title;

  @NonNull
  public final AvNeumorphCardView whatsappCard;

  private ShareBinding(@NonNull ConstraintLayout rootView, @Nullable TextView description,
      @NonNull AvNeumorphCardView emailCard, @NonNull ImageView image,
      @NonNull AvNeumorphCardView nativeShareCard, @NonNull ConstraintLayout shareItemParent,
      @NonNull AvNeumorphCardView smsCard, @NonNull TextView title,
      @NonNull AvNeumorphCardView whatsappCard) {
    this.rootView = rootView;
    this.description = description;
    this.emailCard = emailCard;
    this.image = image;
    this.nativeShareCard = nativeShareCard;
    this.shareItemParent = shareItemParent;
    this.smsCard = smsCard;
    this.title = title;
    this.whatsappCard = whatsappCard;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareBinding bind(@NonNull View rootView) {
    // The description view is optional and may be absent from the layout.
    TextView description = (TextView) ViewBindings.findChildViewById(rootView, R.id.description);

    int id;
    missingId: {
      // Card fields are found under ids without the Card suffix, for example emailCard under
      // R.id.email and nativeShareCard under R.id.nativeShare.
      id = R.id.email;
      AvNeumorphCardView emailCard = (AvNeumorphCardView) ViewBindings.findChildViewById(rootView, id);
      if (emailCard == null) {
        break missingId;
      }

      // Both image and title take their ids from com.appsflyer.R instead of the app's R.
      id = com.appsflyer.R.id.image;
      ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.nativeShare;
      AvNeumorphCardView nativeShareCard = (AvNeumorphCardView) ViewBindings.findChildViewById(rootView, id);
      if (nativeShareCard == null) {
        break missingId;
      }

      id = R.id.shareItemParent;
      ConstraintLayout shareItemParent = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (shareItemParent == null) {
        break missingId;
      }

      id = R.id.sms;
      AvNeumorphCardView smsCard = (AvNeumorphCardView) ViewBindings.findChildViewById(rootView, id);
      if (smsCard == null) {
        break missingId;
      }

      id = com.appsflyer.R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.whatsapp;
      AvNeumorphCardView whatsappCard = (AvNeumorphCardView) ViewBindings.findChildViewById(rootView, id);
      if (whatsappCard == null) {
        break missingId;
      }

      // Reaching this return means all seven required lookups succeeded; description is passed on
      // as found, possibly null.
      return new ShareBinding((ConstraintLayout) rootView, description, emailCard, image,
          nativeShareCard, shareItemParent, smsCard, title, whatsappCard);
    }
    // The id left by the last assignment identifies the failing view, for instance R.id.sms if
    // email, image, nativeShare and shareItemParent were found but sms was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
