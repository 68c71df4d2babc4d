/*
 * Declares an abstract subclass of r_2 with no members of its own.
 */
package v4;

public abstract class u_2 extends r_2 {
}
