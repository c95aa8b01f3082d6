package unnamed;

/**
 * A linear time base: media time = origin media time + (now - origin) * rate.
 */
public class SimpleTiming {

	private long originNow;
	private double originMedia;
	private double rate = 1.0D;

	public SimpleTiming() {
	}

	public synchronized void setOrigin(long now, double media) {
		originNow = now;
		originMedia = media;
	}

	public synchronized void setOriginTime(long now, long media) {
		setOrigin(now, (double)media);
	}

	public synchronized void setRate(long now, double rate) {
		originMedia = convert(now);
		originNow = now;
		this.rate = rate;
	}

	public synchronized double getRate() {
		return rate;
	}

	public synchronized double convert(long now) {
		return originMedia + (now - originNow) * rate;
	}
}
