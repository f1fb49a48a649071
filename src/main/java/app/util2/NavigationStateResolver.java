package app.util2;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Node;
import org.jsoup.parser.HtmlTreeBuilder;
import org.jsoup.parser.Parser;

public abstract class NavigationStateResolver {

    /**
     * Reuses the parser only when the start node's direct parent is a document that has one. Any
     * other parent, or a document without a parser, gets a fresh HTML parser.
     */
    public static Parser resolveRootState(Node startElement) {
        Document htmlDocument = null;
        Node node = startElement.parent();
        if (node instanceof Document) {
            htmlDocument = (Document) node;
        }

        if (htmlDocument != null
                && htmlDocument.parser() != null) {
            return htmlDocument.parser();
        } else {
            return new Parser(new HtmlTreeBuilder());
        }
    }
}
