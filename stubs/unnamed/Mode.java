// Stand-in for a mode: the barcode-scanner plugin's detection speed and the protobuf encoder's field encoding (library internals, not served by any registry).
package unnamed;

public enum Mode {
    DEFAULT,
    NORMAL
}
