/*
 * Keeps an ordered list of per-track music objects and exposes each track's settings by list
 * index. Most methods forward to the object at that index after checking that it exists, and do
 * nothing, return null or return 0 when it does not. The range getters and getSilenceValues index
 * the list directly, while the replace and silence methods throw. createMidiFile walks the list in
 * order, so a track's list position becomes its position in the file, and it converts each
 * duration index to ticks through filterDurationValues.
 */
import java.util.ArrayList;

public class MusicDataManager {
	
	// Manager class for music objects
	ArrayList<MusicDataObject> musicObjects;

	public MusicDataManager() {
		musicObjects = new ArrayList<MusicDataObject>();
	}
	
	public void addMusicDataObject(MusicDataObject dataObject) {
		// Null objects are dropped silently, so a rejected add does not shift the index of the
		// next accepted one.
		if (dataObject == null) return;
		musicObjects.add(dataObject);
	}
	
	public void removeMusicDataObject(int index){
		// ArrayList.remove shifts every later entry down by one, so callers holding higher track
		// numbers must decrement them. A negative index passes this check, and ArrayList then
		// throws IndexOutOfBoundsException.
		if (index < musicObjects.size())
		musicObjects.remove(index);
	}

	// Functions with an objectNumber require objectNumber to be an index in the array list
	
	public void setPitchData(DataSet pitchData, int objectNum) {	
		// Only the upper bound is checked, so a negative objectNum reaches ArrayList.get and
		// throws IndexOutOfBoundsException. The same two guards open each method below that
		// returns silently, null or 0.
		if (objectNum >= musicObjects.size()) return;
		if (musicObjects.get(objectNum) == null) return;
		musicObjects.get(objectNum).setPitchData(pitchData);
		
	}
	
	public void setDurationData(DataSet durations, int objectNum) {
		if (objectNum >= musicObjects.size()) return;
		if (musicObjects.get(objectNum) == null) return;
		musicObjects.get(objectNum).setDurationData(durations);
		 
	}
	
	public void setPitchRange(int min, int max, int objectNum) {
		if (objectNum >= musicObjects.size()) return;
		if (musicObjects.get(objectNum) == null) return;
		musicObjects.get(objectNum).setPitchRange(min,max);
	}

	public void setPitch(DataSet pitchDataSet, int objectNum){
		if (objectNum >= musicObjects.size()) return;
		if (musicObjects.get(objectNum) == null) return;
		musicObjects.get(objectNum).setPitch(pitchDataSet);
	}
	
	public void setDurationRange(int min, int max, int objectNum) {
		if (objectNum >= musicObjects.size()) return;
		if (musicObjects.get(objectNum) == null) return;
		musicObjects.get(objectNum).setDurationRange(min, max);
	}
	
	public void setDuration(DataSet durationDataSet, int objectNum) {
		if (objectNum >= musicObjects.size()) return;
		if (musicObjects.get(objectNum) == null) return;
		musicObjects.get(objectNum).setDuration(durationDataSet);
	}
	
	public void setPitchDistribution(DistributionAlgorithm newDist, int objectNum) {
		if (objectNum >= musicObjects.size()) return;
		if (musicObjects.get(objectNum) == null) return;
		musicObjects.get(objectNum).setPitchDistribution(newDist);
	}

	public void setDurationDistribution(DistributionAlgorithm newDist, int objectNum) {
		if (objectNum >= musicObjects.size()) return;
		if (musicObjects.get(objectNum) == null) return;
		musicObjects.get(objectNum).setDurationDistribution(newDist);
	}

	public void setScaleMap(ScaleMap newScale, int objectNum) {
		if (objectNum >= musicObjects.size()) return;
		if (musicObjects.get(objectNum) == null) return;
		musicObjects.get(objectNum).setScaleMap(newScale);
	}
	
	public void setLength(int length, int objectNum) {
		if (objectNum >= musicObjects.size()) return;
		if (musicObjects.get(objectNum) == null) return;
		musicObjects.get(objectNum).setLength(length);
	}
	
	public ArrayList<Long> getPitchData(int objectNum) {
		if (objectNum >= musicObjects.size()) return null;
		if (musicObjects.get(objectNum) == null) return null;
		return musicObjects.get(objectNum).getPitchData();
	}
	
	public ArrayList<Long> getDurationData(int objectNum) {
		if (objectNum >= musicObjects.size()) return null;
		if (musicObjects.get(objectNum) == null) return null;
		return musicObjects.get(objectNum).getDurationData();
	}
	
	// Get non-scaled pitch values
	public ArrayList<Integer> getPitchValues(int objectNum) {
		if (objectNum >= musicObjects.size()) return null;
		if (musicObjects.get(objectNum) == null) return null;
		return musicObjects.get(objectNum).getPitchValues();
	}

	// Get scaled pitch values
	public ArrayList<Integer> getPitchFinalValues(int objectNum) {
		if (objectNum >= musicObjects.size()) return null;
		if (musicObjects.get(objectNum) == null) return null;
		return musicObjects.get(objectNum).getPitchFinalValues();
	}
	
