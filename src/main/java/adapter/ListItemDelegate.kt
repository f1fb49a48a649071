/*
 * Binds the rows of two lists that share one thumbnail layout: with viewType 0 it shows download
 * entries in a DownloadHolder, and otherwise saved offline pages in a BindingViewHolder. For each
 * row it sets the title, a type icon and a subtitle. It then either hands the row to the
 * BindingRegistry for checking or installs an ItemClickListener, depending on a mode flag read
 * from the owning adapter. createViewHolder and bindItem must agree on the holder class for each
 * viewType, because bindItem casts without checking.
 */
package adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import recycler.DelegateAdapter
import quickadapter.ItemDelegate
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.adapter.StringUtils
import app.databinding.ThumbnailItemBinding
import app.dispatch4.BindingRegistry
import app.share.FormatUtils
import app.share.hide
import app.util2.ImageLoader
import com.telrilix.securebrowser.R
import com.telrilix.securebrowser.model.FileCategory
import com.telrilix.securebrowser.model.OfflinePage
import com.telrilix.securebrowser.model.download.DownloadFileInfo

/**
 * owner must be a CheckableItemAdapter when viewType is 0 and a ContentSettings otherwise, because
 * bindItem casts it to read the mode flag.
 */
class ListItemDelegate(
    val owner: DelegateAdapter,
    val checkHelper: BindingRegistry,
    val viewType: Int
): ItemDelegate {
    
    override fun bindItem(holder: RecyclerView.ViewHolder, position: Int, item: Any?) {
        when(viewType) {
            0 -> {
                val downloadHolder = holder as DownloadHolder
                val downloadFileInfo = item as DownloadFileInfo?
                if(downloadFileInfo != null) { 
                    val context = downloadHolder.itemView.context
                    
                    val fileName = downloadFileInfo.name 
                    val url = downloadFileInfo.url
                    
                    val binding = downloadHolder.viewBinding
                    // An empty name falls back to the download URL as the title.
                    if (fileName.isNotEmpty()) {
                        binding.titleView.text = fileName
                    } else {
                        binding.titleView.text = url
                    }
                    
                    val mimeType = downloadFileInfo.mimeType
                    // The table is rebuilt on each bind; only resId and mimeTypes are read below.
                    val fileCategories = listOf<FileCategory>(
                        FileCategory(R.mipmap.vic_file_type_audio, context.getString(R.string.file_audio), listOf("audio/aac", "audio/midi", "audio/x-midi", "audio/mpeg", "audio/ogg", "audio/wav", "audio/webm", "audio/x-ms-wma")),
                        FileCategory(R.mipmap.vic_file_type_video, context.getString(R.string.file_video), listOf("video/x-ms-asf", "video/x-msvideo", "video/quicktime", "video/mpeg", "video/mp4", "video/webm", "video/3gpp", "video/3gpp2")),
                        FileCategory(R.mipmap.vic_file_type_image, context.getString(R.string.file_image), listOf("image/bmp", "image/gif", "image/jpeg", "image/png", "image/svg+xml", "image/tiff", "image/webp")),
                        FileCategory(R.mipmap.vic_file_type_document, context.getString(R.string.file_document), listOf("application/msword", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "application/pdf", "application/rtf", "text/plain", "text/html", "application/vnd.ms-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "application/vnd.ms-powerpoint", "application/vnd.openxmlformats-officedocument.presentationml.presentation")),
                        FileCategory(R.mipmap.vic_file_type_archive, context.getString(R.string.file_archive), listOf("application/zip", "application/x-rar-compressed", "application/x-tar", "application/x-gzip", "application/x-bzip2", "application/x-7z-compressed")),
                        FileCategory(R.mipmap.vic_file_type_apk, context.getString(R.string.file_android_app), listOf("application/vnd.android.package-archive")),
                        FileCategory(R.mipmap.vic_file_type_code, context.getString(R.string.file_code), listOf("application/json", "text/csv", "text/css", "text/javascript", "application/vnd.mozilla.xul+xml", "font/ttf", "font/otf", "font/woff", "font/woff2", "application/octet-stream", "application/java-archive")),
                        FileCategory(R.mipmap.vic_file_type_audio, context.getString(R.string.file_other), listOf("*/*"))
                    )
                    val fileCategory = fileCategories.find { it.mimeTypes.contains(mimeType) }
                    if (fileCategory != null) {
                        binding.imageView1.setImageResource(fileCategory.resId)
                    } else {
                        // Unmatched types fall back to the code icon.
                        binding.imageView1.setImageResource(R.mipmap.vic_file_type_code)
                    }
                    
                    val sizeBytes = downloadFileInfo.size
                    val downloadState = downloadFileInfo.state
                    // State 6 shows only the total size and may swap in an APK icon; every other
                    // state shows progress and a status word.
                    if (6 != downloadState) {
                        // Both sizes here are formatted with the isM3u8File flag, while the state
                        // 6 branch below passes false instead.
                        val soFarStr = FormatUtils.formatFileSize(downloadFileInfo.soFarBytes, downloadFileInfo.isM3u8File)
                        val totalStr = FormatUtils.formatFileSize(sizeBytes, downloadFileInfo.isM3u8File)
                        
                        // States 1 to 5 map to init, downloading, pending, error and prepared; any
                        // other value, including 0 or a negative one, reads as paused.
                        when(downloadState) {
                            1 -> {
                                binding.subtitleView.text = context.getString(R.string.file_size_and_status, soFarStr, totalStr, context.getString(R.string.file_status_init))
                                // Each branch updates imageView2 itself, because a recycled row
                                // keeps whatever the previous binding left.
                                binding.imageView2.hide()
                            }
                            2 -> {
                                val speedStr = downloadFileInfo.speedStr
                                val progressStr = downloadFileInfo.progressStr
                                // The speed-and-progress line appears only when both strings are
                                // non-empty; if either one is empty, the plain downloading status
                                // is shown instead.
                                if (speedStr.isEmpty() || progressStr.isEmpty()) {
                                    binding.subtitleView.text = context.getString(R.string.file_size_and_status, soFarStr, totalStr, context.getString(R.string.file_status_downloading))
                                } else {
                                    binding.subtitleView.text = context.getString(R.string.file_speed_and_progress, soFarStr, totalStr, speedStr, progressStr)
                                }
                                binding.imageView2.setImageResource(R.mipmap.box_download_pause)
                                // The pause or start button shows only in states 2 and 3.
                                binding.imageView2.visibility = View.VISIBLE
                            }
                            3 -> {
                                binding.subtitleView.text = context.getString(R.string.file_size_and_status, soFarStr, totalStr, context.getString(R.string.file_status_pending))
                                // State 3 shows the start icon where state 2 shows the pause icon.
                                binding.imageView2.setImageResource(R.mipmap.box_download_start)
                                binding.imageView2.visibility = View.VISIBLE
                            }
                            4 -> {
                                binding.subtitleView.text = context.getString(R.string.file_size_and_status, soFarStr, totalStr, context.getString(R.string.file_status_error))
                                binding.imageView2.hide()
                            }
                            5 -> {
                                binding.subtitleView.text = context.getString(R.string.file_size_and_status, soFarStr, totalStr, context.getString(R.string.file_status_prepared))
                                binding.imageView2.hide()
                            }
                            else -> {
                                binding.subtitleView.text = context.getString(R.string.file_size_and_status, soFarStr, totalStr, context.getString(R.string.file_status_paused))
                                binding.imageView2.hide()
                            }
                        }
                    } else {
                        // Formatted with the flag false, whatever isM3u8File holds.
                        binding.subtitleView.text = FormatUtils.formatFileSize(sizeBytes, false)
                        binding.imageView2.hide()
                        val apkIconPath = downloadFileInfo.apkIconPath
                        // A stored APK icon replaces the category icon set above and is loaded
                        // without crossfade.
                        if (apkIconPath != null) {
                            val imageView = binding.imageView1
                            ImageLoader.load(imageView, apkIconPath, crossfade = false)
                        }
                    }
                    
                    val checkableAdapter = owner as CheckableItemAdapter
                    val isChecked = checkableAdapter.checkedMode
                    val itemView = downloadHolder.itemView
                    // In checked mode the registry receives the item view; otherwise it receives
                    // null and the row gets a fresh click listener.
                    if (isChecked) {
                        checkHelper.bindView(downloadFileInfo, holder, itemView)
                        binding.imageView3.visibility = View.VISIBLE
                    } else {
                        checkHelper.bindView(downloadFileInfo, holder, null)
                        // The listener captures the position at bind time; code 2 marks download
                        // rows, beside 4 for offline pages below and 3 in WebsiteItemDelegate.
                        val itemClickListener = ItemClickListener(checkableAdapter, holder, position, 2)
                        itemView.setOnClickListener(itemClickListener)
                        // The check mark takes no space outside checked mode.
                        binding.imageView3.visibility = View.GONE
                    }
                }
            }
            else -> {
                // Any viewType other than 0 arrives here, so a holder not built by the else branch
                // of createViewHolder fails this cast.
                val bindingViewHolder = holder as BindingViewHolder
                val offlinePage = item as OfflinePage?
                if(offlinePage != null) {
                    val htmlPath = offlinePage.fileName
                    val binding3 = bindingViewHolder.binding
                    // Offline page rows always use the code icon, hide the action button and take
                    // the file name as their title.
                    binding3.imageView1.setImageResource(R.mipmap.vic_file_type_code)
                    binding3.imageView2.hide()
                    binding3.titleView.text = htmlPath
                    // The subtitle is the formatted creation time, then two spaces, then the total
                    // size formatted with the flag false.
                    val joinedStr = StringUtils.join(FormatUtils.formatTimestamp(offlinePage.createTime), "  ", FormatUtils.formatFileSize(offlinePage.totalSize, false))
                    binding3.subtitleView.text = joinedStr
                    // The mode flag here is ContentSettings.enabled; the check and click wiring
                    // mirror the download branch.
                    val contentSettings = owner as ContentSettings
                    val isEditMode = contentSettings.enabled
                    val checkImageView = binding3.imageView3
                    val itemView = bindingViewHolder.itemView
                    // Edit mode shows the check mark, just as checked mode does for download rows.
                    if (isEditMode) {
                        checkHelper.bindView(offlinePage, bindingViewHolder, itemView)
                        checkImageView.visibility = View.VISIBLE
                    } else {
                        checkHelper.bindView(offlinePage, bindingViewHolder, null)
                        val itemClickListener = ItemClickListener(contentSettings, bindingViewHolder, position, 4)
                        itemView.setOnClickListener(itemClickListener)
                        checkImageView.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Both branches inflate the same ThumbnailItemBinding; only the holder class differs, to match
     * the casts in bindItem.
     */
    override fun createViewHolder(context: Context, parent: ViewGroup): RecyclerView.ViewHolder {
        return when(viewType) {
            0 -> {
                val inflater = LayoutInflater.from(context)
                val thumbnailItemBinding = ThumbnailItemBinding.inflate(inflater, parent)
                DownloadHolder(thumbnailItemBinding)
            }
            else -> {
                val inflater = LayoutInflater.from(context)
                val thumbnailItemBinding = ThumbnailItemBinding.inflate(inflater, parent)
                BindingViewHolder(thumbnailItemBinding)
            }
        }
    }
}
