/*
 * Plain types with no behavior; only TracingInterceptor carries a value, depth.
 */
package app.util2

/** Types that the handler and accessor chains are registered for. */
class Payload

class ProxyTarget

class TracingInterceptor(val depth: Int)
