/*
 * A Processing sketch that builds a noise-generated terrain mesh, drives a box "car" across it
 * with the arrow keys or by holding the mouse near the screen edges, and follows it with a
 * smoothed chase camera. Each frame, draw applies input, updates the car, renders the terrain, car
 * and spinning block, copies the car position into carPos, and has Connect send it with the slider
 * gain over OSC. It then resets the camera and draws a 2D overlay of buttons, an info panel and an
 * HScrollbar. mousePressed sends the clicked button's letter over OSC and sets the visibility
 * flags that draw reads.
 */
import javax.media.opengl.GL;

import oscP5.OscP5;

import processing.core.PApplet;
import processing.core.PFont;
import processing.core.PImage;
import processing.opengl.PGraphicsOpenGL;

import toxi.geom.AABB;
import toxi.geom.IsectData3D;
import toxi.geom.Rect;
import toxi.geom.Vec2D;
import toxi.geom.Vec3D;
import toxi.geom.mesh.Terrain;
import toxi.geom.mesh.TriangleMesh;
import toxi.math.MathUtils;
import toxi.processing.ToxiclibsSupport;

/**
 * Demo of camera-based terrain following
 * 
 */
public class _soundScape extends PApplet {

	/**
	 * Grid step fed to noise(): with 0.12, the 80 columns span 9.6 noise units.
	 */
	float NOISE_SCALE = 0.12f;
	/**
	 * Vertices per terrain side, so the elevation array holds 80*80 = 6400 values.
	 */
	int DIM = 80;
	Terrain terrain;
	
	ToxiclibsSupport gfx;
	TriangleMesh mesh;
	Car car;
	Block block;
	Connect connect;

	/**
	 * Rotated by the car heading plus HALF_PI and added to the car position to give the camera's
	 * target point.
	 */
	Vec3D camOffset = new Vec3D(0, 100, 300);

	/**
	 * Starts high above the origin and eases toward the target, so the first frames sweep down to
	 * the car.
	 */
	Vec3D eyePos = new Vec3D(0, 1000, 0);

	/**
	 * Shared buffer: filled by car.getPos in draw and read by Connect.update.
	 */
	Vec3D carPos  = new Vec3D();
	
	GL gl;

	//fonts
	PFont myFont;
	
	//images
	PImage kgImage, knImage, nlImage, sbImage, szdImage, infoImage, infoTextImage, leftImage, rightImage, forwardImage, backwardsImage, gainImage;
	PImage kgtext, kntext, nltext, sbtext, szdtext;
	
	/**
	 * Shifts every button, hit region and the slider 30 pixels right.
	 */
	int buttonOffset = 30;
	/**
	 * A click on one of the five main buttons sets its flag and clears the other four and infoVis.
	 */
	boolean infoVis, aVis, bVis, cVis, dVis, eVis;
	/**
	 * True while a mouse button is held, which enables edge navigation in draw.
	 */
	boolean navStart = false;
	
	HScrollbar hs;
	float gain;

	public void setup() {
		size(1200, 400, OPENGL);
		gl = ((PGraphicsOpenGL) g).gl;
		// Terrain grid with a cell size of 50.
		terrain = new Terrain(DIM, DIM, 50f);
		float[] elevation = new float[DIM * DIM];
		// A fixed seed gives the same terrain on every run.
		noiseSeed(23);
		// Row-major fill: index i equals y*DIM + x.
		for (int y = 0, i = 0; y < DIM; y++) {
			for (int x = 0; x < DIM; x++) {
				// noise() returns values in 0..1, so elevations lie between 0 and 400.
				elevation[i++] = 400 * noise(x * NOISE_SCALE, y * NOISE_SCALE);
			}
		}
		terrain.setElevation(elevation);
		// Car.update reads this mesh's bounding box to keep the car on the terrain.
		mesh = terrain.toMesh(0);

		car = new Car(0, 0);
		block = new Block(0, 0, 0);
		gfx = new ToxiclibsSupport(this);
		connect = new Connect();

		
		//load fonts
		println(PFont.list());
		myFont = loadFont("ArialRoundedMTBold-16.vlw");
		textFont(myFont);

		//load image
		kgImage = loadImage("kg.jpg");
		knImage = loadImage("kn.jpg");
		nlImage = loadImage("nl.jpg");
		sbImage = loadImage("sb.jpg");
		szdImage = loadImage("szd.jpg");
		infoImage = loadImage("info.jpg");
		infoTextImage = loadImage("infoText.jpg");
		leftImage = loadImage("left.tga");
		rightImage = loadImage("right.tga");
		forwardImage = loadImage("forward.tga");
		backwardsImage = loadImage("backwards.tga");
		gainImage = loadImage("gain.jpg");
		//button text
		kgtext = loadImage("kgtext.jpg");
		kntext = loadImage("kntext.jpg");
		nltext = loadImage("nltext.jpg");
		sbtext = loadImage("sbtext.jpg");
		szdtext = loadImage("szdtext.jpg");
		
		// Slider at x 245, centred on y height-60, 200 wide, 10 high, easing divisor 5.
		hs = new HScrollbar(0+215+buttonOffset, height-60, 200, 10, 5);
	}

