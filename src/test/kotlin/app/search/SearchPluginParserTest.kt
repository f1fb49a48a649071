/*
 * Tests the OpenSearch parser from two sides. Every XML file bundled under assets/searchplugins is
 * parsed under its own file name and must give at least one URL. Small inline descriptions then
 * pin down the URL order, which types are dropped, icon handling and the required root tag. The
 * parse helper turns a string into a byte stream and always passes "test" as the identifier.
 */
package app.search

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.xmlpull.v1.XmlPullParserException

/** The search engines come from the OpenSearch descriptions in assets/searchplugins. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SearchPluginParserTest {
    private fun parse(xml: String) = SearchPluginParser.parseSearchPlugin(xml.byteInputStream(), "test")

    /**
     * An inline data-URI Image element. The inline XML below places it after a linked icon, so the
     * parse has to continue past the skipped link.
     */
    private val icon = "<Image>data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2" +
        "AAAAFklEQVR4nGNwav1CEmIY1TCqYfhqAADQu7sQzhbcdQAAAABJRU5ErkJggg==</Image>"

    @Test
    fun bundledEnginesParseWithSearchAndSuggestionUrls() {
        val assets = RuntimeEnvironment.getApplication().assets
        // Each file name minus ".xml" becomes the id, so the loop checks that the parser returns,
        // as the identifier, the id it was given.
        val ids = assets.list("searchplugins")!!.map { it.removeSuffix(".xml") }
        // The id list is the failure message, so a failing run shows which files were found.
        assertTrue(ids.toString(), "google" in ids)
        for (id in ids) {
            val engine = assets.open("searchplugins/$id.xml").use { SearchPluginParser.parseSearchPlugin(it, id) }
            assertEquals(id, engine.identifier)
            assertTrue(engine.urls.isNotEmpty())
        }
        val google = assets.open("searchplugins/google.xml").use { SearchPluginParser.parseSearchPlugin(it, "google") }
        assertEquals("Google", google.name)
        // The space in the search terms is encoded as %20, not +.
        assertEquals("https://www.google.com/search?q=a%20b", google.buildSearchUrl("a b"))
        // buildSuggestionUrl is nullable, so the !! makes the test fail if the bundled file
        // declares no suggestion URL.
        assertTrue(google.buildSuggestionUrl("a")!!.contains("q=a"))
    }

    @Test
    fun mobileUrlComesFirstAndOtherTypesAreDropped() {
        // An icon given as a link (not inline PNG) is passed over; the entries after it still count.
        val engine = parse(
            """<OpenSearchDescription><ShortName>E</ShortName><Image>https://e.test/favicon.ico</Image>$icon
            <Url type="text/html" template="https://e.test/desktop?q={searchTerms}"/>
            <Url type="application/rss+xml" template="https://e.test/rss"/>
            <Url type="text/html" rel="mobile" template="https://e.test/m?q={searchTerms}"/>
            </OpenSearchDescription>""",
        )
        // The rel="mobile" template comes first even though it appears later in the XML, and the
        // RSS entry is dropped. The URLs are compared as unfilled templates.
        assertEquals(listOf("https://e.test/m?q={searchTerms}", "https://e.test/desktop?q={searchTerms}"), engine.urls.map { it.toString() })
        // None of the three entries is taken as a suggestion URL.
        assertNull(engine.suggestUrl)
    }

    @Test(expected = XmlPullParserException::class)
    fun otherRootTagIsRefused() {
        // With any root other than OpenSearchDescription, the parser must throw
        // XmlPullParserException, which is the exception this test expects.
        parse("<Engine><ShortName>E</ShortName></Engine>")
    }
}
