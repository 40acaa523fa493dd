package app.aiclient;

import android.content.Context;

import android.text.TextUtils;

import app.retrofit.RetrofitFactory;
import app.util2.MetaDataUtil;

import retrofit2.Retrofit;

public class ApiClientBase {
  public Context context;
  public Retrofit retrofit;

  public ApiClientBase(Context context, boolean isDebug) {
    this.context = context;
    // Every subclass uses this base host (the BD_AI_URL meta-data, default Baidu's AI host); isDebug
    // is passed straight to the factory.
    String host = MetaDataUtil.getMetaString(context, "BD_AI_URL");
    this.retrofit = RetrofitFactory.create(TextUtils.isEmpty(host) ? "https://aip.baidubce.com/" : host, isDebug);
  }
}
