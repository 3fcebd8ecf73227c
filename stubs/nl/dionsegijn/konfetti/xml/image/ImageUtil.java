/* Stand-in for konfetti (nl.dionsegijn:konfetti-core and konfetti-xml 2.0.5; konfetti-core is not served here): only the
 * members this app calls. KonfettiView draws each party's particles for their time to live. */
package nl.dionsegijn.konfetti.xml.image;

import android.graphics.drawable.Drawable;

import nl.dionsegijn.konfetti.core.models.Shape;

public class ImageUtil {

    public static Shape.DrawableShape loadDrawable(Drawable drawable, boolean tint, boolean applyAlpha) {
        return new Shape.DrawableShape(drawable.mutate(), tint);
    }
}
