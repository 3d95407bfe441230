/*
 * Builds an SSLSocketFactory for the given protocol name, whose trust checks are passed to the
 * platform's default X509 trust manager. The method also installs that factory and a forwarding
 * hostname verifier as the HttpsURLConnection defaults. Because of those two setDefault calls,
 * calling it changes the defaults used by later HttpsURLConnection instances, not only the
 * returned factory.
 */
package com.dravivex.train.basesdk.util

import android.annotation.SuppressLint
import java.security.KeyManagementException
import java.security.KeyStore
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.security.cert.CertificateException
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSession
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

object SSLContextSecurity {
    //获取这个SSLSocketFactory
    // Create a trust manager that validates certificate chains with the platform defaults
    @Throws(NoSuchAlgorithmException::class, KeyManagementException::class)
    fun createVerifyingSSL(sslVersion: String): SSLSocketFactory {

        // An unsupported protocol name makes getInstance throw NoSuchAlgorithmException, which the
        // method declares.
        val sslContext = SSLContext.getInstance(sslVersion)
        val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null KeyStore makes the factory use the system's default trusted certificates.
        trustManagerFactory.init(null as KeyStore?)
        // first() throws NoSuchElementException if the factory offers no X509TrustManager.
        val defaultTrustManager = trustManagerFactory.trustManagers.filterIsInstance<X509TrustManager>().first()
        // Each check forwards to the default manager, so a chain the platform rejects still raises
        // CertificateException here.
        val trustManager = object : X509TrustManager {
            @SuppressLint("TrustAllX509TrustManager")
            @Throws(CertificateException::class)
            override fun checkClientTrusted(chain: Array<java.security.cert.X509Certificate>, authType: String) {
                defaultTrustManager.checkClientTrusted(chain, authType)
            }

            @SuppressLint("TrustAllX509TrustManager")
            @Throws(CertificateException::class)
            override fun checkServerTrusted(chain: Array<java.security.cert.X509Certificate>, authType: String) {
                defaultTrustManager.checkServerTrusted(chain, authType)
            }

            override fun getAcceptedIssuers(): Array<java.security.cert.X509Certificate> {
                return defaultTrustManager.acceptedIssuers
            }
        }
        // Passing null key managers means no client certificate is offered.
        sslContext.init(null, arrayOf<TrustManager>(trustManager), SecureRandom())
        //注意必传，不然不认证
        val defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier()
        val verifier = object : HostnameVerifier {

            @SuppressLint("BadHostnameVerifier")
            override fun verify(s: String?, sslSession: SSLSession?): Boolean {
                // Uses the verifier captured before setDefaultHostnameVerifier runs, so this call
                // does not reach itself.
                return defaultVerifier.verify(s, sslSession)
            }
        }

        // Install the trust manager
        HttpsURLConnection.setDefaultSSLSocketFactory(sslContext
                .socketFactory)
        HttpsURLConnection.setDefaultHostnameVerifier(verifier)

        return sslContext.socketFactory

    }

}
