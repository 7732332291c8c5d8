/*
 * Configures the OkHttpClient that OkGo uses for its requests. init builds a client with a logging
 * interceptor whose detail depends on the stored "sdk_debug" flag, equal read, write and connect
 * timeouts, a server trust check and the platform hostname verifier. It then hands that client,
 * with cache and retry settings from RequestConfig, to OkGo. It is meant to run at Application
 * startup before any OkGo request. Any exception is printed and swallowed, leaving OkGo without
 * this setup.
 */
package com.app.hw.http;

import android.app.Application;

import com.app.hw.http.config.SDKConfig;
import com.app.hw.http.util.RequestConfig;
import com.app.hw.http.util.SSLSocketFactoryCompat;
import com.app.hw.shared.SharedPreferences;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/**
 * okHttp初始化
 */

public class OkHttpInit {

    /**
     * Rejects a leaf certificate outside its validity dates and then defers
     * to the platform's default trust manager, so any chain the default refuses is refused too.
     */
    private static X509TrustManager validityCheckingTrustManager = new X509TrustManager() {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        // chain[0] is the server's own certificate. An empty or null chain also throws inside the
        // try, so it becomes the same CertificateException.
        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {

            try {
                chain[0].checkValidity();
            } catch (Exception e) {
                throw new CertificateException("Certificate not valid or trusted.");
            }
            // 交由系统默认的信任管理器校验证书链
            systemTrustManager().checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    };

    /**
     * Builds a new TrustManagerFactory on each call, initialised with a null KeyStore so it uses
     * the platform's default trusted certificates, and returns the first X509TrustManager it
     * offers. A factory error, or finding no X509TrustManager, surfaces as CertificateException
     * and fails the handshake.
     */
    private static X509TrustManager systemTrustManager() throws CertificateException {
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
        throw new CertificateException("No system trust manager available.");
    }


    /**
     * 在Application初始化
     *
     * @param application
     */
    public static void init(Application application) {

        try {

            //创建OkHttpClient.Builder
            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            //log额外信息
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("==================");


            // Full request and response bodies are logged only when the stored sdk_debug flag is
            // true; otherwise logging is off.
            if (SharedPreferences.getBoolean(application, "sdk_debug", false)){

                loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);
            }else{
                loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.NONE);
            }

            loggingInterceptor.setColorLevel(Level.INFO);


            //log信息拦截器
            builder.addInterceptor(loggingInterceptor);
            //全局的读取超时时间
            builder.readTimeout(SDKConfig.DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS);
            //全局的写入超时时间
            builder.writeTimeout(SDKConfig.DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS);
            //全局的连接超时时间
            builder.connectTimeout(SDKConfig.DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS);


            // The same trust manager instance is given both to the socket factory and to OkHttp,
            // so both use the same check.
            builder.sslSocketFactory(new SSLSocketFactoryCompat(validityCheckingTrustManager), validityCheckingTrustManager);
            builder.hostnameVerifier(new PlatformHostnameVerifier());

            //设置请求参数
            RequestConfig requestConfig = new RequestConfig();

            //必须调用初始化
            OkGo.getInstance().init(application)
                    //必须设置OkHttpClient
                    .setOkHttpClient(builder.build())
                    //全局的缓存时间
                    .setCacheTime(requestConfig.getCacheTime())
                    //全局的请求重连接数
                    .setRetryCount(requestConfig.getRetryCount())
                    //全局的请求缓存模式
                    .setCacheMode(requestConfig.getCacheMode());

        } catch (Exception e) {
            // A failure anywhere above stops before OkGo is set up, leaving it without this client
            // or its settings.
            e.printStackTrace();
        }
    }

    /**
     * Returns whatever HttpsURLConnection's default hostname verifier decides.
     */
    public static class PlatformHostnameVerifier implements HostnameVerifier {

        /**
         * Private, so only the enclosing OkHttpInit can create one.
         */
        private PlatformHostnameVerifier() {
        }

        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }

}
