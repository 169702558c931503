/*
 * Gathers typed references to the eight MaterialTextView children of the fragment_mine layout and
 * to its NestedScrollView root. inflate creates the tree and passes the root to bind. bind looks
 * up each id in alphabetical order, throws naming the first id it cannot find, and otherwise
 * builds the instance through the private constructor. Every public field of a returned instance
 * is therefore non-null and fixed.
 */
package com.mivano.xji.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.mivano.xji.R;

public final class FragmentMineBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialTextView rowAbout;

  @NonNull
  public final MaterialTextView rowBeauty;

  @NonNull
  public final MaterialTextView rowClearCache;

  @NonNull
  public final MaterialTextView rowFeedback;

  @NonNull
  public final MaterialTextView rowPrivacy;

  @NonNull
  public final MaterialTextView rowSettings;

  @NonNull
  public final MaterialTextView rowUserAgreement;

  @NonNull
  public final MaterialTextView versionText;

  /**
   * Reached only from bind, once all eight lookups have returned views.
   */
  private FragmentMineBinding(@NonNull NestedScrollView rootView, @NonNull MaterialTextView rowAbout,
      @NonNull MaterialTextView rowBeauty, @NonNull MaterialTextView rowClearCache,
      @NonNull MaterialTextView rowFeedback, @NonNull MaterialTextView rowPrivacy,
      @NonNull MaterialTextView rowSettings, @NonNull MaterialTextView rowUserAgreement,
      @NonNull MaterialTextView versionText) {
    this.rootView = rootView;
    this.rowAbout = rowAbout;
    this.rowBeauty = rowBeauty;
    this.rowClearCache = rowClearCache;
    this.rowFeedback = rowFeedback;
    this.rowPrivacy = rowPrivacy;
    this.rowSettings = rowSettings;
    this.rowUserAgreement = rowUserAgreement;
    this.versionText = versionText;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching, so the root's own layout parameters
   * have no container to be resolved against.
   */
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached, so the returned view is the layout root rather than the parent.
    // When attaching is requested the root is added afterwards, which requires parent to be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // The first null lookup breaks to the error path with id unchanged. For example, if
    // row_privacy and version_text were both absent, the break happens at row_privacy, so only
    // that id is reported and version_text is never looked up.
    missingId: {
      id = R.id.row_about;
      // Every field here is typed MaterialTextView. An element with one of these ids must be that
      // class or a subclass, or the assignment throws ClassCastException.
      MaterialTextView rowAbout = ViewBindings.findChildViewById(rootView, id);
      if (rowAbout == null) {
        break missingId;
      }

      id = R.id.row_beauty;
      MaterialTextView rowBeauty = ViewBindings.findChildViewById(rootView, id);
      if (rowBeauty == null) {
        break missingId;
      }

      id = R.id.row_clear_cache;
      MaterialTextView rowClearCache = ViewBindings.findChildViewById(rootView, id);
      if (rowClearCache == null) {
        break missingId;
      }

      id = R.id.row_feedback;
      MaterialTextView rowFeedback = ViewBindings.findChildViewById(rootView, id);
      if (rowFeedback == null) {
        break missingId;
      }

      id = R.id.row_privacy;
      MaterialTextView rowPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (rowPrivacy == null) {
        break missingId;
      }

      id = R.id.row_settings;
      MaterialTextView rowSettings = ViewBindings.findChildViewById(rootView, id);
      if (rowSettings == null) {
        break missingId;
      }

      id = R.id.row_user_agreement;
      MaterialTextView rowUserAgreement = ViewBindings.findChildViewById(rootView, id);
      if (rowUserAgreement == null) {
        break missingId;
      }

      id = R.id.version_text;
      MaterialTextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      // Casts the root to NestedScrollView without checking, so any other root type fails here
      // after all lookups have passed.
      return new FragmentMineBinding((NestedScrollView) rootView, rowAbout, rowBeauty, rowClearCache,
          rowFeedback, rowPrivacy, rowSettings, rowUserAgreement, versionText);
    }
    // Using the resource name makes the message point to the layout id rather than to a bare
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
