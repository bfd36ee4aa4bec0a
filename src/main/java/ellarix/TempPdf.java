package ellarix;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

/**
 * Janela de pré-visualização do relatório provisório.
 */
public class TempPdf extends JFrame {

	/** Documento aberto, fechado em destroy(). */
	private PDDocument pdf;

	/**
	 * Abre o PDF indicado e mostra as suas páginas, umas por baixo das outras.
	 * @param doc Caminho do ficheiro PDF.
	 */
	public TempPdf(String doc) throws IOException {
		pdf = PDDocument.load(new File(doc));
		PDFRenderer renderer = new PDFRenderer(pdf);

		Box paginas = new Box(BoxLayout.Y_AXIS);
		for (int i = 0; i < pdf.getNumberOfPages(); i++) {
			BufferedImage pagina = renderer.renderImageWithDPI(i, 96);
			paginas.add(new JLabel(new ImageIcon(pagina)));
		}

		add(new JScrollPane(paginas));
		setSize(840, 700);
	}

	/** Fecha o documento e a janela. */
	public void destroy() {
		try {
			pdf.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		dispose();
	}
}
