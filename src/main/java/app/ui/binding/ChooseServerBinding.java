/*
 * Binds the activity_choose_server layout, in which only loadingPanel and serverList are required
 * and the other nine views may be absent. bind looks up every view under the top-level view and
 * lets the optional ones stay null. It throws NullPointerException naming the first required view
 * it cannot find, and inflate feeds it a freshly inflated tree. Because rootView is typed as plain
 * View and never cast, any top-level view type is accepted.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import com.renrino.avvpn.R;

public final class ChooseServerBinding {
  @NonNull
  private final View rootView;

  @Nullable
  public final ConstraintLayout appBar;

  @Nullable
  public final ConstraintLayout content;

  @Nullable
  public final ImageButton dismissButton;

  @Nullable
  public final Guideline guideline;

  @Nullable
  public final View line;

  @NonNull
  public final RelativeLayout loadingPanel;

  /**
   * Never null once bind returns; the same holds for loadingPanel and rootView.
   */
  @NonNull
  public final RecyclerView serverList;

  @Nullable
  public final TextView serverListLabel;

  @Nullable
  public final RecyclerView specialServerList;

  @Nullable
  public final TextView specialServerListLabel;

  @Nullable
  public final TextView title;

  private ChooseServerBinding(@NonNull View rootView, @Nullable ConstraintLayout appBar,
      @Nullable ConstraintLayout content, @Nullable ImageButton dismissButton,
      @Nullable Guideline guideline, @Nullable View line, @NonNull RelativeLayout loadingPanel,
      @NonNull RecyclerView serverList, @Nullable TextView serverListLabel,
      @Nullable RecyclerView specialServerList, @Nullable TextView specialServerListLabel,
      @Nullable TextView title) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.content = content;
    this.dismissButton = dismissButton;
    this.guideline = guideline;
    this.line = line;
    this.loadingPanel = loadingPanel;
    this.serverList = serverList;
    this.serverListLabel = serverListLabel;
    this.specialServerList = specialServerList;
    this.specialServerListLabel = specialServerListLabel;
    this.title = title;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooseServerBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no layout params are generated from a container for the top-level view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChooseServerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, then added by hand only when attachToParent is true; that path requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_choose_server, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChooseServerBinding bind(@NonNull View rootView) {
    // The first required view that is missing is reported by its resource name.
    int id;
    // Optional lookups pass their id directly and never assign id, so only the two required checks
    // can set it. The id reported on failure is therefore R.id.loadingPanel or R.id.serverList,
    // and loadingPanel wins when both are missing.
    missingId: {
      ConstraintLayout appBar = ViewBindings.findChildViewById(rootView, R.id.appbar);

      ConstraintLayout content = ViewBindings.findChildViewById(rootView,
          com.appsflyer.R.id.content);

      ImageButton dismissButton = ViewBindings.findChildViewById(rootView, R.id.dismissButton);

      Guideline guideline = ViewBindings.findChildViewById(rootView, R.id.guideline);

      View line = ViewBindings.findChildViewById(rootView, R.id.line);

      id = R.id.loadingPanel;
      RelativeLayout loadingPanel = ViewBindings.findChildViewById(rootView, id);
      if (loadingPanel == null) {
        break missingId;
      }

      id = R.id.serverList;
      RecyclerView serverList = ViewBindings.findChildViewById(rootView, id);
      if (serverList == null) {
        break missingId;
      }

      TextView serverListLabel = ViewBindings.findChildViewById(rootView, R.id.serverListLabel);

      RecyclerView specialServerList = ViewBindings.findChildViewById(rootView,
          R.id.specialServerList);

      TextView specialServerListLabel = ViewBindings.findChildViewById(rootView,
          R.id.specialServerListLabel);

      // Like content, the title id comes from another package's R class rather than the app's own.
      TextView title = ViewBindings.findChildViewById(rootView, com.appsflyer.R.id.title);

      // rootView is passed uncast, matching the View-typed field, so no ClassCastException is
      // possible here.
      return new ChooseServerBinding(rootView, appBar, content, dismissButton, guideline, line,
          loadingPanel, serverList, serverListLabel, specialServerList, specialServerListLabel,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
