/*
 * Implements the queue on a RandomAccessFile holding a fixed header and a run of length-prefixed
 * records. The fields count, head and tail mirror that header, and every changing method ends by
 * rewriting it from them. Opening checks the header bounds, walks every record to confirm they end
 * exactly at the tail, then trims whatever lies past it. The public methods are synchronized on
 * the instance, so one QueueFile can be shared between threads.
 */
package com.cydanix.tracker.queue;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * AbsQueueFile kept in one file:
 * <pre>
 *   header: int magic, int record count, long head offset, long tail offset
 *   records from head to tail: int length, then that many bytes
 * </pre>
 * A record is written before the header that counts it, so a process killed mid-write loses at
 * most that record. Removing only moves the head; the space in front of it is given back when the
 * queue empties or the dead space outgrows the live records. Opening a file whose header or
 * records do not add up throws, which lets the caller start a new file.
 */
public class QueueFile extends AbsQueueFile {

    private static final int MAGIC = 0x57514631;
    /**
     * 24 bytes: the magic and the count as ints, then head and tail as longs, in the order
     * writeHeader puts them.
     */
    private static final int HEADER_LENGTH = 4 + 4 + 8 + 8;
    private static final int RECORD_HEADER_LENGTH = 4;
    /**
     * Dead space below this is not worth a copy.
     */
    private static final long MIN_COMPACT_SPACE = 64 * 1024;

    private final RandomAccessFile raf;
    /**
     * In-memory copy of the header. head is the offset of the oldest record and tail is the offset
     * just past the newest, so tail - head is the live length.
     */
    private int count;
    private long head;
    private long tail;

    public QueueFile(File file) throws IOException {
        // "rwd" writes every change through to the device, so a crash cannot reorder the record
        // and the header that counts it.
        raf = new RandomAccessFile(file, "rwd");
        try {
            // A new or zero-length file gets an empty header, with head and tail both right after
            // it.
            if (raf.length() == 0) {
                count = 0;
                head = HEADER_LENGTH;
                tail = HEADER_LENGTH;
                writeHeader();
            } else {
                readHeader();
                validateRecords();
                // Bytes past the tail are a record whose header update never happened.
                if (raf.length() > tail) {
                    raf.setLength(tail);
                }
            }
        } catch (IOException e) {
            // On failure the caller never receives an object it could close, so the handle is
            // closed here before the error propagates.
            raf.close();
            throw e;
        }
    }

    @Override
    public synchronized void add(byte[] data) throws IOException {
        if (data == null) {
            throw new NullPointerException("data == null");
        }
        // The length prefix and the payload share one buffer and are written in one call. A
        // 10-byte payload makes a 14-byte record, and tail moves by 14.
        final ByteBuffer record = ByteBuffer.allocate(RECORD_HEADER_LENGTH + data.length);
        record.putInt(data.length);
        record.put(data);
        raf.seek(tail);
        raf.write(record.array());

        // If the write above throws, count and tail stay unchanged. The partial bytes then lie
        // past the recorded tail and are trimmed on the next open.
        count++;
        tail += record.capacity();
        writeHeader();
    }

    @Override
    public synchronized List<byte[]> peek(int maxCount) throws IOException {
        // A maxCount above count is capped at count, and zero yields an empty list.
        final int number = Math.min(maxCount, count);
        final List<byte[]> records = new ArrayList<>(number);
        long position = head;
        for (int i = 0; i < number; i++) {
            // readRecordLength checks each length against tail, so a corrupt length throws an
            // IOException instead of allocating an oversized array.
            final int length = readRecordLength(position);
            final byte[] data = new byte[length];
            raf.seek(position + RECORD_HEADER_LENGTH);
            raf.readFully(data);
            records.add(data);
            position += RECORD_HEADER_LENGTH + length;
        }
        return records;
    }

