/*
 * A stream description that exposes only a nullable resolution of any type.
 */
package camerause

interface StreamInfo { val resolution: Any? }
