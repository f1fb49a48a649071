/*
 * Shows the About screen as a popup: a list of three rows (user agreement, privacy policy, update
 * check) and a footer line with the version and channel. onFragmentReady fills the items field and
 * hands it to a MultiTypeAdapter. Each row carries a SettingsRowAction whose kind decides what a
 * tap does. onViewReady writes the footer into binding.emptyView, and createBinding builds the
 * binding by hand from the inflated layout, failing fast when an expected view is absent.
 */
package app.about

import com.telrilix.securebrowser.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import adapter.MultiTypeAdapter
import app.databinding.ListWithEmptyBinding
import app.settings.TitleItem
import app.util2.ChannelUtil
import app.util2.ViewFinder

class AboutFragment : PopupGenericFragment<ListWithEmptyBinding>() {
    /**
     * Backing list for the adapter; the adapter receives this same instance, so it shows the rows
     * added below in the order they are added.
     */
    private val items = ArrayList<Any?>()
    override fun onFragmentReady(savedInstanceState: Bundle?) {
        // The kind values 0, 1 and 2 must match the branches in SettingsRowAction.invoke: 0 and 1
        // open a bundled page, and any other value runs the update check.
        items.add(
            TitleItem(
                title = getString(R.string.user_agreement),
                action = SettingsRowAction(
                    host = this,
                    kind = 0
                )
            )
        )
        items.add(
            TitleItem(
                title = getString(R.string.privacy_policy),
                action = SettingsRowAction(
                    host = this,
                    kind = 1
                )
            )
        )
        items.add(
            TitleItem(
                title = getString(R.string.check_update),
                tip = "v1.0.3",
                action = SettingsRowAction(
                    host = this,
                    kind = 2
                )
            )
        )
        binding.recyclerView.adapter = MultiTypeAdapter(items)
    }

    override fun onViewReady(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewReady(view, savedInstanceState)

        // Falls back to "d1" when no channel can be read, so the footer always has a channel
        // segment.
        val channelId = ChannelUtil.getChannel(requireContext()) ?: "d1"

        val versionName = requireContext().packageManager
            .getPackageInfo(
                requireContext().packageName,
                0
            ).versionName
        // Example: versionName 1.0.3 and channel d1 give "V1.0.3-d1-" followed by the build
        // string; a null versionName passes an empty string as the format argument.
        val versionInfo = if (versionName != null) {
            "V${versionName}-${channelId}-" + getString(R.string.build)
        } else ""

        binding.emptyView.text = getString(
            R.string.cp_all_rights_reserved,
            versionInfo
        )
    }

    override fun getTitle() = getString(R.string.about)

    override fun createBinding(
        inflater: LayoutInflater,
        parent: FrameLayout
    ): ListWithEmptyBinding {
        // Passing parent with attachToRoot false keeps the parent's layout params without adding
        // the view to it; attaching is left to the caller.
        val rootView = inflater.inflate(R.layout.fragment_recyclerview_with_no_data, parent, false)
        // Each required view is looked up in turn, in the order backButton, backIcon, cp,
        // recyclerView, titleView. The first one missing throws a NullPointerException naming its
        // resource.
        val backButton = ViewFinder
            .findChildViewById(
                view = rootView,
                id = R.id.backButton
            ) as TextView?
        if (backButton != null) {
            val backIcon = ViewFinder
                .findChildViewById(
                    view = rootView,
                    id = R.id.backIcon
                ) as ImageView?
            if (backIcon != null) {
                val cpView = ViewFinder
                    .findChildViewById(
                        view = rootView,
                        id = R.id.cp
                    ) as TextView?
                if (cpView != null) {
                    val recyclerView = ViewFinder
                        .findChildViewById(
                            view = rootView,
                            id = R.id.recyclerView
                        ) as RecyclerView?
                    if (recyclerView != null) {
                        // The root must be a ConstraintLayout; any other root type fails this cast
                        // with a ClassCastException.
                        val rootLayout = rootView as ConstraintLayout
                        val titleView = ViewFinder
                            .findChildViewById(
                                view = rootView,
                                id = R.id.titleView
                            ) as TextView?
                        if (titleView != null) {
                            // backButton, backIcon and cp are only checked for presence; the
                            // binding keeps just the root, the list and the title.
                            return ListWithEmptyBinding(
                                rootLayout,
                                recyclerView,
                                titleView
                            )
                        } else {
                            throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.titleView)}")
                        }
                    } else {
                        throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.recyclerView)}")
                    }
                } else {
                    throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.cp)}")
                }
            } else {
                throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.backIcon)}")
            }
        } else {
            throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.backButton)}")
        }
    }


}
