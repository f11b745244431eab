/*
 * Singleton gateway that sends the SDK's JSON requests through one Retrofit ApiService, built on
 * first use. Most public methods follow one path: getReqUrl picks an endpoint URL (the
 * ParamsConfig value, else the copy saved in SharedPrefUtils), the JSON is gzipped, and a
 * signature is computed over the compressed bytes. The call then runs on the RxJava io scheduler
 * and delivers the ResponseBody to the caller's Observer on the Android main thread. When no URL
 * is found, nothing is sent and only a toast or a call to L follows, so the observer receives no
 * events. Some methods choose their endpoint from WyMiddle.mIsCoinPay or from a login type code.
 */
package com.lorlenix.sdk.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import com.lorlenix.me.jessyan.retrofiturlmanager.RetrofitUrlManager;
import retrofit2.converter.gson.GsonConverterFactory;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.base.ParamsConfig;
import com.lorlenix.sdk.fusion.FusionUtil;
import com.lorlenix.sdk.net.ApiService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitUtils {
    /**
     * Preferences key whose stored text is parsed as a decimal index into BaseUrlLists when the
     * class is initialised.
     */
    public static final String BASE_URL_INDEX = "base_url_index";
    /**
     * Candidate base hosts; the saved index selects one by its position in this list. Editing the
     * list after class initialisation does not change BASE_URL, which has already been resolved by
     * then.
     */
    public static List<String> BaseUrlLists  = new ArrayList<>(Arrays.asList(
            "https://api.first-host.example/",
            "https://api.second-host.example/",
            "https://api.third-host.example/",
            "https://api.fourth-host.example/"
    ));
    /**
     * Resolved once during static initialisation: the saved index string (default "0") is parsed
     * and used to pick a host, so a stored "2" gives the third entry. A non-numeric value throws
     * NumberFormatException and a value outside 0..3 throws IndexOutOfBoundsException, and either
     * one fails class initialisation. A newly saved index only takes effect once the class is
     * loaded again in a new process.
     */
    public static final String BASE_URL = BaseUrlLists.get(Integer.parseInt(SharedPrefUtils.getInstance().getString(BASE_URL_INDEX, "0")));
    public static String url = "";
    /**
     * volatile so that the double-checked lock in getInstance never hands another thread a
     * reference to a partly constructed instance.
     */
    private static volatile RetrofitUtils sInstance;
    /**
     * Hands each client check, server check and issuer query to the platform default from
     * defaultTrustManager, so it accepts exactly the chains the system trust store accepts. When
     * no default can be obtained, the two check methods throw CertificateException.
     */
    final X509TrustManager trustAllCert = new X509TrustManager() {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            defaultTrustManager().checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            defaultTrustManager().checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            // getAcceptedIssuers cannot declare a checked exception, so a failed lookup is
            // reported as an empty issuer array rather than thrown.
            try {
                return defaultTrustManager().getAcceptedIssuers();
            } catch (CertificateException e) {
                return new X509Certificate[0];
            }
        }
    };
    /**
     * Both are assigned only in the private constructor, and every request method goes through
     * mService.
     */
    private Retrofit mRetrofit;
    private ApiService mService;
    /**
     * Used for the read, write and connect timeouts alike, in milliseconds, so each phase may take
     * up to 8 seconds.
     */
    private static final int TIME_OUT = 8000;
    private RetrofitUtils() {
        // RetrofitUrlManager wraps a fresh builder first, and newBuilder is then called on the
        // result. This keeps whatever that wrapping installed and adds the timeouts on top. The
        // final client shares its connection pool and dispatcher with this temporary client.
        OkHttpClient tempClient = RetrofitUrlManager.getInstance().with(new OkHttpClient.Builder())
                .build();
        OkHttpClient.Builder builder = tempClient.newBuilder();
        builder.readTimeout(TIME_OUT, TimeUnit.MILLISECONDS);
        builder.writeTimeout(TIME_OUT, TimeUnit.MILLISECONDS);
        builder.connectTimeout(TIME_OUT, TimeUnit.MILLISECONDS);
        OkHttpClient client = builder.build();
        // Lenient mode lets Gson accept JSON that strict parsing would reject, such as unquoted
        // names or single-quoted strings.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();
        // Retrofit rejects a base URL whose path does not end in "/", which is why every
        // BaseUrlLists entry ends with one. The RxJava2 adapter lets ApiService methods return the
        // observables that are subscribed below.
        mRetrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        // A single service proxy serves every request method, so all calls share the same client,
        // timeouts and lenient converter.
        mService = mRetrofit.create(ApiService.class);
    }

    // Platform trust manager that performs the real certificate checks
    private static X509TrustManager defaultTrustManager() throws CertificateException {
        // Initialising the factory with a null KeyStore makes it use the system default trust
        // store. A new factory is built on every call, so each certificate check repeats this
        // lookup. The first X509TrustManager in the returned array wins, and any
        // GeneralSecurityException is rethrown as CertificateException, the only checked type the
        // trust-manager methods may throw.
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        // Reached when the factory initialises but offers no manager for X.509 certificates.
        throw new CertificateException("No X509TrustManager available");
    }

    /**
     * Form-encodes the text as UTF-8, so "a b&c" becomes "a+b%26c". Returns an empty string if the
     * encoding is reported as unsupported.
     */
    private String encoderJson(String json) {
        try {
            return URLEncoder.encode(json, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The first null check avoids locking once the instance exists. The second check, made inside
     * the lock, stops two threads that both saw null from each building a client and a service.
     */
    public static RetrofitUtils getInstance() {
        if (sInstance == null) {
            synchronized (RetrofitUtils.class) {
                if (sInstance == null) {
                    sInstance = new RetrofitUtils();
                }
            }
        }
        return sInstance;
    }

    /**
     * 获取接口url 为空的时候从本地取
     *
     * @param key    本地存储url key
     * @param oldUrl 接口url
     * @return url
     */
    private String getReqUrl(String key, String oldUrl) {
        // A configured URL that is non-empty is returned without touching preferences. A null or
        // empty one falls back to the value saved under key, and a missing saved value yields "".
        // For example, a ParamsConfig value of "" plus a saved URL returns the saved URL. Callers
        // treat "" as "do not send".
        String url = oldUrl;
        if (TextUtils.isEmpty(url)) {
            url = TextUtils.isEmpty(SharedPrefUtils.getInstance().getString(key)) ? "" : SharedPrefUtils.getInstance().getString(key);
        }
        return url;
    }

    /**
     * Template shared by most request methods. The gzip bytes of json become the body, labelled
     * application/json, and GzipUtils.getReqSign is computed over those same compressed bytes, so
     * the signature describes exactly what is sent. Compression runs before the URL check, so it
     * happens even when the request is then dropped.
     */
    public void accountRemove(String json, Observer<ResponseBody> observer) {
        String url = getReqUrl("BaseUrlAccountRemove", ParamsConfig.BaseUrlAccountRemove);
        byte[] gzip_json = GzipUtils.compressForGzip(json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gzip_json);
        if (!TextUtils.isEmpty(url)) {
            // Subscription and network I/O run on the io scheduler, and the observer is called on
            // the main thread. retryWhen hands each error to RetryWithDelay, which decides whether
            // and when the call is resubscribed before the observer sees onError.
            mService.accountRemove(url, GzipUtils.getReqSign(gzip_json), body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryWithDelay())
                    .subscribe(observer);
        } else {
            // With no URL no request is made, so the observer gets no onSubscribe, onNext or
            // onError; the toast is the only signal.
            ToastUtils.showLong("账号注销接口参数异常,url is null");
        }
    }

    public void bindPhone(String json, Observer<ResponseBody> observer) {
        String url = getReqUrl("BaseUrlBindPhone", ParamsConfig.BaseUrlBindPhone);
        byte[] gzip_json = GzipUtils.compressForGzip(json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gzip_json);
        if (!TextUtils.isEmpty(url)) {
            mService.bindPhone(url, GzipUtils.getReqSign(gzip_json), body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryWithDelay())
                    .subscribe(observer);
        } else {
            // The toast text is a string resource looked up by name at runtime through
            // Utils.getIdentifier, so renaming the resource breaks only this message.
            ToastUtils.showLong(Utils.getString(Utils.getIdentifier("wy_bind_phone_parameter_error", "string")));
        }
    }

    public void getVerificationCode(String json, Observer<ResponseBody> observer) {
        String url = getReqUrl("BaseUrlSmscode", ParamsConfig.BaseUrlSmscode);
        byte[] gzip_json = GzipUtils.compressForGzip(json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gzip_json);
        if (!TextUtils.isEmpty(url)) {
            mService.getVerificationCode(url, GzipUtils.getReqSign(gzip_json), body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryWithDelay())
                    .subscribe(observer);
        } else {
            ToastUtils.showLong(Utils.getString(Utils.getIdentifier("wy_get_code_parameter_error", "string")));
        }
    }

    /**
     * Unlike the other methods, init resolves no URL: ApiService.init receives only the signature
     * and body. There is also no retryWhen, so the first error goes straight to the observer.
     */
    public void init(String json, Observer<ResponseBody> observer) {
        byte[] gzip_json = GzipUtils.compressForGzip(json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gzip_json);
        mService.init(GzipUtils.getReqSign(gzip_json), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void redirectInit(String json, Observer<ResponseBody> observer) {
        // Uses ParamsConfig.wyRedirectUrl or the "wyRedirectUrl" preference. Like init, it has no
        // retry step.
        String url = getReqUrl("wyRedirectUrl", ParamsConfig.wyRedirectUrl);
        byte[] gzip_json = GzipUtils.compressForGzip(json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gzip_json);
        if (!TextUtils.isEmpty(url)) {
            mService.redirectInit(url, GzipUtils.getReqSign(gzip_json), body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        } else {
            ToastUtils.showLong(Utils.getString(Utils.getIdentifier("wy_init_parameter_error", "string")));
        }
    }

    public void login(String json, String loginType, Observer<ResponseBody> observer) {
        String url;
        // loginType must be decimal text; Integer.valueOf throws for null or non-numeric input
        // before any request is built. Codes 0, 1, 3, 4, 5, 6 and 7 each map to their own URL key.
        // Any other code, 2 included, leaves the URL empty and ends in the login error toast.
        switch (Integer.valueOf(loginType)) {
            case 0:
                url = getReqUrl("BaseUrlGuestLogin", ParamsConfig.BaseUrlGuestLogin);
                break;
            case 1:
                url = getReqUrl("BaseUrlLogin", ParamsConfig.BaseUrlLogin);
                break;
            case 3:
                url = getReqUrl("BaseUrlMobileLogin", ParamsConfig.BaseUrlMobileLogin);
                break;
            case 5:
                url = getReqUrl("BaseUrlWxLogin", ParamsConfig.BaseUrlWxLogin);
                break;
            case 6:
                url = getReqUrl("BaseUrlOneClickLogin", ParamsConfig.BaseUrlOneClickLogin);
                break;
            case 7:
                url = getReqUrl("BaseUrlBoxLogin", ParamsConfig.BaseUrlBoxLogin);
                break;
            case 4:
                url = getReqUrl("BaseUrlTokenLogin", ParamsConfig.BaseUrlTokenLogin);
                // Code 4 falls back to the ordinary login URL when no token-login URL is
                // configured or saved. For example, an empty BaseUrlTokenLogin with a set
                // BaseUrlLogin sends the request to the BaseUrlLogin address.
                if (TextUtils.isEmpty(url) && !TextUtils.isEmpty(getReqUrl("BaseUrlLogin", ParamsConfig.BaseUrlLogin))) {
                    url = getReqUrl("BaseUrlLogin", ParamsConfig.BaseUrlLogin);
                }
                break;
            default:
                url = "";
                break;
        }
        byte[] gzip_json = GzipUtils.compressForGzip(json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gzip_json);
        // Whichever code chose the URL, the same ApiService.login method is called, so the URL
        // alone decides the login kind on the wire.
        if (!TextUtils.isEmpty(url)) {
            mService.login(url, GzipUtils.getReqSign(gzip_json), body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryWithDelay())
                    .subscribe(observer);
        } else {
            ToastUtils.showLong(Utils.getString(Utils.getIdentifier("wy_login_parameter_error", "string")) + ",msg:login url is null");
        }
    }

    public void realName(String json, Observer<ResponseBody> observer) {
        String url = getReqUrl("BaseUrlRealName", ParamsConfig.BaseUrlRealName);
        byte[] gzip_json = GzipUtils.compressForGzip(json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gzip_json);
        if (!TextUtils.isEmpty(url)) {
            mService.realName(url, GzipUtils.getReqSign(gzip_json), body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryWithDelay())
                    .subscribe(observer);
        } else {
            ToastUtils.showLong(Utils.getString(Utils.getIdentifier("wy_real_name_fail_parameter_error", "string")));
        }
    }

    public void register(String json, Observer<ResponseBody> observer) {
        String url = getReqUrl("BaseUrlRegister", ParamsConfig.BaseUrlRegister);
        byte[] gzip_json = GzipUtils.compressForGzip(json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gzip_json);
        if (!TextUtils.isEmpty(url)) {
            mService.register(url, GzipUtils.getReqSign(gzip_json), body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryWithDelay())
                    .subscribe(observer);
        } else {
            ToastUtils.showLong(Utils.getString(Utils.getIdentifier("wy_register_fail_parameter_error", "string")));
        }
    }

    public void recoverPwd(String json, Observer<ResponseBody> observer) {
        String url = getReqUrl("BaseUrlResetPassword", ParamsConfig.BaseUrlResetPassword);
        byte[] gzip_json = GzipUtils.compressForGzip(json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gzip_json);
        if (!TextUtils.isEmpty(url)) {
            mService.recoverPwd(url, GzipUtils.getReqSign(gzip_json), body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryWithDelay())
                    .subscribe(observer);
        } else {
            ToastUtils.showLong(Utils.getString(Utils.getIdentifier("wy_reset_pwd_parameter_error", "string")));
        }
    }

    /**
     * A missing URL leads only to a call to L.e; no toast is shown and the observer is not
     * notified.
     */
    public void boostSend(String json, Observer<ResponseBody> observer) {
        String url = getReqUrl("BaseUrlBoost", ParamsConfig.BaseUrlBoost);
        byte[] gzip_json = GzipUtils.compressForGzip(json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gzip_json);
        if (!TextUtils.isEmpty(url)) {
            mService.boostSend(url, GzipUtils.getReqSign(gzip_json), body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryWithDelay())
                    .subscribe(observer);
        } else {
            L.e("boostSend error");
        }
    }


    public void orderExtra(String json, Observer<ResponseBody> observer) {
        // WyMiddle.mIsCoinPay is read on every call, so the flag picks the coin order-extra
        // endpoint or the regular one per request. Both branches show the same error toast.
        if (WyMiddle.mIsCoinPay) {
            String url = getReqUrl("BaseUrlCoinOrderExtra", ParamsConfig.BaseUrlCoinOrderExtra);
            byte[] gzip_json = GzipUtils.compressForGzip(json);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gzip_json);
            if (!TextUtils.isEmpty(url)) {
                mService.coinOrderExtra(url, GzipUtils.getReqSign(gzip_json), body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .retryWhen(new RetryWithDelay())
                        .subscribe(observer);
            } else {
                ToastUtils.showLong(Utils.getString(Utils.getIdentifier("wy_order_extra_parameter_error", "string")));
            }
        } else {
            String url = getReqUrl("BaseUrlOrderExtra", ParamsConfig.BaseUrlOrderExtra);
            byte[] gzip_json = GzipUtils.compressForGzip(json);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gzip_json);
            if (!TextUtils.isEmpty(url)) {
                mService.orderExtra(url, GzipUtils.getReqSign(gzip_json), body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .retryWhen(new RetryWithDelay())
                        .subscribe(observer);
            } else {
                ToastUtils.showLong(Utils.getString(Utils.getIdentifier("wy_order_extra_parameter_error", "string")));
            }
        }
    }

    /**
     * Both branches resolve BaseUrlCoinOrder and call ApiService.coinOrder; they differ only in
     * the text passed to L.e when the URL is empty.
     */
    public void coinOrder(String json, Observer<ResponseBody> observer) {
        if (WyMiddle.mIsCoinPay) {
            String url = getReqUrl("BaseUrlCoinOrder", ParamsConfig.BaseUrlCoinOrder);
            byte[] gzip_json = GzipUtils.compressForGzip(json);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gzip_json);
            if (!TextUtils.isEmpty(url)) {
                mService.coinOrder(url, GzipUtils.getReqSign(gzip_json), body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .retryWhen(new RetryWithDelay())
                        .subscribe(observer);
            } else {
                L.e("subscribe error");
            }
        } else {
            String url = getReqUrl("BaseUrlCoinOrder", ParamsConfig.BaseUrlCoinOrder);
            byte[] gzip_json = GzipUtils.compressForGzip(json);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gzip_json);
            if (!TextUtils.isEmpty(url)) {
                mService.coinOrder(url, GzipUtils.getReqSign(gzip_json), body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .retryWhen(new RetryWithDelay())
                        .subscribe(observer);
            } else {
                L.e("coinOrder error");
            }
        }
    }

    /**
     * Follows the shared template; an empty URL leads only to a call to L.e.
     */
    public void subscribe(String json, Observer<ResponseBody> observer) {
        String url = getReqUrl("BaseUrlSubscribe", ParamsConfig.BaseUrlSubscribe);
        byte[] gzip_json = GzipUtils.compressForGzip(json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gzip_json);
        if (!TextUtils.isEmpty(url)) {
            mService.subscribe(url, GzipUtils.getReqSign(gzip_json), body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryWithDelay())
                    .subscribe(observer);
        } else {
            L.e("subscribe error");
        }
    }

    /**
     * Same template as subscribe, under the BaseUrlAdView key.
     */
    public void adView(String json, Observer<ResponseBody> observer) {
        String url = getReqUrl("BaseUrlAdView", ParamsConfig.BaseUrlAdView);
        byte[] gzip_json = GzipUtils.compressForGzip(json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gzip_json);
        if (!TextUtils.isEmpty(url)) {
            mService.adView(url, GzipUtils.getReqSign(gzip_json), body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryWithDelay())
                    .subscribe(observer);
        } else {
            L.e("adView error");
        }
    }

    /**
     * Resolves the change-password URL but sends through ApiService.recoverPwd, the same service
     * method that recoverPwd uses. Only the resolved URL separates the two requests.
     */
    public void changePwd(String json, Observer<ResponseBody> observer) {
        String url = getReqUrl("BaseUrlChangePassword", ParamsConfig.BaseUrlChangePassword);
        byte[] gzip_json = GzipUtils.compressForGzip(json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gzip_json);
        if (!TextUtils.isEmpty(url)) {
            mService.recoverPwd(url, GzipUtils.getReqSign(gzip_json), body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryWithDelay())
                    .subscribe(observer);
        } else {
            ToastUtils.showLong(Utils.getString(Utils.getIdentifier("wy_change_pwd_parameter_error", "string")));
        }
    }

    /**
     * Same template, under the BaseUrlOpenCloseApp key; a missing URL leads only to a call to L.e.
     */
    public void openCloseApp(String json, Observer<ResponseBody> observer) {
        String url = getReqUrl("BaseUrlOpenCloseApp", ParamsConfig.BaseUrlOpenCloseApp);
        byte[] gzip_json = GzipUtils.compressForGzip(json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gzip_json);
        if (!TextUtils.isEmpty(url)) {
            mService.openCloseApp(url, GzipUtils.getReqSign(gzip_json), body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryWithDelay())
                    .subscribe(observer);
        } else {
            L.e("openClose error");
        }
    }

    /**
     * Same template, under the BaseUrlWxBind key, with a resource-based toast when no URL is
     * found.
     */
    public void wxBind(String json, Observer<ResponseBody> observer) {
        String url = getReqUrl("BaseUrlWxBind", ParamsConfig.BaseUrlWxBind);
        byte[] gzip_json = GzipUtils.compressForGzip(json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gzip_json);
        if (!TextUtils.isEmpty(url)) {
            mService.wxBind(url, GzipUtils.getReqSign(gzip_json), body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryWithDelay())
                    .subscribe(observer);
        } else {
            ToastUtils.showLong(Utils.getString(Utils.getIdentifier("wy_wx_bind_fail_parameter_error", "string")));
        }
    }

    public void getUserAppsInfo(String json, Observer<ResponseBody> observer) {
    }


    /**
     * In coin-pay mode the order goes to BaseUrlCoinOrder through ApiService.coinOrder, the same
     * route coinOrder takes. Otherwise it goes to BaseUrlCreateOrder through createOrder.
     */
    public void createOrder(String json, Observer<ResponseBody> observer) {
        if (WyMiddle.mIsCoinPay) {
            String url = getReqUrl("BaseUrlCoinOrder", ParamsConfig.BaseUrlCoinOrder);
            byte[] gzip_json = GzipUtils.compressForGzip(json);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gzip_json);
            if (!TextUtils.isEmpty(url)) {
                mService.coinOrder(url, GzipUtils.getReqSign(gzip_json), body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .retryWhen(new RetryWithDelay())
                        .subscribe(observer);
            } else {
                L.e("subscribe error");
            }
        } else {
            String url = getReqUrl("BaseUrlCreateOrder", ParamsConfig.BaseUrlCreateOrder);
            byte[] gzip_json = GzipUtils.compressForGzip(json);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gzip_json);
            if (!TextUtils.isEmpty(url)) {
                mService.createOrder(url, GzipUtils.getReqSign(gzip_json), body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .retryWhen(new RetryWithDelay())
                        .subscribe(observer);
            } else {
                ToastUtils.showLong(Utils.getString(Utils.getIdentifier("wy_create_order_parameter_error", "string")));
            }
        }
    }

    /**
     * Neither branch adds retryWhen, so an order-check failure reaches the observer on its first
     * error. Both branches share the same error toast.
     */
    public void checkOrderState(String json, Observer<ResponseBody> observer) {
        if (WyMiddle.mIsCoinPay) {
            String url = getReqUrl("BaseUrlCoinOrderCheck", ParamsConfig.BaseUrlCoinOrderCheck);
            byte[] gzip_json = GzipUtils.compressForGzip(json);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gzip_json);
            if (!TextUtils.isEmpty(url)) {
                mService.coinOrderCheck(url, GzipUtils.getReqSign(gzip_json), body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(observer);
            } else {
                ToastUtils.showLong(Utils.getString(Utils.getIdentifier("wy_check_order_fail_parameter_error", "string")));
            }
        } else {
            String url = getReqUrl("BaseUrlCheckOrder", ParamsConfig.BaseUrlCheckOrder);
            byte[] gzip_json = GzipUtils.compressForGzip(json);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gzip_json);
            if (!TextUtils.isEmpty(url)) {
                mService.checkOrderState(url, GzipUtils.getReqSign(gzip_json), body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(observer);
            } else {
                ToastUtils.showLong(Utils.getString(Utils.getIdentifier("wy_check_order_fail_parameter_error", "string")));
            }
        }
    }

    /**
     * Same template for the BaseUrlGetLbServiceUrl key; a missing URL leads only to a call to L.e.
     */
    public void fusionGetLbServerUrl(String json, Observer<ResponseBody> observer) {
        String url = getReqUrl("BaseUrlGetLbServiceUrl", ParamsConfig.BaseUrlGetLbServiceUrl);
        byte[] gzip_json = GzipUtils.compressForGzip(json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gzip_json);
        if (!TextUtils.isEmpty(url)) {
            mService.fusionGetLbServerUrl(url, GzipUtils.getReqSign(gzip_json), body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryWithDelay())
                    .subscribe(observer);
        } else {
            L.e("fusionGetLbServerUrl error");
        }
    }

    /**
     * Mirrors fusionGetLbServerUrl, using the BaseUrlGetLbVipServiceUrl key and
     * ApiService.fusionGetLbVipServerUrl.
     */
    public void fusionGetLbVipServerUrl(String json, Observer<ResponseBody> observer) {
        String url = getReqUrl("BaseUrlGetLbVipServiceUrl", ParamsConfig.BaseUrlGetLbVipServiceUrl);
        byte[] gzip_json = GzipUtils.compressForGzip(json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gzip_json);
        if (!TextUtils.isEmpty(url)) {
            mService.fusionGetLbVipServerUrl(url, GzipUtils.getReqSign(gzip_json), body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryWithDelay())
                    .subscribe(observer);
        } else {
            L.e("fusionGetLbVipServerUrl error");
        }
    }

    public void fusionNotifyServer(String json, Observer<ResponseBody> observer) {
        // The URL is read from FusionUtil's serverNotifyUrl field at call time, with no
        // ParamsConfig or preference fallback.
        String url = FusionUtil.getInstance().serverNotifyUrl;
        // The raw JSON string is the body here: nothing is compressed, no signature is passed, and
        // there is no retry, so the first failure goes to the observer.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        if (!TextUtils.isEmpty(url)) {
            mService.serverNotifyCheckOrder(url, body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        } else {
            ToastUtils.showLong("效验订单参数异常，请重启游戏");
        }
    }

    /**
     * Same template, under the BaseUrlIdReport key.
     */
    public void fusionIdReport(String json, Observer<ResponseBody> observer) {
        String url = getReqUrl("BaseUrlIdReport", ParamsConfig.BaseUrlIdReport);
        byte[] gzip_json = GzipUtils.compressForGzip(json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gzip_json);
        if (!TextUtils.isEmpty(url)) {
            mService.fusionIdReport(url, GzipUtils.getReqSign(gzip_json), body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryWithDelay())
                    .subscribe(observer);
        } else {
            L.e("fusionIdReport error");
        }
    }

    /**
     * Same template, under the BaseUrlSendRoleInfo key; a missing URL leads only to a call to L.e.
     */
    public void sendRoleInfo(String json, Observer<ResponseBody> observer){
        String url = getReqUrl("BaseUrlSendRoleInfo", ParamsConfig.BaseUrlSendRoleInfo);
        byte[] gzip_json = GzipUtils.compressForGzip(json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gzip_json);
        if (!TextUtils.isEmpty(url)) {
            mService.sendRoleInfo(url, GzipUtils.getReqSign(gzip_json), body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryWithDelay())
                    .subscribe(observer);
        } else {
            L.e("上报角色信息参数异常");
        }
    }

    /**
     * The caller supplies the URL directly, so no configured or saved fallback is consulted, and
     * an empty argument drops the request.
     */
    public void sendAplist(String url, String json, Observer<ResponseBody> observer) {
        byte[] gzip_json = GzipUtils.compressForGzip(json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gzip_json);
        if (!TextUtils.isEmpty(url)) {
            mService.sendAplist(url, GzipUtils.getReqSign(gzip_json), body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryWithDelay())
                    .subscribe(observer);
        } else {
            L.e("send apl error");
        }
    }


    /**
     * Vivo渠道来源上报
     */
    public void vivoReport(String json, Observer<ResponseBody> observer) {
        // Same compress, sign and retry template, resolved through getReqUrl. A missing URL
        // produces only a call to L.de.
        String url = getReqUrl("BaseUrlVivoReport", ParamsConfig.BaseUrlVivoReport);
        byte[] gzip_json = GzipUtils.compressForGzip(json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gzip_json);
        if (!TextUtils.isEmpty(url)) {
            mService.vivoReport(url, GzipUtils.getReqSign(gzip_json), body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryWithDelay())
                    .subscribe(observer);
        } else {
            L.de("vivo上报渠道来源接口参数异常,url is null");
        }
    }

    /**
     * 华为渠道来源上报
     */
    public void hwReport(String json, Observer<ResponseBody> observer) {
        // Follows the same template as vivoReport with its own URL key; an empty URL calls only
        // L.de.
        String url = getReqUrl("BaseUrlHwReport", ParamsConfig.BaseUrlHwReport);
        byte[] gzip_json = GzipUtils.compressForGzip(json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gzip_json);
        if (!TextUtils.isEmpty(url)) {
            mService.hwReport(url, GzipUtils.getReqSign(gzip_json), body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryWithDelay())
                    .subscribe(observer);
        } else {
            L.de("华为上报渠道来源接口参数异常,url is null");
        }
    }

    /**
     * 测试日志上报
     */
    public void testReport(String json, Observer<ResponseBody> observer) {
        // Same template, under the BaseUrlTestReport key; nothing is sent when neither
        // ParamsConfig nor preferences supply a URL.
        String url = getReqUrl("BaseUrlTestReport", ParamsConfig.BaseUrlTestReport);
        byte[] gzip_json = GzipUtils.compressForGzip(json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gzip_json);
        if (!TextUtils.isEmpty(url)) {
            mService.testReport(url, GzipUtils.getReqSign(gzip_json), body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryWithDelay())
                    .subscribe(observer);
        } else {
            L.de("测试日志上报参数异常,url is null");
        }
    }

}
