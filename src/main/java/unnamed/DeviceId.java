package unnamed;

import android.content.Context;
import android.provider.Settings;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;

public abstract class DeviceId {
    // The hwid is a hash of ANDROID_ID, so the server tells devices apart without seeing the id.
    public static String get(final Context context) throws IOException, NoSuchAlgorithmException {
        return NetworkTextUtils.sha256Prefix(String.valueOf(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)));
    }
}
