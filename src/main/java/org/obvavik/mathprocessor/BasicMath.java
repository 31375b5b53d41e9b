/*
 * Converts pixels to centimetres at a fixed 300 dpi, so 300 pixels give 2.54 cm.
 */
package org.obvavik.mathprocessor;

public class BasicMath {

	public static final double DOTS_PER_INCH = 300;
	public static final double CENTIMETERS_PER_INCH = 2.54;

	public static double pixels2centimeter(double pixels) {
		return pixels / DOTS_PER_INCH * CENTIMETERS_PER_INCH;
	}
}
