package unnamed;

public final class TimeSource implements Clock
{
    private static final Clock INSTANCE;
    
    private TimeSource() {
    }
    
    // Instantiates the named clock and probes it once; returns null if either step fails.
    private static Clock loadImpl(final String s) {
        Clock clock = null;
        try {
            clock = (Clock)Class.forName(s).newInstance();
            // The probe makes a clock that throws on first use fall through to the next candidate
            // instead of failing later in now.
            clock.currentMillis();
        }
        catch (Throwable t) {
            clock = null;
        }
        return clock;
    }
    
    /**
     * Delegates to the single clock chosen during class initialisation.
     */
    public static long now() {
        return TimeSource.INSTANCE.currentMillis();
    }
    
    @Override
    public long currentMillis() {
        return System.currentTimeMillis();
    }
    
    // Positive multiples of ten are shifted down by one.
    public static long avoidMultipleOfTen(final long n) {
        long n2 = n;
        // Example: 20 becomes 19. 15, 0 and -10 are unchanged.
        if (n2 % 10L == 0L && n2 > 0L) {
            --n2;
        }
        return n2;
    }
    
    static {
        // Tries the alternative clocks in order, falling back to the system clock.
        Clock loadImpl = null;
        if (loadImpl == null) {
            loadImpl = loadImpl("unnamed.NanoClock");
        }
        if (loadImpl == null) {
            loadImpl = loadImpl("unnamed.PerfClock");
        }
        if (loadImpl == null) {
            loadImpl = loadImpl("unnamed.SystemClock");
        }
        if (loadImpl == null) {
            // This fallback reads System.currentTimeMillis, so INSTANCE is never null.
            loadImpl = new TimeSource();
        }
        INSTANCE = loadImpl;
    }
}
