/*
 * Builds and caches affine transforms from a source's base transform plus this layer's translate
 * and scale. getTransform returns the display transform. mapPoint uses two transforms that run the
 * other way, mapping a point into shape coordinates and into texture coordinates. setup, setSource
 * and setBounds drop all three caches, so each is rebuilt lazily from current values on next use.
 */
package unnamed;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

public class ShapeTransform extends Layer {
	/**
	 * Set by loadTransform; getTransform copies it, so it must be loaded before the first call.
	 */
	private AffineTransform baseTransform;
	private AffineTransform displayTransform;
	/**
	 * The keepScale value the cached display transform was built for; asking with the other value
	 * rebuilds it.
	 */
	private boolean displayKeepScale;
	private AffineTransform pointTransform;
	private AffineTransform labelTransform;

	private Point2D scratchPoint = new Point2D.Float();
	private Point2D resultPoint = new Point2D.Float();

	/**
	 * Maps a point into shape coordinates and into texture coordinates, each
	 * only if its source is present.
	 */
	public void mapPoint(float pointX, float pointY, FloatPoint shapeCoord, FloatPoint labelCoord) {
		// When shapeRef is null, neither coordinate is written.
		if (this.shapeRef != null) {
			PlatformFactory graphicShape = this.shapeRef.get();

			if (graphicShape != null) {
				// Built once per cache lifetime: the input is divided by the scale, shifted by
				// minus the translation, and then passed through the shape source's own transform.
				if (this.pointTransform == null) {
					this.pointTransform = new AffineTransform(
							((AffineClipTransform) graphicShape).getTransform());
					this.pointTransform
							.concatenate(AffineTransform.getTranslateInstance(-getTranslateX(), -getTranslateY()));
					this.pointTransform.concatenate(AffineTransform.getScaleInstance(
							1.0F / getScaleX(), 1.0F / getScaleY()));
				}
				this.scratchPoint.setLocation(pointX, pointY);
				this.resultPoint = this.pointTransform.transform(this.scratchPoint,
						this.resultPoint);

				shapeCoord.x = ((float) this.resultPoint.getX());
				shapeCoord.y = (-(float) this.resultPoint.getY());
			}

			PlatformFactory textShape = this.textureRef.get();

			if (textShape != null) {
				if (this.labelTransform == null) {
					this.labelTransform = new AffineTransform(
							((AffineClipTransform) textShape).getTransform());
					this.labelTransform
							.concatenate(AffineTransform.getTranslateInstance(-getTranslateX(), -getTranslateY()));
					this.labelTransform.concatenate(AffineTransform.getScaleInstance(
							1.0F / getScaleX(), 1.0F / getScaleY()));
				}
				this.scratchPoint.setLocation(pointX, pointY);
				this.resultPoint = this.labelTransform.transform(this.scratchPoint,
						this.resultPoint);

				// Example: result x 10, scale 2, layer width 200 and texture width 100 give 10 × 2
				// / 2 + 0.5 = 10.5; y is subtracted from 0.5, so it runs the other way.
				labelCoord.x = ((float) this.resultPoint.getX() * getScaleX() / (getWidth() / this.textureRef.getWidth()) + 0.5F);
				labelCoord.y = (0.5F - (float) this.resultPoint.getY() * getScaleY()
						/ (getHeight() / this.textureRef.getHeight()));
			}
		}
	}

	public AffineTransform getTransform(boolean keepScale) {
		if (this.displayTransform == null || this.displayKeepScale != keepScale) {
			this.displayKeepScale = keepScale;
			this.displayTransform = new AffineTransform(this.baseTransform);
			// preConcatenate applies after what is already there, so a point goes through the base
			// transform, then the translation, then the scale.
			this.displayTransform.preConcatenate(AffineTransform.getTranslateInstance(
					getTranslateX(), getTranslateY()));
			this.displayTransform.preConcatenate(AffineTransform.getScaleInstance(
					getScaleX(), getScaleY()));
			// Appending the inverse scale on the right divides the input by the scale before the
			// base transform runs.
			if ((!keepScale) && (!isScaled())) {
				this.displayTransform.scale(1.0F / getScaleX(), 1.0F / getScaleY());
			}
		}
		return this.displayTransform;
	}

	public void setup(ImageNode node, PlatformFactory transformSource,
			Viewport viewport, PlatformFactory textureSource) {
		super.setup(node, transformSource, viewport,
				textureSource);
		// The parent is set up first, then the base transform is loaded from the same source.
		loadTransform(transformSource);
	}

	public void setBounds(float x, float y, float width,
			float height, boolean notify) {
		super.setBounds(x, y, width, height,
				notify);
		// The cached transforms embed translate and scale values, so they are dropped here and
		// rebuilt from current values on next use.
		this.displayTransform = null;
		this.pointTransform = null;
		this.labelTransform = null;
	}

	public void setSource(PlatformFactory transformSource,
			PlatformFactory textureSource) {
		super.setSource(transformSource, textureSource);
		loadTransform(transformSource);
	}

	/** Takes the base transform from the source and clears the cached ones. */
	private void loadTransform(PlatformFactory transformSource) {
		// The source must be an AffineClipTransform, or this cast throws.
		this.baseTransform = ((AffineClipTransform) transformSource).getTransform();
		this.displayTransform = null;
		this.pointTransform = null;
		this.labelTransform = null;
	}
}
