package app.api;

import com.privevel.blue.whale.bean.v2.toServer.ReqErrorLogBean;

import java.util.Map;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit form of the log endpoints that ApiUrls builds for the gateway path: device info goes
 * in the headers, the company's log key in the path.
 */
public interface ErrorLogApi {
    @POST("api/log/error/{logKey}")
    Call<Object> postErrorLog(@HeaderMap Map<String, String> headers, @Path("logKey") String logKey,
                              @Body ReqErrorLogBean body);

    @Multipart
    @POST("api/log/file/{logKey}")
    Call<Object> uploadLogFile(@HeaderMap Map<String, String> headers, @Path("logKey") String logKey,
                               @Query("level") String errorLevel, @Part MultipartBody.Part uuid,
                               @Part MultipartBody.Part ip, @Part MultipartBody.Part errorFile);
}
