// The water: two height maps, one step apart, and the palette they are coloured from.
public class Water
{
	int waterWidth, waterHeight;
	int logoUpper = 1023, logoLower = 0;
	int dim = 5, dotSize = 6, noiseDotSize = 4;

	int[] heights, previous;
	int[] palette = new int[1024];

	public Water(int width, int height)
	{
		waterWidth = width;
		waterHeight = height;
		heights = new int[width*height];
		previous = new int[width*height];
	}

	// Palette fades from colour 1 at 0 through 2, 3 and 4 at 256, 512 and 768 to colour 5 at 1023
	public void buildPalette(int r1, int g1, int b1, int r2, int g2, int b2, int r3, int g3, int b3, int r4, int g4, int b4, int r5, int g5, int b5)
	{
		int[] r = {r1, r2, r3, r4, r5}, g = {g1, g2, g3, g4, g5}, b = {b1, b2, b3, b4, b5};
		for (int i=0; i<1024; i++)
		{
			int k = Math.min(i>>8, 3), f = i-(k<<8), n = (k==3) ? 255 : 256;
			palette[i] = (r[k]+(r[k+1]-r[k])*f/n)<<16 | (g[k]+(g[k+1]-g[k])*f/n)<<8 | (b[k]+(b[k+1]-b[k])*f/n);
		}
	}

	// The edges stay at rest, so drops are cut to the inside
	public void drop(int x, int y, int strength, int size)
	{
		for (int j=Math.max(y, 1); j<Math.min(y+size, waterHeight-1); j++)
		{
			for (int i=Math.max(x, 1); i<Math.min(x+size, waterWidth-1); i++)
			{
				heights[i+j*waterWidth] = strength;
			}
		}
	}

	public void update()
	{
		int w = waterWidth;
		for (int y=1; y<waterHeight-1; y++)
		{
			for (int i=y*w+1; i<y*w+w-1; i++)
			{
				int h = ((heights[i-1]+heights[i+1]+heights[i-w]+heights[i+w])>>1) - previous[i];
				previous[i] = h - (h>>dim);
			}
		}
		int[] swap = heights;
		heights = previous;
		previous = swap;
	}

	// Within logoLower..logoUpper the background shows, bent by the slope; outside, the palette
	public void render(Screen32 buffer, Screen32 background)
	{
		int w = waterWidth;
		for (int i=0; i<heights.length; i++)
		{
			int index = Math.max(0, Math.min(1023, heights[i]+512));
			if (index<logoLower || index>logoUpper)
			{
				buffer.pixels[i] = palette[index];
				continue;
			}
			int x = i%w + ((height(i-1)-height(i+1))>>3);
			int y = i/w + ((height(i-w)-height(i+w))>>3);
			buffer.pixels[i] = background.pixels[Math.max(0, Math.min(w-1, x)) + Math.max(0, Math.min(waterHeight-1, y))*w];
		}
	}

	private int height(int i)
	{
		return (i<0 || i>=heights.length) ? 0 : heights[i];
	}
}
