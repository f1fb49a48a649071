/*
 * Each step gets the chain as an ImageViewTinter and returns nothing.
 */
package app.chain

import app.common.ImageViewTinter

/** One step of a handler chain; it handles the request and may pass it on with chain.proceed. */
interface ChainStep {
    fun intercept(chain: ImageViewTinter)
}
