/*
 * Abstract base that adds Cloneable to SearchPluginParser and declares no members of its own.
 */
package app.bottombar;

import app.search.SearchPluginParser;

public abstract class AbstractBottomAppBarState extends SearchPluginParser implements Cloneable {
}
