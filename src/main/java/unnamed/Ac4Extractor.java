/*
 * Reads a raw audio/ac4 stream as a single track. sniff checks for frame sync by jumping from one
 * frame to the next using each frame's computed size. init registers the track through Ac4Reader
 * and publishes an unseekable seek map. read feeds chunks of up to 16384 bytes to the reader. seek
 * clears the started flag and resets the reader, so the next read restarts the reader's clock at
 * zero.
 */
package unnamed;

public final class Ac4Extractor implements Extractor {
    public final Ac4Reader ac4Reader = new Ac4Reader(0, 1, null, "audio/ac4");
    /**
     * Single reusable read buffer: each read fills at most its 16384 bytes and resets its position
     * and limit.
     */
    public final Timing scratch = new Timing(16384);
    /**
     * False until the first read after construction or seek; that read sets the reader's time to
     * zero.
     */
    public boolean started;

    @Override
    public final void seek(long position, long seekTimeUs) {
        this.started = false;
        this.ac4Reader.reset();
    }

    @Override
    public final boolean sniff(ExtractorInput extractorInput) {
        DefaultExtractorInput defaultExtractorInput = (DefaultExtractorInput) extractorInput;
        Timing timing = new Timing(10);
        // Byte offset just past all leading tags; the frame scan starts here and its 8192-byte
        // bound is measured from here.
        int firstFramePosition = 0;
        // Skip any leading ID3 tags.
        while (true) {
            byte[] bArr = timing.data;
            defaultExtractorInput.peekFully(bArr, 0, 10, false);
            timing.setPosition(0);
            if (timing.readUnsignedInt24() != 4801587) {
                break;
            }
            timing.skipBytes(3);
            int readSynchSafeInt = timing.readSynchSafeInt();
            firstFramePosition += readSynchSafeInt + 10;
            defaultExtractorInput.advancePeekPosition(readSynchSafeInt, false);
        }
        // Rewind the peek, then jump over the tags so the frame scan starts at the first byte
        // after them.
        defaultExtractorInput.peekPosition = 0;
        defaultExtractorInput.advancePeekPosition(firstFramePosition, false);
        int headerPosition = firstFramePosition;
        int frameSize = 0;
        int validFramesCount = 0;
        // Needs four sync words in a row, each reached by jumping one computed frame length; any
        // miss restarts the run one byte further on.
        while (true) {
            byte[] bArr2 = timing.data;
            defaultExtractorInput.peekFully(bArr2, 0, 7, false);
            timing.setPosition(0);
            int syncWord = timing.readUnsignedShort();
            // headerPosition stays put while frames match, so after a broken run the scan resumes
            // at the byte after that run's first frame.
            if (syncWord != 44096 && syncWord != 44097) {
                frameSize = 0;
                validFramesCount = 0;
                defaultExtractorInput.peekPosition = 0;
                headerPosition++;
                if (headerPosition - firstFramePosition >= 8192) {
                    break;
                }
                defaultExtractorInput.advancePeekPosition(headerPosition, false);
            } else {
                validFramesCount++;
                if (validFramesCount >= 4) {
                    return true;
                }
                byte[] bArr3 = timing.data;
                if (bArr3.length < 7) {
                    frameSize = -1;
                } else {
                    // The size is the big-endian 16-bit value in bytes 2 and 3, and 65535 means a
                    // 24-bit size follows in bytes 4 to 6. Example: bytes 2 and 3 of 0x01 0x00
                    // give 256, so frameSize is 260, or 262 with the second sync word.
                    int size = (bArr3[3] & 255) | ((bArr3[2] & 255) << 8);
                    if (size == 65535) {
                        frameSize = ((bArr3[6] & 255) | ((bArr3[4] & 255) << 16) | ((bArr3[5] & 255) << 8)) + 7;
                    } else {
                        frameSize = size + 4;
                    }
                    if (syncWord == 44097) {
                        frameSize += 2;
                    }
                }
                if (frameSize == -1) {
                    break;
                }
                // Seven header bytes were already peeked, so skipping frameSize - 7 lands on the
                // next frame's sync word.
                defaultExtractorInput.advancePeekPosition(frameSize - 7, false);
            }
        }
        return false;
    }

    @Override
    public final int read(ExtractorInput extractorInput, PositionHolder positionHolder) throws ParserException, SourceException, UnsupportedFormatException, EndOfInputException, CorruptDataException, MediaException {
        Timing timing = this.scratch;
        int read = extractorInput.read(timing.data, 0, 16384);
        if (read == -1) {
            // -1 reports end of input; 0 asks the caller to call read again.
            return -1;
        }
        timing.setPosition(0);
        timing.setLimit(read);
        boolean z = this.started;
        Ac4Reader ac4Reader = this.ac4Reader;
        if (!z) {
            // First read after construction or seek: timestamps restart at zero, whatever time was
            // passed to seek.
            ac4Reader.timeUs = 0L;
            this.started = true;
        }
        ac4Reader.consume(timing);
        return 0;
    }

    @Override
    public final void init(ExtractorOutput extractorOutput) {
        TrackIdGenerator trackIdGenerator = new TrackIdGenerator(0, 1);
        Ac4Reader ac4Reader = this.ac4Reader;
        ac4Reader.init(extractorOutput, trackIdGenerator);
        extractorOutput.endTracks();
        extractorOutput.seekMap(new UnseekableSeekMap(-9223372036854775807L));
    }

    @Override
    public final void release() {
    }
}
