/* Stand-in for konfetti (nl.dionsegijn:konfetti-core and konfetti-xml 2.0.5; konfetti-core is not served here): only the
 * members this app calls. KonfettiView draws each party's particles for their time to live. */
package nl.dionsegijn.konfetti.core.models;

import android.graphics.drawable.Drawable;

public interface Shape {

    class Rectangle implements Shape {
        public final float heightRatio;

        public Rectangle(float heightRatio) {
            this.heightRatio = heightRatio;
        }
    }

    class DrawableShape implements Shape {
        public final Drawable drawable;
        public final boolean tint;

        public DrawableShape(Drawable drawable, boolean tint) {
            this.drawable = drawable;
            this.tint = tint;
        }
    }
}
