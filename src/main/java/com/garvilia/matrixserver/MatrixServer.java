package com.garvilia.matrixserver;

import com.garvilia.matrixdomain.MatrixSettings;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.apache.log4j.Logger;

/**
 * This is the matrix server class that has methods to generate the matrix card, token keys, etc.
 *
 */

public class MatrixServer {

	static int cellWidth = 48; 
	static int cellHeight = 48;
	
	private static Logger log = Logger.getLogger(MatrixServer.class.getName());
		
	/** Definition of the 3 default colors that you want to use. */
	public static void setMatrixColors(Color outer, Color middle, Color inner) { 
		MatrixSettings.setMatrixColors(outer, middle, inner);
	}
	
	/** 
	 * Creates a raw matrix token with the color codes
	 * @param - the token key
	 * @return - 0 - token image, 1 - the matrix key mapped to the tokenKey
	 */ 
	public static Object[] createRawMatrixToken(String tokenKey) {
		Object[] result = new Object[2];
	    
		// Get the cell colors
	    Color[][] colorvals = MatrixSettings.getMatrixColors(); 
	    
		try {
		    
		    // Create seed 
			String[][] tokenSeed = createSeed();

			// Generate the Buffered Graphics Image
			BufferedImage img = new java.awt.image.BufferedImage
			(300,300,java.awt.image.BufferedImage.TYPE_INT_RGB); 

			Graphics2D graphics = img.createGraphics();
			RenderingHints hints = new RenderingHints(null);
			hints.put(RenderingHints.KEY_TEXT_ANTIALIASING, 
					RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			hints.put(RenderingHints.KEY_RENDERING,
					RenderingHints.VALUE_RENDER_QUALITY);
			graphics.setRenderingHints(hints);


			// Draw the colored boxes
			for (int i=0; i<6; i++) {
				for(int j=0; j<6; j++) {
					graphics.setColor(colorvals[i][j]);
					// Cells step by 49 pixels from a 4-pixel margin, so the sixth cell ends at
					// pixel 297, inside the 300-pixel image.
					graphics.fillRect(i * (cellWidth + 1) + 4, 
							j * (cellHeight + 1) + 4, cellWidth, cellHeight); 
				}
			}

			// Draw the token keys
			Font font = new Font("SansSerif", Font.BOLD, 28); 
			
			for (int i=0; i<6; i++) {  
				for(int j=0; j<6; j++) { 
					graphics.setColor(java.awt.Color.BLACK);
					graphics.setFont(font);
					// The seed is indexed [j][i], so the seed row runs down the image, matching
					// the row digit in the matrix key.
					graphics.drawString(tokenSeed[j][i], 
							i * cellWidth + 23, j * cellHeight + 38);
				}
			}

			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			
			ImageIO.write(img,"jpg",bout); 
			bout.flush();
			bout.close();
			
			result[0] = bout.toByteArray();
			
			// Generate the matrix key 
			result[1] = generateMatrixKey(tokenKey, tokenSeed);
			
		} catch (Exception ex) {
			log.error(ex);
		}
		
		return result; 
	}
	
	/**
	 * returns token as a base 64 string, token key.
	 */
	public static Object[] createMatrixToken(String tokenKey) {
		Object[] result = MatrixServer.createRawMatrixToken(tokenKey); 
		// Only encode when an image was produced; on failure the null is passed through unchanged.
		if (result[0] != null) {
			result[0] = Base64.getMimeEncoder().encodeToString((byte[])result[0]);
		}

		return result; 
	}

	/**
	 * Generate the matrix key; an array of characters with faithful mapping to the tokenkey above. 
	 */ 
	private static String generateMatrixKey(String passkey, String[][] seed) { 
		StringBuffer matrixKeyBuffer = new StringBuffer();
		for (int i=0; i<passkey.length(); i+=2) {
			// The passkey is read as pairs of digits, the first picking the seed row and the
			// second its column, so each pair yields one seed character. For example, "0315" gives
			// seed[0][3] followed by seed[1][5]. Each digit must be 0 to 5, and the length must be
			// even, or this throws.
			int row = Integer.parseInt(passkey.substring(i, i+1));
			int column = Integer.parseInt(passkey.substring(i+1, i+2));

			matrixKeyBuffer.append(seed[row][column]);
		}
		return matrixKeyBuffer.toString(); 
	}

	public static void main(String[] args) { 
		Object[] result = createMatrixToken(args[0]);
		System.out.println(result[0]);
		System.out.println(result[1]);
	}
	
	/**
	 * Generate the seed values
	 */ 
	static String[][] createSeed() {
		String[][] result = new String[6][6];
	    for (int i=0; i<6; i++) {
	    	// Only the first six characters of each UUID are used, so every cell holds one
	    	// lowercase hex digit.
	    	String uuid = UUID.randomUUID().toString();
	    	uuid = uuid.replace('-', '9');
	    	for(int j=0; j<6; j++) {
	    		 result[i][j] = uuid.substring(j, j+1);
	    	}
	    }
	    return result; 
	}

	/**
	 * Word filter for the token; returns the input unchanged.
	 */
	public static String[][] matrixWordFilter(String[][] notFiltered) {
	    
		return notFiltered;
	}
}
