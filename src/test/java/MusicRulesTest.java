/*
 * Checks, without the applet, the parts that each voice is built from, each against small worked
 * inputs. It covers the first values and limits of every data set, how Div, Mod and LogCompression
 * spread values over a range, how a scale moves pitches into key and range, how SmartParse finds
 * numbers, and the tick length of every duration index in a MidiFile that the manager makes.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.sound.midi.Track;

import org.junit.jupiter.api.Test;

/** The rules that the voices rest on: data sets, distribution algorithms, scales, parsing, durations. */
class MusicRulesTest {
    /**
     * Builds Long lists, so that equals against getValues compares Long with Long; a list of
     * Integer would never be equal.
     */
    private static List<Long> longs(long... values) {
        List<Long> list = new ArrayList<Long>();
        for (long value : values) {
            list.add(value);
        }
        return list;
    }

    private static ArrayList<Integer> ints(Integer... values) {
        return new ArrayList<Integer>(Arrays.asList(values));
    }

    @Test
    void dataSetsBeginWithTheirFirstValuesAndKeepTheirLimits() {
        assertEquals(longs(3, 1, 4, 1, 5, 9), new PiSequence().getValues(6));
        assertEquals(longs(1, 6, 1, 8, 0, 3), new PhiSequence().getValues(6));
        assertEquals(longs(2, 7, 1, 8, 2, 8), new ESequence().getValues(6));
        assertEquals(longs(0, 1, 1, 2, 3, 5, 8), new FibonacciSequence().getValues(7));
        assertEquals(longs(0, 1, 2, 3), new Integers().getValues(4));
        // Pascal's triangle is read row by row: 1 / 1 1 / 1 2 1 / 1 3 3 1.
        assertEquals(longs(1, 1, 1, 1, 2, 1, 1, 3, 3, 1), new PascalTriSequence().getValues(10));
        assertEquals(longs(0, 1, 8, 27), new PowersSequence(3).getValues(4));
        // 1291³ = 2,151,685,171, just above Integer.MAX_VALUE, so this checks that powers are kept
        // as long.
        assertEquals(2151685171L, new PowersSequence(3).getValues(1300).get(1291));
        assertEquals(longs(0, 19, 37, 54), new SineSequence().getValues(4));
        // The typed numbers repeat from the start once they are used up.
        assertEquals(longs(5, 7, 5, 7, 5), new UserDefinedSet(new ArrayList<Long>(longs(5, 7))).getValues(5));

        assertThrows(IndexOutOfBoundsException.class, () -> new PiSequence().getValues(1001));
        assertThrows(IndexOutOfBoundsException.class, () -> new PhiSequence().getValues(1001));
        // F(92), about 7.5e18, is the last Fibonacci number that fits in a long, so index 93 is
        // the first that would overflow, and the set gives 0 there.
        assertEquals(0L, new FibonacciSequence().getValues(94).get(93), "Fibonacci starts again after 93");
        // A negative count gives an empty list rather than an error.
        assertEquals(0, new Integers().getValues(-1).size());
    }

    @Test
    void distributionAlgorithmsSpreadValuesOverTheRange() {
        // Div maps the lowest value to the low end and the highest to the high end, linearly: -2
        // is a quarter of the way from -4 to 4, so it gives 25.
        assertEquals(ints(0, 50, 100, 25), new Div().distributeValues(new ArrayList<Long>(longs(-4, 0, 4, -2)), 0, 100));
        // Mod cycles through the three values 10 to 12. -1 wraps to 12, as a floor modulus would,
        // not to 9.
        assertEquals(ints(10, 11, 12, 10, 12), new Mod().distributeValues(new ArrayList<Long>(longs(0, 1, 2, 3, -1)), 10, 12));
        // The logarithms of 1, 10 and 100 are evenly spaced, so 10 lands halfway between 20 and
        // 80.
        assertEquals(ints(20, 50, 80), new LogCompression().distributeValues(new ArrayList<Long>(longs(1, 10, 100)), 20, 80));
    }

    @Test
    void scalesMoveNotesIntoTheKeyAndRange() {
        // In C major, a note off the scale moves up to the next scale note, so 61 goes to 62 and
        // 66 to 67. -1 passes through as a rest.
        assertEquals(ints(60, 62, 62, 64, 64, 65, 67, -1),
            ScaleFactory.createScale("Major", 0).mapToScale(ints(60, 61, 62, 63, 64, 65, 66, -1), 21, 108));
        // The scale name matches in any case. Key 2 is D major, where C moves up to C sharp and D
        // stays.
        assertEquals(ints(61, 61, 62), ScaleFactory.createScale("major", 2).mapToScale(ints(60, 61, 62), 21, 108));
        // Out-of-range notes go to the nearest scale note inside 61 to 68: 55 goes to 62, the
        // lowest, and 75 to 67, the highest.
        assertEquals(ints(62, 67), ScaleFactory.createScale("Major", 0).mapToScale(ints(55, 75), 61, 68));
        // An unknown scale name leaves pitches as they are.
        assertEquals(ints(61), ScaleFactory.createScale("no such scale", 0).mapToScale(ints(61), 21, 108));
        // With no scale, Mod puts 0, 1 and 2 at the bottom of the default pitch range, MIDI 21
        // upward.
        assertEquals(ints(21, 22, 23), new MusicDataObject(new Integers(), new Integers(), new Mod(), new Mod(), null, 3).getPitchValues());
    }

    @Test
    void smartParseReadsNumbersBetweenAnySeparators() {
        assertEquals(Arrays.asList(12.0, 34.0, 5.0), SmartParse.parse("12, 34, 5"));
        assertEquals(Arrays.asList(1.0, 2.0, 3.0), SmartParse.parse("1 2 3"));
        assertEquals(Arrays.asList(3.5, -2.0, 7.25), SmartParse.parse("3.5,-2,7.25"));
        // Letters and semicolons separate numbers, and a second dot ends a number, so "1.5.6"
        // gives 1.5 and 6.
        assertEquals(Arrays.asList(1.0, 22.0, 1.5, 6.0), SmartParse.parse("a1b22;1.5.6"));
        assertEquals(Arrays.asList(), SmartParse.parse("none"));
    }

    @Test
    void durationIndexesBecomeTicksInTheMidiFile() {
        MusicDataManager manager = new MusicDataManager();
        // Div spreads Integers 0 to 9 over the range 0 to 9, so each duration index appears once,
        // in order.
        manager.addMusicDataObject(new MusicDataObject(new Integers(), new Integers(), new Div(), new Div(),
            ScaleFactory.createScale("Chromatic", 0), 10));
        manager.setDurationRange(0, 9, 0);
        MidiFile file = manager.createMidiFile();
        Track track = file.getData().getTracks()[0];
        // Each step multiplies by 1.5 and then by 4/3, so every second step doubles: 48, 72, 96,
        // 144.
        long[] ticks = {48, 72, 96, 144, 192, 288, 384, 576, 768, 1152};
        long start = 0;
        for (int i = 0; i < 10; i++) {
            // Every note starts where the one before it ended.
            assertEquals(start, track.get(2 * i).getTick());
            assertEquals(start + ticks[i], track.get(2 * i + 1).getTick());
            start += ticks[i];
        }
        file.close();
    }
}
