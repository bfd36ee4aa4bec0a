/*
 * Drives the drawing panel through the mouse, colour and paint helpers of ProgramaTeste, then
 * reads its private state by reflection to check point marking, deletion, curve tracing, the
 * switch to arrow mode and the potential function v. Each test starts from a freshly launched
 * program, so the points, curves and two charges are those of a new panel.
 */
package ellarix;

import static java.awt.event.MouseEvent.*;
import static org.junit.Assert.*;

import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class DrawPanelTest extends ProgramaTeste {

	/**
	 * points holds one list per colour, indexed by colour, and each list holds that colour's
	 * clicked Points.
	 */
	List pontos(int cor) throws Exception {
		return (List) ((ArrayList) get(campo(), "points")).get(cor);
	}

	/**
	 * values mirrors points: for each colour, the potentials recorded for its points, so a test
	 * can compare them with v at the same pixel.
	 */
	List valores(int cor) throws Exception {
		return (List) campo().values.get(cor);
	}

	@Test
	public void escolherUmaEquipotencialMarcaPontosDessaCor() throws Exception {
		cor(5);
		clicar(300, 40);
		assertEquals(Arrays.asList(new Point(300, 40)), pontos(5));
		// The click stores v at the clicked pixel next to the point, and only under the selected
		// colour.
		assertEquals(Arrays.asList(campo().v(300, 40)), valores(5));
		assertTrue(pontos(0).isEmpty());
	}

	@Test
	public void okSemPontosNaoTracaEPintarNaoFalha() throws Exception {
		cor(4);
		// With colour 4 selected and no points, OK must leave curves[4] false, and the paint that
		// follows must not throw.
		carregar("OK");
		pintar();
		assertFalse(((boolean[]) get(campo(), "curves"))[4]);
	}

	@Test
	public void voltimetroMostraOPotencialNoCursor() throws Exception {
		EllarixClass.DrawPanel dp = campo();
		// At the first charge's own position the voltmeter label reads 0.0; elsewhere it shows the
		// same string that v returns.
		rato(MOUSE_MOVED, dp.getpQ1().x, dp.getpQ1().y, NOBUTTON);
		assertEquals("0.0", dp.label2.getText());
		rato(MOUSE_MOVED, 20, 20, NOBUTTON);
		assertEquals("" + dp.v(20, 20), dp.label2.getText());
	}

	@Test
	public void apagarUmPontoApagaOSeuValor() throws Exception {
		EllarixClass.DrawPanel dp = campo();
		clicar(100, 300);
		clicar(100, 100);
		clicar(100, 200);
		// A right click on an existing point removes it and its value. The remaining points come
		// back sorted by height (100 before 300), while the values are checked only by membership
		// because their order is not asserted.
		rato(MOUSE_CLICKED, 100, 200, BUTTON3);
		assertEquals(Arrays.asList(new Point(100, 100), new Point(100, 300)), pontos(0));
		List v = valores(0);
		assertEquals(2, v.size());
		assertTrue(v.contains(dp.v(100, 100)) && v.contains(dp.v(100, 300)));

		// After Cancel only the topmost point, (100,100), and its value remain.
		carregar("Cancel");
		assertEquals(Arrays.asList(new Point(100, 100)), pontos(0));
		assertEquals(Arrays.asList(dp.v(100, 100)), valores(0));
	}

	@Test
	public void okTracaComCincoPontosEAsSeisCurvasPassamASetas() throws Exception {
		EllarixClass.DrawPanel dp = campo();
		// curves is the panel's own array, so later asserts see its updates without reading the
		// field again.
		boolean[] curvas = get(dp, "curves");
		for (int j = 0; j < 4; j++)
			clicar(20 + 150 * j, 20);
		carregar("OK");
		pintar();
		assertFalse(curvas[0]);
		// Four points are not enough to trace; after the fifth click OK sets curves[0] and the
		// panel stays in POINTS mode.
		clicar(620, 20);
		carregar("OK");
		pintar();
		assertTrue(curvas[0]);
		assertEquals(EllarixClass.DrawPanel.POINTS, dp.mode);

		// Once all six curves are traced the mode is LINES, where press and drag draw a line:
		// pixel (262,60) is white after the press and black after the drag to (300,60), as is
		// (290,60).
		seisCurvas();
		pintar();
		assertEquals(EllarixClass.DrawPanel.LINES, dp.mode);
		rato(MOUSE_PRESSED, 200, 60, BUTTON1);
		assertEquals(0xFFFFFF, pintar().getRGB(262, 60) & 0xFFFFFF);
		rato(MOUSE_DRAGGED, 300, 60, NOBUTTON);
		BufferedImage im = pintar();
		assertEquals(0, im.getRGB(262, 60) & 0xFFFFFF);
		assertEquals(0, im.getRGB(290, 60) & 0xFFFFFF);

		// In LINES mode a click adds no point to colour 5, the last colour chosen by seisCurvas.
		int n = pontos(5).size();
		clicar(400, 60);
		assertEquals(n, pontos(5).size());
	}

	@Test
	public void quintaCurvaPerdePontosDepoisDeTracadaEAMarcaFicaNumDosQueRestam() throws Exception {
		EllarixClass.DrawPanel dp = campo();
		cor(4);
		for (int j = 0; j < 10; j++)
			clicar(30 + 60 * j, 440);
		carregar("OK");
		pintar();
		set(dp, "pos", 9);
		for (int j = 5; j < 10; j++)
			rato(MOUSE_CLICKED, 30 + 60 * j, 440, BUTTON3);
		BufferedImage im = pintar();
		int pos = get(dp, "pos");
		assertEquals(5, pontos(4).size());
		assertTrue(pos < 5);
		Point p = (Point) pontos(4).get(pos);
		assertEquals(0, im.getRGB(p.x + 2, p.y + 2) & 0xFFFFFF);
	}

	@Test
	public void potencialNasCargasEArredondado() throws Exception {
		EllarixClass.DrawPanel dp = campo();
		Point p1 = dp.getpQ1(), p2 = dp.getpQ2();
		// A point 10 px diagonally from a charge gets the charge's own value (0 at q1), but a
		// point 11 px along x from q2 does not.
		assertEquals(0, dp.v(p1.x + 10, p1.y - 10), 0);
		assertEquals(dp.v(p2.x, p2.y), dp.v(p2.x + 10, p2.y + 10), 0);
		assertNotEquals(dp.v(p2.x, p2.y), dp.v(p2.x + 11, p2.y), 0);

		// The expected value sums k*q/r for both charges, with the pixel distance divided by 25.
		// It subtracts the same sum taken at 0.5 and D - 0.5 and scales by 100. v must be at most
		// 0.001 above that value and a whole number of thousandths, so it is rounded up to three
		// decimals.
		double k = 8.99e9, q1 = get(applet, "q1"), q2 = get(applet, "q2"), D = dp.getDist();
		double exacto = (k * q1 / (p1.distance(20, 20) / 25) + k * q2 / (p2.distance(20, 20) / 25)
				- (k * q1 / 0.5 + k * q2 / (D - 0.5))) * 100;
		double v = dp.v(20, 20);
		assertTrue(v >= exacto && v - exacto < 0.001);
		assertEquals(Math.rint(v * 1000), v * 1000, 1e-6);
	}

	@Test
	public void cargasGeradasNasSuasZonasComAmbosOsSinais() throws Exception {
		EllarixClass.DrawPanel dp = campo();
		int q1Positiva = 0, q2Positiva = 0;
		// 200 calls to generateValues check that each charge stays inside its 200 px box and is
		// never near zero, and that each charge takes both signs at least once.
		for (int i = 0; i < 200; i++) {
			call(dp, "generateValues");
			Point p1 = dp.getpQ1(), p2 = dp.getpQ2();
			assertTrue(p1.x >= 124 && p1.x <= 324 && p1.y >= 149 && p1.y <= 349);
			assertTrue(p2.x >= 374 && p2.x <= 574 && p2.y >= 149 && p2.y <= 349);
			double q1 = get(applet, "q1"), q2 = get(applet, "q2");
			assertTrue(Math.abs(q1) > 1e-12 && Math.abs(q2) > 1e-12);
			q1Positiva += q1 > 0 ? 1 : 0;
			q2Positiva += q2 > 0 ? 1 : 0;
		}
		assertTrue(q1Positiva > 0 && q1Positiva < 200);
		assertTrue(q2Positiva > 0 && q2Positiva < 200);
	}

	@Test
	public void pontosOrdenadosDoMaisAltoPeloMaisProximo() throws Exception {
		// Sorting starts at the highest point, (60,100), then repeatedly takes the nearest
		// remaining one: (55,200) at about 100 px, then (50,300), so (300,120) comes last although
		// it is second highest.
		ArrayList pontos = new ArrayList(Arrays.asList(new Point(50, 300), new Point(60, 100),
				new Point(300, 120), new Point(55, 200)));
		assertEquals(Arrays.asList(new Point(60, 100), new Point(55, 200), new Point(50, 300),
				new Point(300, 120)), call(campo(), "ordenarPontos", pontos));
	}

	@Test
	public void pontaDaSetaVerticalHorizontalEObliqua() throws Exception {
		EllarixClass.DrawPanel dp = campo();
		// Each row gives the start x and y, the end x and y, then the tip and the two base corners
		// that calcValues must store in xValues and yValues. For example, for the upward arrow
		// from (100,200) to (100,100), the base lies 15 px back with corners 7 px on either side.
		int[][] casos = {
				{ 100, 200, 100, 100, /* ponta */ 100, 100, 93, 115, 107, 115 },
				{ 100, 100, 100, 200, 100, 200, 93, 185, 107, 185 },
				{ 0, 50, 100, 50, 100, 50, 85, 43, 85, 57 },
				{ 100, 50, 0, 50, 0, 50, 15, 43, 15, 57 },
				{ 0, 0, 100, 100, 100, 100, 86, 95, 95, 86 } };
		for (int[] c : casos) {
			call(dp, "calcValues", c[0], c[1], c[2], c[3]);
			int[] x = get(dp, "xValues"), y = get(dp, "yValues");
			assertArrayEquals(new int[] { c[4], c[6], c[8] }, x);
			assertArrayEquals(new int[] { c[5], c[7], c[9] }, y);
		}
	}
}
