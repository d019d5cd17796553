/*
 * Reads a stream of self-sized audio frames as one audio/mp4a-latm track. sniff skips leading
 * tags, then looks for a run of frame headers whose 13-bit lengths lead from each frame to the
 * next. init stores the output and registers the track through AdtsReader. read pushes chunks of
 * up to 2048 bytes into the reader and sends an unseekable seek map on its first call. seek resets
 * the reader and stores a time that the next read passes to the reader as its start timestamp.
 */
package unnamed;

public final class AdtsExtractor implements Extractor {

   public final Timing buffer;
   public final AdtsReader adtsReader;
   /**
    * Ten bytes, enough for a tag header; sniff also uses it for frame headers.
    */
   public final Timing id3Buffer;
   /**
    * Reads bits straight out of id3Buffer's array, so it sees whatever peekFully last wrote into
    * that array.
    */
   public final ParsableBitArray bits;
   public ExtractorOutput output;
   public boolean readerStarted;
   public boolean seekMapSent;
   /**
    * -1 until the first sniff, which records the offset after any leading tags; later sniffs leave
    * it unchanged.
    */
   public long firstFramePosition;
   /**
    * Handed to the reader as its start time on the first read after a seek.
    */
   public long seekTimeUs;

   public AdtsExtractor(int flags) {
      this.adtsReader = new AdtsReader(true, null, 0, "audio/mp4a-latm");
      this.buffer = new Timing(2048);
      this.firstFramePosition = -1L;
      this.id3Buffer = new Timing(10);
      byte[] data = this.id3Buffer.data;
      this.bits = new ParsableBitArray(data, data.length);
   }

   @Override
   public final boolean sniff(ExtractorInput extractorInput) {
      Timing timing0 = this.id3Buffer;
      int startPosition = 0;
      // Skip any leading ID3 tags.
      while(true) {
         extractorInput.peekFully(timing0.data, 0, 10);
         timing0.setPosition(0);
         if(timing0.readUnsignedInt24() != 0x494433) {
            break;
         }
         timing0.skipBytes(3);
         int tagLength = timing0.readSynchSafeInt();
         startPosition += 10 + tagLength;
         extractorInput.advancePeekPosition(tagLength);
      }
      extractorInput.resetPeekPosition();
      extractorInput.advancePeekPosition(startPosition);
      if(this.firstFramePosition == -1L) {
         this.firstFramePosition = startPosition;
      }
      int headerPosition = startPosition;
      int validFramesCount = 0;
      // Sum of the lengths of the frames already stepped over in the current run.
      int totalValidFramesSize = 0;
      do {
         DefaultExtractorInput defaultExtractorInput0 = (DefaultExtractorInput)extractorInput;
         defaultExtractorInput0.peekFully(timing0.data, 0, 2, false);
         timing0.setPosition(0);
         // The mask clears the bits worth 8 and 1, so those two bits may take any value while the
         // rest must match 65520.
         if((timing0.readUnsignedShort() & 0xFFF6) == 65520) {
            ++validFramesCount;
            // The total covers only frames already skipped. Example: with 60-byte frames the
            // totals are 0, 60, 120 and 180 when headers 1 to 4 are counted, so header 4 fails
            // (180 <= 188) and header 5 succeeds at 240.
            if(validFramesCount >= 4 && totalValidFramesSize > 188) {
               return true;
            }
            // These four bytes follow the two just peeked, so they are header bytes 2 to 5; the
            // 13-bit length starts 14 bits into them, which is 30 bits from the start of the
            // header.
            defaultExtractorInput0.peekFully(timing0.data, 0, 4, false);
            this.bits.bitPosition = 0;
            this.bits.skipBits(14);
            int frameSize = this.bits.readBits(13);
            // A length of 6 or less cannot cover the six bytes already peeked, so the candidate
            // counts as a miss.
            if(frameSize > 6) {
               defaultExtractorInput0.advancePeekPosition(frameSize - 6, false);
               totalValidFramesSize += frameSize;
               // continue goes to the loop test, which passes because headerPosition did not move.
               continue;
            }
            ++headerPosition;
            defaultExtractorInput0.peekPosition = 0;
            defaultExtractorInput0.advancePeekPosition(headerPosition, false);
         }
         else {
            ++headerPosition;
            defaultExtractorInput0.peekPosition = 0;
            defaultExtractorInput0.advancePeekPosition(headerPosition, false);
         }
         validFramesCount = 0;
         totalValidFramesSize = 0;
      } while(headerPosition - startPosition < 8192);
      return false;
   }

   @Override
   public final int read(ExtractorInput extractorInput0, PositionHolder positionHolder0) throws ParserException, SourceException, UnsupportedFormatException, EndOfInputException, CorruptDataException, MediaException {
      // Fails fast if init has not supplied an output.
      this.output.getClass();
      extractorInput0.getLength();
      boolean z = false;
      Timing timing0 = this.buffer;
      int bytesRead = extractorInput0.read(timing0.data, 0, 2048);
      if(bytesRead == -1) {
         z = true;
      }
      // Sent once, before the end-of-input check, so even an empty input gets a seek map.
      if(!this.seekMapSent) {
         this.output.seekMap(new UnseekableSeekMap((-9223372036854775807L)));
         this.seekMapSent = true;
      }
      if(z) {
         return -1;
      }
      timing0.setPosition(0);
      timing0.setLimit(bytesRead);
      boolean z1 = this.readerStarted;
      AdtsReader adtsReader0 = this.adtsReader;
      if(!z1) {
         adtsReader0.timeUs = this.seekTimeUs;
         this.readerStarted = true;
      }
      adtsReader0.consume(timing0);
      return 0;
   }

   @Override
   public final void init(ExtractorOutput extractorOutput0) {
      this.output = extractorOutput0;
      TrackIdGenerator trackIdGenerator0 = new TrackIdGenerator(0, 1);
      this.adtsReader.init(extractorOutput0, trackIdGenerator0);
      extractorOutput0.endTracks();
   }

   @Override
   public final void seek(long offset, long timeUs) {
      this.readerStarted = false;
      this.adtsReader.reset();
      this.seekTimeUs = timeUs;
   }

   @Override
   public final void release() {
   }
}
