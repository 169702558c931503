/*
 * Wraps the activity_camera_settings layout: a Slider, five SwitchMaterial toggles, three chips
 * and a toolbar under a LinearLayout root. bind looks up all ten views by id in a fixed order and
 * builds the binding only when every one is found, so callers can read any public field without
 * null checks. The inflate overloads differ only in whether a parent supplies layout params and
 * receives the root.
 */
package com.mivano.xji.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.chip.Chip;
import com.google.android.material.slider.Slider;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.mivano.xji.R;

/**
 * Holds the activity_camera_settings views that bind looks up, rooted at a LinearLayout.
 */
public final class ActivityCameraSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Slider sliderBeauty;

  @NonNull
  public final SwitchMaterial switchGallery;

  @NonNull
  public final SwitchMaterial switchGrid;

  @NonNull
  public final SwitchMaterial switchGridDiag;

  @NonNull
  public final SwitchMaterial switchMirror;

  @NonNull
  public final SwitchMaterial switchVideoQ;

  @NonNull
  public final Chip t0;

  @NonNull
  public final Chip t3;

  @NonNull
  public final Chip t5;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * The constructor is private, so an instance can only come from bind, which has already checked
   * each argument.
   */
  private ActivityCameraSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull Slider sliderBeauty, @NonNull SwitchMaterial switchGallery,
      @NonNull SwitchMaterial switchGrid, @NonNull SwitchMaterial switchGridDiag,
      @NonNull SwitchMaterial switchMirror, @NonNull SwitchMaterial switchVideoQ, @NonNull Chip t0,
      @NonNull Chip t3, @NonNull Chip t5, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.sliderBeauty = sliderBeauty;
    this.switchGallery = switchGallery;
    this.switchGrid = switchGrid;
    this.switchGridDiag = switchGridDiag;
    this.switchMirror = switchMirror;
    this.switchVideoQ = switchVideoQ;
    this.t0 = t0;
    this.t3 = t3;
    this.t5 = t5;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCameraSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never handed to the inflater. The root is added with addView afterwards,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_camera_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCameraSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Each step overwrites id before its lookup, so whichever lookup fails leaves its own id
    // behind. For example, if switch_grid is missing, the slider and switch_gallery already found
    // are dropped and the message names switch_grid.
    missingId: {
      id = R.id.slider_beauty;
      Slider sliderBeauty = ViewBindings.findChildViewById(rootView, id);
      if (sliderBeauty == null) {
        break missingId;
      }

      id = R.id.switch_gallery;
      SwitchMaterial switchGallery = ViewBindings.findChildViewById(rootView, id);
      if (switchGallery == null) {
        break missingId;
      }

      id = R.id.switch_grid;
      SwitchMaterial switchGrid = ViewBindings.findChildViewById(rootView, id);
      if (switchGrid == null) {
        break missingId;
      }

      id = R.id.switch_grid_diag;
      SwitchMaterial switchGridDiag = ViewBindings.findChildViewById(rootView, id);
      if (switchGridDiag == null) {
        break missingId;
      }

      id = R.id.switch_mirror;
      SwitchMaterial switchMirror = ViewBindings.findChildViewById(rootView, id);
      if (switchMirror == null) {
        break missingId;
      }

      id = R.id.switch_video_q;
      SwitchMaterial switchVideoQ = ViewBindings.findChildViewById(rootView, id);
      if (switchVideoQ == null) {
        break missingId;
      }

      // The three chips are checked in the order t0, t3, t5.
      id = R.id.t0;
      Chip t0 = ViewBindings.findChildViewById(rootView, id);
      if (t0 == null) {
        break missingId;
      }

      id = R.id.t3;
      Chip t3 = ViewBindings.findChildViewById(rootView, id);
      if (t3 == null) {
        break missingId;
      }

      id = R.id.t5;
      Chip t5 = ViewBindings.findChildViewById(rootView, id);
      if (t5 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // This is reached only when all ten lookups succeeded. The root cast throws
      // ClassCastException if the layout's root is not a LinearLayout.
      return new ActivityCameraSettingsBinding((LinearLayout) rootView, sliderBeauty, switchGallery,
          switchGrid, switchGridDiag, switchMirror, switchVideoQ, t0, t3, t5, toolbar);
    }
    // getResourceName gives the package:type/entry form, and the failure surfaces as a
    // NullPointerException rather than a resource error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
