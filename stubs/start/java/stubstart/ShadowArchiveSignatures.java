/*
 * Stand-in for the phone's reading of an archive's signatures (the host's part, not the app's). Robolectric
 * parses an APK but can't read its signers: its runtime lacks the native zip and memory-mapped buffers that
 * Android's verifier uses. Here the JVM's JarFile verifies the archive's JAR (v1) signature and gives its
 * signers' certificates, as Android's package manager gives them for GET_SIGNATURES. The start and the update
 * test install it with @Config(shadows = ...).
 */
package stubstart;

import android.app.ApplicationPackageManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

import java.io.InputStream;
import java.security.cert.Certificate;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class ShadowArchiveSignatures extends ShadowApplicationPackageManager {

    @Implementation
    @Override
    protected PackageInfo getPackageArchiveInfo(String path, int flags) {
        PackageInfo info = super.getPackageArchiveInfo(path, flags & ~PackageManager.GET_SIGNATURES);
        if (info != null && (flags & PackageManager.GET_SIGNATURES) != 0) {
            try {
                info.signatures = signers(path);
            } catch (Exception e) {
                return null; // a tampered archive doesn't parse, as on a phone
            }
        }
        return info;
    }

    /** The certificates that signed every entry, or null when an entry is unsigned. */
    private static Signature[] signers(String path) throws Exception {
        Certificate[] certs = null;
        byte[] buf = new byte[8192];
        try (JarFile jar = new JarFile(path, true)) {
            for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                JarEntry entry = e.nextElement();
                if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) {
                    continue;
                }
                try (InputStream in = jar.getInputStream(entry)) {
                    while (in.read(buf) > 0) {
                        // reading to the end is what verifies the entry's digest
                    }
                }
                if (entry.getCertificates() == null) {
                    return null;
                }
                certs = entry.getCertificates();
            }
        }
        if (certs == null) {
            return null;
        }
        Signature[] out = new Signature[certs.length];
        for (int i = 0; i < certs.length; i++) {
            out[i] = new Signature(certs[i].getEncoded());
        }
        return out;
    }
}
