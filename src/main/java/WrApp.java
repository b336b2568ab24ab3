import java.applet.Applet;
import java.awt.Image;
import java.awt.image.ColorModel;
import java.awt.image.MemoryImageSource;

// Base of the applet: its size, frame timing, animation thread and licence check.
public class WrApp extends Applet implements Runnable
{
	int magic, failed;
	int width, height;
	String param;

	ColorModel colorModel;
	MemoryImageSource imageSource;
	Image offscreen;

	Thread thread;
	long frameStart, frameEnd;
	long frameDelay = 20;

	// The host sizes the applet before init()
	public void setBounds(int x, int y, int w, int h)
	{
		width = w;
		height = h;
		super.setBounds(x, y, w, h);
	}

	public void start()
	{
		failed = (getDocumentBase().getHost().hashCode()==magic) ? 0 : 1;
		thread = new Thread(this);
		thread.start();
	}

	public void stop()
	{
		thread = null;
	}

	public void run()
	{
		while (thread==Thread.currentThread())
		{
			repaint();
			try
			{
				Thread.sleep(frameDelay);
			}
			catch (InterruptedException e) {}
		}
	}
}
