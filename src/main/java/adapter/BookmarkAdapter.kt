/*
 * Renders bookmark entities as ct_item rows in two shapes: folders get a folder icon and their
 * category name, plain bookmarks get their title, localized URL and favicon. Each bind resizes the
 * icon, resets the text size and toggles the URL view, because rows are recycled between both
 * shapes. Selection goes through the shared BindingRegistry: in check mode it receives the row
 * view and the checkbox shows, otherwise it receives null and the row gets an ItemClickListener of
 * kind 0 that reports to clickListener.
 */
package adapter

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.telrilix.securebrowser.R
import app.about.BookmarkItemListener
import app.dispatch4.BindingRegistry
import app.share.KeyboardUtils
import app.image.CacheMode
import app.util2.ImageLoader
import app.util2.StringUrlUtils
import app.util3.UiUtils
import com.makeramen.roundedimageview.RoundedImageView
import com.telrilix.securebrowser.model.BookMarkEntity
import com.bumptech.glide.load.Transformation

class BookmarkAdapter(
    val checkHelper: BindingRegistry,
    val tintColor: Int
) : BaseQuickAdapter<Any, RecyclerView.ViewHolder>() {

    /**
     * Read on each bind, so a change takes effect only for rows bound afterwards.
     */
    var checkMode: Boolean = false //是否是选择模式
    /**
     * Read by ItemClickListener at click time, not at bind time, so it can be replaced without
     * rebinding rows.
     */
    var clickListener: BookmarkItemListener? = null//书签管理接口回调

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        return QuickViewHolder(R.layout.ct_item, parent)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        item: Any?
    ) {
        val view = holder as QuickViewHolder
        val bookMarkEntity = item as BookMarkEntity?

        val textName =
            view.getView<TextView>(R.id.ct_name)
        val textUrl =
            view.getView<TextView>(R.id.ct_url)
        val imageFavicon =
            view.getView<RoundedImageView>(R.id.favicon)
        val checkBox =
            view.getView<ImageView>(R.id.arrow)

        // A null item leaves every view of the row as it was.
        if (bookMarkEntity != null) {
            val title = bookMarkEntity.title
            val folder = bookMarkEntity.categoryName
            val strategy = CacheMode.NONE
            if (bookMarkEntity.isFolder()) {
                val context = this.context
                // 确保 UiUtils 已初始化
                UiUtils.lazyPrimary
                // Folders use the midiumIcon size and bookmarks the folderIcon size; both write
                // the same layout params so a recycled row doesn't keep the other shape's size.
                val res = context.resources.getDimension(R.dimen.midiumIcon)
                val dimen = res.toInt()
                val layoutParams = imageFavicon.layoutParams
                layoutParams.height = dimen
                layoutParams.width = dimen
                imageFavicon.layoutParams = layoutParams
                ImageLoader.load(
                    imageFavicon,
                    R.drawable.folder_open_24px,
                    null, 0, 0, strategy, false, 0,
                    arrayOf<Transformation<android.graphics.Bitmap>>(), null
                )
                KeyboardUtils.hide(textUrl)
                val numRes = context.getResources()
                    .getDimension(R.dimen.regular_title_text_size)
                val metrics = context.getResources()
                    .getDisplayMetrics()
                val scaledDensity = metrics.scaledDensity
                // getDimension gives pixels and setTextSize(float) takes sp, so dividing by
                // scaledDensity converts back: a 16sp dimension at scaledDensity 3 gives 48px / 3
                // = 16.
                textName.setTextSize(numRes / scaledDensity)
                textName.setText(folder)
            } else {
                val context = this.context
                // 确保 UiUtils 已初始化
                UiUtils.lazyPrimary
                val res = context.resources.getDimension(R.dimen.folderIcon)
                val dimen = res.toInt()
                val layoutParams = imageFavicon.layoutParams
                layoutParams.height = dimen
                layoutParams.width = dimen
                imageFavicon.layoutParams = layoutParams
                // Shown again here because a folder row bound earlier into this holder hid it.
                KeyboardUtils.show(textUrl)
                val url = bookMarkEntity.url
                textUrl.setText(
                    StringUrlUtils.localizeTitle(
                        url,
                        context
                    )
                )
                textName.text = title
                val resJava = context.getResources()
                    .getDimension(R.dimen.topography_text_size)
                val metrics = context.getResources()
                    .getDisplayMetrics()
                val dimenJava = metrics.scaledDensity
                textName.textSize = resJava / dimenJava
                val icon = bookMarkEntity.icon
                // An empty icon string loads the bundled internet drawable directly; otherwise the
                // URL is loaded with the same drawable passed alongside.
                if (icon.length == 0) {
                    ImageLoader.load(
                        imageFavicon, R.drawable.internet,
                        null, 0, 0, strategy, false, 0,
                        arrayOf<Transformation<android.graphics.Bitmap>>(), null
                    )
                } else {
                    ImageLoader.loadUrl(
                        imageFavicon,
                        icon,
                        R.drawable.internet,
                        null,
                        10
                    )
                }
            }
            // The tint is applied on every bind, even when the checkbox ends up gone.
            checkBox.imageTintList = ColorStateList.valueOf(tintColor)
            val itemView = view.itemView
            // In check mode the registry gets the row view and no click listener is set here; in
            // normal mode it gets null and the row is wired to ItemClickListener with the position
            // of this bind.
            if (checkMode) {
                checkHelper.bindView(bookMarkEntity, view, itemView)
                checkBox.visibility = View.VISIBLE
            } else {
                checkHelper.bindView(bookMarkEntity, view, null)
                // Kind 0 makes ItemClickListener cast this adapter to BookmarkAdapter and view to
                // QuickViewHolder. The position reported is the one bound here.
                itemView.setOnClickListener(
                    ItemClickListener(this, view, position, 0)
                )
                checkBox.visibility = View.GONE
            }
        }
    }
}
