package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Base of every object on the map and of every player-like object: the player, other players,
 * pets, hirelings and monsters. Callers also say GameObject, GameEntity and Callback.
 * It also holds the static currency helpers (attributes 11, 12 and 13 of the local player).
 */
public class Member {
	/** Tile size in pixels of the map grid. */
	public static final int TILE = 24;

	/** Setting bit: fight automatically. */
	public static final int AUTO_OPTION = 268435456;
	/** Flag bit mirroring AUTO_OPTION once the options are applied. */
	public static final int AUTO = 1 << 20;

	/** Portrait of the local player shown on the character screen. */
	public static Image portrait;

	/** Last sprite built for a member, reused by Sprite.createDefault when the id matches. */
	public static Sprite cachedSprite;

	public int id;
	public String name;
	public int level;
	public byte type;
	public int posX;
	public int posY;
	public int teamId;
	public byte direction;
	public int flags;
	public int setting;
	public int channels;
	public String customLabel;
	public Sprite sprite;
	public Object icon;
	public Member companion;
	/** Who walks beside the member (its partner) and who follows it (pets, hirelings). */
	public Member partner;
	public Member[] children;
	/** What the map draws for the member. */
	public Picture picture;
	public String title;
	/** The name as the map shows it (highlighted members). */
	public String displayName;
	public boolean highlighted;
	public byte gender;
	public byte officialRank;
	/** Appearance parts (head, body, legs) a figure is built from. */
	public int head;
	public int body;
	public int leg;
	public int job;
	public Image avatar;
	public Sprite avatarSprite;
	public byte status;
	public String statusText;
	public int color = 0xFFFFFF;
	public int number;
	public int price;
	public int category;
	public byte race;
	public int rank;
	public int tier;
	public int iconIndex;
	public int activity;
	public int traits;
	public boolean member;
	public boolean active;
	public boolean sellerFlag;
	public Member[] members;
	/** Members (Member) of the member's team. */
	public java.util.Vector teamMembers = new java.util.Vector();
	/** What a list entry of the member carries. */
	public Object data;
	public int typeId;
	// A comment author (Photo): the comment's text, time and extra mark.
	public String content;
	public String time;
	public byte extra;

	public Member() {
	}

	public Member(byte type) {
		this.type = type;
	}

	public Member(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return this.id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return this.name;
	}

