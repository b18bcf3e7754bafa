/*
 * Tests QueueFile through add, peek, remove, size and isEmpty, opening new instances on the same
 * path to show that the records live in the file and not in the object. The last test edits the
 * file's bytes with RandomAccessFile to copy a crash and damage. It then expects the constructor
 * either to trim the file or to throw IOException, which refused checks.
 */
package com.cydanix.tracker.queue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The tracker's queue file: records leave it in their order, outlive the process, and a file
 * that a crash or damage left behind is either repaired (a half-written record) or refused.
 */
public class QueueFileTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void recordsLeaveInTheirOrderAndOutliveAReopen() throws IOException {
        final File file = folder.newFile();
        final QueueFile queue = new QueueFile(file);
        queue.add(bytes("launch"));
        queue.add(bytes("screen"));
        // An empty record is kept and comes back as an empty string, not dropped.
        queue.add(bytes(""));

        // peek leaves the records in place; only remove takes them out.
        assertEquals(Arrays.asList("launch", "screen"), texts(queue.peek(2)));
        queue.remove(1);
        assertEquals(Arrays.asList("screen", ""), texts(queue.peek(10)));

        final QueueFile reopened = new QueueFile(file);
        assertEquals(2, reopened.size());
        assertEquals(Arrays.asList("screen", ""), texts(reopened.peek(10)));
        // Asking to remove more records than there are, 5 of 2, just empties the queue without an
        // error.
        reopened.remove(5);
        assertTrue(reopened.isEmpty());
        reopened.add(bytes("tap"));
        assertEquals(Arrays.asList("tap"), texts(new QueueFile(file).peek(10)));
    }

    @Test
    public void removingMostRecordsGivesTheirSpaceBack() throws IOException {
        final File file = folder.newFile();
        final QueueFile queue = new QueueFile(file);
        final char[] kilobyte = new char[1024];
        for (int i = 0; i < 100; i++) {
            // Each record is 1024 copies of one ASCII letter, so 1024 bytes; record i uses letter
            // i mod 26.
            Arrays.fill(kilobyte, (char) ('a' + i % 26));
            queue.add(bytes(new String(kilobyte)));
        }
        final long full = file.length();

        queue.remove(90);

        // With 10 of the 100 records left, the file must shrink below a fifth of its full length,
        // so removed space goes back rather than staying in the file; the message shows both
        // lengths on failure.
        assertTrue(file.length() + " of " + full, file.length() < full / 5);
        final List<String> left = texts(new QueueFile(file).peek(100));
        assertEquals(10, left.size());
        for (int i = 0; i < 10; i++) {
            // Record i of those left was added as record 90 + i: for i = 0, 90 mod 26 = 12 gives
            // 'm'. Checking the last character shows each record survived whole.
            assertEquals((char) ('a' + (90 + i) % 26), left.get(i).charAt(1023));
        }
    }

    @Test
    public void aHalfWrittenRecordIsCutAndADamagedFileRefused() throws IOException {
        final File file = folder.newFile();
        final QueueFile queue = new QueueFile(file);
        queue.add(bytes("launch"));
        queue.add(bytes("screen"));
        final long length = file.length();
        // a record written, and the process killed before the header counted it
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            raf.seek(length);
            // A length of 100 with only the 4 bytes of half after it, placed past the two records
            // the header counts.
            raf.writeInt(100);
            raf.write(bytes("half"));
        }

        final QueueFile repaired = new QueueFile(file);
        // Opening cut the file back to where the counted records end.
        assertEquals(length, file.length());
        repaired.add(bytes("tap"));
        assertEquals(Arrays.asList("launch", "screen", "tap"), texts(new QueueFile(file).peek(10)));

        // a header counting more records than there are
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            // The int at offset 4 is the record count here: there are 3 records now (launch,
            // screen, tap), so 4 claims one too many, and writing 3 afterwards restores it.
            raf.seek(4);
            raf.writeInt(4);
            refused(file);
            raf.seek(4);
            raf.writeInt(3);
        }
        // cut short
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            // Unlike the uncounted tail above, which was trimmed away, a file cut short is
            // refused.
            raf.setLength(raf.length() - 3);
        }
        refused(file);
        // not a queue at all
        final File other = folder.newFile();
        Files.write(other.toPath(), bytes("left by something else"));
        refused(other);
    }

    /**
     * Passes only when the constructor throws IOException; success fails the test, and any other
     * exception escapes it.
     */
    private static void refused(File file) {
        try {
            new QueueFile(file);
            fail("opened");
        } catch (IOException expected) {
            // refused
        }
    }

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private static List<String> texts(List<byte[]> records) {
        final List<String> texts = new ArrayList<>();
        for (byte[] record : records) {
            texts.add(new String(record, StandardCharsets.UTF_8));
        }
        return texts;
    }
}
