/*
 * Samples the draw panel's per-pixel value v(i, j) to find its extreme points and to trace six
 * chosen level lines over it. The constructor reads both charge points and their distance from the
 * panel, then runs setMaxMin. setMaxMin records the lowest and highest values and their pixels,
 * skipping discs around both charges, and drawMinMax later marks those two pixels. drawCurves
 * copies every sample into a grid and marks where each level set through setV1 to setV6 is met.
 * Helper methods convert between pixels and a 25-pixel-per-unit grid whose origin is at pixel
 * (350, 250).
 */
package ellarix;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.util.Random;

public class CorrectionClass {

    /*------Variáveis declaradas e recebidas--------*/
    private Point pQ1, pQ2;
    /**
     * Distance between the charges in grid units; setChargesPosition recomputes it from the two
     * points' x difference.
     */
    private double D;
    private EllarixClass.FormPanel mp;

    /*Valor máximo do campo*/
    private double vMax = Double.MIN_VALUE;

    /*Valor mínimo do campo*/
    private double vMin = Double.MAX_VALUE;

    private EllarixClass.DrawPanel drawP;

    /**
     * Pixels per grid unit; every coordinate conversion divides or multiplies by it.
     */
    private final int cm = 25;

    private double q1, q2;

    /*---------Contexto gráfico do painel----------*/
    private Graphics G;

    /**
     * setMaxMin runs last, so the extremes reflect the panel's size and values at construction
     * time.
     */
    public CorrectionClass(EllarixClass.FormPanel mp, EllarixClass.DrawPanel panel) {
        this.drawP = panel;
        this.mp = mp;

        // The drawing methods paint through G, set to the Graphics each of them is given.
        G = drawP.getGraphics();
        //obtém os valores do painel
        pQ1 = drawP.getpQ1();
        pQ2 = drawP.getpQ2();
        D = drawP.getDist();
        this.setMaxMin();
    }
    
    /**
     * Plain pair of doubles returned by toVirtual and toReal.
     */
    private class MyPoint
    {
        private double x;
        private double y;
        
        MyPoint(double x,double y)
        {
            this.x = x;
            this.y = y; 
        }
        
        double getX()
        {
            return this.x;
        }
        
        double getY()
        {
            return this.y;
        }   
    }
    
    /**
     * Radius in pixels of the disc around each charge that the extreme search ignores.
     */
    private int area = 25;

    /**
     * Strict comparison, so a pixel exactly 25 pixels away counts as outside the disc.
     */
    private boolean inArea( int x, int y, Point p )
    {
       if( p.distance( x, y ) < area )
              return true;
       
       return false;
    }

    private double xMax, yMax;
    private double xMin, yMin;
    
    private Color[] colors;

    /**
     * Levels traced by drawCurves; any not set stays 0.0 and is still traced at that level.
     */
    private double v1,v2,v3,v4,v5,v6;

    
    /**
     * Fills values[x][y] from drawP.v, so values must already match the panel's width and height.
     */
    private void setMatrixValues()
  {
    for(int i=0; i<drawP.getWidth(); ++i )
         for( int j=0; j<drawP.getHeight(); ++j )
        {

             values[i][j] = drawP.v(i, j);

        }
    }
    
  
    //Marca os pixels onde o valor é atingido ou cruzado entre pontos verticais vizinhos
 private void drawCurve(double value, Graphics g, int color)
    {
        // Both loops stop one short so values[i][j+1] stays inside the grid; only vertical
        // neighbours are compared.
        for( int i = 0; i < drawP.getWidth()-1; ++i )
        {
            for (int j = 0; j < drawP.getHeight()-1; j++)
            {
                // Samples 3 above 5 with level 4 mark pixel (i, j); a level equal to a sample
                // marks only the pixel holding it.
                if ( value == values[i][j])
                    G.drawLine(i,j,i,j);
                
                else if((values[i][j] < value && value < values[i][j+1]) || (values[i][j] > value && value > values[i][j+1])) 
                        G.drawLine(i,j,i,j);
            }
        }
    }
    
  private Color[] generateColors( int nCurvas ){

        // One color more than nCurvas, each component random in [0, 1); the array is also kept in
        // colors.
        colors = new Color[ nCurvas+1];
        Random r = new Random();

        for( int i = 0; i<=nCurvas; ++i )
            colors[i] = new Color( r.nextFloat(), r.nextFloat(), r.nextFloat() );

        return colors;
    }

  
   private int nCurvas = 1;
   private double step;
   private double [][] values;
   
    public void drawCurves( Graphics g )
    {
        G = g;
        values = new double[drawP.getWidth()][ drawP.getHeight() ];
       
        colors = generateColors( nCurvas );
                
        G.setColor( Color.BLACK );
        Graphics2D g2 = (Graphics2D)G;
        g2.setStroke(new BasicStroke(2));
        
        // Rounds the spacing up to three decimals: a range of 1.23456 with nCurvas 1 gives
        // 1234.56, ceil 1235, step 1.235.
        step = Math.abs( Math.ceil( ( ( vMax- vMin )/nCurvas )*1000.0 )/1000.0 );
        
              
        // Must follow the allocation of values at the current panel size a few lines above.
        setMatrixValues();
        
        G.setColor( Color.BLACK );
                
             drawCurve(v1, G,-1);
             
             drawCurve(v2, G, -1);
             
             drawCurve(v3, G, -1);
             
             drawCurve(v4, G, -1);
             
             drawCurve( v5, G, -1 );
             
             drawCurve(v6, G, -1);
                
          G.setColor(Color.BLACK);
          g2.setStroke(new BasicStroke(1));
    }
       
