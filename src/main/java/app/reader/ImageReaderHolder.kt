package app.reader

import app.capture.ImageReaderSource

interface ImageReaderHolder : ImageReaderSource
