/*
 * Holds four shared static constants, a kind and a cap each for suggestions and items, created
 * once when the class is first initialized.
 */
package app.db.dao;

import app.network.JsonConfigLambda;

public abstract class CompletionTypes {

    public static final JsonConfigLambda suggestionsCap = new JsonConfigLambda(14);

    public static final DatabaseQueryFunction suggestionsKind = new DatabaseQueryFunction("suggestions", 0);

    public static final DatabaseQueryFunction itemsKind = new DatabaseQueryFunction("items", 0);

    public static final JsonConfigLambda itemsCap = new JsonConfigLambda(13);
}
