/*
 * Wraps the item_discover_step layout in typed references to its MaterialCardView root and three
 * required text views. Inflating goes through bind, which finds each child by id in a set order
 * and throws, naming the first one absent, so a returned binding never holds a null view.
 */
package com.mivano.xji.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.mivano.xji.R;

public final class ItemDiscoverStepBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialTextView stepDesc;

  @NonNull
  public final MaterialTextView stepIndex;

  @NonNull
  public final MaterialTextView stepTitle;

  /**
   * Only bind reaches this, after all three lookups succeed.
   */
  private ItemDiscoverStepBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialTextView stepDesc, @NonNull MaterialTextView stepIndex,
      @NonNull MaterialTextView stepTitle) {
    this.rootView = rootView;
    this.stepDesc = stepDesc;
    this.stepIndex = stepIndex;
    this.stepTitle = stepTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDiscoverStepBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDiscoverStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate's return value the card root, which bind casts; attaching, if
    // wanted, is done by addView next, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.item_discover_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDiscoverStepBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // Lookups run step_desc, step_index, step_title; if both step_index and step_title are absent,
    // id holds step_index's value when the break fires, so that is the one reported.
    missingId: {
      id = R.id.step_desc;
      MaterialTextView stepDesc = ViewBindings.findChildViewById(rootView, id);
      if (stepDesc == null) {
        break missingId;
      }

      id = R.id.step_index;
      MaterialTextView stepIndex = ViewBindings.findChildViewById(rootView, id);
      if (stepIndex == null) {
        break missingId;
      }

      id = R.id.step_title;
      MaterialTextView stepTitle = ViewBindings.findChildViewById(rootView, id);
      if (stepTitle == null) {
        break missingId;
      }

      return new ItemDiscoverStepBinding((MaterialCardView) rootView, stepDesc, stepIndex,
          stepTitle);
    }
    // The resource name, of the form package:id/step_title, makes the message point at the layout
    // entry rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
