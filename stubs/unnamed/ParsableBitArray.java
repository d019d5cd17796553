// Stand-in for the media player's bit reader over a byte array (library internals, not served by any registry).
package unnamed;

public final class ParsableBitArray {
    public final byte[] data;
    public int bitPosition;

    public ParsableBitArray(final byte[] data, final int limit) {
        this.data = data;
    }

    public void skipBits(final int count) {
        bitPosition += count;
    }

    public int readBits(final int count) {
        int value = 0;
        for (int i = 0; i < count; i++, bitPosition++) {
            value = value << 1 | (data[bitPosition >> 3] >> (7 - (bitPosition & 7))) & 1;
        }
        return value;
    }
}