	public void draw() {

		// White fog matches the white background.
		float	 fogColor[] = {1.0f, 1.0f, 1.0f, 1.0f}; // Fog color
		
		gl.glClearColor(0, 0, 0, 0);
		gl.glClearDepth(1.0); 				// Enables Clearing Of The Depth Buffer
		gl.glEnable(GL.GL_DEPTH_TEST);
		gl.glDepthFunc(GL.GL_LEQUAL);
		gl.glHint 	(GL.GL_PERSPECTIVE_CORRECTION_HINT, GL.GL_NICEST);
		gl.glEnable(GL.GL_TEXTURE_2D);
		// Linear fog fades geometry between 400 and 800 units; in linear mode GL_FOG_DENSITY has
		// no effect.
		gl.glFogi	( GL.GL_FOG_MODE, GL.GL_LINEAR);
		gl.glFogf (GL.GL_FOG_DENSITY, 0.15f);
		gl.glHint 	(GL.GL_FOG_HINT, GL.GL_NICEST);
		gl.glFogfv (GL.GL_FOG_COLOR, fogColor,0);
		gl.glFogf	(GL.GL_FOG_START, 400.0f);
		gl.glFogf (GL.GL_FOG_END, 800.0f);
		gl.glEnable(GL.GL_FOG);

		// keyCode holds only the last key, so at most one direction applies per frame.
		if (keyPressed) {
			if (keyCode == UP) {
				car.accelerate(1);
			}
			if (keyCode == DOWN) {
				car.accelerate(-1);
			}
			if (keyCode == LEFT) {
				car.steer(0.1f);
			}
			if (keyCode == RIGHT) {
				car.steer(-0.1f);
			}
		}
		car.update();

		// update camera position
		Vec3D camTarget = car.pos.add(camOffset.getRotatedY(car.currTheta
				+ HALF_PI));
		// Moves 5% of the remaining distance per frame, which smooths camera motion.
		eyePos.interpolateToSelf(camTarget, 0.05f);

		background(255, 255, 255);

		// setup camera with our computed position
		camera(eyePos.x, eyePos.y, eyePos.z, car.pos.x, car.pos.y, car.pos.z, 0,
				-1, 0);

		// add some lights in the scene
		spotLight(51, 102, 106, 300, 3000, 40, -1, -1, 0, HALF_PI, 2);
		spotLight(88, 42, 56, 1000, 3000, 40, -1, -1, 0, HALF_PI, 2);
		// Re-enabled every frame because the overlay below disables it.
		hint(ENABLE_DEPTH_TEST);
		noStroke();
		fill(255);
		gfx.mesh(mesh, false);

		car.draw();
		block.draw();
		car.getPos(carPos);
		connect.update();
		
		displayData();
		
		// camera() with no arguments restores the default view so the overlay draws in screen
		// pixels.
		pushMatrix();
		camera();
		hint(DISABLE_DEPTH_TEST);
		// Fog is turned off for the overlay and turned on again at the top of the next draw.
		gl.glDisable(GL.GL_FOG);
		noLights();
		tint(255, 100);
		// Buttons sit 205 pixels apart along y = height-40.
		image(kgImage,10+buttonOffset,height-40);
		image(knImage,215+buttonOffset,height-40);
		image(nlImage,420+buttonOffset,height-40);
		image(sbImage,625+buttonOffset,height-40);
		image(szdImage,830+buttonOffset,height-40);
		image(infoImage,1035+buttonOffset,height-40);
		
		image(leftImage,0,height/2-leftImage.height/2);
		image(forwardImage,width/2-forwardImage.width/2,0);
		image(rightImage,width-rightImage.width,height/2-rightImage.height/2);
		
		if (infoVis) {
			tint(255, 200);
			image(infoTextImage,150,60);
			tint(255, 100);
		}
		
		// Each flag draws a bar under its button and its text image at one shared position.
		if(aVis) 
		{
			fill(100,120,220,120);
			rect(10+buttonOffset,height-10,200,5);
			image(kgtext,420+buttonOffset,height-85);
		}
		if(bVis) 
		{
			fill(100,120,220,120);
			rect(0+215+buttonOffset,height-10,200,5);
			image(kntext,420+buttonOffset,height-85);
		}
		if(cVis) 
		{
			fill(100,120,220,120);
			rect(0+420+buttonOffset,height-10,200,5);
			image(nltext,420+buttonOffset,height-85);
		}
		if(dVis) 
		{
			fill(100,120,220,120);
			rect(0+625+buttonOffset,height-10,200,5);
			image(sbtext,420+buttonOffset,height-85);
		}
		if(eVis) 
		{
			fill(100,120,220,120);
			rect(0+830+buttonOffset,height-10,200,5);
			image(szdtext,420+buttonOffset,height-85);
		}
		 
		// Read after connect.update has already sent, so OSC carries the previous frame's gain.
		gain = hs.getPos();
		
		
		hs.update();
		hs.display();
		
		
		 
		
		image(gainImage,75+buttonOffset,height-70);
		
		popMatrix();
		lights();
		
		//navicgate while pressing mouse
		if (mouseX < 100 && navStart)
		{
			car.steer(0.1f);
		}
		if (mouseX > width - 100 && navStart)
		{
			car.steer(-0.1f);
		}
		if (mouseY < 100 && navStart)
		{
			car.accelerate(1);
		}
	}

