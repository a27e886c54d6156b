/*
 * Adds the app's identifying query parameters to outgoing requests and, when a user is logged in,
 * the session cookie. For GET and POST it appends version, appCode and appType to the URL. If
 * SharedPreferences holds a non-empty "access_token" (written by LoginPresenter), it also sends
 * Cookie "AUTH_TOKEN=<token>". The token is read on every call, so a new login applies to the next
 * request without rebuilding the client.
 */
package cn.velvator.lw.net;

import android.text.TextUtils;

import cn.velvator.lw.util.AppContext;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 得到请求头token
 */

public class HeadTokenInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originRequest = chain.request();
        // The header is added to this copy and the rebuilt URL is applied afterwards, so the final
        // request carries both.
        Request.Builder builder = chain.request().newBuilder();
        Request request;
        // Method names are compared exactly, so only GET and POST are decorated; a PUT or DELETE,
        // for example, keeps its original URL and carries no cookie.
        if (originRequest.method().equals("GET")) {
            // addQueryParameter appends even when the name is already present, so a URL that
            // already has version ends up with it twice.
            okhttp3.HttpUrl httpUrl = originRequest.url().newBuilder()
                    .addQueryParameter("version", "1.0")
                    .addQueryParameter("appCode","org.example.lw.app")
                    .addQueryParameter("appType","1")
                    .build();
            if(TextUtils.isEmpty(AppContext.getInstance().getSharedPreferences().getString("access_token",""))) {
                //Do nothing
            }else {
                // addHeader appends, so a Cookie header the caller already set is kept and a
                // second one is added.
                builder.addHeader("Cookie", "AUTH_TOKEN=" + AppContext.getInstance().getSharedPreferences().getString("access_token",""));
            }
            request = builder.build();
            request = request.newBuilder()
                    .url(httpUrl)
                    .build();
        }else if(originRequest.method().equals("POST")){
            okhttp3.HttpUrl httpUrl = originRequest.url().newBuilder()
                    .addQueryParameter("version", "1.0")
                    .addQueryParameter("appCode","org.example.lw.app")
                    .addQueryParameter("appType","1")
                    .build();
            if(TextUtils.isEmpty(AppContext.getInstance().getSharedPreferences().getString("access_token",""))) {
                //Do nothing
            }else {
                builder.addHeader("Cookie", "AUTH_TOKEN=" + AppContext.getInstance().getSharedPreferences().getString("access_token",""));
            }
            request = builder.build();
            request = request.newBuilder()
                    .url(httpUrl)
                    .build();
        }else {
            // Any other method goes out exactly as the caller built it.
            request = originRequest;
        }
        return chain.proceed(request);
    }
}
