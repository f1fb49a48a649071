package app.util2;

import app.document.DocumentPicker;
import app.html.HtmlDocument;
import app.html.Node2;
import app.parsing.HtmlParser;

public abstract class NavigationStateResolver {

    /**
     * Reuses the picker only when the start node's direct parent is a document that has one. Any
     * other parent, or a document without a picker, gets a fresh picker.
     */
    public static DocumentPicker resolveRootState(Node2 startElement) {
        HtmlDocument htmlDocument = null;
        Node2 node = startElement.getParent();
        if (node instanceof HtmlDocument) {
            htmlDocument = (HtmlDocument) node;
        }

        if (htmlDocument != null
                && htmlDocument.documentPicker != null) {
            return htmlDocument.documentPicker;
        } else {
            return new DocumentPicker(new HtmlParser());
        }
    }
}
