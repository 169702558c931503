/*
 * Holds typed references to the five required child views of the item_work layout and its
 * MaterialCardView root. Each inflate overload creates the layout and hands the root to bind. bind
 * searches for the children by id in a fixed order, builds the binding when all exist, and
 * otherwise throws, naming the first missing id. Nothing changes after construction; callers read
 * the public final fields directly.
 */
package com.mivano.xji.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.mivano.xji.R;

public final class ItemWorkBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * bottomScrim and videoPlaceholder are typed only as View, so widget-specific methods need a
   * cast.
   */
  @NonNull
  public final View bottomScrim;

  @NonNull
  public final MaterialTextView labelTime;

  @NonNull
  public final ImageView thumb;

  /**
   * Though the same type as the root, this is a separate descendant found by its own id; getRoot
   * never returns it.
   */
  @NonNull
  public final MaterialCardView videoBadge;

  @NonNull
  public final View videoPlaceholder;

  private ItemWorkBinding(@NonNull MaterialCardView rootView, @NonNull View bottomScrim,
      @NonNull MaterialTextView labelTime, @NonNull ImageView thumb,
      @NonNull MaterialCardView videoBadge, @NonNull View videoPlaceholder) {
    this.rootView = rootView;
    this.bottomScrim = bottomScrim;
    this.labelTime = labelTime;
    this.thumb = thumb;
    this.videoBadge = videoBadge;
    this.videoPlaceholder = videoPlaceholder;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWorkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWorkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the card root comes back for bind; when attachToParent is true,
    // addView on parent follows, so parent must not be null then.
    View root = inflater.inflate(R.layout.item_work, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWorkBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // Order decides the reported id: bottom_scrim is checked first and video_placeholder last, so
    // a layout missing only video_placeholder passes four lookups before breaking.
    missingId: {
      id = R.id.bottom_scrim;
      View bottomScrim = ViewBindings.findChildViewById(rootView, id);
      if (bottomScrim == null) {
        break missingId;
      }

      id = R.id.label_time;
      MaterialTextView labelTime = ViewBindings.findChildViewById(rootView, id);
      if (labelTime == null) {
        break missingId;
      }

      id = R.id.thumb;
      ImageView thumb = ViewBindings.findChildViewById(rootView, id);
      if (thumb == null) {
        break missingId;
      }

      id = R.id.video_badge;
      MaterialCardView videoBadge = ViewBindings.findChildViewById(rootView, id);
      if (videoBadge == null) {
        break missingId;
      }

      id = R.id.video_placeholder;
      View videoPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (videoPlaceholder == null) {
        break missingId;
      }

      // The cast requires item_work's root to be a MaterialCardView; any other root type throws
      // ClassCastException here even though every child was found.
      return new ItemWorkBinding((MaterialCardView) rootView, bottomScrim, labelTime, thumb,
          videoBadge, videoPlaceholder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
