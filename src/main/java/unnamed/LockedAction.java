package unnamed;

// Work that LogUploader.withLock runs while it holds the log queue's lock.
public interface LockedAction {
    void execute();
}
