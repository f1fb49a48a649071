package proxy

// The service that hosts the local SOCKS proxy; handed to the start-up coroutine.
interface ProxyHost
