/*
 * Wraps an inflated refer screen whose ScrollView root holds eighteen required views, mostly
 * buttons, cards, text inputs and labels, exposed as public final fields. bind looks them up in a
 * fixed order and stops at the first id with no matching view, throwing a NullPointerException
 * that names it. Only a root that contains all eighteen and is itself a ScrollView yields an
 * instance, and getRoot returns that root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renrino.avneumorph.AvNeumorphButton;
import com.renrino.avneumorph.AvNeumorphCardView;
import com.renrino.avvpn.R;

import androidx.viewbinding.ViewBindings;

public final class ReferBinding {
  /**
   * Typed as ScrollView because bind casts its argument to that type; getRoot returns this same
   * view.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AvNeumorphButton checkinButton;

  @NonNull
  public final TextView description;

  @NonNull
  public final AvNeumorphButton educationButton;

  @NonNull
  public final AvNeumorphCardView educationCard;

  @NonNull
  public final EditText educationEmail;

  @NonNull
  public final AvNeumorphButton emailButton;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final AvNeumorphButton moreOptionsButton;

  @NonNull
  public final AvNeumorphButton redeemDataButton;

  @NonNull
  public final AvNeumorphCardView redeemDataCard;

  @NonNull
  public final TextView redeemDataDescription;

  @NonNull
  public final LinearLayout redeemDataLayout;

  @NonNull
  public final EditText redeemDataPromoCode;

  @NonNull
  public final LinearLayout referButtons;

  @NonNull
  public final TextView reward;

  @NonNull
  public final AvNeumorphButton smsButton;

  @NonNull
  public final TextView title;

  @NonNull
  public final AvNeumorphButton whatsappButton;

  /**
   * Private, so an instance can come only from bind, which passes only views it has already
   * checked are not null.
   */
  private ReferBinding(@NonNull ScrollView rootView, @NonNull AvNeumorphButton checkinButton,
      @NonNull TextView description, @NonNull AvNeumorphButton educationButton,
      @NonNull AvNeumorphCardView educationCard, @NonNull EditText educationEmail,
      @NonNull AvNeumorphButton emailButton, @NonNull ImageView imageView,
      @NonNull AvNeumorphButton moreOptionsButton, @NonNull AvNeumorphButton redeemDataButton,
      @NonNull AvNeumorphCardView redeemDataCard, @NonNull TextView redeemDataDescription,
      @NonNull LinearLayout redeemDataLayout, @NonNull EditText redeemDataPromoCode,
      @NonNull LinearLayout referButtons, @NonNull TextView reward,
      @NonNull AvNeumorphButton smsButton, @NonNull TextView title,
      @NonNull AvNeumorphButton whatsappButton) {
    this.rootView = rootView;
    this.checkinButton = checkinButton;
    this.description = description;
    this.educationButton = educationButton;
    this.educationCard = educationCard;
    this.educationEmail = educationEmail;
    this.emailButton = emailButton;
    this.imageView = imageView;
    this.moreOptionsButton = moreOptionsButton;
    this.redeemDataButton = redeemDataButton;
    this.redeemDataCard = redeemDataCard;
    this.redeemDataDescription = redeemDataDescription;
    this.redeemDataLayout = redeemDataLayout;
    this.redeemDataPromoCode = redeemDataPromoCode;
    this.referButtons = referButtons;
    this.reward = reward;
    this.smsButton = smsButton;
    this.title = title;
    this.whatsappButton = whatsappButton;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Wraps a view the caller has already inflated. The root must be a ScrollView with every listed
   * id somewhere beneath it.
   */
  @NonNull
  public static ReferBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup that returns null breaks out of this block and skips the return. Because id is
    // reassigned before each lookup, the throw below names exactly the view that failed.
    missingId: {
      id = R.id.checkinButton;
      // findChildViewById is generic, so the found view is cast to the declared type here. A view
      // with the right id but another type throws ClassCastException instead of taking the
      // missing-view path.
      AvNeumorphButton checkinButton = ViewBindings.findChildViewById(rootView, id);
      if (checkinButton == null) {
        break missingId;
      }

      // Lookups run in this fixed order, so when several views are absent only the first one in
      // the order is reported. For example, with description and reward both absent, the message
      // names description.
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.educationButton;
      AvNeumorphButton educationButton = ViewBindings.findChildViewById(rootView, id);
      if (educationButton == null) {
        break missingId;
      }

      id = R.id.educationCard;
      AvNeumorphCardView educationCard = ViewBindings.findChildViewById(rootView, id);
      if (educationCard == null) {
        break missingId;
      }

      id = R.id.educationEmail;
      EditText educationEmail = ViewBindings.findChildViewById(rootView, id);
      if (educationEmail == null) {
        break missingId;
      }

      id = R.id.emailButton;
      AvNeumorphButton emailButton = ViewBindings.findChildViewById(rootView, id);
      if (emailButton == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.moreOptionsButton;
      AvNeumorphButton moreOptionsButton = ViewBindings.findChildViewById(rootView, id);
      if (moreOptionsButton == null) {
        break missingId;
      }

      id = R.id.redeemDataButton;
      AvNeumorphButton redeemDataButton = ViewBindings.findChildViewById(rootView, id);
      if (redeemDataButton == null) {
        break missingId;
      }

      id = R.id.redeemDataCard;
      AvNeumorphCardView redeemDataCard = ViewBindings.findChildViewById(rootView, id);
      if (redeemDataCard == null) {
        break missingId;
      }

      id = R.id.redeemDataDescription;
      TextView redeemDataDescription = ViewBindings.findChildViewById(rootView, id);
      if (redeemDataDescription == null) {
        break missingId;
      }

      // redeemDataLayout and referButtons are LinearLayout containers found the same way as the
      // leaf views; they are held only as references and are not searched further here.
      id = R.id.redeemDataLayout;
      LinearLayout redeemDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (redeemDataLayout == null) {
        break missingId;
      }

      id = R.id.redeemDataPromoCode;
      EditText redeemDataPromoCode = ViewBindings.findChildViewById(rootView, id);
      if (redeemDataPromoCode == null) {
        break missingId;
      }

      id = R.id.referButtons;
      LinearLayout referButtons = ViewBindings.findChildViewById(rootView, id);
      if (referButtons == null) {
        break missingId;
      }

      id = R.id.reward;
      TextView reward = ViewBindings.findChildViewById(rootView, id);
      if (reward == null) {
        break missingId;
      }

      id = R.id.smsButton;
      AvNeumorphButton smsButton = ViewBindings.findChildViewById(rootView, id);
      if (smsButton == null) {
        break missingId;
      }

      // Unlike the other ids in this method, title's id is taken from a second R class, so the
      // layout's title view must carry that id for this lookup to succeed.
      id = com.appsflyer.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.whatsappButton;
      AvNeumorphButton whatsappButton = ViewBindings.findChildViewById(rootView, id);
      if (whatsappButton == null) {
        break missingId;
      }

      // All eighteen lookups have succeeded by this point. The cast then requires the root itself
      // to be a ScrollView and throws ClassCastException otherwise.
      return new ReferBinding((ScrollView) rootView, checkinButton, description, educationButton,
          educationCard, educationEmail, emailButton, imageView, moreOptionsButton,
          redeemDataButton, redeemDataCard, redeemDataDescription, redeemDataLayout,
          redeemDataPromoCode, referButtons, reward, smsButton, title, whatsappButton);
    }
    // getResourceName yields the id's full resource name (package, type and entry), which the
    // message appends after its fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
