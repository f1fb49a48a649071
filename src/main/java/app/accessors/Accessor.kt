/*
 * Declares one callback that takes a proxy and an interceptor, both nullable.
 */
package app.accessors

interface Accessor { fun accept(proxy: Any?, interceptor: Any?) }
