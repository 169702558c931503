/*
 * Collects typed references to the views of the fragment_shoot layout, whose root is a
 * FrameLayout. inflate builds the tree from that layout and passes its root to bind. bind looks up
 * thirty-seven child views by id, in alphabetical order of the ids, and throws at the first absent
 * one, naming its id. Only when every lookup returns a view does bind reach the private
 * constructor, so each public field of an instance is non-null and never reassigned. Callers that
 * already hold an inflated tree can call bind directly and get the same checks.
 */
package com.mivano.xji.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.slider.Slider;
import com.google.android.material.textview.MaterialTextView;
import com.mivano.xji.GridOverlayView;
import com.mivano.xji.R;

public final class FragmentShootBinding implements ViewBinding {
  /**
   * Exposed through getRoot. bind casts the root it is given to FrameLayout before it is stored
   * here.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout bottomDock;

  /**
   * Several controls are typed ImageButton. The layout element behind each of these ids must be an
   * ImageButton or a subclass of it, or bind fails with ClassCastException at that lookup.
   */
  @NonNull
  public final ImageButton btnFlash;

  /**
   * Typed ImageView rather than ImageButton, so the element with this id may be a plain ImageView.
   * It may also be a button, since ImageButton extends ImageView.
   */
  @NonNull
  public final ImageView btnGallery;

  @NonNull
  public final ImageButton btnGrid;

  @NonNull
  public final MaterialButton btnQuickReset;

  /**
   * btnRecord and btnShutter are both FloatingActionButton and are found by separate ids, so the
   * layout must hold two distinct elements for them.
   */
  @NonNull
  public final FloatingActionButton btnRecord;

  @NonNull
  public final MaterialButton btnRequestCameraPermission;

  @NonNull
  public final ImageButton btnSettings;

  @NonNull
  public final FloatingActionButton btnShutter;

  @NonNull
  public final ImageButton btnSwitchCamera;

  @NonNull
  public final ImageButton btnTimer;

  @NonNull
  public final ImageButton btnTools;

  /**
   * Seven Chip fields follow, each found by its own id. They are looked up apart from the
   * ChipGroup fields modeChips and quickToolChips, and bind does not check how they are nested.
   */
  @NonNull
  public final Chip chipBeauty;

  @NonNull
  public final Chip chipHd;

  @NonNull
  public final Chip chipNight;

  @NonNull
  public final Chip chipPortrait;

  @NonNull
  public final Chip chipQuickExposure;

  @NonNull
  public final Chip chipQuickZoom;

  @NonNull
  public final Chip chipVideo;

  @NonNull
  public final LinearLayout exposureSection;

  @NonNull
  public final ImageView focusReticle;

  /**
   * GridOverlayView is a class of this app, so the element with this id must be that class or a
   * subclass for the lookup's cast to succeed.
   */
  @NonNull
  public final GridOverlayView gridOverlay;

  @NonNull
  public final MaterialTextView hintTapFocus;

  /**
   * Typed as plain TextView, as is timerText. A MaterialTextView element would also satisfy it,
   * because MaterialTextView extends TextView, but a plain TextView would not satisfy the
   * MaterialTextView fields.
   */
  @NonNull
  public final TextView modeBadge;

  @NonNull
  public final ChipGroup modeChips;

  @NonNull
  public final MaterialCardView panelQuick;

  @NonNull
  public final LinearLayout permissionGate;

  @NonNull
  public final MaterialTextView permissionGateDesc;

  @NonNull
  public final MaterialTextView permissionGateTitle;

  /**
   * PreviewView comes from the CameraX view library. The binding only holds the reference and
   * attaches nothing to it.
   */
  @NonNull
  public final PreviewView preview;

  @NonNull
  public final ChipGroup quickToolChips;

  @NonNull
  public final MaterialTextView recordingTimer;

  /**
   * Both sliders are Material Slider views found by their own ids, and bind reads no value from
   * them.
   */
  @NonNull
  public final Slider sliderExposure;

  @NonNull
  public final Slider sliderZoom;

