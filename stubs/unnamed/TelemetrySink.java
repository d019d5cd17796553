// Stand-in for a telemetry sink (library internals, not served by any registry).
package unnamed;

public final class TelemetrySink {
}
