/*
 * Holds pixels in one array indexed x+y*width; loadImage copies an AWT image into it through a
 * PixelGrabber, whose grabPixels waits until the grab ends.
 */
import java.awt.Image;
import java.awt.image.PixelGrabber;

// A screen of pixels, one int 0xRRGGBB each, row by row.
public class Screen32
{
	int width, height;
	int[] pixels;
	int[] rowStart;

	public Screen32(int width, int height)
	{
		this.width = width;
		this.height = height;
		pixels = new int[width*height];
		rowStart = new int[height];
		// For a 40-wide screen, rowStart[2] is 80, the index of pixel (0, 2).
		for (int y=0; y<height; y++) rowStart[y] = y*width;
	}

	public void loadImage(Image img)
	{
		PixelGrabber grabber = new PixelGrabber(img, 0, 0, width, height, pixels, 0, width);
		try
		{
			grabber.grabPixels();
		}
		catch (InterruptedException e)
		{
		}
	}

	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}

	public int[] getPixels()
	{
		return pixels;
	}
}
