/*
 * Declares an abstract subclass of Q_2 with no members of its own.
 */
package v4;

public abstract class y_2 extends Q_2 {
}
