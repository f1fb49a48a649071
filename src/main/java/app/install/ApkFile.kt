package app.install

import java.io.File

// class : ApkFile
class ApkFile(val file: File) : DownloadEvent()
