/*
 * Exercises the whole program from launch: the initial layout, the report preview, the Help and
 * About pages, New, Info, form validation, the locking around submit, and the student-data dialog
 * that writes the encrypted PDF. Modal dialogs are opened through depois or mensagem so the test
 * thread is not blocked, and all component access goes through edt.
 */
package ellarix;

import static org.junit.Assert.*;

import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;

import com.lowagie.text.Image;
import com.toedter.calendar.JDateChooser;

public class EllarixClassTest extends ProgramaTeste {

	@Test
	public void arranqueConstroiCampoCoresFormularioEBotoes() throws Exception {
		EllarixClass.DrawPanel dp = campo();
		assertTrue(dp.isShowing());
		assertNotNull(dp.getpQ1());
		assertNotNull(dp.getpQ2());

		Container cores = get(applet, "colorPanel");
		// The colour panel holds exactly six checkboxes, labelled Equipotencial 1 to 6, and submit
		// starts disabled.
		assertEquals(6, cores.getComponentCount());
		for (int i = 0; i < 6; i++)
			assertEquals("Equipotencial " + (i + 1), ((Checkbox) cores.getComponent(i)).getLabel());

		assertTrue(((Component) get(applet, "formPanel")).isShowing());
		assertFalse(botao("submit").isEnabled());
		for (String b : new String[] { "Info", "OK", "Cancel", "New" })
			assertTrue(b, botao(b).isShowing());

		// The first JLabel inside the panel is the voltmeter, and its icon is 90 px wide.
		JLabel voltimetro = achar(dp, JLabel.class, null);
		assertEquals(90, voltimetro.getIcon().getIconWidth());
	}

	@Test
	public void previsualizacaoMostraORelatorioEApagaOAoFechar() throws Exception {
		submeter();
		JButton ver = achar(applet.f, JButton.class, "Visualizar ficheiro de resultados");
		// The preview button reacts to mouse clicks, so clique dispatches a MOUSE_CLICKED event
		// rather than calling doClick. relatorio1 must then exist and be non-empty, and the frame
		// must show a rendered page icon.
		edt(clique(ver));

		assertTrue(new File("relatorio1").length() > 0);
		TempPdf janela = EllarixClass.frame;
		assertTrue(janela.isShowing());
		assertNotNull(achar(janela, JLabel.class, null).getIcon());

		// A second click while the preview is open only shows a message.
		assertTrue(mensagem(clique(ver)).getMessage().toString().contains("O documento já está aberto!"));

		// Closing through WINDOW_CLOSING must delete relatorio1, clear the static frame and hide
		// the window.
		edt(() -> janela.dispatchEvent(new WindowEvent(janela, WindowEvent.WINDOW_CLOSING)));
		assertFalse(new File("relatorio1").exists());
		assertNull(EllarixClass.frame);
		assertFalse(janela.isShowing());
	}

	@Test
	public void ajudaESobreAbremAsSuasPaginas() throws Exception {
		JMenuBar barra = achar(applet, JMenuBar.class, null);
		assertTrue(barra.isShowing());
		assertTrue(barra.getWidth() > 0 && barra.getX() >= 90);

		String[][] paginas = { { "Ajuda", "Equipotencial 1" }, { "Sobre", "Pre-Lab de Electromagnetismo" } };
		for (int i = 0; i < 2; i++) {
			JMenuItem item = barra.getMenu(0).getItem(i);
			assertEquals(paginas[i][0], item.getText());
			edt(item::doClick);
			String[] p = paginas[i];
			// The pages load asynchronously, so esperar polls every 50 ms until a visible editor
			// pane shows Ajuda.html or Sobre.html with non-empty text; the 30 s rule of the base
			// class bounds the wait.
			JEditorPane pagina = esperar(() -> {
				for (Window w : Window.getWindows()) {
					JEditorPane e = w.isShowing() ? achar(w, JEditorPane.class, null) : null;
					if (e != null && e.getPage().getPath().endsWith("/" + p[0] + ".html")
							&& e.getDocument().getLength() > 0)
						return e;
				}
				return null;
			});
			String texto = pagina.getDocument().getText(0, pagina.getDocument().getLength());
			assertTrue(texto.contains(p[1]));
			assertFalse(pagina.isEditable());
		}
	}

