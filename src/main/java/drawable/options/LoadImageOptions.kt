/*
 * Holds optional load callbacks; either one may be left null.
 */
package drawable.options

/**
 * Callbacks of one image load: [onFailure] gets the URL that failed, [onSuccess] the drawable.
 */
class LoadImageOptions {
    var onFailure: ((Any?) -> Unit)? = null
    var onSuccess: ((Any?) -> Unit)? = null
}
