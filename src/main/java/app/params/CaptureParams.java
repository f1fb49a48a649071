package app.params;

/** Device workarounds for the capture intent: RECORD gets PREVIEW, VIDEO_SNAPSHOT gets STILL_CAPTURE. */
public final class CaptureParams {
    public final boolean preview;
    public final boolean stillCapture;

    public CaptureParams(boolean preview, boolean stillCapture) {
        this.preview = preview;
        this.stillCapture = stillCapture;
    }
}
