package app.translate;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;

import android.util.Base64;

import app.aiclient.ApiClientBase;
import app.aiclient.BaiduAiClient;
import app.callback.ResultCallback2;
import device.DeviceIdUtil;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Speech file to text on the Baidu AI host (ApiClientBase's setting): the file goes with a token
 * from BaiduAiClient to server_api, whose first result is the text. The format is the file's
 * extension (pcm, wav, amr, m4a), 16 kHz mono.
 */
public class TranslateClient extends ApiClientBase {
    public static TranslateClient instance;
    private final SpeechApi api;

    interface SpeechApi {
        @POST("server_api")
        Call<SpeechResponse> recognize(@Body SpeechRequest request);
    }

    static class SpeechRequest {
        String format;
        int rate = 16000;
        int channel = 1;
        String cuid;
        String token;
        String speech;
        long len;
    }

    static class SpeechResponse {
        @SerializedName("err_no")
        int errNo;
        @SerializedName("err_msg")
        String errMsg;
        List<String> result;
    }

    private TranslateClient(Context context) {
        super(context.getApplicationContext(), false);
        api = retrofit.create(SpeechApi.class);
    }

    /** The second argument is not used. */
    public static synchronized TranslateClient getInstance(Context context, Object unused) {
        if (instance == null) {
            instance = new TranslateClient(context);
        }
        return instance;
    }

    public void translate(String audioPath, ResultCallback2<String> callback) {
        SpeechRequest request = new SpeechRequest();
        File file = new File(audioPath);
        try {
            byte[] audio = Files.readAllBytes(file.toPath());
            request.speech = Base64.encodeToString(audio, Base64.NO_WRAP);
            request.len = audio.length;
        } catch (IOException e) {
            callback.fail(-1, "cannot read " + audioPath + ": " + e.getMessage());
            return;
        }
        String name = file.getName();
        request.format = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        request.cuid = DeviceIdUtil.current(context);
        BaiduAiClient.getInstance(context).fetchAccessToken(new ResultCallback2<String>() {
            @Override
            public void success(String token) {
                request.token = token;
                api.recognize(request).enqueue(new Callback<SpeechResponse>() {
                    @Override
                    public void onResponse(Call<SpeechResponse> call, Response<SpeechResponse> response) {
                        SpeechResponse body = response.body();
                        if (body == null) {
                            callback.fail(response.code(), response.message());
                        } else if (body.errNo != 0 || body.result == null || body.result.isEmpty()) {
                            callback.fail(body.errNo, body.errMsg);
                        } else {
                            callback.success(body.result.get(0));
                        }
                    }

                    @Override
                    public void onFailure(Call<SpeechResponse> call, Throwable t) {
                        callback.fail(-2, t.getMessage());
                    }
                });
            }

            @Override
            public void fail(Integer code, String msg) {
                callback.fail(code, msg);
            }
        });
    }
}
