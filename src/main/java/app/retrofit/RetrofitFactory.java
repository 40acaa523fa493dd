package app.retrofit;

import app.http.HttpRequester;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds Retrofit clients with Gson bodies on the shared OkHttp setup of HttpRequester.
 */
public class RetrofitFactory {
    /** baseUrl must end with "/"; bodyLogging writes each request and response body to the log. */
    public static Retrofit create(String baseUrl, boolean bodyLogging) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(HttpRequester.buildClient(bodyLogging))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