	public void mousePressed() 
	{
		// Each main button's hit region is 200 wide, for example 40..240 here, below height-40;
		// the regions do not overlap.
		if (mouseX > 10+buttonOffset  && mouseX < 210+buttonOffset && mouseY > height-40) 
		{
			 connect.sendButton("a");
			 infoVis = false;
			 aVis = true;
			 bVis = false;
			 cVis = false;
			 dVis = false;
			 eVis = false;
		}
		if (mouseX > 215+buttonOffset  && mouseX < 415+buttonOffset && mouseY > height-40) 
		{
			 connect.sendButton("b");
			 infoVis = false;
			 aVis = false;
			 bVis = true;
			 cVis = false;
			 dVis = false;
			 eVis = false;
		}
		if (mouseX > 420+buttonOffset  && mouseX < 620+buttonOffset && mouseY > height-40) 
		{
			 connect.sendButton("c");
			 infoVis = false;
			  aVis = false;
				 bVis = false;
				 cVis = true;
				 dVis = false;
				 eVis = false;
			
		}
		if (mouseX > 625+buttonOffset  && mouseX < 825+buttonOffset && mouseY > height-40) 
		{
			 connect.sendButton("d");
			 infoVis = false;
			  aVis = false;
				 bVis = false;
				 cVis = false;
				 dVis = true;
				 eVis = false;
			
		}
		if (mouseX > 830+buttonOffset  && mouseX < 1030+buttonOffset && mouseY > height-40) 
		{
			 connect.sendButton("e");
			 infoVis = false;
			  aVis = false;
				 bVis = false;
				 cVis = false;
				 dVis = false;
				 eVis = true;
			
		}
		// The info button is 100 wide and toggles infoVis without touching the other flags.
		if (mouseX > 1035+buttonOffset  && mouseX < 1135+buttonOffset && mouseY > height-40) 
		{
			 connect.sendButton("f");
			
			 if (infoVis == false)
			 {
				 infoVis = true;
			 }
			 else 
			 {
				 infoVis = false;
			 }
		}
		navStart = true;
	}
	
	
	public void mouseReleased() 
	{
		navStart = false;
	}
	
	

