/*
 * Drives Replace and Silence through the applet's own fields and buttons, running each change
 * through Window.edt. It then checks the player the applet rebuilds: its pitch and duration
 * arrays, the text its panels show and the notes in its MIDI tracks. Before each test, both tracks
 * get the same settings and Apply, so both voices start as KEYS and DURATIONS. The tests cover a
 * pitch replacement and a duration replacement, silence on each voice during playback, and failed
 * edits that must leave the player as it was.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import javax.sound.midi.Track;
import javax.swing.AbstractButton;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Replace and Silence in the applet, on a voice of pi's first 12 digits (Div, keys 40 to 60, Chromatic). */
class EditTest {
    /**
     * Div spreads pi's digits 3,1,4,1,5,9,2,6,5,3,5,8 from their lowest, 1, to their highest, 9,
     * over keys 40 to 60, with halves rounded up. For example, 4 gives 40 + 3/8 of 20 = 47.5, so
     * 48.
     */
    private static final int[] KEYS = {45, 40, 48, 40, 50, 60, 43, 53, 50, 45, 50, 58};
    /**
     * These are the same digits over the default duration range 0 to 6. For example, 3 gives 6/4 =
     * 1.5, so 2, and 9 gives 6.
     */
    private static final int[] DURATIONS = {2, 0, 2, 0, 3, 6, 1, 4, 3, 2, 3, 5};
    private final Window window = new Window();
    private final MusicAlgorithmsApplet applet = window.applet;

    @BeforeEach
    void voices() {
        // voice is a copy of track because the lambda needs an effectively final value.
        for (int track = 0; track < 2; track++) {
            int voice = track;
            Window.edt(() -> {
                // Selecting the track must come first: its "track" action refills the range and
                // length fields from that voice, which would overwrite any text set earlier.
                applet._trackBox.setSelectedIndex(voice);
                applet._pitchLowField.setText("40");
                applet._pitchHighField.setText("60");
                applet._lengthField.setText("12");
                applet._scaleBox.setSelectedItem("Chromatic");
                applet._applyButton.doClick();
            });
        }
        // Track one is selected again, so edits target the first voice unless a test switches.
        Window.edt(() -> applet._trackBox.setSelectedIndex(0));
        assertArrayEquals(KEYS, window.player()._pitchesFirst);
    }

    @AfterEach
    void close() {
        window.close();
    }

    private static void click(AbstractButton button) {
        Window.edt(button::doClick);
    }

    /**
     * All five fields get the same text, and only the clicked button's action reads its own pair,
     * so one helper serves every edit. For Silence, y is not read.
     */
    private void edit(String x, String y, AbstractButton button) {
        Window.edt(() -> {
            applet._replacePitchField.setText(x);
            applet._withPitchField.setText(y);
            applet._replaceDurationField.setText(x);
            applet._withDurationField.setText(y);
            applet._silenceField.setText(x);
            button.doClick();
        });
    }

    /**
     * This expects the track's events in note on, note off pairs from the start, so a note's
     * length is its off tick minus its on tick.
     */
    private static long length(Track track, int note) {
        return track.get(2 * note + 1).getTick() - track.get(2 * note).getTick();
    }

    @Test
    void replaceChangesThePitchOrDurationAtEachPlace() {
        edit("50", "52", applet._replacePitchButton);
        int[] pitches = {45, 40, 48, 40, 52, 60, 43, 53, 52, 45, 52, 58};
        assertArrayEquals(pitches, window.player()._pitchesFirst);
        // The pitches panel lists the first ten keys, then an ellipsis.
        assertEquals("45,40,48,40,52,60,43,53,52,45,...", Window.next(window.player()._pitchesPanel));
        edit("2", "4", applet._replaceDurationButton);
        assertArrayEquals(new int[]{4, 0, 4, 0, 3, 6, 1, 4, 3, 4, 3, 5}, window.player()._durationsFirst);
        Track track = window.player().midifile.getData().getTracks()[0];
        // Event 8 is the on event of the fifth note. Its first data byte is MIDI 72, that is key
        // 52 plus 20, so the pitch replacement survives the duration replacement.
        assertEquals(72, track.get(8).getMessage().getMessage()[1]);
        // Duration index 4 is 192 ticks, and index 0 is 48.
        assertEquals(192, length(track, 0));
        assertEquals(48, length(track, 1));
        assertArrayEquals(pitches, window.player()._pitchesFirst);
    }

