/*
 * Prepares bitmaps for GL textures by rounding sizes up to powers of two, reads the GL framebuffer
 * back into a Bitmap, reads an image file's size without decoding pixels and posts Handler
 * messages. The methods keep no state, and the texture allocators build on nextPowerOf2.
 */
package com.brivirel.weatherlive.opengl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;

import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Util {
	
	private static final BitmapFactory.Options DIMENSION_ONLY_CONFIG = new BitmapFactory.Options();
	static {
		DIMENSION_ONLY_CONFIG.inJustDecodeBounds = true;
	}
	
	/**
	 * Clamps after rounding, so a max that is not a power of two can itself be returned: (600,
	 * 500) gives 500.
	 */
	public static int nextPowerOf2(int x, int max) {
		int ret = nextPowerOf2(x);
		if (ret>max) ret = max;
		return ret;
	}
	
	/**
	 * Smears the top set bit of x-1 into every lower bit and then adds one, so 5 becomes 4, then
	 * 7, then 8, and 8 returns itself. Zero and negatives give 0, and inputs above 2^30 overflow
	 * to a negative int.
	 */
	public static int nextPowerOf2(int x) {
		if (x < 0) return 0;
	    --x;
	    x |= x >> 1;
	    x |= x >> 2;
	    x |= x >> 4;
	    x |= x >> 8;
	    x |= x >> 16;
	    return x+1;
	}
	
	/**
	 * (n-1)^n+1 equals 2n only when n has a single set bit: 4 gives 7+1 = 8, while 6 gives 3+1 =
	 * 4, not 12.
	 */
	public static boolean pow2(int n) {
		return ( n * 2) == ( (n-1)^n ) + 1;
	}
	
	public static void sendHandlerMessage(Handler handler, int type, Object obj) {
		Message m = Message.obtain(handler, type, obj);
		handler.sendMessage(m);
	}
	
	public static Bitmap savePixels(GL10 mGL, int w, int h, Bitmap newBitmap) {
	    int b[]=new int[w*h];
	    IntBuffer ib = IntBuffer.wrap(b);
	    ib.position(0);
	    // Each pixel's R,G,B,A bytes are packed into one int, which on a little-endian device the
	    // ARGB Bitmap reads with red and blue exchanged. newBitmap must be at least w by h.
	    mGL.glReadPixels(0, 0, w, h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, ib);
	   
	    Bitmap glbitmap = Bitmap.createBitmap(b, w, h, Bitmap.Config.ARGB_8888);
	    Paint paint = new Paint();
	    // swaps the red and blue channels of the GL pixels
	    float[] rgba_cm = {0,0,1,0,0
	    				,0,1,0,0,0
	    				,1,0,0,0,0
	    				,0,0,0,1,0};
	    ColorMatrixColorFilter matrixFilter = new ColorMatrixColorFilter(new ColorMatrix(rgba_cm));
	    paint.setColorFilter(matrixFilter);
	    Matrix m = new Matrix(); 
	    
	    Canvas canvas = new Canvas(newBitmap);
	    canvas.setMatrix(m);
	    canvas.drawBitmap(glbitmap, 0, 0, paint);
	    glbitmap.recycle();
	    return newBitmap;
	}
	
	public static Bitmap getBitmapForTexture(Bitmap.Config config, int swidth, int sheight, int maxwidth, int maxheight) {
		
		int width = nextPowerOf2(swidth, maxwidth);
		int height = nextPowerOf2(sheight, maxheight);
		
		Bitmap bmOverlay = Bitmap.createBitmap(width, height, config);
		return bmOverlay;
	}
	
	public static Bitmap getBitmapForTexture(Bitmap cache, Bitmap bitmap) {
		
		Canvas canvas = new Canvas(cache);
		canvas.drawBitmap(bitmap, 0, 0, new Paint());
		return cache;
	}
	
	/**
	 * Copies cache into the top-left of a new bitmap with each side rounded up, so 100 by 60
	 * becomes 128 by 64.
	 */
	public static Bitmap getBitmapForTexture(Bitmap cache) {
		
		int width = nextPowerOf2(cache.getWidth());
		int height = nextPowerOf2(cache.getHeight());
		
		Bitmap.Config config = cache.getConfig();
		Bitmap bmOverlay = Bitmap.createBitmap(width, height, config);
		
		Canvas canvas = new Canvas(bmOverlay);
		Matrix m = new Matrix();
		
		canvas.drawBitmap(cache, m, null);
		return bmOverlay;
	}
	
	public static Point getImageDimension(String imagePath){
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		
		// With inJustDecodeBounds set, decodeFile fills outWidth and outHeight and normally
		// returns no bitmap, so the recycle is only a guard.
		Bitmap b = BitmapFactory.decodeFile(imagePath, options);
		
		Point ret = new Point();
		ret.x = options.outWidth;
		ret.y = options.outHeight;
		
		if (b!=null) {
			b.recycle();
		}
		return ret;
	}
	
}
