/*
 * Binds the fragment_earn_free_data layout, where four views are required: redeemDataCard,
 * redeemDataReward, redeemDataTitle and seeRewardHistory. The other eighteen may be missing and
 * then stay null. inflate produces a detached tree, optionally attaches it, and hands it to bind,
 * which looks up every id under it. Only the required views can stop binding, with a
 * NullPointerException naming the resource. The top-level view is kept as a plain View, so no cast
 * can fail.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import androidx.viewbinding.ViewBindings;

import com.renrino.avneumorph.AvNeumorphCardView;
import com.renrino.avvpn.R;
import com.google.android.material.card.MaterialCardView;

public final class EarnFreeDataBinding {
  @NonNull
  private final View rootView;

  @Nullable
  public final ImageButton backButton;

  @Nullable
  public final MaterialCardView bonusCard;

  @Nullable
  public final TextView bonusData;

  @Nullable
  public final TextView bonusSoFar;

  @Nullable
  public final TextView bonusSoFarLabel;

  @Nullable
  public final AvNeumorphCardView checkinCard;

  @Nullable
  public final TextView checkinInstallOnPhone;

  @Nullable
  public final TextView checkinReward;

  @Nullable
  public final TextView checkinTitle;

  @Nullable
  public final ConstraintLayout content;

  @Nullable
  public final AvNeumorphCardView eduCard;

  @Nullable
  public final TextView eduReward;

  @Nullable
  public final TextView eduTitle;

  @Nullable
  public final Guideline guideline;

  /**
   * Typed as plain View, so any view class carrying this id satisfies bind. Unlike the optional
   * cards, it is never null after binding.
   */
  @NonNull
  public final View redeemDataCard;

  @NonNull
  public final TextView redeemDataReward;

  @NonNull
  public final TextView redeemDataTitle;

  @Nullable
  public final AvNeumorphCardView referCard;

  @Nullable
  public final TextView referReward;

  @Nullable
  public final TextView referTitle;

  /**
   * Required like the three redeem views; a layout without it makes bind throw.
   */
  @NonNull
  public final Button seeRewardHistory;

  @Nullable
  public final TextView title;

  private EarnFreeDataBinding(@NonNull View rootView, @Nullable ImageButton backButton,
      @Nullable MaterialCardView bonusCard, @Nullable TextView bonusData,
      @Nullable TextView bonusSoFar, @Nullable TextView bonusSoFarLabel,
      @Nullable AvNeumorphCardView checkinCard, @Nullable TextView checkinInstallOnPhone,
      @Nullable TextView checkinReward, @Nullable TextView checkinTitle,
      @Nullable ConstraintLayout content, @Nullable AvNeumorphCardView eduCard,
      @Nullable TextView eduReward, @Nullable TextView eduTitle, @Nullable Guideline guideline,
      @NonNull View redeemDataCard, @NonNull TextView redeemDataReward,
      @NonNull TextView redeemDataTitle, @Nullable AvNeumorphCardView referCard,
      @Nullable TextView referReward, @Nullable TextView referTitle,
      @NonNull Button seeRewardHistory, @Nullable TextView title) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.bonusCard = bonusCard;
    this.bonusData = bonusData;
    this.bonusSoFar = bonusSoFar;
    this.bonusSoFarLabel = bonusSoFarLabel;
    this.checkinCard = checkinCard;
    this.checkinInstallOnPhone = checkinInstallOnPhone;
    this.checkinReward = checkinReward;
    this.checkinTitle = checkinTitle;
    this.content = content;
    this.eduCard = eduCard;
    this.eduReward = eduReward;
    this.eduTitle = eduTitle;
    this.guideline = guideline;
    this.redeemDataCard = redeemDataCard;
    this.redeemDataReward = redeemDataReward;
    this.redeemDataTitle = redeemDataTitle;
    this.referCard = referCard;
    this.referReward = referReward;
    this.referTitle = referTitle;
    this.seeRewardHistory = seeRewardHistory;
    this.title = title;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static EarnFreeDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params because attachToRoot is false; the addView below
    // attaches it and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_earn_free_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EarnFreeDataBinding bind(@NonNull View rootView) {
    // The first required view that is missing is reported by its resource name.
    int id;
    // Optional lookups pass the id literal and leave id untouched, so at a break id holds one of
    // the four required ids. The required checks run redeemDataCard, redeemDataReward,
    // redeemDataTitle, seeRewardHistory. With the card present and the reward missing, id is
    // R.id.redeemDataReward, and the message names it.
    missingId: {
      ImageButton backButton = ViewBindings.findChildViewById(rootView, R.id.backButton);

      MaterialCardView bonusCard = ViewBindings.findChildViewById(rootView, R.id.bonusCard);

      TextView bonusData = ViewBindings.findChildViewById(rootView, R.id.bonusData);

      TextView bonusSoFar = ViewBindings.findChildViewById(rootView, R.id.bonusSoFar);

      TextView bonusSoFarLabel = ViewBindings.findChildViewById(rootView, R.id.bonusSoFarLabel);

      AvNeumorphCardView checkinCard = ViewBindings.findChildViewById(rootView, R.id.checkinCard);

      TextView checkinInstallOnPhone = ViewBindings.findChildViewById(rootView,
          R.id.checkinInstallOnPhone);

      TextView checkinReward = ViewBindings.findChildViewById(rootView, R.id.checkinReward);

      TextView checkinTitle = ViewBindings.findChildViewById(rootView, R.id.checkinTitle);

      ConstraintLayout content = ViewBindings.findChildViewById(rootView,
          com.appsflyer.R.id.content);

      AvNeumorphCardView eduCard = ViewBindings.findChildViewById(rootView, R.id.eduCard);

      TextView eduReward = ViewBindings.findChildViewById(rootView, R.id.eduReward);

      TextView eduTitle = ViewBindings.findChildViewById(rootView, R.id.eduTitle);

      Guideline guideline = ViewBindings.findChildViewById(rootView, R.id.guideline);

      id = R.id.redeemDataCard;
      View redeemDataCard = ViewBindings.findChildViewById(rootView, id);
      if (redeemDataCard == null) {
        break missingId;
      }

      id = R.id.redeemDataReward;
      TextView redeemDataReward = ViewBindings.findChildViewById(rootView, id);
      if (redeemDataReward == null) {
        break missingId;
      }

      id = R.id.redeemDataTitle;
      TextView redeemDataTitle = ViewBindings.findChildViewById(rootView, id);
      if (redeemDataTitle == null) {
        break missingId;
      }

      // Optional lookups are interleaved with the required checks. Their position does not change
      // which failure is reported, because they never break out.
      AvNeumorphCardView referCard = ViewBindings.findChildViewById(rootView, R.id.referCard);

      TextView referReward = ViewBindings.findChildViewById(rootView, R.id.referReward);

      TextView referTitle = ViewBindings.findChildViewById(rootView, R.id.referTitle);

      id = R.id.seeRewardHistory;
      Button seeRewardHistory = ViewBindings.findChildViewById(rootView, id);
      if (seeRewardHistory == null) {
        break missingId;
      }

      // The title id, like content, comes from another package's R class.
      TextView title = ViewBindings.findChildViewById(rootView, com.appsflyer.R.id.title);

      // Arguments are rootView first, then every field in declaration order. Adding a view means
      // keeping field, parameter and argument order aligned.
      return new EarnFreeDataBinding(rootView, backButton, bonusCard, bonusData, bonusSoFar,
          bonusSoFarLabel, checkinCard, checkinInstallOnPhone, checkinReward, checkinTitle, content,
          eduCard, eduReward, eduTitle, guideline, redeemDataCard, redeemDataReward, redeemDataTitle,
          referCard, referReward, referTitle, seeRewardHistory, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
