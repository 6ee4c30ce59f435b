/*
 * Builds and plays a MIDI sequence. Each call to addTrack turns numeric lists into
 * note-on/note-off pairs on a new track, and each new track takes the next MIDI channel. A Java
 * Sound sequencer, wired to a synthesizer, plays the result. The constructor creates the sequence
 * first, and then init() opens the sequencer and synthesizer, so every playback, tempo and mute
 * method depends on init() having succeeded. The pause position is kept between pause() and the
 * no-argument resume(). allTracks is kept index-aligned with the tracks created here, so
 * instrument changes and deletions can address a track by number.
 */
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Receiver;
import javax.sound.midi.Sequence;
import javax.sound.midi.Sequencer;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Synthesizer;
import javax.sound.midi.Track;
import javax.sound.midi.Transmitter;

/**
 * The MidiFile class, methods of which play, pause, and in general manage MIDI file data
 * for the MusicAlgorithmsApplet.
 *
 */


public class MidiFile 
{
    // Fields
    private Sequence data;
    /**
     * Sequencer that plays data; it is opened in init() and bound to data there and again on every
     * play().
     */
    private Sequencer player;
    private Synthesizer synth;
    private Receiver synthReceiver;
    private Transmitter seqTransmitter;
    /**
     * Because this is the sequence's PPQ resolution, a duration of 96 is an eighth note; at 120
     * BPM a quarter lasts 500 ms, so 96 ticks last 250 ms.
     */
    private int resolution = 192; // Ticks per quarter note; also the default note duration in ticks.
    private String name;
    /**
     * Tracks created by addTrack, in creation order; position i here is the index used by
     * setInstrument, deleteTrack and the player's mute checkboxes.
     */
    private ArrayList<Track> allTracks = new ArrayList<Track>();
    
    /**
     * Channel for the next track's notes and program changes; addTrack increments it after filling
     * a track, so the first track uses channel 0 and the second channel 1.
     */
    private int current_channel = 0;
    /**
     * Microsecond position saved by pause() and read back by the no-argument resume().
     */
    private long pause_mu = 0L;
	
    
    public MidiFile() { this("default"); }
    
    public MidiFile(ArrayList<Integer> dataSet) { this("default", dataSet); } 
    
    public MidiFile(String filename) { this(filename, null); }
    
    public MidiFile(String filename, ArrayList<Integer> dataSet) {
        try {
            // The Sequence constructor can throw; the error is only printed, and data then stays
            // null.
            data = new Sequence(Sequence.PPQ, resolution);
        }catch (Throwable e) { System.out.println("Error: " + e); }
        
        name = filename;
        // Runs after data exists so the sequencer can be handed the sequence.
        init();
        // A null dataSet leaves the sequence with no tracks.
        if (dataSet != null){
            addTrack(dataSet);
        }
    }
    
    /**
     * The init() sets up the internal structures to play the MIDI file properly
     */
    
    public void init(){
        try{
            // The sequencer is opened before setSequence; a failure anywhere in this chain is
            // printed, and the fields after it stay null.
            player = MidiSystem.getSequencer();
            player.open();
            player.setSequence(data);
            
            synth = MidiSystem.getSynthesizer();
            synth.open();
            synthReceiver = synth.getReceiver();
            
            seqTransmitter = player.getTransmitter();
            // Routes everything the sequencer emits into the synthesizer's receiver.
            seqTransmitter.setReceiver(synthReceiver);
        }catch(Throwable e) { System.out.println("Error: " + e); }
        
        return;
    }
    
    /**
     * Accessor and mutator methods
     */
    public Synthesizer getSynthesizer() { return synth; }
    
    public Sequence getData() { return data; }
    
    public Sequencer getSequencer() { return player; }
    
    public Receiver getReceiver() { return synthReceiver; }
    
    public void setReceiver(Receiver r) {
        synthReceiver = r;
        // Redirects sequencer output to the new receiver; seqTransmitter must already exist from
        // init().
        seqTransmitter.setReceiver(synthReceiver);
    }
    public long getTick(){
        // Returns -1 when not playing, so callers can tell a stopped sequencer from one at tick 0.
        if (player.isRunning())
            return player.getTickPosition();
        return -1;
    }
	
    public int getResolution() { return resolution; }
    
    public ArrayList<Track> getTracks() { return allTracks; }
    
    // Playback controls: mute/unmute, tempoFactor, tempoBPM, tempoMPQ, and instrument.
    
    public void muteTrack(int t) { player.setTrackMute(t, true); }
    
    public void unmuteTrack(int t) { player.setTrackMute(t, false); }
    
    public void setTempoFactor(float rate) { player.setTempoFactor(rate); }
    
