package ellarix;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Image;
import com.lowagie.text.Jpeg;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfEncryptor;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;
import com.toedter.calendar.JDateChooser;

import java.awt.AWTException;
import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Arc2D;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Random;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;

public class EllarixClass extends JApplet {

	private Dimension dimensao;
	private Color background;
	private Color fontColor;
	private DrawPanel drawPanel;
	private ColorPanel colorPanel;
	private MenuPanel menuPanel;
	private ControlPanel controlPanel;
	private FormPanel formPanel;
	private SubmitPanel subP;
	/**
	 * Created once, when the applet object is constructed and before init(); its constructor also
	 * sets subP. Running init() again does not replace it.
	 */
	SubmitPanel f = new SubmitPanel();
	public static TempPdf frame;
	File file;

	/** Espaçamento da grelha, em pixéis. */
	private final int cm = 25;
	private final int xDrawPanel = 700;
	private final int yDrawPanel = 500;

	/** Valores das cargas q1 e q2. */
	private double q1;
	private double q2;

	public Graphics G;
	public CorrectionClass exp;
	public EllarixClass tc;
	Document document = new Document();

	/** Cores das seis equipotenciais. */
	public ArrayList color = new ArrayList();
	
	/**
	 * Cria um novo applet EllarixClass
	 */
	public void init() {
		dimensao = new Dimension(1023, 585);
		background = new Color(0, 0, 0);
		fontColor = new Color(255, 255, 255);

		resize(dimensao);
		setMaximumSize(dimensao);
		setMinimumSize(dimensao);

		setBackground(background);
		setName("MyApplet");
		// Must run before the panels are built. ColorPanel reads color.get(0) and makes one
		// checkbox per entry, and DrawPanel matches colours against this list by index.
		initColors();
		
		setLayout(new BorderLayout());

		// Cria os painéis e coloca-os nas localizações apropriadas
		menuPanel = new MenuPanel(this);
		menuPanel.setSize(new Dimension(800, 30));
		menuPanel.setBounds(0, 0, 800, 40);

		// DrawPanel is built first because ColorPanel and ControlPanel take it in their
		// constructors. controlPanel has not been created yet in this call, so the field's current
		// value is passed: null on the first init, the previous panel after a restart.
		drawPanel = new DrawPanel(controlPanel, menuPanel);
		drawPanel.setBounds(100, 39, 700, 490);

		colorPanel = new ColorPanel(drawPanel);
		colorPanel.setSize(new Dimension(100, 500));
		colorPanel.setBounds(0, 30, 100, 500);

		controlPanel = new ControlPanel(drawPanel, colorPanel);
		controlPanel.setSize(new Dimension(800, 60));
		controlPanel.setBounds(0, 530, 1020, 60);

		formPanel = new FormPanel();
		
		// The panels refer to one another, so these links are set only after all of them exist.
		controlPanel.setColorPanel(colorPanel);
		controlPanel.setDrawPanel(drawPanel);
		controlPanel.setMenuPanel(menuPanel);
		controlPanel.setFormPanel(formPanel);
		
		formPanel.setMenuPanel(menuPanel);
		formPanel.setControlPanel(controlPanel);
		formPanel.setDrawPanel(drawPanel);
		formPanel.setColorPanel(colorPanel);
		
		add("North", menuPanel);
		add("Center", drawPanel);
		add("West", colorPanel);
		add("South", controlPanel);
		add("East", formPanel);

		repaint();
        
		// restartSP and the New button call tc.init() to rebuild every panel.
		tc = this;
	}

	/** Preenche a lista com as cores das seis equipotenciais. */
	private void initColors() {
		color.add(Color.BLUE);
		color.add(new Color(0, 204, 255));
		color.add(Color.MAGENTA);
		color.add(Color.ORANGE);
		color.add(Color.GREEN);
		color.add(Color.RED);
	}

	/**
	 * Fecha a pré-visualização do relatório e apaga o ficheiro temporário.
	 */
	public void destroy(){
		// frame and file are set only by the preview button; file is the preview report in the
		// working directory.
		if (frame != null)
			frame.destroy();
		if (file != null){
		     System.out.println("  File ---> " + file.length());
		     document.close();
		     file.delete();
		 }
	}

	public void start() {
	}

	public void stop() {
	}

