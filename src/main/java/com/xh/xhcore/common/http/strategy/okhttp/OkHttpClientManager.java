/*
 * Hands out, through a lazily created singleton, one Gson and two OkHttp clients: a request client
 * with 10-second timeouts, body logging, an event listener factory, a host name verifier and a TLS
 * socket factory trusting the platform CA store; and an upload/download client with a 5-second
 * connect timeout, 300-second read and write timeouts and header-only logging. Both logging
 * interceptors are kept as fields, so setLogEnable changes their level on the already built
 * clients. Static helpers build an SSLSocketFactory from optional server certificate streams and a
 * client BKS keystore stream, and copy certificate assets to external storage.
 */
package com.xh.xhcore.common.http.strategy.okhttp;

import android.os.Environment;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.xh.xhcore.common.base.XhBaseApplication;
import com.xh.xhcore.common.http.strategy.LogUtils;
import com.xh.xhcore.common.util.XHFileUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509KeyManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

public class OkHttpClientManager {

    /**
     * Evaluated once at class load; it ends with a separator so writeFileIfAbsent can append a
     * bare file name.
     */
    public static final String XUE_HAI_LOCAL_PATCH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "zalnerex" + File.separator;

    private static final String CERTIFICATE_FILE_NAME_SERVER = "ca.crt";
    private static final String CERTIFICATE_FILE_NAME_CLIENT_PEM = "client.pem";
    private static final String CERTIFICATE_FILE_NAME_CLIENT_KEY = "client.key";
    private static final String CERTIFICATE_FILE_NAME_CLIENT_BKS = "client.bks";

    private static final String CERTIFICATE_TYPE = "X.509";
    private static final String SSL_PROTOCOL = "TLS";
    public static final String KEYSTORE_TYPE_CLIENT = "BKS";
    /**
     * Used both to load the BKS client keystore and to unlock its private keys in
     * KeyManagerFactory.init, so the keystore and its key entries must share it.
     */
    private static final String CLIENT_PASSWORD = "<client-keystore-password>";

    private Gson mGson;

    private OkHttpClient defaultRequestClient;
    private OkHttpClient defaultUploadDownloadClient;

    /**
     * The built clients hold these same objects, so level changes made later take effect without
     * rebuilding either client.
     */
    private HttpLoggingInterceptor logBodyInterceptor;
    private HttpLoggingInterceptor logHeaderInterceptor;
    /**
     * Volatile so the unsynchronized first check in getInstance never sees a reference to an
     * instance whose constructor has not finished.
     */
    private static volatile OkHttpClientManager mInstance;

