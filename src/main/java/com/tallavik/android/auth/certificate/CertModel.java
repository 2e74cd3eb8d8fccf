/*
 * Holds an EC key pair, a CSR and a PEM signed X.509 certificate for one account. Parsing the
 * certificate in setSignedCert sets the expiry, the UUID (from the subject CN) and the
 * email-verified flag. An instance comes from a key pair and CSR, from a Parcel, or from
 * AccountManager user data. toBundle turns it back into user-data entries.
 */
package com.tallavik.android.auth.certificate;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;
import android.util.Log;

import com.tallavik.android.auth.certificate.exceptions.CustomRuntimeException;

import java.io.ByteArrayInputStream;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CertModel implements Parcelable {

    private KeyPair mKeyPair;
    private String mSignedCert;
    private String mCsr;
    /**
     * Package-private; set from the certificate's notAfter, or from stored account data in the
     * AccountManager constructor.
     */
    Date expiry;
    private String uuid;
    /**
     * Becomes true only after a certificate parses successfully.
     */
    private boolean emailVerifiedCert = false;

    public static final Creator<CertModel> CREATOR
            = new Creator<CertModel>() {
        public CertModel createFromParcel(Parcel in) {
            return new CertModel(in);
        }

        public CertModel[] newArray(int size) {
            return new CertModel[size];
        }
    };

    /**
     * Expiry, UUID and signed cert stay null until setSignedCert is called.
     */
    CertModel(KeyPair key, String csr) {
        mKeyPair = key;
        mCsr = csr;
    }

    /**
     * The read order must match writeToParcel. Expiry and UUID are not parcelled but are rebuilt
     * by reparsing the signed cert.
     */
    CertModel(Parcel in) {
        mCsr = in.readString();
        mKeyPair = (KeyPair) in.readSerializable();
        mSignedCert = in.readString();
        if (mSignedCert != null) {
            setSignedCert(mSignedCert);
        }
    }

    /**
     * Both keys are Base64 user data: the public key in X.509 form and the private key in PKCS#8
     * form. Any decode or key error is logged and rethrown as CustomRuntimeException.
     */
    public CertModel(AccountManager am, Account acc) {
        if (acc == null) {
            throw new CustomRuntimeException("come on...");
        }
        String sprivateKey = am.getUserData(acc, "com.tallavik.account.sso.cert.private_key");
        String spublicKey = am.getUserData(acc, "com.tallavik.account.sso.cert.public_key");
        try {
            KeyFactory kf = KeyFactory.getInstance("EC");

            byte[] pubKey = Base64.decode(spublicKey, Base64.DEFAULT);
            byte[] privKey = Base64.decode(sprivateKey, Base64.DEFAULT);

            PublicKey pub = kf.generatePublic(new X509EncodedKeySpec(pubKey));
            PrivateKey priv = kf.generatePrivate(new PKCS8EncodedKeySpec(privKey));
            mKeyPair = new KeyPair(pub, priv);
        } catch (Exception e) {
            Log.e(CertModel.class.getSimpleName(), Log.getStackTraceString(e));
            throw new CustomRuntimeException(e);
        }
        mCsr = am.getUserData(acc, "com.tallavik.account.sso.cert.csr");
        setSignedCert(am.getUserData(acc, "com.tallavik.account.sso.cert.signedcert"));
        String sExpiry = am.getUserData(acc, "com.tallavik.cux.base.LONG_LAST_CERT_EXPIRY");
        // This overwrites the expiry just parsed from the certificate with the stored value.
        // Long.parseLong throws NumberFormatException if the entry is absent.
        expiry = new Date(Long.parseLong(sExpiry));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mCsr);
        dest.writeSerializable(mKeyPair);
        dest.writeString(mSignedCert);
    }

    public String getUUid() {
        return uuid;
    }

    public Date getExpiry() {
        return expiry;
    }

    public KeyPair getKeyPair() {
        return mKeyPair;
    }

    public String getCsr() {
        return mCsr;
    }

    public String getSignedCert() {
        return mSignedCert;
    }

    /**
     * Strips the PEM markers and newlines, then Base64-decodes and parses the certificate. A
     * CertificateException is only logged: mSignedCert keeps the new text while expiry, UUID and
     * the flag keep their earlier values. A null argument throws NullPointerException at replace.
     */
    public void setSignedCert(String signedCert) {
        mSignedCert = signedCert;
        String base64Contents = signedCert.replace("-----END CERTIFICATE-----", "").replace("-----BEGIN CERTIFICATE-----", "").replaceAll("\n", "");
        CertificateFactory fact = null;
        try {
            fact = CertificateFactory.getInstance("X509");
            X509Certificate cer = (X509Certificate) fact.generateCertificate(
                    new ByteArrayInputStream(Base64.decode(base64Contents, Base64.DEFAULT)));
            expiry = cer.getNotAfter();
            emailVerifiedCert = true;

            // For a subject such as "CN=abc, O=x", the first trimmed part containing "CN=" gives
            // the text after its first '=', here "abc".
            String subject = cer.getSubjectDN().toString();
            String[] infos = subject.split(",");
            for (String info : infos) {
                String oneLine = info.trim();
                if (oneLine.contains("CN=")) {
                    uuid = oneLine.substring(oneLine.indexOf('=') + 1);
                    break;
                }
            }
        } catch (CertificateException e) {
            Log.e(CertModel.class.getSimpleName(), Log.getStackTraceString(e));
        }
    }

    public boolean isEmailVerifiedCert() {
        return emailVerifiedCert;
    }

    /**
     * An expiry 100 days away gives a time 55 days away. A null expiry makes Calendar.setTime
     * throw.
     */
    public long getPaddedExpiry() {
        Date ldt = getExpiry();
        Calendar cal = Calendar.getInstance();
        cal.setTime(ldt);
        // report expiry 45 days early
        cal.add(Calendar.DATE, -45);
        return cal.getTimeInMillis();
    }

    /**
     * The expiry stored here is the padded one, so reloading through the AccountManager
     * constructor yields that earlier time as expiry.
     */
    Bundle toBundle() {
        Bundle b = new Bundle();
        b.putString("com.tallavik.account.uuid", getUUid());
        b.putString("com.tallavik.account.sso.cert.public_key", getBase64PublicKey());
        b.putString("com.tallavik.account.sso.cert.private_key", getBase64Privatekey());
        b.putString("com.tallavik.account.sso.cert.signedcert", getSignedCert());
        b.putString("com.tallavik.cux.base.LONG_LAST_CERT_EXPIRY", String.valueOf(getPaddedExpiry()));
        return b;
    }

    /**
     * Returns null without a key pair. Base64.DEFAULT output contains line breaks, which
     * Base64.decode in the AccountManager constructor accepts.
     */
    String getBase64Privatekey() {
        if (mKeyPair == null)
            return null;

        String android_base64 = Base64.encodeToString(mKeyPair.getPrivate().getEncoded(), Base64.DEFAULT);
        return android_base64;
    }

    /**
     * Unlike the Base64 getters, this and getPrivateKey throw NullPointerException when there is
     * no key pair.
     */
    public PublicKey getPublicKey() {
        return mKeyPair.getPublic();
    }

    public PrivateKey getPrivateKey() {
        return mKeyPair.getPrivate();
    }

    String getBase64PublicKey() {
        if (mKeyPair == null)
            return null;

        String android_base64 = Base64.encodeToString(mKeyPair.getPublic().getEncoded(), Base64.DEFAULT);
        return android_base64;
    }

    /**
     * Prints the UUID, the raw expiry field in the default locale's date-time format, and the PEM
     * certificate.
     */
    @Override
    public String toString() {
        String x = super.toString();
        x = "UUID: " +uuid + "\n";

        SimpleDateFormat sdf = (SimpleDateFormat) DateFormat.getDateTimeInstance();

        x += "client Padded expiry: " + sdf.format(this.expiry) + "\n";
        x += "signedCert: " + mSignedCert + "\n";
        return x;
    }
}
