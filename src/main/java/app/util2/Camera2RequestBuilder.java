package app.util2;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.util.Range;

import app.adapter.CaptureConfig;
import app.adapter.CaptureSettings;
import app.adapter.DeferredSurface;
import app.adapter.Option;
import app.adapter.OptionDefaults;
import app.adapter.OptionsBundle;
import app.options.OptionsConverter;
import app.params.CaptureParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public abstract class Camera2RequestBuilder {

    /**
     * Builds a targeted capture request from the settings. Returns null when there is no device or
     * the settings list no surfaces. Throws IllegalArgumentException when any surface has no entry
     * in configuredSurfaceMap.
     */
    public static CaptureRequest createCaptureRequest(CaptureSettings captureSettings,
                                                      android.hardware.camera2.CameraDevice cameraDevice,
                                                      HashMap<DeferredSurface, android.view.Surface> configuredSurfaceMap,
                                                      boolean captureZeroShutterLag, CaptureParams captureParams)
            throws CameraAccessException {
        if (cameraDevice == null) {
            return null;
        }

        List<DeferredSurface> surfaces = Collections.unmodifiableList(captureSettings.surfaces);
        List<android.view.Surface> configuredSurfaces =
                new ArrayList<android.view.Surface>();

        for (DeferredSurface surface : surfaces) {
            android.view.Surface configuredSurface = configuredSurfaceMap.get(surface);
            // One unmapped surface aborts the whole request rather than dropping that target.
            if (configuredSurface == null) {
                throw new IllegalArgumentException(
                        "DeferrableSurface not in configuredSurfaceMap");
            }
            configuredSurfaces.add(configuredSurface);
        }

        if (configuredSurfaces.isEmpty()) {
            return null;
        }

        final int templateType = captureSettings.templateType;
        CaptureRequest.Builder builder;
        // A zero-shutter-lag template with a TotalCaptureResult payload becomes a reprocess
        // request built from that result. Any other payload falls through to a regular template.
        if (templateType == CameraDevice.TEMPLATE_ZERO_SHUTTER_LAG
                && captureSettings.resultPayload != null
                && captureSettings.resultPayload.getResult() instanceof TotalCaptureResult) {

            Logger.debug("Camera2CaptureRequestBuilder");
            builder = cameraDevice.createReprocessCaptureRequest(
                    (TotalCaptureResult) captureSettings.resultPayload.getResult());
        } else {
            Logger.debug("Camera2CaptureRequestBuilder");


            // Without a reprocess result, zero-shutter-lag maps to PREVIEW when
            // captureZeroShutterLag is true and to STILL_CAPTURE otherwise. Every other template
            // is used unchanged.
            int adjustedTemplateType =
                    (templateType == CameraDevice.TEMPLATE_ZERO_SHUTTER_LAG)
                            ? (captureZeroShutterLag
                            ? CameraDevice.TEMPLATE_PREVIEW
                            : CameraDevice.TEMPLATE_STILL_CAPTURE)
                            : templateType;
            builder = cameraDevice.createCaptureRequest(adjustedTemplateType);
        }
        // The intent is chosen from the requested template, not the adjusted one.
        app.util2.Camera2RequestBuilder.applyCaptureIntent(builder, templateType, captureParams);

        // Apply target frame rate range (if set)
        Object fpsRangeOption = OptionDefaults.UNSET;
        // getOption throws IllegalArgumentException for an absent option, which leaves UNSET and
        // skips the range below.
        try {
            fpsRangeOption = captureSettings.config.getOption(CaptureSettings.targetFpsRange);
        } catch (IllegalArgumentException e) {
            // option absent: keep the default
        }
        Range<Integer> targetFpsRange = (Range<Integer>) fpsRangeOption;
        // A stored null fails here with NullPointerException instead of counting as unset.
        Objects.requireNonNull(targetFpsRange);
        if (!targetFpsRange.equals(OptionDefaults.UNSET)) {
            Object fpsRangeValue = OptionDefaults.UNSET;
            try {
                fpsRangeValue = captureSettings.config.getOption(CaptureSettings.targetFpsRange);
            } catch (IllegalArgumentException e) {
                // option absent: keep the default
            }
            Range<Integer> fpsRange = (Range<Integer>) fpsRangeValue;
            Objects.requireNonNull(fpsRange);
            builder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, fpsRange);
        }

        // Apply preview stabilization/video stabilization
        if (captureSettings.getPreviewStabilization() == 1
                || captureSettings.getVideoStabilization() == 1) {
            // A value of 1 on either setting forces stabilization off and wins over any 2. Preview
            // 2 outranks video 2, and other values keep the template default.
            builder.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE,
                    CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_OFF);
        } else if (captureSettings.getPreviewStabilization() == 2) {
            builder.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE,
                    CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_PREVIEW_STABILIZATION);
        } else if (captureSettings.getVideoStabilization() == 2) {
            builder.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE,
                    CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_ON);
        }

        // Apply jpeg orientation/quality (if set)
        if (captureSettings.config.options.containsKey(CaptureSettings.jpegOrientation)) {
            builder.set(CaptureRequest.JPEG_ORIENTATION,
                    (Integer) captureSettings.config.getOption(
                            CaptureSettings.jpegOrientation));
        }
        if (captureSettings.config.options.containsKey(CaptureSettings.jpegQuality)) {
            // JPEG_QUALITY takes a byte, so the stored int is narrowed. 90 stays 90, but values
            // above 127 wrap, for example 200 becomes -56.
            builder.set(CaptureRequest.JPEG_QUALITY,
                    (byte) ((int) captureSettings.config.getOption(
                            CaptureSettings.jpegQuality)));
        }

        // Runs after the keys above, so a key also present in the converted options overwrites the
        // value set here.
        applyParameters(builder, captureSettings.config);

        // Add the configured surfaces as targets.
        for (android.view.Surface surface : configuredSurfaces) {
            builder.addTarget(surface);
        }

        // Results carry this tag back through getRequest().getTag().
        builder.setTag(captureSettings.tag);
        return builder.build();
    }

    /**
     * Builds a request with no targets from the template exactly as given. There is no
     * zero-shutter-lag remapping and no fps, stabilization or JPEG keys. Returns null without a
     * device.
     */
    public static CaptureRequest createPreviewRequest(
            CaptureSettings captureSettings, CameraDevice cameraDevice,
            CaptureParams captureParams)
            throws CameraAccessException {
        if (cameraDevice == null) {
            return null;
        }


        Logger.debug("Camera2CaptureRequestBuilder");
        CaptureRequest.Builder builder =
                cameraDevice.createCaptureRequest(captureSettings.templateType);

        app.util2.Camera2RequestBuilder.applyCaptureIntent(
                builder, captureSettings.templateType, captureParams);
        app.util2.Camera2RequestBuilder.applyParameters(builder, captureSettings.config);
        return builder.build();
    }

    /**
     * Copies every converted option into the builder. A key the builder rejects with
     * IllegalArgumentException is logged and skipped, so the remaining keys still apply.
     */
    public static void applyParameters(CaptureRequest.Builder builder,
                                       CaptureConfig captureConfig) {
        OptionsBundle options = OptionsConverter.convert(captureConfig).build();

        for (Option option : options.keySet()) {
            @SuppressWarnings("unchecked")
            CaptureRequest.Key<Object> key = (CaptureRequest.Key<Object>) option.key;
            try {
                builder.set(key, options.getValue(option));
            } catch (IllegalArgumentException ex) {
                Objects.toString(key);
                Logger.warning("Camera2CaptureRequestBuilder");
            }
        }
    }

    /**
     * Overrides CONTROL_CAPTURE_INTENT only in two cases: RECORD with preview set gets the PREVIEW
     * intent, and VIDEO_SNAPSHOT with stillCapture set gets STILL_CAPTURE. Otherwise the
     * template's intent stays, and captureParams is read only for those two templates.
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
