package app.proxy


// A proxy setting that can't be used (no host, bad port).
class ProxyConfigException(message: String) : IllegalArgumentException(message)
