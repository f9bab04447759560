// Stand-in for toxiclibs' toxi.geom.Vec2D (no registry here serves toxiclibs): only what the sketch calls.
package toxi.geom;

public class Vec2D {
	public float x, y;

	public Vec2D(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public static Vec2D fromTheta(float theta) {
		return new Vec2D((float) Math.cos(theta), (float) Math.sin(theta));
	}

	public Vec2D scaleSelf(float s) {
		x *= s;
		y *= s;
		return this;
	}

	public Vec2D addSelf(Vec2D v) {
		x += v.x;
		y += v.y;
		return this;
	}

	public Vec2D constrain(Rect r) {
		x = Math.min(Math.max(x, r.x), r.x + r.width);
		y = Math.min(Math.max(y, r.y), r.y + r.height);
		return this;
	}
}
