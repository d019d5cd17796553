package unnamed;

// Makes a value on demand. Run under LogUploader's lock, a producer is run for its side effects.
public interface Producer extends LockedAction {
    Object invoke();

    @Override
    default void execute() {
        invoke();
    }
}
