package analysis

import media.frame.FrameMetadata

/** What one analysed frame gave, with the frame's size and rotation. */
class ScanAnalyzeResult<T>(val result: T, val frameMetadata: FrameMetadata)
