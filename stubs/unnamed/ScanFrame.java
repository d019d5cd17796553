// Stand-in for the barcode-scanner plugin's frame to analyze (library internals, not served by any registry).
package unnamed;

public final class ScanFrame {
}
