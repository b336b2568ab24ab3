/*
 * Runs the applet on a proxy that answers as both its stub and its context, and captures each
 * frame by painting one update into a 40 by 30 image. load writes a 20 by 10 logo to target and
 * calls init on the calling thread. The tests check the licence frame, the centred logo, and
 * ripples that appear, settle and bend the logo.
 */
import static org.junit.Assert.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import javax.imageio.ImageIO;
import org.junit.Test;

// Runs the applet on a stub host
public class DuriusWaterTest
{
	String status;
	BufferedImage logo = new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB);

	DuriusWater load(String... pairs) throws Exception
	{
		// Green is 0x80 in every logo pixel, which is how the last test spots logo pixels.
		for (int x=0; x<20; x++) for (int y=0; y<10; y++) logo.setRGB(x, y, x*10<<16 | 0x8000 | y*20);
		ImageIO.write(logo, "png", new File("target/logo.png"));
		HashMap<String, String> params = new HashMap<>();
		params.put("image", "logo.png");
		for (int i=0; i<pairs.length; i+=2) params.put(pairs[i], pairs[i+1]);
		URL base = new URL("file", "localhost", new File("target").getAbsolutePath()+"/");
		// getAppletContext returns the proxy itself, so context calls reach this same handler; any
		// other method gets null.
		Object host = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {AppletStub.class, AppletContext.class}, (proxy, method, args) ->
		{
			switch (method.getName())
			{
				case "getParameter": return params.get(args[0]);
				case "getDocumentBase": return base;
				case "getImage": return Toolkit.getDefaultToolkit().getImage((URL) args[0]);
				case "getAppletContext": return proxy;
				case "showStatus": status = (String) args[0];
			}
			return null;
		});
		DuriusWater applet = new DuriusWater();
		applet.setStub((AppletStub) host);
		applet.setSize(40, 30);
		applet.init();
		// Marks the test thread as the animation thread, the same check WrApp.run loops on.
		applet.thread = Thread.currentThread();
		applet.frameDelay = 0;
		return applet;
	}

	int[] frame(DuriusWater applet)
	{
		BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		applet.update(image.getGraphics());
		return image.getRGB(0, 0, 40, 30, null, 0, 40);
	}

	@Test
	public void licence() throws Exception
	{
		DuriusWater applet = load();
		applet.start();
		int[] frame = frame(applet);
		applet.stop();
		assertTrue(status.startsWith("http://"));
		assertTrue(Arrays.stream(frame).allMatch(p -> p==0xff000000));
	}

	@Test
	public void logo() throws Exception
	{
		int[] frame = frame(load());
		// The 20 by 10 logo sits at offset (10, 10), so screen pixel (15, 12) shows logo pixel (5,
		// 2).
		for (int y=0; y<30; y++) for (int x=0; x<40; x++)
			assertEquals(x>=10 && x<30 && y>=10 && y<20 ? logo.getRGB(x-10, y-10) : 0xff000000, frame[x+y*40]);
		// A missing image parameter must still paint without throwing.
		frame(load("image", null));
	}

	@Test
	public void water() throws Exception
	{
		DuriusWater applet = load();
		int[] still = frame(applet);
		applet.mouseDown(null, 15, 12);
		assertFalse(Arrays.equals(still, frame(applet)));
		// Drops at the corner and off the screen must not throw, and 400 frames are enough for the
		// ripples to die out.
		applet.mouseDown(null, 0, 0);
		applet.mouseDown(null, 99, 99);
		for (int i=0; i<400; i++) frame(applet);
		assertArrayEquals(still, frame(applet));

		applet = load("mouse", "0");
		applet.mouseDown(null, 15, 12);
		assertArrayEquals(still, frame(applet));

		applet = load("noise", "1");
		for (int i=0; i<20; i++) frame(applet);
		assertFalse(Arrays.equals(still, frame(applet)));

		applet = load("logoheight", "40", "col5", "0000ff");
		applet.mouseDown(null, 15, 12);
		int[] frame = frame(applet);
		assertTrue(Arrays.stream(frame).anyMatch(p -> p==0xff0000ff));
		for (int f=0; f<9; f++, frame = frame(applet))
		{
			// A changed pixel that keeps green 0x80 is a logo pixel shown out of place, so the
			// logo is bent.
			for (int i=0; i<frame.length; i++) if (frame[i]!=still[i] && (frame[i]&0xff00)==0x8000) return;
		}
		fail("the logo is not bent");
	}
}
