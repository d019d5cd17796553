package unnamed;

// The socket or connection a delay measurement is waiting on, so a timeout can abort it.
public interface ActiveProbe {
    void cancel();
}
