/*
 * Holds one album picture's metadata, image bytes, thumbnail and counters, and its static methods
 * carry the album, comment, vote and search traffic with the server. There are two transports.
 * sendPhotoRequest makes a blocking HTTP call to Network.host on port, carrying an encoded packet
 * and an optional body, while it keeps the network and the display running. The other methods use
 * Network.send and Network.receive. Responses are read field by field in a fixed order that must
 * match the server, and a negative leading status is followed by an error text shown through
 * Screen.openInfo. Counters are raised locally after a successful send so the screen can repaint
 * without reloading, and the menu handlers rewrite a Paginator's sourceId, opType and data before
 * calling resetToFirstPage.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class Photo
{
    private String creatorName;
    /**
     * Zero means isVisible returns true; any other value means false.
     */
    private byte privacy;
    private int likeCount;
    private int dislikeCount;
    private int confessCount;
    private int commentCount;
    /**
     * Raw encoded image bytes; thumbnail is rebuilt from them with Format.createImage whenever
     * they change.
     */
    private byte[] imageData;
    /**
     * Sent with the byte length in the upload packet; the constructor sets it to 2 until
     * setImageData replaces it.
     */
    private byte imageType;
    /**
     * Used as a bit set, not a count: bit 1 is set once imageData has been loaded, and
     * fetchImageData checks that bit to skip a second download.
     */
    private int viewCount;
    public Image thumbnail;
    public int photoId;
    public static boolean enabled = true;
    /** The port of the photo side's HTTP on the game host: a setting, which a launcher may change. */
    public static int port = 28080;
    /**
     * Six labels, matched by position to the indexes 0 to 5 that showPhotoMenu builds, so their
     * order must match the cases in select.
     */
    private static String[] menuItems = {
        Strings.get(4), 
        "T\354m ID ", 
        "Xem \u0111\u1EC1 c\u1EED", 
        "Ch\u1EC9 xem n\u1EEF", 
        "Ch\u1EC9 xem nam", 
        "Xem t\u1EA5t c\u1EA3"
    };

	public Photo()
	{
		imageType = 2;
	}

	public final boolean isVisible()
	{
		return privacy == 0;
	}

	private void refreshViewCount(boolean flag, int i)
	{
		viewCount = MathUtil.setBit(flag, i, viewCount);
	}

	/**
	 * Replaces the bytes and type, then rebuilds thumbnail at once, so the two never drift apart.
	 */
	public final void setImageData(byte type, byte data[], boolean flag)
	{
		imageType = type;
		imageData = data;
		createThumbnail();
	}

	private void createThumbnail()
	{
		thumbnail = Format.createImage(imageData, null);
	}

	/**
	 * Returns 0 instead of failing when no image has been loaded.
	 */
	public final int getImageSize()
	{
		if(imageData == null)
			return 0;
		else
			return imageData.length;
	}

	public static String getCreatorName(Photo photo)
	{
		if(photo == null)
			return "";
		if(photo.isVisible())
			return "\u0110ang ki\u1EC3m tra";
		else
			return photo.creatorName;
	}

	/**
	 * Needs imageData to be set. The size is shown in K with one truncated decimal digit: 2600
	 * bytes gives 2600/1024 = 2 and (2600%1024)/100 = 552/100 = 5, so "2.5K".
	 */
	public final String getInfoText()
	{
		return Format.format("T\u1EA1o: %U \u0110\u1ED9 l\u1EDBn: %U", new String[] {
			(new StringBuffer()).append(creatorName).append("    ").toString(), (new StringBuffer()).append(imageData.length / 1024).append(".").append((imageData.length % 1024) / 100).append("K").toString()
		});
	}

	private static Packet sendPhotoRequest(Packet packet, byte data[])
	{
		// The query carries the user id and session key; the encoded packet is appended as D only
		// when Network.encode returns non-null.
		String s = (new StringBuffer()).append("http://").append(Network.host).append(":").append(port).append("/photo?").append("P=").append(Game.userId).append("&S=").append(Game.sessionKey).toString();
		String encoded;
		if((encoded = Network.encode(packet, false)) != null)
			s = (new StringBuffer()).append(s).append("&D=").append(encoded).toString();
		HttpRequest httprequest = new HttpRequest(s);
		// Flag 2 on the request is set only when there is a body to send.
		if(data == null)
			httprequest.setFlag(false, 2);
		else
		{
			httprequest.body = data;
			httprequest.setFlag(true, 2);
		}
		Network.busy = true;
		// wait at most 90 seconds for the response
		long l = (Network.requestTime = System.currentTimeMillis()) + 0x15f90L;
		boolean queued;
		// If the request cannot be queued, busy and the status text are reset here, because the
		// normal reset below is never reached.
		if(!(queued = Audio.submit(httprequest)))
		{
			Notice.show("M\u1EA1ng b\u1EADn, h\u00E3y th\u1EED l\u1EA1i!");
			Network.busy = false;
			Network.statusText = "H\u00E3y \u0111\u1EE3i...";
			return null;
		}
		// Blocks the caller while pumping Network.update and processQueue, so the queued request
		// can advance. Flag 4 ends the wait early; repainting every 50 ms keeps the screen alive.
		while(System.currentTimeMillis() < l)
		{
			Network.update();
			Network.processQueue();
			if(httprequest.hasFlag(4))
				break;
			MainCanvas.instance.repaintFrame();
			MathUtil.sleep(50L);
		}
		Network.busy = false;
		Network.statusText = "H\u00E3y \u0111\u1EE3i...";
		// Any status other than 200 yields null, so callers only see the "no response" case.
		if(httprequest.statusCode != 200)
			return null;
		else
			return httprequest.getResponse();
	}

	public final boolean upload()
	{
		try
		{
			if(imageData == null)
				return false;
			// The packet describes the upload by type and length, and the raw bytes travel as the
			// HTTP body.
			Packet packet = Network.createUploadPacket(imageType, imageData.length);
			Packet response;
			if((response = sendPhotoRequest(packet, imageData)) == null)
				return false;
			byte status;
			// A negative status byte is followed by an error string from the server.
			if((status = response.readByte()) < 0)
			{
				Screen.openInfo(response.readString());
				return false;
			}
			Screen.openInfo("H\354nh \u0111\u00E3 upload th\u00E0nh c\u00F4ng!");
			return true;
		}
		catch(Exception exception) 
		{
			return false;
		}
	}

	private static boolean deletePhoto(Photo photo)
	{
		// StartupCheck.check must pass before anything is sent. Exceptions are swallowed, so any
		// failure simply returns false.
		if(!StartupCheck.check())
			return false;
		if(photo == null)
			return false;
		try
		{
			Packet packet = Network.createDeletePhotoPacket(photo.photoId);
			if(Network.send(packet))
				return true;
		}
		catch(Exception exception) { }
		return false;
	}

	public static Paginator loadPhotoInfo(Member actor)
	{
		if(actor == null)
			return null;
		Paginator bag = new Paginator(null);
		bag.setMember(actor);
		// Uses the socket transport, unlike the album list fetched below over HTTP.
		Packet packet = Network.createPhotoInfoPacket(actor.getId());
		if(!Network.send(packet))
			return null;
		Packet response;
		if((response = Network.receive()) == null)
			return null;
		Photo photo = new Photo();
		// Each count is read as an unsigned 16-bit value: a raw short of -1 becomes 65535.
		photo.likeCount = response.readShort() & 0xffff;
		photo.dislikeCount = response.readShort() & 0xffff;
		photo.confessCount = response.readShort() & 0xffff;
		photo.commentCount = response.readShort() & 0xffff;
		bag.setPhoto(photo);
		// If the list fetch fails, data is null but the Paginator is still returned.
		bag.data = fetchPhotos(actor, true);
		return bag;
	}

	public static Vector getPhotos()
	{
		return fetchPhotos(Game.player, false);
	}

	private static final Vector fetchPhotos(Member actor, boolean flag)
	{
		if(actor == null)
			return null;
		try
		{
			Packet packet = Network.createPhotoListPacket(actor.getId(), flag);
			Packet response = sendPhotoRequest(packet, null);
			if(response == null)
				return null;
			Vector vector = new Vector();
			byte count;
			// A zero or negative count byte yields an empty vector.
			if((count = response.readByte()) > 0)
			{
				for(int i = 0; i < count; i++)
				{
					Photo photo=new Photo();
					photo.photoId = response.readInt();
					photo.privacy = response.readByte();
					photo.creatorName = response.readString();
					vector.addElement(photo);
				}
				// the image data of the first photo may come along
				if(response.readBoolean())
				{
					Photo photo = (Photo)vector.elementAt(0);
					photo.imageData = response.readBytes();
					photo.createThumbnail();
					photo.refreshViewCount(true, 1);
				}
			}
			return vector;
		}
		catch(Exception exception) {
		    return null;
		}
	}

	public static boolean fetchImageData(Photo photo)
	{
		if(photo == null)
			return false;
		try
		{
			// Bit 1 is set after a successful load, so an image that is already loaded costs no
			// request.
			if(MathUtil.hasBit(1, photo.viewCount))
				return true;
			Packet packet = Network.createPhotoDataPacket(photo.photoId);
			Packet response;
			if((response = sendPhotoRequest(packet, null)) == null)
				return false;
			byte status;
			if((status = response.readByte()) < 0)
			{
				Screen.openInfo(response.readString());
				return false;
			} else {
    			photo.imageData = response.readBytes();
    			photo.createThumbnail();
    			photo.refreshViewCount(true, 1);
    			return true;
			}
        } catch(Exception exception) {
            return false;
        }
	}

	public static Object[] loadComments(int i, String s, int j, int k, byte filter)
	{
		Packet packet = Network.createSearchPacket(i, s, j, k, filter);
		if(!Network.send(packet))
			return null;
		Packet response;
		if((response = Network.receive()) == null)
			return null;
		byte status;
		// Negative means error text. Zero shows a no-match dialog but still reads the list, which
		// is then expected to be empty.
		if((status = response.readByte()) < 0)
		{
			Screen.openInfo(response.readString());
			return null;
		}
		if(status == 0)
			Screen.openDialog(Strings.get(15), (new StringBuffer()).append("Kh\364ng c\363 d\u1EEF li\u1EC7u ph\371 h\u1EE3p ").toString(), true);
		short count = response.readShort();
		Vector vector = new Vector();
		for(int l = 0; l < count; l++)
		{
			Member actor = new Member((byte)3);
			int id = response.readInt();
			String name = response.readString();
			actor.setType(response.readByte());
			// The extra byte is present only for kinds 1 and 2, so skipping this read would shift
			// every later field.
			if(actor.isKind(1) || actor.isKind(2))
				actor.setExtra(response.readByte());
			actor.setId(id);
			actor.setName(name);
			vector.addElement(actor);
		}

		// Returns the members and the status byte boxed as an Integer.
		return (new Object[] {
			vector, new Integer(status)
		});
	}

	public static void showPhotoMenu(Paginator bag, Screen screen)
	{
		if(bag == null)
			return;
		Vector vector = new Vector();
		Vector indexes = new Vector();
		for(int i = 0; i < 6; i++)
			indexes.addElement(new Integer(i));

		int j = Format.maxWidth(menuItems);
		// Menu width is the widest label plus 20; callback id 46 goes to ActionHandler.
		Screen.createSimple(menuItems, indexes, j + 20, ActionHandler.getInstance(), (byte)46, screen);
	}
	public static void select(Paginator bag, Screen screen, int i)
	{
		if(bag == null) return;
		if(screen == null) return;
		switch(i)
		{
		// Only a packet returned by the find-album dialog changes the pager: it takes the new
		// sourceId and a String for data.
		case 1: 
        	InputDialog oy;
        	Packet pk;
		    if(bag != null && (pk = InputDialog.waitForPacket(oy = InputDialog.createFindAlbum())) != null){
                bag.sourceId = pk.readInt();
                bag.opType = -1;
                bag.data = pk.readString();
                bag.resetToFirstPage();
            }
			return;
		case 2:
			// Cases 2 to 5 first map sourceId 1 or 2 to 0, then set opType to 3, 2, 1 or -1
			// respectively.
			bag.sourceId = normalizeFilter(bag.sourceId);
			bag.opType = 3;
			bag.resetToFirstPage();
			return;

		case 3:
			bag.sourceId = normalizeFilter(bag.sourceId);
			bag.opType = 2;
			bag.resetToFirstPage();
			return;

		case 4:
			bag.sourceId = normalizeFilter(bag.sourceId);
			bag.opType = 1;
			bag.resetToFirstPage();
			return;

		case 5:
			bag.sourceId = normalizeFilter(bag.sourceId);
			bag.opType = -1;
			bag.resetToFirstPage();
			return;
		case 0:
		default:
		    return;
		}
	}
	/**
	 * Values other than 1 and 2 pass through unchanged, for example 3 stays 3.
	 */
	private static int normalizeFilter(int filter)
	{
		if(filter == 1 || filter == 2)
			filter = 0;
		return filter;
	}

	public static void setFilter(Screen screen, int i)
	{
		if(screen == null)
			return;
		Paginator bag;
		if((bag = screen.getPaginator()) == null)
			return;
		// The old sourceId is kept so the pager resets only on a real change. With sourceId
		// already 3, case 8408 sets opType but does not reset.
		int j = bag.sourceId;
		switch(i)
		{
		case 8407: 
			bag.sourceId = 0;
			bag.opType = -1;
			break;
		case 8408: 
			bag.sourceId = 3;
			bag.opType = -1;
			break;
		case 8409: 
			bag.sourceId = 4;
			bag.opType = -1;
			break;
		}
		if(bag.sourceId != j)
			bag.resetToFirstPage();
	}
	public static boolean checkCameraAvailable()
	{
		if(!MathUtil.isCameraSupported())
		{
			Screen.openInfo("\u0110i\u1EC7n tho\u1EA1i kh\364ng h\u1ED7 tr\u1EE3 ch\u1EE5p h\354nh!");
			return false;
		}
		Camera overlay;
		// The opened Camera is only checked for null; it is not kept here.
		if((overlay = Camera.open()) == null)
		{
			Screen.openInfo("Kh\u1EDFi t\u1EA1o camera th\u1EA5t b\u1EA1i!");
			return false;
		}
		else
		{
			return true;
		}
	}

	public static Object[] loadPhotosPage(Member actor, int i, int j)
	{
		if(actor == null)
			return null;
		// Although named for photos, this reads comment rows: name, content, time, a flag and an
		// id for each author.
		Packet packet = Network.createCommentListPacket(actor.getId(), i, j);
		Packet response;
		if((response = sendPhotoRequest(packet, null)) == null)
			return null;
		int total;
		// A negative total is followed by an error string; otherwise it is returned with the rows
		// for paging.
		if((total = response.readInt()) < 0)
		{
			Screen.openInfo(response.readString());
			return null;
		}
		short count = response.readShort();
		Vector vector = new Vector();
		for(int l = 0; l < count; l++)
		{
			String name = response.readString();
			String content = response.readString();
			String time = response.readString();
			boolean flagged = response.readBoolean();
			int id = response.readInt();
			Member author = new Member((byte)3);
			author.setName(name);
			author.setContent(content);
			author.setTime(time);
			// Bit 0x100000 carries the row's boolean, which case 11300 of handleAction later uses
			// to choose a label.
			author.setFlag(flagged, 0x100000);
			author.setId(id);
			vector.addElement(author);
		}

		return (new Object[] {
			vector, new Integer(total)
		});
	}

	public final int getLikeCount()
	{
		return likeCount;
	}

	public final int getDislikeCount()
	{
		return dislikeCount;
	}

	public final int getConfessCount()
	{
		return confessCount;
	}

	public final int getCommentCount()
	{
		return commentCount;
	}

	public final int getViewCount()
	{
		return viewCount;
	}

	/**
	 * The delete case returns whether the delete succeeded; every other case returns true.
	 */
	public static boolean handleAction(Screen screen, int i, Photo photo, Member actor)
	{
		InputDialog overlay;
		switch(i)
		{
		default:
			break;
		case 11029: 
			boolean deleted;
			// After a delete, the photo is removed from this screen's pager and from its parent's
			// pager, and both renderers are notified with 50.
			if((deleted = deletePhoto(photo)) && screen != null)
			{
			    Paginator bag;
				if((bag = screen.getPaginator()) != null)
					bag.removeMatching(photo);
				screen.notifyRenderer(50);
				Screen parent;
				if((parent = screen.getParent()) != null)
				{
					if(parent.getPaginator() != null)
						parent.getPaginator().removeMatching(photo);
					screen.getParent().notifyRenderer(50);
				}
			}
			return deleted;

		case 11030: 
			Screen.showComments(actor, screen);
			break;

		case 11031: 
			voteOnPhoto(true, actor, photo, screen);
			break;

		case 11032: 
			voteOnPhoto(false, actor, photo, screen);
			break;

		case 11033: 
			if(actor == null)
				break;
			byte answer = Screen.runDialogCore("Y\u00EAu th\u1EA7m", "C\363 n\363i v\u1EDBi \u0111\u1ED1i ph\u01B0\u01A1ng? ", "C\363", "Kh\364ng", 6);
			// The flag sent is true only when the dialog answers 10.
			Packet packet = Network.createConfessPacket(actor.getId(), answer == 10);
			if(Network.send(packet))
			{
				Character2 player;
				if((player = Game.player) != null)
					player.confessTarget = actor.getName();
				if(photo != null)
				{
					photo.confessCount++;
				}
				if(screen != null)
					screen.notifyRenderer(115);
			}
			break;

		case 11034: 
			if(actor == null)
				break;
			overlay = InputDialog.createSingleField(27, "Nh\u1EADp", "B\354nh lu\u1EADn", "", 50, 0);
			Packet input;
			if((input = InputDialog.waitForPacket(overlay)) == null)
				break;
			String s;
			Packet commentPacket;
			// The comment text is the first string in the dialog's packet; commentCount is raised
			// only after the send succeeds.
			if(Network.send(commentPacket = Network.createCommentPacket(actor.getId(), s = input.readString())))
			{
				if(photo != null)
				{
					photo.commentCount++;
				}
				if(screen != null)
					screen.notifyRenderer(115);
			}
			break;

		case 11035: 
			MenuFactory.showOtherPhotoMenu(actor, photo, screen);
			break;

		case 11300: 
			if(actor == null)
				break;
			String s1 = Strings.get(210);
			// The second menu label and the prompt text both depend on flag 0x100000 of the actor.
			if(actor.hasFlag(0x100000))
				s1 = Strings.get(209);
			Vector vector = new Vector();
			vector.addElement(Strings.get(4));
			if(actor.hasFlag(0x100000))
				vector.addElement(Strings.get(209));
			else
				vector.addElement(Strings.get(210));
			vector.addElement(Strings.get(52));
			s1 = Format.format("Mi c\363 th\u1EC3 ch\u1ECDn /cff0000x\363a/p ho\u1EB7c /cff0000%U/pb\354nh lu\u1EADn n\u00E0y: \nT\u00EAn ng\u01B0\u1EDDi ch\u01A1i: %U", new String[] {
				s1, actor.getName()
			});
			// The actor and the photo travel as the context object for callback 42.
			Screen.createNamed(s1, MathUtil.toStringArray(vector), (new Object[] {
				actor, photo
			}), ActionHandler.getInstance(), (byte)42, screen);
			break;
		}
		return true;
	}

	public static void create(Member actor, Screen screen)
	{
		if(screen == null)
			return;
		if(actor == null)
			return;
		// Sends only the actor id; no reply is read, and the screen is told to repaint with 115
		// once the send succeeds.
		Packet packet = new Packet(11068);
		packet.writeInt(actor.getId());
		if(!Network.send(packet))
			return;
		if(screen != null)
			screen.notifyRenderer(115);
	}

	public static void remove(Member actor, Screen screen)
	{
		if(screen == null)
			return;
		if(actor == null)
			return;
		// Same as create, but uses a different packet id.
		Packet packet = new Packet(11069);
		packet.writeInt(actor.getId());
		if(!Network.send(packet))
			return;
		if(screen != null)
			screen.notifyRenderer(115);
	}

	public static void show(Member actor, Photo photo, Screen screen)
	{
		if(screen == null)
			return;
		if(actor == null)
			return;
		boolean confirmNeeded;
		byte answer;
		// The confirmation is asked only while screen flag 2048 is set, and an answer of 20
		// cancels. Without the flag, the delete is sent at once.
		if((confirmNeeded = screen.hasFlag(2048)) && (answer = Screen.runDialogWithPriority("X\363a b\354nh lu\u1EADn", "Mi \u0111\u1ED3ng \u00FD x\363a b\354nh lu\u1EADn n\u00E0y kh\364ng?", 3)) == 20)
			return;
		Packet packet = new Packet(11052);
		packet.writeInt(actor.getCommentId());
		if(!Network.send(packet))
			return;
		// Flag 2048 is cleared only after a successful send, so a failed send still asks again
		// next time.
		screen.setFlag(false, 2048);
		if(photo != null)
		{
			photo.commentCount--;
		}
		if(screen != null)
			screen.notifyRenderer(115);
	}

	private static void voteOnPhoto(boolean like, Member actor, Photo photo, Screen screen)
	{
		if(actor == null)
			return;
		// Vote code 1 means like and 2 means dislike.
		Packet packet = Network.createVotePacket(actor.getId(), like ? ((byte)(1)) : ((byte)(2)));
		Packet response;
		if(!Network.send(packet))
			return;
		// The reply is awaited but not read; the local counter rises only when some reply arrives.
		if((response = Network.receive()) == null)
			return;
		if(photo != null)
		{
			if(like)
			{
				photo.likeCount++;
			} else
			{
				photo.dislikeCount++;
			}
		}
		if(screen != null)
			screen.notifyRenderer(115);
	}

	/** One page of actor's album list (Paginator screen 83): the name its pager uses. */
	public static Object[] fetchPhotos(Member actor, int pageSize, int page)
	{
		// Both numbers are passed on in the same order to loadPhotosPage.
		return loadPhotosPage(actor, pageSize, page);
	}
}
