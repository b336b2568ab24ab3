/*
 * An applet that animates water ripples over a logo image centered on a background. init reads
 * applet parameters, loads the optional image with a MediaTracker, copies it into the middle of
 * background, configures water and builds its palette from five hex colours. It also creates
 * offscreen from a MemoryImageSource over buffer.getPixels(). Clicks drop ripples when mouseMode
 * is 1. Each update steps water, may add a random drop, renders into buffer over background,
 * flushes offscreen, draws it and sleeps to hold frameDelay.
 */
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.DirectColorModel;
import java.awt.image.MemoryImageSource;

public class DuriusWater extends WrApp implements Runnable
{
	int mouseMode;

	int noise;

	Screen32 logo, buffer, background;
	int logoHeight, logoWidth;
	Water water;

	public void init()
	{
		magic = 11128;

		param = getParameter("image");
		if (param!=null)
		{
			Image img = getImage(getDocumentBase(), param);

			MediaTracker mtrack = new MediaTracker(this);

			mtrack.addImage(img, 0);

			try
			{
				mtrack.waitForAll();
			}
			catch (InterruptedException e)
			{
			}

			logoWidth = img.getWidth(this);
			logoHeight = img.getHeight(this);

			logo = new Screen32(logoWidth, logoHeight);
			logo.loadImage(img);
		}
		else
		{
			this.logoHeight = 3;
			this.logoWidth = 3;
			logo = new Screen32(logoWidth, logoHeight);
		}


		buffer = new Screen32(this.width, this.height);
		background = new Screen32(this.width, this.height);

		water = new Water(this.width, this.height);

		noise = 0;
		mouseMode = 1;


		param = getParameter("noise");
		if (param!=null) noise = Integer.parseInt(param);

		param = getParameter("mouse");
		if (param!=null) mouseMode = Integer.parseInt(param);

		param = getParameter("logoheight");
		// The two bounds sit symmetrically around 512: a value of 20 gives logoUpper 532 and
		// logoLower 492.
		if (param!=null) water.logoUpper = 512 + Integer.parseInt(param);
		if (param!=null) water.logoLower = 512 - Integer.parseInt(param);

		// Draw logo centered on background
		int px = (width>>1)-(logoWidth>>1) + ((height>>1)-(logoHeight>>1))*width;
		// px starts at the top-left corner of the centered area; with a 400x300 applet and a
		// 100x50 logo it is 150 + 125*400 = 50150.
		for (int y=0; y<logoHeight; y++)
		{
			for (int x=0; x<logoWidth; x++)
			{
				background.pixels[px] = logo.pixels[x+logo.rowStart[y]];

				px++;
			}
			// After one logo row, skip the rest of the background row to reach the next row's
			// start column.
			px += width - logoWidth;
		}

		param = getParameter("dim");
		if (param!=null) water.dim = Integer.parseInt(param);

		param = getParameter("dotsize");
		if (param!=null) water.dotSize = Integer.parseInt(param);

		param = getParameter("ndotsize");
		if (param!=null) water.noiseDotSize = Integer.parseInt(param);

		Integer col1, col2, col3, col4, col5;

		col1 = new Integer(0);
		col2 = new Integer(0);
		col3 = new Integer(0);
		col4 = new Integer(0);
		col5 = new Integer(0);

		param = getParameter("col1");
		// Colours are hex RGB strings, so "ff8000" becomes 0xff8000; any colour not given stays 0.
		if (param!=null) col1 = Integer.valueOf(param, 16);

		param = getParameter("col2");
		if (param!=null) col2 = Integer.valueOf(param, 16);

		param = getParameter("col3");
		if (param!=null) col3 = Integer.valueOf(param, 16);

		param = getParameter("col4");
		if (param!=null) col4 = Integer.valueOf(param, 16);

		param = getParameter("col5");
		if (param!=null) col5 = Integer.valueOf(param, 16);

	    colorModel = new DirectColorModel(32, 0x00ff0000, 0x0000ff00, 0x000000ff);
		imageSource = new MemoryImageSource(buffer.getWidth(), buffer.getHeight(), colorModel, buffer.getPixels(), 0, buffer.getWidth());
		offscreen = createImage(imageSource);

		// Each colour is split into red, green and blue bytes, so 0xff8000 passes 255, 128, 0.
		water.buildPalette((col1>>16)&0xff, (col1>>8)&0xff, col1&0xff,
					 (col2>>16)&0xff, (col2>>8)&0xff, col2&0xff,
					 (col3>>16)&0xff, (col3>>8)&0xff, col3&0xff,
					 (col4>>16)&0xff, (col4>>8)&0xff, col4&0xff,
					 (col5>>16)&0xff, (col5>>8)&0xff, col5&0xff);

	}


	public boolean mouseDown(Event evt, int x, int y)
	{
		if (mouseMode==1)
		{
			// Clamp the click so a dot of dotSize starts inside the water area.
			if (x>this.width-water.dotSize) x = this.width-water.dotSize;
			if (y>this.height-water.dotSize) y = this.height-water.dotSize;
			if (x<0) x = 0;
			if (y<0) y = 0;

			water.drop(x, y, 450, water.dotSize);
		}
		return true;
	}


	public void update(Graphics g)
	{
		if (thread == null)
		{
			return;
		}

		frameStart = System.currentTimeMillis();

		if (failed == 0)
		{
			water.update();

			if (noise==1)
			{
				// Random drops land in the central half of each axis, shifted back by half the dot
				// size; with waterWidth 400 and noiseDotSize 8, x falls in 96 to 295.
				water.drop((int) (Math.random()*(water.waterWidth>>1)+(water.waterWidth>>2)-(water.noiseDotSize>>1)), (int) (Math.random()*(water.waterHeight>>1)+(water.waterHeight>>2)-(water.noiseDotSize>>1)), 200, water.noiseDotSize);
			}

			water.render(buffer, background);

			offscreen.flush();

			g.drawImage(offscreen, 0, 0, this);
		}
		else
		{
			// A nonzero failed skips rendering and only sets the status text.
			showStatus("http://www.ripplesoft.example/");
		}

		frameEnd = System.currentTimeMillis();
		// Sleep for whatever is left of frameDelay: 40 ms with a 15 ms frame sleeps 25; an overrun
		// frame still sleeps 1 ms.
		long fdur = frameDelay - (frameEnd - frameStart);
		if (fdur > 0)
		{
			try
			{
				Thread.sleep(fdur);
			}
			catch (Exception e) {}
		}
		else
		{
			try
			{
				Thread.sleep(1);
			}
			catch (Exception e) {}
		}

	}

}
