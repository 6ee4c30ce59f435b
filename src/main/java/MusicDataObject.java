/*
 * Generates one track's note data in stages. A DataSet supplies lengthOfSong raw long values, a
 * distribution algorithm folds them into the current pitch or duration range, and a scale map
 * turns the pitch values into final values. Each setter that changes an input reruns the dependent
 * stages, which rebuild the lists. Edits made by replaceAllPitches or replaceAllDurations are
 * therefore lost the next time distribution runs. With enforced silences on, a second pitch list
 * marks each pitch equal to the silence value as -1 before scaling.
 */
import java.util.ArrayList;
import java.util.Collections;

public class MusicDataObject {
	
	private DataSet pitchData;		// Available min, max, and type of distribution for pitched values
	private DataSet durations;		// Available min, max, and type of distribution for durations
	private DistributionAlgorithm pitchDistro;	// Object to handle distribution
	private DistributionAlgorithm durationDistro;
	private ScaleMap scaleMap;		// Object to scale pitch
	private ArrayList<Integer> pitchValues;	// Non-scaled pitch values
	private ArrayList<Integer> durationValues;
	private ArrayList<Integer> finalValues;	// Scaled values
	
	private int lengthOfSong;
	private int minPitchRange;
	private int maxPitchRange;
	private int minDurationRange;
	private int maxDurationRange;
	
	// Track specific variables
	private boolean hasEnforcedSilences = false;
	private int silenceValue;
	private ArrayList<Integer> silenceValues;
	
	public MusicDataObject(DataSet pitchDataSet, DataSet durationDataSet,
				DistributionAlgorithm pitchAlgo, DistributionAlgorithm durationAlgo,
				ScaleMap scale, int numValues) {
		
		pitchData = pitchDataSet;
		durations = durationDataSet;
		pitchDistro = pitchAlgo;
		durationDistro = durationAlgo;
		scaleMap = scale;
		lengthOfSong = numValues;
		
		finalValues = new ArrayList<Integer>();
		pitchValues = new ArrayList<Integer>();
		
		// The ranges are set after the algorithms are stored, so setPitchRange already distributes
		// and scales the pitches. 21 to 108 is the 88-key MIDI piano range. Duration indexes 0 to
		// 6 become sixteenth-note through half-note tick lengths in createMidiFile. Each data set
		// must be non-null whenever its algorithm is, since distribution calls getValues on it.
		this.setPitchRange(21, 108);
		this.setDurationRange(0, 6);
		
		this.distributePitch();
		this.distributeDuration();
	}
	
	public void setPitchData(DataSet pitchData) {
		// A null data set is ignored, which keeps the previous one and the values it produced.
		if (pitchData == null) return;
		this.pitchData = pitchData;
		distributePitch();
	}
	
	public void setDurationData(DataSet durations) {
		if (durations == null) return;
		this.durations = durations;
		distributeDuration();
	}
	
	public void setPitchRange(int min, int max) {
		minPitchRange = min;
		maxPitchRange = max;
		if (pitchDistro != null) {
			distributePitch();
			if (scaleMap != null) {
				scalePitches();
			}
		}
	}
	
	public void setPitch(DataSet pitchDataSet) {
		// Unlike setPitchData, this method stores null, and distributePitch then throws
		// NullPointerException if a pitch algorithm is set.
		pitchData = pitchDataSet;
		distributePitch();
	}
	
	public void setDurationRange(int min, int max) {
		minDurationRange = min;
		maxDurationRange = max;
		// Durations are never scaled, so only distribution is rerun.
		if (durationDistro != null) {
			distributeDuration();
		}
	}

	public void setDuration(DataSet durationDataSet) {
		durations = durationDataSet;
		distributeDuration();
	}

	public void setPitchDistribution(DistributionAlgorithm newDist) {
		if ( newDist == null) return;
		pitchDistro = newDist;
		distributePitch();
	}

	public void setDurationDistribution(DistributionAlgorithm newDist) {
		if (newDist == null) return;
		durationDistro = newDist;
		distributeDuration();
	}

	public void setScaleMap(ScaleMap newScale) {
		if (newScale == null) return;
		scaleMap = newScale;
		scalePitches();
	}
	
	public void setLength(int length) {
		// A negative length is ignored. Zero is accepted and regenerates both lists.
		if (length < 0) return;
		lengthOfSong = length;
		
		distributePitch();
		distributeDuration();
	}
	
