package unnamed;

import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Opens the DMIF service for a url. mode 0 opens it and makes it the base for
 * relative urls, 1 (anchors) resolves it against the base and makes it the new
 * base, 2 only resolves it.
 */
public interface DataSourceFactory {

	AbstractDmifService openDataSource(String url, int mode) throws IOException, MalformedURLException;
}