	public void displayData() {
		carPos.getComponent(0);
		carPos.getComponent(1);
		carPos.getComponent(2);
	}

	/**
	 * A 20-unit cube drawn at pos that turns a little more each frame.
	 */
	class Block extends Vec2D {

		Vec3D currNormal = Vec3D.Y_AXIS.copy();

		Vec3D pos = new Vec3D(0, 180, 0);
		IsectData3D isec;
		float currTheta, targetTheta;
		float targetSpeed, speed;
		float rotator;
		public Block(float x, float y, float z) {
			super(x, z);
		}

		public void draw() {
			// The mesh is rebuilt every frame, so rotator alone carries the rotation between
			// frames.
			TriangleMesh mesh = new AABB(new Vec3D(), new Vec3D(20, 20, 20))
					.toMesh();
			mesh.pointTowards(currNormal);
			mesh.rotateAroundAxis(currNormal, currTheta);
			mesh.translate(pos);
			rotator += 0.1f;
			mesh.rotateY(rotator);
			
			fill(0);
			
			
			gfx.mesh(mesh);
		}
		
	}

	/**
	 * Position on the ground is held in the Vec2D x,y, where y stands for world z; pos is the 3D
	 * render position.
	 */
	class Car extends Vec2D {

		Vec3D currNormal = Vec3D.Y_AXIS.copy();

		Vec3D pos;

		IsectData3D isec;
		float currTheta, targetTheta;
		float targetSpeed, speed;

		public Car(float x, float z) {
			super(x, z);
			// Starts at height 500 and settles onto the terrain through the interpolation in
			// update.
			pos = new Vec3D(x, 500, z);
		}

		public void accelerate(float amount) {
			// Each key frame adds 1, clipped to -20..20.
			targetSpeed = MathUtils.clip(targetSpeed + amount, -20, 20);
		}

		public void draw() {
			TriangleMesh mesh = new AABB(new Vec3D(), new Vec3D(20, 10, 10))
					.toMesh();
			mesh.pointTowards(currNormal);
			mesh.rotateAroundAxis(currNormal, currTheta);
			mesh.translate(pos);

			fill(255, 0, 0);
			gfx.mesh(mesh);
		}
		
		/**
		 * Copies pos into out and returns out.
		 */
		public Vec3D getPos(Vec3D out) {
			return out.set(pos);
		}

		public void steer(float amount) {
			targetTheta += amount;
		}

		public void update() {
			// Decays 0.8% per frame, halving in about 87 frames once input stops.
			targetSpeed *= 0.992f;
			// Heading and speed each close 10% of the gap to their targets per frame.
			currTheta += 0.1f * (targetTheta - currTheta);
			speed += 0.1f * (targetSpeed - speed);
			// Steps along the heading in the XZ plane by speed units.
			addSelf(Vec2D.fromTheta(currTheta).scaleSelf(speed));

			// Terrain bounds projected to XZ and scaled by 0.99 keep the car inside the grid.
			AABB bounds = mesh.getBoundingBox();
			Rect r = new Rect(bounds.getMin().to2DXZ(), bounds.getMax().to2DXZ());
			constrain(r.scale(0.99f));
			
			// Samples the terrain at the car's x and world z.
			isec = terrain.intersectAtPoint(x, y);
			// With no hit, pos and the normal keep their previous values.
			if (isec.isIntersection) {
				currNormal.interpolateToSelf(isec.normal, 0.25f);
				// Hovers 10 units above the surface; the 0.25 factors smooth bumps.
				Vec3D elevatedPos = isec.pos.add(0, 10, 0);

				pos.interpolateToSelf(elevatedPos, 0.25f);
				
			}
		}
	}
	
	/**
	 * OSC link that sends to port 12000 on the local host and listens on 12500.
	 */
	class Connect {
		
		 // oscP5 object
		 OscP5 oscP5;
		  
		 // integer to store the network receive port
		 int receiveAtPort = 12500;
		 
