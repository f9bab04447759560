// Stand-in for Processing's OpenGL renderer library, which no registry serves: size(w, h, OPENGL) renders through
// core's own 3D renderer, and gl takes the sketch's calls and does nothing.
package processing.opengl;

import javax.media.opengl.GL;

import processing.core.PGraphics3D;

public class PGraphicsOpenGL extends PGraphics3D {
	public GL gl = new GL();
}
