/*
 * Passes PCM audio from a producer calling write to a consumer calling read, through a byte ring
 * in which one slot is always kept empty. When the ring is short of room, write keeps only whole
 * frames and counts the bytes it drops. Read blocks with short sleeps until the request is filled,
 * markEnd is seen or the stream is closed. Configure must run first, since it allocates the ring.
 * The count of bytes read so far sizes the WAV header.
 */
package unnamed;

import java.io.IOException;

import player.PlayerAudioStreamMonitor;
import player.PlayerStreamMonitoring;

public class RingBufferAudioStream extends PlayerAudioStreamMonitor implements Runnable {

    private final PlayerStreamMonitoring monitor;
    private final StreamIdentifier identifier;
    private int sampleRate;
    private int bitsPerSample;
    private int numChannels;
    // Ring buffer: data is written at writeIndex and read after readIndex
    private byte[] ring;
    /**
     * readIndex marks the last byte consumed, and data lies from readIndex+1 to writeIndex-1,
     * wrapping around. Only read moves readIndex and only write moves writeIndex. Starting values
     * of 1 and 0 mean the ring is empty.
     */
    private volatile int writeIndex = 1;
    private volatile int readIndex = 0;
    private volatile boolean endOfStream = false;
    private boolean closed = false;
    /**
     * Scratch buffer for single-byte reads and for skip, which reads in chunks of its length.
     */
    private byte[] singleByte = new byte[256];
    /**
     * Counts bytes returned by read minus those consumed by skip; it is used as the WAV data
     * length.
     */
    private int bytesRead;
    private int bytesDropped;


    public RingBufferAudioStream(int odId, int esId, PlayerStreamMonitoring monitor) {
        this.identifier = new StreamIdentifier(odId, esId);
        this.monitor = monitor;
    }

    public int available() throws IOException {
        return this.bufferedCount();
    }

    public void close() throws IOException {
        this.closed = true;
    }

    private static final void copyBytes(byte[] source, int sourcePos, byte[] dest, int destPos, int length) {
        // Short copies use a loop unrolled by four; for example, length 7 copies one block of four
        // and then three single bytes. Longer copies use System.arraycopy.
        if(length <= 128) {
            int rest = length & 3;

            for(int blocks = length >> 2; blocks != 0; --blocks) {
                dest[destPos] = source[sourcePos];
                dest[destPos + 1] = source[sourcePos + 1];
                dest[destPos + 2] = source[sourcePos + 2];
                dest[destPos + 3] = source[sourcePos + 3];
                destPos += 4;
                sourcePos += 4;
            }

            while(rest != 0) {
                dest[destPos++] = source[sourcePos++];
                --rest;
            }
        } else {
            System.arraycopy(source, sourcePos, dest, destPos, length);
        }

    }

    public int getBitsPerSample() {
        return this.bitsPerSample;
    }

    private final int capacity() {
        int capacity = 0;
        if(this.ring != null) {
            capacity = this.ring.length - 1;
        }

        return capacity;
    }

    private final int bufferedCount() {
        int count = 0;
        if(this.ring != null) {
            int writePos = this.writeIndex;
            int readPos = this.readIndex;
            // Example with a 9-byte ring: read 2 and write 6 give 3 bytes (indices 3 to 5). Read 6
            // and write 2 give 9-4-1 = 4 bytes (indices 7, 8, 0 and 1). Equal indices mean the
            // ring is full.
            if(writePos > readPos) {
                count = writePos - readPos - 1;
            } else {
                count = this.ring.length - (readPos - writePos) - 1;
            }
        }

        return count;
    }

    public int[] getESId() {
        return this.identifier.getESId();
    }

    public int getNumBytesDropped() {
        return this.bytesDropped;
    }

    public int getNumChannels() {
        return this.numChannels;
    }

    public int getODId() {
        return this.identifier.getODId();
    }

    public int getSampleRate() {
        return this.sampleRate;
    }

    public byte[] getWaveHeader() {
        return this.getWaveHeader(this.bytesRead);
    }

    public byte[] getWaveHeader(int dataLength) {
        return (new WavHeader(this.getSampleRate(), this.getBitsPerSample() == 16, this.getNumChannels() == 2, dataLength)).getHeader();
    }

