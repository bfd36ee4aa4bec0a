/*
 * Calls the report and correction rules directly, by reflection where they are private: sign
 * grading, the rounding of mean and standard deviation, the written-out date, the PDF file filter,
 * and how drawCurve marks a level on a synthetic potential grid.
 */
package ellarix;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.filechooser.FileFilter;

import org.junit.Test;

/** Regras do relatório e da correcção. */
public class RegrasTest extends ProgramaTeste {

	@Test
	public void sinalDaCargaComparadoComAResposta() {
		EllarixClass.SubmitPanel f = applet.f;
		// corrigirSinal compares the sign of the charge with the answer ">0", "<0" or "=0", and
		// zero matches "=0".
		assertEquals("OK", f.corrigirSinal(2e-12, ">0"));
		assertEquals("OK", f.corrigirSinal(-2e-12, "<0"));
		assertEquals("OK", f.corrigirSinal(0, "=0"));
		assertEquals("ERRADO", f.corrigirSinal(2e-12, "<0"));
		assertEquals("ERRADO", f.corrigirSinal(-2e-12, "=0"));
	}

	@Test
	public void mediaEDesvioPadraoArredondadosParaCima() throws Exception {
		EllarixClass.SubmitPanel f = applet.f;
		// Rounding is upward to three decimals, so 3.0001/3 = 1.0000333 gives 1.001.
		assertEquals(1.001, (double) call(f, "media", 3.0001, 3), 0);
		assertEquals(1.0, (double) call(f, "desvioPadrao", new ArrayList(Arrays.asList(1.0, 2.0, 3.0)), 2.0), 0);
		// The sample deviation of 1, 2, 2 about 5/3 is sqrt(1/3) = 0.57735, rounded up to 0.578; a
		// single value gives NaN.
		assertEquals(0.578, (double) call(f, "desvioPadrao", new ArrayList(Arrays.asList(1.0, 2.0, 2.0)), 5 / 3.0), 0);
		assertTrue(Double.isNaN(call(f, "desvioPadrao", new ArrayList(Arrays.asList(1.0)), 1.0)));
	}

	@Test
	public void dataPorExtenso() throws Exception {
		EllarixClass.SubmitPanel f = applet.f;
		// Months are zero-based, so 2 is Março, and month 12 gives an empty name.
		assertEquals("5 de Março de 2026", call(f, "data", 2026, 2, 5));
		assertEquals("31 de Dezembro de 2026", call(f, "data", 2026, 11, 31));
		assertEquals("Janeiro", call(f, "mes", 0));
		assertEquals("", call(f, "mes", 12));
	}

	@Test
	public void filtroAceitaPdfEPastas() throws Exception {
		Class<?> c = Class.forName("ellarix.EllarixClass$PDFFilter");
		java.lang.reflect.Constructor<?> k = c.getDeclaredConstructor(EllarixClass.class);
		k.setAccessible(true);
		FileFilter filtro = (FileFilter) k.newInstance(applet);
		// Directories pass, as do names with a non-empty stem ending in .pdf in either letter
		// case; ".pdf" alone and other endings fail.
		assertTrue(filtro.accept(new File(System.getProperty("java.io.tmpdir"))));
		assertTrue(filtro.accept(new File("notas.pdf")));
		assertTrue(filtro.accept(new File("A.PDF")));
		for (String nome : new String[] { "notas.txt", "notas", "notas.", ".pdf", "notas.pdf.txt" })
			assertFalse(nome, filtro.accept(new File(nome)));
	}

	@Test
	public void correccaoMarcaOndeONivelEAtingidoOuCruzado() throws Exception {
		EllarixClass.DrawPanel dp = campo();
		CorrectionClass c = new CorrectionClass(get(applet, "formPanel"), dp);
		int w = dp.getWidth(), h = dp.getHeight();
		double[][] valores = new double[w][h];
		for (int i = 0; i < w; i++)
			for (int j = 0; j < h; j++)
				valores[i][j] = j < 100 ? j : 200 - j;
		set(c, "values", valores);

		BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics g = im.getGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, w, h);
		g.setColor(Color.BLACK);
		set(c, "G", g);

		call(c, "drawCurve", 10.5, g, -1);
		call(c, "drawCurve", 20.0, g, -1);
		// The last column is left out of the loop and checked separately as white, so marks span
		// only columns 0 to w-2.
		for (int i = 0; i < w - 1; i++)
			for (int j = 0; j < h; j++) {
				boolean marcado = j == 10 || j == 189 || j == 20 || j == 180;
				assertEquals(i + "," + j, marcado, (im.getRGB(i, j) & 0xFFFFFF) == 0);
			}
		assertNotEquals(0, im.getRGB(w - 1, 10) & 0xFFFFFF);
	}
}
