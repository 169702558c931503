/*
 * Holds typed references to the views of the fragment_discover layout. inflate builds the view
 * tree and hands its root to bind. bind looks up twelve child views by id, in alphabetical order
 * of the ids, and throws at the first one it cannot find. Only when all twelve are found does bind
 * call the private constructor, so each public field of an instance is non-null and never
 * reassigned.
 */
package com.mivano.xji.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textview.MaterialTextView;
import com.mivano.xji.R;

public final class FragmentDiscoverBinding implements ViewBinding {
  /**
   * Reached only through getRoot. bind casts the root it receives to NestedScrollView before it is
   * stored here.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Chip chipDAll;

  @NonNull
  public final Chip chipDCompose;

  @NonNull
  public final Chip chipDLight;

  @NonNull
  public final Chip chipDNight;

  @NonNull
  public final Chip chipDPortrait;

  @NonNull
  public final Chip chipDVideo;

  @NonNull
  public final LinearLayout discoverActions;

  @NonNull
  public final ChipGroup discoverChips;

  @NonNull
  public final MaterialTextView discoverEmpty;

  @NonNull
  public final LinearLayout discoverSteps;

  @NonNull
  public final MaterialTextView discoverTodayDone;

  @NonNull
  public final LinearLayout discoverTopics;

  /**
   * Private, so an instance comes only from bind, after every argument has passed its null check.
   */
  private FragmentDiscoverBinding(@NonNull NestedScrollView rootView, @NonNull Chip chipDAll,
      @NonNull Chip chipDCompose, @NonNull Chip chipDLight, @NonNull Chip chipDNight,
      @NonNull Chip chipDPortrait, @NonNull Chip chipDVideo, @NonNull LinearLayout discoverActions,
      @NonNull ChipGroup discoverChips, @NonNull MaterialTextView discoverEmpty,
      @NonNull LinearLayout discoverSteps, @NonNull MaterialTextView discoverTodayDone,
      @NonNull LinearLayout discoverTopics) {
    this.rootView = rootView;
    this.chipDAll = chipDAll;
    this.chipDCompose = chipDCompose;
    this.chipDLight = chipDLight;
    this.chipDNight = chipDNight;
    this.chipDPortrait = chipDPortrait;
    this.chipDVideo = chipDVideo;
    this.discoverActions = discoverActions;
    this.discoverChips = discoverChips;
    this.discoverEmpty = discoverEmpty;
    this.discoverSteps = discoverSteps;
    this.discoverTodayDone = discoverTodayDone;
    this.discoverTopics = discoverTopics;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the layout parameters the root element declares are not resolved against
   * any container.
   */
  @NonNull
  public static FragmentDiscoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDiscoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when attaching is requested, because inflate with attach set returns
    // the parent instead of the layout root. bind must always receive the layout's own root.
    View root = inflater.inflate(R.layout.fragment_discover, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiscoverBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // Lookups run in order, and the first null breaks past the return with id still holding that
    // view's id, so later views are never looked up. For example, if only discover_empty is
    // absent, the eight lookups before it succeed, the break leaves id at R.id.discover_empty, and
    // the exception names that entry.
    missingId: {
      id = R.id.chip_d_all;
      // findChildViewById is generic, so its result is cast to Chip at this assignment. An element
      // with this id but another type fails here with ClassCastException instead of being reported
      // as missing.
      Chip chipDAll = ViewBindings.findChildViewById(rootView, id);
      if (chipDAll == null) {
        break missingId;
      }

      id = R.id.chip_d_compose;
      Chip chipDCompose = ViewBindings.findChildViewById(rootView, id);
      if (chipDCompose == null) {
        break missingId;
      }

      id = R.id.chip_d_light;
      Chip chipDLight = ViewBindings.findChildViewById(rootView, id);
      if (chipDLight == null) {
        break missingId;
      }

      id = R.id.chip_d_night;
      Chip chipDNight = ViewBindings.findChildViewById(rootView, id);
      if (chipDNight == null) {
        break missingId;
      }

      id = R.id.chip_d_portrait;
      Chip chipDPortrait = ViewBindings.findChildViewById(rootView, id);
      if (chipDPortrait == null) {
        break missingId;
      }

      id = R.id.chip_d_video;
      Chip chipDVideo = ViewBindings.findChildViewById(rootView, id);
      if (chipDVideo == null) {
        break missingId;
      }

      id = R.id.discover_actions;
      LinearLayout discoverActions = ViewBindings.findChildViewById(rootView, id);
      if (discoverActions == null) {
        break missingId;
      }

      id = R.id.discover_chips;
      ChipGroup discoverChips = ViewBindings.findChildViewById(rootView, id);
      if (discoverChips == null) {
        break missingId;
      }

      id = R.id.discover_empty;
      MaterialTextView discoverEmpty = ViewBindings.findChildViewById(rootView, id);
      if (discoverEmpty == null) {
        break missingId;
      }

      id = R.id.discover_steps;
      LinearLayout discoverSteps = ViewBindings.findChildViewById(rootView, id);
      if (discoverSteps == null) {
        break missingId;
      }

      id = R.id.discover_today_done;
      MaterialTextView discoverTodayDone = ViewBindings.findChildViewById(rootView, id);
      if (discoverTodayDone == null) {
        break missingId;
      }

      id = R.id.discover_topics;
      LinearLayout discoverTopics = ViewBindings.findChildViewById(rootView, id);
      if (discoverTopics == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a NestedScrollView throws
      // ClassCastException only after every child lookup has succeeded.
      return new FragmentDiscoverBinding((NestedScrollView) rootView, chipDAll, chipDCompose,
          chipDLight, chipDNight, chipDPortrait, chipDVideo, discoverActions, discoverChips,
          discoverEmpty, discoverSteps, discoverTodayDone, discoverTopics);
    }
    // The name comes back in package:type/entry form. This local may share the label's name
    // because Java keeps labels in a separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
