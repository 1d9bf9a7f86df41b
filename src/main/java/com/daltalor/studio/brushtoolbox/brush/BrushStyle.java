/*
 * Reports zero brushes and returns null for any selection index.
 */
package com.daltalor.studio.brushtoolbox.brush;

public class BrushStyle {
	public int brushNumber() {return 0;}
	
	public Brush getBrush(int selection_index) {
		return null;
	}
}
