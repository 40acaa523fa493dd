/*
 * Gets an access token and sends text queries through the AiApi created from the base class's
 * Retrofit instance. fetchAccessToken first tries a token serialized into preferences along with
 * its record time. It asks the server only when no token is stored, the stored one fails to
 * deserialize, or it has expired. sendQuery chains the two calls: it wraps its caller's callback
 * in a String callback, asks for a token, and enqueues the query only once a token arrives. A
 * shared instance comes from getInstance.
 */
package app.aiclient;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;

import app.callback.CallbackHelper;
import app.callback.ResultCallback2;
import app.util2.MetaDataUtil;
import app.util2.PreferenceUtils;
import app.util3.ObjectSerializer;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import t6.QueryRequest;
import t6.TokenRequest;
import u6.QueryResponse;
import u6.TokenResponse;
import w6.AiApi;

public class BaiduAiClient extends ApiClientBase {
  public String apiId;
  public String secretKey;

  /**
   * Shared client returned by getInstance; it is created on the first request and reused
   * afterwards.
   */
  public static BaiduAiClient instance = null;
  public Context appContext;
  /**
   * Latest token: set to the stored one once it deserializes, even if expired, then replaced by
   * each successful server response.
   */
  public TokenResponse token;
  public AiApi api;

  public BaiduAiClient(Context appContext) {
    super(appContext, true);

    this.appContext = appContext.getApplicationContext();
    this.apiId = MetaDataUtil.getMetaString(appContext, "BD_AI_API_ID");
    this.secretKey = MetaDataUtil.getMetaString(appContext, "BD_AI_SECRET_KEY");
    this.api = retrofit.create(AiApi.class);

    // Starts a token request at construction with no callback, so a later call can find a stored
    // token already in preferences.
    fetchAccessToken(null);
  }

  public static BaiduAiClient getInstance(Context appContext) {
    if (instance == null) {
      instance = new BaiduAiClient(appContext);
    }
    return instance;
  }

  public void fetchAccessToken(ResultCallback2<String> callback) {
    long now = System.currentTimeMillis();

    String atStr = PreferenceUtils.getString2(
        appContext,
        "accessToken"
    );
    TokenResponse savedToken;
    if (!TextUtils.isEmpty(atStr)) {
      try {
        savedToken = (TokenResponse) ObjectSerializer.deserialize(atStr);
        if (savedToken != null) {
          this.token = savedToken;
          long recordTime = PreferenceUtils.getLong2(
              appContext,
              "accessTokenRecordTime"
          );
          // Reuse holds only while the time elapsed since the record is below expiresIn: stored at
          // 1000 with expiresIn 500, a call at 1400 reuses it, while at 1500 the difference 500 is
          // not below 500 and a new token is requested.
          if (now - recordTime < this.token.expiresIn) {
            if (callback != null) {
              callback.success(this.token.accessToken);
            }
            return;
          }
        }
      } catch (IOException e) {
        e.printStackTrace();
      } catch (ClassNotFoundException e) {
        e.printStackTrace();
      }
    }

    api.requestToken(new TokenRequest(apiId, secretKey))
        .enqueue(new Callback<TokenResponse>() {
          @Override
          public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {
            if (response.isSuccessful()) {
              token = response.body();
              if (token.isValid()) {
                try {
                  String tokenStr = ObjectSerializer.serialize(token);
                  PreferenceUtils.putString2(appContext, "accessToken", tokenStr);
                  // Records now, which was taken when this call began rather than when the
                  // response arrived, so the token's age is counted from the request.
                  PreferenceUtils.putLong2(appContext, "accessTokenRecordTime", now);
                } catch (IOException e) {
                  e.printStackTrace();
                }

                if (callback != null) {
                  callback.success(token.accessToken);
                }
              } else {
                if (callback != null) {
                  // -1 marks a server answer that isValid rejects; -2 below marks a transport
                  // failure; other failures carry the HTTP status.
                  callback.fail(-1, token.error + ", " + token.errorDescription);
                }
              }
            } else {
              int code = response.code();
              ResponseBody errorBody = response.errorBody();
              if (errorBody == null) {
                if (callback != null) {
                  callback.fail(code, "errorBody is null");
                }
              } else {
                if (callback != null) {
                  callback.fail(code, bodyText(errorBody));
                }
              }
            }
          }

          @Override
          public void onFailure(Call<TokenResponse> call, Throwable t) {
            if (callback != null) {
              callback.fail(-2, t.getMessage());
            }
          }
        });
  }

  /**
   * The caller's callback gets either the parsed QueryResponse or a failure: token failures arrive
   * unchanged, a query transport failure uses code 0, and HTTP errors use their status code.
   */
  public void sendQuery(String query, ResultCallback2<QueryResponse> callback) {
    ResultCallback2<String> cb2 = new ResultCallback2<String>() {
      @Override
      public void progress(int percent) {
        // Relays progress reports from the token step through CallbackHelper.
        CallbackHelper.report(this, percent);
      }

      @Override
      public void success(String accessToken) {
        QueryRequest data = new QueryRequest(query);
        // Sends the query form-encoded with the token just obtained. When a stored token is still
        // valid, success is reached synchronously and the query is enqueued without any network
        // wait.
        api.query(
            "application/x-www-form-urlencoded",
            accessToken,
            data
        ).enqueue(new Callback<QueryResponse>() {
          @Override
          public void onFailure(Call<QueryResponse> call, Throwable t) {
            callback.fail(0, t.getMessage());
          }

          @Override
          public void onResponse(Call<QueryResponse> call, Response<QueryResponse> response) {
            if (response.isSuccessful()) {
              QueryResponse result = response.body();
              callback.success(result);
            } else {
              int code = response.code();
              ResponseBody errorBody = response.errorBody();
              if (errorBody == null) {
                if (callback != null) {
                  callback.fail(code, "errorBody is null");
                }
              } else {
                if (callback != null) {
                  callback.fail(code, bodyText(errorBody));
                }
              }
            }
          }
        });
      }

      @Override
      public void fail(Integer code, String message) {
        callback.fail(code, message);
      }
    };
    this.fetchAccessToken(cb2);
  }

  /** The body's text, or the read error's message when it cannot be read. */
  private static String bodyText(ResponseBody body) {
    try {
      return body.string();
    } catch (IOException e) {
      return e.getMessage();
    }
  }
}
