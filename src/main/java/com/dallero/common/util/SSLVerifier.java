/*
 * Checks an HTTPS connection's server chain against a set of public-key pins. verifyPin builds
 * X509TrustManagerExtensions over the system trust store. getCertificateChain has it validate the
 * server certificates and return the chain for the connection's host. checkPins then hashes each
 * certificate's public key until one matches a pin. Any exception along the way makes verifyPin
 * return false.
 */
package com.dallero.common.util;

import android.annotation.TargetApi;
import android.net.http.X509TrustManagerExtensions;
import android.os.Build;
import android.util.Base64;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SSLVerifier {
  public static boolean verifyPin(HttpsURLConnection connection, Set<String> pins) {
    // X509TrustManagerExtensions needs API 17, so older devices return true without any check.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
      return true;
    }
    try {
      X509TrustManagerExtensions systemExtensions = getSystemTrustManagerExtensions();
      checkPins(systemExtensions, connection, pins);
    } catch (Exception e) {
      return false;
    }

    return true;
  }

  @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
  public static X509TrustManagerExtensions getSystemTrustManagerExtensions()
          throws KeyStoreException, NoSuchAlgorithmException {

    // Fetch the system's trusted certificate authority list:
    TrustManagerFactory trustManagerFactory = TrustManagerFactory
            .getInstance(TrustManagerFactory.getDefaultAlgorithm());
    // A null KeyStore makes the factory use the platform's default trusted CAs.
    trustManagerFactory.init((KeyStore) null);

    X509TrustManager x509TrustManager = null;
    for (TrustManager trustManager : trustManagerFactory.getTrustManagers()){
      if (trustManager instanceof X509TrustManager){
        x509TrustManager = (X509TrustManager) trustManager;
        break;
      }
    }

    // Wrap the system's list of trusted CAs in the TrustManager Extensions instance:
    return new X509TrustManagerExtensions(x509TrustManager);
  }


  public static void checkPins(X509TrustManagerExtensions systemTrustManager,
                                HttpsURLConnection connection, Set<String> pins)
          throws SSLException {

    MessageDigest digester;
    try {
      digester = MessageDigest.getInstance("SHA-256");
    } catch (NoSuchAlgorithmException e) {
      throw new SSLException(e);
    }

    List<X509Certificate> certificateChain = getCertificateChain(systemTrustManager, connection);

    String chainPinsLog = "";

    for (X509Certificate certificate: certificateChain) {
      // getEncoded yields the DER SubjectPublicKeyInfo, and digest() resets the digester, so each
      // certificate's hash is independent of the ones before it.
      byte[] publicKey = certificate.getPublicKey().getEncoded();
      digester.update(publicKey, 0, publicKey.length);
      String method = "sha256/";
      // Pins in the set must be the bare Base64 hash without line breaks. The sha256/ prefix
      // appears only in the log text.
      String pin = Base64.encodeToString(digester.digest(), Base64.NO_WRAP);
      chainPinsLog += "    " + method + pin + " : " + certificate.getSubjectDN().toString() + "\n";
      // Returns on the first match anywhere in the validated chain, whether leaf or CA.
      if(pins.contains(pin))
        return;
    }

    // Reached only when no certificate matched. The message lists each certificate's pin and
    // subject.
    throw new SSLPeerUnverifiedException("Certificate pinning failure\n" +
            "  Peer certificate chain:\n" +
            chainPinsLog);
  }

  @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
  public static List<X509Certificate> getCertificateChain(X509TrustManagerExtensions trustManager,
                                                           HttpsURLConnection connection)
          throws SSLException {

    Certificate[] certificates = connection.getServerCertificates();
    final X509Certificate[] x509Certificates = Arrays.copyOf(certificates,
            certificates.length, X509Certificate[].class);
    String host = connection.getURL().getHost();

    try {
      // With authType RSA and the URL host, this validates against the system CAs and returns the
      // chain it built, and that chain, not the raw server list, is what gets pinned. A
      // CertificateException is rethrown as an SSLException.
      return trustManager.checkServerTrusted(x509Certificates, "RSA", host);
    } catch (CertificateException e) {
      throw new SSLException(e);
    }
  }

}