    @Override
    public synchronized void remove(int removeCount) throws IOException {
        // Asking to remove more records than are queued empties the queue; zero or a negative
        // count changes nothing.
        final int number = Math.min(removeCount, count);
        if (number <= 0) {
            return;
        }

        // The records are walked first to find the new head. The header is untouched until the
        // walk succeeds, so a bad length leaves the queue as it was.
        long position = head;
        for (int i = 0; i < number; i++) {
            position += RECORD_HEADER_LENGTH + readRecordLength(position);
        }

        count -= number;
        // An emptied queue resets both offsets and cuts the file back to the header, reclaiming
        // all dead space without a copy. The header is written first, so if the process dies
        // before truncation the old bytes lie past tail and the next open trims them.
        if (count == 0) {
            head = HEADER_LENGTH;
            tail = HEADER_LENGTH;
            writeHeader();
            raf.setLength(HEADER_LENGTH);
        } else {
            head = position;
            writeHeader();
            compactIfWasteful();
        }
    }

    @Override
    public synchronized int size() {
        return count;
    }

    /**
     * Moves the live records to the front once the dead space is at least as long as they are, so
     * the copy never overwrites a record that the header still points at.
     */
    private void compactIfWasteful() throws IOException {
        // Example: with 100 KB removed and 30 KB still live, deadSpace is above both the 64 KB
        // floor and the live length, so the 30 KB are copied down. With only 50 KB dead, the copy
        // is skipped as under the floor.
        final long deadSpace = head - HEADER_LENGTH;
        final long liveLength = tail - head;
        if (deadSpace < MIN_COMPACT_SPACE || deadSpace < liveLength) {
            return;
        }

        // Because deadSpace is at least liveLength, the target range ends at or before head.
        // Source and target never overlap, so the old records stay intact until the header
        // switches.
        final byte[] buffer = new byte[8192];
        long from = head;
        long to = HEADER_LENGTH;
        while (from < tail) {
            final int chunk = (int) Math.min(buffer.length, tail - from);
            raf.seek(from);
            raf.readFully(buffer, 0, chunk);
            raf.seek(to);
            raf.write(buffer, 0, chunk);
            from += chunk;
            to += chunk;
        }

        head = HEADER_LENGTH;
        tail = HEADER_LENGTH + liveLength;
        // The header moves to the new offsets only after every byte is copied. It is then written
        // before truncation, so dying in between leaves bytes past tail for the next open to trim.
        writeHeader();
        raf.setLength(tail);
    }

    private int readRecordLength(long position) throws IOException {
        // Both checks keep every read inside head..tail. First the 4-byte prefix must fit, then
        // the length it gives must be non-negative and end by the tail.
        if (position + RECORD_HEADER_LENGTH > tail) {
            throw new IOException("Record header at " + position + " runs past the tail " + tail);
        }
        raf.seek(position);
        final int length = raf.readInt();
        if (length < 0 || position + RECORD_HEADER_LENGTH + length > tail) {
            throw new IOException("Record at " + position + " has a bad length " + length);
        }
        return length;
    }

    private void writeHeader() throws IOException {
        // The whole header is rebuilt from the current fields and written in one call at offset 0.
        final ByteBuffer header = ByteBuffer.allocate(HEADER_LENGTH);
        header.putInt(MAGIC);
        header.putInt(count);
        header.putLong(head);
        header.putLong(tail);
        raf.seek(0);
        raf.write(header.array());
    }

    private void readHeader() throws IOException {
        final long fileLength = raf.length();
        if (fileLength < HEADER_LENGTH) {
            throw new IOException("File too short for a header: " + fileLength);
        }
        raf.seek(0);
        if (raf.readInt() != MAGIC) {
            throw new IOException("Not a queue file");
        }
        count = raf.readInt();
        head = raf.readLong();
        tail = raf.readLong();
        // These bounds make the record walk safe to attempt. Records must start after the header,
        // the tail cannot be before the head, and the tail cannot lie beyond the file.
        if (count < 0 || head < HEADER_LENGTH || tail < head || tail > fileLength) {
            throw new IOException("Corrupted header: count=" + count + " head=" + head + " tail="
                    + tail + " length=" + fileLength);
        }
    }

    /**
     * Walks the records from the head: they must be exactly count long and end at the tail.
     */
    private void validateRecords() throws IOException {
        long position = head;
        for (int i = 0; i < count; i++) {
            position += RECORD_HEADER_LENGTH + readRecordLength(position);
        }
        // Catches a count and a tail that disagree. For example, a count of 2 whose records end
        // before tail makes the open fail instead of serving a half-updated file.
        if (position != tail) {
            throw new IOException("Records end at " + position + " but the tail is " + tail);
        }
    }
}
