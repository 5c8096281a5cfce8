package unnamed;

import javax.microedition.lcdui.Image;

/**
 * One image of the current map, kept as PNG bytes and decoded on first use. entries holds the
 * images of the map's sprite layer; Field.tiles those of its tile layer.
 */
public final class ImageBank
{
	public static ImageBank[] entries = new ImageBank[0];

	private byte[] data;
	private Image image;

	ImageBank(byte[] data)
	{
		this.data = data;
	}

	/**
	 * The image, or null if its bytes are not an image.
	 */
	public final Image getImage()
	{
		if (image == null && data != null)
		{
			try
			{
				image = Image.createImage(data, 0, data.length);
			}
			catch (Exception e)
			{
			}
			data = null;
		}
		return image;
	}
}
