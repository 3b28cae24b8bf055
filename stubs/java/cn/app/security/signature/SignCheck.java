// Stand-in for the SignCheck helper (not published): compares the SHA-1 of the installed package's signing certificate with the given one.
package cn.app.security.signature;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignCheck {

    private final Context context;
    /** Colon-separated upper-case hex, e.g. "A1:B2:...". */
    private final String sha1;

    public SignCheck(Context context, String sha1) {
        this.context = context;
        this.sha1 = sha1;
    }

    public boolean check() {
        String actual = certificateSha1();
        return actual != null && actual.equals(sha1.trim());
    }

    @SuppressWarnings("deprecation")
    private String certificateSha1() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) return null;
            // The signature bytes are the DER-encoded certificate.
            byte[] digest = MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                if (hex.length() > 0) hex.append(':');
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            return null;
        }
    }
}
