// Stand-in for toxiclibs' toxi.geom.IsectData3D (no registry here serves toxiclibs): only what the sketch reads.
package toxi.geom;

public class IsectData3D {
	public boolean isIntersection;
	public Vec3D pos, normal;
}
