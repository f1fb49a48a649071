/*
 * Runs the address and search entry screen, where the user types a URL or search terms and the
 * screen sends the result back to the browser. setUpViews gets its dependencies from the
 * application component, then wires up the search engine observer, the start-up arguments, the
 * click listeners and the awesome bar suggestion providers. Buttons and the keyboard action change
 * as the text changes between blank, URL and other text. Each submission writes a target URL into
 * BrowserActivity's static fields, sets the load flag, then finishes the hosting activity.
 */
package app.browser2

import app.adapter.DispatchAdapter
import app.application.HiltComponentHolder
import app.inject.ComponentOwner
import app.util3.OkHttpEngine
import app.awesomebar.AwesomeBarHolder
import app.browser.DeferredAction
import app.browser.ObserverFunctionAdapter
import app.browser.ValueProvider
import app.databinding.AddressBarBindingBase
import app.download.bridge.CallCancelHandler
import app.events.OnAttachedListener
import app.history.HistoryStore
import app.http.NetworkEngine
import app.overview.SearchViewModel
import app.session.BrowserSession
import app.share.KeyboardUtils
import app.search.ChipClickHandler
import app.search.ResultClickHandler
import app.search.SuggestionMode
import app.ui.FeatureAttacher
import app.util2.ActivityUtils
import app.util2.EditTextUtils
import app.util2.setImeOptionsAsText
import app.util2.getSelectedEngine
import app.util2.StringUrlUtils
import app.util2.UrlParser
import app.util2.UrlValidator
import com.telrilix.securebrowser.frostweb.BrowserActivity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.viewModels
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import com.telrilix.securebrowser.R

class SearchFragment : BaseFragment(), OnAttachedListener
{
   // Assigned in setUpViews; because it is lateinit, reading it earlier throws
   // UninitializedPropertyAccessException.
   lateinit var client: NetworkEngine

   lateinit var historyStorage: HistoryStore

   lateinit var sessionStore: BrowserSession

   // Non-null only between onCreateView and onDestroyView; most methods here dereference it with
   // !!, so calling them outside that window throws NullPointerException.
   var binding: AddressBarBindingBase? = null

   var settings: DispatchAdapter? = null

   lateinit var searchEngineManager: SearchEngineManager

   override fun getLayoutId(): Int = R.layout.address_bar

   override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
   {
      val result = super.onCreateView(inflater, container, savedInstanceState)

      // Wraps the view returned by the superclass, so every later binding access refers to that
      // inflated layout.
      binding = AddressBarBindingBase.bind(result)
      return binding!!.root
   }

   override fun onLoadState(savedInstanceState: Bundle?)
   {
   }

   override fun onDestroy()
   {
      super.onDestroy()

      binding = null
   }

   override fun onDestroyView()
   {
      super.onDestroyView()

      // Puts the field's keyboard action back to Go while the binding is still available, before
      // the reference is dropped.
      binding!!.searchText.setImeOptionsAsText(EditorInfo.IME_ACTION_GO)

      binding = null
   }

   override fun onPause()
   {
      super.onPause()

      KeyboardUtils.hideKeyboard(binding!!.searchText)
   }

   override fun setUpViews(savedInstanceState: Bundle?)
   {
      // Both casts throw ClassCastException if the application or its component is of another
      // type.
      val component = (requireActivity().application as ComponentOwner).component as HiltComponentHolder
      client = OkHttpEngine(component.appBase.context)
      // The !! turns a null from the provider into an immediate NullPointerException.
      historyStorage = component.historyStoreProvider.get()!!
      searchEngineManager = component.searchEngineManagerProvider.get() as SearchEngineManager

      binding!!.faviconView.setOnClickListener(ToolbarClickListener(this, 0))

      // Pushes the currently selected engine into the view model; the observer below reacts
      // whenever its engine state changes.
      viewModel.value.selectSearchEngine(getSelectedEngine(requireContext(), searchEngineManager))

      // A null state is ignored; otherwise the field gets the new engine, and the buttons and
      // clear icon are recomputed for the current text.
      viewModel.value.engineState.observe(this, ObserverFunctionAdapter { provider: IconResult? ->
         if (provider == null)
            return@ObserverFunctionAdapter Unit

         binding!!.searchText.engineProvider = provider

         updateActionButtons(binding!!.searchText.text.toString())
         updateClearButton()
      })

      // Brings up the soft keyboard for the search field
      MainScope().launch {
         val searchText = binding?.searchText ?: return@launch

         searchText.requestFocus()

         val inputMethodManager = searchText.context.getSystemService(InputMethodManager::class.java)
         inputMethodManager?.showSoftInput(searchText, InputMethodManager.SHOW_IMPLICIT)
      }

      KeyboardUtils.hideView(binding!!.clWebInfo)

      // The URL argument wins only when it also passes UrlValidator, which shows the info panel
      // with the localized title; otherwise non-empty text is prefilled; with neither, only cancel
      // is shown.
      if (urlArgument.isNotEmpty() && UrlValidator.isUrl(urlArgument))
      {
         KeyboardUtils.showView(binding!!.clWebInfo)

         binding!!.hintView.text = StringUrlUtils.localizeTitle(textArgument, requireContext())
         binding!!.footerView.text = urlArgument

         binding!!.rightContainer.setOnClickListener(ToolbarClickListener(this, 2))
         binding!!.leftContainer.setOnClickListener(ToolbarClickListener(this, 3))

         showCancelOnly()
      }
      else if (textArgument.isNotEmpty())
      {
         EditTextUtils.setTextAndCursor(binding!!.searchText, textArgument)

         updateActionButtons(textArgument)
      }
      else
      {
         showCancelOnly()
      }

      // Runs after any prefill, so the clear icon matches the text already in the field.
      updateClearButton()

      binding!!.iconView.setOnClickListener(ToolbarClickListener(this, 4))
      binding!!.cancel.setOnClickListener(ToolbarClickListener(this, 5))
      binding!!.go.setOnClickListener(ToolbarClickListener(this, 6))
      binding!!.search.setOnClickListener(ToolbarClickListener(this, 1))
      binding!!.searchText.setOnCommitListener(DeferredAction(this, 6))
      binding!!.searchText.setOnFilterListener(CallCancelHandler(this, 1))
      binding!!.searchText.setOnAttachedListener(this)

      // The chip provider turns a clicked suggestion into a search through submitSearch. The
      // history provider places the clicked entry into the field for editing instead of navigating
      // to it.
      featureAttacher.attach(
         feature = AwesomeBarHolder(
            engineView = binding!!.awesomeBar,
            lifecycleOwner = this,
            urlProvider = ValueProvider(21),
            onEditSuggestion = ValueProvider(22),
            loadUrl = this::loadCurrentSelectSession
         ).apply()
         {
            val awesomeBar = binding!!.awesomeBar

            awesomeBar.addProvider(
               ChipClickHandler(
                  searchEngine = getSelectedEngine(requireContext(), searchEngineManager),
                  fetchClient = client,
                  clickCallback = { submitSearch(it) },
                  mode = SuggestionMode.SINGLE_SUGGESTION
               )
            )

            awesomeBar.addProvider(
               ResultClickHandler(
                  historyStorage = historyStorage,
                  clickCallback = { binding!!.searchText.editWithAutocomplete(it) }
               )
            )
         },
         owner = this,
         view = binding!!.root
      )
   }

