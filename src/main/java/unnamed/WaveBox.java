/*
 * Container with code 'wave' that keeps the most recently added ElementaryStreamDescriptorBox
 * child. getData returns that child's data, or null before one has been added.
 */
package unnamed;

public class WaveBox extends ContainerBox {

	private ElementaryStreamDescriptorBox audioFormat;
	
	public WaveBox() throws InvalidBoxException {
        init(null, "wave", null);
    }
    
    public byte[] getData() {
        if (audioFormat == null) {
            return null;
        }
        return audioFormat.getData();
    }
    
    public void onBoxAdded(BoxChild box) throws InvalidBoxException {
        if (box instanceof ElementaryStreamDescriptorBox) {
            audioFormat = (ElementaryStreamDescriptorBox) box;
        }
    }
}
