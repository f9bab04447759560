// Stand-in for toxiclibs' toxi.geom.AABB (no registry here serves toxiclibs): only what the sketch calls.
package toxi.geom;

import toxi.geom.mesh.TriangleMesh;

public class AABB {
	Vec3D min, max;

	// extent is half the box's size along each axis.
	public AABB(Vec3D centre, Vec3D extent) {
		min = centre.add(-extent.x, -extent.y, -extent.z);
		max = centre.add(extent);
	}

	public Vec3D getMin() {
		return min;
	}

	public Vec3D getMax() {
		return max;
	}

	public TriangleMesh toMesh() {
		Vec3D[] c = new Vec3D[8];
		for (int i = 0; i < 8; i++) {
			// bit 0, 1, 2 of i pick max over min for x, y, z
			c[i] = new Vec3D((i & 1) > 0 ? max.x : min.x, (i & 2) > 0 ? max.y : min.y, (i & 4) > 0 ? max.z : min.z);
		}
		// each side's corners, wound so that its normal points out
		int[] q = { 0, 2, 3, 1, 4, 5, 7, 6, 0, 1, 5, 4, 2, 6, 7, 3, 0, 4, 6, 2, 1, 3, 7, 5 };
		TriangleMesh mesh = new TriangleMesh();
		for (int i = 0; i < q.length; i += 4) {
			mesh.addFace(c[q[i]], c[q[i + 1]], c[q[i + 2]]);
			mesh.addFace(c[q[i]], c[q[i + 2]], c[q[i + 3]]);
		}
		return mesh;
	}
}
