package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * One HTTP exchange run on the Audio worker. Flag 2: POST the body (GET without it);
 * flag 4: finished (whatever the outcome; statusCode tells). The reply body is one packet frame,
 * as on the socket.
 */
public final class HttpRequest
{
	private final String url;
	private int flags;
	public byte[] body;
	public int statusCode = -1;
	private byte[] response;

	public HttpRequest(String url)
	{
		this.url = url;
	}

	public final void setFlag(boolean on, int flag)
	{
		if (on)
			flags |= flag;
		else
			flags &= ~flag;
	}

	public final boolean hasFlag(int flag)
	{
		return (flags & flag) != 0;
	}

	/**
	 * Runs the exchange; called on the worker thread. Always ends with flag 4 set.
	 */
	final void run()
	{
		HttpConnection connection = null;
		InputStream in = null;
		try
		{
			connection = (HttpConnection) Connector.open(url);
			if (hasFlag(2) && body != null)
			{
				connection.setRequestMethod(HttpConnection.POST);
				connection.setRequestProperty("Content-Type", "application/octet-stream");
				OutputStream out = connection.openOutputStream();
				out.write(body);
				out.close();
			}
			else
			{
				connection.setRequestMethod(HttpConnection.GET);
			}
			statusCode = connection.getResponseCode();
			in = connection.openInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] chunk = new byte[1024];
			int n;
			while ((n = in.read(chunk)) > 0)
				buffer.write(chunk, 0, n);
			response = buffer.toByteArray();
		}
		catch (Exception e)
		{
			statusCode = -1;
		}
		finally
		{
			try
			{
				if (in != null) in.close();
				if (connection != null) connection.close();
			}
			catch (Exception e)
			{
			}
			setFlag(true, 4);
		}
	}

	/**
	 * The reply as a packet, or null if there was none or it is cut short.
	 */
	public final Packet getResponse()
	{
		if (response == null)
			return null;
		try
		{
			return Packet.readFrom(new DataInputStream(new ByteArrayInputStream(response)));
		}
		catch (Exception e)
		{
			return null;
		}
	}
}
