package u6;

/**
 * Answer of an AI query, as the server sends it.
 */
public class QueryResponse {
    public Integer errorCode;
    public String errorMsg;
    public Object result;
}
