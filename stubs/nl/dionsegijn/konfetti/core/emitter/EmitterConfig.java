/* Stand-in for konfetti (nl.dionsegijn:konfetti-core and konfetti-xml 2.0.5; konfetti-core is not served here): only the
 * members this app calls. KonfettiView draws each party's particles for their time to live. */
package nl.dionsegijn.konfetti.core.emitter;

public class EmitterConfig {
    public final long durationMillis;
    public final int perSecond;

    EmitterConfig(long durationMillis, int perSecond) {
        this.durationMillis = durationMillis;
        this.perSecond = perSecond;
    }
}
