// Stand-in for toxiclibs' toxi.geom.mesh.TriangleMesh (no registry here serves toxiclibs): only what the sketch
// calls, on a plain list of faces, each holding its own three corners.
package toxi.geom.mesh;

import java.util.ArrayList;
import java.util.List;

import toxi.geom.AABB;
import toxi.geom.Vec3D;

public class TriangleMesh {
	public List<Vec3D[]> faces = new ArrayList<Vec3D[]>();

	public void addFace(Vec3D a, Vec3D b, Vec3D c) {
		// Equal corners are never merged here. toxiclibs keeps one vertex per distinct position
		// and shares it between the faces that use it.
		faces.add(new Vec3D[] { a.copy(), b.copy(), c.copy() });
	}

	// The unit normal of a face wound counter-clockwise seen from the side it points to.
	public static Vec3D normal(Vec3D[] f) {
		Vec3D u = f[1].add(-f[0].x, -f[0].y, -f[0].z), v = f[2].add(-f[0].x, -f[0].y, -f[0].z);
		Vec3D n = new Vec3D(u.y * v.z - u.z * v.y, u.z * v.x - u.x * v.z, u.x * v.y - u.y * v.x);
		float len = (float) Math.sqrt(n.x * n.x + n.y * n.y + n.z * n.z);
		return new Vec3D(n.x / len, n.y / len, n.z / len);
	}

	public AABB getBoundingBox() {
		Vec3D min = faces.get(0)[0].copy(), max = min.copy();
		for (Vec3D[] f : faces) {
			for (Vec3D p : f) {
				min.x = Math.min(min.x, p.x);
				min.y = Math.min(min.y, p.y);
				min.z = Math.min(min.z, p.z);
				max.x = Math.max(max.x, p.x);
				max.y = Math.max(max.y, p.y);
				max.z = Math.max(max.z, p.z);
			}
		}
		Vec3D extent = new Vec3D((max.x - min.x) / 2, (max.y - min.y) / 2, (max.z - min.z) / 2);
		return new AABB(min.add(extent), extent);
	}

	public TriangleMesh translate(Vec3D t) {
		for (Vec3D[] f : faces) {
			for (Vec3D p : f) {
				p.set(p.add(t));
			}
		}
		return this;
	}

	public TriangleMesh rotateY(float theta) {
		for (Vec3D[] f : faces) {
			for (Vec3D p : f) {
				p.set(p.getRotatedY(theta));
			}
		}
		return this;
	}

	// Rodrigues' rotation about the axis through the origin, counter-clockwise seen from the axis' tip.
	public TriangleMesh rotateAroundAxis(Vec3D axis, float theta) {
		float len = (float) Math.sqrt(axis.x * axis.x + axis.y * axis.y + axis.z * axis.z);
		float kx = axis.x / len, ky = axis.y / len, kz = axis.z / len;
		float c = (float) Math.cos(theta), s = (float) Math.sin(theta);
		for (Vec3D[] f : faces) {
			for (Vec3D p : f) {
				float d = (kx * p.x + ky * p.y + kz * p.z) * (1 - c);
				p.set(new Vec3D(p.x * c + (ky * p.z - kz * p.y) * s + kx * d,
						p.y * c + (kz * p.x - kx * p.z) * s + ky * d,
						p.z * c + (kx * p.y - ky * p.x) * s + kz * d));
			}
		}
		return this;
	}

	// Turns the mesh about the origin so that its z axis points along dir.
	public TriangleMesh pointTowards(Vec3D dir) {
		float len = (float) Math.sqrt(dir.x * dir.x + dir.y * dir.y + dir.z * dir.z);
		// z cross dir; any axis across z will do when dir lies along it
		Vec3D axis = dir.x == 0 && dir.y == 0 ? new Vec3D(1, 0, 0) : new Vec3D(-dir.y, dir.x, 0);
		return rotateAroundAxis(axis, (float) Math.acos(dir.z / len));
	}
}