    public void setTempoBPM(int bpm) { player.setTempoInBPM(bpm); }
    
    public void setTempoMPQ(float mpq) { player.setTempoInMPQ(mpq); }
    
    public void resetTempo(){ 
        // A factor of 1.0 removes any scaling, so the 120 BPM setting applies exactly.
        player.setTempoFactor(1.0f); 
        player.setTempoInBPM(120);
    }
    
    public void setVolume(int volume, int channel){
    }
    
    public void setInstrument(int patch){ setInstrument(patch, -1); }
    
    /**
     * 
     * @param patch : the byte value for the instrument
     * @param track : the track number being set, or a negative value for all tracks
     */
    
    public void setInstrument(int patch, int track){
        // pause() stores the position, so a caller can resume at the same place after the program
        // changes are inserted.
        pause(); // Pause playback before inserting the program changes.
        
        // A negative track index applies the patch to every track in allTracks.
        if (track < 0){
            for(int i = 0; i < allTracks.size(); i++)
                instrumentMessage(patch, i);
        } else { instrumentMessage(patch, track); }
    }
    
    private void instrumentMessage(int patch, int track){
        ShortMessage message = new ShortMessage();
        
        try {
            // Program change on the track's own channel (addTrack gives track i channel i), with the
            // patch number as the first data byte.
            message.setMessage(ShortMessage.PROGRAM_CHANGE, track, patch, 0);
        } catch (InvalidMidiDataException e) {
            e.printStackTrace(); 
        }
        // The track index must be valid for allTracks, or get() throws.
        allTracks.get(track).add(new MidiEvent(message, -1));
    }
    
    /**
    * play() and stop() play and stop the current file
    */
    
    public void play(){
        try{
            // Rebinding the sequence makes tracks added or deleted since the last play audible;
            // failures here are silently ignored.
            player.setSequence(data);
        }catch(Throwable t){ }
        
        if (player.isRunning()){
            player.stop();
        }
        player.start();
    }
    
    /**
    * public pause() saves the current microsecond position in the track and stops the 
    * Sequencer
    * @return the microsecond position of the MIDI file
    */
    public long pause(){
        // The position is read before stopping, so pause_mu is where sound actually stopped.
        pause_mu = player.getMicrosecondPosition();
        player.stop();
        return pause_mu;
    }
    
    /**
     * Resume methods: from the paused position, from a given microsecond
     * position, or from a fraction of the total length.
     */
    public void resume(){
        // A running sequencer is paused first, so pause_mu holds its latest position before
        // playback restarts there.
        if (player.isRunning()){ pause(); }
        player.start();
        player.setMicrosecondPosition(pause_mu);
    }
    
    public void resume(long position){
        if (player.isRunning()){
            player.stop();
        }
        player.setMicrosecondPosition(position);
        player.start();
    }
    
    public void resume(float percent){
        if (player.isRunning()){
            player.stop();
        }
        System.out.println(percent);
        // Example: percent 0.5 with a length of 10,000,000 µs seeks to 5,000,000 µs.
        long position = (long) (player.getMicrosecondLength() * percent);
        player.setMicrosecondPosition(position);
        player.start();
    }
    
    public void stop(){
        player.stop();
    }
    
    public long getTickPosition(){
        return player.getTickPosition();
    }
    
    /**
    * setFile sets the file name, stripping a trailing ".mid" extension
    */
    public void setFile(String filename){
        // Example: "song.mid" becomes "song", so save() writes "song.mid" again rather than
        // "song.mid.mid".
        if (filename.endsWith(".mid")) {
            name = filename.substring(0, filename.length()-4);
        } else { name = filename; }
    }
    
    /**
    * The addTrack method, as the name says, adds a track to the MIDI file. The most
    * basic form uses generated durations and start positions for the notes.
    * @param list : an object to construct the MIDI from by associating the numbers to
    * note pitches.
    */
    public void addTrack(ArrayList<Integer> list){
        // Every note lasts the default duration (resolution ticks) and starts where the one before ends.
        addTrack(list, new ArrayList<Integer>(Collections.nCopies(list.size(), resolution)));
    }
    
    public void addTrack(ArrayList<Integer> list, ArrayList<Integer> duration){
        // Start ticks come from the durations: each note begins where the previous one ends.
        addTrack(list, duration, generateStart(duration), null);
    }
    
    public void addTrack(ArrayList<Integer> list, ArrayList<Integer> duration, ArrayList<Integer> start){
        addTrack(list, duration, start, null);
    }
    
