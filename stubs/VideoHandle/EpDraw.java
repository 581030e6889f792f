/* Stand-in for EpMedia's picture overlay (EpMedia is not served). */
package VideoHandle;

public class EpDraw {
    final String picPath;
    final int x, y;
    final float width, height;

    public EpDraw(String picPath, int x, int y, float width, float height, boolean isAnimation) {
        this.picPath = picPath;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
