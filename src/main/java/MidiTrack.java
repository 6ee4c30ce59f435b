/*
 * Holds note counts and sized arrays for two voices and routes transport and tempo control to the
 * MidiPlayer given to the constructor. pause, play, stop and setTempo each forward straight to
 * that player's midifile object, so they act on whatever sequence it holds at the time. The player
 * must therefore be non-null before any of them is called.
 */
import java.util.ArrayList;

import javax.sound.midi.Instrument;
import javax.sound.midi.MidiChannel;
import javax.sound.midi.Synthesizer;
import javax.swing.Timer;

public class MidiTrack {

	// Members for playing back atleast 2 tracks
	private int _noteCount;
	private int []_pitches;
	private int []_durations;
	private int _noteCountTwo;
	private int []_pitchesTwo;
	private int []_durationsTwo;
	private MidiPlayer _midiPlayer;
	private Synthesizer _synth;
	private MidiChannel _channel;
	private MidiChannel _channelTwo;
	private Timer _timer;
	private boolean _noteEnd;
	private int _wait;
	private int _curNote;
	private int _BPM;
		

	private Timer _timerTwo;
	private boolean _noteEndTwo;
	private int _waitTwo;
	private int _curNoteTwo;
	private int _BPMTwo;

	private int _pause = 50;

	private int _volume;

	// For stepping method.  Keeps track of clock.
	private long _lastSysTime;
	private long _lastSysTimeTwo;
	private double _fracLeft;
	private double _fracLeftTwo;
	private boolean _stepping;
	
	private Instrument []_instruments;

	/**
	 * Each of the four arrays is sized from a pitch array's length, so the two durations arrays
	 * take the pitch counts rather than the lengths of durations or durationsTwo. A null pitches
	 * or pitchesTwo argument throws NullPointerException at .length.
	 */
	public MidiTrack(int []pitches, int []durations, int []pitchesTwo, int []durationsTwo, MidiPlayer midiPlayer) {
		_noteCount = pitches.length;
		_pitches = new int[_noteCount];
		_durations = new int[_noteCount];
		_midiPlayer = midiPlayer;
		_noteCountTwo = pitchesTwo.length;
		_pitchesTwo = new int[_noteCountTwo];
		_durationsTwo = new int[_noteCountTwo];
		
		  ArrayList<Integer> pitch1 = new ArrayList<Integer>();
		  ArrayList<Integer> pitch2 = new ArrayList<Integer>();
		  ArrayList<Integer> duration1 = new ArrayList<Integer>();
		  ArrayList<Integer> duration2 = new ArrayList<Integer>();
		  
		  for (int i = 0; i < _pitches.length; i++) {
			  pitch1.add(_pitches[i]);
			  duration1.add(_durations[i]);
		  }
		  
		  for (int i = 0; i < _pitchesTwo.length; i++) {
			  pitch2.add(_pitchesTwo[i]);
			  duration2.add(_durationsTwo[i]);
		  }
		  
	}

	protected void changeInstrument(int index) {
		
	}
	
	protected Instrument[] getInstruments() {	
		return null;
	}

	public void pause() {
		_midiPlayer.midifile.pause();
	}

	protected void play() {		
		_midiPlayer.midifile.play();
 
	}

	protected void stop() {	
		_midiPlayer.midifile.stop();
	}
	
	protected void step() {
	
	}

	protected void setNote(int note, int channel) {

	}

	protected void setVolume(int volume) {

	}

	protected void shutDown() {


	}

	/**
	 * bpm is passed on unchanged with no range check here, and it affects the same midifile object
	 * that play, pause and stop drive.
	 */
	protected void setTempo(int bpm) {
		_midiPlayer.midifile.setTempoBPM(bpm);
	}

	
}
