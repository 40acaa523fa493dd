package u6;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of an AI query, as the server sends it.
 */
public class QueryResponse {
    @SerializedName("error_code")
    public Integer errorCode;
    @SerializedName("error_msg")
    public String errorMsg;
    public Object result;
}
