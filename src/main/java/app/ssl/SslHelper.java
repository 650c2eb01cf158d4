/*
 * Handles WebView certificate problems: it classifies a page's certificate into a state number,
 * folds SslError codes into a bit mask, turns that mask into an HTML message, and shows
 * MaterialDialog dialogs for continuing past an error and for certificate details.
 * showSSLException first asks BrowserDataStore for a stored choice for the URL's authority, and
 * resolves the handler without asking when that choice is 1 or 2. The static map of per-URL masks
 * is filled through cacheSslErrors and read by getCertificateState and canHandleCertificateError.
 */
package app.ssl;

import app.database.session.BrowserDataStore;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.tellalin.browser.core.R;
import com.google.android.material.snackbar.Snackbar;

import java.io.ByteArrayInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class SslHelper {

    /** Cached SSL error flags per URL. */
    public static HashMap<String, Integer> mCachedSslErrorsForHost = new HashMap();

    public static int getCertificateState(String url, SslCertificate cert) {
        boolean isHTTP = (url == null || url.startsWith("http://"));
        if (isHTTP) {
            // HTTP or no URL
            return 0;
        }

        boolean isHTTPS = url != null && url.startsWith("https://");
        if (cert == null && isHTTPS) {
            // https without certificate
            return 4;
        }

        // Keys are whole URL strings, so another path on the same host has its own entry; a stored
        // null falls through to the date check.
        if (mCachedSslErrorsForHost.containsKey(url)) {
            Integer cachedErrors = mCachedSslErrorsForHost.get(url);
            if (cachedErrors != null) {
                // cached error flags
                return cachedErrors;
            }
        }

        // Another scheme with no certificate reaches here with cert null. The exception is
        // swallowed and 3 is returned, as it is for a missing or past not-after date.
        try {
            Date expireDateOfCert = cert.getValidNotAfterDate();
            Date nowDate = new Date();
            if (expireDateOfCert.getTime() > nowDate.getTime()) {
                // not expired
                return 1;
            }
        } catch (Exception e) {
        }
        // expired or unreadable certificate
        return 3;
    }

    /**
     * Builds a vertical pair of TextViews, the resource title above the value, with 15 pixels of
     * top padding; the details dialog stacks one pair per non-empty field.
     */
    public static LinearLayout createInfoLinearLayout(Activity activity, int textID, String text) {
        String title = activity.getString(textID);
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.removeAllViews();
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(0, 15, 0, 0);
        TextView textView = new TextView(activity);
        textView.setText(title);

        TextView textView2 = new TextView(activity);
        textView2.setText(text);

        linearLayout.addView(textView);
        linearLayout.addView(textView2);
        return linearLayout;
    }

    /**
     * Uses the platform SslError constants: SSL_UNTRUSTED (3) to 0x1, SSL_IDMISMATCH (2) to 0x2,
     * SSL_EXPIRED (1) to 0x4, SSL_NOTYETVALID (0) to 0x8, SSL_INVALID (5) to 0x10,
     * SSL_DATE_INVALID (4) to 0x20. An untrusted, expired certificate gives 0x1 | 0x4 = 0x5.
     */
    public static int getExceptionId(SslError error) {
        int errorType = 0;
        if (error.hasError(3)) {
            errorType |= 0x1;
        }
        if (error.hasError(2)) {
            errorType |= 0x2;
        }
        if (error.hasError(1)) {
            errorType |= 0x4;
        }
        if (error.hasError(0)) {
            errorType |= 0x8;
        }
        if (error.hasError(5)) {
            errorType |= 0x10;
        }
        if (error.hasError(4)) {
            errorType |= 0x20;
        }

        return errorType;
    }

    /**
     * Adds one localized line per set bit, from 0x1 up to 0x20, with <br/> only between lines.
     * Mask 0x5 gives the untrusted text, <br/>, then the expired text; mask 0 gives an empty
     * string. Callers parse the HTML before display.
     */
    public static String getMessage(Context context, int errorType) {
        StringBuilder motiveBuilder = new StringBuilder();

        if ((errorType & 0x1) == 0x1) {
            motiveBuilder
                    .append(context.getString(R.string.ssl_untrusted));
        }

        if ((errorType & 0x2) == 0x2) {
            if (motiveBuilder.length() > 0) {
                motiveBuilder.append("<br/>");
            }
            motiveBuilder.append(context
                    .getString(R.string.ssl_idmismatch));
        }

        if ((errorType & 0x4) == 0x4) {
            if (motiveBuilder.length() > 0) {
                motiveBuilder.append("<br/>");
            }
            motiveBuilder
                    .append(context.getString(R.string.ssl_expired));
        }

        if ((errorType & 0x8) == 0x8) {
            if (motiveBuilder.length() > 0) {
                motiveBuilder.append("<br/>");
            }
            motiveBuilder
                    .append(context.getString(R.string.ssl_invalid));
        }


        if ((errorType & 0x10) == 0x10) {
            if (motiveBuilder.length() > 0) {
                motiveBuilder.append("<br/>");
            }
            motiveBuilder
                    .append(context.getString(R.string.ssl_invalid));
        }

        if ((errorType & 0x20) == 0x20) {
            if (motiveBuilder.length() > 0) {
                motiveBuilder.append("<br/>");
            }
            motiveBuilder
                    .append(context.getString(R.string.ssl_date_invalid));
        }

        return motiveBuilder.toString();
    }

    /**
     * Writes each byte as two hex digits, high nibble first; masking with 0xF keeps negative bytes
     * from sign-extending. Bytes 0x0A and 0xFF (stored as -1) build 0a:ff:, the trailing colon is
     * removed and the result is uppercased to 0A:FF. An empty array gives an empty string.
     */
    public static String buildHexCharacterColonSeparatedString(byte[] bytes) {
        final int len = bytes.length;

        StringBuilder sb = new StringBuilder();
        for (int idx = 0; idx < len; idx++) {
            sb.append(Integer.toHexString((bytes[idx] >> 4) & 0xF));
            sb.append(Integer.toHexString(bytes[idx] & 0xF));
            sb.append(':');
        }
        if (sb.length() > 1)
            sb.deleteCharAt(sb.length() - 1);
        return sb.toString().toUpperCase();
    }

    /**
     * Takes the DER bytes that SslCertificate.saveState stores under x509-certificate, rebuilds
     * the X.509 certificate and digests its encoding with the named algorithm. Any missing bundle,
     * missing bytes, unknown algorithm or parse error ends in an empty string, which callers read
     * as no fingerprint.
     */
    public static String getHashingAlgorithmFingerprint(SslCertificate cert,
                                                 String algorithm) {
        Bundle bundle = SslCertificate.saveState(cert);
        if (bundle == null) {
            return "";
        }

        byte[] bytes = bundle.getByteArray("x509-certificate");
        if (bytes == null) {
            return "";
        }

        try {
            Certificate x509cert = CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(bytes));
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            byte[] convertable_bytes = messageDigest.digest(x509cert
                    .getEncoded());

            return buildHexCharacterColonSeparatedString(convertable_bytes);
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Shows a read-only dialog with subject and issuer names, validity dates and fingerprints. It
     * does nothing for a null certificate or activity, or for a finishing activity, so no dialog
     * is attached to a closing window. Pass -1 as resTitle or resIcon to leave it out; an empty
     * message hides the message view.
     */
    public static void showSSLCertificateOnError(Activity gbCtx, final SslCertificate mCertificate, int resTitle, int resIcon, String message) {
        if (mCertificate == null || gbCtx == null) {
            return;
        }

        if (gbCtx.isFinishing()) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(gbCtx);
        View view = inflater.inflate(R.layout.dlg_ssl_certificate, null);

        TextView messageView = (TextView) view
                .findViewById(R.id.certificate_info);

        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setText(message);
        }


        TextView issuedTo = (TextView) view.findViewById(R.id.issued_to);
        LinearLayout layout_issued_to = (LinearLayout) view
                .findViewById(R.id.layout_issued_to);
        TextView issuedBy = (TextView) view.findViewById(R.id.issued_by);
        LinearLayout layout_issued_by = (LinearLayout) view
                .findViewById(R.id.layout_issued_by);
        TextView validTo = (TextView) view.findViewById(R.id.valid_to);
        LinearLayout layout_valid = (LinearLayout) view
                .findViewById(R.id.layout_valid);
        TextView fingerprint = (TextView) view.findViewById(R.id.fingerprint);
        LinearLayout layout_fingerprint = (LinearLayout) view
                .findViewById(R.id.layout_fingerprint);

        issuedTo.getPaint().setFakeBoldText(true);
        issuedBy.getPaint().setFakeBoldText(true);
        validTo.getPaint().setFakeBoldText(true);
        fingerprint.getPaint().setFakeBoldText(true);

        SslCertificate.DName issuedToDName = mCertificate.getIssuedTo();
        SslCertificate.DName issuedByDname = mCertificate.getIssuedBy();
        String issued_to_cname = "";
        String issued_to_oname = "";
        String issued_to_uname = "";
        String issued_by_cname = "";
        String issued_by_oname = "";
        String issued_by_uname = "";

        // Missing names leave empty strings, and empty or null fields get no row below.
        if (issuedToDName != null) {
            issued_to_cname = issuedToDName.getCName();
            issued_to_oname = issuedToDName.getOName();
            issued_to_uname = issuedToDName.getUName();
        }
        if (issuedByDname != null) {
            issued_by_cname = issuedByDname.getCName();
            issued_by_oname = issuedByDname.getOName();
            issued_by_uname = issuedByDname.getUName();
        }
        if (!TextUtils.isEmpty(issued_to_cname)) {
            layout_issued_to.addView(createInfoLinearLayout(gbCtx, R.string.ssl_common_name, issued_to_cname));
        }
        if (!TextUtils.isEmpty(issued_to_oname)) {
            layout_issued_to.addView(createInfoLinearLayout(gbCtx, R.string.ssl_organization, issued_to_oname));
        }
        if (!TextUtils.isEmpty(issued_to_uname)) {
            layout_issued_to.addView(createInfoLinearLayout(gbCtx, R.string.ssl_organization_unit, issued_to_uname));
        }
        if (!TextUtils.isEmpty(issued_by_cname)) {
            layout_issued_by.addView(createInfoLinearLayout(gbCtx, R.string.ssl_common_name, issued_by_cname));
        }
        if (!TextUtils.isEmpty(issued_by_oname)) {
            layout_issued_by.addView(createInfoLinearLayout(gbCtx, R.string.ssl_organization, issued_by_oname));
        }
        if (!TextUtils.isEmpty(issued_by_uname)) {
            layout_issued_by.addView(createInfoLinearLayout(gbCtx, R.string.ssl_organization_unit, issued_by_uname));
        }

        Date validNotAfterDate = mCertificate.getValidNotAfterDate();
        Date validNotBeforeDate = mCertificate.getValidNotBeforeDate();
        SimpleDateFormat simple = new SimpleDateFormat(
                "yyyy-MM-dd");
        layout_valid.addView(createInfoLinearLayout(gbCtx, R.string.certificate_time, simple.format(validNotBeforeDate)));
        layout_valid.addView(createInfoLinearLayout(gbCtx, R.string.valid_until, simple.format(validNotAfterDate)));

        String sha1_fingerprint = getHashingAlgorithmFingerprint(mCertificate, "SHA-1");
        String sha256_fingerprint = getHashingAlgorithmFingerprint(mCertificate, "SHA-256");
        // The SHA-256 row and the fingerprint heading appear only when the SHA-1 fingerprint was
        // computed.
        if (!TextUtils.isEmpty(sha1_fingerprint)) {
            fingerprint.setVisibility(View.VISIBLE);
            layout_fingerprint.addView(createInfoLinearLayout(gbCtx, R.string.sha1_fingerprint, sha1_fingerprint));
            if (!TextUtils.isEmpty(sha256_fingerprint)) {
                layout_fingerprint.addView(createInfoLinearLayout(gbCtx, R.string.sha256_fingerprint, sha256_fingerprint));
            }
        }

        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(gbCtx);
        if (resIcon != -1) {
            dialogBuilder.iconRes(resIcon);
        }
        if (resTitle != -1) {
            dialogBuilder.title(resTitle);
        }
        dialogBuilder.customView(view, true)
                .positiveText(R.string.confirm)
                .cancelable(true)
                .show();
    }

    /**
     * The first mask for a URL wins and later calls for it change nothing, so
     * canHandleCertificateError keeps returning false for that URL.
     */
    public static void cacheSslErrors(String url, int errors) {
        if (!mCachedSslErrorsForHost.containsKey(url)) {
            mCachedSslErrorsForHost.put(url, errors);
        }
    }

    /**
     * Returns false when a stored choice resolved the handler and true when the warning dialog was
     * shown, in which case a dialog button resolves it later. On each path the handler proceeds or
     * is cancelled, and the callback, if given, gets true for proceed and false for cancel.
     */
    public static boolean showSSLException(final Activity gbCtx, boolean night, final SslErrorHandler handler, final SslError error, SslErrorCallback sslErrorCallback) {
        String mOriginUrlHostname;
        Context ctx = gbCtx.getApplicationContext();
        Resources resources = gbCtx.getResources();
        String mBrowserSslLastException = ctx.getResources().getString(R.string.unknown_autority);
        boolean hadException = false;

        // getAuthority yields the host, with any port. If the URL cannot be parsed, the
        // unknown-authority text stays as the key and hadException stays false, which skips the
        // stored-choice lookup.
        try {
            mOriginUrlHostname = new URL(error.getUrl()).getAuthority();
            mBrowserSslLastException = mOriginUrlHostname;
            hadException = true;
        } catch (MalformedURLException e) {
        }

        if (hadException) {
            // State 1 proceeds and 2 cancels without asking, each showing a short snackbar naming
            // the host; 0 or any other value falls through to the dialog.
            switch (BrowserDataStore.getInstance().getSslExceptionState(mBrowserSslLastException)) {
                case 0:
                    break;
                case 1: {
                    handler.proceed();
                    if (sslErrorCallback != null) {
                        sslErrorCallback.onError(true);
                    }
                    final View contextView = gbCtx.getWindow().getDecorView();
                    String format_string = resources.getString(R.string.SslExceptionAccessAllowedByUserToast);
                    String toast_message = String.format(format_string, mBrowserSslLastException);

                    Snackbar.make(contextView, toast_message, Snackbar.LENGTH_SHORT).show();
                    return false; // abort executing ssl dialog
                }
                case 2: {
                    handler.cancel();
                    if (sslErrorCallback != null) {
                        sslErrorCallback.onError(false);
                    }

                    final View contextView = gbCtx.getWindow().getDecorView();
                    String format_string = resources.getString(R.string.SslExceptionAccessDisallowedByUserToast);
                    String toast_message = String.format(format_string, mBrowserSslLastException);

                    Snackbar.make(contextView, toast_message, Snackbar.LENGTH_SHORT).show();
                    return false; // abort executing ssl dialog
                }
            }
        }

        int mPageLoadingErrors = getExceptionId(error);
        final SslCertificate mCertificate = error.getCertificate();

        StringBuilder mMessage = new StringBuilder();

        mMessage.append(getMessage(ctx, mPageLoadingErrors));

        // fromHtml turns the <br/> separators into line breaks and toString keeps the plain text.
        // The flagged overload is used from Android N, where the one-argument form is deprecated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mMessage = new StringBuilder().append(Html.fromHtml(mMessage.toString(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            mMessage = new StringBuilder().append(Html.fromHtml(mMessage.toString()));
        }

        LayoutInflater inflater = LayoutInflater.from(ctx);
        View view = inflater.inflate(R.layout.dlg_ssl_warning, null);

        TextView messageView = (TextView) view.findViewById(R.id.content);
        messageView.setText(mMessage.toString());
        // The details open in a second dialog while the warning stays open.
        view.findViewById(R.id.btn_certificate_details).setOnClickListener(v -> showSSLCertificateOnError(gbCtx, mCertificate, R.string.dialog_ssl_title, R.mipmap.icon_security_warning, ""));
        // The remember box sits in the custom view: the dialog's own prompt box is not shown with
        // a custom view.
        final CheckBox rememberChoice = (CheckBox) view.findViewById(R.id.remember_choice);
        // mBrowserSslLastException is reassigned above, so the lambda cannot capture it; these
        // copies are effectively final.
        int errorType = mPageLoadingErrors;
        String sslExceptionHost = mBrowserSslLastException;
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(gbCtx);
        // Not cancelable and not auto-dismissed, so only the buttons close the dialog, each after
        // resolving the handler; a back press cannot close it with the handler unresolved.
        dialogBuilder
                .theme(night ? Theme.DARK : Theme.LIGHT)
                .iconRes(R.mipmap.icon_security_warning)
                .title(R.string.dialog_ssl_title)
                .customView(view, false)
                .positiveText(R.string.Continue)
                .negativeText(R.string.cancel)
                .cancelable(false)
                .autoDismiss(false)
                .onAny((dialog, which) -> {
                    // Each button resolves the handler once and then reports through the callback.
                    // When the remember box is checked, the choice is stored for the host together
                    // with the error flags.
                    if (which == DialogAction.POSITIVE) {
                        handler.proceed();

                        if (sslErrorCallback != null) {
                            sslErrorCallback.onError(true);
                        }
                        dialog.dismiss();
                        // The choice is stored with this error's mask under the authority, or
                        // under the unknown-authority text when the URL did not parse.
                        if (rememberChoice.isChecked()) {
                            BrowserDataStore.getInstance().setSslException(sslExceptionHost, errorType, true);
                        }
                    } else if (which == DialogAction.NEGATIVE) {
                        handler.cancel();
                        if (sslErrorCallback != null) {
                            sslErrorCallback.onError(false);
                        }
                        dialog.dismiss();
                        if (rememberChoice.isChecked()) {
                            BrowserDataStore.getInstance().setSslException(sslExceptionHost, errorType, false);
                        }
                    }
                }
                )
                .show();
        return true;
    }

    public static boolean canHandleCertificateError(String url, SslCertificate cert) {
        if (cert == null ) {
            return false;
        }

        boolean isHTTP = (url != null && !url.startsWith("http://"));
        if (!isHTTP) {
            return false;
        }
        // URLs with cached errors are not handled here
        if (mCachedSslErrorsForHost.containsKey(url)) {
            return false;
        }

        try {
            Date expireDateOfCert = cert.getValidNotAfterDate();
            Date nowDate = new Date();
            return expireDateOfCert.getTime() > nowDate.getTime();
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Gets true after the handler proceeds and false after it is cancelled, whether from a stored
     * choice or a dialog button.
     */
    public interface SslErrorCallback {
        void onError(boolean allow);
    }
}
