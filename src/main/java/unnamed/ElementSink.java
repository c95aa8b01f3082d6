/*
 * A callback that receives a Value together with an integer index.
 */
package unnamed;

public interface ElementSink {

    void accept(int index, Value value);
}
