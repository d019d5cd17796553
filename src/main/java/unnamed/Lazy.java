package unnamed;

// Runs the producer on first use only; synchronized so racing threads share one value.
public final class Lazy {
    public Producer producer;
    public Object value;

    public Lazy(final Producer producer) {
        this.producer = producer;
    }

    public final synchronized Object getValue() {
        if (producer != null) {
            value = producer.invoke();
            producer = null;
        }
        return value;
    }
}
