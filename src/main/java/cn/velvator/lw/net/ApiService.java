/*
 * Builds the single Retrofit instance that API interfaces are created from. The private
 * constructor runs once through the holder class. It assembles an OkHttp client with logging,
 * timeouts and two token interceptors, then binds it to BASE_URL with Gson parsing and RxJava 2
 * call adapters. create() turns an interface such as NetWorkRequestApi into a working client.
 */
package cn.velvator.lw.net;

import android.util.Log;

import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiService {
  /**
   * Can be overridden at startup with the system property lw.api.url. Retrofit rejects a base URL
   * that does not end in a slash.
   */
  public static final String BASE_URL = System.getProperty("lw.api.url", "http://mpi.tsp.example/");
  private static final String API_TAG = "C_API";
  private static final int DEFAULT_TIMEOUT = 5;
  private static final int DEFAULT_READ_TIME_OUT = 60;
  private static Retrofit retrofit;
  private static HttpLoggingInterceptor mLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
    @Override
    public void log(String message) {
      Log.v(API_TAG, message);
    }
  });

  private ApiService() {
    // 只记录请求行和响应码，避免令牌出现在日志中
    OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
            .addNetworkInterceptor(mLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC));
    // Connecting may take 5 seconds, while reading and writing may each take up to 60.
    clientBuilder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
    clientBuilder.writeTimeout(DEFAULT_READ_TIME_OUT, TimeUnit.SECONDS);
    clientBuilder.readTimeout(DEFAULT_READ_TIME_OUT, TimeUnit.SECONDS);

    //获取请求头token
    HeadTokenInterceptor headTokenInterceptor = new HeadTokenInterceptor();
    // Application interceptors run in the order added and before the network logging interceptor,
    // so the logged request line already includes the query parameters this one appends.
    clientBuilder.addInterceptor(headTokenInterceptor);

    //获取响应头token
    TokenInterceptor tokenInterceptor = new TokenInterceptor();
    // Same effect as addInterceptor; it runs after HeadTokenInterceptor on the way out.
    clientBuilder.interceptors().add(tokenInterceptor);

    retrofit = new Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create(new Gson()))  //json解析
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(clientBuilder.build())
            .build();
  }

  public static ApiService getInstance() {
    return ApiService.SingletonHolder.INSTANCE;
  }

  private static class SingletonHolder {
    /**
     * The JVM initialises this holder only on the first getInstance call, so construction is lazy
     * and happens once even across threads.
     */
    private static final ApiService INSTANCE = new ApiService();
  }

  public <T> T create(Class<T> apiClass) {
    return retrofit.create(apiClass);
  }
}
