import java.util.ArrayList;

//interface to spread datasets out over the MIDI range
public interface DistributionAlgorithm
{
    public ArrayList distributeValues(ArrayList values, int minimum, int maximum);
}
