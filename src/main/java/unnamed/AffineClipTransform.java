/*
 * Holds a java.awt AffineTransform plus an axis-aligned clip box, and builds new instances instead
 * of changing itself. concatenate appends a translate/rotate/scale step, transform narrows the
 * clip to a box centred on the current translation, and copy returns a cached inverse, each
 * starting from clone. The clip is stored in the transform's y-down space, and the getters flip y
 * to report it in y-up terms.
 */
package unnamed;

import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;

/**
 * Affine transform together with a clip rectangle.
 */

public class AffineClipTransform
        extends PlatformFactory
        implements Cloneable
{
    private AffineTransform transform;
    /**
     * bottomNeg and topNeg are the lower and upper y limits in the y-down space; getM02 and getM10
     * negate them into the y-up top and bottom edges.
     */
    private float left, bottomNeg;
    private float right, topNeg;
    /**
     * nonEmpty turns false once an intersection leaves no area, after which transform returns this
     * unchanged.
     */
    private boolean clipped;
    private boolean nonEmpty;

    private AffineClipTransform inverse;

    public AffineClipTransform()
    {
        this.transform = new AffineTransform();
        this.reset();
    }

    /**
     * Returns a copy with the chain's translation, rotations and scale
     * appended.
     */
    public PlatformFactory concatenate(RoutingContainerNode chain)
    {
        AffineClipTransform newTransform = (AffineClipTransform) clone();

        float[] a = chain.dispatchE.getValue(); // translation
        float[] b = chain.dispatchC.getValue(); // scale
        float[] c = chain.dispatchA.getValue(); // center
        float d = chain.dispatchB.getLevel(); // first rotation
        float e = chain.dispatchD.getLevel(); // second rotation

        boolean a_changed = !(a[0] == 0 && a[1] == 0);
        boolean b_changed = !(b[0] == 1 && b[1] == 1);
        boolean c_changed = !(c[0] == 0 && c[1] == 0);
        boolean d_changed = !(d == 0);
        boolean e_changed = !(e == 0);

        // Only the parts that differ from identity are applied.

        if (a_changed) newTransform.transform.translate(a[0], -a[1]);

        // AffineTransform appends each step on the right, so points meet these steps in reverse
        // order: moved by minus the centre, rotated by e, scaled, rotated by -e and -d, moved back
        // by the centre and then by the translation.
        if (c_changed) newTransform.transform.translate(c[0], -c[1]);

        if (d_changed) newTransform.transform.rotate(-d);

        if (e_changed) newTransform.transform.rotate(-e);

        if (b_changed) newTransform.transform.scale(
                b[0],
                b[1]);

        if (e_changed) newTransform.transform.rotate(e);

        if (c_changed) newTransform.transform.translate(-c[0], c[1]);

        return (newTransform);
    }

    /**
     * Returns a copy with its own transform.
     */
    public Object clone()
    {
        try
        {
            AffineClipTransform newObject = (AffineClipTransform) super.clone();
            // super.clone copies only the reference, so a fresh AffineTransform keeps later calls
            // on the copy from changing this instance; the cached inverse belongs to this
            // transform and is dropped.
            newObject.transform = new AffineTransform(transform);
            newObject.inverse = null;
            return (Object) newObject;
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
            try
            {
                // The inverse keeps this instance's clip fields; a failed inversion leaves inverse
                // null, so later calls try again.
                AffineTransform t = transform.createInverse();
                AffineClipTransform result = (AffineClipTransform) this.clone();
                result.transform = t;

                this.inverse = result;
            } catch (NoninvertibleTransformException e)
            {
                // no inverse; null is returned
            }
        }

        return (this.inverse);
    }

    public AffineTransform getTransform() { return (this.transform); }

    /**
     * Same layout as ScaleTranslateTransform: M00 to M10 are left, right, top and bottom, M11 and
     * M12 the matrix diagonal, M20 and M21 the translation.
     */
    public float getM00() { return (this.left);                   }

    public float getM01() { return (this.right); }

    public float getM02() { return (-this.bottomNeg); }

    public float getM10() { return (-this.topNeg); }

    public float getM11() { return ((float) this.transform.getScaleX()); }

    public float getM12() { return ((float) this.transform.getScaleY()); }

    public float getM20() { return ((float) this.transform.getTranslateX()); }

    public float getM21()
    {
        return (-(float)
                this.transform.getTranslateY());
    }

    private final void reset()
    {
        left = -2048;
        bottomNeg = -2048;
        right = 2048;
        topNeg = 2048;
        // no clip applied yet
        clipped = false;
        nonEmpty = true;
    }

    // Returns a copy clipped to the given size around the translation.

    public PlatformFactory transform(SelectableGroup pointClip)
    {
        AffineClipTransform result = this;

        if (!this.nonEmpty) return (result);

        float[] c = pointClip.pointValue.getValue();

        // -1, -1 means no clip size
        if (c[0] == -1 && c[1] == -1)
        {
            return (result);
        } else
        {
            result = (AffineClipTransform) this.clone();

            // Example: stored translation (10, -20), diagonal 2 and clip size (4, 6) give x from 6
            // to 14 and y from -26 to -14 before intersection; getM02 and getM10 then report 26
            // and 14.
            float tmpLeft = this.getM20() - c[0] * this.getM11() / 2;
            float tmpTop = -this.getM21() - c[1] * this.getM12() / 2;
            float tmpRight = this.getM20() + c[0] * this.getM11() / 2;
            float tmpBottom = -this.getM21() + c[1] * this.getM12() / 2;

            tmpLeft = Math.max(left, tmpLeft);
            tmpRight = Math.min(right, tmpRight);
            tmpTop = Math.max(bottomNeg, tmpTop);
            tmpBottom = Math.min(topNeg, tmpBottom);

            // Zero width or height still counts as non-empty; only crossed edges collapse the clip
            // to zeros.
            if ((tmpRight - tmpLeft < 0) || (tmpBottom - tmpTop < 0))
            {
                result.nonEmpty = false;
                result.left = 0;
                result.right = 0;
                result.bottomNeg = 0;
                result.topNeg = 0;
            } else
            {
                result.left = tmpLeft;
                result.right = tmpRight;
                result.bottomNeg = tmpTop;
                result.topNeg = tmpBottom;
            }

            result.clipped = true;

            return (result);
        }
    }

    public boolean isIdentity() { return (this.clipped); }

    public boolean isInvertible() { return (this.nonEmpty); }
}