	public void destroy1() {
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				File f = new File("relatorio");
				System.out.println("relatorio --> "+f.getAbsolutePath());
				destroy();
			}
		});
	}
	
	/**
	 * Abre um documento através do contexto da applet.
	 */
	public void showDocument(URL url, String nome) {
		getAppletContext().showDocument(url, nome);
	}

	/**
	 * Painel que aloja e gere o campo de trabalho, onde são desenhadas
	 * as equipotenciais geradas a partir de duas cargas (q1 e q2) com
	 * sinal desconhecido à partida.
	 */
	class DrawPanel extends Panel implements MouseListener,
			MouseMotionListener {
		/** Constante associada ao modo de desenho de linhas com o rato. */
		public static final int LINES = 0;

		/** Constante associada ao modo de marcação de pontos com o rato. */
		public static final int POINTS = 1;

		/** Modo de desenho actual - assumido por defeito POINTS. */
		int mode = POINTS;

		/** Coordenada (x) do início da linha. */
		int x1;

		/** Coordenada (y) do início da linha. */
		int y1;

		/** Coordenada (x) do fim da linha. */
		int x2;

		/** Coordenada (y) do fim da linha. */
		int y2;

		private ControlPanel target;
		private MenuPanel mp1;
		/** Índice da cor seleccionada. */
		private int colorPos = 0;

		/** Coordenadas do centro da carga q1. */
		private Point pQ1;

		/** Coordenadas do centro da carga q2. */
		private Point pQ2;

		/** Círculo que representa a carga q1. */
		private Arc2D.Double Q1;

		/** Círculo que representa a carga q2. */
		private Arc2D.Double Q2;

		/** Constante de Coulomb. */
		private final double k = 8.99 * Math.pow(10, 9);

		/** Distância, em unidades da grelha, entre as cargas q1 e q2. */
		private double D;

		/** Distância de referência a q1 para o potencial. */
		private final double a = 0.5;

		/** Distância de referência a q2 para o potencial. */
		private final double b = 0.5;

		/** Indica quais das curvas já foram traçadas. */
		private boolean[] curves;

		/**
		 * Pontos utilizados para a interpolação de Catmull-Rom (spline), por
		 * cor. Ver o método drawCurve(g, i).
		 */
		private ArrayList points = new ArrayList();

		/** Subtítulos das amostras obtidas (potencial em cada ponto). */
		private ArrayList subtitles = new ArrayList();

		/** Valores das amostras tomadas, por cor. */
		public ArrayList values = new ArrayList();

		private final double FACTOR = 0.05;

		/** Indica se o cursor está dentro de algum círculo (carga). */
		private boolean insideCharge = false;

		/** Indica se o cursor está dentro do círculo (carga) q1. */
		private boolean insideChargeQ1 = false;

		/** Indica se o cursor está dentro do círculo (carga) q2. */
		private boolean insideChargeQ2 = false;

		/** Fonte associada aos subtítulos dos potenciais em cada ponto. */
		private Font fonte = new Font(null, Font.BOLD, 16);
		private Font fonteVoltimetro = new Font(null, Font.PLAIN, 11);

		private BufferedImage imagem;
		private ImageIcon voltimetro;

		/** Comprimento (al) e largura (aw) da ponta da seta. */
		private int al = 15, aw = 15;

		/** Metade da largura da ponta da seta. */
		private int haw = aw / 2;

		/** Coordenadas dos vértices da ponta da seta, calculadas em calcValues(). */
		private int[] xValues = new int[3];
		private int[] yValues = new int[3];

		/** Última posição do cursor. */
		private int mouseX = 0;
		private int mouseY = 0;

		/** Potencial eléctrico na posição do cursor. */
		private double v = 0;
		JLabel label2 = new JLabel();

		/**
		 * Cria o campo de trabalho com duas cargas em posições aleatórias.
		 * @param target Painel de Controlo.
		 * @param mp1 Painel do menu.
		 */
		public DrawPanel(ControlPanel target, MenuPanel mp1) {
			
			// Null layout, so the voltmeter panel added by readImages keeps its fixed bounds.
			setLayout(null);
			this.target = target;
			this.mp1 = mp1;
			
			// Altera as cores do Painel.
			setBackground(Color.WHITE);
			setForeground(Color.CYAN);

			addMouseMotionListener(this);
			addMouseListener(this);

			// Gerar as posições e os valores das cargas
			generateValues();

			// Integer division: both coordinates are ints, so D is cut to whole grid units of 25
			// px before it becomes a double. With pQ1.x = 200 and pQ2.x = 460 the gap is 260 px
			// and D is 10, not 10.4. generateValues keeps the gap between 50 and 450 px, so D lies
			// between 2 and 18.
			D = (pQ2.x - pQ1.x) / cm;

			// Círculos que representam as cargas
			Q1 = new Arc2D.Double(pQ1.x - 12, pQ1.y - 12, 25, 25, 0, 360,
					Arc2D.PIE);
			Q2 = new Arc2D.Double(pQ2.x - 12, pQ2.y - 12, 25, 25, 0, 360,
					Arc2D.PIE);

			curves = new boolean[6];

			// Uma lista de pontos e de valores por curva
			for (int i = 0; i < 6; i++) {
				// Index i in points and values is the index of the colour in color. markPoint,
				// drawPoints and drawCurve rely on this.
				points.add(i, new ArrayList());
				values.add(i, new ArrayList());
				subtitles.add(i, "");
			}
			
			readImages();

			repaint();
			
		}

		/**
		 * Retorna os subtítulos relativos aos potenciais em que foi
		 * tomada uma amostra.
		 * @return Subtítulos como Strings.
		 */
		public ArrayList getSubtitles() {
			return subtitles;
		}

		/** Fecha o documento do relatório. */
		public void deleteFile() {
			document.close();
		}
		
		/** Coloca a imagem do voltímetro e o mostrador do potencial. */
		private void readImages() {
			try {
				
				JLabel label = new JLabel();
				
				String PATH = "/Images/";
				String PIC_NAME = "voltimetro.gif";
				final URL PIC_URL = EllarixClass.class.getResource(PATH
						+ PIC_NAME);
				ImageIcon pic = new ImageIcon(PIC_URL);

				Panel l2 = new Panel();
				l2.setLayout(null);
				// The voltmeter image sits at (570, 400) in the DrawPanel, with the reading label
				// at (20, 15) on top of it.
				l2.setBounds(570, 400, 90, 100);
				l2.add(label);
				label.add(label2);
				label2.setFont(fonteVoltimetro);
				label2.setBounds(20, 15, 70, 60);
				
				label.setBounds(0, 0, 90, 90);
				label.setIcon(pic);
				label.setLayout(null);
				label2.setLayout(null);
				label.setVisible(true);
				label2.setVisible(true);

				add(l2);
						
			} catch (Exception ioe) {
				ioe.printStackTrace();
			}
		}

		/** Gera valores aleatórios para as cargas q1, q2 e para as suas posições. */
		private void generateValues() {
			Random r = new Random();

			// v1 and v2 are uniform in [-10, 10). Each charge is a reciprocal, so its magnitude
			// always exceeds 1e-12 C: v1 = 2 gives q1 = 5e-12. q2 takes the opposite sign of v2.
			// Neither charge can be exactly zero.
			double v1 = -10.0 + r.nextDouble() * 20;
			double v2 = -10.0 + r.nextDouble() * 20;
			q1 = 1 / (v1 * Math.pow(10, 11));
			q2 = 1 / (-v2 * Math.pow(10, 11));

			// q1's centre lies in x 124..324 and q2's in x 374..574, both with y 149..349. So q1
			// is always left of the vertical axis at x 349 and q2 always right of it, and each
			// centre stays at least 124 px from the panel edges.
			int x1 = (int) Math.round(124 + r.nextDouble() * 200);
			int y1 = (int) Math.round(149 + r.nextDouble() * 200);
			pQ1 = new Point(x1, y1);

			int x2 = (int) Math.round(374 + r.nextDouble() * 200);
			int y2 = (int) Math.round(149 + r.nextDouble() * 200);
			pQ2 = new Point(x2, y2);

		}

		/**
		 * Remove o último ponto marcado com a cor actual.
		 */
		public void undo() {
			ArrayList v = (ArrayList) points.get(colorPos);

			// Points are stored in ordenarPontos order. The point removed is therefore the last of
			// the nearest-neighbour chain, which need not be the last one clicked.
			if (v.size() > 0) {
				Point p = (Point) v.remove(v.size() - 1);
				((ArrayList) values.get(colorPos)).remove(new Double(v(p.x, p.y)));
				repaint();
			}
		}

		/**
		 * Define a curva a ser traçada.
		 * <p>
		 * @param c Cor da curva cujos pontos foram marcados.
		 */
		public void setCurve(Color c) {
			// Sets the flag for every entry equal to c; a colour not in the list changes nothing.
			// drawCurve clears the flag again if that curve has fewer than five points.
			for (int i = 0; i < color.size(); i++)
				if (((Color) color.get(i)).equals(c)) {
					curves[i] = true;
					repaint();
				}
		}

		/**
		 * Define a cor actual da caneta.
		 * <p>
		 * @param c Nova cor a ser desenhada (também utilizada em markPoint()).
		 */
		public void setColor(Color c) {
			// colorPos keeps its previous value when c is not in the list.
			for (int i = 0; i < color.size(); i++) {
				if (c.equals(color.get(i)))
					colorPos = i;
			}
		}
		
		/**
		 * Define o modo de desenho com o rato.
		 * <p>
		 * @param mode Pode ser LINES ou POINTS
		 */
		public void setDrawMode(int mode) {
			switch (mode) {
			case LINES:
			case POINTS:
				this.mode = mode;
				break;
			default:
				throw new IllegalArgumentException();
			}
		}

		/**
		 * Actualiza o fim da linha enquanto o rato é arrastado.
		 * <p>
		 * @param e Evento relativo ao rato.
		 */
		public void mouseDragged(MouseEvent e) {
			e.consume();
			// Só no modo de linhas
			if (mode == LINES) {
				x2 = e.getX();
				y2 = e.getY();
			}

			repaint();
		}

		/** Pixéis de desvio do eixo x ou y relativo à carga. */
		private int desvio_carga = 10;

		/**
		 * Verifica se nas coordenadas indicadas existe a carga q1.
		 * @param x Coordenada (x) do rato no plano.
		 * @param y Coordenada (y) do rato no plano.
		 * @return True caso a coordenada pertença à carga.
		 */
		private boolean isCharge1(int x, int y) {
			// Square hit test of plus or minus desvio_carga px, 21 x 21 px including the edges.
			// mouseMoved instead tests the circular Q1.
			if (x <= pQ1.getX() + desvio_carga && x >= pQ1.getX()
					- desvio_carga && y <= pQ1.getY() + desvio_carga && y >= pQ1.getY() - desvio_carga)
				return true;
			else
				return false;
		}

		/**
		 * Verifica se nas coordenadas indicadas existe a carga q2.
		 * @param x Coordenada (x) do rato no plano.
		 * @param y Coordenada (y) do rato no plano.
		 * @return True caso a coordenada pertença à carga.
		 */
		private boolean isCharge2(int x, int y) {
			if (x <= pQ2.getX() + desvio_carga && x >= pQ2.getX()
					- desvio_carga && y <= pQ2.getY() + desvio_carga && y >= pQ2.getY() - desvio_carga)
				return true;
			else
				return false;
		}

		/**
		 * Calcula o potencial total em cada ponto (x,y).
		 * <p>
		 * @param x Coordenada do eixo X.
		 * @param y Coordenada do eixo Y.
		 * @return Valor do potencial resultante das duas cargas no ponto (x,y).
		 */
		public double v(int x, int y) {
			double v = 0;

			// Inside the 21 x 21 px square around q1 the reading is fixed at 0. Inside the square
			// around q2 a fixed value is returned. Any point that gets past both checks is at
			// least 10 px from each centre, so r1 and r2 below are at least 0.4 and never zero.
			if (isCharge1(x, y))
				return 0;
			else if (isCharge2(x, y)) {
				// Fixed reading for the whole q2 square, so the value does not change while the
				// cursor moves inside it.
				v = (k * q1 / D + k * q2 / a - (k * q1 / b + k * q2 / D)) * 100;
				return Math.ceil(v * 1000) / 1000;
			}
			
			double r1 = pQ1.distance(x, y) / cm;
			double r2 = pQ2.distance(x, y) / cm;

			// Potential in grid units, taken relative to the potential at a point a units from q1
			// and D - a units from q2, then scaled by 100. Here r1 and r2 are pixel distances over
			// 25, so 50 px gives 2.0. The reference point lies next to q1, so readings near q1 are
			// close to 0. This matches the black voltmeter lead that drawStrings fixes on q1.
			v = (k * q1 / r1 + k * q2 / r2 - (k * q1 / a + k * q2 / (D - a))) * 100;
			// Rounds up to three decimals, toward positive infinity: 1.23401 becomes 1.235 and
			// -1.2349 becomes -1.234.
			return Math.ceil(v * 1000) / 1000;
		}
	
		public double getDist(){
			return this.D;
		}
		
		public Point getpQ1(){
			return this.pQ1;
		}
		public Point getpQ2(){
			return this.pQ2;
		}

		public double getV(){
			return v;
		}
		
		/**
		 * Actualiza o potencial e a posição do cursor, verificando se este
		 * está dentro de uma carga.
		 * <p>
		 * @param e Evento relativo ao rato.
		 */
		public void mouseMoved(MouseEvent e) {
			e.consume();
			if (Q1.contains(e.getX(), e.getY())) {
				insideCharge = true;
				insideChargeQ1 = true;
			} else if (Q2.contains(e.getX(), e.getY())) {
				insideCharge = true;
				insideChargeQ2 = true;
			} else {
				insideCharge = false;
				insideChargeQ1 = false;
				insideChargeQ2 = false;
			}

			// Actualizar o potencial em P(x,y).
			v = v(e.getX(), e.getY());
			label2.setText(""+v);

			// Actualizar a posição do ponteiro do rato.
			mouseX = e.getX();
			mouseY = e.getY();

			repaint();
		}

		/**
		 * Define o início da linha no modo de linhas.
		 * <p>
		 * @param e Evento relativo ao rato.
		 */
		public void mousePressed(MouseEvent e) {
			e.consume();

			if (mode == LINES) {
				x1 = e.getX();
				y1 = e.getY();
				// x2 = -1 means no line yet; paint draws the arrow only after a drag has set x2.
				x2 = -1;
			}
			repaint();
		}

		public void mouseReleased(MouseEvent e) {
			e.consume();

			repaint();
		}

		public void mouseEntered(MouseEvent e) {
		}

		public void mouseExited(MouseEvent e) {
		}

		/**
		 * Marca o ponto (x,y) com a cor seleccionada e guarda o seu potencial.
		 * @param x Coordenada do eixo X do ponto.
		 * @param y Coordenada do eixo Y do ponto.
		 */
		private void markPoint(int x, int y) {
			// Works only in POINTS mode. Once all six curves are drawn, drawCurves switches to
			// LINES and clicks no longer add samples.
			if (mode == POINTS) {
				ArrayList v = ((ArrayList) points.get(colorPos));

				v.add(new Point(x, y));

				// Ordenar os pontos para a spline
				v = ordenarPontos(v);

				points.set(colorPos, v);

				double value = v(x, y);
				subtitles.set(colorPos, "" + value);
			
				((ArrayList) values.get(colorPos)).add(new Double(value));
			}
		}

		/**
		 * Apaga o ponto anteriormente marcado.
		 * <p>
		 * @param x Coordenada do eixo X para referir o ponto a apagar.
		 * @param y Coordenada do eixo Y para referir o ponto a apagar.
		 */
		private void removePoint(int x, int y) {
			// Stops at the first colour that has a point in the window, so at most one point is
			// removed per click.
			for (int i = 0; i < points.size(); i++) {
				ArrayList v = (ArrayList) points.get(i);

				if (removePointFromVector(v, x, y, i))
					break;
			}
		}

		/**
		 * Procura e remove um ponto próximo de (x,y) da lista indicada.
		 * <p>
		 * @param v Lista de pontos de uma cor.
		 * @param x Coordenada do eixo X do ponto a remover.
		 * @param y Coordenada do eixo Y do ponto a remover.
		 * @param indice Índice da cor.
		 * @return True caso um ponto tenha sido removido.
		 */
		private boolean removePointFromVector(ArrayList v, int x, int y,
				int indice) {
			// Scans a 6 x 6 px window, x-3..x+2 and y-3..y+2, and removes the first stored point
			// it finds there.
			for (int i = x - 3; i < x + 3; i++)
				for (int j = y - 3; j < y + 3; j++) {
					Point p = new Point(i, j);

					if (v.contains(p)) {
						v.remove(p);
						((ArrayList) values.get(indice)).remove(new Double(v(i, j)));
						
						return true;
					}
				}

			return false;
		}

		/**
		 * Botão esquerdo marca um ponto, botão direito apaga-o.
		 * @param e Evento relativo ao rato.
		 */
		public void mouseClicked(MouseEvent e) {
			e.consume();
			
			int button = e.getButton();
			
			// The left button marks a point and the right button removes one; other buttons only
			// repaint.
			if (button == MouseEvent.BUTTON1)
				markPoint(e.getX(), e.getY());
			else if (button == MouseEvent.BUTTON3)
				removePoint(e.getX(), e.getY());
			repaint();
		}

		/** Desenha uma seta de (x1,y1) até (x2,y2). */
		private void drawArrow(Graphics g, int x1, int y1, int x2, int y2) {
			G = g;
			Graphics2D g2 = (Graphics2D) G;
			g2.setStroke(new java.awt.BasicStroke(2f));

			G.drawLine(x1, y1, x2, y2);
			
			g2.setStroke(new java.awt.BasicStroke(1f)); 
			
			calcValues(x1, y1, x2, y2);
			G.fillPolygon(xValues, yValues, 3);
		}

		/*
		 * Calcula os vértices da ponta da seta para linhas verticais,
		 * horizontais ou oblíquas.
		 */
		private void calcValues(int x1, int y1, int x2, int y2) {
			// Exact vertical and horizontal lines use fixed offsets. The tip is (x2, y2) and the
			// base corners sit al px back and haw px to each side. A line from (0,50) to (100,50)
			// gets the head (100,50), (85,43), (85,57).
			if (x1 == x2) { // linha vertical
				if (y2 < y1)
					arrowCoords(x2, y2, x2 - haw, y2 + al, x2 + haw, y2 + al);
				else
					arrowCoords(x2, y2, x2 - haw, y2 - al, x2 + haw, y2 - al);

				return;
			}

			if (y1 == y2) { // linha horizontal
				if (x2 > x1)
					arrowCoords(x2, y2, x2 - al, y2 - haw, x2 - al, y2 + haw);
				else
					arrowCoords(x2, y2, x2 + al, y2 - haw, x2 + al, y2 + haw);

				return;
			}

			calcValuesQuad(x1, y1, x2, y2);
		}

		/**
		 * Calcula a ponta da seta para uma linha oblíqua.
		 * @param x1 Coordenada x do ponto de partida.
		 * @param y1 Coordenada y do ponto de partida.
		 * @param x2 Coordenada x do ponto de chegada.
		 * @param y2 Coordenada y do ponto de chegada.
		 */
		private void calcValuesQuad(int x1, int y1, int x2, int y2) {
			// Half-angle of the head is atan(7/15), about 25 degrees, since haw is 15/2 = 7 in
			// integer arithmetic.
			double arrowAng = Math.toDegrees(Math.atan((double) haw / al));

			// distância a partir da ponta da seta
			double dist = Math.sqrt(al * al + aw);

			// Angle of the line from the vertical, in 0..90 degrees. The divisor is never 0,
			// because horizontal lines were handled in calcValues. The branches below turn this
			// angle into the direction from the tip back to the start, measured clockwise from up,
			// as calcCoords expects. Example: a start below and to the right of the tip gives 180
			// minus this angle.
			double lineAng = Math.toDegrees(Math.atan((double) Math.abs(x1 - x2)
					/ Math.abs(y1 - y2)));

			// Ajuste do ângulo ao quadrante
			if (x1 > x2) {
				if (y1 > y2)
					lineAng = 180.0 - lineAng;
			} else {
				if (y1 > y2)
					lineAng = 180.0 + lineAng;
				else
					lineAng = 360.0 - lineAng;
			}

			xValues[0] = x2;
			yValues[0] = y2;

			calcCoords(1, x2, y2, dist, lineAng - arrowAng);
			calcCoords(2, x2, y2, dist, lineAng + arrowAng);
		}

		/**
		 * Calcula o par (x, y) dada uma distância e um ângulo relativo.
		 * @param index Índice do vértice.
		 * @param x Coordenada x do ponto de partida.
		 * @param y Coordenada y do ponto de partida.
		 * @param dist Distância ao ponto de partida.
		 * @param dirn Ângulo em graus.
		 */
		private void calcCoords(int index, int x, int y, double dist, double dirn) {
			// Assegurar o ângulo em [0,360].
			while (dirn < 0)
				dirn = 360 + dirn;
			while (dirn > 360)
				dirn -= 360;

			// Direction convention: 0 degrees is up (smaller y) and angles grow clockwise, so 90
			// gives (x + dist, y) and 180 gives (x, y + dist). The int casts truncate toward zero.
			if (dirn <= 90) {
				xValues[index] = x + (int) (Math.sin(Math.toRadians(dirn)) * dist);
				yValues[index] = y
						- (int) (Math.cos(Math.toRadians(dirn)) * dist);
			} else if (dirn <= 180) {
				xValues[index] = x
						+ (int) (Math.cos(Math.toRadians(dirn - 90)) * dist);
				yValues[index] = y
						+ (int) (Math.sin(Math.toRadians(dirn - 90)) * dist);
			} else if (dirn <= 90) {
				xValues[index] = x
						- (int) (Math.sin(Math.toRadians(dirn - 180)) * dist);
				yValues[index] = y
						+ (int) (Math.cos(Math.toRadians(dirn - 180)) * dist);
			} else {
				// This branch takes every direction above 180. For 225, dirn - 270 is -45, so x
				// decreases and y increases by about 0.71 * dist, pointing down and left.
				xValues[index] = x
						- (int) (Math.cos(Math.toRadians(dirn - 270)) * dist);
				yValues[index] = y
						- (int) (Math.sin(Math.toRadians(dirn - 270)) * dist);
			}
		}

		/**
		 * Atribui três pontos a xValues e yValues.
		 * @param x1 Coordenada x do primeiro ponto.
		 * @param y1 Coordenada y do primeiro ponto.
		 * @param x2 Coordenada x do segundo ponto.
		 * @param y2 Coordenada y do segundo ponto.
		 * @param x3 Coordenada x do terceiro ponto.
		 * @param y3 Coordenada y do terceiro ponto.
		 */
		private void arrowCoords(int x1, int y1, int x2, int y2, int x3, int y3) {
			xValues[0] = x1;
			yValues[0] = y1;

			xValues[1] = x2;
			yValues[1] = y2;

			xValues[2] = x3;
			yValues[2] = y3;
		}
		
		/**
		 * Desenha o subtítulo i junto ao ponto (x0, y0).
		 * <p>
		 * @param i Índice do subtítulo.
		 * @param x0 Coordenada do eixo X.
		 * @param y0 Coordenada do eixo Y.
		 */
		private void drawSubtitle(Graphics g, int i, int x0, int y0) {
			G = g;

			G.setFont(fonte);
			// Clears a 50 x 20 px box behind the text, from 15 px above the baseline to 5 px below
			// it.
			G.clearRect(x0 + 5, y0 - 15, 50, 20);
			G.drawString(((String) subtitles.get(i)), x0 + 5, y0);
		}

		/** Função de base 0 da spline Catmull-Rom. */
		private double CR04(double t) {
			// The four Catmull-Rom weights sum to 1 for any t. At t = 0 they are (0, 1, 0, 0) and
			// at t = 1 they are (0, 0, 1, 0), so each segment runs from the second to the third of
			// its four points.
			return (-1 * Math.pow(t, 3) + (2 * Math.pow(t, 2)) - t) / 2;
		}

		/** Função de base 1 da spline Catmull-Rom. */
		private double CR14(double t) {
			return ((3 * Math.pow(t, 3)) - (5 * Math.pow(t, 2)) + 2) / 2;
		}

		/** Função de base 2 da spline Catmull-Rom. */
		private double CR24(double t) {
			return ((-3 * Math.pow(t, 3)) + (4 * Math.pow(t, 2)) + t) / 2;
		}

		/** Função de base 3 da spline Catmull-Rom. */
		private double CR34(double t) {
			return ((Math.pow(t, 3) - Math.pow(t, 2))) / 2;
		}

		/**
		 * Retorna o ponto com menor coordenada y.
		 * @param v Lista de pontos.
		 */
		private Point lowerPoint(ArrayList v) {
			// The smallest y is the topmost point on screen. Ties keep the earliest point in the
			// list. The list must not be empty.
			Point pi = (Point) v.get(0);

			for (int i = 0; i < v.size(); i++) {
				Point p = (Point) v.get(i);

				if (pi.y > p.y)
					pi = p;
			}

			return pi;
		}

		/**
		 * Ordena os pontos, a partir do de menor y e escolhendo sempre o mais
		 * próximo, para permitir a interpolação Catmull-Rom (spline).
		 * <p>
		 * @param points Pontos a ordenar.
		 */
		private ArrayList ordenarPontos(ArrayList points) {
			// Greedy nearest-neighbour chain starting from the topmost point. Each step scans all
			// remaining points, so the cost is O(n squared). Ties go to the earlier point, and a
			// point clicked twice at the same spot is kept twice, at distance 0.
			ArrayList v = new ArrayList(points);
			ArrayList r = new ArrayList();

			int pos = 0;
			Point startPoint = lowerPoint(v);
			r.add(pos++, new Point(startPoint));

			v.remove(startPoint);

			while (!v.isEmpty()) {
				Point next = null;
				double d = Double.MAX_VALUE;

				for (int i = 0; i < v.size(); i++) {
					Point tmp = (Point) v.get(i);

					if (startPoint.distance(tmp.x, tmp.y) < d) {
						d = startPoint.distance(tmp.x, tmp.y);
						next = tmp;
					}
				}

				startPoint = next;

				r.add(pos++, new Point(next));
				v.remove(next);
			}

			return r;
		}

		/**
		 * Implementação da spline Catmull-Rom.
		 * Com menos de 5 pontos a curva não é traçada e fica por marcar.
		 *
		 * @param g Contexto gráfico.
		 * @param i Índice da curva.
		 */
		private void drawCurve(Graphics g, int i) {
			G = g;
			Graphics2D g2 = (Graphics2D) g;
			
			G.setColor(((Color) color.get(i)));

			ArrayList p = (ArrayList) points.get(i);

			// total de amostras
			int np = p.size();

			// A curve needs at least five points. With fewer, its flag is cleared, linesRdone
			// stays false, and the curve must be confirmed again with OK after more points are
			// added.
			if (np > 4) {
				int x0 = ((Point) p.get(0)).x;
				int y0 = ((Point) p.get(0)).y;

				// Segment j uses points j..j+3 and draws from point j+1 to point j+2 in 20 steps
				// of t. The spline covers point 1 to point np-2. The first drawLine starts at
				// point 0 and the closing drawLine below reaches the last point, and both of those
				// joins are straight.
				for (int j = 0; j < np - 3; j++) {
					for (double t = 0; t < 1; t += 0.05) {
						int x1 = (int) (CR04(t) * ((Point) p.get(j)).x
								+ CR14(t) * ((Point) p.get(j + 1)).x
								+ CR24(t) * ((Point) p.get(j + 2)).x + CR34(t)
								* ((Point) p.get(j + 3)).x);
						int y1 = (int) (CR04(t) * ((Point) p.get(j)).y
								+ CR14(t) * ((Point) p.get(j + 1)).y
								+ CR24(t) * ((Point) p.get(j + 2)).y + CR34(t)
								* ((Point) p.get(j + 3)).y);

						// traço de largura 2
						g2.setStroke(new java.awt.BasicStroke(2f)); 
						G.drawLine(x0, y0, x1, y1);
						x0 = x1;
						y0 = y1;
					}
				}

				// Straight line from the last spline step (t = 0.95 of the final segment) to the
				// last point.
				G.drawLine(x0, y0, ((Point) p.get(np - 1)).x, ((Point) p
						.get(np - 1)).y);
				// voltar ao traço normal
				g2.setStroke(new java.awt.BasicStroke(1f)); 
			} else { 
				curves[i] = false;
			}
		}

		/**
		 * Diz se todas as linhas foram traçadas.
		 */
		public boolean linesRdone() {
			boolean linesRdone = true;

			// True only when all six curves have been confirmed and kept.
			for (int i = 0; i < curves.length; i++)
				if (curves[i] == false)
					linesRdone = false;

			return linesRdone;
		}

		private void markPoint(Graphics g, int pos) {
			G = g;
			// curves.length - 2 is index 4, the fifth curve, the same list drawCurves picked pos
			// from.
			Point p = (Point) ((ArrayList) points.get(curves.length - 2))
					.get(pos);
			
			G.setColor(Color.BLACK);
			G.fillArc(p.x - 3, p.y - 3, 7, 7, 0, 360);
		}

		private boolean neverGenerated = true;

		private int linesDone = 0;

		private int pos;

		/**
		 * Desenha as curvas definidas.
		 * <p>
		 * @param g Contexto gráfico.
		 */
		private void drawCurves(Graphics g) {
			G = g;
			for (int i = 0; i < curves.length; i++)
				if (curves[i] == true) {
					drawCurve(G, i);
					
					// Na quinta curva marca um ponto escolhido ao acaso
					if (i == 4 && curves[i]) {
						if (neverGenerated || pos >= ((ArrayList) points.get(i)).size()) {
							Random r = new Random();
							// Picked once, so the mark stays at the same index across repaints,
							// and again when points removed since leave the index past the end.
							// The size is at least five here, because drawCurve keeps the flag
							// only for a curve with five points or more.
							pos = r.nextInt(((ArrayList) points
									.get(curves.length - 2)).size());
							neverGenerated = false;
						}
						
						markPoint(G, pos);
					}
				}

			// Com todas as curvas traçadas passa ao modo de linhas.
			if (linesRdone())
				setDrawMode(LINES);

		}

	// Desenhar as amostras tomadas (pontos) no campo de trabalho.
	private void drawPoints(Graphics g) {
		G = g;

		// One list per colour, six in all, each drawn as 7 px dots in its own colour.
		int np = points.size();

		for (int i = 0; i < np; i++) {
			G.setColor(((Color) color.get(i)));
			int np2 = ((ArrayList) points.get(i)).size();
			
			for (int j = 0; j < np2; j++) {
				Point p = ((Point) ((ArrayList) points.get(i)).get(j));
				G.fillArc(p.x - 3, p.y - 3, 7, 7, 0, 360);
			}
		}
	}

	/**
	 * Desenha a grelha, com espaçamento de 25 pixéis, os eixos centrais e as cargas.
	 * <p>
	 * @param g Contexto gráfico.
	 */
	private void drawGrid(Graphics g) {
		G = g;

		G.setColor(Color.BLACK);

		// Crosses every 25 px, the grid unit used in v() and D. They are offset 1 px up and left,
		// matching the axes at 349 and 249.
		for (int i = cm; i < xDrawPanel; i += cm)
			for (int j = cm; j < yDrawPanel; j += cm) {
				G.drawLine(i - 1, j - 4, i - 1, j + 2);
				G.drawLine(i - 4, j - 1, i + 2, j - 1);
			}
		
		// Eixo vertical
		G.drawLine(349, 0, 349, yDrawPanel);
		// Eixo horizontal
		G.drawLine(0, 249, xDrawPanel, 249);

		G.fillArc((int) Q1.getX(), (int) Q1.getY(), (int) Q1.width,
				(int) Q1.height, (int) Q1.start, (int) Q1.extent);
		G.fillArc((int) Q2.getX(), (int) Q2.getY(), (int) Q2.width,
				(int) Q2.height, (int) Q2.start, (int) Q2.extent);
		G.setColor(Color.WHITE);
		G.drawString("q1", pQ1.x - 5, pQ1.y + 5);
		G.drawString("q2", pQ2.x - 5, pQ2.y + 5);
		
	}

	/**
	 * Desenha os fios do voltímetro até q1 e até ao cursor.
	 * <p>
	 * @param g Contexto gráfico.
	 */
	private void drawStrings(Graphics g) {
		G = g;
		Graphics2D g2 = (Graphics2D)G;
		Color c=G.getColor();
		CubicCurve2D.Double cubic = new CubicCurve2D.Double();
		// The leads start at the voltmeter image placed at (570, 400) by readImages. The black
		// lead always ends on q1, and the red one at the last cursor position recorded by
		// mouseMoved. Both control points coincide, and the /2 is integer division.
		Point2D.Double start = new Point2D.Double(615,470);
		Point2D.Double one = new Point2D.Double(pQ1.x/2,pQ1.y);
		Point2D.Double two = new Point2D.Double(pQ1.x/2,pQ1.y);
		Point2D.Double end = new Point2D.Double(pQ1.x,pQ1.y);
		cubic.setCurve(start, one, two, end);
		G.setColor(Color.BLACK);
		g2.draw(cubic);
		
		CubicCurve2D.Double cubic2 = new CubicCurve2D.Double();
		Point2D.Double start2 = new Point2D.Double(630,470);
		Point2D.Double one2 = new Point2D.Double(mouseX/2,mouseY/2);
		Point2D.Double two2 = new Point2D.Double(mouseX/2,mouseY/2);
		Point2D.Double end2 = new Point2D.Double(mouseX,mouseY);
		cubic2.setCurve(start2, one2, two2, end2);
		G.setColor(Color.RED);
		g2.draw(cubic2);
		G.setColor(c);
	}

	/**
	 * Desenha o campo de trabalho.
	 * <p>
	 * @param g Contexto gráfico.
	 */
	public void paint(Graphics g) {
		// Each layer is drawn over the previous one: grid and charges first, then samples, curves,
		// leads, the correction curves and finally the arrow.
		G = g;

		drawGrid(G); // Pintar a malha

		drawPoints(G); // Desenhar as amostras tomadas

		drawCurves(G); // Desenhar as curvas

		drawStrings(G); // Desenhar os fios do voltímetro
		
		// Curvas de correcção, depois do submit
		if (exp != null) {
			exp.drawCurves(G);
			exp.drawMinMax(G);
		}
		// Desenhar a seta no modo de linhas
		if (mode == LINES) {
			G.setColor(Color.BLACK);
			if (x2 != -1) {
				g.drawLine(x1, y1, x2, y2);
				drawArrow(G, x1, y1, x2, y2);
			}
		}
	}
 }
