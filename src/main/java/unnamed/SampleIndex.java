package unnamed;

/**
 * The protection (decryption) plug-in of a protected track. Plug-ins are
 * loaded by AbstractDmifService.createPlugin(); none is available here.
 */
public interface SampleIndex {
	void initialize(int mode, byte[] key, byte[] extra);
	void seek(int position);
}
