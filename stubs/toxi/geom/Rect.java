// Stand-in for toxiclibs' toxi.geom.Rect (no registry here serves toxiclibs): only what the sketch calls.
package toxi.geom;

public class Rect {
	public float x, y, width, height;

	public Rect(Vec2D p, Vec2D q) {
		x = Math.min(p.x, q.x);
		y = Math.min(p.y, q.y);
		width = Math.abs(q.x - p.x);
		height = Math.abs(q.y - p.y);
	}

	// Scales about the centre.
	public Rect scale(float s) {
		x += width * (1 - s) / 2;
		y += height * (1 - s) / 2;
		width *= s;
		height *= s;
		return this;
	}
}
