// Stand-in for toxiclibs' toxi.geom.Vec3D (no registry here serves toxiclibs): only what the sketch calls.
package toxi.geom;

public class Vec3D {
	public static final Vec3D Y_AXIS = new Vec3D(0, 1, 0);

	public float x, y, z;

	public Vec3D() {
	}

	public Vec3D(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Vec3D copy() {
		return new Vec3D(x, y, z);
	}

	public Vec3D set(Vec3D v) {
		x = v.x;
		y = v.y;
		z = v.z;
		return this;
	}

	public Vec3D add(Vec3D v) {
		return add(v.x, v.y, v.z);
	}

	public Vec3D add(float ax, float ay, float az) {
		return new Vec3D(x + ax, y + ay, z + az);
	}

	// Turns x towards z, so an offset along z rotated by theta + HALF_PI lies behind a heading of theta.
	public Vec3D getRotatedY(float theta) {
		float c = (float) Math.cos(theta), s = (float) Math.sin(theta);
		return new Vec3D(x * c - z * s, y, x * s + z * c);
	}

	public Vec3D interpolateToSelf(Vec3D target, float f) {
		x += (target.x - x) * f;
		y += (target.y - y) * f;
		z += (target.z - z) * f;
		return this;
	}

	public float getComponent(int i) {
		// Any index other than 0 or 1 gives z in this stub; toxiclibs throws for an index outside
		// 0 to 2.
		return i == 0 ? x : i == 1 ? y : z;
	}

	public Vec2D to2DXZ() {
		return new Vec2D(x, z);
	}
}
