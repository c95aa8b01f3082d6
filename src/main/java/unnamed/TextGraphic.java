package unnamed;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;

/**
 * A text graphic based on a set of parameters.
 */
public final class TextGraphic extends ImageNode
{
  /**
   * The lines of text.
   */
  private String[] lines;

  /**
   * The line offsets.
   */
  private float[] lineOffsets;
  private float anchorValue;

  /**
   * The requested font family names.
   */
  private String[] fontFamilies;
  private boolean bold;

  /**
   * The horizontal and vertical text alignment to use.
   */
  private String[] alignments;

  /**
   * The font face.
   */
  private String fontFace;
  private boolean italic;

  /**
   * The current point size.
   */
  private float fontSize;

  /**
   * The line spacing multiplier.
   */
  private float lineSpacing;
  private String styleName;
  private boolean underline;

  /**
   * The font name.
   */
  private String fontFamily;

  /**
   * The font style (PLAIN, BOLD, BOLDITALIC, ITALIC).
   */
  private int fontStyle;

  /**
   * The font to use.
   */
  private Font font;

  /**
   * The width of each line.
   */
  private int lineWidths[];

  /**
   * The longest line length.
   */
  private float maxWidth;

  /**
   * The computed height.
   */
  private float totalHeight;

  /**
   * The line height.
   */
  private int lineHeight;

  /**
   * The toolkit to use.
   */
  private static Toolkit toolkit = Toolkit.getDefaultToolkit();

  /**
   * The available font names.
   */
  private static String[] fontList = toolkit.getFontList();

  /**
   * The font metrics to use.
   */
  private FontMetrics metrics;

  /**
   * The screen resolution in dots/inch.
   */
  private static float screenDpi = toolkit.getScreenResolution();

  /**
   * Indicates whether font metrics are valid.
   */
  private boolean metricsValid;

  /**
   * The measured ascent.
   */
  private int ascent;

  /**
   * The horizontal justification (0 = FIRST, 1 = BEGIN, 2 = MIDDLE, 3 = END).
   */
  private int alignX;

  /**
   * The vertical justification (0 = FIRST, 1 = BEGIN, 2 = MIDDLE, 3 = END).
   */
  private int alignY;
	public float offsetX = 0f;
  public float offsetY = 0f;
  /**
   * Returns the computed text height for the given scale.
   */
  public float computeX(float scale)
  {
    computeLayout(scale);
    return totalHeight;
  }

  /**
   * Returns the horizontal offset for the current justification.
   */
  public float getOffsetX(float scale)
  {
    computeLayout(scale);

    // FIRST and BEGIN shift by half the width, MIDDLE by nothing, END by minus half.
    if (alignX == 0)
      offsetX = maxWidth/2;
    else if (alignX == 1)
      offsetX = maxWidth/2;
    else if (alignX == 2)
      offsetX = 0f;
    else if (alignX == 3)
      offsetX = -maxWidth/2;

    return offsetX;
  }

  /**
   * Returns the vertical offset for the current justification.
   */
  public float getOffsetY(float scale)
  {
    computeLayout(scale);

    // FIRST also subtracts the font's maximum ascent from half the height.
    if (alignY == 0)
      offsetY = totalHeight/2 - metrics.getMaxAscent();
    else if (alignY == 1)
      offsetY = totalHeight/2;
    else if (alignY == 2)
      offsetY = 0f;
    else if (alignY == 3)
      offsetY = -totalHeight/2;

    return offsetY;
  }

  /**
   * Returns the longest line width for the given scale.
   */
  public float computeY(float scale)
  {
    computeLayout(scale);
    return maxWidth;
  }

  /**
   * Returns true if the location (x,y) is within the shape.
   * @param x the x coordinate to test.
   * @param y the y coordinate to test.
   * @param g the graphics context to use.
   * @return true if the location (x,y) is within the shape.
   */
  public boolean isHit(int x, int y, Graphics g)
  {
    return super.isHit(x, y, g);
  }

  /**
   * Draws the text lines on a graphic context.
   * @param g the graphics context to draw on.
   */
  public void draw(Graphics g)
  {
    // Nothing is drawn when opacity is 0.5 or more.
    if (!(opacity < 0.5f))
      return;

    g.setFont(font);
    g.setColor(fillColor);

    // drawString takes the baseline, so the first line sits one ascent below the cell top.
    int y = cellY + ascent;
    int end = lines.length;

    for (int i = 0; i < end; ++i)
    {
      int line = underline ? i : end - 1 - i;
      int x = cellX;

      // MIDDLE centers each line within the widest, END right-aligns it; maxWidth 100 and a 60
      // line add 20 or 40.
      if (alignX == 2)
        x += (maxWidth-lineWidths[line])/2;
      if (alignX == 3)
        x += (maxWidth-lineWidths[line]);

      g.drawString(lines[line], x, y);
      // Lines advance by fontSize times lineSpacing times scale, truncated to int.
      y += lineHeight;
    }
  }

