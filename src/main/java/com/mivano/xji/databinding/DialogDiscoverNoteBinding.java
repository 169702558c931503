/*
 * Wraps the dialog_discover_note layout, whose root is a FrameLayout around one TextInputEditText
 * with id input_note. Any inflate path ends in bind, which returns a binding only when that field
 * is found.
 */
package com.mivano.xji.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.mivano.xji.R;

/**
 * Holds the dialog_discover_note views that bind looks up, rooted at a FrameLayout.
 */
public final class DialogDiscoverNoteBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextInputEditText inputNote;

  private DialogDiscoverNoteBinding(@NonNull FrameLayout rootView,
      @NonNull TextInputEditText inputNote) {
    this.rootView = rootView;
    this.inputNote = inputNote;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDiscoverNoteBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params from XML are not resolved and the view is left
    // unattached for whatever container later receives it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDiscoverNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached. addView on the parent is called only when attachToParent is
    // true, and then parent must not be null.
    View root = inflater.inflate(R.layout.dialog_discover_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDiscoverNoteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With a single lookup, a failure always names input_note.
      id = R.id.input_note;
      TextInputEditText inputNote = ViewBindings.findChildViewById(rootView, id);
      if (inputNote == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a FrameLayout.
      return new DialogDiscoverNoteBinding((FrameLayout) rootView, inputNote);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
