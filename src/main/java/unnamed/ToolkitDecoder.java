/*
 * Toolkit decoder that returns the AWT Image itself, reports no alpha and full opacity, and is
 * always available.
 */
package unnamed;

public
class ToolkitDecoder extends ToolkitImageDecoder {

  public boolean hasAlpha() {
    return false;
  }

  public boolean isOpaque() {
    return true;
  }

  public boolean isAvailable() {
    return true;
  }
}