  /**
   * Refreshes the shape display attributes from its data.
   * @param trackChanges passed on to the base class.
   */
  public void refresh(boolean trackChanges)
  {
    super.refresh(trackChanges);
    metricsValid = false;

    QuadGroup newsList = (QuadGroup) parent.bodyItem.getShape();

    if (newsList == null)
      setActive(false);
    else
    {
      lines = newsList.first.getStrings();
      lineOffsets = newsList.second.getFloats();
      anchorValue = newsList.fourth.getLevel();

      TextFont textFont = newsList.third.getShape();

      if (textFont == null)
        textFont = new TextFont();

      fontFamilies = textFont.serifFamily.getStrings();
      bold = textFont.boldSwitch.getValue();
      alignments = textFont.alignList.getStrings();
      fontFace = textFont.fontFaceText.getText();
      italic = textFont.italicSwitch.getValue();
      fontSize = textFont.sizeValue.getLevel();
      lineSpacing = textFont.spacingValue.getLevel();
      styleName = textFont.plainStyle.getText();
      underline = textFont.underlineSwitch.getValue();

      // Serif stays when no requested family matches.
      fontFamily = "Serif";

      if ((fontFamilies != null) && (fontFamilies.length > 0))
      {
        boolean found = false;

        // First match wins: SERIF, SANS and TYPEWRITER map to logical Java fonts; other names must
        // exactly match an installed font name.
        for (int i = 0; (i < fontFamilies.length) && !found; ++i)
        {
          found = true;
          String fontName = fontFamilies[i];

          if (fontName.equalsIgnoreCase("SERIF"))
            fontFamily = "Serif";
          else if (fontName.equalsIgnoreCase("SANS"))
            fontFamily = "SansSerif";
          else if (fontName.equalsIgnoreCase("TYPEWRITER"))
            fontFamily = "Monospaced";
          else
            found = false;

          if (!found)
            for (int j = 0; j < fontList.length; ++j)
              if (fontName.equals(fontList[j]))
              {
                fontFamily = fontName;
                found = true;
              }
        }
      }

      // Defaults are BEGIN horizontally and FIRST vertically; unrecognised names keep them.
      alignX = 1;
      alignY = 0;

      if ((alignments != null) && (alignments.length > 0))
      {
        if (alignments[0].equalsIgnoreCase("FIRST"))
          alignX = 0;
        else if (alignments[0].equalsIgnoreCase("BEGIN"))
          alignX = 1;
        else if (alignments[0].equalsIgnoreCase("MIDDLE"))
          alignX = 2;
        else if (alignments[0].equalsIgnoreCase("END"))
          alignX = 3;

        if (alignments.length > 1)
        {
          if (alignments[1].equalsIgnoreCase("FIRST"))
            alignY = 0;
          else if (alignments[1].equalsIgnoreCase("BEGIN"))
            alignY = 1;
          else if (alignments[1].equalsIgnoreCase("MIDDLE"))
            alignY = 2;
          else if (alignments[1].equalsIgnoreCase("END"))
            alignY = 3;
        }
      }

      // A null or unrecognised style name leaves PLAIN.
      fontStyle = Font.PLAIN;

      if (styleName != null)
      {
        if (styleName.equalsIgnoreCase("PLAIN"))
          fontStyle = Font.PLAIN;
        else if (styleName.equalsIgnoreCase("BOLD"))
          fontStyle = Font.BOLD;
        else if (styleName.equalsIgnoreCase("ITALIC"))
          fontStyle = Font.ITALIC;
        else if (styleName.equalsIgnoreCase("BOLDITALIC"))
          fontStyle = Font.BOLD | Font.ITALIC;
      }
    }
  }

  /**
   * Invalidates the computed font metrics.
   */
  public void onLayout()
  {
    metricsValid = false;
  }

  /**
   * Computes the metrics and layout of the text.
   * @param scale the scale to use in computing the bounding box.
   */
  private void computeLayout(float scale)
  {
    // Layout uses the scale of the first call after refresh or onLayout; later calls reuse it.
    if (metricsValid)
      return;

    // Point size is converted by screen resolution: at 96 dpi the factor is 1.333, so 12pt at
    // scale 1 gives size 9.
    float factor = screenDpi / 72.0f;

    int size = (int) (fontSize * scale / factor);

    // Tiny sizes truncate to 0 and are raised to 1.
    if (size == 0)
      size = 1;

    font = new Font(fontFamily, fontStyle, size);
    metrics = toolkit.getFontMetrics(font);
    // lines must have been set by refresh before layout.
    lineWidths = new int[lines.length];

    int max = 0;

    for (int i = 0; i < lines.length; ++i)
    {
      int width = metrics.stringWidth(lines[i]);
      lineWidths[i] = width;
      if (width > max)
        max = width;
    }

    maxWidth = max;
    // One full font size plus spacing per further line: 3 lines, size 10, spacing 1.2, scale 1
    // give 10 + 24 = 34.
    totalHeight = fontSize * scale;

    if (lines.length > 1)
      totalHeight += ((lines.length - 1) * fontSize * lineSpacing * scale);

    lineHeight = (int) (fontSize * lineSpacing * scale);
    ascent = metrics.getMaxAscent();

    metricsValid = true;
  }
}
