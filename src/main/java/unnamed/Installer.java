package unnamed;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.os.Build;

import com.priravex.concord.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * installApk: hands the APK to the system installer, which asks the user to confirm, and answers
 * true. Only an update of this app signed with the same certificates is handed on; anything else
 * answers false.
 */
public final class Installer implements Runnable {
    public final MainActivity activity;
    public final File apk;
    public final MethodResult result;

    public Installer(final MainActivity activity, final File apk, final MethodResult result) {
        this.activity = activity;
        this.apk = apk;
        this.result = result;
    }

    @Override
    public final void run() {
        final boolean handedOn;
        try {
            handedOn = install();
        } catch (final Exception e) {
            result.error("error", e.toString(), null);
            return;
        }
        result.success(handedOn);
    }

    private boolean install() throws IOException, PackageManager.NameNotFoundException {
        final PackageManager packageManager = activity.getPackageManager();
        // The signers are only filled in when asked for.
        final int flags = Build.VERSION.SDK_INT >= 28 ? PackageManager.GET_SIGNING_CERTIFICATES : PackageManager.GET_SIGNATURES;
        final PackageInfo update = packageManager.getPackageArchiveInfo(apk.getAbsolutePath(), flags);
        final PackageInfo own = packageManager.getPackageInfo(activity.getPackageName(), flags);
        if (update == null || !own.packageName.equals(update.packageName) || !MainActivity.getSigningCertHashes(own).equals(MainActivity.getSigningCertHashes(update))) {
            return false;
        }
        final PackageInstaller installer = packageManager.getPackageInstaller();
        final int sessionId = installer.createSession(new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL));
        try (PackageInstaller.Session session = installer.openSession(sessionId)) {
            try (InputStream in = new FileInputStream(apk); OutputStream out = session.openWrite("base.apk", 0, apk.length())) {
                Files.copy(in, out);
                session.fsync(out);
            }
            // The system fills in the status, so the intent must stay mutable.
            final int mutable = Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0;
            session.commit(PendingIntent.getBroadcast(activity, 0, new Intent(activity, InstallReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT | mutable).getIntentSender());
        }
        return true;
    }
}
