/*
 * A Value that also exposes a float level through getLevel.
 */
package unnamed;

public interface FloatSource extends Value {
    float getLevel();

}
