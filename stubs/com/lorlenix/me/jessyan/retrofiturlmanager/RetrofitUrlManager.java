// Stand-in for the relocated retrofit-url-manager library: after setGlobalDomain every request goes to that scheme, host and port.
package com.lorlenix.me.jessyan.retrofiturlmanager;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RetrofitUrlManager {
    private static final RetrofitUrlManager sInstance = new RetrofitUrlManager();
    private volatile HttpUrl globalDomain;

    public static RetrofitUrlManager getInstance() {
        return sInstance;
    }

    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                HttpUrl domain = globalDomain;
                if (domain != null) {
                    // 只换 scheme、host、port，保留路径和参数
                    HttpUrl url = request.url().newBuilder()
                            .scheme(domain.scheme()).host(domain.host()).port(domain.port()).build();
                    request = request.newBuilder().url(url).build();
                }
                return chain.proceed(request);
            }
        });
    }

    public void setGlobalDomain(String url) {
        globalDomain = HttpUrl.get(url);
    }
}
