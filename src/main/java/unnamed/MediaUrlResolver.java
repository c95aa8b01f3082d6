/*
 * Turns a media location string into an opened AbstractDmifService. openDataSource strips
 * surrounding quotes, lets resolveSource resolve the string against a stored base, then picks an
 * opener by scheme. Each opener picks a handler class by lower-cased extension; the class is
 * loaded by name and can be null. instantiate creates the handler and initialises it from a path
 * string or a URL. setBase writes the base fields and resolveSource reads them, so a call with
 * base mode 0 or 1 must come first for later relative locations to resolve.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class MediaUrlResolver implements DataSourceFactory
{
	private String	input;

	/**
	 * Scheme of the last base, or null when it had no "://"; resolveSource prefixes it to
	 * scheme-less locations.
	 */
	private String	scheme;

	private boolean	absolute;

	private String	basePath;

	private String	baseDir;

	/**
	 * Consumes leading "../" segments by cutting one directory off base each time; for base
	 * "/a/b/" and relative "../c.mp4" the base becomes "/a/" and the result is "/a/c.mp4". A base
	 * segment of ".." stops the consuming, and the rest is appended as given.
	 */
	private String resolveRelative(String base, String relative)
	{
		if (!isAbsolutePath(relative))
		{
			// Only runs while something can still be consumed; a relative of exactly "../" (length
			// 3) is appended unchanged.
			outer: while (base.length() > 1 && relative.length() > 3)
			{
				while (relative.startsWith("./") || relative.startsWith(".\\"))
				{
					relative = relative.substring(2);
				}
				// Exits once no "../" or "..\" leads the relative part; what is left is appended
				// after the loop.
				if (relative.length() < 3 || !relative.startsWith("../") && !relative.startsWith("..\\"))
				{
					break;
				}
				String trimmedBase = base;
				if (base.endsWith("/") || base.endsWith("\\"))
				{
					trimmedBase = base.substring(0, base.length() - 1);
				}
				for (;;)
				{
					int slashIndex = trimmedBase.lastIndexOf('/');
					if (slashIndex == -1)
					{
						slashIndex = trimmedBase.lastIndexOf('\\');
					}
					if (slashIndex == -1)
					{
						break;
					}
					String currentSegment = trimmedBase.substring(slashIndex + 1);
					// A "." segment does not count as a directory level, so it is dropped and the
					// next segment to the left is tried.
					if (currentSegment.equals("."))
					{
						trimmedBase = trimmedBase.substring(0, slashIndex);
					}
					else if (currentSegment.equals(".."))
					{
						break outer;
					}
					else
					{
						// Each leading "../" moves the base up one directory.
						base = trimmedBase.substring(0, slashIndex + 1);
						relative = relative.substring(3);
						continue outer;
					}
					if (trimmedBase.length() <= 0)
					{
						continue outer;
					}
				}
				// No separator was left in the base, so the base is emptied, which also ends the
				// outer loop through its length test.
				if (!base.equals(".."))
				{
					base = "";
				}
			}
			// Ensures one separator between base and relative part.
			if (!base.endsWith("/") && !base.endsWith("\\"))
			{
				base = base.concat("/");
			}
			return base.concat(relative);
		}
		return relative;
	}

	private static final Class aviHandlerClass()
	{
		Class result = null;
		try
		{
			result = Class.forName("unnamed.ContainerFileService");
		}
		catch (Exception x)
		{
		}
		return result;
	}

	/**
	 * Returns null only when handlerClass is null. Construction, cast and init failures other than
	 * I/O ones become a bare IOException, and their message is lost.
	 */
	private AbstractDmifService instantiate(Class handlerClass, String path) throws IOException, MalformedURLException
	{
		AbstractDmifService result = null;
		if (handlerClass != null)
		{
			try
			{
				result = (AbstractDmifService) handlerClass.newInstance();
				result.initWithString(path);
			}
			catch (MalformedURLException x)
			{
				// MalformedURLException is a subclass of IOException, so it must be caught first
				// to keep its own type.
				throw x;
			}
			catch (IOException x)
			{
				throw x;
			}
			catch (Exception x)
			{
				throw new IOException();
			}
		}
		return result;
	}

	private AbstractDmifService instantiate(Class handlerClass, URL url) throws IOException, MalformedURLException
	{
		AbstractDmifService result = null;
		if (handlerClass != null)
		{
			try
			{
				result = (AbstractDmifService) handlerClass.newInstance();
				result.initWithUrl(url);
			}
			catch (MalformedURLException x)
			{
				throw x;
			}
			catch (IOException x)
			{
				throw x;
			}
			catch (Exception x)
			{
				throw new IOException();
			}
		}
		return result;
	}

	/**
	 * Handles "file" scheme URLs. The mp4 family and the fallback branch open a filesystem path
	 * from toFilePath; the other listed extensions open the java.net.URL. If the path-based
	 * attempt yields nothing, it falls through to the URL attempt with the same class, and a null
	 * class ends in MalformedURLException.
	 */
	private AbstractDmifService openFile(String url) throws IOException, MalformedURLException
	{
		Class handlerClass = null;
		String path = null;
		String extension = extensionOf(url);
		if (extension.equals(".mp4") || extension.equals(".m4a") || extension.equals(".mov") || extension.equals(".3gp") || extension.equals(".3g2") || extension.equals(".m4v"))
		{
			path = toFilePath(url);
			boolean failed = false;
			handlerClass = mp4HandlerClass();
			// For ".m4v" the mp4 handler is probed: created, initialised and closed at once. If
			// that throws, the default class is used instead.
			if (extension.equals(".m4v"))
			{
				if (handlerClass != null)
				{
					try
					{
						AbstractDmifService service = (AbstractDmifService) handlerClass.newInstance();
						service.initWithString(path);
						service.close();
					}
					catch (Exception ignore)
					{
						failed = true;
						handlerClass = defaultHandlerClass();
					}
				}
				else
				{
					failed = true;
					handlerClass = defaultHandlerClass();
				}
			}
			// After a failed probe the default class is opened from the URL below, not from the
			// path.
			if (!failed)
			{
				AbstractDmifService handler = instantiate(handlerClass, path);
				if (handler != null)
				{
					return handler;
				}
			}
		}
		else if (extension.equals(".tri") || extension.equals(".trif") || extension.equals(".m4x"))
		{
			handlerClass = triHandlerClass();
		}
		else if (extension.equals(".mvr") || url.endsWith(".mv4"))
		{
			handlerClass = mvrHandlerClass();
		}
		else if (extension.equals(".avi"))
		{
			handlerClass = aviHandlerClass();
		}
		else if (extension.equals(".sdp"))
		{
			handlerClass = sdpHandlerClass();
		}
		else if (extension.equals(".pls"))
		{
			handlerClass = playlistHandlerClass();
		}
		else
		{
			path = toFilePath(url);
			handlerClass = defaultHandlerClass();
			AbstractDmifService handler = instantiate(handlerClass, path);
			if (handler != null)
			{
				return handler;
			}

		}
		// Also reached after the mp4 or fallback branches when their class could not be loaded;
		// instantiate then returns null and the exception below is thrown.
		AbstractDmifService handler = instantiate(handlerClass, new URL(url));
		if (handler != null)
		{
			return handler;
		}
		throw new MalformedURLException("Unrecognized extension of file URL: " + url);
	}

	private AbstractDmifService openIcy(String url) throws IOException, MalformedURLException
	{
		Class handlerClass = playlistHandlerClass();
		AbstractDmifService handler = instantiate(handlerClass, url);
		if (handler != null)
		{
			return handler;
		}
		throw new MalformedURLException("Failed to get icy service: " + url);
	}

	/**
	 * Same extension table as openFile, but every handler is initialised from the plain path
	 * string.
	 */
	private AbstractDmifService openLocalFile(String path) throws IOException, MalformedURLException
	{
		Class handlerClass = null;
		String extension = extensionOf(path);
		if (extension.equals(".mp4") || extension.equals(".m4a") || extension.equals(".mov") || extension.equals(".3gp") || extension.equals(".3g2") || extension.equals(".m4v"))
		{
			handlerClass = mp4HandlerClass();
			if (extension.equals(".m4v"))
			{
				if (handlerClass != null)
				{
					try
					{
						AbstractDmifService service = (AbstractDmifService) handlerClass.newInstance();
						service.initWithString(path);
						service.close();
					}
					catch (Exception ignore)
					{
						handlerClass = defaultHandlerClass();
					}
				}
				else
				{
					handlerClass = defaultHandlerClass();
				}
			}
		}
		else if (extension.equals(".tri") || extension.equals(".trif") || extension.equals(".m4x"))
		{
			handlerClass = triHandlerClass();
		}
		else if (extension.equals(".mvr") || extension.equals(".mv4"))
		{
			handlerClass = mvrHandlerClass();
		}
		else if (extension.equals(".avi"))
		{
			handlerClass = aviHandlerClass();
		}
		else if (extension.equals(".sdp"))
		{
			handlerClass = sdpHandlerClass();
		}
		else if (extension.equals(".pls"))
		{
			handlerClass = playlistHandlerClass();
		}
		else
		{
			handlerClass = defaultHandlerClass();
		}
		AbstractDmifService handler = instantiate(handlerClass, path);
		if (handler != null)
		{
			return handler;
		}
		throw new MalformedURLException("Unrecognized extension of file: " + path);
	}

	private AbstractDmifService openRtsp(String url) throws IOException, MalformedURLException
	{
		Class handlerClass = sdpHandlerClass();
		AbstractDmifService handler = instantiate(handlerClass, url);
		if (handler != null)
		{
			return handler;
		}
		throw new MalformedURLException("Failed to get rtsp service: " + url);
	}

	/**
	 * Used for any scheme other than file, rtsp, vctp or icy. There is no mp4 branch here, so
	 * ".mp4" URLs get the default class.
	 */
	private AbstractDmifService openUrl(String url) throws IOException, MalformedURLException
	{
		Class handlerClass = null;
		String extension = extensionOf(url);
		if (extension.equals(".tri") || extension.equals(".trif") || extension.equals(".m4x"))
		{
			handlerClass = triHandlerClass();
		}
		else if (extension.equals(".mvr") || extension.equals(".mv4"))
		{
			handlerClass = mvrHandlerClass();
		}
		else if (extension.equals(".avi"))
		{
			handlerClass = aviHandlerClass();
		}
		else if (extension.equals(".sdp"))
		{
			handlerClass = sdpHandlerClass();
		}
		else if (extension.equals(".pls"))
		{
			handlerClass = playlistHandlerClass();
		}
		else
		{
			handlerClass = defaultHandlerClass();
		}
		// new URL throws MalformedURLException for a protocol the JVM has no handler for.
		AbstractDmifService handler = instantiate(handlerClass, new URL(url));
		if (handler != null)
		{
			return handler;
		}
		throw new MalformedURLException("Unrecognized extension for URL: " + url);
	}

	private AbstractDmifService openVctp(String url) throws IOException, MalformedURLException
	{
		Class handlerClass = vctpHandlerClass();
		AbstractDmifService handler = instantiate(handlerClass, url);
		if (handler != null)
		{
			return handler;
		}
		throw new MalformedURLException("Failed to get vctp service: " + url);
	}

	public static String extensionOf(String url)
	{
		int index = url.lastIndexOf('.');
		if (index == -1)
		{
			return "";
		}
		return url.toLowerCase().substring(index);
	}

	/**
	 * Extracts the filesystem path of a file URL. A leading slash in front of a
	 * Windows drive letter is removed, and any anchor is appended again.
	 */
	private static String toFilePath(String urlSpec) throws MalformedURLException
	{
		URL url = new URL(urlSpec);
		if (url.getHost().length() > 0)
		{
			throw new MalformedURLException("Host not supported in mp4 file URL: " + urlSpec);
		}
		String path = url.getFile();
		if (path.length() > 3)
		{
			String pathNoSlashes = path.substring(1);
			File f1 = new File(path);
			File f2 = new File(pathNoSlashes);
			// The first character is removed only when java.io.File treats neither form as
			// absolute on this platform and the path looks like "/C:/...".
			if (!f1.isAbsolute() && !f2.isAbsolute())
			{

				if (path.charAt(0) == '/')
				{
					if (path.charAt(2) == ':' && path.charAt(3) == '/')
					{
						path = pathNoSlashes;
					}
				}
			}
		}
		String anchor = url.getRef();
		if (anchor != null && anchor.length() > 0)
		{
			path += "#" + anchor;
		}
		return path;
	}

	private static final Class playlistHandlerClass()
	{
		Class result = null;
		try
		{
			result = Class.forName("unnamed.IcyStream");
		}
		catch (Exception x)
		{
		}
		return result;
	}

	private static final Class triHandlerClass()
	{
		Class result = null;
		try
		{
			result = Class.forName("unnamed.Im1FileService");
		}
		catch (Exception x)
		{
		}
		return result;
	}

	private static final Class mp4HandlerClass()
	{
		Class result = null;
		try
		{
			result = Class.forName("unnamed.Mp4FileService");
		}
		catch (Exception x)
		{
		}
		return result;
	}

	private static final Class mvrHandlerClass()
	{
		return null;
	}

	/**
	 * Returns the text before the first "://" with its case kept. "file:/x/a.mp4" has no "://", so
	 * it yields null and is opened as a local file.
	 */
	private String schemeOf(String url)
	{
		int index = url.indexOf("://");
		if (index == -1)
		{
			return null;
		}
		return url.substring(0, index);
	}

	private static final Class sdpHandlerClass()
	{
		Class result = null;
		try
		{
			result = Class.forName("unnamed.RtspClientService");
		}
		catch (Exception x)
		{
		}
		return result;
	}

	private static final Class defaultHandlerClass()
	{
		Class result = null;
		try
		{
			result = Class.forName("unnamed.UrlFileService");
		}
		catch (Exception x)
		{
		}
		return result;
	}

	private static final Class vctpHandlerClass()
	{
		return null;
	}

	/**
	 * Counts a leading slash or backslash, or a letter followed by ':', so "C:rel" is treated as
	 * absolute.
	 */
	private boolean isAbsolutePath(String path)
	{
		if (path.startsWith("/") || path.startsWith("\\"))
		{
			return true;
		}
		if (path.length() > 1 && path.charAt(1) == ':')
		{
			if (Character.isLetter(path.charAt(0)))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Mode 0 stores url as the base and returns it unchanged. Modes 1 and 2 resolve it, and mode 1
	 * also stores the result as the new base. Any other mode returns url unchanged.
	 */
	private String resolveSource(String url, int base)
	{
		switch (base)
		{

		case 0:
			setBase(url);
			break;

		case 1:
		case 2:
			String scheme = schemeOf(url);
			if (scheme != null)
			{
				int startIndex = url.indexOf("://") + 3;
				// Needs at least two characters after "://" before any file-scheme resolution is
				// tried.
				if (startIndex < url.length() - 1)
				{
					String filePath = url.substring(startIndex);
					// Only "file" URLs with a relative remainder are resolved; other schemes with
					// "://" pass through untouched.
					if (!isAbsolutePath(filePath) && basePath != null && scheme.equals("file"))
					{
						url = url.substring(0, startIndex) + resolveRelative(basePath, url.substring(startIndex));
					}
				}
			}
			else if (isAbsolutePath(url))
			{
				if (this.scheme != null)
				{
					url = this.scheme + "://" + url;
				}
			}
			else
			{
				if (basePath != null)
				{
					url = resolveRelative(basePath, url);
				}
				if (this.scheme != null)
				{
					url = this.scheme + "://" + url;
				}
			}
			if (base == 1)
			{
				setBase(url);
			}
			break;
		default:
			break;
		}
		return url;
	}

	public AbstractDmifService openDataSource(String url, int base) throws IOException, MalformedURLException
	{
		// The length check keeps a bare pair of quotes unchanged instead of turning it into an
		// empty string.
		if (url.startsWith("\"") && url.endsWith("\"") && url.length() > 2)
		{
			url = url.substring(1, url.length() - 1);
		}
		url = resolveSource(url, base);
		String scheme = schemeOf(url);
		if (scheme == null)
		{
			return openLocalFile(url);
		}
		else if (scheme.equals("file"))
		{
			return openFile(url);
		}
		else if (scheme.equalsIgnoreCase("rtsp"))
		{
			return openRtsp(url);
		}
		else if (scheme.equalsIgnoreCase("vctp"))
		{
			return openVctp(url);
		}
		else if (scheme.equalsIgnoreCase("icy"))
		{
			return openIcy(url);
		}
		return openUrl(url);
	}

	/**
	 * A null newBase only clears input; the other base fields keep their previous values. When
	 * newBase has no separator, basePath becomes null and baseDir keeps its previous value.
	 */
	private void setBase(String newBase)
	{
		input = newBase;
		if (newBase != null)
		{
			this.scheme = schemeOf(newBase);
			this.absolute = false;
			basePath = null;
			int i = 0;
			if (scheme != null)
			{
				// Skips past "://" so basePath excludes the scheme, while baseDir keeps it.
				i = newBase.indexOf("://") + 3;
			}
			// A forward slash wins when present; backslash is used only when there is none.
			int j = newBase.lastIndexOf('/');
			if (j == -1)
			{
				j = newBase.lastIndexOf('\\');
			}
			if (j != -1)
			{
				basePath = newBase.substring(i, j + 1);
				baseDir = newBase.substring(0, j + 1);
				absolute = isAbsolutePath(basePath);
			}
		}
	}
}
