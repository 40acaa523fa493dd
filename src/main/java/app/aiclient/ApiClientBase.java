package app.aiclient;

import android.content.Context;

import app.retrofit.RetrofitFactory;

import retrofit2.Retrofit;

public class ApiClientBase {
  public Context context;
  public Retrofit retrofit;

  public ApiClientBase(Context context, boolean isDebug) {
    this.context = context;
    // Every subclass uses this base host; isDebug is passed straight to the factory.
    this.retrofit = RetrofitFactory.create("https://aip.baidubce.com/", isDebug);
  }
}