// END Class DrawPanel

	/**
	 * Painel com as seis cores associadas às equipotenciais.
	 */
	class ColorPanel extends Panel implements ItemListener {

		/** Painel de desenho. */
		private DrawPanel target;

		/** Cor actualmente seleccionada. */
		private Color currentColor;

		/**
		 * Cria uma caixa de selecção por cor.
		 */
		public ColorPanel(DrawPanel target) {
			this.target = target;
			// Starts at colour 0, matching the first checkbox being selected and DrawPanel's
			// initial colorPos of 0.
			currentColor = ((Color) color.get(0));

			boolean first = true;

			setLayout(new GridLayout(6, 1));

			CheckboxGroup group = new CheckboxGroup();

			// Adicionar caixas de seleção e ouvintes.
			for (int i = 0; i < color.size(); i++) {
				Checkbox b;

				if (first == true) {
					add(b = new Checkbox(null, group, true));
					first = false;
				} else {
					add(b = new Checkbox(null, group, false));
				}

				b.addItemListener(this);
				b.setBackground(((Color) color.get(i)));
				b.setForeground(Color.BLACK);
				b.setFont(new Font("Arial", Font.PLAIN, 11));
				b.setLabel("Equipotencial " + (i + 1));
			}
		}

		/**
		 * Retorna a cor seleccionada.
		 */
		public Color getCurrentColor() {
			return currentColor;
		}

		/**
		 * Muda a cor da caneta no painel de desenho.
		 */
		public void itemStateChanged(ItemEvent e) {
			if (e.getSource() instanceof Checkbox) {
				// Each checkbox's background is its colour from the list, so setColor finds it
				// with equals.
				target.setForeground(((Component) e.getSource()).getBackground());
				target.setColor(((Component) e.getSource()).getBackground());
				currentColor = ((Component) e.getSource()).getBackground();
			}
		}
	}

	/**
	 * Janela com os dados do aluno, que gera o relatório em PDF.
	 */
	public class SubmitPanel extends JFrame {

		private JComboBox comboBox;
		private JTextField numeroTextField;
		private JTextField nomeTextField;
		private JTextField turnoTextField;
		private JTextField dataTextField;
		private JTextField dataDaAulaTextField;
		private JButton okButon;
		GregorianCalendar c = new GregorianCalendar();
		private Image image;
		private ControlPanel cp;
		private MenuPanel mp;
		private DrawPanel dp;
		private ColorPanel cop;
		JDateChooser jDateChooser = new JDateChooser();
		Calendar cld;
		
		/** Método construtor da janela. */
		SubmitPanel() {
			
			setLayout(null);
			subP = this;

			JButton preVisualizarFicheiroButton = new JButton();
			preVisualizarFicheiroButton.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
			
					// frame is static and is reset to null only when the preview window closes, so
					// only one preview can be open at a time.
					if (frame != null) {
						String message = "O documento já está aberto! \n";
						JOptionPane.showMessageDialog(new JFrame(), message,
								"Aviso", JOptionPane.WARNING_MESSAGE);
					} else {
					try{
					    //Cria o novo pdf 
					    document = new Document();
						// Written to the working directory. file below points at it, so destroy()
						// deletes it when the preview closes.
						String doc = "relatorio1";
						image = formPanel.image;
						buildReport(doc);
						
						frame = new TempPdf(doc);
						frame.setTitle("Relatório provisório");
						frame.setVisible(true);
						
						file = new File(doc);

						frame.addWindowListener(new WindowAdapter() {
							public void windowClosing(WindowEvent e) {
								destroy();
								frame = null;
							}
						});

						} catch (Exception ex) {
							ex.printStackTrace();						
						}
				     
					}
										
				}
			});

			preVisualizarFicheiroButton.setText("Visualizar ficheiro de resultados");
			preVisualizarFicheiroButton.setBounds(60, 41, 238, 26);
			add(preVisualizarFicheiroButton);

			JPanel informacaoGeralPanel = new JPanel();
			informacaoGeralPanel.setLayout(null);
			informacaoGeralPanel.setBorder(new TitledBorder(new EtchedBorder(
					EtchedBorder.LOWERED), "Informação geral",
					TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, new Color(0,
							128, 255)));
			informacaoGeralPanel.setForeground(Color.blue);
			informacaoGeralPanel.setBounds(25, 94, 465, 141);
			add(informacaoGeralPanel);

			// Posições dos campos de texto e etiquetas
			int startLabelX = 10, startEditX = 150, endEditX = 455;
			int labelWidth = (startEditX - startLabelX) - 10, editWidth = (endEditX - startEditX);
			
			JLabel dataLabel = new JLabel();
			dataLabel.setText("Data");
			dataLabel.setBounds(startLabelX, 36, labelWidth, 14);

			informacaoGeralPanel.add(dataLabel);

            // 1. Data actual
            dataTextField = new JTextField();
            // Calendar.MONTH is 0-based, which is what mes() expects.
            dataTextField.setText(""+data(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)));
			dataTextField.setBounds(startEditX, 34, editWidth, 19);
			dataTextField.setEditable(false);
			informacaoGeralPanel.add(dataTextField);
			
			JLabel dataDaAulaLabel = new JLabel();
			dataDaAulaLabel.setText("Data da aula prática");
			dataDaAulaLabel.setBounds(startLabelX, 74, labelWidth, 14);
			
			informacaoGeralPanel.add(dataDaAulaLabel);

            // 2. Data da aula, escolhida pelo aluno
            dataDaAulaTextField = new JTextField();
            dataDaAulaTextField.setBounds(startEditX, 72, editWidth - 30, 19);
			dataDaAulaTextField.setEditable(false);
			informacaoGeralPanel.add(dataDaAulaTextField);

			jDateChooser.setBounds(endEditX-26, 72, 26, 19);
			cld = jDateChooser.getCalendar();
			jDateChooser.addPropertyChangeListener(new PropertyChangeListener() {
			    @Override
			    public void propertyChange(PropertyChangeEvent evt) {
			     // cld stays null until a date is picked. The listener reacts to any property
			     // change of the chooser, so it re-reads the calendar every time.
			     getDate();
			     if(cld!=null){
			    	 jDateChooser.setDateFormatString("dd/MMMM/yyyy");
			    	  String s2 = data(cld.get(Calendar.YEAR), cld.get(Calendar.MONTH), cld.get(Calendar.DAY_OF_MONTH));
					    dataDaAulaTextField.setText(""+s2);
				}
			    }
			});
			informacaoGeralPanel.add(jDateChooser);

			JLabel turnoLabel = new JLabel();
			turnoLabel.setText("Turno Prático");
			turnoLabel.setBounds(startLabelX, 99, labelWidth, 14);
			
			informacaoGeralPanel.add(turnoLabel);

            // 3. Turno prático
            turnoTextField = new JTextField();
            turnoTextField.setBounds(startEditX, 97, editWidth, 19);
			informacaoGeralPanel.add(turnoTextField);
            
			JPanel informacaoDoAlunoPanel = new JPanel();
			informacaoDoAlunoPanel.setLayout(null);
			informacaoDoAlunoPanel.setBorder(new TitledBorder(new EtchedBorder(
					EtchedBorder.LOWERED), "Informação do Aluno",
					TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, new Color(0,
							128, 255)));
			informacaoDoAlunoPanel.setBounds(25, 241, 465, 114);
			add(informacaoDoAlunoPanel);

			JLabel nomeLabel = new JLabel();
			nomeLabel.setText("Nome");
			nomeLabel.setBounds(startLabelX, 32, labelWidth, 14);
			
			informacaoDoAlunoPanel.add(nomeLabel);

			JLabel numeroLabel = new JLabel();
			numeroLabel.setText("Número");
			numeroLabel.setBounds(startLabelX, 60, labelWidth, 14);
			
			informacaoDoAlunoPanel.add(numeroLabel);

			JLabel cursoLabel = new JLabel();
			cursoLabel.setText("Curso");
			cursoLabel.setBounds(startLabelX, 90, labelWidth, 14);
			
			informacaoDoAlunoPanel.add(cursoLabel);

			nomeTextField = new JTextField();
			nomeTextField.setBounds(startEditX, 30, editWidth, 19);
			informacaoDoAlunoPanel.add(nomeTextField);

			numeroTextField = new JTextField();
			numeroTextField.setBounds(startEditX, 58, editWidth, 19);
			informacaoDoAlunoPanel.add(numeroTextField);
            
			comboBox = new JComboBox();
			comboBox.setBounds(startEditX, 88, editWidth, 19);
			comboBox.addItem("");
			comboBox.addItem("LCEmat");
			comboBox.addItem("LEGI");
			comboBox.addItem("LEMc");
			comboBox.addItem("LEQ");
			comboBox.addItem("MIEEC");
			comboBox.addItem("MIEF");
			comboBox.addItem("MIEBM");
			comboBox.addItem("LBq");
			comboBox.addItem("LQA");
			comboBox.addItem("MIEQB");
			comboBox.addItem("'outro/a'");
			//Habilita a escrita no comboBox
			comboBox.setEditable(true);
			informacaoDoAlunoPanel.add(comboBox);
			
			JButton okButton = new JButton();
			okButton.setText("OK");
			okButton.setBounds(391, 365, 93, 26);
			add(okButton);
			
			okButton.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					
					image = formPanel.image;
					// This canSubmit checks the student data fields; ControlPanel.canSubmit covers
					// the drawing.
					if (!canSubmit()) {
						String message = "Faltam preencher campos! \n";
						JOptionPane.showMessageDialog(new JFrame(), message,
								"Aviso", JOptionPane.WARNING_MESSAGE);
					} else {
						JFileChooser fc = new JFileChooser();
						String fileName = "";
						String directory = "";
						fc.addChoosableFileFilter(new PDFFilter());
						int returnVal = fc.showSaveDialog(SubmitPanel.this.getParent());
						if (returnVal == JFileChooser.APPROVE_OPTION) {
							File file = fc.getSelectedFile();
							File file1 = fc.getCurrentDirectory();
							try {
								//Cria o novo pdf 
								document = new Document();
								
								String extension = ".pdf";
								fileName = file.getCanonicalPath();
								// The report is first written to a temporary file, named with a
								// leading dot and the current time in milliseconds. It is then
								// copied, encrypted, into the chosen file.
								String tmpFileName = System
										.getProperties()
										.getProperty("java.io.tmpdir")
										+ File.separator + "."
										+ System.currentTimeMillis() + ".pdf";
								directory = file1.getCanonicalPath();

								// Appends the extension when it is missing, so notas becomes
								// notas.pdf.
								if (!fileName.endsWith(".pdf")) {
									fileName += extension;
								}

								fc.setVisible(false);
								buildReport(tmpFileName);
								
								FileOutputStream os = new FileOutputStream(
										fileName);

								// The stream is closed and the unencrypted temporary file deleted
								// whether or not the encryption succeeds.
								try {
									PdfReader reader = new PdfReader(tmpFileName);
									// Cifra o relatório permitindo apenas a impressão
									PdfEncryptor.encrypt(reader, os, null, null,
											PdfWriter.ALLOW_PRINTING,
											PdfWriter.STRENGTH128BITS);
									os.flush();
									reader.close();
								} finally {
									os.close();
									new File(tmpFileName).delete();
								}
								// After a successful save the whole applet is rebuilt with new
								// charges.
								restartSP();
							} catch (IOException ex) {
								ex.printStackTrace();
							} catch (DocumentException ex) {
								ex.printStackTrace();							
							}
						}
						// Fechar a janela.
						f.dispose();
					}
				}
			});
		}

		/** Lê a data escolhida no calendário. */
		public void getDate(){
			cld = jDateChooser.getCalendar();
		}

		private boolean canSubmit() {
			// dataDaAulaTextField is filled only by the date chooser listener, so this check
			// requires a chosen date. The combo box starts on its empty first item, so a course
			// must be picked or typed.
			if (dataTextField.getText().equals("")
					|| jDateChooser.equals("")
					|| turnoTextField.getText().equals("")
					|| nomeTextField.getText().equals("")
					|| numeroTextField.getText().equals("")
					|| dataDaAulaTextField.getText().equals("")
					|| comboBox.getSelectedItem().equals("")
					) {
				return false;
			} 
			return true;
		}

		// Escreve o relatório em PDF no ficheiro indicado.
		private void buildReport(String fileName) {
			try {
				FileOutputStream os = new FileOutputStream(fileName);
				PdfWriter writer = PdfWriter.getInstance(document, os);
				
				document.open();
				
				String PATH1 = "/Images/";
				String PIC_NAME1 = "logotipoP.gif";
				final URL PIC_URL1 = EllarixClass.class
				.getResource(PATH1 + PIC_NAME1);

				Image img1 = Image.getInstance(PIC_URL1);
				img1.scaleToFit(200, 300);
				document.add(img1);
				PdfContentByte cb = writer.getDirectContent();
				cb.setColorStroke(new Color(0, 164, 192));
				
				PdfContentByte cb1 = writer.getDirectContent();
				PdfTemplate template = cb1.createTemplate(200, 100);
				BaseFont bf = BaseFont.createFont("Times-Bold", "Cp1252",
						BaseFont.NOT_EMBEDDED);
				template.beginText();
				template.setFontAndSize(bf, 12);
				template.setColorFill(new Color(0, 164, 192));
				template.showTextAligned(PdfContentByte.ALIGN_CENTER,
						"DEPARTAMENTO DE FÍSICA", 100, 40, 0);
				
				template.endText();
				
				// The 200 x 100 template is placed at (22, 715) with its text centred at (100, 40)
				// inside it, so the heading is centred at (122, 755) on the page.
				cb1.addTemplate(template, 22, 715);

				PdfContentByte cb2 = writer.getDirectContent();
				cb2.createTemplate(200, 100);
				BaseFont.createFont("Times-Bold", "Cp1252", BaseFont.NOT_EMBEDDED);
				
				PdfContentByte cb3 = writer.getDirectContent();
				
				Color cl = new Color(0, 164, 192);
				cb3.setColorStroke(cl);
				// A 24 pt wide line at y 730 covers y 718 to 742, giving a band from x 55 to 350.
				cb3.setLineWidth(24);
				cb3.moveTo(55, 730);
				cb3.lineTo(350, 730);
				cb3.stroke();
				
				Image img = null;
				String PATH = "/Images/";
				String PIC_NAME = "quadro.gif";
				final URL PIC_URL = EllarixClass.class
						.getResource(PATH + PIC_NAME);
				img = Image.getInstance(PIC_URL);
				
				img.scaleToFit(250, 300);
				img.setAbsolutePosition(337, 720);

				document.add(img);

				Image img4 = null;
				String PATH4 = "/Images/";
				String PIC_NAME4 = "newCanto.gif";
				final URL PIC_URL4 = EllarixClass.class
						.getResource(PATH4 + PIC_NAME4);
				img4 = Image.getInstance(PIC_URL4);

				img4.scaleToFit(34, 24);
				img4.setAbsolutePosition(33, 719);

				document.add(img4);
				
				document.add(new Paragraph(" "));
				document.add(new Paragraph(" "));
				
				document.add(new Paragraph(" "));
				
				// Relative widths sum to 100 over a locked 546 pt table. Nome gets 196.56 pt, Nº,
				// Turno and Curso 43.68 pt each, and each date column 109.2 pt. The six header
				// cells fill the first row and the six data cells the second, in the same order.
				float[] headerwidths = { 36f, 8f, 8f, 8f, 20f, 20f };
				PdfPTable datatable = new PdfPTable(headerwidths);
				datatable.setTotalWidth(546);
				datatable.setLockedWidth(true);
				datatable.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
				
				PdfPCell cell1 = new PdfPCell(new Phrase("Nome",FontFactory.getFont("Times", 11)));
				cell1.setBorderColor(cl);
				cell1.setBorderWidth(3);
				datatable.addCell(cell1);
				PdfPCell cell2 = new PdfPCell(new Phrase("Nº",FontFactory.getFont("Times", 11)));
				cell2.setBorderColor(cl);
				cell2.setBorderWidth(3);
				datatable.addCell(cell2);
				
				PdfPCell cell3 = new PdfPCell(new Phrase("Turno",FontFactory.getFont("Times", 11)));
				cell3.setBorderColor(cl);
				cell3.setBorderWidth(3);
				datatable.addCell(cell3);
				
				PdfPCell cell4 = new PdfPCell(new Phrase("Curso",FontFactory.getFont("Times", 11)));
				cell4.setBorderColor(cl);
				cell4.setBorderWidth(3);
				datatable.addCell(cell4);
				
				PdfPCell cell5 = new PdfPCell(new Phrase("Realizado em",FontFactory.getFont("Times", 11)));
				cell5.setBorderColor(cl);
				cell5.setBorderWidth(3);
				datatable.addCell(cell5);
				
				PdfPCell cell6 = new PdfPCell(new Phrase("Data da aula prática",FontFactory.getFont("Times", 11)));
				cell6.setBorderColor(cl);
				cell6.setBorderWidth(3);
				datatable.addCell(cell6);
				datatable.getDefaultCell().setBorderWidth(3);
				datatable.getDefaultCell().setBorderColor(cl);
				
				GregorianCalendar c = new GregorianCalendar();

				PdfPCell cell7 = new PdfPCell(new Phrase(nomeTextField.getText(),FontFactory.getFont("Times", 10)));
				cell7.setBorderColor(cl);
				cell7.setBorderWidth(3);
				datatable.addCell(cell7);
				
				PdfPCell cell8 = new PdfPCell(new Phrase(numeroTextField.getText(),FontFactory.getFont("Times", 10)));
				cell8.setBorderColor(cl);
				cell8.setBorderWidth(3);
				datatable.addCell(cell8);	
				
				PdfPCell cell9 = new PdfPCell(new Phrase(turnoTextField.getText(),FontFactory.getFont("Times", 10)));
				cell9.setBorderColor(cl);
				cell9.setBorderWidth(3);
				datatable.addCell(cell9);
				
				PdfPCell cell10 = new PdfPCell(new Phrase(comboBox.getSelectedItem().toString(),FontFactory.getFont("Times", 10)));
				cell10.setBorderColor(cl);
				cell10.setBorderWidth(3);
				datatable.addCell(cell10);
				
				PdfPCell cell11 = new PdfPCell(new Phrase(""+data(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)),FontFactory.getFont("Times", 10)));
				cell11.setBorderColor(cl);
				cell11.setBorderWidth(3);
				datatable.addCell(cell11);
				
				PdfPCell cell12 = null;
				
				if(cld!=null){
					cell12=new PdfPCell(new Phrase(data(cld.get(Calendar.YEAR), cld.get(Calendar.MONTH), cld.get(Calendar.DAY_OF_MONTH)),FontFactory.getFont("Times", 10)));
				}
				else{
					cell12=new PdfPCell(new Phrase(" ",FontFactory.getFont("Times", 10)));
				}
				cell12.setBorderColor(cl);
				cell12.setBorderWidth(3);
				datatable.addCell(cell12);
				
				document.add(datatable);
				
				document.add(new Paragraph(" "));
				// Charges are shown in units of 1e-12 C, rounded up to two decimals: 5.123e-12
				// prints 5.13 and -5.127e-12 prints -5.12.
				document.add(new Paragraph("Valor das cargas:        q1 = "+Math.ceil(q1*Math.pow(10, 12)*100)/100+" * 10^-12 C"+ "            q2 = "+ Math.ceil(q2*Math.pow(10, 12)*100)/100+" * 10^-12 C"));
				document.add(new Paragraph("Resposta do aluno:     Sinal de q1 : "+formPanel.sq1.getSelectedItem()+"                    "+" Sinal de q2 : "+ formPanel.sq2.getSelectedItem()+";"));
				
				// Correcção do sinal de q1
				PdfTemplate template3 = cb1.createTemplate(200, 100);
				BaseFont bf3 = BaseFont.createFont("Times-Bold", "Cp1252",
						BaseFont.NOT_EMBEDDED);
				template3.beginText();
				template3.setFontAndSize(bf3, 11);
				// Green OK or red ERRADO. The text is centred at (195, 620) on the page for q1 and
				// at (345, 620) for q2.
				String str1=corrigirSinal(q1,formPanel.sq1.getSelectedItem());
				if((str1).equals("OK")){
					template3.setColorFill(Color.GREEN);
				}else{
					template3.setColorFill(Color.RED);
				}
				template3.showTextAligned(PdfContentByte.ALIGN_CENTER,
						("  "+str1), 100, 40, 0);
				
				template3.endText();
				
				cb1.addTemplate(template3, 95, 580);

				// Correcção do sinal de q2
				PdfTemplate template4 = cb1.createTemplate(200, 100);
				BaseFont bf4 = BaseFont.createFont("Times-Bold", "Cp1252",
						BaseFont.NOT_EMBEDDED);
				template4.beginText();
				template4.setFontAndSize(bf4, 11);
				String str2=corrigirSinal(q2,formPanel.sq2.getSelectedItem());
				if((str2).equals("OK")){
					template4.setColorFill(Color.GREEN);
				}else{
					template4.setColorFill(Color.RED);
				}
				template4.showTextAligned(PdfContentByte.ALIGN_CENTER, (str2), 150,
						40, 0);
				
				template4.endText();
				
				cb1.addTemplate(template4, 195,
						580);
				
				document.add(new Paragraph(" "));

				document.add(new Paragraph(" "));
				// image is the screen capture FormPanel made when submit was pressed.
				image.scaleAbsolute(600, 400); 
				image.setAlignment(Image.MIDDLE);
				document.add(image);

				ArrayList vector = formPanel.dp.values;
				// One row per curve: column 0 is the mean and column 1 the sample standard
				// deviation of that curve's sampled potentials.
				double valores[][]=new double[6][2];
				
				for (int i = 0; i < vector.size(); i++) {
					ArrayList values=(ArrayList)vector.get(i);
					double total=0;
					for (int j = 0; j < values.size(); j++) {
						total=total+(Double)values.get(j);
						System.out.println("values["+i+"]["+j+"] = "+values.get(j));
					}

					// With no samples the mean is 0/0, which is NaN, and it is printed as such.
					valores[i][0]=(media(total,values.size()));
					valores[i][1]=(desvioPadrao(values, valores[i][0]));
				}
				
				document.add(new Paragraph("Aluno: V1 = "+formPanel.v1.getText()+" "+ formPanel.u1.getText() +"  Media = "+valores[0][0]+ " V; Desvio Padrão = "+valores[0][1] +" V"));
				document.add(new Paragraph("Aluno: V2 = "+ formPanel.v2.getText()+ " "+formPanel.u2.getText()+"  Media = "+valores[1][0]+ " V; Desvio Padrão = "+valores[1][1] +" V"));
				document.add(new Paragraph("Aluno: V3 = "+formPanel.v3.getText()+ " "+ formPanel.u3.getText() +"  Media = "+valores[2][0]+ " V; Desvio Padrão = "+valores[2][1] +" V"));
				document.add(new Paragraph("Aluno: V4 = "+formPanel.v4.getText()+ " "+ formPanel.u4.getText() +"  Media = "+valores[3][0]+ " V; Desvio Padrão = "+valores[3][1] +" V"));
				document.add(new Paragraph("Aluno: V5 = "+formPanel.v5.getText()+ " "+ formPanel.u5.getText() +"  Media = "+valores[4][0]+ " V; Desvio Padrão = "+valores[4][1] +" V"));
				document.add(new Paragraph("Aluno: V6 = "+formPanel.v6.getText()+ " "+ formPanel.u6.getText() +"  Media = "+valores[5][0]+ " V; Desvio Padrão = "+valores[5][1] +" V"));
				
				document.add(new Paragraph("Dx = "+ formPanel.dx.getText()+ " "+formPanel.udx.getText()+"; E = "+ formPanel.e.getText() + " "+formPanel.ue.getText() ));
								 
				document.close();
			} catch (DocumentException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			}
		// Bloqueia o applet após o submit.
		private void blockApplet() {
			// Disables OK, Cancel, the drawing, the colours and the form. New stays enabled, so a
			// fresh exercise can still be started.
			formPanel.cp.getOkButton().setEnabled(false);
			formPanel.cp.getCancelButton().setEnabled(false);
			formPanel.dp.setEnabled(false);
			formPanel.cop.setEnabled(false);
			formPanel.setEnabled(false);
		}
		// Compara o sinal da carga com a resposta do aluno.
		public String corrigirSinal(double carga, String resposta){
			String res = "";
			// OK only when the chosen sign matches. Generated charges are never zero, so "=0" is
			// always ERRADO.
			if((carga>0 && resposta.equals(">0")) || (carga==0 && resposta.equals("=0"))  || (carga<0 && resposta.equals("<0"))){
				res = "OK";
			} else {
				res = "ERRADO";
			}
			return res;
		}
		// Recria os painéis do applet.
		public void restartSP() {
			// Clear first, because init() appends the six colours again. Without this the list
			// would hold twelve, and ColorPanel would build twelve checkboxes.
			tc.color.clear();
			// The new panel starts without the correction of the previous charges.
			tc.exp = null;
			tc.remove(drawPanel);
			tc.remove(formPanel);
			tc.remove(menuPanel);
			tc.remove(controlPanel);
			tc.remove(colorPanel);
			// Builds new panels, including a new DrawPanel with new random charges and empty point
			// lists. The SubmitPanel f is created with the applet and is not rebuilt here, so its
			// fields keep what was typed.
			tc.init();
		}
		
		/**
		 * Takes a month index 0..11 as in Calendar.MONTH; any other value gives an empty name.
		 */
		private String mes(int mes){
			switch(mes){
			 case 0: return "Janeiro";
			 case 1: return "Fevereiro";
			 case 2:  return "Março";
			 case 3: return "Abril";
			 case 4:  return "Maio";
			 case 5: return "Junho";
			 case 6: return "Julho";
			 case 7: return "Agosto";
			 case 8:  return "Setembro";
			 case 9: return "Outubro";
			 case 10: return "Novembro"; 
			 case 11: return "Dezembro";
			 default:  return "";
			}
		}
		private String data(int ano, int mes,int dia) {
			
			// data(year, 2, 5) gives "5 de Março de " followed by the year.
			return dia+" de "+mes(mes)+" de "+ano;
		}
		private double media(double valor, int n){
			// Rounds up to three decimals: a total of 3.0001 over n = 3 gives 1.001.
			return (Math.ceil(valor/n*1000)/1000);
		}

		// Desvio padrão amostral dos valores.
		private double desvioPadrao(ArrayList values,double media) {
			int n = values.size();
			double aux=0;
			for (int i = 0; i < n; i++) {
				  double value = (Double)values.get(i);
				  aux = aux + Math.pow(value-media, 2);
			}
			// Divides by n - 1: values 1, 2 and 3 with mean 2 give sqrt(2 / 2) = 1. With a single
			// sample the divisor is 0 and the result is NaN or Infinity.
			return (Math.ceil(Math.sqrt(aux/(n-1))*1000)/1000);
		}

	}

	/**
	 * Painel de entrada de dados: tensões medidas, unidades, Dx, E
	 * e os sinais das cargas.
	 */
	class FormPanel extends Panel implements ActionListener {

		private static final long serialVersionUID = 1L;

		/** Botão que submete os dados. */
		private JButton submit;
		private JButton submitOK;
		/** Valores dos potenciais das seis equipotenciais. */
		private TextField v1, v2, v3, v4, v5, v6;

		/** Unidades dos potenciais. */
		private TextField u1, u2, u3, u4, u5, u6;

		/** Valores e unidades de Dx e de E. */
		private TextField dx, udx, e, ue;

		/** Sinais das cargas q1 e q2. */
		private Choice sq1, sq2;

		/** Captura do campo de trabalho para o relatório. */
		private Image image;

		private Jpeg logotipo;

		private Image image2;
		
		/** Painel de Controlo da applet*/
		private ControlPanel cp;
		
		/** Painel do menu*/
		private MenuPanel mp;
		
		/** Painel do campo de trabalho*/
		private DrawPanel dp;
		
		/** Painel das cores*/
		private ColorPanel cop;

		Label l = new Label("");
		public FormPanel() {

			setBackground(Color.LIGHT_GRAY);
			// Cells fill row by row, three per row. The filler labels keep each field in its
			// column and leave an empty row between entries, so adding or removing one label
			// shifts every later cell.
			setLayout(new GridLayout(22, 3));
			add(l);
			
			l = new Label("Valor");
			add(l);
			
			l = new Label("Unidade");
			add(l);
			
			l = new Label("V1 = ");
			l.setAlignment(Label.RIGHT);
			add(l);
			v1 = new TextField("", 2);
			add(v1);
			u1 = new TextField("", 2);
			add(u1);
			
			l = new Label("");
			add(l);
			
			l = new Label("");
			add(l);
			l = new Label("");
			add(l);
			
			l = new Label("V2 = ");
			l.setAlignment(Label.RIGHT);
			add(l);
			v2 = new TextField("", 2);
			add(v2);
			u2 = new TextField("", 2);
			add(u2);
			
			l = new Label("");
			add(l);
			
			l = new Label("");
			add(l);
			l = new Label("");
			add(l);
			
			l = new Label("V3 = ");
			l.setAlignment(Label.RIGHT);
			add(l);
			v3 = new TextField("", 2);
			add(v3);
			u3 = new TextField("", 2);
			add(u3);
			
			l = new Label("");
			add(l);
			
			l = new Label("");
			add(l);
			l = new Label("");
			add(l);
			
			l = new Label("V4 = ");
			l.setAlignment(Label.RIGHT);
			add(l);
			v4 = new TextField("", 2);
			add(v4);
			u4 = new TextField("", 2);
			add(u4);
			
			l = new Label("");
			add(l);
			
			l = new Label("");
			add(l);
			l = new Label("");
			add(l);
			
			l = new Label("V5 = ");
			l.setAlignment(Label.RIGHT);
			add(l);
			v5 = new TextField("", 2);
			add(v5);
			u5 = new TextField("", 2);
			add(u5);
			
			l = new Label("");
			add(l);
			
			l = new Label("");
			add(l);
			l = new Label("");
			add(l);
			
			l = new Label("V6 = ");
			l.setAlignment(Label.RIGHT);
			add(l);
			v6 = new TextField("", 2);
			add(v6);
			u6 = new TextField("", 2);
			add(u6);

			l = new Label("");
			add(l);
			
			l = new Label("");
			add(l);
			l = new Label("");
			add(l);

			l = new Label("Dx = ");
			l.setAlignment(Label.RIGHT);
			add(l);
			dx = new TextField("", 2);
			add(dx);
			udx = new TextField("", 2);
			add(udx);

			l = new Label("");
			add(l);
			l = new Label("");
			add(l);
			l = new Label("");
			add(l);
			l = new Label("E = ");
			l.setAlignment(Label.RIGHT);
			add(l);
			e = new TextField("", 2);
			add(e);
			ue = new TextField("", 2);
			add(ue);	

			l = new Label("");
			add(l);
			l = new Label("");
			add(l);
			l = new Label("");
			add(l);

			l = new Label("Sinal q1: ");
			l.setAlignment(Label.RIGHT);
			add(l);
			sq1 = new Choice();
			sq1.add(">0");
			sq1.add("=0");
			sq1.add("<0");

			add(sq1);
			
			l = new Label("");
			add(l);
			l = new Label("");
			add(l);
			l = new Label("");
			add(l);
			l = new Label("");
			add(l);
			l = new Label("Sinal q2: ");
			l.setAlignment(Label.RIGHT);
			add(l);
			l.setSize(10, 10);
			sq2 = new Choice();
			sq2.setSize(10, 10);
			sq2.add(">0");
			sq2.add("=0");
			sq2.add("<0");
			add(sq2);
			
			l = new Label("");
			add(l);
			l = new Label("");
			add(l);
			l = new Label("");
			add(l);
			
			l = new Label("");
			l.setBounds(10, 400, 50, 50);
			l.setVisible(true);
			add(l);

			// Instanciar submit button.
			submit = new JButton("submit");
			submit.addActionListener(this);
			// ControlPanel enables this only when all six curves are drawn and every field in this
			// form is filled.
			submit.setEnabled(false);
			l = new Label("");
			add(l);
			add(submit);
			l = new Label("");
			add(l);
			
			initFocusListeners();
			repaint();	
		}
		
		/**
		 * Valida um campo numérico. Troca as vírgulas por pontos e o 'e'
		 * por 'E' e avisa se o valor não for um número válido.
		 */
		private void validation(TextField j) {
			// Accepts decimal commas and lower-case exponents, so 1,5e-3 becomes 1.5E-3 and
			// passes. The pattern needs a digit after any point, so 12. is rejected while .5
			// passes. An empty field is not checked here.
			j.setText(j.getText().replace(',', '.'));
			j.setText(j.getText().replace('e', 'E'));
		     
	       if (!j.getText().equals("")
	          && !Pattern.matches("[+-]?[0-9]*\\.?[0-9]+(E[+-]?[0-9]+)?", j.getText())){
	            JOptionPane.showMessageDialog(this, 
	            "Valor introduzido inválido! \n "+
	             "Exemplos:\n 11\n 23.56\n 34.56E-6\n -1.2E7",
	             "Atenção!", 
	             JOptionPane.INFORMATION_MESSAGE);
	             // Puts focus back on the field so the value can be corrected.
	             j.requestFocusInWindow();
	       }
		}
		
		// Valida os campos numéricos ao perderem o foco.
		private void initFocusListeners(){
			// Only the six values, Dx and E are validated; the unit fields are not.
			v1.addFocusListener(new FocusListener() {
	             public void focusGained(FocusEvent e) {}
	             public void focusLost(FocusEvent e) {
	            	 validation(v1);
	             }
	       }); 
			
			v2.addFocusListener(new FocusListener() {
	             public void focusGained(FocusEvent e) {}
	             public void focusLost(FocusEvent e) {
	            	 validation(v2);
	             }
	       }); 
			
			v3.addFocusListener(new FocusListener() {
	             public void focusGained(FocusEvent e) {}
	             public void focusLost(FocusEvent e) {
	            	 validation(v3);
	             }
	       }); 
			
			v4.addFocusListener(new FocusListener() {
	             public void focusGained(FocusEvent e) {}
	             public void focusLost(FocusEvent e) {
	            	 validation(v4);
	             }
	       }); 
			
			v5.addFocusListener(new FocusListener() {
	             public void focusGained(FocusEvent e) {}
	             public void focusLost(FocusEvent e) {
	            	 validation(v5);
	             }
	       }); 
			
			v6.addFocusListener(new FocusListener() {
	             public void focusGained(FocusEvent e) {}
	             public void focusLost(FocusEvent e) {
	            	 validation(v6);
	             }
	       }); 
			
			dx.addFocusListener(new FocusListener() {
	             public void focusGained(FocusEvent e) {}
	             public void focusLost(FocusEvent e) {
	            	 validation(dx);
	             }
	       }); 
			
			e.addFocusListener(new FocusListener() {
	             public void focusGained(FocusEvent ee) {}
	             public void focusLost(FocusEvent ee) {
	            	 validation(e);
	             }
	       }); 
		}
		
		/** Troca o texto do botão submit. */
		public void changeL(String s) {
			submit.setText(s);
		}
		/** Retorna um novo formulário vazio. */
		public FormPanel restartPanel() {
			return new FormPanel();
		}
		
		public void setControlPanel(ControlPanel cp) {
			this.cp = cp;
		}
		
		public void setMenuPanel(MenuPanel mp) {
			this.mp = mp;
		}
		
		public void setDrawPanel(DrawPanel dp) {
			this.dp = dp;
		}
		
		public void setColorPanel(ColorPanel cp) {
			this.cop = cp;
		}
		
		public boolean fieldsRdone() {
			// A Choice selects its first item as soon as one is added, so the sign checks fail
			// only on an empty Choice.
			if (    v1.getText().length() == 0		||
					v2.getText().length() == 0		||
					v3.getText().length() == 0		||
					v4.getText().length() == 0		||
					v5.getText().length() == 0		||
					v6.getText().length() == 0		||
					
					u1.getText().length() == 0		||
					u2.getText().length() == 0		||
					u3.getText().length() == 0		||
					u4.getText().length() == 0		||
					u5.getText().length() == 0		||
					u6.getText().length() == 0		||
					dx.getText().length() == 0		||
					udx.getText().length() == 0		||
					e.getText().length() == 0		||
					ue.getText().length() == 0		||
					sq1.getSelectedItem() == null   ||
					sq2.getSelectedItem() == null
					) {
				return false;
			} 
			return true;
		}

		/** Habilita o botão submit. */
		public void enableSubmit() {
			submit.setEnabled(true);
		}

		// Captura a imagem do campo de trabalho no ecrã.
		private java.awt.Image screenShot(){
    	    BufferedImage screen = null;
			try {
				Robot r = new Robot();
				// Waits 100 ms, then copies whatever is on screen inside the DrawPanel's bounds,
				// so the panel must be visible and uncovered.
				r.delay(100);
				Point l = drawPanel.getLocationOnScreen();
				Rectangle b = drawPanel.getBounds();
				Rectangle coords = new Rectangle(l.x,l.y,b.width,b.height);
			     screen=r.createScreenCapture (coords);
			} catch (AWTException e) {
				e.printStackTrace();
			}
    		
    		// If the Robot could not be created, screen is null and this throws; the caller's
    		// catch shows the message.
    		screen.flush();
    	 return screen;
    }

		/**
		 * Ao submeter, mostra a correcção, captura o campo de trabalho e
		 * abre a janela dos dados do aluno.
		 * <p>
		 * @param e Evento específico.
		 */
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();

			if (command.equals("submit")) {				
				
				try {
					// The correction overlay is drawn onto the panel's current Graphics before the
					// capture below; paint draws it again on each repaint.
					exp = new CorrectionClass(formPanel, drawPanel);
					
					exp.setDrawCurves(true);
					exp.setChargesPosition(drawPanel.pQ1.x, drawPanel.pQ1.y, drawPanel.pQ2.x, drawPanel.pQ2.y);
					
					// replaceAll repeats the comma conversion that validation does when a field
					// loses focus.
					exp.setV1(Double.parseDouble(v1.getText().replaceAll(",", "."))); 
					exp.setV2(Double.parseDouble(v2.getText().replaceAll(",", "."))); 
					exp.setV3(Double.parseDouble(v3.getText().replaceAll(",", "."))); 
					exp.setV4(Double.parseDouble(v4.getText().replaceAll(",", ".")));
					exp.setV5(Double.parseDouble(v5.getText().replaceAll(",", ".")));
					exp.setV6(Double.parseDouble(v6.getText().replaceAll(",", ".")));
					exp.setChargesValues(q1, q2); 
					
					G = drawPanel.getGraphics();
					exp.drawCurves(G);
					exp.drawMinMax(G);

					image = Image.getInstance(screenShot(), null, false);
					
				} catch(Exception io) {
					JOptionPane.showMessageDialog(null, io.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
					io.printStackTrace();
				}
				
				try {
					f.blockApplet(); // Método para bloquear o applet
					
					f.getContentPane().setLayout(null);
					f.setSize(600, 500);
					f.setMaximumSize(new Dimension(600, 500));
					f.setTitle("Resultados - Dados Do Aluno ");
					f.setVisible(true);
					
					f.repaint();
				} catch(Exception io) {
					io.printStackTrace();
				}
			}
		}
	}// END FormPanel

	/**
	 * Painel de controlo com os botões Info, OK, Cancel e New.
	 */
	class ControlPanel extends Panel implements ActionListener {
		private DrawPanel drawPanel;
		
		private ColorPanel colorPanel;
		
		private MenuPanel menuPanel;
		
		private FormPanel formPanel;

		private Label x, y, v;

		public JButton okButton;
		public JButton cancelButton;
		
		/**
		 * Constrói o painel com os botões.
		 * <p>
		 * @param drawPanel Painel de desenho.
		 * @param colorPanel Painel de cores.
		 */
		ControlPanel(DrawPanel drawPanel, ColorPanel colorPanel) {
			this.drawPanel = drawPanel;
			this.colorPanel = colorPanel;

			setBackground(Color.lightGray);
			setLayout(null);
			setSize(new Dimension(800, 60));
			
			// Botão com informação sobre o programa
			JButton infoBtn = new JButton("Info");
			infoBtn.addActionListener(this);
			infoBtn.setBounds(0, 0, 185, 25);
			add(infoBtn);
			
			// Criar botão OK.
			JButton ok = new JButton("OK");
			ok.addActionListener(this);
			ok.setBounds(205, 0, 185, 25);
			add(ok);
			// okButton and cancelButton are kept so blockApplet can disable OK and Cancel.
			okButton = ok;
			
			// Criar botão Cancel.
			JButton cancel = new JButton("Cancel");
			cancel.addActionListener(this);
			cancel.setBounds(410, 0, 185, 25);
			add(cancel);
			cancelButton = cancel;
			
			// Criar botão New.
			JButton newS = new JButton("New");
			newS.addActionListener(this);
			newS.setBounds(615, 0, 185, 25);
			add(newS);
			
			JLabel lab1 = new JLabel("<html>" +
					"Atenção! Quando 'clicar' em submit não puderá fazer mais alterações.");
			lab1.setBounds(830, 7, 200, 50);
			add(lab1);
			
		}

		public JButton getOkButton(){
			return this.okButton;
		}
		
		public JButton getCancelButton(){
			return this.cancelButton;
		}
		
		public void setColorPanel(ColorPanel colorPanel) {
			this.colorPanel = colorPanel;
		}
		
		public void setDrawPanel(DrawPanel drawPanel) {
			this.drawPanel = drawPanel;
		}
		
		public void setMenuPanel(MenuPanel menuPanel) {
			this.menuPanel = menuPanel;
		}
		
		public void setFormPanel(FormPanel formPanel) {
			this.formPanel = formPanel;
		}
		
		public void setLabelV(String s) {
			v.setText(s);
		}
		public void setLabelX(String s) {
			x.setText(s);
		}

		public void setLabelY(String s) {
			y.setText(s);
		}

		/** Verifica se as linhas e o formulário estão completos. */
		private boolean canSubmit() {
			if (drawPanel.linesRdone() && formPanel.fieldsRdone()) {
				return true;
			} 
			return false;
		}

		// Processa as acções dos botões.
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();

			if (command.equals("OK")) {
				// Desenhar a curva da cor actual.
				drawPanel.setCurve(colorPanel.getCurrentColor());

				// Submit is enabled only when every curve flag is set and all form fields are
				// filled.
				if (canSubmit())
					formPanel.enableSubmit();
			} else if (command.equals("Cancel")) {
				drawPanel.undo();
			} else if (command.equals("New")) {
				// Recria todos os painéis
				tc.color.clear();
				// The colour list was cleared just above, because init() re-adds the six colours.
				tc.exp = null;
				tc.remove(drawPanel);
				tc.remove(formPanel);
				tc.remove(menuPanel);
				tc.remove(controlPanel);
				tc.remove(colorPanel);
				tc.init();
				
				tc.drawPanel.repaint();
				tc.formPanel.repaint();
				tc.menuPanel.repaint();
				tc.controlPanel.repaint();
			    tc.colorPanel.repaint();	
			    super.repaint();
			    tc.repaint();
			    repaint();
			    getContentPane().repaint();
			} else if (command.equals("Info")) {
				String PATH = "/Images/";
				String PIC_NAME = "About.png";
				final URL PIC_URL = EllarixClass.class
						.getResource(PATH + PIC_NAME);
				ImageIcon pic = new ImageIcon(PIC_URL);
				JOptionPane.showMessageDialog(
						null, 
						"Pre-Lab de Electromagnetismo 2014\n" +
						"Traçado de Linhas Equipotenciais\n\n" +
						"<html><b>v1.0: 2005</b></html>" +
						"\n  Rui Almeida (UEX)\n\n" +
						"<html><b>v1.1: 2007</b></html>" +
						"\n  Ana Costa (UEX)\n\n" +
						"  Orientação:\n  J. Silva (Dep. Física UEX)\n" +
						"  M. Sousa (Dep. Informática UEX)\n\n" +
						"<html><b>v2.0: 2009</b></html>" +
						"\n  Tiago Rocha (UEX)\n\n" +
						"  Orientação:\n  J. Silva (Dep. Física UEX)\n" +
						"\n<html><b>v2.1: 2014</b></html>" +
						"\n  Nuno Reis (Exemplo Lda / UEX)" +
						"\n  Tiago Rocha (Exemplo Lda)" + 
						"\n  João Silva (UEX)\n\n", 	
						"Info", 
						JOptionPane.INFORMATION_MESSAGE,
						pic
						);
			}
		}
	}// End ControlPanel
    
	/** Barra superior com o menu de ajuda e o logotipo. */
	class MenuPanel extends Panel implements ActionListener {

		/**
		 * Referência do applet, usada para abrir documentos com showDocument().
		 */
		private EllarixClass target;
		private java.awt.Image fct;
		
		private JButton submit;
		
		private TextField nome = new TextField("", 28);
		private TextField numero = new TextField("", 3);
		private TextField turno = new TextField("", 1);
		private TextField grupo = new TextField("", 1);
		private TextField curso = new TextField("", 1);
		private TextField data = new TextField("dd/mm/yyyy", 7);
		
		JLabel label = new JLabel("");
		/** 
		 * Constrói o painel com o menu Ajuda e o logotipo.
		 */
		MenuPanel(EllarixClass targetApplet) {
			this.target = targetApplet;

			setBackground(Color.lightGray);
			setLayout(null);

			JMenuBar menuBar = new JMenuBar();

			JMenu menuAjuda = new JMenu("Ajuda");
			
			JMenuItem sobre = new JMenuItem("Sobre");
			sobre.setToolTipText("Sobre");
			sobre.addActionListener(this);
			
			JMenuItem ajuda = new JMenuItem("Ajuda");
			ajuda.setToolTipText("");
			ajuda.addActionListener(this);
			
			menuAjuda.add(ajuda);
			menuAjuda.add(sobre);
			
			menuBar.add(menuAjuda);
			// Ao lado do logotipo, que ocupa de 0 a 90.
			menuBar.setBounds(90, 0, 60, 25);
			add(menuBar);

			readImages();
		}
		
		/** Carrega a imagem do logotipo. */
		private void readImages() {
			try {
				String PATH = "/Images/";
				String PIC_NAME = "logotipo1.PNG";
				final URL PIC_URL = EllarixClass.class
						.getResource(PATH + PIC_NAME);
				ImageIcon pic = new ImageIcon(PIC_URL);
				
				Panel l2 = new Panel();
				l2.setLayout(null);
				l2.setBounds(0,0,90,40);
				l2.setBackground(new Color(192, 192, 192));
				l2.add(label);
				label.setBounds(0, -20, 150, 80);
				label.setIcon(pic);

				label.setLayout(null);
				
				label.setVisible(true);			
				
				add(l2);
						
			} catch (Exception ioe) {
				ioe.printStackTrace();
			}
		}

		private void drawLogo(Graphics g) {
			G = g;
			G.drawImage(fct, 0, 0, null, null);
		}

		// Confirma se todos os campos estão preenchidos.
		public boolean fieldsRdone() {
			if (    nome.getText().length() == 0		||
				  numero.getText().length() == 0		||
				   turno.getText().length() == 0		||
				   grupo.getText().length() == 0		||
				   curso.getText().length() == 0		||
				    data.getText().length() == 0	   	||
				    data.getText().equals("dd/mm/yyyy")) {
				return false;
			} else {
				return true;
			}
		}
		
		/** @return Nome do aluno */
		public String getNome() {
			return nome.getText();
		}
		
		/** @return Número do aluno */
		public String getNumero() {
			return numero.getText();
		}
	
		/** @return Turno do aluno */
		public String getTurno() {
			return turno.getText();
		}
		
		/** @return Grupo do aluno */
		public String getGrupo() {
			return grupo.getText();
		}
		
		/** @return Curso do aluno */
		public String getCurso() {
			return curso.getText();
		}
		
		/** @return Data submetida pelo aluno */
		public String getData() {
			return data.getText();
		}

		/**
		 * Abre as páginas de ajuda ou sobre.
		 */
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();

			if (command.equals("Ajuda")) {
					try {
						target.showDocument(new URL(target.getDocumentBase(), "Ajuda.html"), "_blank");
					} catch (MalformedURLException ex) {
						ex.printStackTrace();
					}
			}
			else if (command.equals("Sobre")) {
				try {
					target.showDocument(new URL(target.getDocumentBase(), "Sobre.html"), "_blank");
				} catch (MalformedURLException ex) {
					ex.printStackTrace();
				}
			}
		}

	}// END MenuPanel

	private class PDFFilter extends FileFilter {

		public boolean accept(File f) {
			// Directories are accepted so the chooser can navigate into them.
			if (f.isDirectory()) {
				return true;
			}

			Utils utils = new Utils();
			String extension = utils.getExtension(f);
			if (extension != null) {
				// The extension is compared in lower case, so A.PDF is accepted. A name with no
				// dot, or ending in a dot, is not.
				if (extension.equals(utils.pdf)) {
					return true;
				} else {
					return false;
				}
			}

			return false;
		}

		public String getDescription() {
			return "PDF Files (*.pdf)";
		}
	}
	
	private class Utils {

		public final String jpeg = "jpeg";
		public final String jpg = "jpg";
		public final String gif = "gif";
		public final String tiff = "tiff";
		public final String tif = "tif";
		public final String png = "png";
		public final String ocp = "ocp";
		public final String pdf = "pdf";

		/**
		 * Obtem a extensão de um ficheiro.
		 */
		public String getExtension(File f) {
			String ext = null;
			String s = f.getName();
			int i = s.lastIndexOf('.');

			// i > 0 skips names whose only dot is the first character, such as .pdf; i < length -
			// 1 skips a trailing dot.
			if (i > 0 && i < s.length() - 1) {
				ext = s.substring(i + 1).toLowerCase();
			}
			return ext;
		}

		/** Returns an ImageIcon, or null if the path was invalid. */
		public ImageIcon createImageIcon(String path) {
			java.net.URL imgURL = Utils.class.getResource(path);

			if (imgURL != null) {
				return new ImageIcon(imgURL);
			} else {
				System.err.println("Couldn't find file: " + path);
				return null;
			}
		}
	}

	/** Executa o applet numa janela. */
	public static void main(String[] args) {
		Frame f = new JFrame();
		EllarixClass applet = new EllarixClass();
		// Fora do browser, o contexto do applet é a própria janela.
		applet.setStub(new ContextClass());
		// Outside a browser, init() is called directly before the applet is added and shown.
		applet.init();
		f.setSize(1028, 620);
		f.setTitle("Traçados de linhas equipotenciais");
		f.add(applet);
		f.setVisible(true);
		f.repaint();
		if (f != null)
			f.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					System.exit(0);
				}
			});
	}
    
}
