/* Stand-in for konfetti (nl.dionsegijn:konfetti-core and konfetti-xml 2.0.5; konfetti-core is not served here): only the
 * members this app calls. KonfettiView draws each party's particles for their time to live. */
package nl.dionsegijn.konfetti.xml;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import nl.dionsegijn.konfetti.core.Party;
import nl.dionsegijn.konfetti.core.models.Shape;
import nl.dionsegijn.konfetti.core.models.Size;

public class KonfettiView extends View {
    /**
     * Each particle takes one of these four colours at random; the party's own colours play no
     * part here, unlike in the library.
     */
    private static final int[] COLORS = {0xFFFCE18A, 0xFFFF726D, 0xFFF4306D, 0xFFB48DEF};
    private static final float GRAVITY = 0.02f;
    private final List<Emission> emissions = new ArrayList<>();
    private final List<Particle> particles = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private long lastFrame;

    public KonfettiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start(Party party) {
        emissions.add(new Emission(party, SystemClock.uptimeMillis()));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = SystemClock.uptimeMillis();
        float frames = lastFrame == 0 ? 1f : Math.max(1f, (now - lastFrame) / 16f);
        lastFrame = now;
        for (Iterator<Emission> it = emissions.iterator(); it.hasNext(); ) {
            Emission emission = it.next();
            long elapsed = Math.min(now - emission.startTime, emission.party.emitter.durationMillis);
            int due = (int) (elapsed * emission.party.emitter.perSecond / 1000);
            for (; emission.emitted < due; emission.emitted++) particles.add(newParticle(emission.party, now));
            if (elapsed >= emission.party.emitter.durationMillis) it.remove();
        }
        float density = getResources().getDisplayMetrics().density;
        for (Iterator<Particle> it = particles.iterator(); it.hasNext(); ) {
            Particle p = it.next();
            // A particle disappears at once when its time to live ends, with none of the fade-out
            // the library gives by default.
            if (now - p.bornTime > p.timeToLive) {
                it.remove();
                continue;
            }
            p.vy += GRAVITY * p.mass * frames;
            p.x += p.vx * density * frames;
            p.y += p.vy * density * frames;
            p.rotation += 5 * frames;
            float size = p.size * density;
            canvas.save();
            canvas.rotate(p.rotation, p.x, p.y);
            if (p.shape instanceof Shape.DrawableShape) {
                Shape.DrawableShape shape = (Shape.DrawableShape) p.shape;
                shape.drawable.setBounds((int) p.x, (int) p.y, (int) (p.x + size), (int) (p.y + size));
                if (shape.tint) shape.drawable.setColorFilter(p.color, PorterDuff.Mode.SRC_IN);
                shape.drawable.draw(canvas);
            } else {
                // Any shape other than a drawable or a rectangle, a circle included, is drawn here
                // as a square, whereas the library draws circles round.
                float ratio = p.shape instanceof Shape.Rectangle ? ((Shape.Rectangle) p.shape).heightRatio : 1f;
                paint.setColor(p.color);
                canvas.drawRect(p.x, p.y, p.x + size, p.y + size * ratio, paint);
            }
            canvas.restore();
        }
        if (!emissions.isEmpty() || !particles.isEmpty()) postInvalidateOnAnimation();
        else lastFrame = 0;
    }

    private Particle newParticle(Party party, long now) {
        Particle p = new Particle();
        p.x = (float) (getWidth() * (party.position[0] + random.nextDouble() * (party.position[2] - party.position[0])));
        p.y = (float) (getHeight() * (party.position[1] + random.nextDouble() * (party.position[3] - party.position[1])));
        double angle = Math.toRadians(party.angle - party.spread / 2.0 + random.nextDouble() * party.spread);
        float speed = party.speedMin + random.nextFloat() * (party.speedMax - party.speedMin);
        p.vx = (float) (Math.cos(angle) * speed);
        p.vy = (float) (Math.sin(angle) * speed);
        Size size = party.sizes.get(random.nextInt(party.sizes.size()));
        p.size = size.sizeInDp;
        p.mass = size.mass + size.mass * size.massVariance * (random.nextFloat() * 2 - 1);
        p.shape = party.shapes.get(random.nextInt(party.shapes.size()));
        p.color = COLORS[random.nextInt(COLORS.length)];
        p.bornTime = now;
        p.timeToLive = party.timeToLive;
        return p;
    }

    private static class Emission {
        final Party party;
        final long startTime;
        int emitted;

        Emission(Party party, long startTime) {
            this.party = party;
            this.startTime = startTime;
        }
    }

    private static class Particle {
        float x, y, vx, vy, size, mass, rotation;
        int color;
        Shape shape;
        long bornTime, timeToLive;
    }
}
