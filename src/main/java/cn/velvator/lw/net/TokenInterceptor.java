/*
 * Lets each request go through, then scans the response's Set-Cookie headers and saves any
 * AUTH_TOKEN value under access_token in the app's SharedPreferences.
 */
package cn.velvator.lw.net;

import android.content.SharedPreferences;

import cn.velvator.lw.util.AppContext;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 获取响应头token: a Set-Cookie AUTH_TOKEN from the server replaces the stored token.
 */
public class TokenInterceptor implements Interceptor {

    private static final String COOKIE = "AUTH_TOKEN=";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        for (String cookie : response.headers("Set-Cookie")) {
            if (cookie.startsWith(COOKIE)) {
                // The value runs up to the first semicolon: AUTH_TOKEN=abc; Path=/ stores abc.
                // When several cookies match, the last one wins.
                String token = cookie.substring(COOKIE.length()).split(";")[0];
                SharedPreferences.Editor editor = AppContext.getInstance().getSharedPreferences().edit();
                editor.putString("access_token", token);
                editor.apply();
            }
        }
        return response;
    }
}
