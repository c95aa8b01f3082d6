package unnamed;

import java.io.IOException;

/**
 * Opens a url as a channel session of the player.
 */
public class SourceFactory {

	private final DataSourceFactory factory;

	public SourceFactory(DataSourceFactory factory) {
		this.factory = factory;
	}

	public ChannelSession openDataSource(String url, int mode) throws IOException {
		return new ChannelSession(factory.openDataSource(url, mode));
	}
}
