/*
 * BufferedImageDecoder that reports no alpha and full opacity, and is available when
 * Platform.hasGraphics() holds.
 */
package unnamed;

public
class ToolkitBufferedDecoder extends BufferedImageDecoder {

  public boolean hasAlpha() {
    return false;
  }

  public boolean isOpaque() {
    return true;
  }

  public boolean isAvailable() {
    return Platform.hasGraphics();
  }
}
