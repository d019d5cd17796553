/*
 * Implements several unrelated callback and factory interfaces in one class, and an integer kind
 * set by the constructor selects behaviour in the few methods that switch on it. The static
 * helpers map a requested stream size to a resolution level against a device's candidate sizes,
 * and merge two config maps. Instance methods serialize string lists to Base64 text and back, pick
 * a clock, and return fixed sharing, scope and retry objects. The load callbacks only cast their
 * event, and release and handleMessage do nothing.
 */
package unnamed;

import android.os.SystemClock;
import android.util.Base64;
import android.util.Size;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ResolutionSelector implements Listener2, ListCodec, SharingFactory, ValueMapper, LoadCallback, ScopeFactory {

    /**
     * Read by applyValue, getTimeMillis and toString; only the values 2, 20 and 17 change their
     * results.
     */
    public final int kind;

    /**
     * Only the int is kept; the second argument has no effect.
     */
    public ResolutionSelector(int i, Object obj) {
        kind = i;
    }

    /**
     * Fixes kind at 1 whatever the context.
     */
    public ResolutionSelector(Context2 context2) {
        kind = 1;
        new CopyOnWriteArrayList();
    }

    public ResolutionSelector(int i) {
        kind = i;
    }

    /**
     * Fixes kind at 8.
     */
    public ResolutionSelector() {
        kind = 8;
        DefaultValue defaults = Defaults.VALUE;
        Settings settings = Settings.DEFAULT_SETTINGS;
    }

    /**
     * Each getClass call throws NullPointerException for a null argument before the config is
     * built.
     */
    public static StreamConfig createConfig(ConfigType configType, ResolutionLevel resolutionLevel, ConfigOptions configOptions) {
        configType.getClass();
        resolutionLevel.getClass();
        configOptions.getClass();
        return new StreamConfig(configType, resolutionLevel, configOptions);
    }

    public static StreamConfig createDefaultConfig(ConfigType configType, ResolutionLevel resolutionLevel) {
        return createConfig(configType, resolutionLevel, StreamConfig.DEFAULT_OPTIONS);
    }

    /**
     * Tests candidate areas in a fixed order and picks the first level whose area covers the
     * requested width times height. The config type falls back to PRIV when configId has no entry
     * in CONFIG_TYPES.
     */
    public static StreamConfig selectConfig(int configId, Size availableSize, ResolutionCandidates candidates, int preferredResolutionLevel, ConfigMode configMode, ConfigOptions options) {
        LinkedHashMap resolutionMap = candidates.maximumSizes;
        availableSize.getClass();
        configMode.getClass();
        options.getClass();
        ConfigType configType = (ConfigType) StreamConfig.CONFIG_TYPES.get(configId);
        if (configType == null) {
            configType = ConfigType.PRIV;
        }
        ResolutionLevel resolutionLevel = ResolutionLevel.NOT_SUPPORT;
        Size emptySize = SizeUtils.EMPTY_SIZE;
        int availableWidth = availableSize.getWidth();
        int availableHeight = availableSize.getHeight();
        int availableArea = availableWidth * availableHeight;
        // Preference 1 only tells 720p from 1440p; a size larger than both yields NOT_SUPPORT.
        if (preferredResolutionLevel == 1) {
            if (availableArea <= SizeUtils.area((Size) candidates.s720pSizes.get(configId))) {
                return createConfig(configType, ResolutionLevel.S720P_16_9, options);
            }
            if (availableArea <= SizeUtils.area((Size) candidates.s1440pSizes.get(configId))) {
                return createConfig(configType, ResolutionLevel.S1440P_4_3, options);
            }
            return createConfig(configType, resolutionLevel, options);
        }

        // In feature-combination mode the size must equal a listed level exactly, and the first
        // match in list order wins. If nothing matches, an exact match with the maximum size gives
        // MAXIMUM; otherwise the result is NOT_SUPPORT.
        if (configMode == ConfigMode.FEATURE_COMBINATION_TABLE) {
            Size size = (Size) resolutionMap.get(configId);
            for (ResolutionLevel level : StreamConfig.FEATURE_COMBINATION_LEVELS) {
                if (availableSize.equals(level.getSize())) {
                    resolutionLevel = level;
                    break;
                }
            }
            if (resolutionLevel == ResolutionLevel.NOT_SUPPORT && availableSize.equals(size)) {
                resolutionLevel = ResolutionLevel.MAXIMUM;
            }
            return createConfig(configType, resolutionLevel, options);
        }

        // Example: a 1920x1080 request has area 2,073,600. With a 1280x720 preview (921,600) and a
        // 1920x1080 record size, it fails the VGA and PREVIEW checks and gets RECORD.
        if (availableArea <= SizeUtils.area(candidates.vgaSize)) {
            return createConfig(configType, ResolutionLevel.VGA, options);
        }

        if (availableArea <= candidates.previewSize.getWidth() * candidates.previewSize.getHeight()) {
            return createConfig(configType, ResolutionLevel.PREVIEW, options);
        }

        if (availableArea <= candidates.recordSize.getWidth() * candidates.recordSize.getHeight()) {
            return createConfig(configType, ResolutionLevel.RECORD, options);
        }

        Size size = (Size) resolutionMap.get(configId);
        Size ultraMaxSize = (Size) candidates.ultraMaximumSizes.get(configId);
        // A size beyond the maximum, or preference 2, can only give ULTRA_MAXIMUM. If no ultra
        // size exists or it is too small, the level stays NOT_SUPPORT.
        if ((size != null && availableArea > size.getWidth() * size.getHeight())
                || preferredResolutionLevel == 2) {

            if (ultraMaxSize != null
                    && availableArea <= ultraMaxSize.getWidth() * ultraMaxSize.getHeight()) {

                return createConfig(configType, ResolutionLevel.ULTRA_MAXIMUM, options);
            }

            return createConfig(configType, resolutionLevel, options);
        }

        // Reached when the area fits the maximum size, or no maximum exists for this id, and
        // preference is not 2.
        resolutionLevel = ResolutionLevel.MAXIMUM;
        return createConfig(configType, resolutionLevel, options);
    }

    /**
     * When the second map is empty, the first is returned as is, even if immutable. Otherwise the
     * first map is used directly only if mutable. If not, it is replaced by a new map when empty,
     * or by a copy marked mutable. The second map's entries are then added to it.
     */
    public static final ConfigMap mergeMaps(Object obj, Object obj2) {
        ConfigMap config1 = (ConfigMap) obj;

        ConfigMap config2 = (ConfigMap) obj2;
        if (config2.isEmpty()) {
            return config1;
        }
        if (!config1.mutable) {
            if (config1.isEmpty()) {
                config1 = new ConfigMap();
            } else {
                config1 = new ConfigMap(config1);
                config1.mutable = true;
            }
        }
        config1.ensureMutable();
        if (!config2.isEmpty()) {
            config1.putAll(config2);
        }
        return config1;
    }

    @Override
    public Observable getObservable() {
        return Observable.getInstance();
    }

    /**
     * Kind 2 returns the value unchanged; any other kind casts it to byte[], which throws
     * ClassCastException for other types.
     */
    @Override
    public Object applyValue(Object obj) {
        switch (kind) {
            case 2:
                return (obj);
        }
        byte[] byteArray = (byte[]) obj;
        return byteArray;
    }

    @Override
    public Sharing createSharing() {
        return new NoneSharing();
    }

    /**
     * Kind 20 uses elapsedRealtime, which counts from boot including deep sleep and is not
     * affected by clock changes; every other kind uses wall-clock time, which can jump.
     */
    public long getTimeMillis() {
        switch (kind) {
            case 20:
                return SystemClock.elapsedRealtime();
        }
        return System.currentTimeMillis();
    }

    @Override
    public void onLoadCanceled(LoadEvent loadEvent, long j, long j2, boolean z) {
        SourceEvent sourceEvent = (SourceEvent) loadEvent;
    }

    /**
     * Uses Java serialization, so every element must be Serializable, and returns Base64 with
     * DEFAULT flags, which inserts line breaks into long output.
     */
    @Override
    public String encodeList(List list) {
        try {
            list.getClass();
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);

            objectOutputStream.writeObject(list);
            objectOutputStream.flush();
            String encoded = Base64.encodeToString(byteArrayOutputStream.toByteArray(), 0);
            encoded.getClass();
            return encoded;
        } catch (Throwable thrown) {
            // Any failure, IOException included, is rethrown as it is, without wrapping or a
            // throws clause.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void release() {
    }

    /**
     * Reverses encodeList: Base64-decodes the text, reads one object through ObjectInput and
     * copies only String elements into a new ArrayList. Other elements are dropped silently, and a
     * decoded object that is not a List fails the cast.
     */
    @Override
    public List decodeList(String bytes) {
        try {
            byte[] decodedBytes = Base64.decode(bytes, 0);
            Object decodedObject = new ObjectInput(new ByteArrayInputStream(decodedBytes)).readObject();
            decodedObject.getClass();
            Iterable iterable = (List) decodedObject;
            List filteredList = new ArrayList();
            for (Object item : iterable) {
                if ((item instanceof String)) {
                    filteredList.add((String) item);
                }
            }
            return filteredList;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onLoadCompleted(LoadEvent loadEvent, long j, long j2) {
        SourceEvent sourceEvent = (SourceEvent) loadEvent;
    }

    /**
     * Only kind 17 has its own name; every other kind uses Object's default text.
     */
    @Override
    public String toString() {
        switch (kind) {
            case 17:
                return "SharingStarted.Lazily";
            default:
                return super.toString();
        }
    }

    /**
     * Returns a new scope on every call; both arguments are ignored.
     */
    @Override
    public Scope createScope(int i, int i2) {
        return new ScopeImpl();
    }

    @Override
    public RetryPolicy onLoadError(LoadEvent loadEvent, long j, long j2, IOException iOException, int i) {
        // Returns the same shared retry policy whatever the error, durations or error count.
        SourceEvent sourceEvent = (SourceEvent) loadEvent;
        return Context2.DEFAULT_RETRY_POLICY;
    }

    @Override
    public void handleMessage(Message2 message2) {
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
