package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.priravex.concord.MainActivity;

import java.io.ByteArrayOutputStream;

/**
 * Answers a method call about one named thing from its own thread. Kind 0: the PNG icon of the
 * package, null when it is not installed. Kind 1: whether notices can reach the user, for the
 * named notification channel or, when the name is empty, for the app.
 */
public final class Loader implements Runnable {
    public final MainActivity activity;
    public final String name;
    public final MethodResult result;
    public final int kind;

    public Loader(final MainActivity activity, final String name, final MethodResult result, final int kind) {
        this.activity = activity;
        this.name = name;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public final void run() {
        final Object answer;
        try {
            switch (kind) {
                case 0:
                    answer = iconPng();
                    break;
                default:
                    final NotificationManager manager = activity.getSystemService(NotificationManager.class);
                    boolean enabled = manager.areNotificationsEnabled();
                    // A channel not created yet will be created switched on.
                    if (enabled && name.length() > 0 && Build.VERSION.SDK_INT >= 26) {
                        final NotificationChannel channel = manager.getNotificationChannel(name);
                        enabled = channel == null || channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
                    }
                    answer = enabled;
            }
        } catch (final Exception e) {
            result.error("error", e.toString(), null);
            return;
        }
        result.success(answer);
    }

    private byte[] iconPng() {
        final Drawable icon;
        try {
            icon = activity.getPackageManager().getApplicationIcon(name);
        } catch (final PackageManager.NameNotFoundException e) {
            return null;
        }
        final Bitmap bitmap = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        icon.setBounds(0, 0, 96, 96);
        icon.draw(new Canvas(bitmap));
        final ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }
}
