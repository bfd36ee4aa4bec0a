package ellarix;

import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.Timeout;

/** Arranca o programa como main o arranca e age sobre ele como o aluno. */
public abstract class ProgramaTeste {

	@Rule
	public Timeout limite = Timeout.seconds(30);

	EllarixClass applet;

	interface Acao {
		void correr() throws Exception;
	}

	@Before
	public void arrancar() throws Exception {
		EllarixClass.main(new String[0]);
		edt(() -> {
			for (Frame f : Frame.getFrames())
				if (f.isShowing() && f instanceof JFrame)
					for (Component c : ((JFrame) f).getContentPane().getComponents())
						if (c instanceof EllarixClass)
							applet = (EllarixClass) c;
		});
	}

	@After
	public void fechar() throws Exception {
		edt(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
		});
		EllarixClass.frame = null;
		new File("relatorio1").delete();
	}

	static Runnable executavel(Acao acao) {
		return () -> {
			try {
				acao.correr();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		};
	}

	/** Corre a acção no EDT e espera que acabe. */
	static void edt(Acao acao) throws Exception {
		SwingUtilities.invokeAndWait(executavel(acao));
	}

	/** Corre a acção no EDT sem esperar, para a que abre uma janela modal. */
	static void depois(Acao acao) {
		SwingUtilities.invokeLater(executavel(acao));
	}

	/** Espera, no EDT, até o valor existir. */
	static <T> T esperar(Callable<T> valor) throws Exception {
		Object[] r = new Object[1];
		while (r[0] == null) {
			Thread.sleep(50);
			edt(() -> r[0] = valor.call());
		}
		return (T) r[0];
	}

	/** Primeiro componente do tipo, dentro de c, que tem o texto dado (ou qualquer, se null). */
	static <T extends Component> T achar(Container c, Class<T> tipo, String texto) {
		for (Component x : c.getComponents()) {
			if (tipo.isInstance(x) && (texto == null || texto.equals(((JButton) x).getText())))
				return (T) x;
			if (x instanceof Container) {
				T t = achar((Container) x, tipo, texto);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	/** Componente do tipo numa janela aberta. */
	static <T extends Component> T naJanela(Class<T> tipo) throws Exception {
		return esperar(() -> {
			for (Window w : Window.getWindows()) {
				T t = w.isShowing() ? achar(w, tipo, null) : null;
				if (t != null)
					return t;
			}
			return null;
		});
	}

	/** Faz a acção, que abre uma mensagem modal; fecha-a e devolve-a. */
	static JOptionPane mensagem(Acao acao) throws Exception {
		depois(acao);
		JOptionPane m = naJanela(JOptionPane.class);
		edt(() -> m.setValue(JOptionPane.OK_OPTION));
		return m;
	}

	static <T> T get(Object o, String nome) throws Exception {
		for (Class<?> c = o.getClass();; c = c.getSuperclass())
			try {
				Field f = c.getDeclaredField(nome);
				f.setAccessible(true);
				return (T) f.get(o);
			} catch (NoSuchFieldException e) {
				if (c == Object.class)
					throw e;
			}
	}

	static void set(Object o, String nome, Object valor) throws Exception {
		Field f = o.getClass().getDeclaredField(nome);
		f.setAccessible(true);
		f.set(o, valor);
	}

	static <T> T call(Object o, String nome, Object... args) throws Exception {
		for (Method m : o.getClass().getDeclaredMethods())
			if (m.getName().equals(nome) && m.getParameterCount() == args.length) {
				m.setAccessible(true);
				return (T) m.invoke(o, args);
			}
		throw new NoSuchMethodException(nome);
	}

	EllarixClass.DrawPanel campo() throws Exception {
		return get(applet, "drawPanel");
	}

	JButton botao(String texto) {
		return achar(applet, JButton.class, texto);
	}

	void carregar(String texto) throws Exception {
		JButton b = botao(texto);
		edt(b::doClick);
	}

	/** Clique do rato sobre c, como o dos botões que ouvem mouseClicked. */
	static Acao clique(Component c) {
		return () -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
	}

	/** Evento do rato no campo de trabalho. */
	void rato(int id, int x, int y, int botao) throws Exception {
		EllarixClass.DrawPanel dp = campo();
		edt(() -> dp.dispatchEvent(new MouseEvent(dp, id, 0, 0, x, y, 1, false, botao)));
	}

	void clicar(int x, int y) throws Exception {
		rato(MouseEvent.MOUSE_CLICKED, x, y, MouseEvent.BUTTON1);
	}

	/** Escolhe a equipotencial i no painel das cores. */
	void cor(int i) throws Exception {
		Checkbox b = (Checkbox) ((Container) get(applet, "colorPanel")).getComponent(i);
		edt(() -> {
			b.setState(true);
			b.dispatchEvent(new ItemEvent(b, ItemEvent.ITEM_STATE_CHANGED, b, ItemEvent.SELECTED));
		});
	}

	/** Pinta o campo numa imagem, como o faz o ecrã. */
	BufferedImage pintar() throws Exception {
		EllarixClass.DrawPanel dp = campo();
		BufferedImage im = new BufferedImage(dp.getWidth(), dp.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics g = im.getGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, im.getWidth(), im.getHeight());
		edt(() -> dp.paint(g));
		return im;
	}

	/** Marca cinco pontos em linha por cor e traça as seis curvas. */
	void seisCurvas() throws Exception {
		for (int i = 0; i < 6; i++) {
			cor(i);
			for (int j = 0; j < 5; j++)
				clicar(20 + 150 * j, 20 + 80 * i);
			carregar("OK");
		}
	}

	/** Preenche todos os campos do formulário. */
	void preencher() throws Exception {
		Object fp = get(applet, "formPanel");
		edt(() -> {
			for (String n : "v1 v2 v3 v4 v5 v6 dx e".split(" "))
				((TextField) get(fp, n)).setText("1.5");
			for (String n : "u1 u2 u3 u4 u5 u6 udx ue".split(" "))
				((TextField) get(fp, n)).setText("V");
		});
	}

	/** Seis curvas, o formulário, OK e submit. */
	void submeter() throws Exception {
		seisCurvas();
		preencher();
		carregar("OK");
		carregar("submit");
	}
}
