// Stand-in for JOGL's GL: the constants (standard OpenGL values) and the calls that the sketch makes, which do
// nothing, since the OpenGL renderer stand-in draws through Processing's own 3D renderer.
package javax.media.opengl;

public class GL {
	public static final int GL_LEQUAL = 0x0203;
	public static final int GL_FOG = 0x0B60;
	public static final int GL_FOG_DENSITY = 0x0B62;
	public static final int GL_FOG_START = 0x0B63;
	public static final int GL_FOG_END = 0x0B64;
	public static final int GL_FOG_MODE = 0x0B65;
	public static final int GL_FOG_COLOR = 0x0B66;
	public static final int GL_DEPTH_TEST = 0x0B71;
	public static final int GL_PERSPECTIVE_CORRECTION_HINT = 0x0C50;
	public static final int GL_FOG_HINT = 0x0C54;
	public static final int GL_TEXTURE_2D = 0x0DE1;
	public static final int GL_NICEST = 0x1102;
	public static final int GL_LINEAR = 0x2601;

	public void glClearColor(float red, float green, float blue, float alpha) {
	}

	public void glClearDepth(double depth) {
	}

	public void glEnable(int cap) {
	}

	public void glDisable(int cap) {
	}

	public void glDepthFunc(int func) {
	}

	public void glHint(int target, int mode) {
	}

	public void glFogi(int pname, int param) {
	}

	public void glFogf(int pname, float param) {
	}

	public void glFogfv(int pname, float[] params, int offset) {
	}
}
