// androidx.webkit internals inlined by R8 into applyProxyOverride (ProxyApplyLambda.kt): ProxyController.getInstance()'s feature check and lazy holder, ProxyConfig.Builder's rule list and build(), and ProxyControllerImpl.clearProxyOverride's boundary-interface call.
// Cannot compile: app.webkit.FlagReader/ProxyRule, app.proxyconfig.ProxyOverrideConfig and app.webkitglue.* stand for the library's private classes and fields (LAZY_HOLDER, mBoundaryInterface, WebViewGlueCommunicator), which no public API exposes under these names.
// Built function instead: the same steps through the public API: ProxyController.getInstance(), ProxyConfig.Builder().addProxyRule/addBypassRule/build(), setProxyOverride and clearProxyOverride.
// --- src/main/java/app/browser/ProxyApplyLambda.kt lines 7-8 (first commit lines 7-8) ---
import app.proxyconfig.ProxyOverrideConfig
import app.webkit.ProxyRule
// --- src/main/java/app/browser/ProxyApplyLambda.kt lines 14-14 (first commit lines 14-14) ---
import org.chromium.support_lib_boundary.ProxyControllerBoundaryInterface
// --- src/main/java/app/browser/ProxyApplyLambda.kt lines 37-39 (first commit lines 37-39) ---
    if (!app.webkit.FlagReader.isEnabled("PROXY_OVERRIDE")) {
        // The flag check runs before any rule is built. On an unsupported WebView, nothing is
        // created and the caller gets UnsupportedOperationException.
        throw UnsupportedOperationException("Proxy override not supported")
    }
// --- src/main/java/app/browser/ProxyApplyLambda.kt lines 41-41 (first commit lines 41-41) ---
    val proxyController = app.webkit.FlagReader.holder
// --- src/main/java/app/browser/ProxyApplyLambda.kt lines 80-80 (first commit lines 80-80) ---
        val proxyConfig: List<ProxyRule> = ArrayList()
// --- src/main/java/app/browser/ProxyApplyLambda.kt lines 82-83 (first commit lines 82-83) ---
        val r = ProxyRule(proxyName.toString())
        (proxyConfig as MutableList<ProxyRule?>).add(r)
// --- src/main/java/app/browser/ProxyApplyLambda.kt lines 88-91 (first commit lines 88-91) ---
        val override = ProxyOverrideConfig().apply {
            // proxyRules gets the list that the ProxyRule built from proxyName.toString() was
            // added to.
            proxyRules = proxyConfig
            // bypassList is assigned as given, next to the rules.
            bypassRules = bypassList
        }
// --- src/main/java/app/browser/ProxyApplyLambda.kt lines 106-115 (first commit lines 106-115) ---
            if (!app.webkitglue.FeatureSupport.checker.isSupported()) {
                // Clearing on an unsupported framework or WebView APK reaches the caller as this
                // exception rather than being skipped.
                throw UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK")
            } else {
                // The controller is created on first use and cached on the holder for later calls.
                if (proxyController.controller == null) {
                    // The next use casts the controller to ProxyControllerBoundaryInterface and
                    // calls clearProxyOverride with the caller's callback and executor.
                    proxyController.controller = app.webkitglue.ProxyControllerFactory.instance.getProxyController()
                }

                (proxyController.controller as ProxyControllerBoundaryInterface).clearProxyOverride(callback, executor)
            }