		 // integer to store the network send port
		 int sendToPort = 12000;
		 
		 // String to store the hostname / nerwork address
		 String host = "127.0.0.1";
		 
		// String to store the name of the method for catching osc events
		 String oscP5event = "oscEvent";

		 public Connect(){
			 
			// this is where we listen to osc events and send them
			 oscP5 = new OscP5(this, host, sendToPort, receiveAtPort, oscP5event);
		 }
		 
		 public void update(){
			// this is where we send osc events from 
				String address = "/position";
				// carPos holds the car's position, copied by getPos in draw before this runs.
				float posX = carPos.getComponent(0);
				float posY = carPos.getComponent(1);
				float posZ = carPos.getComponent(2);
				// Each coordinate is shifted by 1980, so x = -100 is sent as 1880; gain is sent
				// unchanged.
				Object[] msgParameters = {new Float(posX+1980), new Float(posY+1980), new Float(posZ+1980), new Float(gain)};
				oscP5.send(address, msgParameters);
			 
		 }
			 
			 public void sendButton(String who){
					String address = "/button";
					// A single string argument, one of the letters "a" to "f".
					Object[] msgParameters = {who};
					oscP5.send(address, msgParameters);
				 
			 }
		
		}

	
	/**
	 * Horizontal slider whose handle eases toward the mouse while dragged.
	 */
	class HScrollbar {
		  int swidth, sheight;    // width and height of bar
		  int xpos, ypos;         // x and y position of bar
		  float spos, newspos;    // x position of slider
		  int sposMin, sposMax;   // max and min values of slider
		  int loose;              // how loose/heavy
		  boolean over;           // is the mouse over the slider?
		  boolean locked;
		  float ratio;

		  HScrollbar (int xp, int yp, int sw, int sh, int l) {
		    swidth = sw;
		    sheight = sh;
		    int widthtoheight = sw - sh;
		    // Example: 200 / (200 - 10) gives about 1.0526.
		    ratio = (float)sw / widthtoheight;
		    xpos = xp;
		    ypos = yp-sheight/2;
		    // The handle starts centred: 245 + 100 - 5 = 340.
		    spos = xpos + swidth/2 - sheight/2;
		    newspos = spos;
		    sposMin = xpos;
		    // Handle's left edge ranges from 245 to 435.
		    sposMax = xpos + swidth - sheight;
		    loose = l;
		  }

		 public void update() {
		    if (over()) {
		      over = true;
		    } else {
		      over = false;
		    }
		    // Locking begins only over the bar but lasts until release, even if the mouse leaves
		    // it.
		    if (mousePressed && over) {
		      locked = true;
		    }
		    if (!mousePressed) {
		      locked = false;
		    }
		    if (locked) {
		      // Centres the handle under the mouse within its range.
		      newspos = constrain(mouseX-sheight/2, sposMin, sposMax);
		    }
		    // Moves 1/loose of the remaining distance per frame and stops within 1 pixel.
		    if (abs(newspos - spos) > 1) {
		      spos = spos + (newspos-spos)/loose;
		    }
		  }

		  public int constrain(int val, int minv, int maxv) {
		    return min(max(val, minv), maxv);
		  }

		 public boolean over() {
		    if (mouseX > xpos && mouseX < xpos+swidth &&
		       mouseY > ypos && mouseY < ypos+sheight) {
		      return true;
		    } else {
		      return false;
		    }
		  }

		 public void display() {
		    fill(255, 100);
		    rect(xpos, ypos, swidth, sheight);
		    if (over || locked) {
		      fill(53, 102, 248);
		    } else {
		      fill(102, 102, 102);
		    }
		    rect(spos, ypos, sheight, sheight);
		  }

		  public float getPos() {
			  // Scales the handle's screen x, so the value spans about 257.9 at 245 to 457.9 at
			  // 435.
			  return spos * ratio;
		  }
		}
	
	
	static public void main(String[] passedArgs) {
		// The second argument must match this class's name so PApplet.main can create it.
		String[] appletArgs = new String[] { "--bgcolor=#FFFFFF", "_soundScape" };
		
		PApplet.main(appletArgs);
		
	}
}
