/*
 * Wraps the activity_privacy_policy layout, a LinearLayout root with a toolbar and a WebView. bind
 * returns an instance only once both are found, so code reading webPrivacy or toolbar needs no
 * null check.
 */
package com.mivano.xji.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.mivano.xji.R;

/**
 * Holds the activity_privacy_policy views that bind looks up, rooted at a LinearLayout.
 */
public final class ActivityPrivacyPolicyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final WebView webPrivacy;

  private ActivityPrivacyPolicyBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialToolbar toolbar, @NonNull WebView webPrivacy) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.webPrivacy = webPrivacy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's XML layout params are not resolved against a container, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_privacy_policy, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivacyPolicyBinding bind(@NonNull View rootView) {
    int id;
    // The order is toolbar, then web_privacy. A missing toolbar ends the search at once, and the
    // message names the toolbar id.
    missingId: {
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.web_privacy;
      WebView webPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (webPrivacy == null) {
        break missingId;
      }

      return new ActivityPrivacyPolicyBinding((LinearLayout) rootView, toolbar, webPrivacy);
    }
    // The failure is reported as a NullPointerException carrying the resource name, not as a
    // resource lookup error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
