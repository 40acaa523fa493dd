package t6;

/**
 * Body of an AI query: the text asked.
 */
public class QueryRequest {
    public String query;

    public QueryRequest(String query) {
        this.query = query;
    }
}
