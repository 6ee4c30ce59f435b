/*
 * Builds a MidiFile straight from four MIDI pitches and checks its single track, its playback and
 * its saving. Every note gets 192 ticks and starts where the one before ends. The saved file must
 * read back through MidiSystem with the same notes.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

import org.junit.jupiter.api.Test;

/** MidiFile on its own, made from a plain list of pitches. */
class MidiFileTest {
    private final MidiFile file = new MidiFile(new ArrayList<Integer>(Arrays.asList(60, 62, 64, 65)));

    /** Each note as "pitch@start-end" */
    private static String notes(Track track) {
        String notes = "";
        // A Track always ends with an end-of-track event, so four notes make nine events, and the
        // loop stops at i = 6 without reading that last event.
        for (int i = 0; i + 1 < track.size(); i += 2) {
            MidiEvent on = track.get(i);
            notes += ((ShortMessage) on.getMessage()).getData1() + "@" + on.getTick() + "-" + track.get(i + 1).getTick() + " ";
        }
        return notes;
    }

    @Test
    void plainListGivesEveryNoteTheDefaultDurationAndPlays() throws InterruptedException {
        assertEquals(1, file.getData().getTracks().length);
        assertEquals("60@0-192 62@192-384 64@384-576 65@576-768 ", notes(file.getData().getTracks()[0]));
        file.play();
        // Playback runs on its own, so the test waits and then checks only that the tick has
        // moved.
        Thread.sleep(300);
        assertTrue(file.getTick() > 0);
        file.close();
    }

    @Test
    void saveWritesAFileThatReadsBackWithTheSameNotes() throws Exception {
        // The path is relative, so it resolves from the working directory.
        File saved = new File("target/plain.mid");
        file.setFile(saved.getPath());
        assertTrue(file.save() > 0);
        Sequence read = MidiSystem.getSequence(saved);
        assertEquals(notes(file.getData().getTracks()[0]), notes(read.getTracks()[0]));
        file.close();
    }
}
