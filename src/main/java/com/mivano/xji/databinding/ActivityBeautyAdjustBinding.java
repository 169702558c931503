/*
 * Wraps the activity_beauty_adjust layout, whose root must be a LinearLayout holding a Slider with
 * id slider and a toolbar. Either inflate path ends in bind, which finds both views or throws, so
 * a returned instance never has null fields.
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
import com.google.android.material.slider.Slider;
import com.mivano.xji.R;

/**
 * Holds the activity_beauty_adjust views that bind looks up, rooted at a LinearLayout.
 */
public final class ActivityBeautyAdjustBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Slider slider;

  @NonNull
  public final MaterialToolbar toolbar;

  private ActivityBeautyAdjustBinding(@NonNull LinearLayout rootView, @NonNull Slider slider,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.slider = slider;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBeautyAdjustBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params from XML are not resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBeautyAdjustBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_beauty_adjust, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBeautyAdjustBinding bind(@NonNull View rootView) {
    int id;
    // Views are looked up in order, slider then toolbar. If the slider is missing, the toolbar is
    // never searched and the message names the slider's id.
    missingId: {
      id = R.id.slider;
      Slider slider = ViewBindings.findChildViewById(rootView, id);
      if (slider == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new ActivityBeautyAdjustBinding((LinearLayout) rootView, slider, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
