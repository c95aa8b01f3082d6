package unnamed;

import java.util.Random;

public final class RandomUtil {

	private RandomUtil() {
	}

	/** A uniformly distributed value in [low, high). */
	public static double nextDouble(Random random, double low, double high) {
		return low + random.nextDouble() * (high - low);
	}
}