	public ArrayList<Integer> getDurationValues(int objectNum) {
		if (objectNum >= musicObjects.size()) return null;
		if (musicObjects.get(objectNum) == null) return null;
		return musicObjects.get(objectNum).getDurationValues();
	}
	
	public int getLength(int objectNum) {
		if (objectNum >= musicObjects.size()) return 0;
		if (musicObjects.get(objectNum) == null) return 0;
		return musicObjects.get(objectNum).getLength();
	}
	
	public MidiFile createMidiFile(){
		
		MidiFile file = new MidiFile();
		
		
		for (int i = 0; i < musicObjects.size(); i++) {
			if (musicObjects.get(i) != null) {
				// Tracks with enforced silences use the silence values, which have already gone
				// through the scale map when one is set, so matching pitches become rests. Other
				// tracks use the scaled final pitches. Both branches use the same tick-converted
				// durations.
				if (!musicObjects.get(i).hasSilence()) {
					file.addTrack(musicObjects.get(i).getPitchFinalValues(), 
							this.filterDurationValues(musicObjects.get(i).getDurationValues()));
				} else file.addTrack(musicObjects.get(i).getSilenceValues(),
						this.filterDurationValues(musicObjects.get(i).getDurationValues()));
			}		
		}
				
		return file;
	}
	
	// Maps duration indexes to tick lengths (192 ticks per quarter note)
	private ArrayList<Integer> filterDurationValues(ArrayList<Integer> values){
		
		// Index 1 gives 192 / 8 * 3 = 72 ticks, a dotted sixteenth, and index 5 gives 192 * 3 / 2
		// = 288, a dotted quarter. Any index outside 0 to 9, including a negative one, keeps the
		// 768-tick whole-note default. A new list of the same size is returned, and a null
		// argument throws NullPointerException.
		ArrayList<Integer> newDurations = new ArrayList<Integer>();
		for (int i = 0; i < values.size(); i++) {
			int newValue = 192 * 4;
			switch (values.get(i)) {
				case 0: newValue = 192 / 4; break;
				case 1: newValue = 192 / 8 * 3;  break;
				case 2: newValue = 192 / 2;break;
				case 3: newValue = 192 / 4 * 3; break;
				case 4: newValue = 192; break;
				case 5: newValue = 192 * 3/2;break;
				case 6: newValue = 192 * 2;break;
				case 7: newValue = 192 * 3;break;
				case 8: newValue = 192 * 4;break;
				case 9: newValue = 192 * 6;break;
			}
			newDurations.add(new Integer(newValue));
		}
		
		return newDurations;
	}
	
	/**
	 * The four range getters skip the guards used above, so a bad objectNum throws
	 * IndexOutOfBoundsException and a null entry throws NullPointerException.
	 */
	public int getMinPitchRange(int objectNum) {
		return musicObjects.get(objectNum).getMinPitchRange();
	}
	public int getMaxPitchRange(int objectNum) {
		return musicObjects.get(objectNum).getMaxPitchRange();
	}
	public int getMinDurationRange(int objectNum) {
		return musicObjects.get(objectNum).getMinDurationRange();
	}
	public int getMaxDurationRange(int objectNum) {
		return musicObjects.get(objectNum).getMaxDurationRange();
	}

	// Replaces all values in currently chosen track
	public void replacePitches(int replaceX, int withY, int objectNum) {
		// Here a too-high track number throws instead of returning, and a negative one throws from
		// ArrayList.get. The value bounds and the shifted matching are applied in
		// replaceAllPitches.
		if (objectNum >= musicObjects.size()) throw new IndexOutOfBoundsException("Track number out of bounds in replace pitches");
		musicObjects.get(objectNum).replaceAllPitches(replaceX, withY);	
	}
	
	// Replaces all values in currently chosen track
	public void replaceDurations(int replaceX, int withY, int objectNum) {
		// Durations are matched as duration indexes before tick conversion, so both values must
		// lie inside the track's duration range.
		if (objectNum >= musicObjects.size()) throw new IndexOutOfBoundsException("Track number out of bounds in replace durations");
		musicObjects.get(objectNum).replaceAllDurations(replaceX, withY);
	}

	public void setSilence(boolean silence, int value, int trackNum) {
		if (trackNum >= musicObjects.size()) throw new IndexOutOfBoundsException("Track number out of bounds in replace durations");
		// Turning silence on rebuilds the track's silence values at once. Turning it off only
		// clears the flag, and createMidiFile then returns to the final pitches.
		musicObjects.get(trackNum).setEnforcedSilences(silence, value);
	}
	
	public ArrayList<Integer> getSilenceValues(int objectNum) {
		// Returns null for a track whose silence has never been switched on, because its silence
		// list is built only at that point.
		return musicObjects.get(objectNum).getSilenceValues();
	}
	
}