    public void setLogEnable(boolean enable) {
        // BODY logs request and response bodies with their headers, HEADERS only the headers, NONE
        // nothing.
        logBodyInterceptor.setLevel(enable ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        logHeaderInterceptor.setLevel(enable ? HttpLoggingInterceptor.Level.HEADERS : HttpLoggingInterceptor.Level.NONE);
    }


    public interface RequestBodyWrapperFactory {
        RequestBody createRequestBodyWrapper(RequestBody requestBody);
    }

    /**
     * Runs writeFileIfAbsent for the server certificate and for the PEM client certificate and
     * key, each on its own, so a failure on one does not stop the others.
     */
    public static void writeFileIfAbsentForCurlHttps() {
        writeFileIfAbsent(CERTIFICATE_FILE_NAME_SERVER);
        writeFileIfAbsent(CERTIFICATE_FILE_NAME_CLIENT_PEM);
        writeFileIfAbsent(CERTIFICATE_FILE_NAME_CLIENT_KEY);
    }

    private static void writeFileIfAbsent(String apkFileName) {
        String filePath = XUE_HAI_LOCAL_PATCH + apkFileName;
        try {
            // The asset of the same name is opened through XhBaseApplication.mContext, which must
            // already be set, and handed with the target path to XHFileUtil; an IOException, such
            // as a missing asset, is printed and ignored.
            XHFileUtil.writeFileFromISIfAbsent(filePath, XhBaseApplication.mContext.getAssets().open(apkFileName), false);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private OkHttpClientManager() {
        mGson = new Gson();
        logBodyInterceptor = new HttpLoggingInterceptor();
        logHeaderInterceptor = new HttpLoggingInterceptor();
        // Logging starts on, and this call must come after both interceptors exist because
        // setLogEnable uses each of them.
        setLogEnable(true);

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(logBodyInterceptor)
                .eventListenerFactory(HttpEventListener.FACTORY);

        // Passing null for both streams selects DefaultTrustManager and no client key material, so
        // this client trusts the platform CA store.
        builder.hostnameVerifier(new XHHostnameVerifier())
                .sslSocketFactory(getSSLSocketFactory(null, null));
        defaultRequestClient = builder.build();

        // This client keeps OkHttp's default TLS settings and verifier, and its HEADERS-level
        // logger does not read request or response bodies, so file transfers are not copied into
        // the log.
        defaultUploadDownloadClient = new OkHttpClient.Builder()
                .readTimeout(300, TimeUnit.SECONDS)
                .writeTimeout(300, TimeUnit.SECONDS)
                .connectTimeout(5, TimeUnit.SECONDS)
                .addInterceptor(logHeaderInterceptor)
                .build();
    }




    public OkHttpClient getDefaultRequestClient() {
        return defaultRequestClient;
    }

    public OkHttpClient getDefaultUploadDownloadClient() {
        return defaultUploadDownloadClient;
    }

    public Gson getGson() {
        return mGson;
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner one stops two threads that both saw null from each constructing an instance.
     */
    public static OkHttpClientManager getInstance() {
        if (mInstance == null) {
            synchronized (OkHttpClientManager.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpClientManager();
                }
            }
        }
        return mInstance;
    }


    /**
     * Passes all three checks to the platform's default X509 trust manager, which is looked up
     * once at construction.
     */
    public static class DefaultTrustManager implements X509TrustManager {

        private final X509TrustManager delegate;

        public DefaultTrustManager() {
            this.delegate = platformTrustManager();
        }

        /**
         * Initialising the factory with a null KeyStore loads the system trust store; the first
         * X509TrustManager it yields is used, and any failure, or a factory with none, becomes an
         * IllegalStateException.
         */
        private static X509TrustManager platformTrustManager() {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                for (TrustManager tm : factory.getTrustManagers()) {
                    if (tm instanceof X509TrustManager) {
                        return (X509TrustManager) tm;
                    }
                }
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            } catch (KeyStoreException e) {
                throw new IllegalStateException(e);
            }
            throw new IllegalStateException("No X509TrustManager available");
        }

        @Override
        public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
            delegate.checkClientTrusted(x509Certificates, s);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
            delegate.checkServerTrusted(x509Certificates, s);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return delegate.getAcceptedIssuers();
        }
    }

    /**
     * With no server streams the platform trust store is used; otherwise only the supplied
     * certificates are trusted, since the trust managers come from a keystore holding just them. A
     * non-null client stream adds key managers from the BKS keystore for client authentication;
     * with null, no key managers are passed. Any exception, including one from
     * DefaultTrustManager, is printed and null is returned, so callers must cope with null.
     */
    public static SSLSocketFactory getSSLSocketFactory(InputStream[] serveCerode, InputStream clientCerode) {
        try {
            TrustManager[] trustManagers = null;
            if (serveCerode == null) {
                trustManagers = new TrustManager[1];
                trustManagers[0] = new DefaultTrustManager();
            } else {
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                KeyStore certificateKeyStore = getCertificateKeyStore(serveCerode);
                trustManagerFactory.init(certificateKeyStore);
                trustManagers = trustManagerFactory.getTrustManagers();
            }

            KeyManager[] managers = null;
            if (clientCerode != null) {
                KeyManagerFactory keyManagerFactory;
                KeyStore clientKeyStore = getClientKeyStore(clientCerode);
                keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keyManagerFactory.init(clientKeyStore, CLIENT_PASSWORD.toCharArray());

                managers = keyManagerFactory.getKeyManagers();
            }
            SSLContext sslContext = SSLContext.getInstance(SSL_PROTOCOL);
            sslContext.init(managers, trustManagers, new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The stream must hold a BKS keystore protected by CLIENT_PASSWORD; KeyStore.load fails with
     * an IOException on a wrong password or format. The stream is not closed here.
     */
    private static KeyStore getClientKeyStore(InputStream clientCerode) throws KeyStoreException, IOException,
            NoSuchAlgorithmException, CertificateException {

        KeyStore clientkeyStore = KeyStore.getInstance(KEYSTORE_TYPE_CLIENT);
        clientkeyStore.load(clientCerode, CLIENT_PASSWORD.toCharArray());

        return clientkeyStore;
    }

    /**
     * Each stream is parsed as one X.509 certificate and stored under its position as alias, so
     * three streams give aliases "0", "1" and "2"; each stream is closed once it has been parsed.
     * An empty array yields a keystore with no entries.
     */
    @NonNull
    private static KeyStore getCertificateKeyStore(InputStream[] serveCerode) throws CertificateException,
            KeyStoreException, IOException, NoSuchAlgorithmException {
        CertificateFactory cf = CertificateFactory.getInstance(CERTIFICATE_TYPE);

        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // load(null) initialises an empty keystore; setCertificateEntry throws on a keystore that
        // was never loaded.
        keyStore.load(null);

        int index = 0;
        for (InputStream certeficate : serveCerode) {
            String certificateAlias = Integer.toString(index++);
            keyStore.setCertificateEntry(certificateAlias, cf.generateCertificate(certeficate));
            try {
                if (certeficate != null)
                    certeficate.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return keyStore;
    }


    /**
     * Wraps another X509KeyManager, logging the arguments of each call at debug level before
     * returning the delegate's answer unchanged.
     */
    static class MyKeyManager implements X509KeyManager {
        private final X509KeyManager keyManager;

        MyKeyManager(X509KeyManager keyManager) {
            this.keyManager = keyManager;
        }

        @Override
        public String chooseClientAlias(String[] strings, Principal[] principals, Socket socket) {
            // Arrays are concatenated through their default toString, so the log shows the array
            // type and identity hash rather than the elements.
            LogUtils.d("strings = " + strings + " principals = " + principals + " Socket = " + socket);
            return keyManager.chooseClientAlias(strings, principals, socket);
        }

        @Override
        public String chooseServerAlias(String s, Principal[] principals, Socket socket) {
            LogUtils.d("strings = " + s + " principals = " + principals + " Socket = " + socket);
            return keyManager.chooseServerAlias(s, principals, socket);
        }

        @Override
        public X509Certificate[] getCertificateChain(String s) {
            LogUtils.d("strings = " + s);
            return keyManager.getCertificateChain(s);
        }

        @Override
        public String[] getClientAliases(String s, Principal[] principals) {
            LogUtils.d("strings = " + s + " principals = " + principals);
            return keyManager.getClientAliases(s, principals);
        }

        @Override
        public String[] getServerAliases(String s, Principal[] principals) {
            LogUtils.d("strings = " + s + " principals = " + principals);
            return keyManager.getServerAliases(s, principals);
        }

        @Override
        public PrivateKey getPrivateKey(String s) {
            LogUtils.d("strings = " + s);
            return keyManager.getPrivateKey(s);
        }
    }

    // Checks the host name with the platform's default verifier; the peer certificates are only read.
    public class XHHostnameVerifier implements HostnameVerifier {

        @Override
        public boolean verify(String hostname, SSLSession session) {

            // Starts as an empty array so that, when reading the peer certificates fails, the loop
            // below runs zero times instead of hitting null.
            Certificate[] cs = new Certificate[0];
            try {
                cs = session.getPeerCertificates();
            } catch (SSLPeerUnverifiedException e) {
                e.printStackTrace();
            }
            for (int i = 0; i <= cs.length - 1; i++) {
                Certificate certificate=cs[i];

            }
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }
}
