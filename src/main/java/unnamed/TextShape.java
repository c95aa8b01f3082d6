/*
 * Lays out and draws multi-line text. refresh reads the strings, font settings and alignment from
 * a quad group and its TextFont, then prepareSource measures them. prepareSource turns the size
 * into a pixel font size for the screen resolution, measures each line, and derives from the
 * alignment codes the block offset, anchor, hit bounds and image-fill bounds. draw walks the lines
 * through the layout transform, stepping down by lineStep and shifting each line for middle or end
 * alignment, while isHit tests the mouse against textBounds. refresh must run before draw or
 * isHit.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

/**
 * Displays lines of text, filled with a color or with an image if one is given.
 * 
 */
public final class TextShape extends EffectShape {
	private String[] lines;
	private float[] offsets;
	private float lineSpacing;
	private String[] fontFamilies;
	private boolean underlined;
	private String[] alignModes;
	private String styleName;
	private boolean outlined;
	private float fontSize;
	private float lineSpacingFactor;
	private String fontStyleName;
	private boolean reverseOrder;
	private String fontName;
	/**
	 * Font style constants from refresh: 0 plain, 1 bold, 2 italic, 3 bold italic.
	 */
	private int fontStyle;

	private Font font;
	private float[] lineWidths;

	private float maxLineWidth;
	private float lineStep;

	/**
	 * Below 1 only when the requested size is too small to build directly; draw and isHit both
	 * scale by it.
	 */
	private float scaleFactor;
	private float textWidth, textHeight;
	private float offsetX, offsetY;

	private static Toolkit toolkit = Toolkit.getDefaultToolkit();
	private static String[] availableFonts;
	private static float screenResolution;
	static {
		availableFonts = toolkit.getFontList();
		screenResolution = toolkit.getScreenResolution();
		availableFonts = GraphicsEnvironment.getLocalGraphicsEnvironment()
				.getAvailableFontFamilyNames();
	}

	private Rectangle2D textBounds = new Rectangle2D.Float();
	private Rectangle2D gradientBounds = new Rectangle2D.Float();
	private Rectangle2D fillBounds = new Rectangle2D.Float();
	private Rectangle hitRect = new Rectangle();

	/**
	 * Codes from refresh: 0 FIRST, 1 BEGIN, 2 MIDDLE, 3 END; the horizontal default is 1 and the
	 * vertical default is 0.
	 */
	private int horizontalAlign;
	private int verticalAlign;

	/**
	 * Set by prepareSource and returned, scaled, by getOffsetX and getOffsetY.
	 */
	public float anchorX = 0.0F;
	public float anchorY = 0.0F;

