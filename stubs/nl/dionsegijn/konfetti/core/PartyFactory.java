/* Stand-in for konfetti (nl.dionsegijn:konfetti-core and konfetti-xml 2.0.5; konfetti-core is not served here): only the
 * members this app calls. KonfettiView draws each party's particles for their time to live. */
package nl.dionsegijn.konfetti.core;

import java.util.Arrays;
import java.util.List;

import nl.dionsegijn.konfetti.core.emitter.EmitterConfig;
import nl.dionsegijn.konfetti.core.models.Shape;
import nl.dionsegijn.konfetti.core.models.Size;

public class PartyFactory {
    private final EmitterConfig emitter;
    private int angle;
    private int spread = 360;
    private float speedMin = 1f;
    private float speedMax = 5f;
    private long timeToLive = 2000L;
    /**
     * The default here is one rectangle of height ratio 1, whereas the library's default shapes
     * are squares and circles.
     */
    private List<Shape> shapes = Arrays.asList(new Shape.Rectangle(1f));
    private List<Size> sizes = Arrays.asList(new Size(8, 5f, 0.2f));
    private double[] position = {0.5, 0.5, 0.5, 0.5};

    public PartyFactory(EmitterConfig emitter) {
        this.emitter = emitter;
    }

    public PartyFactory angle(int angle) {
        this.angle = angle;
        return this;
    }

    public PartyFactory spread(int spread) {
        this.spread = spread;
        return this;
    }

    public PartyFactory setSpeedBetween(float min, float max) {
        this.speedMin = min;
        this.speedMax = max;
        return this;
    }

    public PartyFactory timeToLive(long timeToLive) {
        this.timeToLive = timeToLive;
        return this;
    }

    public PartyFactory shapes(Shape... shapes) {
        this.shapes = Arrays.asList(shapes);
        return this;
    }

    public PartyFactory sizes(Size... sizes) {
        this.sizes = Arrays.asList(sizes);
        return this;
    }

    public PartyFactory position(double x, double y, double maxX, double maxY) {
        this.position = new double[]{x, y, maxX, maxY};
        return this;
    }

    public Party build() {
        return new Party(angle, spread, speedMin, speedMax, timeToLive, shapes, sizes, position, emitter);
    }
}
