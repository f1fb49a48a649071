/*
 * Row holder for download entries, rooted at the thumbnail binding's root view.
 */
package adapter

import androidx.recyclerview.widget.RecyclerView
import app.databinding.ThumbnailItemBinding

class DownloadHolder(val viewBinding: ThumbnailItemBinding): RecyclerView.ViewHolder(viewBinding.rootView)