	/**
	 * With a custom label set, the label is shown instead of the name when asked for.
	 */
	public String getName(boolean useLabel) {
		return useLabel && this.customLabel != null && this.customLabel.length() > 0 ? this.customLabel : this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getLevel() {
		return this.level;
	}

	public int getType() {
		return this.type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public boolean isKind(int kind) {
		return this.type == kind;
	}

	/**
	 * The settings word: the options the settings screen (Screen.openSetupUi) shows and saves
	 * through setSetting, which SaveData.syncFlags keeps; the state bits are hasFlag's.
	 */
	public int getFlags() {
		return this.setting;
	}

	public boolean hasFlag(int flag) {
		return (this.flags & flag) != 0;
	}

	public void setFlag(int flag) {
		this.flags |= flag;
	}

	public void clearFlag(int flag) {
		this.flags &= ~flag;
	}

	public byte getOfficialRank() {
		return this.officialRank;
	}

	public void setFlag(boolean on, int flag) {
		if (on) {
			this.flags |= flag;
		} else {
			this.flags &= ~flag;
		}
	}

	public Sprite getSprite() {
		return this.sprite;
	}

	public Object getIcon() {
		return this.icon;
	}

	public void setIcon(Object icon) {
		this.icon = icon;
	}

	public Member getCompanion() {
		return this.companion;
	}

	public int getTeamId() {
		return this.teamId;
	}

	public boolean isInTeam() {
		return this.teamId > 0;
	}

	/** A member is in a group when it is in a team other than alone. */
	public boolean isInGroup() {
		return this.teamId > 0 && this.teamId != this.id;
	}

	/** The leader of a team is the member whose id is the team id. */
	public boolean isLeader() {
		return this.teamId > 0 && this.teamId == this.id;
	}

	public int getX() {
		return this.posX;
	}

	public int getY() {
		return this.posY;
	}

	/** ActionHandler's name of getColumn(). */
	public int getCol() {
		return this.getColumn();
	}

	public int getColumn() {
		return this.posX / TILE;
	}

	public int getRow() {
		return this.posY / TILE;
	}

	public void setPosition(int x, int y) {
		this.posX = x;
		this.posY = y;
	}

	/** A plain member has only its level (stat 106); Character2 has every stat. */
	public int getStat(int index) {
		return index == 106 ? this.level : 0;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	/** The status as shown: the text the server gave, else the status code's label. */
	public String getStatus() {
		return this.statusText != null ? this.statusText : Numbers.statusText(this.status);
	}

	public byte getStatusCode() {
		return this.status;
	}

	public String getStatusText() {
		return this.statusText;
	}

	/** The ranking's name of setId: a ranked entry's character (ActionHandler's detail of a picked row). */
	public void setHireId(int hireId) {
		this.id = hireId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	/** A comment entry's id is the member id its setId stored. */
	public int getCommentId() {
		return this.id;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setExtra(byte extra) {
		this.extra = extra;
	}

	/**
	 * The member as a list entry: a new Member with its id, name, level, type and flags; its
	 * status text only when withStatus is set.
	 */
	public Member toEntry(boolean withStatus) {
		Member e = new Member(this.id, this.name);
		e.level = this.level;
		e.type = this.type;
		e.flags = this.flags;
		e.statusText = withStatus ? this.statusText : null;
		return e;
	}

	/** The member as a contact entry, with its status. */
	public Member getContact() {
		return this.toEntry(true);
	}

	// A walking marker on a battle board (BattleScreen): its sprite plays while it moves.

	public void setDirection(byte direction) {
		this.direction = direction;
	}

	public byte getDirection() {
		return this.direction;
	}

	/** Sets the sprite that shows the member on a board. */
	public void setLocation(Sprite sprite) {
		this.sprite = sprite;
	}

	public Sprite getAnimation() {
		return this.sprite;
	}

	/** Starts or stops the walk animation. */
	public void setMoving(boolean moving) {
		if (this.sprite != null) {
			this.sprite.setPlaying(moving);
		}
	}

	/** Advances the sprite one frame. */
	public void tick() {
		if (this.sprite != null) {
			this.sprite.advanceAnimation();
		}
	}

	/** The team member with this id, or null. */
	public Member findMember(int id) {
		for (int i = 0; i < this.teamMembers.size(); ++i) {
			Member m = (Member) this.teamMembers.elementAt(i);
			if (m.getId() == id) {
				return m;
			}
		}
		return null;
	}

	public boolean checkFlag(int flag) {
		return this.hasFlag(flag);
	}

	public void removeMember(Member m) {
		this.teamMembers.removeElement(m);
	}

	/** The member's text (a comment's content). */
	public String getText() {
		return this.content;
	}

	public Object getData() {
		return this.data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public int getKind() {
		return this.type;
	}

	public String getTitle() {
		return this.title;
	}

	public Member getPartner() {
		return this.partner;
	}

	public Member[] getChildren() {
		return this.children;
	}

	public Picture getPicture() {
		return this.picture;
	}

	public boolean isHighlighted() {
		return this.highlighted;
	}

	public void setHead(int head) {
		this.head = head;
	}

	public void setBody(int body) {
		this.body = body;
	}

	public void setLeg(int leg) {
		this.leg = leg;
	}

	public void setGender(byte gender) {
		this.gender = gender;
	}

	public void setJob(byte job) {
		this.job = job;
	}

	/**
	 * True for the viewer's team mates (and the viewer itself), whom the map draws whatever
	 * their distance.
	 */
	public static boolean isHiddenFrom(Member actor, Member viewer) {
		return actor != null && viewer != null && (actor == viewer || actor.teamId > 0 && actor.teamId == viewer.teamId);
	}

	public int getColor() {
		return this.color;
	}

	public int getNumber() {
		return this.number;
	}

	public int getPrice() {
		return this.price;
	}

	/** The category's name (Codec.getCategoryName). */
	public String getCategory() {
		return Codec.getCategoryName(this.category);
	}

	public byte getRace() {
		return this.race;
	}

	public int getRank() {
		return this.rank;
	}

	public int getTier() {
		return this.tier;
	}

	public int getIconIndex() {
		return this.iconIndex;
	}

	public int getActivity() {
		return this.activity;
	}

	public boolean hasTrait(int bit) {
		return (this.traits & bit) != 0;
	}

	public boolean isMember() {
		return this.member;
	}

	public boolean isActive() {
		return this.active;
	}

	public boolean isSeller() {
		return this.sellerFlag;
	}

	public boolean isTeamMember() {
		return this.isInTeam();
	}

	public boolean hasCustomLabel() {
		return this.customLabel != null && this.customLabel.length() > 0;
	}

	public Member[] getMembers() {
		return this.members;
	}

	/** The level as shown after a name: " Lv n", in brackets when bracketed is set. */
	public String getLevelText(boolean bracketed) {
		return bracketed ? " (Lv " + this.level + ")" : " Lv " + this.level;
	}

	/** The avatar image; with large set the portrait of the local player stands in when none. */
	public Image getAvatar(boolean large) {
		return this.avatar == null && large ? portrait : this.avatar;
	}

	public Sprite getAvatarSprite() {
		return this.avatarSprite;
	}

	/** Loads the member's icon: its avatar, or the shared portrait when forcePortrait is set. */
	public Object loadIcon(boolean forcePortrait) {
		return forcePortrait || this.avatar == null ? (Object) portrait : this.avatar;
	}

	public boolean hasOption(int bit) {
		return (this.setting & bit) != 0;
	}

	/** Applies the setting's options: the auto-fight option turns the AUTO flag on or off. */
	public void applyOptions() {
		this.setFlag(this.hasOption(AUTO_OPTION), AUTO);
	}

	/**
	 * Puts a character's hp and mp back within their maxima after its stats changed, and loads its
	 * hirelings and the bands on offer (Hireling.load) for the hire menu.
	 */
	public static void refresh(Character2 c) {
		if (c != null) {
			c.refresh();
			Hireling.load(c);
		}
	}

	/**
	 * Walks by (dx, dy) pixels and faces that way: direction 0 down, 1 up, 2 left, 3 right (the
	 * larger of the two moves decides).
	 */
	public void moveBy(int dx, int dy) {
		this.posX += dx;
		this.posY += dy;
		if (dx != 0 || dy != 0) {
			this.direction = Math.abs(dx) > Math.abs(dy) ? (byte) (dx < 0 ? 2 : 3) : (byte) (dy < 0 ? 1 : 0);
		}
	}

	/** Places the member on map tile (column, row): its position is the tile's top-left corner. */
	public void setTilePosition(int column, int row) {
		this.posX = column * TILE;
		this.posY = row * TILE;
	}

	public int getSetting() {
		return this.setting;
	}

	public void setSetting(int setting) {
		this.setting = setting;
	}

	/** Marks one chat channel bit (8, 16, 32, ...) as used by this member. */
	public void markChannel(int channel) {
		this.channels |= channel;
	}

	/** Name of currency 11 (KNB), 12 (leaf) or 13 (silver); other ids have no name. */
	public static String currencyName(int currency) {
		switch (currency) {
			case 11:
				return "KNB";
			case 12:
				return "Lá";
			case 13:
				return "Bạc";
		}
		return "";
	}

	/**
	 * True when the local player holds at least the given KNB, leaf and silver. Every caller
	 * passes false for the last argument, which this check does not read.
	 */
	public static boolean canAfford(int knb, int leaf, int silver, boolean unused) {
		Character2 player = Game.player;
		return player != null && player.getStat(11) >= knb && player.getStat(12) >= leaf && player.getStat(13) >= silver;
	}

	public static boolean canAfford(int knb, int leaf, int silver) {
		return canAfford(knb, leaf, silver, false);
	}

	/**
	 * Turns a cost {currency, amount} (currency 11 KNB, 12 leaf, 13 silver) into the price
	 * triple {knb, leaf, silver}; e.g. {12, 50} gives {0, 50, 0}.
	 */
	public static int[] toPrice(int[] cost) {
		int[] price = new int[3];
		if (cost != null && cost.length >= 2 && cost[0] >= 11 && cost[0] <= 13) {
			price[cost[0] - 11] = cost[1];
		}
		return price;
	}

	/**
	 * Sets the local player's KNB, leaf and silver to the balances a reply carries. A negative
	 * value means "unchanged".
	 */
	public static void applyMoney(int knb, int leaf, int silver, Object source) {
		Character2 player = Game.player;
		if (player == null) {
			return;
		}
		int[] values = { knb, leaf, silver };
		for (int i = 0; i < 3; ++i) {
			if (values[i] >= 0) {
				player.setAttribute(11 + i, values[i] - player.getStat(11 + i));
			}
		}
	}
}
