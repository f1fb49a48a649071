package app.options

/** Which barcode formats to look for; 0 means every format. */
class ScanOptions(val formats: Int)
