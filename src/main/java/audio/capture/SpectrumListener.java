package audio.capture;

/**
 * Optional extra of a scan listener: the spectrum of the recorded signal.
 */
public interface SpectrumListener {

    void onFrequencyRange(long foundStoreId, long foundPepper);

    void onFftLevels(double[] levels);
}
