/*
 * Positions a small widget at x 113, y 238, computed from a fixed 240 by 320 area. Each update
 * moves it by -1 and refreshes its flags, and painting draws its one item at the origin inside a
 * full-area clip. GameScreen calls update once per loading frame.
 */
import ui.widget.BaseScreen;
import ui.widget.ScreenHost;

import javax.microedition.lcdui.Graphics;

public final class OverlayScreen extends BaseScreen
{
   private static int createdCount;
   private int width;
   private int height;
   private int visibleFlag;
   private int offsetX;
   
   OverlayScreen(ScreenHost paramScreenHost)
   {
      super(paramScreenHost);

      this.width = 240;
      this.height = 320;
      this.visibleFlag = 0;
      this.offsetX = 0;
      super.setMode(0);

      // Half of 240 minus 7 gives x 113, and half of 320 plus 78 gives y 238.
      int k = this.width / 2 - 7;
      int m = this.height / 2 + 78;

      super.setX(k);
      super.setY(m);
   }

   
   protected final void paintContent(Graphics paramGraphics)
   {
     
      paramGraphics.setClip(0, 0, this.width, this.height);
      super.drawItem(paramGraphics, 0, 0, this.visibleFlag != 0);
   }

   
   protected final void update()
   {
      super.move(-1);
      super.updateFlags(false, false);
   }
}
