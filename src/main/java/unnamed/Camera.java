package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * The phone's camera, opened for taking a photo.
 */
public final class Camera
{
	private final Player player;

	private Camera(Player player)
	{
		this.player = player;
	}

	/**
	 * Opens the camera; null when the phone has none or refuses it.
	 */
	public static Camera open()
	{
		Player player = null;
		try
		{
			player = Manager.createPlayer("capture://video");
			player.realize();
			return new Camera(player);
		}
		catch (Exception e)
		{
			if (player != null)
			{
				player.close();
			}
			return null;
		}
	}
}
