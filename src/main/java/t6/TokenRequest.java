package t6;

import com.google.gson.annotations.SerializedName;

/**
 * OAuth client-credentials token request of the Baidu AI platform.
 */
public class TokenRequest {
    @SerializedName("grant_type")
    public String grantType = "client_credentials";
    @SerializedName("client_id")
    public String clientId;
    @SerializedName("client_secret")
    public String clientSecret;

    public TokenRequest(String apiKey, String secretKey) {
        this.clientId = apiKey;
        this.clientSecret = secretKey;
    }
}
