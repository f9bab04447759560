// Stand-in for toxiclibs' toxi.geom.mesh.Terrain (no registry here serves toxiclibs): only what the sketch calls.
// A grid of width x depth elevations, scale apart, centred on the origin in the XZ plane.
package toxi.geom.mesh;

import toxi.geom.IsectData3D;
import toxi.geom.Vec3D;

public class Terrain {
	int width, depth;
	float scale;
	float[] elevation;

	public Terrain(int width, int depth, float scale) {
		this.width = width;
		this.depth = depth;
		this.scale = scale;
		elevation = new float[width * depth];
	}

	// Row-major, x fastest.
	public void setElevation(float[] elevation) {
		// This stub keeps the caller's array itself and does not check its length. toxiclibs
		// copies the values into its vertices and throws when the length is not width * depth.
		this.elevation = elevation;
	}

	Vec3D vertex(int x, int z) {
		return new Vec3D((x - (width - 1) / 2f) * scale, elevation[z * width + x], (z - (depth - 1) / 2f) * scale);
	}

	// The cell's lower (half 0) or upper (half 1) triangle, wound so that its normal points up.
	Vec3D[] triangle(int x, int z, int half) {
		return new Vec3D[] { vertex(x + half, z), vertex(x, z + 1), vertex(x + 1, z + half) };
	}

	// The surface alone: groundLevel would be the floor of a closed mesh, which the sketch does not show.
	public TriangleMesh toMesh(float groundLevel) {
		TriangleMesh mesh = new TriangleMesh();
		for (int z = 0; z < depth - 1; z++) {
			for (int x = 0; x < width - 1; x++) {
				for (int half = 0; half < 2; half++) {
					Vec3D[] t = triangle(x, z, half);
					mesh.addFace(t[0], t[1], t[2]);
				}
			}
		}
		return mesh;
	}

	// Where the vertical line at (x, z) meets the surface.
	public IsectData3D intersectAtPoint(float x, float z) {
		IsectData3D isec = new IsectData3D();
		float gx = x / scale + (width - 1) / 2f, gz = z / scale + (depth - 1) / 2f;
		int cx = (int) Math.floor(gx), cz = (int) Math.floor(gz);
		isec.isIntersection = cx >= 0 && cz >= 0 && cx < width - 1 && cz < depth - 1;
		if (isec.isIntersection) {
			Vec3D[] t = triangle(cx, cz, gx - cx + gz - cz > 1 ? 1 : 0);
			Vec3D n = TriangleMesh.normal(t);
			isec.normal = n;
			// on the triangle's plane: n . (p - t[0]) = 0
			isec.pos = new Vec3D(x, t[0].y - (n.x * (x - t[0].x) + n.z * (z - t[0].z)) / n.y, z);
		}
		return isec;
	}
}
