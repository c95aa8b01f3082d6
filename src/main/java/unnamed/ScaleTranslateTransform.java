/*
 * Keeps only a translation and a per-axis scale, in y-up coordinates, alongside the same kind of
 * clip box as AffineClipTransform. concatenate folds a translation and a scale about a centre into
 * these numbers, copy builds and caches the inverse, and transform narrows the clip to a box
 * centred on the translation. Apart from the cached inverse, none of them change this instance's
 * fields.
 */
package unnamed;

/**
 * Transform made of a translation and a scale, together with a clip
 * rectangle.
 */

public class ScaleTranslateTransform
        extends PlatformFactory
        implements Cloneable
{
    private float translateX = 0.0f, translateY = 0.0f;
    private float scaleX = 1.0f, scaleY = 1.0f;

    private float left, top;
    private float right, bottom;
    private boolean clipped;
    private boolean nonEmpty;

    private ScaleTranslateTransform inverse;

    public ScaleTranslateTransform()
    {
        this.reset();
    }

    /**
     * Returns a copy with the chain's translation and scale appended.
     */
    public PlatformFactory concatenate(RoutingContainerNode chain)
    {
        ScaleTranslateTransform newTransform = (ScaleTranslateTransform) clone();

        float[] a = chain.dispatchE.getValue(); // translation
        float[] b = chain.dispatchC.getValue(); // scale
        float[] c = chain.dispatchA.getValue(); // scale center

        if (c[0] == 0.0f && c[1] == 0.0f)
        {
            newTransform.translateX += scaleX * (a[0]);
            newTransform.translateY += scaleY * (a[1]);
            newTransform.scaleX *= b[0];
            newTransform.scaleY *= b[1];
        } else
        {
            // The new origin is the old one plus the old scale times (a + c(1 - b)), which scales
            // about c; scale 2, translation 0, a = 3, c = 10, b = 0.5 gives translation 16 and
            // scale 1. The branch above is this formula with c zero.
            newTransform.translateX += scaleX * (a[0] + c[0] * (1 - b[0]));
            newTransform.translateY += scaleY * (a[1] + c[1] * (1 - b[1]));
            newTransform.scaleX *= b[0];
            newTransform.scaleY *= b[1];
        }
        // clone is shallow, so the copy still points at this instance's inverse, which no longer
        // matches its numbers.
        newTransform.inverse = null;
        return (newTransform);
    }

    /**
     * Returns a shallow copy.
     */
    public Object clone()
    {
        try
        {
            return super.clone();
        } catch (CloneNotSupportedException e)
        {
            throw new InternalError();
        }
    }

    // Returns the cached inverse, computing it when needed.

    public PlatformFactory copy()
    {
        if (inverse == null)
        {
            ScaleTranslateTransform result = (ScaleTranslateTransform) this.clone();

            // Inverting x' = s x + t gives x = x'/s - t/s; t = 16, s = 2 gives translation -8,
            // scale 0.5. A zero scale stays zero and the translation is divided by 1.
            if (result.translateX != 0) result.translateX = -result.translateX / (scaleX != 0 ? scaleX : 1);
            if (result.translateY != 0) result.translateY = -result.translateY / (scaleY != 0 ? scaleY : 1);
            if (result.scaleX != 0) result.scaleX = 1 / result.scaleX;
            if (result.scaleY != 0) result.scaleY = 1 / result.scaleY;

            this.inverse = result;
        }

        return (this.inverse);
    }

    public float getM00() { return (this.left);    }

    public float getM01() { return (this.right);  }

    public float getM02() { return (this.top);   }

    public float getM10() { return (this.bottom);   }

    public float getM11() { return (this.scaleX); }

    public float getM12() { return (this.scaleY); }

    public float getM20() { return (this.translateX); }

    public float getM21() { return (this.translateY); }

    final private void reset()
    {
        left = -2048;
        top = 2048;
        right = 2048;
        bottom = -2048;
        // no clip applied yet
        clipped = false;
        nonEmpty = true;
    }

    // Returns a copy clipped to the given size around the translation.

    public PlatformFactory transform(SelectableGroup pointClip)
    {
        ScaleTranslateTransform result = this;

        if (!this.nonEmpty) return (result);

        float[] c = pointClip.pointValue.getValue();

        // -1, -1 means no clip size
        if (c[0] == -1 && c[1] == -1)
        {
            return (result);
        } else
        {
            result = (ScaleTranslateTransform) this.clone();

            // Translation (100, 50), scale (2, 2) and clip size (40, 20) give x from 60 to 140 and
            // y from 30 to 70 before intersection; y grows upward, so top takes min and bottom
            // takes max.
            float tmpLeft = translateX - c[0] * scaleX / 2;
            float tmpTop = translateY + c[1] * scaleY / 2;
            float tmpRight = translateX + c[0] * scaleX / 2;
            float tmpBottom = translateY - c[1] * scaleY / 2;

            tmpLeft = Math.max(left, tmpLeft);
            tmpRight = Math.min(right, tmpRight);
            tmpTop = Math.min(top, tmpTop);
            tmpBottom = Math.max(bottom, tmpBottom);

            // Only crossed edges count as empty; zero width or height keeps nonEmpty true.
            if ((tmpRight - tmpLeft < 0) || (tmpTop - tmpBottom < 0))
            {
                result.nonEmpty = false;
                result.left = 0;
                result.right = 0;
                result.top = 0;
                result.bottom = 0;
            } else
            {
                result.left = tmpLeft;
                result.right = tmpRight;
                result.top = tmpTop;
                result.bottom = tmpBottom;
            }

            result.clipped = true;

            return (result);
        }
    }

    public boolean isIdentity() { return (this.clipped); }

    public boolean isInvertible() { return (this.nonEmpty); }
}
