/*
 * Holds typed references to the views of the fragment_works layout so callers can reach them
 * without their own lookups. Either inflate overload builds the layout and hands its root to bind.
 * bind finds each of fourteen required child views by id in a fixed order, then passes them, with
 * the root cast to ConstraintLayout, to the private constructor. The instance keeps no state
 * beyond these final references, and getRoot returns the root for attaching to a screen. Any
 * absent view makes bind throw instead of returning a partial binding.
 */
package com.mivano.xji.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textview.MaterialTextView;
import com.mivano.xji.R;

public final class FragmentWorksBinding implements ViewBinding {
  /**
   * The layout root, returned by getRoot; bind casts the given view to ConstraintLayout, so a root
   * of another type fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnGoShoot;

  @NonNull
  public final Chip chipAll;

  @NonNull
  public final Chip chipPhoto;

  @NonNull
  public final Chip chipVideo;

  @NonNull
  public final MaterialTextView empty;

  @NonNull
  public final MaterialTextView emptyEmoji;

  @NonNull
  public final ConstraintLayout emptyState;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final AppBarLayout worksAppbar;

  @NonNull
  public final ChipGroup worksChips;

  @NonNull
  public final MaterialTextView worksStats;

  @NonNull
  public final MaterialTextView worksSub;

  @NonNull
  public final MaterialTextView worksTitle;

  /**
   * Only bind calls this, after every lookup has succeeded, so each argument is non-null as the
   * annotations promise.
   */
  private FragmentWorksBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnGoShoot, @NonNull Chip chipAll, @NonNull Chip chipPhoto,
      @NonNull Chip chipVideo, @NonNull MaterialTextView empty, @NonNull MaterialTextView emptyEmoji,
      @NonNull ConstraintLayout emptyState, @NonNull RecyclerView recycler,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull AppBarLayout worksAppbar,
      @NonNull ChipGroup worksChips, @NonNull MaterialTextView worksStats,
      @NonNull MaterialTextView worksSub, @NonNull MaterialTextView worksTitle) {
    this.rootView = rootView;
    this.btnGoShoot = btnGoShoot;
    this.chipAll = chipAll;
    this.chipPhoto = chipPhoto;
    this.chipVideo = chipVideo;
    this.empty = empty;
    this.emptyEmoji = emptyEmoji;
    this.emptyState = emptyState;
    this.recycler = recycler;
    this.swipeRefresh = swipeRefresh;
    this.worksAppbar = worksAppbar;
    this.worksChips = worksChips;
    this.worksStats = worksStats;
    this.worksSub = worksSub;
    this.worksTitle = worksTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes have no container to turn them into
   * layout params, and nothing is attached.
   */
  @NonNull
  public static FragmentWorksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since addView is then called on it.
   */
  @NonNull
  public static FragmentWorksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, which is what
    // bind needs; parent still supplies layout params, and the view is attached separately below
    // only if asked.
    View root = inflater.inflate(R.layout.fragment_works, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWorksBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // Each lookup sets id before searching, so a break leaves id holding the first missing view in
    // this order; if chip_all and recycler were both absent, only chip_all would be reported.
    missingId: {
      id = R.id.btn_go_shoot;
      // findChildViewById looks among rootView's descendants and returns null when none has this
      // id.
      MaterialButton btnGoShoot = ViewBindings.findChildViewById(rootView, id);
      if (btnGoShoot == null) {
        break missingId;
      }

      id = R.id.chip_all;
      Chip chipAll = ViewBindings.findChildViewById(rootView, id);
      if (chipAll == null) {
        break missingId;
      }

      id = R.id.chip_photo;
      Chip chipPhoto = ViewBindings.findChildViewById(rootView, id);
      if (chipPhoto == null) {
        break missingId;
      }

      id = R.id.chip_video;
      Chip chipVideo = ViewBindings.findChildViewById(rootView, id);
      if (chipVideo == null) {
        break missingId;
      }

      id = R.id.empty;
      MaterialTextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.empty_emoji;
      MaterialTextView emptyEmoji = ViewBindings.findChildViewById(rootView, id);
      if (emptyEmoji == null) {
        break missingId;
      }

      id = R.id.empty_state;
      ConstraintLayout emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.works_appbar;
      AppBarLayout worksAppbar = ViewBindings.findChildViewById(rootView, id);
      if (worksAppbar == null) {
        break missingId;
      }

      id = R.id.works_chips;
      ChipGroup worksChips = ViewBindings.findChildViewById(rootView, id);
      if (worksChips == null) {
        break missingId;
      }

      id = R.id.works_stats;
      MaterialTextView worksStats = ViewBindings.findChildViewById(rootView, id);
      if (worksStats == null) {
        break missingId;
      }

      id = R.id.works_sub;
      MaterialTextView worksSub = ViewBindings.findChildViewById(rootView, id);
      if (worksSub == null) {
        break missingId;
      }

      id = R.id.works_title;
      MaterialTextView worksTitle = ViewBindings.findChildViewById(rootView, id);
      if (worksTitle == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups found a view.
      return new FragmentWorksBinding((ConstraintLayout) rootView, btnGoShoot, chipAll, chipPhoto,
          chipVideo, empty, emptyEmoji, emptyState, recycler, swipeRefresh, worksAppbar,
          worksChips, worksStats, worksSub, worksTitle);
    }
    // Turns the numeric id into a name of the form package:id/entry, for example ending in
    // id/chip_photo, so the message names the layout entry instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