  @NonNull
  public final TextView timerText;

  @NonNull
  public final MaterialTextView zoomRatioValue;

  @NonNull
  public final LinearLayout zoomSection;

  /**
   * Private and called only from bind after all thirty-seven lookups have returned views, so no
   * field is left null. The argument order must match the call in bind: many parameters share a
   * type, so swapped arguments would still compile.
   */
  private FragmentShootBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout bottomDock,
      @NonNull ImageButton btnFlash, @NonNull ImageView btnGallery, @NonNull ImageButton btnGrid,
      @NonNull MaterialButton btnQuickReset, @NonNull FloatingActionButton btnRecord,
      @NonNull MaterialButton btnRequestCameraPermission, @NonNull ImageButton btnSettings,
      @NonNull FloatingActionButton btnShutter, @NonNull ImageButton btnSwitchCamera,
      @NonNull ImageButton btnTimer, @NonNull ImageButton btnTools, @NonNull Chip chipBeauty,
      @NonNull Chip chipHd, @NonNull Chip chipNight, @NonNull Chip chipPortrait,
      @NonNull Chip chipQuickExposure, @NonNull Chip chipQuickZoom, @NonNull Chip chipVideo,
      @NonNull LinearLayout exposureSection, @NonNull ImageView focusReticle,
      @NonNull GridOverlayView gridOverlay, @NonNull MaterialTextView hintTapFocus,
      @NonNull TextView modeBadge, @NonNull ChipGroup modeChips,
      @NonNull MaterialCardView panelQuick, @NonNull LinearLayout permissionGate,
      @NonNull MaterialTextView permissionGateDesc, @NonNull MaterialTextView permissionGateTitle,
      @NonNull PreviewView preview, @NonNull ChipGroup quickToolChips,
      @NonNull MaterialTextView recordingTimer, @NonNull Slider sliderExposure,
      @NonNull Slider sliderZoom, @NonNull TextView timerText,
      @NonNull MaterialTextView zoomRatioValue, @NonNull LinearLayout zoomSection) {
    this.rootView = rootView;
    this.bottomDock = bottomDock;
    this.btnFlash = btnFlash;
    this.btnGallery = btnGallery;
    this.btnGrid = btnGrid;
    this.btnQuickReset = btnQuickReset;
    this.btnRecord = btnRecord;
    this.btnRequestCameraPermission = btnRequestCameraPermission;
    this.btnSettings = btnSettings;
    this.btnShutter = btnShutter;
    this.btnSwitchCamera = btnSwitchCamera;
    this.btnTimer = btnTimer;
    this.btnTools = btnTools;
    this.chipBeauty = chipBeauty;
    this.chipHd = chipHd;
    this.chipNight = chipNight;
    this.chipPortrait = chipPortrait;
    this.chipQuickExposure = chipQuickExposure;
    this.chipQuickZoom = chipQuickZoom;
    this.chipVideo = chipVideo;
    this.exposureSection = exposureSection;
    this.focusReticle = focusReticle;
    this.gridOverlay = gridOverlay;
    this.hintTapFocus = hintTapFocus;
    this.modeBadge = modeBadge;
    this.modeChips = modeChips;
    this.panelQuick = panelQuick;
    this.permissionGate = permissionGate;
    this.permissionGateDesc = permissionGateDesc;
    this.permissionGateTitle = permissionGateTitle;
    this.preview = preview;
    this.quickToolChips = quickToolChips;
    this.recordingTimer = recordingTimer;
    this.sliderExposure = sliderExposure;
    this.sliderZoom = sliderZoom;
    this.timerText = timerText;
    this.zoomRatioValue = zoomRatioValue;
    this.zoomSection = zoomSection;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root's layout parameters are not resolved
   * against a container.
   */
  @NonNull
  public static FragmentShootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that the call returns the FrameLayout root and not the parent, which is
    // the view bind needs to cast.
    View root = inflater.inflate(R.layout.fragment_shoot, parent, false);
    // Attaching happens here instead. A true attachToParent requires a non-null parent, because
    // addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShootBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // Each lookup sets id before searching, so when one returns null the break leaves id naming
    // exactly that view. For example, with only btn_timer absent, the ten lookups before it
    // succeed and id equals R.id.btn_timer at the break. None of the twenty-six views after it are
    // looked up.
    missingId: {
      id = R.id.bottom_dock;
      // findChildViewById is generic, so the returned view is cast to the declared type at each
      // assignment. A wrong element type throws ClassCastException here instead of reaching the
      // missing-view message.
      LinearLayout bottomDock = ViewBindings.findChildViewById(rootView, id);
      if (bottomDock == null) {
        break missingId;
      }

      id = R.id.btn_flash;
      ImageButton btnFlash = ViewBindings.findChildViewById(rootView, id);
      if (btnFlash == null) {
        break missingId;
      }

      id = R.id.btn_gallery;
      ImageView btnGallery = ViewBindings.findChildViewById(rootView, id);
      if (btnGallery == null) {
        break missingId;
      }

      id = R.id.btn_grid;
      ImageButton btnGrid = ViewBindings.findChildViewById(rootView, id);
      if (btnGrid == null) {
        break missingId;
      }

      id = R.id.btn_quick_reset;
      MaterialButton btnQuickReset = ViewBindings.findChildViewById(rootView, id);
      if (btnQuickReset == null) {
        break missingId;
      }

      id = R.id.btn_record;
      FloatingActionButton btnRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnRecord == null) {
        break missingId;
      }

      id = R.id.btn_request_camera_permission;
      MaterialButton btnRequestCameraPermission = ViewBindings.findChildViewById(rootView, id);
      if (btnRequestCameraPermission == null) {
        break missingId;
      }

      id = R.id.btn_settings;
      ImageButton btnSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnSettings == null) {
        break missingId;
      }

      id = R.id.btn_shutter;
      FloatingActionButton btnShutter = ViewBindings.findChildViewById(rootView, id);
      if (btnShutter == null) {
        break missingId;
      }

      id = R.id.btn_switch_camera;
      ImageButton btnSwitchCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitchCamera == null) {
        break missingId;
      }

      id = R.id.btn_timer;
      ImageButton btnTimer = ViewBindings.findChildViewById(rootView, id);
      if (btnTimer == null) {
        break missingId;
      }

      id = R.id.btn_tools;
      ImageButton btnTools = ViewBindings.findChildViewById(rootView, id);
      if (btnTools == null) {
        break missingId;
      }

      id = R.id.chip_beauty;
      Chip chipBeauty = ViewBindings.findChildViewById(rootView, id);
      if (chipBeauty == null) {
        break missingId;
      }

      id = R.id.chip_hd;
      Chip chipHd = ViewBindings.findChildViewById(rootView, id);
      if (chipHd == null) {
        break missingId;
      }

      id = R.id.chip_night;
      Chip chipNight = ViewBindings.findChildViewById(rootView, id);
      if (chipNight == null) {
        break missingId;
      }

      id = R.id.chip_portrait;
      Chip chipPortrait = ViewBindings.findChildViewById(rootView, id);
      if (chipPortrait == null) {
        break missingId;
      }

      id = R.id.chip_quick_exposure;
      Chip chipQuickExposure = ViewBindings.findChildViewById(rootView, id);
      if (chipQuickExposure == null) {
        break missingId;
      }

      id = R.id.chip_quick_zoom;
      Chip chipQuickZoom = ViewBindings.findChildViewById(rootView, id);
      if (chipQuickZoom == null) {
        break missingId;
      }

      id = R.id.chip_video;
      Chip chipVideo = ViewBindings.findChildViewById(rootView, id);
      if (chipVideo == null) {
        break missingId;
      }

      id = R.id.exposure_section;
      LinearLayout exposureSection = ViewBindings.findChildViewById(rootView, id);
      if (exposureSection == null) {
        break missingId;
      }

      id = R.id.focus_reticle;
      ImageView focusReticle = ViewBindings.findChildViewById(rootView, id);
      if (focusReticle == null) {
        break missingId;
      }

      id = R.id.grid_overlay;
      // If the layout uses another class for grid_overlay, binding fails at this assignment, not
      // through the missing-view path.
      GridOverlayView gridOverlay = ViewBindings.findChildViewById(rootView, id);
      if (gridOverlay == null) {
        break missingId;
      }

      id = R.id.hint_tap_focus;
      MaterialTextView hintTapFocus = ViewBindings.findChildViewById(rootView, id);
      if (hintTapFocus == null) {
        break missingId;
      }

      id = R.id.mode_badge;
      TextView modeBadge = ViewBindings.findChildViewById(rootView, id);
      if (modeBadge == null) {
        break missingId;
      }

      id = R.id.mode_chips;
      ChipGroup modeChips = ViewBindings.findChildViewById(rootView, id);
      if (modeChips == null) {
        break missingId;
      }

      id = R.id.panel_quick;
      MaterialCardView panelQuick = ViewBindings.findChildViewById(rootView, id);
      if (panelQuick == null) {
        break missingId;
      }

      id = R.id.permission_gate;
      LinearLayout permissionGate = ViewBindings.findChildViewById(rootView, id);
      if (permissionGate == null) {
        break missingId;
      }

      id = R.id.permission_gate_desc;
      MaterialTextView permissionGateDesc = ViewBindings.findChildViewById(rootView, id);
      if (permissionGateDesc == null) {
        break missingId;
      }

      id = R.id.permission_gate_title;
      MaterialTextView permissionGateTitle = ViewBindings.findChildViewById(rootView, id);
      if (permissionGateTitle == null) {
        break missingId;
      }

      id = R.id.preview;
      PreviewView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.quick_tool_chips;
      ChipGroup quickToolChips = ViewBindings.findChildViewById(rootView, id);
      if (quickToolChips == null) {
        break missingId;
      }

      id = R.id.recording_timer;
      MaterialTextView recordingTimer = ViewBindings.findChildViewById(rootView, id);
      if (recordingTimer == null) {
        break missingId;
      }

      id = R.id.slider_exposure;
      Slider sliderExposure = ViewBindings.findChildViewById(rootView, id);
      if (sliderExposure == null) {
        break missingId;
      }

      id = R.id.slider_zoom;
      Slider sliderZoom = ViewBindings.findChildViewById(rootView, id);
      if (sliderZoom == null) {
        break missingId;
      }

      id = R.id.timer_text;
      TextView timerText = ViewBindings.findChildViewById(rootView, id);
      if (timerText == null) {
        break missingId;
      }

      id = R.id.zoom_ratio_value;
      MaterialTextView zoomRatioValue = ViewBindings.findChildViewById(rootView, id);
      if (zoomRatioValue == null) {
        break missingId;
      }

      id = R.id.zoom_section;
      // zoom_section is the last id, so reaching the return means all thirty-seven views were
      // found.
      LinearLayout zoomSection = ViewBindings.findChildViewById(rootView, id);
      if (zoomSection == null) {
        break missingId;
      }

      // The root is cast to FrameLayout without a check, so a root of another type throws
      // ClassCastException only after every child lookup has run.
      return new FragmentShootBinding((FrameLayout) rootView, bottomDock, btnFlash, btnGallery,
          btnGrid, btnQuickReset, btnRecord, btnRequestCameraPermission, btnSettings, btnShutter,
          btnSwitchCamera, btnTimer, btnTools, chipBeauty, chipHd, chipNight, chipPortrait,
          chipQuickExposure, chipQuickZoom, chipVideo, exposureSection, focusReticle, gridOverlay,
          hintTapFocus, modeBadge, modeChips, panelQuick, permissionGate, permissionGateDesc,
          permissionGateTitle, preview, quickToolChips, recordingTimer, sliderExposure, sliderZoom,
          timerText, zoomRatioValue, zoomSection);
    }
    // The resource name, in package:type/entry form, lets a layout mismatch name the id rather
    // than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is thrown as NullPointerException, with the id's name carried only in its
    // message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
