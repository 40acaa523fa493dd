package t6;

/**
 * OAuth client-credentials token request of the Baidu AI platform.
 */
public class TokenRequest {
    public String grantType = "client_credentials";
    public String clientId;
    public String clientSecret;

    public TokenRequest(String apiKey, String secretKey) {
        this.clientId = apiKey;
        this.clientSecret = secretKey;
    }
}
