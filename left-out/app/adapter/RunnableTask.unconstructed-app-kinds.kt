// The app's own merged lambdas in RunnableTask that no code constructs: set the page title by script (kind 2), show the soft keyboard for an EditText of a fragment or context (4, 12).
// Not built: no code constructs them, and forms.InputFragment and keyboard.KeyboardUtils name classes that exist nowhere (the app's keyboard helper is app.share.KeyboardUtils).
// Built class instead: only kinds 17 and 28 (the else branch, which shows the keyboard via app.share.KeyboardUtils) are built; these kinds are dropped.
// --- first commit, src/main/java/app/adapter/RunnableTask.kt lines 3-3 ---
import android.content.Context
// --- first commit, src/main/java/app/adapter/RunnableTask.kt lines 9-9 ---
import android.webkit.WebView
// --- first commit, src/main/java/app/adapter/RunnableTask.kt lines 17-17 ---
import app.browser.BrowserWebViewClient
// --- first commit, src/main/java/app/adapter/RunnableTask.kt lines 31-31 ---
import forms.InputFragment
// --- first commit, src/main/java/app/adapter/RunnableTask.kt lines 39-39 ---
import keyboard.KeyboardUtils
// --- first commit, src/main/java/app/adapter/RunnableTask.kt lines 68-71 ---
            2 -> {
                // The title text is read from the client's context by resource id and placed in a
                // one-statement script that assigns document.title. evaluateJavascript gets a null
                // callback, so the script's result is ignored.
                val script = "document.title = '" + (arg1 as BrowserWebViewClient).context.getString(2131886462) + "';"
                (arg2 as WebView).evaluateJavascript(script, null)
            }
// --- first commit, src/main/java/app/adapter/RunnableTask.kt lines 83-86 ---
            4 -> {
                // The context comes from the fragment's requireContext. Kind 12 takes a Context in
                // arg1 directly and otherwise does the same.
                val context = (arg1 as InputFragment).requireContext()
                KeyboardUtils.showSoftInput(context, arg2 as EditText)
            }
// --- first commit, src/main/java/app/adapter/RunnableTask.kt lines 172-172 ---
            12 -> KeyboardUtils.showSoftInput(arg1 as Context, arg2 as EditText)
