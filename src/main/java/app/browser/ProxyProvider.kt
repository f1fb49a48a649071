package app.browser

import app.proxy.ProxyConfig

// The home screen's proxy provider is the ProxyConfig that Hilt injects; reading it before the
// injection throws, as the lateinit field it stands for does.
internal val BrowserHomeBase.proxyProvider: ProxyConfig
    get() = proxyConfig ?: throw UninitializedPropertyAccessException("proxyConfig")

// Applying the provider's proxy clears the WebView proxy override; app traffic picks its proxy per
// request through ProxyRouteSelector.
internal suspend fun ProxyConfig.applyProxy() = ProxyConfig.clearProxyOverride()
