/*
 * Click listener whose action is fixed by the id given at construction; all ids act on the same
 * SearchFragment. Ids 1 and any unlisted id submit a search or a URL, each only in its own IME
 * mode. Id 3 copies the URL argument, 0 opens the engine dialog, 2 puts the URL into the field, 5
 * finishes the activity and 4 clears the text.
 */
package app.browser2

import android.view.View
import android.view.inputmethod.EditorInfo
import app.share.AppUtils
import app.overview.SearchViewModel
import app.util2.ActivityUtils
import app.util2.EditTextUtils
import app.util2.showSearchEngineDialog

class ToolbarClickListener(val searchFragment: SearchFragment,val id: Int): View.OnClickListener {

    override fun onClick(view: View?) {
        when(id) {
            1 -> {
                val binding = searchFragment.binding!!
                // Submitting only when the field is in search mode means this listener and the URL
                // listener never both act for the same field state.
                if (binding.searchText.imeOptions == EditorInfo.IME_ACTION_SEARCH) {
                    searchFragment.submitSearch(null)
                }
                return
            }
            3-> {
                AppUtils.copyLink(searchFragment.requireContext(), searchFragment.urlArgument)
                return
            }
            0-> {
                // The engine dialog opens only when a hosting activity is found; otherwise the
                // click does nothing.
                val activity = ActivityUtils.getFrameLayoutActivity(searchFragment)
                if (activity != null) {
                    val binding = searchFragment.binding!!
                    val searchEngineImage = binding.ivSearchEngine
                    val searchEngines = searchFragment.searchEngineManager
                    showSearchEngineDialog(
                        activity,
                        searchEngineImage,
                        searchEngines,
                        searchFragment.viewModel.value as SearchViewModel,
                        false,
                       null,
                    )
                }
                return
            }
            2 -> {
                val binding = searchFragment.binding!!
                val inputView = binding.searchText
                // The field is replaced with the URL argument and the cursor is placed by the
                // helper.
                EditTextUtils.setTextAndCursor(inputView,searchFragment.urlArgument)

                return
            }
            5 ->{
                // With no hosting activity found, nothing is finished.
                ActivityUtils.getFrameLayoutActivity(searchFragment)?.finish()
                return
            }
            4 -> {
                val binding = searchFragment.binding!!
                binding.searchText.setText("")
                return
            }
            else ->{
                val binding = searchFragment.binding!!
                if (binding.searchText.imeOptions == EditorInfo.IME_ACTION_GO) {
                    searchFragment.submitUrl(null)
                }
                return

            }
        }



      }


    }