	private void prepareSource() {
		// Build the font, measure the lines and place the text block.
		float fontSizeInInches = this.fontSize;
		// Example: at 96 dpi scalePerInch is 96 / 72 ≈ 1.333, so a size of 12 becomes (int) (12 /
		// 1.333) = 9 pixels.
		float scalePerInch = screenResolution / 72.0F;
		int fontSizeInPixels = (int) (fontSizeInInches / scalePerInch);

		// Very small fonts are drawn at size 10 and scaled down.
		this.scaleFactor = 1.0F;
		// Example: a size of 4 at 96 dpi gives 3 pixels. scaleFactor then becomes 4 / 1.333 / 10 =
		// 0.3, the font is built at 10, and fontSizeInInches becomes about 13.33.
		if (fontSizeInPixels < 4) {
			this.scaleFactor = fontSizeInInches / scalePerInch / 10.0F;
			fontSizeInPixels = 10;
			fontSizeInInches = fontSizeInPixels * scalePerInch;
		}

		this.font = new Font(this.fontName, this.fontStyle, fontSizeInPixels);
		FontMetrics textMetrics = toolkit.getFontMetrics(this.font);

		this.lineWidths = new float[this.lines.length];
		this.maxLineWidth = 0.0F;
		for (int i = 0; i < this.lines.length; i++) {
			// Widths are measured with an antialiased, fractional-metrics render context, matching
			// the text hints that draw sets.
			float lineWidth = (float) this.font.getStringBounds(this.lines[i],
					new FontRenderContext(null, true, true)).getWidth();
			this.lineWidths[i] = lineWidth;
			if (lineWidth > this.maxLineWidth)
				this.maxLineWidth = lineWidth;
		}

		this.textWidth = this.maxLineWidth;
		this.textHeight = fontSizeInInches;
		// Example: size 12, 3 lines and a spacing factor of 1.2 give 12 + 12 × 2 × 1.2 = 40.8.
		if (this.lines.length > 1)
			this.textHeight += fontSizeInInches * (this.lines.length - 1.0F)
					* this.lineSpacingFactor;
		this.lineStep = (fontSizeInInches * this.lineSpacingFactor);

		// Codes 0 and 1 both start the text at x 0 with the anchor at its centre; MIDDLE centres
		// the block on 0 and END ends it at 0.
		if (this.horizontalAlign == 0) {
			this.offsetX = 0.0F;
			this.anchorX = (this.textWidth / 2.0F);
		} else if (this.horizontalAlign == 1) {
			this.offsetX = 0.0F;
			this.anchorX = (this.textWidth / 2.0F);
		} else if (this.horizontalAlign == 2) {
			this.offsetX = (-this.textWidth / 2.0F);
			this.anchorX = 0.0F;
		} else if (this.horizontalAlign == 3) {
			this.offsetX = (-this.textWidth);
			this.anchorX = (-this.textWidth / 2.0F);
		}

		// FIRST keeps the first drawn baseline at y 0. BEGIN moves the baseline one max ascent
		// down, so the block's top is at 0. MIDDLE centres the block on 0, and END makes it end at
		// 0.
		if (this.verticalAlign == 0) {
			this.offsetY = 0.0F;
			this.anchorY = (this.textHeight / 2.0F - textMetrics.getMaxAscent());
		} else if (this.verticalAlign == 1) {
			this.offsetY = textMetrics.getMaxAscent();
			this.anchorY = (this.textHeight / 2.0F);
		} else if (this.verticalAlign == 2) {
			this.offsetY = (-this.textHeight / 2.0F + textMetrics
					.getMaxAscent());
			this.anchorY = 0.0F;
		} else if (this.verticalAlign == 3) {
			this.offsetY = (-this.textHeight + textMetrics.getMaxAscent());
			this.anchorY = (-(this.textHeight / 2.0F));
		}

		// isHit does not translate by the offsets, so the offsets are built into these bounds. For
		// BEGIN vertical alignment, anchorY is half the height and the top lands at 0.
		this.textBounds
				.setRect(this.offsetX, -this.textHeight / 2.0F + this.anchorY,
						this.textWidth, this.textHeight);
		// The image-fill area, in the coordinates draw uses after its offset translation; draw
		// copies it into fillBounds for each call.
		this.gradientBounds.setRect(this.textWidth / 2.0F + this.offsetX
				- this.anchorX, -this.textHeight / 2.0F - this.offsetY
				+ this.anchorY, this.textWidth, this.textHeight);
	}

	/**
	 * Scales the text block's height by the factor.
	 */
	public float computeX(float factor) {
		return factor * this.textHeight;
	}

	public float getOffsetX(float factor) {
		return factor * this.anchorX;
	}

	public float getOffsetY(float factor) {
		return factor * this.anchorY;
	}

	public float computeY(float factor) {
		return factor * this.textWidth;
	}

	public boolean isHit(int x, int y, Graphics graphics) {
		boolean hit = false;

		// Transform the mouse position into local coordinates.
		Graphics2D g2 = (Graphics2D) graphics;
		AffineTransform oldTransform = g2.getTransform();
		g2.transform(((ShapeTransform) this.layout).getTransform(true));

		// The same scale that draw applies, so the bounds line up with the drawn glyphs.
		if (this.scaleFactor != 1.0F)
			g2.scale(this.scaleFactor, this.scaleFactor);

		// Get the mouse hotspot in terms of pixels.
		this.hitRect.setRect(x, y, 1.0D, 1.0D);

		// Test whether mouse is in the shape's vicinity.
		hit = g2.hit(this.hitRect, this.textBounds, false);

		// Restore the Graphics context's original state.
		if (oldTransform != null)
			g2.setTransform(oldTransform);

		return hit;
	}

