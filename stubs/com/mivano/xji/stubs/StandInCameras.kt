// Stand-in camera for the Robolectric host, which has no camera device: it registers a back
// and a front camera through Robolectric's own camera shadows, with the characteristics that
// CameraX reads when it starts and binds, and the phone's H.264 and AAC encoders, which CameraX's
// Recorder looks up for video. It gives no picture. Used by the start command and the
// tests only; no project class knows of it.
package com.mivano.xji.stubs

import android.content.Context
import android.graphics.Rect
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.util.Range
import android.util.Rational
import android.util.Size
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowCameraManager
import org.robolectric.shadows.ShadowMediaCodecList
import org.robolectric.shadows.StreamConfigurationMapBuilder

object StandInCameras {

    const val BACK_ID = "0"
    const val FRONT_ID = "1"

    fun install(context: Context) {
        val manager = context.getSystemService(CameraManager::class.java)!!
        if (BACK_ID in manager.cameraIdList) return
        val shadow = Shadow.extract<ShadowCameraManager>(manager)
        shadow.addCamera(BACK_ID, characteristics(CameraMetadata.LENS_FACING_BACK))
        shadow.addCamera(FRONT_ID, characteristics(CameraMetadata.LENS_FACING_FRONT))
        ShadowMediaCodecList.addCodec(encoder("standin.avc.encoder", MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080),
            intArrayOf(MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface)))
        ShadowMediaCodecList.addCodec(encoder("standin.aac.encoder", MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 48000, 2),
            intArrayOf()))
    }

    private fun encoder(name: String, format: MediaFormat, colorFormats: IntArray): MediaCodecInfo =
        MediaCodecInfoBuilder.newBuilder().setName(name).setIsEncoder(true).setCapabilities(
            MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                .setMediaFormat(format).setIsEncoder(true).setColorFormats(colorFormats).build()
        ).build()

    /**
     * Both lenses get the same fixed characteristics apart from facing, sensor orientation (90
     * back, 270 front) and flash (back only); a real device reports what its own camera hardware
     * supports for each lens.
     */
    private fun characteristics(facing: Int): CameraCharacteristics {
        // The map takes the HAL's own format codes: BLOB (JPEG), IMPLEMENTATION_DEFINED (PRIVATE)
        // and YCbCr_420_888 (YUV_420_888).
        val streams = StreamConfigurationMapBuilder.newBuilder()
        for (size in listOf(Size(1920, 1080), Size(1280, 720), Size(640, 480), Size(320, 240))) {
            for (halFormat in intArrayOf(0x21, 0x22, 0x23)) streams.addOutputSize(halFormat, size)
        }
        val c = ShadowCameraCharacteristics.newCameraCharacteristics()
        val s = Shadow.extract<ShadowCameraCharacteristics>(c)
        s.set(CameraCharacteristics.LENS_FACING, facing)
        s.set(CameraCharacteristics.SENSOR_ORIENTATION, if (facing == CameraMetadata.LENS_FACING_BACK) 90 else 270)
        s.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED)
        s.set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES,
            intArrayOf(CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE))
        s.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, streams.build())
        s.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, Rect(0, 0, 1920, 1080))
        s.set(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE, Size(1920, 1080))
        s.set(CameraCharacteristics.SENSOR_INFO_TIMESTAMP_SOURCE, CameraMetadata.SENSOR_INFO_TIMESTAMP_SOURCE_REALTIME)
        s.set(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE, Range(-12, 12))
        s.set(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP, Rational(1, 6))
        s.set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, 8f)
        s.set(CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE, Range(1f, 8f))
        s.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, facing == CameraMetadata.LENS_FACING_BACK)
        s.set(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES,
            intArrayOf(CameraMetadata.CONTROL_AF_MODE_OFF, CameraMetadata.CONTROL_AF_MODE_AUTO,
                CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE, CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_VIDEO))
        s.set(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES,
            intArrayOf(CameraMetadata.CONTROL_AE_MODE_ON, CameraMetadata.CONTROL_AE_MODE_ON_AUTO_FLASH))
        s.set(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES, intArrayOf(CameraMetadata.CONTROL_AWB_MODE_AUTO))
        s.set(CameraCharacteristics.CONTROL_MAX_REGIONS_AF, 1)
        s.set(CameraCharacteristics.CONTROL_MAX_REGIONS_AE, 1)
        s.set(CameraCharacteristics.CONTROL_MAX_REGIONS_AWB, 0)
        s.set(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE, 10f)
        s.set(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES, arrayOf(Range(15, 30), Range(30, 30)))
        return c
    }
}
