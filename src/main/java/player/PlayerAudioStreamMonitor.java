/*
 * Abstract InputStream over a monitored audio stream that adds queries for its sample format
 * (bits, channels, rate), a wave header, a dropped byte count and its stream ids.
 */
package player;

import java.io.InputStream;

public abstract class PlayerAudioStreamMonitor extends InputStream implements PlayerStreamMonitor {
	public abstract int getBitsPerSample();
	
	public abstract byte[] getWaveHeader();

	public abstract byte[] getWaveHeader(int secondsWaited);

	public abstract int getNumChannels();

	public abstract int getNumBytesDropped();
	
	public abstract int getSampleRate();

	public abstract int[] getESId();

	public abstract int getODId();
}
