/*
 * Acts as a one-argument function applied to a request builder, and SignedPostCall applies it to
 * its form builder.
 */
package app.browser.ui

import app.http2.DefaultRequestBuilder
import app.http2.FormRequestBuilder
import com.telrilix.securebrowser.lrclib.Duckgo

// Adds the request signature and its timestamp to a form or default request
class SignParamsLambda(val kind:Int, val key:String, val timestamp:Long) : kotlin.jvm.functions.Function1<Any,kotlin.Unit> {
	override fun invoke(o: Any) {
		// Only kind 0 casts to FormRequestBuilder, and any other kind casts to
		// DefaultRequestBuilder, so a mismatched argument throws ClassCastException.
		when (kind) {
			0 ->  {
				(o as FormRequestBuilder).apply {
					// The same stored timestamp is both signed and sent.
					addHeader("sign", Duckgo.signRequest(timestamp, key))
					addHeader("timestamp",timestamp.toString())
				}
			}
			else -> {
				(o as DefaultRequestBuilder).apply {
					addHeader("sign",Duckgo.signRequest(timestamp, key))
					addHeader("timestamp",timestamp.toString())
				}
			}
		}
	}}