	@Test
	public void newRecomecaComNovasCargasEPaineis() throws Exception {
		submeter();
		EllarixClass.DrawPanel antes = campo();
		double q1 = get(applet, "q1");
		carregar("New");
		// New drops the correction, builds a new panel with new charges and empty point lists, and
		// resets the colours and submit.
		assertNull(applet.exp);

		EllarixClass.DrawPanel dp = campo();
		assertNotSame(antes, dp);
		assertNotEquals(q1, (double) get(applet, "q1"), 0);
		for (Object l : (ArrayList) get(dp, "points"))
			assertTrue(((ArrayList) l).isEmpty());
		assertEquals(6, ((Container) get(applet, "colorPanel")).getComponentCount());
		assertFalse(botao("submit").isEnabled());
	}

	@Test
	public void infoMostraOsCreditosEOIcone() throws Exception {
		JOptionPane info = mensagem(() -> botao("Info").doClick());
		assertTrue(info.getMessage().toString().contains("Traçado de Linhas Equipotenciais"));
		assertEquals(64, info.getIcon().getIconWidth());
	}

	@Test
	public void valorInvalidoAbreAvisoAoPerderOFoco() throws Exception {
		TextField v1 = get(get(applet, "formPanel"), "v1");
		// Every focus listener is called directly, since the field never really holds focus in the
		// test.
		Acao perderFoco = () -> {
			for (FocusListener l : v1.getFocusListeners())
				l.focusLost(new FocusEvent(v1, FocusEvent.FOCUS_LOST));
		};
		edt(() -> {
			v1.setText("1,5e-3");
			perderFoco.correr();
		});
		// A comma decimal is accepted and rewritten, so "1,5e-3" becomes "1.5E-3".
		assertEquals("1.5E-3", v1.getText());

		// Both "12." and "abc" are rejected with a modal warning.
		for (String invalido : new String[] { "12.", "abc" }) {
			JOptionPane aviso = mensagem(() -> {
				v1.setText(invalido);
				perderFoco.correr();
			});
			assertTrue(aviso.getMessage().toString().contains("Valor introduzido inválido!"));
		}
	}

	@Test
	public void okHabilitaSubmitSoComTudoPreenchido() throws Exception {
		seisCurvas();
		preencher();
		TextField dx = get(get(applet, "formPanel"), "dx");
		// An empty dx keeps submit disabled after OK; once dx is filled, a second OK enables it.
		edt(() -> dx.setText(""));
		carregar("OK");
		assertFalse(botao("submit").isEnabled());

		edt(() -> dx.setText("2"));
		carregar("OK");
		assertTrue(botao("submit").isEnabled());
	}

	@Test
	public void submitCorrigeBloqueiaEAbreOsDadosDoAluno() throws Exception {
		submeter();
		EllarixClass.DrawPanel dp = campo();
		CorrectionClass exp = applet.exp;
		// After submit, every pixel at least 25 px from both charges must have v between vMin and
		// vMax, and xMax,yMax must be such a pixel, holding vMax.
		double vMax = get(exp, "vMax"), vMin = get(exp, "vMin");
		for (int i = 0; i < dp.getWidth(); i++)
			for (int j = 0; j < dp.getHeight(); j++)
				if (dp.getpQ1().distance(i, j) >= 25 && dp.getpQ2().distance(i, j) >= 25) {
					assertTrue(dp.v(i, j) <= vMax);
					assertTrue(dp.v(i, j) >= vMin);
				}
		int x = (int) (double) get(exp, "xMax"), y = (int) (double) get(exp, "yMax");
		assertEquals(vMax, dp.v(x, y), 0);
		assertTrue(dp.getpQ1().distance(x, y) >= 25 && dp.getpQ2().distance(x, y) >= 25);
		// pQ2 is stored in the correction with its y flipped against 500, so it is measured from
		// the bottom.
		assertEquals(new Point(dp.getpQ2().x, 500 - dp.getpQ2().y), get(exp, "pQ2"));

		// O máximo, a verde, está na captura do relatório, e a correcção em cada pintura do campo.
		byte[] captura = ((Image) get(get(applet, "formPanel"), "image")).getRawData();
		// The snapshot is raw RGB, three bytes per pixel in row order, so pixel (x,y) starts at
		// (y*width + x)*3, and the maximum there is pure green.
		int k = (y * dp.getWidth() + x) * 3;
		assertArrayEquals(new byte[] { 0, (byte) 255, 0 }, Arrays.copyOfRange(captura, k, k + 3));
		int w = dp.getWidth(), h = dp.getHeight();
		int[] com = pintar().getRGB(0, 0, w, h, null, 0, w);
		// Painting with and without exp must differ, which shows the correction is drawn on each
		// paint; exp is restored so the asserts that follow see the locked state.
		applet.exp = null;
		int[] sem = pintar().getRGB(0, 0, w, h, null, 0, w);
		applet.exp = exp;
		assertFalse(Arrays.equals(com, sem));

		// Only New stays enabled; OK, Cancel, the panel, the colours and the form are all locked,
		// and the student-data window is shown.
		assertFalse(botao("OK").isEnabled());
		assertFalse(botao("Cancel").isEnabled());
		assertFalse(dp.isEnabled());
		assertFalse(((Component) get(applet, "colorPanel")).isEnabled());
		assertFalse(((Component) get(applet, "formPanel")).isEnabled());
		assertTrue(botao("New").isEnabled());
		assertTrue(applet.f.isShowing());
		assertEquals("Resultados - Dados Do Aluno ", applet.f.getTitle());
	}

