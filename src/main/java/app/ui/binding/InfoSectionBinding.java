/*
 * Finds the title view once and exposes it together with the root. The only entry point is bind,
 * since this class has no inflate.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renrino.avvpn.R;

import androidx.viewbinding.ViewBindings;

/**
 * Binds info_section: a titled block of account details.
 */
public final class InfoSectionBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView sectionTitle;

  private InfoSectionBinding(@NonNull LinearLayout rootView, @NonNull TextView sectionTitle) {
    this.rootView = rootView;
    this.sectionTitle = sectionTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoSectionBinding bind(@NonNull View rootView) {
    int id = R.id.sectionTitle;
    TextView sectionTitle = ViewBindings.findChildViewById(rootView, id);
    // A missing title fails at once, naming the resource id.
    if (sectionTitle == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root must be a LinearLayout, or the cast throws ClassCastException.
    return new InfoSectionBinding((LinearLayout) rootView, sectionTitle);
  }
}
