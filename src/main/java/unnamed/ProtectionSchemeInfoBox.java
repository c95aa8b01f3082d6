/*
 * Groups the children of a "sinf" box and keeps at most one each of the original format, scheme
 * type and scheme info boxes.
 */
package unnamed;

public class ProtectionSchemeInfoBox extends ContainerBox
{

  public ProtectionSchemeInfoBox()
					throws InvalidBoxException
  {
    init(null, "sinf", null);
  }

  /**
   * Delegates to the scheme info child and gives 0 or false when it is absent.
   */
  public int getChannelCount()
  {
    if (schemeInfo != null)
      return schemeInfo.getChannelCount();
    else
      return 0;
  }
 

  public int getSampleSize()
  {
    if (schemeInfo != null)
      return schemeInfo.getSampleSize();
    else
      return 0;
  }

  public boolean isSelectiveEncrypted()
  {
    if (schemeInfo != null)
      return schemeInfo.isSelectiveEncrypted();
    else
      return false;
  }

  /**
   * A second child of an already recorded kind throws InvalidBoxException; children of other kinds
   * are accepted and not recorded.
   */
  public void onBoxAdded(BoxChild boxchild) throws InvalidBoxException
  {
    if (boxchild instanceof OriginalFormatAtom)
    {
      if (originalFormat != null)
        throw new InvalidBoxException();
      originalFormat = (OriginalFormatAtom)boxchild;
    } else
    if (boxchild instanceof SchemeTypeAtom)
    {
      if (schemeType != null)
        throw new InvalidBoxException();
      schemeType = (SchemeTypeAtom)boxchild;
    } else
    if (boxchild instanceof SchemaBox)
    {
      if (schemeInfo != null)
        throw new InvalidBoxException();
      schemeInfo = (SchemaBox)boxchild;
    }
  }

  private SchemeTypeAtom schemeType;
  private SchemaBox schemeInfo;
  private OriginalFormatAtom originalFormat;
}
