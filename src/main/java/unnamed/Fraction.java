package unnamed;

/**
 * A rational number.
 */
public class Fraction
{
    private final long numerator;

    public Fraction(long numerator)
    {
        this.numerator = numerator;
    }
}
