/*
 * Produces retry delays that grow geometrically: each nextDelay call returns initialDelay times
 * multiplier to the power of the calls made since the last reset. The jitter fraction randomly
 * widens or narrows that value, which is then clamped between initialDelay and maxDelay. The
 * setters return this for chaining.
 */
package app.backoff;

import java.math.BigDecimal;
import java.math.BigInteger;

public class Backoff {
    public long initialDelay = 100L;
    public long maxDelay = 10000L;
    public int multiplier = 2;
    public double jitter;
    public int attempts;

    public Backoff() {

    }

    public long nextDelay() {
        // BigInteger keeps large powers from overflowing; attempts is used before it increments,
        // so the defaults give 100, 200, 400 ms.
        BigInteger delay = BigInteger.valueOf(initialDelay).multiply(BigInteger.valueOf(this.multiplier).pow(attempts++));

        if (jitter != 0.0) {
            double v = Math.random();
            BigInteger dr = BigDecimal.valueOf(v).multiply(BigDecimal.valueOf(jitter)).multiply(new BigDecimal(delay)).toBigInteger();
            // the same random value decides whether the jitter is added or subtracted
            if ( ((int)Math.floor(v * 10)&1) == 0 ) {
                delay = delay.subtract(dr);
            } else {
                delay = delay.add(dr);
            }
        }
        // maxDelay is applied first, so initialDelay wins when it is the larger of the two.
        return delay.min(BigInteger.valueOf(maxDelay)).max(BigInteger.valueOf(initialDelay)).longValue();
    }

    public int getAttempts() {
        return attempts;
    }

    public void reset( ) {
        attempts = 0;
    }

    public Backoff setJitter( double v ) {
        if ( v >= 0.0 && v < 1.0 ) {
            jitter = v;
        } else {
            throw new IllegalArgumentException("jitter must be between 0 and 1");
        }
        return this;
    }

    public Backoff setMaxDelay( long v ) {
        maxDelay = v;
        return this;
    }

    public Backoff setInitialDelay( long v ) {
        initialDelay = v;
        return this;
    }
}
