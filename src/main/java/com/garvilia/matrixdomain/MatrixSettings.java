package com.garvilia.matrixdomain;

import java.awt.Color;

/**
 * Holds the colors of the 6 x 6 matrix card cells: the outer ring, the middle ring and the inner 2 x 2.
 *
 */

public class MatrixSettings {

	private static Color[][] matrixColors = new Color[6][6];

	static {
		setMatrixColors(Color.LIGHT_GRAY, Color.CYAN, Color.YELLOW);
	}

	/** Sets the colors of the outer ring, the middle ring and the inner cells. */
	public static void setMatrixColors(Color outer, Color middle, Color inner) {
		// The index is the ring: 0 outer, 1 middle, 2 inner. In a 6 x 6 grid the distance to an
		// edge is at most 2.
		Color[] rings = { outer, middle, inner };
		for (int i=0; i<6; i++) {
			for(int j=0; j<6; j++) {
				// The ring of a cell is its distance from the nearest edge of the grid.
				int ring = Math.min(Math.min(i, 5 - i), Math.min(j, 5 - j));
				matrixColors[i][j] = rings[ring];
			}
		}
	}

	/**
	 * Returns the cell colors
	 * @return - the 6 x 6 cell colors
	 */
	public static Color[][] getMatrixColors() {
		// The caller gets the stored array itself, so writing to it changes the colors.
		return matrixColors;
	}
}