	public void draw(Graphics graphics) {
		Graphics2D g2 = (Graphics2D) graphics;
		Object savedAntialiasingHint = g2
				.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		Object savedRenderingHint = g2.getRenderingHint(RenderingHints.KEY_RENDERING);
		g2.setRenderingHint(RenderingHints.KEY_RENDERING,
				RenderingHints.VALUE_RENDER_QUALITY);
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
				RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		// Rule 3 is AlphaComposite.SRC_OVER; with hasAlpha the composite adds no extra
		// transparency.
		g2.setComposite(AlphaComposite.getInstance(
				3,
				this.hasAlpha ? 1.0F : 1.0F - this.opacity));

		AffineTransform oldTransform = g2.getTransform();
		g2.transform(((ShapeTransform) this.layout).getTransform(true));

		if (this.scaleFactor != 1.0F)
			g2.scale(this.scaleFactor, this.scaleFactor);
		// After any scaling, this translation puts the origin on the first drawn baseline.
		g2.translate(this.offsetX, this.offsetY);
		g2.setFont(this.font);
		BufferedImage displayImage = getDisplayImage();

		if (displayImage != null)
			this.fillBounds.setRect(this.gradientBounds);
		else
			g2.setColor(this.fillColor);

		int lineIndex = this.lines.length;
		for (int i = 0; i < lineIndex; i++) {
			// With reverseOrder false, the last string is drawn first, at the top, and earlier
			// strings below it; with reverseOrder true the array order is kept.
			int j = this.reverseOrder ? i : lineIndex - 1 - i;
			float currentLine = 0.0F;

			// Example: with a widest line of 100 and this line at 60, MIDDLE shifts it by 20 and
			// END by 40.
			if (this.horizontalAlign == 2) {
				currentLine += (this.maxLineWidth - this.lineWidths[j]) / 2.0F;
			}
			if (this.horizontalAlign == 3) {
				currentLine += this.maxLineWidth - this.lineWidths[j];
			}

			if (currentLine != 0.0F) {
				g2.translate(currentLine, 0.0D);
				// The fill bounds move the opposite way, so the image stays fixed to the block
				// rather than following each line.
				if (displayImage != null)
					this.fillBounds.setRect(this.fillBounds.getX() - currentLine,
							this.fillBounds.getY(), this.fillBounds.getWidth(),
							this.fillBounds.getHeight());
			}
			if (displayImage != null)
				g2.setPaint(createPaint(displayImage, this.fillBounds));
			g2.drawString(this.lines[j], 0, 0);
			if (currentLine != 0.0F) {
				// Undoes the shift so the next line starts again from x 0.
				g2.translate(-currentLine, 0.0D);
				if (displayImage != null)
					this.fillBounds.setRect(this.fillBounds.getX() + currentLine,
							this.fillBounds.getY(), this.fillBounds.getWidth(),
							this.fillBounds.getHeight());
			}

			// Each line moves down by lineStep, and the fill bounds move up by the same amount to
			// keep the image in place.
			g2.translate(0.0D, this.lineStep);
			if (displayImage != null) {
				this.fillBounds.setRect(this.fillBounds.getX(),
						this.fillBounds.getY() - this.lineStep,
						this.fillBounds.getWidth(),
						this.fillBounds.getHeight());
			}
		}
		if (oldTransform != null) {
			g2.setTransform(oldTransform);
		}

		g2.setRenderingHint(RenderingHints.KEY_RENDERING, savedRenderingHint);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				savedAntialiasingHint);
	}

	public void refresh(boolean deep) {
		super.refresh(deep);

		QuadGroup textGrp = (QuadGroup) this.parent.bodyItem.getShape();

		// Without a quad group the shape is deactivated, but prepareSource still runs on the
		// values kept from before.
		if (textGrp == null) {
			setActive(false);
			prepareSource();
			return;
		}

		this.lines = textGrp.first.getStrings();
		this.offsets = textGrp.second.getFloats();
		this.lineSpacing = textGrp.fourth.getLevel();

		TextFont textFont = textGrp.third.getShape();

		// Without a TextFont, a default one supplies every setting.
		if (textFont == null)
			textFont = new TextFont();

		this.fontFamilies = textFont.serifFamily.getStrings();
		this.underlined = textFont.boldSwitch.getValue();
		this.alignModes = textFont.alignList.getStrings();
		this.styleName = textFont.fontFaceText.getText();
		this.outlined = textFont.italicSwitch.getValue();
		this.fontSize = textFont.sizeValue.getLevel();
		this.lineSpacingFactor = textFont.spacingValue.getLevel();
		this.fontStyleName = textFont.plainStyle.getText();
		this.reverseOrder = textFont.underlineSwitch.getValue();

		// The first family entry that resolves wins. SERIF, SANS and TYPEWRITER map to the logical
		// fonts Serif, SansSerif and Monospaced; any other entry needs an exact, case-sensitive
		// match with an installed family name. If nothing matches, the font stays Serif.
		this.fontName = "Serif";
		if ((this.fontFamilies != null) && (this.fontFamilies.length > 0)) {
			boolean fontSet = false;

			for (int i = 0; (i < this.fontFamilies.length) && (!fontSet); i++) {
				fontSet = true;
				String family = this.fontFamilies[i];
				if (family.equalsIgnoreCase("SERIF"))
					this.fontName = "Serif";
				else if (family.equalsIgnoreCase("SANS"))
					this.fontName = "SansSerif";
				else if (family.equalsIgnoreCase("TYPEWRITER"))
					this.fontName = "Monospaced";
				else
					fontSet = false;

				if (!fontSet) {
					for (int j = 0; j < availableFonts.length; j++) {
						if (family.equals(availableFonts[j])) {
							this.fontName = family;
							fontSet = true;
						}
					}
				}
			}
		}

		// The first entry sets the horizontal code and the second the vertical one; unknown words
		// keep the defaults of BEGIN and FIRST.
		this.horizontalAlign = 1;
		this.verticalAlign = 0;
		if ((this.alignModes != null) && (this.alignModes.length > 0)) {
			if (this.alignModes[0].equalsIgnoreCase("FIRST"))
				this.horizontalAlign = 0;
			else if (this.alignModes[0].equalsIgnoreCase("BEGIN"))
				this.horizontalAlign = 1;
			else if (this.alignModes[0].equalsIgnoreCase("MIDDLE"))
				this.horizontalAlign = 2;
			else if (this.alignModes[0].equalsIgnoreCase("END")) {
				this.horizontalAlign = 3;
			}
			if (this.alignModes.length > 1)
				if (this.alignModes[1].equalsIgnoreCase("FIRST"))
					this.verticalAlign = 0;
				else if (this.alignModes[1].equalsIgnoreCase("BEGIN"))
					this.verticalAlign = 1;
				else if (this.alignModes[1].equalsIgnoreCase("MIDDLE"))
					this.verticalAlign = 2;
				else if (this.alignModes[1].equalsIgnoreCase("END"))
					this.verticalAlign = 3;
		}
		// A missing or unknown style name leaves the font plain.
		this.fontStyle = 0;
		if (this.fontStyleName != null) {
			if (this.fontStyleName.equalsIgnoreCase("PLAIN"))
				this.fontStyle = 0;
			else if (this.fontStyleName.equalsIgnoreCase("BOLD"))
				this.fontStyle = 1;
			else if (this.fontStyleName.equalsIgnoreCase("ITALIC"))
				this.fontStyle = 2;
			else if (this.fontStyleName.equalsIgnoreCase("BOLDITALIC"))
				this.fontStyle = 3;
		}
		// Measuring comes last, once the lines, font and alignment are all set.
		prepareSource();
	}
}