	@Test
	public void okGuardaORelatorioCifradoERecomeca() throws Exception {
		submeter();
		EllarixClass.SubmitPanel f = applet.f;
		JButton ok = achar(f, JButton.class, "OK");
		// OK with empty fields only warns.
		assertTrue(mensagem(clique(ok)).getMessage().toString().contains("Faltam preencher campos!"));

		edt(() -> {
			((JDateChooser) get(f, "jDateChooser")).setDate(new GregorianCalendar(2026, 2, 5).getTime());
			((JTextField) get(f, "turnoTextField")).setText("T3");
			((JTextField) get(f, "nomeTextField")).setText("Ana Sousa");
			((JTextField) get(f, "numeroTextField")).setText("12345");
			((JComboBox) get(f, "comboBox")).setSelectedItem("MIEF");
		});
		double q1 = get(applet, "q1"), q2 = get(applet, "q2");
		EllarixClass.DrawPanel dp = campo();
		// The program writes the report to the chosen path with .pdf appended, so both files are
		// deleted in finally.
		File alvo = File.createTempFile("relatorio", "");
		File pdf = new File(alvo.getPath() + ".pdf");

		// depois is used because the save dialog is modal and would block edt.
		depois(clique(ok));
		JFileChooser fc = naJanela(JFileChooser.class);
		edt(() -> {
			fc.setSelectedFile(alvo);
			fc.approveSelection();
		});
		// Saving ends by starting a new round, so a different panel from campo() means the report
		// has been written.
		esperar(() -> campo() != dp ? true : null);

		try (PDDocument doc = PDDocument.load(pdf)) {
			// The PDF must be encrypted, with printing allowed and modification and content
			// extraction denied.
			assertTrue(doc.isEncrypted());
			AccessPermission p = doc.getCurrentAccessPermission();
			assertTrue(p.canPrint());
			assertFalse(p.canModify());
			assertFalse(p.canExtractContent());
			String texto = new PDFTextStripper().getText(doc);
			for (String s : new String[] { "Ana Sousa", "12345", "T3", "MIEF", "5 de Março de 2026", "q1 = ", "q2 = " })
				assertTrue(s, texto.contains(s));
			// The verdict for each charge depends on its sign alone: OK if positive, ERRADO
			// otherwise.
			assertTrue(texto.contains((q1 > 0 ? "OK" : "ERRADO")));
			assertTrue(texto.contains((q2 > 0 ? "OK" : "ERRADO")));
			// preencher set every value to 1.5 with unit V, so each of the six lines reads 1.5 V.
			for (int n = 1; n <= 6; n++)
				assertTrue(texto.contains("Aluno: V" + n + " = 1.5 V"));
			// Splitting on the label gives seven parts, so the text holds exactly six standard
			// deviations, and none of them is NaN.
			assertEquals(7, texto.split("Desvio Padrão = ").length);
			assertFalse(texto.contains("NaN"));
		} finally {
			pdf.delete();
			alvo.delete();
		}
		assertFalse(f.isShowing());
		assertNull(applet.exp);
	}
}
