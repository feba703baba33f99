/*
 * Class with no members; the library test hands one instance to the carousel debug decoration.
 */
package carousel;

public final class Keyline {
}
