/*
 * Exercises the voice recorder and player on top of Robolectric's AudioRecord and AudioTrack
 * shadows. The recorder asks for microphone permission, fills queue buffers from background reads,
 * and releases the AudioRecord on stop or after a failed read. The player plays queued buffers in
 * order at the current volume until it is stopped. Queue buffers round their size to whole blocks,
 * and open refuses unsupported formats and a second open.
 */
package com.drasavel.speech;

import static android.Manifest.permission.RECORD_AUDIO;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioTrack;

import com.drasavel.GameTest;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.util.ReflectionHelpers;

public class AudioTest extends GameTest {
    /**
     * Polls every 10 ms, since recording and playback run on their own threads, and fails the test
     * after 5 seconds.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
        }
    }

    private static float volume(AudioTrack t) {
        // Reads the track's private mLeftVolume field to see the volume last applied to it.
        return ReflectionHelpers.getField(t, "mLeftVolume");
    }

    /**
     * Marks the first byte and claims the whole capacity, so the buffer counts as filled and can
     * be told apart in the playback callback.
     */
    private static void fill(AudioQueueBuffer buffer, int mark) {
        buffer.getData()[0] = (byte) mark;
        buffer.setSize(buffer.getCapacity());
    }

    @Test
    public void recordsMicrophoneOnceAllowed() throws Exception {
        AudioRecord[] mic = new AudioRecord[1];
        int[] reads = {0};
        // Five 4000-byte reads (Robolectric's minimum) fill a buffer, then silence.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int length, boolean blocking) {
                mic[0] = record;
                // Each read fills its bytes with its own counter, so any byte in a buffer shows
                // which read it came from.
                Arrays.fill(data, offset, offset + length, (byte) ++reads[0]);
                return reads[0] > 5 ? 0 : length;
            }
        });
        AudioRecorder recorder = new AudioRecorder();
        assertTrue(recorder.open(1, 16, 8000));
        // Without the permission, record fails and requests RECORD_AUDIO instead.
        assertFalse(recorder.record());
        assertEquals(RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(activity.getApplication()).grantPermissions(RECORD_AUDIO);
        assertTrue(recorder.record());
        await(() -> recorder.getFullQueueBuffer() != null);
        AudioQueueBuffer full = recorder.getFullQueueBuffer();
        // 20000 is 5 reads of 4000 bytes; the first byte comes from read 1 and the last byte from
        // read 5.
        assertEquals(20000, full.getSize());
        assertEquals(1, full.getData()[0]);
        assertEquals(5, full.getData()[19999]);
        recorder.stop();
        // stop releases the AudioRecord, which leaves it uninitialised.
        await(() -> mic[0].getState() == AudioRecord.STATE_UNINITIALIZED);
    }

    @Test
    public void stereoReadsBlocksForTheWholeRateAndAFailedReadFreesTheRecorder() throws Exception {
        AudioRecord[] mic = new AudioRecord[1];
        List<Integer> lengths = new Vector<>();
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int length, boolean blocking) {
                mic[0] = record;
                lengths.add(length);
                if (lengths.size() == 1) {
                    // The first read throws, so the recording thread ends and has to give up the
                    // recorder.
                    throw new IllegalStateException("microphone lost");
                }
                return 0;
            }
        });
        shadowOf(activity.getApplication()).grantPermissions(RECORD_AUDIO);
        AudioRecorder recorder = new AudioRecorder();
        assertTrue(recorder.open(2, 16, 8000));
        assertTrue(recorder.record());
        // record keeps returning false while the failing recording still holds the recorder, and
        // await retries until it can start again.
        await(recorder::record);
        // For 2 channels of 16 bits, the read length equals the platform's minimum stereo buffer
        // size at 8000 Hz.
        assertEquals(AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT),
                (int) lengths.get(0));
        // A second read shows the restarted recording is running before it is stopped.
        await(() -> lengths.size() > 1);
        recorder.stop();
        await(() -> mic[0].getState() == AudioRecord.STATE_UNINITIALIZED);
    }

    @Test
    public void playsQueueInOrderUntilStoppedAtSetVolumes() throws Exception {
        AudioPlayer player = new AudioPlayer();
        List<Object> heard = new Vector<>();
        AudioTrack[] track = new AudioTrack[1];
        // Runs on the playback thread for each chunk written: after buffer 1 it queues buffer 3
        // and sets the player to 0.25; after buffer 2 it stops, then sets the global volume to 1.
        ShadowAudioTrack.addAudioDataListener((t, data, format) -> {
            track[0] = t;
            heard.addAll(List.of(data[0], volume(t)));
            if (data[0] == 1) {
                fill(player.getEmptyQueueBuffer(), 3);
                player.setVolume(0.25f);
            } else {
                player.stop();
                AudioPlayer.setAudioVolume(1f);
                heard.add(volume(t));
            }
        });
        assertTrue(player.open(1, 16, 8000));
        fill(player.getEmptyQueueBuffer(), 1);
        fill(player.getEmptyQueueBuffer(), 2);
        // Set before play, so 0.5 is the volume buffer 1 plays at.
        AudioPlayer.setAudioVolume(0.5f);
        assertTrue(player.play());

        await(() -> track[0] != null && track[0].getState() == AudioTrack.STATE_UNINITIALIZED);
        // Buffer 3 is never heard because stop comes during buffer 2; the final 1f shows
        // setAudioVolume still reaches the stopped track.
        assertEquals(List.of((byte) 1, 0.5f, (byte) 2, 0.25f, 1f), heard);
    }

    @Test
    public void queueBufferRoundsToWholeBlocksAndDropsOverflow() {
        // Capacity 5000 in blocks of 1200 leaves room for 4 whole blocks, 4800 bytes.
        AudioQueueBuffer buffer = new AudioQueueBuffer(5000, 1200);
        // 1199 bytes are less than one block, so the buffer still counts as empty.
        buffer.appendData(new byte[1199], 1199);
        assertTrue(buffer.isEmpty());
        // 1199 + 2401 = 3600, exactly 3 blocks: neither empty nor full.
        buffer.appendData(new byte[2401], 2401);
        assertFalse(buffer.isEmpty() || buffer.isFull());
        // 4799 bytes already count as full; the next append takes only one byte, 7, reaching the
        // 4800 limit, and drops the 8.
        buffer.appendData(new byte[1199], 1199);
        assertTrue(buffer.isFull());
        buffer.appendData(new byte[] {7, 8}, 2);
        assertEquals(4800, buffer.getSize());
        assertEquals(7, buffer.getData()[4799]);
    }

    @Test
    public void refusesBadFormatsReopeningAndPlayBeforeOpen() {
        AudioRecorder recorder = new AudioRecorder();
        AudioPlayer player = new AudioPlayer();
        // play before open fails.
        assertFalse(player.play());
        // 24-bit samples and 3 channels are refused, and a refused open leaves the object free to
        // open later.
        assertFalse(recorder.open(1, 24, 8000) || recorder.open(3, 16, 8000));
        assertFalse(player.open(1, 24, 8000) || player.open(3, 16, 8000));
        assertTrue(recorder.open(2, 16, 8000) && player.open(2, 8, 8000));
        // A second open of an opened object fails.
        assertFalse(recorder.open(2, 16, 8000) || player.open(2, 8, 8000));
    }
}
