package app.util2

import android.content.Context
import com.telrilix.securebrowser.R
import app.apk.AppSettings
import app.apk.ListTypeToken
import com.hjq.gson.factory.GsonFactory
import com.google.gson.reflect.TypeToken

/**
 * Prefixes "http://" when no http or https scheme is present
 * Returns empty string for an empty input
 */
fun String.withHttpScheme(): String {
	if (!startsWith("http://") && !startsWith("https://")) {
		return if (length > 0) "http://$this" else ""
	}
	return this
}
/**
 * Gets file extension, with its dot, from filename string
 * Returns empty string if the name contains no dot
 */
fun String.getExtension(): String {
	// Only the text after the last dot counts: "archive.tar.gz" gives ".gz".
	return if (contains(".")) "." + substringAfterLast('.') else ""
}
/**
 * Converts WebView page title to human-readable format
 * Handles special cases for mhtml files, the error page and the home page
 */
fun String.localizeTitle(context: Context): String {
	return when {
		// Any title ending in ".mhtml" gets the mhtml label whatever its path.
		endsWith(".mhtml") -> context.getString(R.string.mhtml)
		this == "file:///android_asset/error.html" -> context.getString(R.string.err_page)
		this == "file:///android_asset/index.html" -> context.getString(R.string.nav_home)
		else -> this
	}
}
fun String.parseUrlList(): List<String> {
	val defaultUrls = listOf(
		"https://one.service.example",
		"https://two.service.example"
	)
	// An empty string, or a parse result of null, yields defaultUrls.
	if (isEmpty()) return defaultUrls

	val list: List<String>? = GsonFactory.getSingletonGson()
		.fromJson(this, TypeToken.get(ListTypeToken(String::class.java))) as List<String>?
	list?.size

	return list ?: defaultUrls
}
fun String.getHostDomain(): String? {
	val pattern = Regex("https?://([^/]+)")
	return pattern.find(this)?.groupValues?.get(1)?.let { domain ->
		val parts = domain.split(".")
		if (parts.size >= 2) {
			val secondLast = parts[parts.size - 2]
			val last = parts[parts.size - 1]
			"$secondLast.$last"
		} else {
			domain
		}
	}
}
fun String?.orNotAvailable(): String = if (isNullOrEmpty()) "N/A" else this
fun Any.toJson2(): String {
	return GsonFactory.getSingletonGson().toJson(this)
}
fun String.prependBaseUrl(): String {
	return if (startsWith("https://")) this else AppSettings.serverHostM + this
}

/** Callers name these as members of StringUrlUtils; each hands on to the function above. */
object StringUrlUtils {
	@JvmStatic fun withHttpScheme(url: String) = url.withHttpScheme()
	@JvmStatic fun getExtension(fileName: String) = fileName.getExtension()
	@JvmStatic fun localizeTitle(title: String, context: Context) = title.localizeTitle(context)
	@JvmStatic fun parseUrlList(json: String) = json.parseUrlList()
	@JvmStatic fun getHostDomain(url: String) = url.getHostDomain()
	@JvmStatic fun toJson2(value: Any) = value.toJson2()
	@JvmStatic fun prependBaseUrl(path: String) = path.prependBaseUrl()
}
