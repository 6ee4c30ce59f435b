public class Notes {
	
	// A list of all of the notes and accidentals for the corresponding midi values
	private String[] _pitches;
  	private boolean[] _isSharp;
  	 
  	public Notes() {
  		
  		// Store A - G values to the corresponding pitches' data structures
  		char key = 'C';
  		_pitches = new String[88];
  		_isSharp = new boolean[88];
  		
  		for (int i = 0; i < 84; i++) {
  			_pitches[i + 3] = "" + key + (i / 12 + 1);
  			_isSharp[i + 3] = false;
  			
  			// Concatenates # for black keys
  			switch (i % 12) {
  				case 1:
  				case 3:
  				case 6:
  				case 8:
  				case 10: _pitches[i + 3] += "#";
  						 _isSharp[i + 3] = true;
  						 key++;
				 break;
  				case 11:
  				case 4: key++;
  			}
  			if (key > 'G') key = 'A';
  		}
  		
  		// Index keys MIDI # key corresponding pitch ## missing indexes are sharps
  		// A, A#, B
  		_pitches[0] = "A0";
  		_isSharp[0] = false;
  		_pitches[1] = "A0#";
  		_isSharp[1] = true;
  		_pitches[2] = "B0";
  		_isSharp[2] = false;
  		// C
  		_pitches[87] = "C8";
  		_isSharp[87] = false;
  	}
  	
  	
  	protected String getPitchStr(int pitch) {
  		return _pitches[pitch - 1];
  	}

  	protected boolean isSharp(int pitch) {
  		return _isSharp[pitch - 1];
  	}
}
