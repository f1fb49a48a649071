/*
 * Callback that receives a resolved DNS value as a string.
 */
package dns

interface DnsCallback { fun onResolved(dns: String) }
