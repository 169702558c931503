/*
 * Binds the item_discover_card layout, whose root is a MaterialCardView, to typed fields for its
 * seven required child views. The inflate overloads create the layout and call bind, which
 * resolves the children by id one after another and passes them to the private constructor. The
 * first absent id stops the search and is reported in an exception. Fields are final and set once,
 * so a binding always refers to the views of the one layout it was built from.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.mivano.xji.R;

public final class ItemDiscoverCardBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Typed only as View, so callers get the base View API for it without a cast.
   */
  @NonNull
  public final View accentBar;

  @NonNull
  public final MaterialButton btnTopicApply;

  @NonNull
  public final MaterialButton btnTopicFavorite;

  @NonNull
  public final MaterialButton btnTopicNote;

  /**
   * Looked up by its own id like the buttons; bind does not check whether the buttons sit inside
   * it.
   */
  @NonNull
  public final LinearLayout topicActions;

  @NonNull
  public final MaterialTextView topicDesc;

  @NonNull
  public final MaterialTextView topicTitle;

  /**
   * Called only from bind once all seven views are found.
   */
  private ItemDiscoverCardBinding(@NonNull MaterialCardView rootView, @NonNull View accentBar,
      @NonNull MaterialButton btnTopicApply, @NonNull MaterialButton btnTopicFavorite,
      @NonNull MaterialButton btnTopicNote, @NonNull LinearLayout topicActions,
      @NonNull MaterialTextView topicDesc, @NonNull MaterialTextView topicTitle) {
    this.rootView = rootView;
    this.accentBar = accentBar;
    this.btnTopicApply = btnTopicApply;
    this.btnTopicFavorite = btnTopicFavorite;
    this.btnTopicNote = btnTopicNote;
    this.topicActions = topicActions;
    this.topicDesc = topicDesc;
    this.topicTitle = topicTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDiscoverCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent, nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDiscoverCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so the returned view is the card root; when attaching is
    // requested, it happens through addView on parent, which must then be non-null.
    View root = inflater.inflate(R.layout.item_discover_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDiscoverCardBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // The labelled block lets any failed lookup jump straight to the error path with id still set;
    // with accent_bar present but btn_topic_apply missing, the second break fires and the message
    // names btn_topic_apply.
    missingId: {
      id = R.id.accent_bar;
      View accentBar = ViewBindings.findChildViewById(rootView, id);
      if (accentBar == null) {
        break missingId;
      }

      id = R.id.btn_topic_apply;
      MaterialButton btnTopicApply = ViewBindings.findChildViewById(rootView, id);
      if (btnTopicApply == null) {
        break missingId;
      }

      id = R.id.btn_topic_favorite;
      MaterialButton btnTopicFavorite = ViewBindings.findChildViewById(rootView, id);
      if (btnTopicFavorite == null) {
        break missingId;
      }

      id = R.id.btn_topic_note;
      MaterialButton btnTopicNote = ViewBindings.findChildViewById(rootView, id);
      if (btnTopicNote == null) {
        break missingId;
      }

      id = R.id.topic_actions;
      LinearLayout topicActions = ViewBindings.findChildViewById(rootView, id);
      if (topicActions == null) {
        break missingId;
      }

      id = R.id.topic_desc;
      MaterialTextView topicDesc = ViewBindings.findChildViewById(rootView, id);
      if (topicDesc == null) {
        break missingId;
      }

      id = R.id.topic_title;
      MaterialTextView topicTitle = ViewBindings.findChildViewById(rootView, id);
      if (topicTitle == null) {
        break missingId;
      }

      return new ItemDiscoverCardBinding((MaterialCardView) rootView, accentBar, btnTopicApply,
          btnTopicFavorite, btnTopicNote, topicActions, topicDesc, topicTitle);
    }
    // Resolves the numeric id to its resource name so the exception text reads like
    // package:id/topic_desc instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
