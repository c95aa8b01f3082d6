package unnamed;

/**
 * The target of an anchor: the url to go to, and whether the scene has already
 * handled it itself.
 */
public class ContentInfo {

	public String url;
	public boolean resolved;

	public ContentInfo(String url, boolean resolved) {
		this.url = url;
		this.resolved = resolved;
	}
}
