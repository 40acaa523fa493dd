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
    /** The token endpoint takes the request as OAuth parameters, not as a JSON body. */
    default Call<TokenResponse> requestToken(TokenRequest request) {
        return requestToken(request.grantType, request.clientId, request.clientSecret);
    }

    @POST("oauth/2.0/token")
    Call<TokenResponse> requestToken(@Query("grant_type") String grantType, @Query("client_id") String clientId,
                                     @Query("client_secret") String clientSecret);

    @POST("rpc/2.0/query")
    Call<QueryResponse> query(@Header("Content-Type") String contentType, @Query("access_token") String accessToken,
                              @Body QueryRequest request);
}
