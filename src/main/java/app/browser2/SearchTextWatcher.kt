/*
 * Text watcher whose role is picked by key, with fragment cast to match. Key 0 serves a
 * SearchFragment: after each edit it refreshes the clear and action buttons, and restarts the
 * awesome bar's suggestion fetch when settings exist. Key 1 pushes each edit into a ProducerScope
 * channel. Any other key forwards text from onTextChanged to a FindInPageBar's match holder.
 */
package app.browser2

import android.text.Editable
import android.text.TextWatcher
import app.adapter.BrowserHolder
import app.awesomebar.AwesomeBarHolder
import com.telrilix.securebrowser.widget.FindInPageBar
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.launch

class SearchTextWatcher(val fragment: Any,val key: Int ): TextWatcher {


    override fun afterTextChanged(p0: Editable?) {
        when(key){
            0 -> {
                val frag = fragment as SearchFragment
                frag.updateClearButton()
                val symbol = frag.settings
                if (symbol != null) {
                    val binding1 = frag.binding!!
                        val userText = binding1.searchText.originalText
                        val bar = (symbol.target as AwesomeBarHolder).awesomeBar
                    // Locking on the bar makes cancelling the old job and storing the new one a
                    // single step for every caller that also locks on it.
                    synchronized(bar){

                        // The previous fetch is cancelled before the adapter is cleared, so its
                        // results cannot fill the emptied list.
                        bar.job?.cancel()
                        bar.setMode(0)
                        bar.adapter.clear()
                        bar.job =  bar.scope.launch {
                        fetchSuggestions(bar,userText)
                        }
                    }

                }
                val binding2 = frag.binding!!
                frag.updateActionButtons(binding2.searchText.text.toString())
                return
            }
            1 -> {
                // forward the new text into the producer's channel
                (fragment as ProducerScope<String>).trySend(p0.toString()).isSuccess
                return
            }
        }

    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {


    }



    /**
     * Keys 0 and 1 react only after the text has changed, in afterTextChanged.
     */
    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        when(key){
            0 -> return
            1 -> return
            else -> {
                // A null sequence ends handling without searching.
                val text = p0?.toString() ?: return
                val bar = fragment as FindInPageBar
                if (text.isBlank()) bar.findInput.setText("")
                (bar.findMatchesHolder as BrowserHolder?)?.invoke(text)
            }
        }



    }




}
