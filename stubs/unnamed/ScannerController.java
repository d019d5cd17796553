// Stand-in for the barcode-scanner plugin's scanner, as its frame submission sees it (library internals, not served by any registry).
package unnamed;

public final class ScannerController {
    public Analyzer analyzer;
}
