// Stand-in for toxiclibs' toxi.processing.ToxiclibsSupport (no registry here serves toxiclibs): draws a mesh's
// faces as triangles, each with its face normal so that the sketch's lights shade it.
package toxi.processing;

import processing.core.PApplet;
import toxi.geom.Vec3D;
import toxi.geom.mesh.TriangleMesh;

public class ToxiclibsSupport {
	PApplet app;

	public ToxiclibsSupport(PApplet app) {
		this.app = app;
	}

	public void mesh(TriangleMesh mesh) {
		mesh(mesh, false);
	}

	// Every face is drawn flat: smooth vertex normals are not replaced.
	public void mesh(TriangleMesh mesh, boolean smooth) {
		app.beginShape(PApplet.TRIANGLES);
		for (Vec3D[] f : mesh.faces) {
			Vec3D n = TriangleMesh.normal(f);
			app.normal(n.x, n.y, n.z);
			for (Vec3D p : f) {
				app.vertex(p.x, p.y, p.z);
			}
		}
		app.endShape();
	}
}
