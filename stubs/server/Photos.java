/*
 * The stand-in's photo albums and their HTTP side. The client asks for an album's counts over the
 * game socket (GameServer PHOTO_INFO) and for the photo list and the pictures over HTTP:
 * GET http://<the game host>:<Photo.port>/photo?P=<user>&S=<session>&D=<packet as hex: int type, int
 * body length, body>. The reply body is one packet frame, as on the socket. The albums are kept
 * in memory, once per JVM, for every stand-in started in it.
 */
package server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

final class Photos implements HttpHandler {
	/** One character's album: likes, dislikes, confessions, comments; its photos. */
	static final class Album {
		final int[] counts = new int[4];
		final List<Photo> photos = new java.util.concurrent.CopyOnWriteArrayList<Photo>();
	}

	static final class Photo {
		int id;
		/** 0 public. */
		byte privacy;
		String creator;
		byte[] image;
	}

	private static final Map<Integer, Album> albums = new java.util.concurrent.ConcurrentHashMap<Integer, Album>();
	/** The port the HTTP side listens on, once started. */
	static int port;

	private Photos() {
	}

	/**
	 * Starts the HTTP side once, on 127.0.0.1:PHOTO_PORT or, when that is taken (another JVM's
	 * stand-in), on a free port the client is then pointed at; seeds the first character's album.
	 */
	static synchronized void start() throws IOException {
		if (port != 0) {
			return;
		}
		HttpServer http;
		try {
			http = HttpServer.create(new InetSocketAddress("127.0.0.1", GameServer.PHOTO_PORT), 0);
		} catch (BindException e) {
			http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		}
		http.createContext("/photo", new Photos());
		http.start();
		port = http.getAddress().getPort();
		Album album = album(1);
		album.counts[0] = 3;
		album.counts[1] = 1;
		album.counts[3] = 2;
		album.photos.add(photo(1, "Hero", 0x3060C0));
		album.photos.add(photo(2, "Hero", 0xC06030));
	}

	private static Photo photo(int id, String creator, int rgb) throws IOException {
		BufferedImage picture = new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 6; y++) {
			for (int x = 0; x < 8; x++) {
				picture.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(picture, "png", png);
		Photo p = new Photo();
		p.id = id;
		p.creator = creator;
		p.image = png.toByteArray();
		return p;
	}

	static synchronized Album album(int owner) {
		Album album = albums.get(Integer.valueOf(owner));
		if (album == null) {
			albums.put(Integer.valueOf(owner), album = new Album());
		}
		return album;
	}

	/**
	 * The owners of albums with photos on a board: 0 and 3 by likes (no days are kept), 4 by the
	 * newest photo; a search (1, 2) finds the album of owner alone.
	 */
	static synchronized List<Integer> owners(final int board, int owner) {
		List<Integer> owners = new ArrayList<Integer>();
		for (Map.Entry<Integer, Album> e : albums.entrySet()) {
			if (!e.getValue().photos.isEmpty() && (board == 0 || board == 3 || board == 4 || owner == e.getKey().intValue())) {
				owners.add(e.getKey());
			}
		}
		java.util.Collections.sort(owners, new java.util.Comparator<Integer>() {
			public int compare(Integer a, Integer b) {
				return rank(b, board) - rank(a, board);
			}
		});
		return owners;
	}

	private static int rank(Integer owner, int board) {
		Album album = albums.get(owner);
		if (board != 4) {
			return album.counts[0];
		}
		int newest = 0;
		for (Photo p : album.photos) {
			newest = Math.max(newest, p.id);
		}
		return newest;
	}

	public void handle(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		String data = null;
		for (String pair : (query == null ? "" : query).split("&")) {
			if (pair.startsWith("D=")) {
				data = pair.substring(2);
			}
		}
		GameServer.Reply reply = null;
		if (data != null && data.length() >= 16 && data.length() % 2 == 0) {
			int type = (int) Long.parseLong(data.substring(0, 8), 16);
			byte[] body = new byte[(data.length() - 16) / 2];
			for (int i = 0; i < body.length; i++) {
				body[i] = (byte) Integer.parseInt(data.substring(16 + i * 2, 18 + i * 2), 16);
			}
			reply = answer(type, new GameServer.Request(body));
		}
		if (reply == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		reply.writeTo(new DataOutputStream(frame));
		exchange.sendResponseHeaders(200, frame.size());
		OutputStream out = exchange.getResponseBody();
		out.write(frame.toByteArray());
		out.close();
	}

	/** The reply to one photo request, or null for a request the HTTP side does not know. */
	private static synchronized GameServer.Reply answer(int type, GameServer.Request req) {
		GameServer.Reply reply = new GameServer.Reply(type);
		switch (type) {
		case GameServer.PHOTO_LIST: {
			// int owner, boolean with the first picture; answers byte count, each photo's int id,
			// byte privacy, string creator; then boolean picture follows, int length and its bytes
			Album album = album(req.readInt());
			boolean withPicture = req.readByte() != 0;
			reply.writeByte(album.photos.size());
			for (Photo p : album.photos) {
				reply.writeInt(p.id);
				reply.writeByte(p.privacy);
				reply.writeString(p.creator);
			}
			if (!album.photos.isEmpty()) {
				reply.writeBoolean(withPicture);
				if (withPicture) {
					writePicture(reply, album.photos.get(0));
				}
			}
			return reply;
		}
		case GameServer.PHOTO_DATA: {
			// int photo id; answers byte 0, the picture (int length, bytes)
			int id = req.readInt();
			for (Album album : albums.values()) {
				for (Photo p : album.photos) {
					if (p.id == id) {
						reply.writeByte(0);
						writePicture(reply, p);
						return reply;
					}
				}
			}
			reply.fail("no photo " + id);
			return reply;
		}
		default:
			return null;
		}
	}

	private static void writePicture(GameServer.Reply reply, Photo p) {
		reply.writeInt(p.image.length);
		reply.writeBytes(p.image);
	}
}
