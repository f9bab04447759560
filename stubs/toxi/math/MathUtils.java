// Stand-in for toxiclibs' toxi.math.MathUtils (no registry here serves toxiclibs): only what the sketch calls.
package toxi.math;

public class MathUtils {
	public static float clip(float a, float min, float max) {
		return a < min ? min : a > max ? max : a;
	}
}
