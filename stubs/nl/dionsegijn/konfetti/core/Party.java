/* Stand-in for konfetti (nl.dionsegijn:konfetti-core and konfetti-xml 2.0.5; konfetti-core is not served here): only the
 * members this app calls. KonfettiView draws each party's particles for their time to live. */
package nl.dionsegijn.konfetti.core;

import java.util.List;

import nl.dionsegijn.konfetti.core.emitter.EmitterConfig;
import nl.dionsegijn.konfetti.core.models.Shape;
import nl.dionsegijn.konfetti.core.models.Size;

public class Party {
    public final int angle;
    public final int spread;
    public final float speedMin;
    public final float speedMax;
    public final long timeToLive;
    public final List<Shape> shapes;
    public final List<Size> sizes;
    /** relative to the view: x, y of one corner of the emitting area and x, y of the other */
    public final double[] position;
    public final EmitterConfig emitter;

    Party(int angle, int spread, float speedMin, float speedMax, long timeToLive, List<Shape> shapes, List<Size> sizes, double[] position, EmitterConfig emitter) {
        this.angle = angle;
        this.spread = spread;
        this.speedMin = speedMin;
        this.speedMax = speedMax;
        this.timeToLive = timeToLive;
        this.shapes = shapes;
        this.sizes = sizes;
        this.position = position;
        this.emitter = emitter;
    }
}
