package com.garvilia.matrixserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.junit.Test;

public class MatrixServerTest {

	private static BufferedImage read(byte[] bytes) throws Exception {
		return ImageIO.read(new ByteArrayInputStream(bytes));
	}

	@Test
	public void rawTokenIsACardAndAKeyPickedByDigitPairs() throws Exception {
		Object[] result = MatrixServer.createRawMatrixToken("0315");
		BufferedImage img = read((byte[]) result[0]);
		assertEquals(300, img.getWidth());
		assertEquals(300, img.getHeight());
		assertTrue(((String) result[1]).matches("[0-9a-f]{2}"));

		String key = (String) MatrixServer.createRawMatrixToken("0000")[1];
		// With "0000" both digit pairs are the same, so both key characters must match.
		assertEquals(key.charAt(0), key.charAt(1));
	}

	@Test
	public void tokenIsTheCardInBase64() throws Exception {
		Object[] result = MatrixServer.createMatrixToken("0315");
		assertNotNull(read(Base64.getMimeDecoder().decode((String) result[0])));
	}

	@Test
	public void ringsTakeTheirColors() throws Exception {
		MatrixServer.setMatrixColors(Color.RED, Color.GREEN, Color.BLUE);
		BufferedImage img = read((byte[]) MatrixServer.createRawMatrixToken("0315")[0]);
		// These sampled points should fall in the outer, middle and inner rings.
		assertDominant(new Color(img.getRGB(6, 6)), 0);
		assertDominant(new Color(img.getRGB(55, 55)), 1);
		assertDominant(new Color(img.getRGB(104, 104)), 2);
	}

	private static void assertDominant(Color color, int channel) {
		int[] rgb = { color.getRed(), color.getGreen(), color.getBlue() };
		for (int c=0; c<3; c++) {
			// Checks dominance, not equality, so close colors pass. Red passes if its red value
			// beats green and blue by more than 100.
			assertTrue(c == channel || rgb[channel] > rgb[c] + 100);
		}
	}

	@Test
	public void badTokenKeyGivesNoKeyButACard() {
		for (String tokenKey : new String[] { "031", "0316" }) {
			Object[] result = MatrixServer.createRawMatrixToken(tokenKey);
			assertNotNull(result[0]);
			assertNull(result[1]);
		}
	}

	@Test
	public void mainPrintsTheCardThenTheKey() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream caught = new ByteArrayOutputStream();
		// Autoflush makes sure everything main prints lands in the buffer.
		System.setOut(new PrintStream(caught, true));
		try {
			MatrixServer.main(new String[] { "0315" });
		} finally {
			// Restored in finally, so a failing main does not leave later tests writing into the
			// buffer.
			System.setOut(out);
		}
		String printed = caught.toString().trim();
		int last = printed.lastIndexOf('\n');
		assertTrue(printed.substring(last + 1).matches("[0-9a-f]{2}"));
		// The MIME decoder skips line breaks, so the card may span several lines before the key
		// line.
		BufferedImage img = read(Base64.getMimeDecoder().decode(printed.substring(0, last)));
		assertEquals(300, img.getWidth());
		assertEquals(300, img.getHeight());
	}
}
