// Stand-in for the media player's parsable byte array (library internals, not served by any registry).
package unnamed;

public final class Timing {
    public final byte[] data;
    public int position;
    public int limit;

    public Timing(final int limit) {
        this.data = new byte[limit];
        this.limit = limit;
    }

    public void setPosition(final int position) {
        this.position = position;
    }

    public void setLimit(final int limit) {
        this.limit = limit;
    }

    public void skipBytes(final int count) {
        position += count;
    }

    public int readUnsignedShort() {
        return (data[position++] & 0xFF) << 8 | data[position++] & 0xFF;
    }

    public int readUnsignedInt24() {
        return readUnsignedShort() << 8 | data[position++] & 0xFF;
    }

    // Each byte carries 7 bits, as in ID3 tag sizes.
    public int readSynchSafeInt() {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            value = value << 7 | data[position++] & 0x7F;
        }
        return value;
    }
}
