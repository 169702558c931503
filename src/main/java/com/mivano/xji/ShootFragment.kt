/*
 * Runs the camera screen. It binds a CameraX preview plus either still or video capture for the
 * selected mode and lens, and turns taps, pinches and sliders into focus, zoom and exposure
 * changes. startCamera gets the camera provider and then the extensions manager, both
 * asynchronously. bindUseCases then picks a bokeh or night extension selector when one is
 * available, doBind attaches the use cases, and afterBind pushes the saved zoom and exposure to
 * the camera. Zoom and exposure are stored in settings as 0–100 values and mapped onto each
 * camera's own ranges. A pending mode saved in settings is applied when the view is created,
 * resumed or shown again, and a permission gate hides the preview until camera access is granted.
 */
package com.mivano.xji

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.Camera
import androidx.camera.core.CameraControl
import androidx.camera.core.CameraSelector
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.core.ZoomState
import androidx.camera.extensions.ExtensionMode
import androidx.camera.extensions.ExtensionsManager
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.FallbackStrategy
import androidx.camera.video.FileOutputOptions
import androidx.camera.video.Quality
import androidx.camera.video.QualitySelector
import androidx.camera.video.Recorder
import androidx.camera.video.Recording
import androidx.camera.video.VideoCapture
import androidx.camera.video.VideoRecordEvent
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import coil.Coil
import coil.request.ImageRequest
import com.google.android.material.chip.Chip
import com.mivano.xji.databinding.FragmentShootBinding
import java.io.File
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

class ShootFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView. Callbacks that can run after the view is
     * gone (observers, posted runnables, animation end actions) check it for null before touching
     * views, because binding throws once it is null.
     */
    private var _binding: FragmentShootBinding? = null
    internal val binding get() = _binding!!

    /**
     * Created in onViewCreated, so it must not be read before then. It holds the persisted zoom
     * and exposure levels (0–100), flash, timer, grid, mirroring and pending-mode values used
     * throughout.
     */
    lateinit var settings: AppSettings
    /**
     * Read by doBind, the exposure mapping, the badge and discover-task marking. Changes made
     * through onModeSelected also rebind the camera.
     */
    internal var mode: ShootMode = ShootMode.BEAUTY
    /**
     * Toggled by the switch button and read by baseSelector, and by doBind to decide whether the
     * preview is mirrored.
     */
    private var lensFacing = CameraSelector.LENS_FACING_BACK
    /**
     * After a bind only one of imageCapture and videoCapture is non-null. doBind sets the one for
     * the current mode and nulls the other, so the shutter path and the record path return early
     * in the wrong mode.
     */
    private var imageCapture: ImageCapture? = null
    private var videoCapture: VideoCapture<Recorder>? = null
    private var cameraProvider: ProcessCameraProvider? = null
    /**
     * Camera from the latest bind. Zoom, exposure and focus code returns early while it is null,
     * for example before the first bind completes.
     */
    private var camera: Camera? = null
    /**
     * Non-null from a successful startVideo until stopRecordingIfAny clears it. toggleRecording
     * and the tick runnable use it as the is-recording flag.
     */
    private var activeRecording: Recording? = null
    private var countdownTimer: CountDownTimer? = null

    /**
     * Set to true around slider value writes made from code, so the slider listeners skip writing
     * settings and pushing values to the camera. Each set is paired with a reset to false right
     * after.
     */
    private var isProgrammaticZoom = false
    private var isProgrammaticExposure = false

    private lateinit var scaleGestureDetector: ScaleGestureDetector
    private lateinit var tapGestureDetector: GestureDetector
    /**
     * Zoom ratio taken at pinch start and then replaced at each scale step, so scale factors
     * compound. Example: a base of 2.0 with two steps of 1.1 gives 2.42, clamped to the camera's
     * range.
     */
    private var pinchBaseRatio: Float = 1f
    /**
     * The LiveData currently observed, kept so the observer can be detached when the camera is
     * rebound or the view is destroyed.
     */
    private var zoomStateSource: LiveData<ZoomState>? = null
    /**
     * Refreshes the ratio label on every zoom change, whether it came from the slider, a pinch or
     * a reset.
     */
    private val zoomStateObserver = Observer<ZoomState> { zs ->
        if (!isAdded || _binding == null) return@Observer
        binding.zoomRatioValue.text = formatZoomRatio(zs.zoomRatio)
    }

    /**
     * elapsedRealtime at recording start; the timer text counts from this zero point.
     */
    private var recordStartElapsed: Long = 0L
    /**
     * Chip-to-mode pairs built in onViewCreated. Until then it is null, so chip clicks do nothing
     * and onResume and onHiddenChanged skip the pending-mode step.
     */
    private var modeChips: List<Pair<Chip, ShootMode>>? = null
    /** CameraX [ExtensionsManager] 实例（异步获取） */
    private var extensionsManager: ExtensionsManager? = null
    /** 上次 [bindUseCases] 是否走了扩展 CameraSelector 分支（人像/夜景模式下） */
    private var lastBoundWithExtension = false
    /**
     * Which slider the quick panel shows; a null activeQuickTool means the panel is closed.
     */
    private enum class QuickTool { ZOOM, EXPOSURE }
    private var activeQuickTool: QuickTool? = null
    /**
     * True while a show or hide animation runs. This lets animateQuickPanel restart an opposite
     * animation instead of treating the panel's current visibility as final.
     */
    private var isPanelAnimating = false
    /** 相机权限请求是否被拒绝（用于拒绝后的引导文案） */
    private var hasCameraPermissionDenied: Boolean = false

    /** 录像计时：按 [recordStartElapsed] 每 500ms 刷新一次录制时长 */
    private val recordTickRunnable = object : Runnable {
        // Stops rescheduling itself once the recording ends or the view is gone, so the chain ends
        // without explicit removal. Example: 125 s elapsed gives min 2 and s 5.
        override fun run() {
            if (activeRecording == null) return
            if (_binding == null || !isAdded) return
            val sec = (android.os.SystemClock.elapsedRealtime() - recordStartElapsed) / 1000L
            val min = (sec / 60L).toInt()
            val s = (sec % 60L).toInt()
            binding.recordingTimer.text = getString(R.string.rec_timer_fmt, min, s)
            binding.root.postDelayed(this, 500L)
        }
    }

    /**
     * Registered in a field initializer because the Activity Result API requires registration
     * before the fragment is started. Only the CAMERA grant decides the outcome.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { grants ->
            val ok = grants[Manifest.permission.CAMERA] == true
            if (ok) {
                hasCameraPermissionDenied = false
                updateCameraPermissionUi()
                startCamera()
            } else {
                // The flag switches the gate text to the denied hint for this and later permission
                // UI updates.
                hasCameraPermissionDenied = true
                updateCameraPermissionUi()
                Toast.makeText(requireContext(), R.string.perm_camera_rationale, Toast.LENGTH_LONG).show()
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentShootBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Settings must exist before the steps below. Saved zoom and exposure are loaded into the
        // sliders while the programmatic flags are raised, then the grid overlay is configured.
        settings = AppSettings(requireContext())
        isProgrammaticZoom = true
        isProgrammaticExposure = true
        binding.sliderZoom.value = settings.zoomNorm.toFloat()
        binding.sliderExposure.value = settings.exposureNorm.toFloat()
        isProgrammaticZoom = false
        isProgrammaticExposure = false
        applySettingsUi()

        // 双指捏合：直接设置相机的 zoomRatio，并同步滑块与 settings.zoomNorm
        scaleGestureDetector = ScaleGestureDetector(
            requireContext(),
            object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
                override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
                    // Starts from the camera's live ratio, or 1 when there is no camera or zoom
                    // state yet.
                    val zs = camera?.cameraInfo?.zoomState?.value
                    pinchBaseRatio = zs?.zoomRatio ?: 1f
                    return true
                }

                override fun onScale(detector: ScaleGestureDetector): Boolean {
                    if (!isAdded) return true
                    val cam = camera ?: return true
                    val zs = cam.cameraInfo.zoomState.value ?: return true
                    val lo = zs.minZoomRatio
                    val hi = zs.maxZoomRatio
                    // Example: base 3.0 × scaleFactor 1.05 = 3.15, clamped into [minZoomRatio,
                    // maxZoomRatio].
                    pinchBaseRatio = (pinchBaseRatio * detector.scaleFactor).coerceIn(lo, hi)
                    runCatching { cam.cameraControl.setZoomRatio(pinchBaseRatio) }
                    // Keeps the slider, settings.zoomNorm and the label in step with the ratio the
                    // pinch just set.
                    syncZoomSliderFromRatio(pinchBaseRatio)
                    return true
                }

                override fun onScaleEnd(detector: ScaleGestureDetector) {
                    if (_binding != null) {
                        binding.preview.performHapticFeedback(android.view.HapticFeedbackConstants.CLOCK_TICK)
                    }
                }
            }
        )
        tapGestureDetector = GestureDetector(
            requireContext(),
            object : GestureDetector.SimpleOnGestureListener() {
                override fun onDown(e: MotionEvent): Boolean = true

                override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                    // A tap confirmed while a pinch is in progress is ignored, so a two-finger
                    // gesture does not also trigger focus.
                    if (scaleGestureDetector.isInProgress) return true
                    // With the quick panel open, a tap closes it and still focuses at the tapped
                    // point.
                    if (binding.panelQuick.visibility == View.VISIBLE) {
                        setQuickToolVisibility(null)
                        updateQuickPanelMargin()
                    }
                    onTapFocus(e.x, e.y)
                    return true
                }

                // Double tap resets zoom to the default level through resetZoomToDefault.
                override fun onDoubleTap(e: MotionEvent): Boolean {
                    resetZoomToDefault()
                    return true
                }
            }
        )
        // With quick scale off, double-tap-and-drag does not zoom, so a double tap reaches
        // onDoubleTap.
        scaleGestureDetector.isQuickScaleEnabled = false

        val chipList = listOf(
            binding.chipBeauty to ShootMode.BEAUTY,
            binding.chipHd to ShootMode.HD,
            binding.chipVideo to ShootMode.VIDEO,
            binding.chipPortrait to ShootMode.PORTRAIT,
            binding.chipNight to ShootMode.NIGHT
        )
        modeChips = chipList
        // The click listener reads modeChips when clicked and does nothing if it is still null.
        chipList.forEach { (chip, m) ->
            chip.setOnClickListener { onModeSelected(m, modeChips ?: return@setOnClickListener) }
        }
        // Beauty is checked as the initial state, matching mode's default; a pending mode applied
        // next replaces it.
        binding.chipBeauty.isChecked = true
        // 应用待切换的拍摄模式（如有）
        applyPendingModeIfAny(chipList)

        binding.sliderZoom.addOnChangeListener { _, value, _ ->
            if (isProgrammaticZoom) return@addOnChangeListener
            val n = value.toInt().coerceIn(0, 100)
            // Saved before the camera checks, so the value persists even with no camera bound;
            // afterBind applies it later.
            settings.zoomNorm = n
            val cam = camera ?: return@addOnChangeListener
            val zs = cam.cameraInfo.zoomState.value ?: return@addOnChangeListener
            val lo = zs.minZoomRatio
            val hi = zs.maxZoomRatio
            // The span floor keeps the multiplication defined on a fixed-zoom camera. Example:
            // range 1..8 and value 50 give t = 0.5 and ratio 1 + 0.5 × 7 = 4.5.
            val span = (hi - lo).coerceAtLeast(0.0001f)
            val t = value / 100f
            val ratio = (lo + t * span).coerceIn(lo, hi)
            runCatching { cam.cameraControl.setZoomRatio(ratio) }
            settings.zoomNorm = value.toInt()
        }
        binding.sliderExposure.addOnChangeListener { _, value, _ ->
            if (isProgrammaticExposure) return@addOnChangeListener
            // Stored clamped to 0–100, then mapped onto the camera's compensation range by
            // applyExposureToCameraWith.
            settings.exposureNorm = value.toInt().coerceIn(0, 100)
            applyExposureToCamera()
        }

        binding.preview.setOnTouchListener { _, event ->
            scaleGestureDetector.onTouchEvent(event)
            tapGestureDetector.onTouchEvent(event)
            true
        }

        binding.btnSettings.setOnClickListener {
            ActivityNav.startSecondary(requireContext(), Intent(requireContext(), CameraSettingsActivity::class.java))
        }
        binding.btnShutter.setOnClickListener { onShutterClick() }
        binding.btnRecord.setOnClickListener { toggleRecording() }

        binding.btnGrid.setOnClickListener {
            toggleGridQuick()
        }
        binding.btnTimer.setOnClickListener {
            cycleTimerQuick()
        }
        binding.btnTools.setOnClickListener {
            if (binding.panelQuick.visibility == View.VISIBLE) {
                setQuickToolVisibility(null)
            } else {
                setQuickToolVisibility(QuickTool.ZOOM)
            }
            updateQuickPanelMargin()
        }
        binding.btnSwitchCamera.setOnClickListener {
            // A lens change needs a full rebind; startCamera builds the selector from the new
            // lensFacing.
            lensFacing = if (lensFacing == CameraSelector.LENS_FACING_BACK)
                CameraSelector.LENS_FACING_FRONT
            else
                CameraSelector.LENS_FACING_BACK
            startCamera()
        }
        binding.btnFlash.setOnClickListener { cycleFlash() }
        binding.btnGallery.setOnClickListener {
            (activity as? MainActivity)?.navigateTo(R.id.navigation_works)
        }
        binding.chipQuickZoom.setOnClickListener { setQuickToolVisibility(QuickTool.ZOOM) }
        binding.chipQuickExposure.setOnClickListener { setQuickToolVisibility(QuickTool.EXPOSURE) }
        binding.btnQuickReset.setOnClickListener { resetCurrentQuickTool() }
        // The panel's bottom margin follows the dock height, so every dock layout pass recomputes
        // it.
        binding.bottomDock.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            updateQuickPanelMargin()
        }
        // Starts with the panel closed, the margin computed and the grid and timer buttons
        // reflecting settings.
        setQuickToolVisibility(null)
        updateQuickPanelMargin()
        updateTopToolButtons()
        binding.btnRequestCameraPermission.setOnClickListener {
            requestCameraPermissionFromUserAction()
        }
        updateCameraPermissionUi()
    }

    /**
     * Runs after the dock's next layout through post, because its height is 0 before layout; in
     * that case the margin is left unchanged. Example: dock height 200 px at density 2 gives extra
     * 20 and a bottom margin of 220.
     */
    private fun updateQuickPanelMargin() {
        val dock = _binding?.bottomDock ?: return
        val quickPanel = _binding?.panelQuick ?: return
        dock.post {
            if (_binding == null) return@post
            val h = dock.height
            if (h <= 0) return@post
            val extra = (10 * resources.displayMetrics.density).toInt()
            val lp = quickPanel.layoutParams as ViewGroup.MarginLayoutParams
            // layoutParams is reassigned only when the value differs, which avoids a layout
            // request when nothing changed.
            if (lp.bottomMargin != h + extra) {
                lp.bottomMargin = h + extra
                quickPanel.layoutParams = lp
            }
        }
    }

    /**
     * activeQuickTool is recorded even when the view is gone, so onRecordingUi can later restore
     * the panel for the selected tool.
     */
    private fun setQuickToolVisibility(tool: QuickTool?) {
        activeQuickTool = tool
        val b = _binding ?: return
        val showPanel = tool != null
        val showZoom = tool == QuickTool.ZOOM
        val showExposure = tool == QuickTool.EXPOSURE

        // The animation controls the panel's own visibility; the section, chip and reset toggles
        // below apply at once.
        animateQuickPanel(showPanel)
        b.zoomSection.visibility = if (showZoom) View.VISIBLE else View.GONE
        b.sliderZoom.visibility = if (showZoom) View.VISIBLE else View.GONE
        b.exposureSection.visibility = if (showExposure) View.VISIBLE else View.GONE
        b.quickToolChips.visibility = if (showPanel) View.VISIBLE else View.GONE

        b.chipQuickZoom.isChecked = showZoom
        b.chipQuickExposure.isChecked = showExposure
        b.btnTools.alpha = if (showPanel) 1f else 0.7f
        b.btnQuickReset.visibility = if (showPanel) View.VISIBLE else View.GONE
    }

    private fun animateQuickPanel(show: Boolean) {
        val b = _binding ?: return
        val panel = b.panelQuick
        if (show) {
            // An already visible panel with no running animation needs nothing. During a hide
            // animation it restarts from faded and offset, then slides in.
            if (panel.visibility == View.VISIBLE && !isPanelAnimating) return
            isPanelAnimating = true
            panel.clearAnimation()
            panel.visibility = View.VISIBLE
            panel.alpha = 0f
            // Starts 16 dp below its resting place and slides up over 180 ms.
            panel.translationY = 16f * resources.displayMetrics.density
            panel.animate()
                .alpha(1f)
                .translationY(0f)
                .setDuration(180L)
                .withEndAction { isPanelAnimating = false }
                .start()
        } else {
            if (panel.visibility != View.VISIBLE && !isPanelAnimating) return
            isPanelAnimating = true
            panel.clearAnimation()
            panel.animate()
                .alpha(0f)
                .translationY(16f * resources.displayMetrics.density)
                .setDuration(160L)
                .withEndAction {
                    // Restores alpha and offset after hiding so the next show starts from a known
                    // state.
                    panel.visibility = View.GONE
                    panel.alpha = 1f
                    panel.translationY = 0f
                    isPanelAnimating = false
                }
                .start()
        }
    }

    /**
     * ZOOM delegates to resetZoomToDefault, which shows its own toast. EXPOSURE resets to 50, the
     * midpoint of the 0–100 scale. With no tool selected nothing happens.
     */
    private fun resetCurrentQuickTool() {
        when (activeQuickTool) {
            QuickTool.ZOOM -> resetZoomToDefault()
            QuickTool.EXPOSURE -> {
                isProgrammaticExposure = true
                settings.exposureNorm = 50
                binding.sliderExposure.value = 50f
                isProgrammaticExposure = false
                applyExposureToCamera()
                Toast.makeText(requireContext(), R.string.shoot_exposure_reset, Toast.LENGTH_SHORT).show()
            }
            else -> Unit
        }
    }

    /**
     * Converts a preview-space tap into a metering point and starts focus and metering that
     * auto-cancels after 2 seconds, while a reticle marks the spot for 1 second.
     */
    private fun onTapFocus(x: Float, y: Float) {
        if (!isAdded) return
        val cam = camera ?: return
        // If creating the factory or the point throws, focusing is skipped without feedback.
        val mpf = runCatching { binding.preview.meteringPointFactory }.getOrNull() ?: return
        val point = runCatching { mpf.createPoint(x, y) }.getOrNull() ?: return
        val action = FocusMeteringAction
            .Builder(point)
            .setAutoCancelDuration(2, TimeUnit.SECONDS)
            .build()
        val reticle = binding.focusReticle
        reticle.visibility = View.VISIBLE
        val half = reticle.width / 2f
        // A width of 0 means the reticle has not been laid out yet, for example when it was GONE
        // until the line above. The whole method retries after the next posted frame.
        if (reticle.width == 0) {
            reticle.post { onTapFocus(x, y) }
            return
        }
        // Centers the reticle on the tap, clamped inside the root. Example: root width 1080,
        // reticle 120, tap x 1050 gives 990, clamped to 960.
        reticle.x = (x - half).coerceIn(0f, (binding.root.width - reticle.width).toFloat())
        reticle.y = (y - half).coerceIn(0f, (binding.root.height - reticle.height).toFloat())
        // Removing before re-posting makes repeated taps extend the 1 s display instead of hiding
        // the reticle early.
        reticle.removeCallbacks(hideReticle)
        reticle.postDelayed(hideReticle, 1_000L)
        val result = runCatching { cam.cameraControl.startFocusAndMetering(action) }
        // Haptic feedback only when starting focus did not throw.
        if (result.isSuccess) {
            binding.preview.performHapticFeedback(android.view.HapticFeedbackConstants.CONTEXT_CLICK)
        }
    }

    /**
     * Guarded by _binding because it runs from a delayed post.
     */
    private val hideReticle = Runnable {
        if (_binding != null) binding.focusReticle.visibility = View.GONE
    }

    /**
     * Each chip is set checked only for its own mode, so exactly one stays selected. The shutter
     * or record button is swapped, then the camera is rebound, since capture use cases differ per
     * mode.
     */
    private fun onModeSelected(newMode: ShootMode, chips: List<Pair<Chip, ShootMode>>) {
        mode = newMode
        chips.forEach { (chip, m) -> chip.isChecked = (m == newMode) }
        // 视频录制用单独按钮，拍照用快门
        val isVideo = newMode == ShootMode.VIDEO
        binding.btnShutter.visibility = if (isVideo) View.GONE else View.VISIBLE
        binding.btnRecord.visibility = if (isVideo) View.VISIBLE else View.GONE
        updateModeBadge()
        // Resets the record icon only when no recording is active, so an ongoing recording keeps
        // its stop icon.
        if (isVideo && activeRecording == null) {
            binding.btnRecord.setImageResource(R.drawable.ic_record_start)
        }
        startCamera()
    }

    /**
     * The badge names the mode and is always shown after a bind. The extension hint depends on
     * lastBoundWithExtension, so it is accurate only after bindUseCases has run for the current
     * mode.
     */
    private fun updateModeBadge() {
        val name = when (mode) {
            ShootMode.BEAUTY -> getString(R.string.shoot_mode_badge_beauty)
            ShootMode.HD -> getString(R.string.shoot_mode_badge_hd)
            ShootMode.VIDEO -> getString(R.string.shoot_mode_badge_video)
            ShootMode.PORTRAIT -> getString(R.string.shoot_mode_badge_portrait)
            ShootMode.NIGHT -> getString(R.string.shoot_mode_badge_night)
        }
        // 人像/夜景未挂上扩展时，附加「扩展不可用」提示
        val hint = if ((mode == ShootMode.PORTRAIT || mode == ShootMode.NIGHT) && !lastBoundWithExtension) {
            " · ${getString(R.string.mode_hint_extension_unavailable)}"
        } else {
            ""
        }
        // Example: NIGHT without an extension shows the night name, a separator and the
        // unavailable text.
        binding.modeBadge.text = "$name$hint"
        binding.modeBadge.visibility = View.VISIBLE
    }

    /**
     * Maps the stored string key to a mode. An unknown key returns null and leaves the pending
     * value stored. A known key is cleared before onModeSelected runs, so it is applied only once.
     * The returned mode lets callers show the preset hint.
     */
    private fun applyPendingModeIfAny(chips: List<Pair<Chip, ShootMode>>): ShootMode? {
        val key = settings.pendingShootMode ?: return null
        val target = when (key) {
            "beauty" -> ShootMode.BEAUTY
            "hd" -> ShootMode.HD
            "night" -> ShootMode.NIGHT
            "video" -> ShootMode.VIDEO
            "portrait" -> ShootMode.PORTRAIT
            else -> return null
        }
        settings.pendingShootMode = null
        onModeSelected(target, chips)
        return target
    }

    private fun cycleFlash() {
        // Cycles 0 → 1 → 2 → 0 and pushes the result to the live ImageCapture. In video mode
        // imageCapture is null, so only the setting and button change.
        settings.flashMode = (settings.flashMode + 1) % 3
        updateFlashButton()
        runCatching { imageCapture?.flashMode = settings.flashToImageCapture() }
    }

    /**
     * Alpha is the only visual cue for the flash setting.
     */
    private fun updateFlashButton() {
        when (settings.flashMode) {
            0 -> binding.btnFlash.alpha = 0.5f
            1 -> binding.btnFlash.alpha = 1.0f
            else -> binding.btnFlash.alpha = 0.8f
        }
    }

    private fun updateTopToolButtons() {
        // Alpha reflects state only: full when on or active, dimmed otherwise.
        binding.btnGrid.alpha = if (settings.showGrid) 1.0f else 0.5f
        binding.btnTimer.alpha = if (settings.timerSec > 0) 1.0f else 0.6f
    }

    private fun toggleGridQuick() {
        settings.showGrid = !settings.showGrid
        applySettingsUi()
        updateTopToolButtons()
        Toast.makeText(
            requireContext(),
            if (settings.showGrid) R.string.shoot_grid_on else R.string.shoot_grid_off,
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Any stored value other than 0 or 3, for example 10, falls to the else branch and resets to
     * 0.
     */
    private fun cycleTimerQuick() {
        // 常用档位循环：关闭 -> 3s -> 5s -> 关闭
        settings.timerSec = when (settings.timerSec) {
            0 -> 3
            3 -> 5
            else -> 0
        }
        updateTopToolButtons()
        Toast.makeText(
            requireContext(),
            getString(R.string.shoot_timer_changed, settings.timerSec),
            Toast.LENGTH_SHORT
        ).show()
    }

    private fun applySettingsUi() {
        // Diagonals show only when the grid itself is on.
        binding.gridOverlay.enabledGrid = settings.showGrid
        binding.gridOverlay.showDiagonals = settings.showGrid && settings.showDiagonalGrid
    }

    /**
     * Re-reads settings, which may have changed while the fragment was paused, and resyncs the
     * sliders without triggering their listeners.
     */
    override fun onResume() {
        super.onResume()
        applySettingsUi()
        isProgrammaticZoom = true
        isProgrammaticExposure = true
        binding.sliderZoom.value = settings.zoomNorm.toFloat()
        binding.sliderExposure.value = settings.exposureNorm.toFloat()
        isProgrammaticZoom = false
        isProgrammaticExposure = false
        updateFlashButton()
        updateTopToolButtons()
        // An applied pending mode has already called startCamera through onModeSelected. The
        // branch below therefore starts the camera only when nothing was applied, which avoids a
        // second bind.
        val applied = modeChips?.let { applyPendingModeIfAny(it) }
        if (applied != null) showPresetAppliedHint(applied)
        if (
            ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            if (applied == null) {
                updateCameraPermissionUi()
                startCamera()
            } else {
                updateCameraPermissionUi()
            }
        } else {
            updateCameraPermissionUi()
        }
    }

    /**
     * Showing a fragment through a hide/show transaction does not call onResume, so pending
     * presets are also applied here.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            applyPendingPresetWhenShown()
        }
    }

    /**
     * Same refresh as onResume but without a permission check or camera start. A rebind happens
     * only through onModeSelected when a pending mode exists.
     */
    private fun applyPendingPresetWhenShown() {
        if (_binding == null || !isAdded) return
        applySettingsUi()
        isProgrammaticZoom = true
        isProgrammaticExposure = true
        binding.sliderZoom.value = settings.zoomNorm.toFloat()
        binding.sliderExposure.value = settings.exposureNorm.toFloat()
        isProgrammaticZoom = false
        isProgrammaticExposure = false
        updateFlashButton()
        updateTopToolButtons()
        val applied = modeChips?.let { applyPendingModeIfAny(it) }
        if (applied != null) showPresetAppliedHint(applied)
    }

    private fun showPresetAppliedHint(appliedMode: ShootMode) {
        val modeName = when (appliedMode) {
            ShootMode.BEAUTY -> getString(R.string.mode_beauty)
            ShootMode.HD -> getString(R.string.mode_hd)
            ShootMode.VIDEO -> getString(R.string.mode_video)
            ShootMode.PORTRAIT -> getString(R.string.mode_portrait)
            ShootMode.NIGHT -> getString(R.string.mode_night)
        }
        // Expressed against the midpoint 50: exposureNorm 65 shows "+15%", and 40 shows "-10%".
        val delta = settings.exposureNorm - 50
        val deltaText = if (delta >= 0) "+$delta%" else "$delta%"
        Toast.makeText(
            requireContext(),
            getString(R.string.shoot_preset_applied_hint, modeName, deltaText, settings.timerSec),
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Ends any active recording and resets the recording UI when the fragment pauses.
     */
    override fun onPause() {
        super.onPause()
        stopRecordingIfAny()
    }

    /**
     * Detaches the zoom observer, cancels the countdown and removes posted runnables before
     * _binding is nulled, so none of them touches views afterwards.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        zoomStateSource?.removeObserver(zoomStateObserver)
        zoomStateSource = null
        countdownTimer?.cancel()
        binding.root.removeCallbacks(recordTickRunnable)
        binding.focusReticle.removeCallbacks(hideReticle)
        activeRecording = null
        _binding = null
    }

    private fun hasCameraPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED
    }

    /** 无权限时只显示引导卡，隐藏预览/网格 */
    private fun updateCameraPermissionUi() {
        if (_binding == null) return
        val ok = hasCameraPermission()
        binding.permissionGate.visibility = if (ok) View.GONE else View.VISIBLE
        binding.preview.visibility = if (ok) View.VISIBLE else View.GONE
        binding.gridOverlay.visibility = if (ok) View.VISIBLE else View.GONE
        // The denied hint appears only while permission is missing and after the request was
        // refused.
        binding.permissionGateDesc.text = when {
            ok -> getString(R.string.perm_camera_gate_desc)
            hasCameraPermissionDenied -> getString(R.string.perm_camera_gate_denied_hint)
            else -> getString(R.string.perm_camera_gate_desc)
        }
    }

    /** 由授权按钮触发：已有权限则直接启动相机，否则发起权限请求 */
    private fun requestCameraPermissionFromUserAction() {
        if (hasCameraPermission()) {
            updateCameraPermissionUi()
            startCamera()
        } else {
            permissionLauncher.launch(arrayOf(Manifest.permission.CAMERA))
        }
    }

    /**
     * Chains two asynchronous lookups on the main executor. If the fragment is detached after
     * either step, binding is skipped.
     */
    private fun startCamera() {
        val mainExecutor = ContextCompat.getMainExecutor(requireContext())
        // 先取得 CameraProvider，再异步获取 ExtensionsManager，最后在主线程绑定用例
        val providerFuture = ProcessCameraProvider.getInstance(requireContext())
        providerFuture.addListener({
            val provider = providerFuture.get() ?: return@addListener
            cameraProvider = provider
            // The provider is stored even when the fragment has detached; only the binding is
            // skipped.
            if (!isAdded) return@addListener
            val extF = ExtensionsManager.getInstanceAsync(requireContext(), provider)
            extF.addListener({
                // A failed lookup gives null, so bindUseCases falls back to the plain lens
                // selector.
                extensionsManager = runCatching { extF.get() }.getOrNull()
                if (!isAdded) return@addListener
                // The listener already runs on the main executor; execute queues the bind for a
                // later pass.
                mainExecutor.execute {
                    bindUseCases(provider)
                }
            }, mainExecutor)
        }, mainExecutor)
    }

    private fun baseSelector(): CameraSelector =
        CameraSelector.Builder().requireLensFacing(lensFacing).build()

    /** 人像使用 BOKEH 扩展、夜景使用 NIGHT 扩展，其他模式不挂扩展。 */
    private fun extensionModeForShoot(): Int? = when (mode) {
        ShootMode.PORTRAIT -> ExtensionMode.BOKEH
        ShootMode.NIGHT -> ExtensionMode.NIGHT
        else -> null
    }

    /**
     * Modes without an extension bind the plain selector. PORTRAIT and NIGHT use the extension
     * selector only when the manager exists, reports the extension available and builds the
     * selector without throwing.
     */
    private fun bindUseCases(provider: ProcessCameraProvider) {
        if (!isAdded) return
        val wantedExt = extensionModeForShoot()
        val base = baseSelector()
        val em = extensionsManager
        // Reset before choosing, so the badge reflects only this bind.
        lastBoundWithExtension = false

        if (wantedExt == null) {
            doBind(provider, base)
            return
        }
        // Example: NIGHT with no extensions manager binds base and leaves the flag false, so the
        // badge adds the unavailable hint.
        val selector = if (em != null && em.isExtensionAvailable(base, wantedExt)) {
            runCatching { em.getExtensionEnabledCameraSelector(base, wantedExt) }
                .onSuccess { lastBoundWithExtension = true }
                .getOrElse { base }
        } else {
            base
        }
        doBind(provider, selector)
    }

    /**
     * Runs after every bind. Slider values are reloaded under the programmatic flags, then saved
     * zoom and exposure are pushed to the new camera, since a fresh bind does not carry them over.
     */
    private fun afterBind(cam: Camera) {
        val control = cam.cameraControl
        isProgrammaticZoom = true
        isProgrammaticExposure = true
        binding.sliderZoom.value = settings.zoomNorm.toFloat()
        binding.sliderExposure.value = settings.exposureNorm.toFloat()
        isProgrammaticZoom = false
        isProgrammaticExposure = false
        // The observer is attached before zoom is applied, so the label shows the resulting ratio.
        attachZoomStateObserver(cam)
        applyZoomFromSettings(control)
        applyExposureToCameraWith(control)
        updateModeBadge()
        updateQuickPanelMargin()
    }

    /**
     * Only the preview view is flipped for a mirrored front lens; captured files are not touched
     * here.
     */
    private fun doBind(provider: ProcessCameraProvider, selector: CameraSelector) {
        if (!isAdded) return
        binding.preview.scaleX = if (lensFacing == CameraSelector.LENS_FACING_FRONT) {
            if (settings.mirrorFront) -1f else 1f
        } else {
            1f
        }
        val preview = Preview.Builder().build()
        preview.setSurfaceProvider(binding.preview.surfaceProvider)

        // Everything is unbound first, so a mode or lens switch never leaves earlier use cases
        // attached.
        provider.unbindAll()
        if (mode == ShootMode.VIDEO) {
            // Qualities are tried in list order. If none is supported, the fallback picks the
            // nearest quality, lower ones first, while staying above SD.
            val qualities = if (settings.videoQualityHigh) {
                listOf(Quality.FHD, Quality.HD, Quality.SD)
            } else {
                listOf(Quality.HD, Quality.SD)
            }
            val recorder = Recorder.Builder()
                .setQualitySelector(
                    QualitySelector.fromOrderedList(
                        qualities,
                        FallbackStrategy.lowerQualityOrHigherThan(Quality.SD)
                    )
                ).build()
            val capture = VideoCapture.withOutput(recorder)
            videoCapture = capture
            imageCapture = null
            // Bound to viewLifecycleOwner, so CameraX closes the camera when the view's lifecycle
            // ends.
            val cam = provider.bindToLifecycle(
                viewLifecycleOwner,
                selector,
                preview,
                capture
            )
            camera = cam
            afterBind(cam)
        } else {
            val cap = ImageCapture.Builder()
                // 高清模式优先画质，其余模式优先低延迟
                .setCaptureMode(
                    if (mode == ShootMode.HD) {
                        ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY
                    } else {
                        ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY
                    }
                )
                .setFlashMode(settings.flashToImageCapture())
                .build()
            imageCapture = cap
            videoCapture = null
            val cam = provider.bindToLifecycle(
                viewLifecycleOwner,
                selector,
                preview,
                cap
            )
            camera = cam
            afterBind(cam)
        }
    }

    /**
     * Locale.US keeps a dot decimal separator; 1.84 formats as "1.8×".
     */
    private fun formatZoomRatio(ratio: Float): String =
        String.format(Locale.US, "%.1f×", ratio)

    /**
     * Removes the observer from the previous camera's LiveData before observing the new one, so a
     * rebind never leaves two sources updating the label.
     */
    private fun attachZoomStateObserver(cam: Camera) {
        zoomStateSource?.removeObserver(zoomStateObserver)
        val live = cam.cameraInfo.zoomState
        zoomStateSource = live
        live.observe(viewLifecycleOwner, zoomStateObserver)
    }

    /**
     * Maps zoomNorm linearly onto the camera's ratio range. While zoomState has no value yet, it
     * retries every 80 ms as long as the fragment is added.
     */
    private fun applyZoomFromSettings(control: CameraControl) {
        val cam = camera ?: return
        val zs = cam.cameraInfo.zoomState.value
        if (zs == null) {
            binding.preview.postDelayed({ if (isAdded) applyZoomFromSettings(control) }, 80)
            return
        }
        val t = settings.zoomNorm / 100f
        // Example: norm 50 on a 1..8 range gives 1 + 7 × 0.5 = 4.5.
        val ratio = zs.minZoomRatio + (zs.maxZoomRatio - zs.minZoomRatio) * t
        runCatching { control.setZoomRatio(ratio.coerceIn(zs.minZoomRatio, zs.maxZoomRatio)) }
    }

    /** 双指缩放时把实际 zoomRatio 映射回 0–100 并更新滑块与倍率文字 */
    private fun syncZoomSliderFromRatio(ratio: Float) {
        val cam = camera ?: return
        val zs = cam.cameraInfo.zoomState.value ?: return
        val span = (zs.maxZoomRatio - zs.minZoomRatio).coerceAtLeast(0.0001f)
        // Example: ratio 4.5 on a 1..8 range gives (3.5 / 7) × 100 = 50.
        val n = ((ratio - zs.minZoomRatio) / span * 100f).roundToInt().coerceIn(0, 100)
        // The flag stops the slider listener from converting the value back and calling
        // setZoomRatio again after the pinch already set it.
        isProgrammaticZoom = true
        settings.zoomNorm = n
        binding.sliderZoom.value = n.toFloat()
        isProgrammaticZoom = false
        if (_binding != null) {
            binding.zoomRatioValue.text = formatZoomRatio(ratio)
        }
    }

    /**
     * Without a camera nothing is reset and no toast appears. Norm 12 on a 1..8 range gives 1 + 7
     * × 0.12 = 1.84.
     */
    private fun resetZoomToDefault() {
        val cam = camera ?: return
        isProgrammaticZoom = true
        settings.zoomNorm = 12
        binding.sliderZoom.value = 12f
        isProgrammaticZoom = false
        applyZoomFromSettings(cam.cameraControl)
        Toast.makeText(requireContext(), R.string.shoot_zoom_reset, Toast.LENGTH_SHORT).show()
    }

    private fun applyExposureToCamera() {
        val cam = camera ?: return
        applyExposureToCameraWith(cam.cameraControl)
    }

    /**
     * Maps the 0–100 exposure setting onto the camera's compensation index range. If the camera or
     * its exposure state is unavailable, it returns without change.
     */
    private fun applyExposureToCameraWith(control: CameraControl) {
        val cam = camera ?: return
        val er = cam.cameraInfo.exposureState ?: return
        val range = er.exposureCompensationRange ?: return
        val lower: Int = range.lower
        val upper: Int = range.upper
        // Example: range −12..12 gives span 24; norm 50 gives −12 + 12 = 0; norm 10 gives −9.6,
        // which toInt truncates toward zero to −9.
        val span = (upper - lower).coerceAtLeast(1)
        // 把 0–100 的曝光值映射到机型的曝光补偿范围
        var index = (lower + settings.exposureNorm * span / 100f).toInt()
        // Night example: on −12..12, 24 × 0.12 = 2.88 truncates to 2, so norm 50 becomes index 2,
        // clamped to the range.
        if (mode == ShootMode.NIGHT) {
            // 夜景：额外提高约 12% 的补偿范围（至少一档）
            index = (index + (span * 0.12f).toInt().coerceAtLeast(1)).coerceIn(lower, upper)
        }
        runCatching { control.setExposureCompensationIndex(index) }
    }

    /**
     * In video mode the shutter toggles recording. Otherwise it checks permission, then captures
     * at once or after a countdown of timerSec seconds.
     */
    private fun onShutterClick() {
        if (mode == ShootMode.VIDEO) {
            toggleRecording()
            return
        }
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Without permission the gate is shown again; the toast appears only after an earlier
            // refusal.
            updateCameraPermissionUi()
            if (hasCameraPermissionDenied) {
                Toast.makeText(requireContext(), R.string.perm_camera_gate_denied_hint, Toast.LENGTH_SHORT).show()
            }
            return
        }
        // With no ImageCapture bound, for example before the first bind, nothing is captured.
        val cap = imageCapture ?: return
        val timer = settings.timerSec
        if (timer > 0) {
            binding.timerText.visibility = View.VISIBLE
            binding.timerText.text = timer.toString()
            // Any previous countdown is cancelled so only one runs; the timer receives
            // milliseconds.
            countdownTimer?.cancel()
            countdownTimer = ShutterCountDownTimer(this, cap, timer * 1000L).start()
        } else {
            doStillCapture(cap)
        }
    }

    /**
     * Writes the photo to a new file from MediaCaptureDir. Capture errors are only logged.
     */
    internal fun doStillCapture(cap: ImageCapture) {
        binding.btnShutter.performHapticFeedback(
            android.view.HapticFeedbackConstants.KEYBOARD_TAP
        )
        val photo = MediaCaptureDir.newPhotoFile(requireContext())
        val outOpts = ImageCapture.OutputFileOptions.Builder(photo).build()
        // The save runs on CameraX's IO executor, so onImageSaved switches to lifecycleScope
        // before continuing.
        cap.takePicture(
            outOpts,
            androidx.camera.core.impl.utils.executor.CameraXExecutors.ioExecutor(),
            object : ImageCapture.OnImageSavedCallback {
                override fun onError(e: ImageCaptureException) {
                    Log.e("Shoot", "capture", e)
                }
                override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                    lifecycleScope.launch {
                        saveStillImage(photo)
                    }
                }
            }
        )
    }

    /**
     * The gallery copy runs only when saveToPublicGallery is set, and its failures are swallowed.
     * isAdded is checked again afterwards, before the steps that need the context.
     */
    private suspend fun onStillPhotoSaved(photo: File) {
        if (!isAdded) return
        if (settings.saveToPublicGallery) {
            runCatching { MediaCaptureDir.copyToPublicPicturesIfNeeded(requireContext(), photo) }
        }
        if (!isAdded) return
        markDiscoverTaskDoneForCurrentMode()
        loadThumb(photo)
        Toast.makeText(requireContext(), R.string.saved, Toast.LENGTH_SHORT).show()
    }

    /**
     * Coil loads the file into the gallery button as a crossfaded thumbnail.
     */
    internal fun loadThumb(f: File) {
        if (!isAdded) return
        val imageLoader = Coil.imageLoader(binding.btnGallery.context)
        imageLoader.enqueue(
            ImageRequest.Builder(binding.btnGallery.context)
                .data(f)
                .target(binding.btnGallery)
                .crossfade(true)
                .build()
        )
    }

    private fun toggleRecording() {
        if (activeRecording == null) startVideo() else stopRecordingIfAny()
    }

    /**
     * Records to a new file from MediaCaptureDir. Events arrive on the main executor, and only
     * Finalize is handled.
     */
    private fun startVideo() {
        val v = videoCapture ?: return
        val clip = MediaCaptureDir.newVideoFile(requireContext())
        // Kept for the finalize event, which may arrive after the fragment has detached.
        val resolver = requireContext().applicationContext.contentResolver
        // The Finalize handler captures started, which is assigned once start returns, so the
        // identity check affects only this recording.
        var started: Recording? = null
        val fileOpts = FileOutputOptions.Builder(clip).build()
        val rec = runCatching {
            v.output.prepareRecording(requireContext(), fileOpts).start(
                ContextCompat.getMainExecutor(requireContext())
            ) { event ->
                if (event is VideoRecordEvent.Finalize) {
                    // A recording that ends on its own, e.g. on an error, ends the recording UI.
                    if (activeRecording === started) stopRecordingIfAny()
                    // Errors are only logged. On success the clip goes to the gallery through the
                    // application resolver even after detach, while task marking and the toast
                    // need the fragment attached.
                    if (event.hasError()) {
                        Log.e("VIDEO", "err ${event.error} ${event.cause}")
                    } else {
                        if (settings.saveToPublicGallery) {
                            MediaCaptureDir.addVideoToGallery(resolver, clip)
                        }
                        if (isAdded) {
                            markDiscoverTaskDoneForCurrentMode()
                            Toast.makeText(requireContext(), R.string.saved, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        }
        // A throwing start leaves activeRecording null, and the recording UI is not entered.
        activeRecording = rec.getOrNull()
        started = activeRecording
        if (activeRecording != null) onRecordingUi(true)
    }

    /**
     * Toggles the recording timer, the record icon and the quick panel. Without a view it does
     * nothing.
     */
    private fun onRecordingUi(started: Boolean) {
        if (_binding == null) return
        // The quick panel is hidden while recording and shows again on stop only for a selected
        // quick tool. The margin is recomputed on both start and stop.
        binding.panelQuick.visibility =
            if (started || activeQuickTool == null) View.GONE else View.VISIBLE
        binding.recordingTimer.visibility = if (started) View.VISIBLE else View.GONE
        if (started) {
            updateQuickPanelMargin()
            binding.btnRecord.setImageResource(R.drawable.ic_rec_stop)
            // Resets the zero point and shows 00:00 before the tick starts. Removing callbacks
            // first ensures only one tick chain runs.
            recordStartElapsed = android.os.SystemClock.elapsedRealtime()
            binding.recordingTimer.text = getString(R.string.rec_timer_fmt, 0, 0)
            binding.root.removeCallbacks(recordTickRunnable)
            binding.root.post(recordTickRunnable)
        } else {
            binding.root.removeCallbacks(recordTickRunnable)
            binding.btnRecord.setImageResource(R.drawable.ic_record_start)
            updateQuickPanelMargin()
        }
    }

    /**
     * Clears activeRecording even when there was none, then resets the recording UI.
     */
    private fun stopRecordingIfAny() {
        activeRecording?.stop()
        activeRecording = null
        onRecordingUi(false)
    }

    /**
     * Maps the mode to the same string keys used for pending modes, then marks each action key
     * from DiscoverData as completed today.
     */
    internal fun markDiscoverTaskDoneForCurrentMode() {
        val modeKey = when (mode) {
            ShootMode.BEAUTY -> "beauty"
            ShootMode.HD -> "hd"
            ShootMode.VIDEO -> "video"
            ShootMode.PORTRAIT -> "portrait"
            ShootMode.NIGHT -> "night"
        }
        DiscoverData.actionKeysForMode(modeKey).forEach { key ->
            settings.markActionCompletedToday(key)
        }
    }
}
