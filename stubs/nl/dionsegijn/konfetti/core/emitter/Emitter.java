/* Stand-in for konfetti (nl.dionsegijn:konfetti-core and konfetti-xml 2.0.5; konfetti-core is not served here): only the
 * members this app calls. KonfettiView draws each party's particles for their time to live. */
package nl.dionsegijn.konfetti.core.emitter;

import java.util.concurrent.TimeUnit;

public class Emitter {
    private final long durationMillis;

    public Emitter(long duration, TimeUnit timeUnit) {
        this.durationMillis = timeUnit.toMillis(duration);
    }

    public EmitterConfig perSecond(int amount) {
        return new EmitterConfig(durationMillis, amount);
    }
}