    public void addTrack(ArrayList<Integer> list, ArrayList<Integer> duration, ArrayList<Integer> start, ArrayList<Integer> instrument){
        // The duration, start and instrument lists are read at index i, so each needs at least
        // list.size() entries.
        Track track = data.createTrack();
        
        for(int i = 0; i < list.size(); i++){
            if (instrument != null) // Program change one tick before the note.
                instrumentEvent(track, instrument.get(i), start.get(i)-1);
            addNote(track, list.get(i), start.get(i), duration.get(i));
        }
        allTracks.add(track);
        // Advances the channel, so the next track gets its own channel.
        current_channel++;
    }
    
    private void instrumentEvent(Track track, int instrument, int tick){
        ShortMessage message = new ShortMessage();
        try {
            // Uses current_channel, which is still the channel of the track being filled, because
            // addTrack increments it only after its loop.
            message.setMessage(ShortMessage.PROGRAM_CHANGE, current_channel, instrument, 0);
        } catch (InvalidMidiDataException e) {
            e.printStackTrace();
        }     
        track.add(new MidiEvent(message, tick));
        
    }    
    
    public ArrayList<Integer> generateDurations(ArrayList<Integer> list){
        ArrayList<Integer> duration = new ArrayList<Integer>();
        
        for(int i = 0; i < list.size(); i++){
            int holder = list == null? resolution : list.get(i);
            duration.add(holder);
        }
        return duration;
    }
    
    public ArrayList<Integer> generateStart(ArrayList<Integer> list){
        ArrayList<Integer> start = new ArrayList<Integer>();
        int position = 0;
        
        // Example: durations [192, 96, 96] give starts [0, 192, 288]; the last duration never
        // affects a start.
        for(int i = 0; i < list.size(); i++){
            int holder = list == null? resolution : list.get(i);
            start.add(position);
            position += holder;
        }
        return start;
    }
    
    /**
    * deleteTrack and deleteAllTracks
    * deleteTrack removes a single track from the sequence; deleteAllTracks
    * removes every track.
    * @param position : The track being deleted
    */
    public void deleteTrack(int position){
        // Removes the same index from the sequence and from allTracks, keeping the two aligned.
        data.deleteTrack(allTracks.get(position));
        allTracks.remove(position);
    }    
    
    public void deleteAllTracks(){
        // Counts down from the last index, so each removal does not shift the indexes still to be
        // visited.
        for(int i = data.getTracks().length-1; i >= 0; i--)
            deleteTrack(i);
        allTracks.clear();
    }    
    
    /**
    * close() closes down the current file entity.
    */
    public void close(){
        // Releases the sequencer, synthesizer and their connection; the object is not reopened
        // afterward unless init() is called again.
        player.close();
        synth.close();
        synthReceiver.close();
        seqTransmitter.close();
    }
    
    /**
    * int save():
    * The save() method writes the sequence as a type 1 MIDI file named
    * after the current name with a ".mid" extension.
    * @return: the number of bytes written, 0 on error
    */
    public int save(){
        try {
            // Type 1 keeps each track separate in the file; an I/O failure prints and falls
            // through to return 0.
            return MidiSystem.write(data, 1, new File(name+".mid"));
        } catch (Throwable e) { System.out.println("Error: " + e); }
        return 0;
    }
    
    /**
     * private Methods addNote(), noteOn(), noteOff(), noteEvent() assist addTrack()
     * in adding new tracks to the Sequence.
     * @param track : the Track in the Sequence currently being used.
     * @param note : the note value being represented.
     * @param position : the time of when to add the note.
     * @param tick : the duration of the note being played.
     */
    private void addNote(Track track, int note, int position, long tick){
        // Values outside 0–127 are not MIDI keys and add no events, so that note's time span stays
        // silent while later notes keep their own start ticks.
        if (note >= 0 && note < 128){
            track.add(noteOn(note, position));
            // Example: note 60, position 192, tick 192 gives note-on at tick 192 and note-off at
            // tick 384.
            track.add(noteOff(note, position+tick));
        }
    }
    
    private MidiEvent noteOn(int key, long tick) { return noteEvent(ShortMessage.NOTE_ON, key, tick); }
    
    private MidiEvent noteOff(int key, long tick) { return noteEvent(ShortMessage.NOTE_OFF, key, tick); }
    
    private MidiEvent noteEvent(int command, int key, long tick){
        ShortMessage message = new ShortMessage();
        
        // Both note-on and note-off use velocity 120 on the current channel; invalid data yields
        // null instead of an event.
        try { message.setMessage(command, current_channel, key, 120); }
        catch (InvalidMidiDataException e) { 
            System.out.println("Error: " + e);
            return null; 
        }
        return new MidiEvent(message, tick);
    }
}
