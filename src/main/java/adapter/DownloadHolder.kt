package adapter

import recycler.RecyclerHolder
import app.databinding.ThumbnailItemBinding

/**
 * Keeps the thumbnail binding so bind can reach its views without lookups.
 */
class DownloadHolder(val viewBinding: ThumbnailItemBinding): RecyclerHolder(viewBinding.rootView)