    public void setChargesValues(double charge1, double charge2)
    {
        this.q1 = charge1;
        this.q2 = charge2;
    }
    
    /**
     * Pixels to units with y pointing up: (350, 250) gives (0, 0) and (375, 225) gives (1, 1).
     */
    public MyPoint toVirtual(double x, double y)
    {
        return new MyPoint((x/cm - 14), -(y/cm - 10));
    }
    
    /**
     * Inverse of toVirtual in units only; callers multiply by cm to get pixels.
     */
    public MyPoint toReal(double x, double y)
    {
        return new MyPoint(x + 14, -y + 10);
    }
    
    /**
     * Offset from pixel column 350 in units, e.g. 400 gives 2.
     */
    public double convertValuesX(double val)
    {
        return (val - 350)/cm;
    }
    
    /**
     * Offset from pixel row 250 in units, not flipped, e.g. 200 gives -2.
     */
    public double convertValuesY(double val)
    {
        return (val - 250)/cm;
    }
    
    public void setChargesPosition(double x1, double y1, double x2, double y2)
    {
        double X1 = convertValuesX(x1);
        double Y1 = convertValuesY(y1);
        double X2 = convertValuesX(x2);
        double Y2 = convertValuesY(y2);
        
        MyPoint realP1 = toReal(X1,Y1);
        MyPoint realP2 = toReal(X2,Y2);
        
        // Net effect keeps x and mirrors y to 500 - y: a charge at (300, 100) is stored at (300,
        // 400).
        pQ1 = new Point((int)Math.round(realP1.getX()*cm), (int)Math.round(realP1.getY()*cm));
        pQ2 = new Point((int) Math.round(realP2.getX()*cm), (int)Math.round(realP2.getY()*cm)); 
        
        // Integer division before widening, so an 80-pixel gap gives 3.0, and D is negative when
        // pQ2 lies left of pQ1.
        D = (pQ2.x-pQ1.x)/cm;    
    }
    
    public void setV1(double valor)
    {
        this.v1 = valor;
    }
    
    public void setV2(double valor)
    {
        this.v2 = valor;
    }
    
    public void setV3(double valor)
    {
        this.v3 = valor;
    }
    
    public void setV4(double valor)
    {
        this.v4 = valor;
    }
    
    public void setV5(double valor)
    {
        this.v5 = valor;
    }
    
    public void setV6(double valor)
    {
        this.v6 = valor;
    }
     
    private boolean drawCurves = false;
     
     //Define se as curvas devem ser desenhadas
    public void setDrawCurves(boolean v)
    {
        this.drawCurves = v;
    }
    
    //Desenha os valores máximos e mínimos
    public void drawMinMax( Graphics g )
    {
        // Uses the pixels found by setMaxMin; the width-5 stroke turns each one-point line into a
        // visible dot.
        G = g;
        //Converte G para Graphics2D
        Graphics2D g2 = (Graphics2D)G;
        //Seta as dimensões do marcador como 5
        g2.setStroke(new BasicStroke(5));
        //Cor para desenhar Valor máximo
        G.setColor( Color.GREEN );
        //Desenha valor máximo
        G.drawLine( (int)xMax, (int)yMax, (int)xMax, (int)yMax );
        //Cor para desenhar valor mínimo
        G.setColor( Color.RED );
        //Desenha valor mínimo
        G.drawLine( (int)xMin, (int)yMin, (int)xMin, (int)yMin );
        //Retorna a cor para Preto
        G.setColor( Color.BLACK );
        //Seta dimensão do objeto g2 para 1
        g2.setStroke(new BasicStroke(1));
    }
       
    //Seta os valores Máximos e mínimos do campo
    public final void setMaxMin()
    {
        double v;
        // Infinite starts let the first counted pixel set both extremes; if every pixel falls
        // inside a disc they stay infinite.
        vMin = Double.POSITIVE_INFINITY;
        vMax = Double.NEGATIVE_INFINITY;

        //Loop externo para acesso as colunas do campo
        for( int i = 0; i<drawP.getWidth(); ++i )
        {
            //Looping interno para acesso aos elementos da coluna
            for( int j = 0; j< drawP.getHeight(); ++j )
            {
                v = drawP.v(i,j);
                //Analisando a área do ponto para não considerar esta região
                if( !inArea( i, j, drawP.getpQ1() ) && !inArea( i, j, drawP.getpQ2() ) )
                {

                    // Strict comparisons keep the first pixel in column-major order when an
                    // extreme value repeats.
                    if( v < vMin )
                    {
                        vMin = v;
                        xMin = i;
                        yMin = j;
                    }

                    if( v > vMax )
                    {
                        vMax = v;
                        xMax = i;
                        yMax = j;
                     }

                 }
                
            }
        }
    }

    /**
     * Builds an instance without a panel; the methods that read drawP need the two-argument
     * constructor.
     */
    public CorrectionClass()
    {
    }
}
