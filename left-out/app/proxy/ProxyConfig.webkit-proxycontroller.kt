// androidx.webkit internals inlined by R8 into app.proxy.ProxyConfig.clearProxyOverride: ProxyControllerImpl's clearProxyOverride (its WebView-APK feature check, lazily made boundary controller and clear call).
// Not built: it bypasses the public androidx.webkit.ProxyController, so it disagrees with the public feature check wherever that answers otherwise (a stand-in WebView) and no stand-in can observe the clear.
// Built class instead: calls the public ProxyController.getInstance().clearProxyOverride(executor, callback), which runs the same checks and boundary call.
// --- first commit, src/main/java/app/proxy/ProxyConfig.kt (clearProxyOverride) ---
                    val holder = FlagReader.controllerHolder
                        /**
                         * The feature check comes before the holder is touched, so an unsupported
                         * WebView never creates a controller.
                         */
                        if (FeatureSupport.proxyOverride.isSupportedByWebView()) {
                            // The controller is created lazily once and then reused through the
                            // holder.
                            if (holder.controller == null) {
                                // The controller is created only on the first supported call, and
                                // later calls reuse the one kept in the holder.
                                holder.controller = ProxyControllerFactory.instance.getProxyController()
                            }
                            (holder.controller as ProxyControllerBoundaryInterface).clearProxyOverride(callback, executor)
                        } else {
                            // An unsupported WebView throws instead of doing nothing, so the
                            // caller learns that the override was not cleared.
                            throw UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK")
                        }
