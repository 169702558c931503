/*
 * Gives typed access to the five required child views of the item_discover_action layout, whose
 * root is a MaterialCardView. Both inflate overloads build the layout and pass its root to bind.
 * bind looks up each child by id in order and either constructs the binding or throws, naming the
 * first missing id. Instances hold only final view references and change nothing after
 * construction.
 */
package com.mivano.xji.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.mivano.xji.R;

public final class ItemDiscoverActionBinding implements ViewBinding {
  /**
   * Exposed through getRoot; bind casts the incoming view to MaterialCardView, so the layout root
   * must be that type.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialTextView actionDesc;

  @NonNull
  public final MaterialTextView actionState;

  @NonNull
  public final MaterialTextView actionTag;

  @NonNull
  public final MaterialTextView actionTitle;

  @NonNull
  public final MaterialButton btnActionShoot;

  private ItemDiscoverActionBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialTextView actionDesc, @NonNull MaterialTextView actionState,
      @NonNull MaterialTextView actionTag, @NonNull MaterialTextView actionTitle,
      @NonNull MaterialButton btnActionShoot) {
    this.rootView = rootView;
    this.actionDesc = actionDesc;
    this.actionState = actionState;
    this.actionTag = actionTag;
    this.actionTitle = actionTitle;
    this.btnActionShoot = btnActionShoot;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDiscoverActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDiscoverActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is given false so that it returns the card itself for bind; parent, if given, only
    // lends its layout params. addView below attaches the card when requested, which then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_discover_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDiscoverActionBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // id is assigned before each search so that, after a break, it names the absent view;
    // action_desc is checked first, so if it and action_tag are both missing the error reports
    // action_desc.
    missingId: {
      id = R.id.action_desc;
      MaterialTextView actionDesc = ViewBindings.findChildViewById(rootView, id);
      if (actionDesc == null) {
        break missingId;
      }

      id = R.id.action_state;
      MaterialTextView actionState = ViewBindings.findChildViewById(rootView, id);
      if (actionState == null) {
        break missingId;
      }

      id = R.id.action_tag;
      MaterialTextView actionTag = ViewBindings.findChildViewById(rootView, id);
      if (actionTag == null) {
        break missingId;
      }

      id = R.id.action_title;
      MaterialTextView actionTitle = ViewBindings.findChildViewById(rootView, id);
      if (actionTitle == null) {
        break missingId;
      }

      id = R.id.btn_action_shoot;
      MaterialButton btnActionShoot = ViewBindings.findChildViewById(rootView, id);
      if (btnActionShoot == null) {
        break missingId;
      }

      return new ItemDiscoverActionBinding((MaterialCardView) rootView, actionDesc, actionState,
          actionTag, actionTitle, btnActionShoot);
    }
    // getResourceName yields a package:id/entry name for the message, and the error is thrown as
    // NullPointerException rather than returning a binding with a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