	public int getLength() {
		return lengthOfSong;
	}

	public void replaceAll(int x, int y) {
		// TODO Needs properly implemented
	}
	
	public ArrayList<Long> getPitchData() {
		return pitchData.getValues(lengthOfSong);
	}

	public ArrayList<Long> getDurationData() {
		return durations.getValues(lengthOfSong);
	}

	public ArrayList<Integer> getPitchValues() {
		return pitchValues;
	}
	
	public ArrayList<Integer> getDurationValues() {
		return durationValues;
	}
	
	public ArrayList<Integer> getPitchFinalValues() {
		// An empty list means no scaled values have been produced yet, so pitches are distributed
		// and scaled on demand.
		if (!finalValues.isEmpty()) return finalValues;
		distributePitch();
		if (scaleMap != null) scalePitches();
		return finalValues;
	}
	
	private void scalePitches() {
		if (hasEnforcedSilences) {
			// Rebuilt from the unscaled pitches, so replacements reach the rests and none is scaled twice
			distributeSilenceValues();
		}
		if (scaleMap == null) return;
		finalValues = scaleMap.mapToScale(pitchValues, minPitchRange, maxPitchRange);
	}
	
	private void distributePitch() {
		if (pitchDistro == null) return;
		// scalePitches follows every new pitch list, so the silence list (when silences are on)
		// and finalValues (when a scale map is set) are rebuilt from it.
		pitchValues = pitchDistro.distributeValues(pitchData.getValues(lengthOfSong),
				minPitchRange, maxPitchRange);
		
		scalePitches();
	}

	private void distributeDuration() {
		if (durationDistro == null) return;
		durationValues = durationDistro.distributeValues(durations.getValues(lengthOfSong),
											minDurationRange, maxDurationRange);
	}
	
	public int getMinPitchRange() {
		return minPitchRange;
	}
	public int getMaxPitchRange() {
		return maxPitchRange;
	}
	public int getMinDurationRange() {
		return minDurationRange;
	}
	public int getMaxDurationRange() {
		return maxDurationRange;
	}

	public void replaceAllPitches(int replaceX, int withY) {
		// The bounds are widened by 20 on each side, and both values are shifted up by 20 before
		// matching. With a range of 21 to 108, replaceX 40 and withY 45 replace every stored 60
		// with 65. Scaling then reruns so the final and silence lists reflect the change.
		if (replaceX < minPitchRange - 20 || withY < minPitchRange - 20
				|| replaceX > maxPitchRange + 20 || withY > maxPitchRange + 20) {
			throw new IndexOutOfBoundsException("Value out of range in pitch replacement");
		}
		Collections.replaceAll(pitchValues, Integer.valueOf(replaceX) + 20, Integer.valueOf(withY) + 20);
		scalePitches();
	}

	public void replaceAllDurations(int replaceX, int withY) {
		if (replaceX < minDurationRange || withY < minDurationRange
				|| replaceX > maxDurationRange || withY > maxDurationRange) {
			throw new IndexOutOfBoundsException("Value out of range in duration replacement");
		}
		// Duration indexes are matched unshifted, with no rescaling step. Conversion to ticks
		// happens later, in createMidiFile.
		Collections.replaceAll(durationValues, replaceX, withY);
	}
	
	public void setEnforcedSilences(boolean silences, int value) {
		hasEnforcedSilences = silences;
		silenceValue = value;
		// Switching silences off leaves the old silence list in place; only the flag stops it
		// being used.
		if (hasEnforcedSilences) {
			distributeSilenceValues();
		}
	}
	
	public boolean hasSilence() {
		return hasEnforcedSilences;
	}
	
	// Replaces every occurrence of the silence value with -1 (a rest)
	public void distributeSilenceValues() {
		silenceValues = new ArrayList<Integer>();	
		for (Integer i : pitchValues) {
			// The Integer is unboxed for a numeric comparison, so the silence value is matched
			// against unscaled pitches before the scale map runs.
			if (i == silenceValue) {
				silenceValues.add(-1);
			} else silenceValues.add(i);
		}
		if (scaleMap != null) silenceValues = scaleMap.mapToScale(silenceValues, minPitchRange, maxPitchRange);
	}
	
	public ArrayList<Integer> getSilenceValues() {
		return silenceValues;
	}
}
