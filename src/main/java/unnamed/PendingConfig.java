package unnamed;

// A subscription's new config for the current country, waiting for the screen to go off.
public final class PendingConfig {
    public final String configJson;
    public final String title;
    public final String subscriptionUrl;
    public final int generation;

    public PendingConfig(final String configJson, final String title, final String subscriptionUrl, final int generation) {
        this.configJson = configJson;
        this.title = title;
        this.subscriptionUrl = subscriptionUrl;
        this.generation = generation;
    }
}
