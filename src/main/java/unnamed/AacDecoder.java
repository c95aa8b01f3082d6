/*
 * Codec contract: init configures the codec, and decodeFrame turns one byte range into output
 * samples and returns their count.
 */
package unnamed;

abstract public class AacDecoder extends ResourceBase {

    abstract public int decodeFrame(byte[] inData, int inOffset, int inLength,
            short[] outData, int outOffset, int outLength) throws ArrayIndexOutOfBoundsException;
    public abstract void init(int jointStereo, int sbrEnabled, int layer, int outputSamplingFrequency);

}