   // Passes null so that submitUrl falls back to whatever is typed in the field.
   fun loadCurrentSelectSession()
   {
      submitUrl(null)
   }

   fun showCancelOnly()
   {
      binding!!.searchText.setImeOptionsAsText(EditorInfo.IME_ACTION_SEARCH)

      KeyboardUtils.hideView(binding!!.go)
      KeyboardUtils.hideView(binding!!.search)

      KeyboardUtils.showView(binding!!.cancel)
   }

   // A missing arguments bundle or key yields "", which setUpViews treats as no argument.
   val textArgument: String
      get()
      {
         return arguments?.getString("argument_text") ?: ""
      }

   val urlArgument: String
      get()
      {
         return arguments?.getString("argument_url") ?: ""
      }

   // A null or empty url means the field text is used. That text is normalised through UrlParser
   // before being handed to BrowserActivity. If no hosting activity is found, the static fields
   // are still set but nothing is finished.
   fun submitUrl(url: String?)
   {
      val targetUrl = if (url.isNullOrEmpty())
         binding!!.searchText.text.toString()
      else
         url

      BrowserActivity.pendingUrl2 = UrlParser.parse(targetUrl).toUrl()
      BrowserActivity.loadPendingUrl = true

      ActivityUtils.getFrameLayoutActivity(this)?.finish()
   }

   // Same hand-off as submitUrl, except the text becomes a search URL built by the engine, which
   // is looked up again at call time.
   fun submitSearch(keyword: String?)
   {
      val provider = getSelectedEngine(requireContext(), searchEngineManager)

      val targetKeyword = if (keyword.isNullOrEmpty())
         binding!!.searchText.text.toString()
      else
         keyword

      BrowserActivity.pendingUrl2 = provider.buildSearchUrl(targetKeyword)
      BrowserActivity.loadPendingUrl = true

      ActivityUtils.getFrameLayoutActivity(this)?.finish()
   }

   fun updateClearButton()
   {
      // The !! throws if the field's text is null.
      if (binding!!.searchText.text!!.length == 0)
         binding!!.iconView.visibility = View.GONE
      else
         binding!!.iconView.visibility = View.VISIBLE
   }

   // All three buttons are hidden first, so exactly one of them is visible afterwards.
   fun updateActionButtons(text: String)
   {
      KeyboardUtils.hideView(binding!!.search)
      KeyboardUtils.hideView(binding!!.cancel)
      KeyboardUtils.hideView(binding!!.go)

      when
      {
         // Checked before the URL test, so whitespace-only text such as "   " counts as blank: it
         // shows cancel and sets the keyboard action to Done.
         text.isBlank() ->
         {
            binding!!.searchText.setImeOptionsAsText(EditorInfo.IME_ACTION_DONE)
            KeyboardUtils.showView(binding!!.cancel)
         }

         UrlValidator.isUrl(text) ->
         {
            binding!!.searchText.setImeOptionsAsText(EditorInfo.IME_ACTION_GO)
            KeyboardUtils.showView(binding!!.go)
         }

         else ->
         {
            KeyboardUtils.showView(binding!!.search)
            binding!!.searchText.setImeOptionsAsText(EditorInfo.IME_ACTION_SEARCH)
         }
      }
   }

   // This is a Lazy delegate, which is why the code above reads it through .value.
   val viewModel = viewModels<SearchViewModel>()

   // 建议服务 订阅着
   private val featureAttacher: FeatureAttacher = FeatureAttacher()
}
