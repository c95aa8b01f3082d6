package unnamed;

public class ProtectionSchemeInfoBox extends ContainerBox
{

  public ProtectionSchemeInfoBox()
					throws InvalidBoxException
  {
    init(null, "sinf", null);
  }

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

  public void onBoxAdded(BoxChild boxchild) throws InvalidBoxException
  {
    if (boxchild instanceof OriginalFormatBox)
    {
      if (originalFormat != null)
        throw new InvalidBoxException();
      originalFormat = (OriginalFormatBox)boxchild;
    } else
    if (boxchild instanceof SchemeTypeBox)
    {
      if (schemeType != null)
        throw new InvalidBoxException();
      schemeType = (SchemeTypeBox)boxchild;
    } else
    if (boxchild instanceof SchemeInfoBox)
    {
      if (schemeInfo != null)
        throw new InvalidBoxException();
      schemeInfo = (SchemeInfoBox)boxchild;
    }
  }

  private SchemeTypeBox schemeType;
  private SchemeInfoBox schemeInfo;
  private OriginalFormatBox originalFormat;
}