    public void configure(int sampleRate, int bitsPerSample, int numChannels, int bufferSize) {
        this.sampleRate = sampleRate;
        this.bitsPerSample = bitsPerSample;
        this.numChannels = numChannels;
        // The ring holds four times bufferSize plus the spare slot; for example, 1024 gives 4097
        // bytes, of which 4096 are usable.
        int size = bufferSize * 4;
        ++size;
        this.ring = new byte[size];
        // With no monitor, the stream is closed right away, so reads return -1 and writes are
        // ignored.
        if(this.monitor != null) {
            (new Thread(this)).start();
        } else {
            try {
                this.close();
            } catch (IOException e) {
                ;
            }
        }

    }

    public int read() throws IOException {
        return this.read(this.singleByte, 0, 1) == -1?-1:this.singleByte[0] & 255;
    }

    public int read(byte[] buffer, int offset, int length) throws IOException {
        if(this.closed) {
            return -1;
        } else if(length <= 0) {
            return 0;
        } else {
            int total = 0;

            // Keeps copying until length bytes are delivered or the stream closes, so a short
            // count comes back only at close.
            while(length > 0 && !this.closed) {
                int writePos = this.writeIndex;
                int readPos = this.readIndex;
                int count;
                // Count is the contiguous run after readIndex: up to writeIndex, or from 0 when
                // readIndex is on the last slot, or up to the array end when the data wraps.
                // Example with a 9-byte ring, read 7 and write 3: the first pass copies index 8,
                // and the next pass copies indices 0 to 2.
                if(writePos > readPos) {
                    count = writePos - readPos - 1;
                } else if(readPos == this.ring.length - 1) {
                    count = writePos;
                } else {
                    count = this.ring.length - readPos - 1;
                }

                if(count != 0) {
                    if(++readPos >= this.ring.length) {
                        readPos = 0;
                    }

                    if(count >= length) {
                        count = length;
                    }

                    copyBytes(this.ring, readPos, buffer, offset, count);
                    offset += count;
                    length -= count;
                    // Leaves readPos on the last byte copied, as the readIndex rule requires.
                    readPos += count - 1;
                    total += count;
                    this.readIndex = readPos;
                } else if(this.endOfStream) {
                    this.closed = true;
                } else {
                    try {
                        Thread.sleep(9L);
                    } catch (InterruptedException e) {
                        ;
                    }
                }
            }

            if(total == 0) {
                return -1;
            } else {
                this.bytesRead += total;
                return total;
            }
        }
    }

    public void run() {
        if(this.monitor != null) {
            this.monitor.audioStreamMonitorCreated(this);
        }

    }

    public void markEnd() {
        this.endOfStream = true;
    }

    public long skip(long count) throws IOException {
        int chunkSize = this.singleByte.length;

        int skipped;
        int read;
        for(skipped = 0; (long)skipped < count; skipped += read) {
            read = this.read(this.singleByte, 0, (int)(count - (long)skipped > (long)chunkSize?(long)chunkSize:count - (long)skipped));
            if(read == -1) {
                break;
            }
        }

        // read already counted the skipped bytes, so they are taken back out of bytesRead.
        this.bytesRead -= skipped;
        return (long)skipped;
    }

    public void write(byte[] data, int offset, int length) {
        if(length > 0 && !this.closed) {
            int remaining = length;
            int size = this.ring.length;
            int free = this.capacity() - this.bufferedCount();
            if(free < remaining) {
                // Drop whole frames that do not fit
                int frameSize = this.getBitsPerSample() / 8 * this.getNumChannels();
                // Rounds free space down to whole frames. For example, 16-bit stereo frames are 4
                // bytes, so 10 free bytes admit 8; the rest of the input is added to bytesDropped
                // and never stored.
                free = free / frameSize * frameSize;
                this.bytesDropped += remaining - free;
                remaining = free;
            }

            while(remaining > 0) {
                int readPos = this.readIndex;
                int writePos = this.writeIndex;
                int count;
                // Fills up to the array end when readIndex is behind, and otherwise up to
                // readIndex. The room check above keeps this loop from overtaking unread data.
                if(writePos > readPos) {
                    count = size - writePos;
                } else {
                    count = readPos - writePos;
                }

                if(count >= remaining) {
                    count = remaining;
                }

                copyBytes(data, offset, this.ring, writePos, count);
                offset += count;
                remaining -= count;
                writePos += count;
                if(writePos >= size) {
                    writePos = 0;
                }

                this.writeIndex = writePos;
            }

        }
    }
}
