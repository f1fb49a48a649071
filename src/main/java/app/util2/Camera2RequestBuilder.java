/*
 * Builds Camera2 CaptureRequest objects from CameraX CaptureConfig settings. createCaptureRequest
 * maps the config's deferrable surfaces to configured Surfaces, picks either a reprocess builder
 * or a template builder, then layers on the capture intent, frame rate range, stabilization mode,
 * JPEG options and the remaining implementation options, and finally adds targets and the tag.
 * createPreviewRequest takes a shorter path that sets only the intent and the implementation
 * options and adds no targets. Order matters because a later builder.set for the same key replaces
 * an earlier one, so options written by applyParameters replace the values set before it.
 */
package app.util2;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.util.Range;

import androidx.camera.camera2.interop.CaptureRequestOptions;
import androidx.camera.core.Logger;
import androidx.camera.core.impl.CaptureConfig;
import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.DeferrableSurface;
import androidx.camera.core.impl.StreamSpec;

import app.params.CaptureParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public abstract class Camera2RequestBuilder {

    /**
     * Returns null when there is no device or when the config lists no surfaces. Throws
     * IllegalArgumentException as soon as one surface is missing from configuredSurfaceMap, so the
     * map must already hold every surface the config names.
     */
    public static CaptureRequest createCaptureRequest(CaptureConfig captureSettings,
                                                      android.hardware.camera2.CameraDevice cameraDevice,
                                                      HashMap<DeferrableSurface, android.view.Surface> configuredSurfaceMap,
                                                      boolean captureZeroShutterLag, CaptureParams captureParams)
            throws CameraAccessException {
        if (cameraDevice == null) {
            return null;
        }

        List<DeferrableSurface> surfaces = Collections.unmodifiableList(captureSettings.getSurfaces());
        List<android.view.Surface> configuredSurfaces =
                new ArrayList<android.view.Surface>();

        // Each DeferrableSurface is resolved before any builder is created, so a missing mapping
        // fails without touching the camera device.
        for (DeferrableSurface surface : surfaces) {
            android.view.Surface configuredSurface = configuredSurfaceMap.get(surface);
            if (configuredSurface == null) {
                throw new IllegalArgumentException(
                        "DeferrableSurface not in configuredSurfaceMap");
            }
            configuredSurfaces.add(configuredSurface);
        }

        // A config with no surfaces gives null rather than a request, and callers must handle
        // that.
        if (configuredSurfaces.isEmpty()) {
            return null;
        }

        final int templateType = captureSettings.getTemplateType();
        CaptureRequest.Builder builder;
        // Only a zero-shutter-lag template whose attached result is a TotalCaptureResult takes the
        // reprocess path, which builds the request from that result. Every other case falls
        // through to a plain template.
        if (templateType == CameraDevice.TEMPLATE_ZERO_SHUTTER_LAG
                && captureSettings.getCameraCaptureResult() != null
                && captureSettings.getCameraCaptureResult().getCaptureResult() instanceof TotalCaptureResult) {

            Logger.d("Camera2CaptureRequestBuilder", "template " + captureSettings.getTemplateType());
            builder = cameraDevice.createReprocessCaptureRequest(
                    (TotalCaptureResult) captureSettings.getCameraCaptureResult().getCaptureResult());
        } else {
            Logger.d("Camera2CaptureRequestBuilder", "template " + captureSettings.getTemplateType());


            // Example: a zero-shutter-lag template without a usable result becomes
            // TEMPLATE_PREVIEW when captureZeroShutterLag is true and TEMPLATE_STILL_CAPTURE when
            // it is false. Any other template is passed through unchanged.
            int adjustedTemplateType =
                    (templateType == CameraDevice.TEMPLATE_ZERO_SHUTTER_LAG)
                            ? (captureZeroShutterLag
                            ? CameraDevice.TEMPLATE_PREVIEW
                            : CameraDevice.TEMPLATE_STILL_CAPTURE)
                            : templateType;
            builder = cameraDevice.createCaptureRequest(adjustedTemplateType);
        }
        // The intent is chosen from the original templateType, not the adjusted one. A
        // zero-shutter-lag template that became a preview therefore matches neither intent
        // override.
        app.util2.Camera2RequestBuilder.applyCaptureIntent(builder, templateType, captureParams);

        // Apply target frame rate range (if set)
        Object fpsRangeOption = StreamSpec.FRAME_RATE_RANGE_UNSPECIFIED;
        // If the option is absent, the getter throws IllegalArgumentException and the range stays
        // FRAME_RATE_RANGE_UNSPECIFIED.
        try {
            fpsRangeOption = captureSettings.getExpectedFrameRateRange();
        } catch (IllegalArgumentException e) {
            // option absent: keep the default
        }
        Range<Integer> targetFpsRange = (Range<Integer>) fpsRangeOption;
        // A null result from the getter stops the build here with a NullPointerException.
        Objects.requireNonNull(targetFpsRange);
        // Only a specified range is written. The value is read again with the same fallback and
        // set as the auto-exposure target FPS range.
        if (!targetFpsRange.equals(StreamSpec.FRAME_RATE_RANGE_UNSPECIFIED)) {
            Object fpsRangeValue = StreamSpec.FRAME_RATE_RANGE_UNSPECIFIED;
            try {
                fpsRangeValue = captureSettings.getExpectedFrameRateRange();
            } catch (IllegalArgumentException e) {
                // option absent: keep the default
            }
            Range<Integer> fpsRange = (Range<Integer>) fpsRangeValue;
            Objects.requireNonNull(fpsRange);
            builder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, fpsRange);
        }

        // Apply preview stabilization/video stabilization
        if (captureSettings.getPreviewStabilizationMode() == 1
                || captureSettings.getVideoStabilizationMode() == 1) {
            // A mode value of 1 for either preview or video forces stabilization off and wins over
            // the other branches. After that, a preview value of 2 is checked before a video value
            // of 2, and any other values leave the key unset. Example: preview 2 with video 1
            // gives OFF, and preview 0 with video 2 gives ON.
            builder.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE,
                    CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_OFF);
        } else if (captureSettings.getPreviewStabilizationMode() == 2) {
            builder.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE,
                    CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_PREVIEW_STABILIZATION);
        } else if (captureSettings.getVideoStabilizationMode() == 2) {
            builder.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE,
                    CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_ON);
        }

        // Apply jpeg orientation/quality (if set)
        if (captureSettings.getImplementationOptions().containsOption(CaptureConfig.OPTION_ROTATION)) {
            // Orientation is set only when the rotation option is present, and the stored value is
            // cast to Integer.
            builder.set(CaptureRequest.JPEG_ORIENTATION,
                    (Integer) captureSettings.getImplementationOptions().retrieveOption(
                            CaptureConfig.OPTION_ROTATION));
        }
        if (captureSettings.getImplementationOptions().containsOption(CaptureConfig.OPTION_JPEG_QUALITY)) {
            // The quality option is stored as an int and narrowed to byte for the Byte-typed
            // JPEG_QUALITY key, keeping its low 8 bits. Example: 95 stays 95.
            builder.set(CaptureRequest.JPEG_QUALITY,
                    (byte) ((int) captureSettings.getImplementationOptions().retrieveOption(
                            CaptureConfig.OPTION_JPEG_QUALITY)));
        }

        // This runs after the explicit settings above, so any capture-request key also present in
        // the implementation options replaces the value set earlier.
        applyParameters(builder, captureSettings.getImplementationOptions());

        // Add the configured surfaces as targets.
        for (android.view.Surface surface : configuredSurfaces) {
            // Targets are added in the order of the config's surface list.
            builder.addTarget(surface);
        }

        // The config's tag bundle is attached to the request and can be read back through
        // CaptureRequest.getTag.
        builder.setTag(captureSettings.getTagBundle());
        return builder.build();
    }

    /**
     * Uses the config's template exactly as given, with no zero-shutter-lag remapping and no
     * reprocess path. It adds no output targets, frame rate, stabilization or JPEG settings, and
     * returns null when there is no device.
     */
    public static CaptureRequest createPreviewRequest(
            CaptureConfig captureSettings, CameraDevice cameraDevice,
            CaptureParams captureParams)
            throws CameraAccessException {
        if (cameraDevice == null) {
            return null;
        }


        Logger.d("Camera2CaptureRequestBuilder", "template " + captureSettings.getTemplateType());
        CaptureRequest.Builder builder =
                cameraDevice.createCaptureRequest(captureSettings.getTemplateType());

        app.util2.Camera2RequestBuilder.applyCaptureIntent(
                builder, captureSettings.getTemplateType(), captureParams);
        app.util2.Camera2RequestBuilder.applyParameters(builder, captureSettings.getImplementationOptions());
        return builder.build();
    }

    public static void applyParameters(CaptureRequest.Builder builder,
                                       Config captureConfig) {
        // Converting to CaptureRequestOptions keeps the camera2 capture-request options. The token
        // of each of those options is the CaptureRequest.Key it stands for.
        CaptureRequestOptions options = CaptureRequestOptions.Builder.from(captureConfig).build();

        for (Config.Option<?> option : options.listOptions()) {
            @SuppressWarnings("unchecked")
            CaptureRequest.Key<Object> key = (CaptureRequest.Key<Object>) option.getToken();
            // If the builder rejects a key with IllegalArgumentException, the key is logged and
            // skipped, so the remaining options are still applied.
            try {
                builder.set(key, options.retrieveOption(option));
            } catch (IllegalArgumentException ex) {
                Objects.toString(key);
                Logger.w("Camera2CaptureRequestBuilder", "Unable to set " + key);
            }
        }
    }

    /**
     * Overrides CONTROL_CAPTURE_INTENT for only two cases: a RECORD template with
     * captureParams.preview gets the PREVIEW intent, and a VIDEO_SNAPSHOT template with
     * captureParams.stillCapture gets STILL_CAPTURE. In every other case the map stays empty and
     * the builder is left as the template made it. captureParams is dereferenced only for those
     * two templates, because the template check is evaluated first.
     */
    public static void applyCaptureIntent(CaptureRequest.Builder builder, int templateType,
                                          CaptureParams captureParams) {
        Map<CaptureRequest.Key<?>, Object> intentMap = Collections.emptyMap();
        if (templateType == CameraDevice.TEMPLATE_RECORD && captureParams.preview) {
            HashMap<CaptureRequest.Key<?>, Object> overrides = new HashMap<CaptureRequest.Key<?>, Object>();
            overrides.put(CaptureRequest.CONTROL_CAPTURE_INTENT,
                    CaptureRequest.CONTROL_CAPTURE_INTENT_PREVIEW);
            intentMap = Collections.unmodifiableMap(overrides);
        } else if (templateType == CameraDevice.TEMPLATE_VIDEO_SNAPSHOT
                && captureParams.stillCapture) {
            HashMap<CaptureRequest.Key<?>, Object> overrides = new HashMap<CaptureRequest.Key<?>, Object>();
            overrides.put(CaptureRequest.CONTROL_CAPTURE_INTENT,
                    CaptureRequest.CONTROL_CAPTURE_INTENT_STILL_CAPTURE);
            intentMap = Collections.unmodifiableMap(overrides);
        }

        for (Map.Entry<CaptureRequest.Key<?>, Object> entry : intentMap.entrySet()) {
            @SuppressWarnings("unchecked")
            CaptureRequest.Key<Object> key = (CaptureRequest.Key<Object>) entry.getKey();
            builder.set(key, entry.getValue());
        }
    }
}
