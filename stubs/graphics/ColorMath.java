// Stand-in for androidx core's colour helper cache (private in the served library): a per-thread scratch array.
package graphics;

public final class ColorMath {
    public static final ThreadLocal<double[]> tempArray = new ThreadLocal<>();
}
