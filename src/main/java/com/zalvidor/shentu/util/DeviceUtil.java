/*
 * Reads screen size and density from a Context into static fields and derives width and height
 * scale factors against a fixed reference resolution; call init first.
 */
package com.zalvidor.shentu.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class DeviceUtil {	
	public static  void init(Context context){
		 DisplayMetrics dm = context.getResources().getDisplayMetrics();
		 sPixelWidth=dm.widthPixels;
		 sPixelHeight=dm.heightPixels;
		 sDensity=dm.density;
	     // The float cast avoids integer division, so a 1280-pixel width gives 1280/1794 ≈ 0.71.
	     sScaleWidth=(float)dm.widthPixels/sBaseWidth;
	     sScaleHeight=(float)dm.heightPixels/sBaseHeight;
	}
	// Reference resolution the scale factors are measured against
	private static final int sBaseWidth=1794;
	private static final int sBaseHeight=1080;
	public static int sPixelWidth=1280;
	public static int sPixelHeight=720;
	private static float sScaleWidth=1;
	private static float sScaleHeight=1;
	private static float sDensity=0;
	public static float getScaleWidth(){return sScaleWidth;}
	public static float getScaleHeight(){return sScaleHeight;}
	/**
	 * Divides by the density cached in init; 300 px at density 2.0 gives 150.
	 */
	public static float pxTodp(int px){
		return px/sDensity;
	}
}
