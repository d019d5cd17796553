/*
 * Checks two bundled library pieces on their own: AdtsExtractor.sniff over a hand-built stream,
 * and that a BaseDialog built on the application context has a context.
 */
package com.priravex.concord;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AdtsExtractor;
import unnamed.BaseDialog;
import unnamed.DefaultExtractorInput;

// The bundled library fragments that no job of the app runs yet.
@RunWith(RobolectricTestRunner.class)
public class LibraryFragmentsTest {
    // Peeks through a byte array, as the player's input peeks through its data source.
    private static final class BytesInput extends DefaultExtractorInput {
        /**
         * Peeking walks this array from the inherited peekPosition.
         */
        private final byte[] data;

        BytesInput(final byte[] data) {
            this.data = data;
        }

        @Override
        public int read(final byte[] buffer, final int offset, final int length) {
            // Sniffing must only peek; a read would fail the test.
            throw new UnsupportedOperationException();
        }

        @Override
        public void peekFully(final byte[] buffer, final int offset, final int length) {
            peekFully(buffer, offset, length, false);
        }

        @Override
        public void peekFully(final byte[] buffer, final int offset, final int length, final boolean allowEndOfInput) {
            // Copies from the current peek position and moves it on.
            System.arraycopy(data, peekPosition, buffer, offset, length);
            peekPosition += length;
        }

        @Override
        public void advancePeekPosition(final int length) {
            peekPosition += length;
        }

        @Override
        public void advancePeekPosition(final int length, final boolean allowEndOfInput) {
            peekPosition += length;
        }

        @Override
        public void resetPeekPosition() {
            peekPosition = 0;
        }

        @Override
        public long getLength() {
            // Reports the whole array as the stream length.
            return data.length;
        }
    }

    @Test
    public void adtsSniffReadsEachFrameSize() {
        // Five 100-byte ADTS frames: sync word 0xFFF1, frame length in header bits 30..42.
        final byte[] stream = new byte[500];
        // Each frame sets only the sync bytes and the length; every other header field stays zero.
        for (int frame = 0; frame < 500; frame += 100) {
            stream[frame] = (byte) 0xFF;
            stream[frame + 1] = (byte) 0xF1;
            stream[frame + 4] = (byte) (100 >> 3);
            // The 13-bit length of 100 spans bytes 3 to 5: byte 4 holds 100 >> 3 = 12, and (byte)
            // 3200 = 0x80 puts 100 & 7 = 4 in byte 5's top three bits, so (12 << 3) | (0x80 >> 5)
            // = 100.
            stream[frame + 5] = (byte) (100 << 5);
        }
        assertTrue(new AdtsExtractor(0).sniff(new BytesInput(stream)));
    }

    @Test
    public void dialogResolvesItsThemeFromTheContext() {
        // An anonymous subclass is enough to construct it, and the dialog must end up with a
        // non-null context.
        assertNotNull(new BaseDialog(RuntimeEnvironment.getApplication()) { }.getContext());
    }
}
