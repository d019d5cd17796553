/*
 * A Producer that runs one deferred task chosen by kind, with target and argument cast to the
 * types that case expects. Kinds 0 to 3 unregister callbacks and return Unit. Kind 4 raises the
 * stored log-upload reason, and kind 5 sends logs and then rotates the error log. Kind 6 returns
 * the File of the preferences datastore. Any other kind returns a Boolean saying whether the
 * camera supports every requested stream use case. A kind paired with mismatched objects fails
 * with ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;

import com.priravex.concord.vpn.ConcordVpnService;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeferredAction implements Producer {
    public final int kind;
    public final Object target;
    public final Object argument;

    public DeferredAction(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        Object argument = this.argument;
        Object target = this.target;
        switch (kind) {
            case 0:
                ((CallbackRegistry) target).unregister((RegisteredCallback) argument);
                return Unit.INSTANCE;
            case 1:
                ((CameraManager) target).unregisterAvailabilityCallback((CameraStateCallback) argument);
                return Unit.INSTANCE;
            case 2:
                ((CameraWatcher) target).cameraManager.unregisterAvailabilityCallback((CameraAvailabilityListener) argument);
                return Unit.INSTANCE;
            case 3:
                ((CameraManager) target).unregisterAvailabilityCallback((CameraAvailabilityListener) argument);
                return Unit.INSTANCE;
            case 4:
                Context context = (Context) target;
                String reason = (String) argument;
                LogUploader log = LogUploader.INSTANCE;
                File logDir = LogUploader.getLogDir(context);
                File file = new File(logDir, "reason.txt");
                // The list ranks reasons from lowest to highest. A stored reason is only replaced
                // by a higher-ranked one.
                List order = Arrays.asList(new String[]{"auto", "vpn_error", "crash"});
                String stored = file.exists() ? Files.read(file) : "auto";
                // Example: with "vpn_error" stored, "auto" gives 0 > 1, so the file is kept, while
                // "crash" gives 2 > 1 and is written. An unknown reason has index -1 and is never
                // written. When no file exists the stored value counts as "auto", so "auto" alone
                // creates nothing.
                if (order.indexOf(reason) > order.indexOf(stored)) {
                    Files.write(file, reason);
                }
                return Unit.INSTANCE;
            case 5:
                Context context2 = (ConcordVpnService) target;
                File file2 = (File) argument;
                LogUploader log2 = LogUploader.INSTANCE;
                LogUploader.sendLogs(context2);
                // A non-empty error log is moved aside as xray-error.prev.log in filesDir, so the
                // last run's errors survive the truncation below.
                if (file2.length() > 0) {
                    file2.renameTo(new File(context2.getFilesDir(), "xray-error.prev.log"));
                }
                // Leaves an empty xray-error.log in place, whether the rename happened or not.
                Files.write(file2, "");
                File logDir2 = LogUploader.getLogDir(context2);
                File file3 = new File(logDir2, "cursors.json");
                JSONObject jSONObject = new JSONObject();
                // A missing or unparsable cursors.json falls back to an empty object, so only the
                // reset entry is written.
                try {
                    jSONObject = new JSONObject(Files.read(file3));
                } catch (Exception unused) {
                }
                String string;
                // put throws only for a null name; Java makes the checked exception explicit.
                try {
                    // The xray-error.log cursor goes back to 0 because that file has just been
                    // emptied; other entries in the object are kept.
                    string = jSONObject.put("xray-error.log", 0L).toString();
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                Files.write(file3, string);
                return Unit.INSTANCE;
            case 6:
                Context context3 = (Context) target;
                SharedPreferencesStore store = (SharedPreferencesStore) argument;
                StringBuilder sb = new StringBuilder();
                // The store is only null-checked. The file name does not depend on its contents,
                // giving filesDir/datastore/FlutterSharedPreferences.preferences_pb.
                store.getClass();
                sb.append("FlutterSharedPreferences");
                sb.append(".preferences_pb");
                return new File(context3.getApplicationContext().getFilesDir(), "datastore/" + sb.toString());
            default:
                StreamUseCaseQuery query = (StreamUseCaseQuery) target;
                List<StreamConfig> list = (List) argument;
                StreamSpecDefaults defaults = StreamUseCaseSupport.DEFAULTS;
                CameraProperties properties = query.properties;
                properties.getClass();
                boolean supported = false;
                // Below API 33, or when the camera reports no use cases, the result stays false.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    CameraCharacteristics.Key key = CameraCharacteristics.SCALER_AVAILABLE_STREAM_USE_CASES;
                    long[] useCases = (long[]) ((CameraCharacteristicsHolder) properties).get(key);
                    if (useCases != null && useCases.length != 0) {
                        HashSet<Long> available = new HashSet<Long>();
                        for (long useCase : useCases) {
                            available.add(Long.valueOf(useCase));
                        }
                        // true only if every requested use case is supported
                        supported = true;
                        // An empty request list leaves supported true whenever the camera reports
                        // at least one use case.
                        for (StreamConfig streamConfig : list) {
                            if (!available.contains(streamConfig.streamUseCase.value())) {
                                supported = false;
                                break;
                            }
                        }
                    }
                }
                return Boolean.valueOf(supported);
        }
    }
}