    @Test
    void silenceMakesRestsAndThePanelsFollowTheSoundingNotes() throws InterruptedException {
        // The check box has no listener, so this click only ticks it. The Set click after it makes
        // the rests.
        edit("40", "", applet._silenceBox);
        edit("40", "", applet._silenceButton);
        Window.edt(() -> applet._trackBox.setSelectedIndex(1));
        edit("50", "", applet._silenceButton);
        MidiPlayer player = window.player();
        assertEquals(-1, player._pitchesFirst[1]);
        assertEquals(-1, player._pitchesFirst[3]);
        // Key 40 appears twice in voice one, leaving 10 of its 12 notes sounding. Key 50 appears
        // three times in voice two, leaving 9.
        assertEquals(10, Window.noteOns(player.midifile.getData().getTracks()[0]));
        assertEquals(9, Window.noteOns(player.midifile.getData().getTracks()[1]));
        // The panels list only the sounding notes, each with its own duration.
        assertEquals("45,48,50,60,43,53,50,45,50,58", Window.next(player._pitchesPanel));
        assertEquals("2,2,3,6,1,4,3,2,3,5", Window.next(player._durationsPanel));
        assertEquals("45,40,48,40,60,43,53,45,58", Window.next(player._pitchesPanelTwo));
        assertEquals("2,0,2,0,6,1,4,2,5", Window.next(player._durationsPanelTwo));
        // The rest's time still passes: the third note starts after both first notes' durations
        assertEquals(96 + 48, player.midifile.getData().getTracks()[0].get(2).getTick());

        window.setTempo(240);
        window.click(0);
        int[] durationsOne = {2, 2, 3, 6, 1, 4, 3, 2, 3, 5};
        Window.waitFor("note 4", () -> player._progressPanel._curNote >= 4);
        // _curNote counts sounding notes, so it indexes durationsOne, which leaves out the rests.
        Window.waitFor("the duration at the note", () ->
            Window.current(player._durationsPanel).equals("" + durationsOne[player._progressPanel._curNote]));
        window.playFollowing(1, new int[]{45, 48, 50, 60, 43, 53, 50, 45, 50, 58});
        // The sequencer's own end comes a few ms after the player's, which then rewinds once more; Play waits for that
        Thread.sleep(100);
        window.playFollowing(2, new int[]{45, 40, 48, 40, 60, 43, 53, 45, 58});

        // A replacement made while silenced reaches the rests' voice and, silence off, the plain one
        edit("45", "46", applet._replacePitchButton);
        // Track two is still selected, so the replacement changes voice two, whose rests stay -1.
        assertArrayEquals(new int[]{46, 40, 48, 40, -1, 60, 43, 53, -1, 46, -1, 58}, window.player()._pitchesSecond);
        // Unticking the box alone changes nothing; the Set click that follows clears the silence
        // on key 50.
        Window.edt(() -> applet._silenceBox.setSelected(false));
        edit("50", "", applet._silenceButton);
        assertArrayEquals(new int[]{46, 40, 48, 40, 50, 60, 43, 53, 50, 46, 50, 58}, window.player()._pitchesSecond);
    }

    @Test
    void editErrorsShowTheManagersMessageAndChangeNothing() {
        MidiFile before = window.player().midifile;
        // The manager rejects 200, and its message is shown as it is.
        edit("40", "200", applet._replacePitchButton);
        assertEquals("Value out of range in pitch replacement", applet._messageLabel.getText());
        edit("2", "9", applet._replaceDurationButton);
        assertEquals("Value out of range in duration replacement", applet._messageLabel.getText());
        // This click drops the second voice, which rebuilds the player, so the file to compare
        // against is taken again.
        click(applet._twoVoicesBox);
        before = window.player().midifile;
        Window.edt(() -> applet._trackBox.setSelectedIndex(1));
        // Track two now names a voice that no longer exists.
        edit("40", "41", applet._replacePitchButton);
        assertEquals("Track number out of bounds in replace pitches", applet._messageLabel.getText());
        // The failed edit skipped rebuildPlayer, so the same MidiFile object remains.
        assertSame(before, window.player().midifile);
        assertArrayEquals(KEYS, window.player()._pitchesFirst);
        assertArrayEquals(DURATIONS, window.player()._durationsFirst);
    }
}
