package w6;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import t6.QueryRequest;
import t6.TokenRequest;
import u6.QueryResponse;
import u6.TokenResponse;

/**
 * The Baidu AI platform calls of BaiduAiClient.
 */
public interface AiApi {
    @POST("oauth/2.0/token")
    Call<TokenResponse> requestToken(@Body TokenRequest request);

    @POST("rpc/2.0/query")
    Call<QueryResponse> query(@Header("Content-Type") String contentType, @Query("access_token") String accessToken,
                              @Body QueryRequest request);
}
