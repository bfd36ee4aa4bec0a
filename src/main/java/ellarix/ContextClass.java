package ellarix;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

/**
 * Contexto do applet quando corre na sua própria janela, através de
 * EllarixClass.main. Num browser é usado o contexto do próprio browser.
 */
public class ContextClass implements AppletStub, AppletContext {

	public boolean isActive() {
		return true;
	}

	/** As páginas Ajuda.html e Sobre.html estão na raiz do classpath. */
	public URL getDocumentBase() {
		return EllarixClass.class.getResource("/Ajuda.html");
	}

	public URL getCodeBase() {
		return getDocumentBase();
	}

	public String getParameter(String name) {
		return null;
	}

	public AppletContext getAppletContext() {
		return this;
	}

	public void appletResize(int width, int height) {
	}

	public AudioClip getAudioClip(URL url) {
		return null;
	}

	public Image getImage(URL url) {
		return null;
	}

	public Applet getApplet(String name) {
		return null;
	}

	public Enumeration<Applet> getApplets() {
		return null;
	}

	public void showDocument(URL url) {
		showDocument(url, "_blank");
	}

	/** Abre a página numa nova janela. */
	public void showDocument(URL url, String target) {
		try {
			JEditorPane pagina = new JEditorPane(url);
			pagina.setEditable(false);

			JFrame janela = new JFrame();
			janela.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			janela.add(new JScrollPane(pagina));
			janela.setSize(600, 500);
			janela.setVisible(true);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void showStatus(String status) {
	}

	public void setStream(String key, InputStream stream) {
	}

	public InputStream getStream(String key) {
		return null;
	}

	public Iterator<String> getStreamKeys() {
		return null;
	}
}
