package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public final class Screen
{
	private static int[][] buttonIds = {
		{	10051, 10033, 10052	},
		{	10034, 10050			},
		{	10036, 10064			},
		{	10060, 0					},
		{	10065, 0					},
		{	10035, 10063			},
		{	10053, 0					},
		{	10054, 0					},
		{	10055, 0					},
		{	10056, 0					},
		{	10057, 0					},
	};

	private int	index;
	byte			kind = -1;
	private static Vector pending = new Vector();
	private int 			mode = 0;
	private Container panel;
	private Hashtable attributes;
	private Screen 	parent;
	private Vector 	children = new Vector();

	private Widget  focus;
	private Renderer handler;
	private Object data;
	private static final Hashtable cache = new Hashtable();

	private int flags;

	public static Screen createItem(String title, String[] menu, Object data, int[] attachIds, Renderer handler, byte kind, Screen parent)
	{
		try
		{
			Screen screen = create(15);

			screen.handler = handler;
			screen.kind = kind;
			screen.parent = parent;

			fillSlots(screen, title, menu, data, attachIds, true);

			screen.centerLayout();
			push(screen);

			return screen;
		}
		catch (Exception e)
		{
			return null;
		}
	}
	
	public static void populate(Screen screen, String title, String[] items, Object attachment)
	{
		ActionParam actionParam = (ActionParam) screen.getComponentById(0x02);
		TextBox textBox					= (TextBox) screen.getComponentById(0x03);

		int i		= 0;
		int j		= 0;

		if (actionParam != null)
		{
			actionParam.setData(attachment);
			// Capture the selection and content offset before clearRows and setScrollY(0) reset
			// them, so the view can be restored below.
			i = actionParam.selected;
			if (actionParam.getContent() != null)
				j = actionParam.getContent().getY();
			actionParam.clearRows();
			actionParam.setScrollY(0);
			actionParam.addRows(textBox, items, -1);
		}
		setTitle(screen, title);

		Widget panel;
		if ((panel = screen.panel) != null)
			panel.setScrollY(0);
		screen.centerLayout();
		
		if (actionParam != null)
		{
			// The old selection is kept only if it still indexes a row of the new list; otherwise
			// selection falls back to row 0 and the view scrolls to defaultIndex.
			if(i >= actionParam.getRowCount())
			{
				actionParam.select(0);
				actionParam.scrollTo(actionParam.defaultIndex);
			}
			else
			{
				actionParam.select(i);
				// j was read as the content's Y before the rows were cleared, so passing -j
				// restores the previous scroll position over the new rows.
				actionParam.setScroll(0, -j);
			}
		}
	}
	
	public static void setTitle(Screen screen, String title)
	{
		if(screen == null)
			return;

		Choice choice;
		if ((choice = (Choice) screen.getComponentById(0x01)) != null)
		{
			if (!BitUtil.isEmpty(title))
				choice.setText(title);
		}
		// If getComponentById(0x01) returns null, refresh() is still called on the null reference
		// and throws; only the screen null check guards the method.
		choice.refresh();
	}

	private static void fillSlots(Screen screen, String title, String[] ss, Object attachment, int[] attachIds, boolean flag)
	{
		try
		{
			// Only a panel whose layout id is 0x1f8 has the header, list and row-template slots;
			// any other layout is left untouched.
			if(screen.panel.getLayoutId() != 0x1f8)
				return;
	
			ActionParam actionParam = (ActionParam) screen.getComponentById(0x02);
			TextBox textBox					= (TextBox) screen.getComponentById(0x03);

			if (actionParam != null)
			{
				// With attachIds present, rows become checkable and the template image is removed
				// before rows are built from it.
				if (attachIds != null)
				{
					actionParam.setCheckable(true);
					textBox.setImage(null);
				}
				if (ss != null)
					actionParam.addRowsWithIds(textBox, ss, null, attachIds, -1);
				actionParam.setData(attachment);
			}
			Widget header;

			if ((header = (Choice) screen.getComponentById(0x01)) != null)
			{
				int j;
				// Grow the header to fill the space left by a short option list
				if (	ss != null 
					&& ss.length <= 2 
					&& textBox != null 
					&& actionParam != null 
					&& (j = actionParam.getHeight() - ss.length * textBox.getLineHeight()) > 0)
				{
					header.setHeight(header.getHeight() + j);
					header.setMinHeight(header.getHeight());
				}
				setTitle(screen, title);
			}
			screen.centerLayout();
		}
		catch(Exception e) { }
	}

	public static void showGemInfo(Screen screen, Player player, String s, boolean isEnchant)
	{
		if(player == null)
			return;

		try
		{
			Item2 parent			= (Item2) screen.data;
			Inventory inventory		= player.inventory;
			if(inventory == null)
				return;

			Vector vector			= null;

			if((vector = inventory.getGemsFor(parent)) == null)
				vector = new Vector();

			// A null entry at index 0, and at index 1 when refine level is at least 20 and the
			// category allows a socket, puts empty rows ahead of the gems; the vector also becomes
			// the list's data, so row index equals vector index.
			vector.insertElementAt(null, 0);

			if(parent.refineLevel >= 20 && Item2.canAddSocket(parent.category))
				vector.insertElementAt(null, 1);

			// Names are built after the null rows are inserted, so the lines stay aligned with the
			// vector.
			String[] lines = Client.toNames(vector, false);

			String message = Format.format("Trang bị khảm nạm của mi: %U", "\n" + parent.getName(true) + "\n" + ColorText.wrap(parent.getDescription(true), 65280));
			if(isEnchant)
			{
				if(parent.lastInlayFailed())
					message += "\n" + ColorText.wrap("Trang bị này lần trước khảm thất bại, nếu tiếp tục khảm sẽ xóa thuộc tính khảm lúc trước, tính toán lại", 16711680);

				message += Format.format("\nHãy chọn bảo thạch muốn khảm %U",  parent.getGemText(isEnchant));
			}
			
			if(s != null)
				message += "\n" + s;

			if(!isEnchant)
				message += parent.getGemText(isEnchant);

			populate(screen, message + "\n\n/cffff00Khi thuộc tính cơ bản của bảo thạch trang bị vượt quá /c00ff0020/p, có thể dùng bảo thạch khác thay thế./p", lines, vector);
		}
		catch (Exception e) 
		{
		}
	}

	public static final byte runDialog(String title, String content)
	{
		return runDialogWithPriority(title, content, 3);
	}

	public static final byte runDialogWithPriority(String title, String content, int style)
	{
		return runDialogCore(title, content, Strings.get(23), Strings.get(4), style);
	}

	public static final byte runDialogCore(String title, String content, String confirm, String cancel, int style)
	{
		Screen screen = createDialogPair(title, content, confirm, cancel, style);
			
		// 20 is returned when the dialog could not be created, which callers cannot tell apart
		// from an unanswered dialog.
		if(screen == null)
			return 20;
			
		// Setting kind to 1 marks the dialog as unanswered; the loop below reads kind back as the
		// result once flag 2 is set.
		screen.kind = 1;
		Display2.releaseKeys();
		Display2.resetKeys();

		// Run frames until the dialog is closed
		while (true)
		{
			Display2.instance.updateFrame();
				
			if (screen.hasFlag(2))
				break;

			Display2.instance.repaintFrame();
			BitUtil.sleep(50L);
		}
		
		// A kind still equal to 1 means the frame loop ended without a handler storing a choice,
		// so 20 (0x14) is returned, the same value as a failed build.
		if (screen.kind == 0x1)
			return 0x14;

		return screen.kind;
	}

	public static final byte runDialogList(String title, String description, String[] items)
	{
		Vector 	attachments = new Vector();
		
		// Ids 20 and 10 pair with items[0] and items[1]; exactly two items are accepted, and any
		// other count makes buildDialog return null.
		attachments.addElement(new Integer(20));
		attachments.addElement(new Integer(10));

		return runDialogVector(title, description, items, attachments);
	}

	private static byte runDialogVector(String title, String description, String[] items, Vector attachments)
	{
		Screen createDialogList = buildDialog(title, description, items, attachments);
		if(createDialogList == null)
			return 20;

		createDialogList.kind = 1;
		Display2.releaseKeys();
		Display2.resetKeys();
		
		// Run frames until the dialog is closed
		while (true)
		{
			Display2.instance.updateFrame();
			
			if (createDialogList.hasFlag(2))
				break;

			Display2.instance.repaintFrame();
			BitUtil.sleep(50L);
		}

		// As in runDialogCore, a kind left at 1 is reported as 20.
		if (createDialogList.kind == 0x1)
			return 0x14;

		return createDialogList.kind;
	}
	
	public static Screen createDialogList(String title, String description, String[] items)
	{
		Vector 	attachments = new Vector();
		
		attachments.addElement(new Integer(20));
		attachments.addElement(new Integer(10));

		return buildDialog(title, description, items, attachments);
	}

	private static Screen buildDialog(String title, String description, String[] items, Vector attachments)
	{
		try
		{
			if (BitUtil.isEmpty(description))
				return null;

			if (items == null || attachments == null)
				return null;

			// Each item needs a matching Integer action id; a length mismatch, a null array or an
			// empty description yields null and no screen is pushed.
			if (items.length != attachments.size())
				return null;

			Screen screen = create(15);

			screen.mode	  	= 21;
			screen.handler 	= Actions.getDefault();

			Choice choice;

			if ((choice = (Choice) screen.getComponentById(0x01)) == null)
				return null;

			choice.setText(ColorText.wrap(title, 16776960) + "\n" + description);

			ActionParam actionParam;

			if ((actionParam = screen.getButton(0x02)) == null)
				return null;

			actionParam.removeAll();

			TextBox textBox;

			if ((textBox = (TextBox) screen.getComponentById(0x03)) == null)
				return null;

			for (int i = 0; i < items.length; i++)
			{
				TextBox textBox1;

				(textBox1 = (TextBox) textBox.copy()).setText(items[i]);
				// The id from attachments becomes the row's action id, so runDialogList's two rows
				// carry 20 and 10.
				textBox1.setActionId(((Integer) attachments.elementAt(i)).intValue());
				actionParam.add(textBox1);
			}

			actionParam.select(0);

			screen.centerLayout();
			push(screen);

			return screen;
		}
		catch (Exception e)
		{
			return null;
		}
	}

	public static final Screen createDialogSimple(String title, String text, int icon)
	{
		// The icon argument is ignored; style 6 is always used.
		return newDialog(title, text, 6, null, null, null);
	}

	public static final Screen createDialogPair(String title, String text, String leftLabel, String rightLabel, int icon)
	{
		return newDialog(title, text, icon, leftLabel, rightLabel, null);
	}
	
	private static Screen newDialog(String title, String text, int icon, String leftLabel, String rightLabel, Object data)
	{
		try
		{
			Screen screen = create(14);

			screen.handler = Actions.getDefault();
			screen.panel.setData((Object) null);

			Choice choice;

			if((choice = (Choice) screen.getComponentById(0x01)) != null)
			{
				choice.setText(text);
				choice.setStyle(icon);	
			}

			TextBox textBox;

			if ((textBox = (TextBox) screen.getComponentById(0x02)) != null &&  !BitUtil.isEmpty(leftLabel))
					textBox.setText(leftLabel);

			if ((textBox = (TextBox) screen.getComponentById(0x03)) != null &&  !BitUtil.isEmpty(rightLabel))
					textBox.setText(rightLabel);

			if ((textBox = (TextBox) screen.getComponentById(0x04)) != null &&  !BitUtil.isEmpty(title))
					textBox.setText(title);
					
			screen.centerLayout();	
			push(screen);

			return screen;
		}
		catch (Exception e)
		{
			return null;
		}
	}

	public static void initStrings() 
	{
		String s = Strings.get(24);
		Display2.statusText = s;
		Client.setMode(127);
	}
	
	public static Screen openInfo(String content)		{ return openDialog(Strings.get(0x0e), content, true); }
	public static Screen openWarning(String content)	{ return openDialog(Strings.get(0x39), content, true); }	
	public static Screen openError(String content)		{ return openDialog(Strings.get(0x0f), content, true); }
	public static Screen openWithFlag(String content, String iconUrl) { return openDialog(content, iconUrl, true); }	

	public static Screen openDialog(String text, String content, boolean flag)
	{
		return openDialogFull(text, content, 3, (byte) 0, flag);
	}
	
	public static Screen openDialogIndexed(String text, String iconText, int iconCode, boolean flag)
	{
		// The flag argument is ignored and true is always passed; the same holds for
		// openDialogByte, which also ignores param and passes style 3 and mode 5.
		return openDialogFull(text, iconText, iconCode, (byte) 0, true);
	}

	public static Screen openDialogByte(String text, String iconText, byte param, boolean flag)
	{
		return openDialogFull(text, iconText, 3, (byte) 5, true);
	}

	public static Screen openDialogFull(String text, String iconText, int iconCode, byte mode, boolean flag)
	{
		// An empty body yields null and no screen is created.
		if(BitUtil.isEmpty(iconText))
			return null;
	
		try
		{
			Screen screen = create(7);

			screen.handler = Actions.getDefault();
			screen.kind = mode;
			screen.setEnabled(flag);

			Container content	= screen.panel;
			TextBox text1;
			
			if(text != null && text.length() != 0 && (text1 = (TextBox) screen.getComponentById(0x01)) != null)
				text1.setText(text);

			Container row1	= (Panel) screen.getComponentById(0x02);
			Choice icon; 
			
			(icon = (Choice) screen.getComponentById(0x03)).setStyle(iconCode);
			icon.setText(iconText);
			row1.add(icon);

			// The extra component 0x07 is added only when the icon text overflows its row.
			if(icon.overflow)
				row1.add(screen.getComponentById(0x07));

			content.add(row1);
			content.add((TextBox) screen.getComponentById(0x08));

			showProgress(screen, 0, false);

			screen.centerLayout();
			push(screen);

			return screen;
		} 
		catch (Exception e) 
		{
			return null;
		}
	}	

	public static void openScoreboard(int type, Vector skills, Hashtable skillUsage)
	{
		Screen screen = create(36);
		Bag data = new Bag(screen);
		screen.handler = Actions.getDefault();

		byte groupType = Codec.getGroup(type);
		Player target = Client.player;
		
		// For group type 1 the owner of the current player is shown instead of the player.
		if (groupType == 1)
			target = (Player) ((Player) target).getOwner();

		if (skills == null)
			skills = new Vector();

		data.setList(skills);
		data.extra = skillUsage;
		data.setPlayer(target);

		refreshPanel(screen, true);
		push(screen);
	}

	public static void refreshPanel(Screen screen, boolean init)
	{
		if (screen == null)
			return;

		try
		{
			Bag data;

			if ((data = screen.getBag()) == null)
				return;

			Player player;

			if ((player = data.getPlayer()) == null)
				return;

			ActionParam body;

			if ((body = (ActionParam) screen.getComponentById(0x0e11)) == null)
				return;

			TextBox headerInfo;

			if ((headerInfo = (TextBox) screen.getComponentById(0x0e12)) != null)
				headerInfo.setText(player.getStat(5) + "Điểm");

			showPlayerInfo(screen, Client.player, false);

			int i;

			// Selection and content offset are saved before removeAll so a refresh keeps the view;
			// init resets to row 0.
			int scrollAnchor = i = body.selected;
			int listOffset = 0;

			if (body.getContent() != null)
				listOffset = body.getContent().getY();

			body.removeAll();

			Panel sectionPopular = (Panel) screen.getComponentById(3603);
			Panel sectionEffort = (Panel) screen.getComponentById(3605);
			Panel sectionDelta = (Panel) screen.getComponentById(3615);

			// Without all three row templates the list stays empty after removeAll.
			if (sectionPopular == null || sectionEffort == null || sectionDelta == null)
				return;

			// Sections are added in the order 3, 1, 2, and a type with no skills adds no header
			// row.
			addSection(data, body, sectionPopular, sectionEffort, sectionDelta, player, (byte) 3, "Chủ động");
			addSection(data, body, sectionPopular, sectionEffort, sectionDelta, player, (byte) 1, "Bị động");
			addSection(data, body, sectionPopular, sectionEffort, sectionDelta, player, (byte) 2, "Tự động");

			screen.centerLayout();

			if (init)
				body.select(0);
			else
			{
				body.setSelected(scrollAnchor);
				body.setScroll(0, -listOffset);
			}

			TextBox footerInfo;

			if ((footerInfo = (TextBox) screen.getComponentById(0x0e1e)) != null)
			{
				int totalSkills = 0;

				if (player.skills != null && player.skills.size() > 0)
				{
					for (int j = 0; j < player.skills.size(); j++)
					{
						Skill skill;

						// Null, hidden and special skills are left out of the count shown against
						// skillLimit.
						if ((skill = (Skill) player.skills.elementAt(j)) == null ||  skill.isHidden () ||  Codec.isSpecial ((short) skill.id))
							continue;

						totalSkills++;
					}
				}

				footerInfo.setText(totalSkills + "/" + Display2.skillLimit);
			}
		}
		catch (Exception e)
		{
		}
	}

	private static void addSection(Bag data, ActionParam body, Panel sectionPopular, Panel sectionEffort, Panel sectionDelta, Player player, byte type,String label)
	{
		Vector skills;

		if ((skills = Player.filterSkills(data.getList(), type)) == null || skills.size() <= 0)
			return;

		Panel row;
		TextBox headerLabel;

		if ((headerLabel = (TextBox) (row = (Panel) sectionPopular.copy()).findById(0x0e14)) != null)
			headerLabel.setText (label);
		body.add(row);

		int curHpDelta = player.getStat (71);
		int curMpDelta = player.getStat (72);

		for (int i = 0; i < skills.size() ; i ++)
		{
			Skill skill;

			if ((skill = (Skill) skills.elementAt(i)) == null)
				continue;

			int agility = player.getSkillPoints (skill.id);

			Panel skillPanel = null;

			// Skills whose points reach requiredPoints use the sectionDelta template; all others
			// use sectionEffort.
			if (agility >= skill.requiredPoints)
				skillPanel = (Panel) sectionDelta.copy();
			else
				skillPanel = (Panel) sectionEffort.copy();

			skillPanel.setSkill(skill);

			TextBox name;

			if ((name = (TextBox) skillPanel.findById(0x0e16)) != null)
			{
				name.setText(skill.name + (player.getJob() != skill.job ? "(Vượt chức)" : ""));
				if (!Skill.isUsable(curHpDelta, curMpDelta, skill))
					name.color = 16711680;
			}

			TextBox demand;

			if ((demand = (TextBox) skillPanel.findById(0x0e1c)) != null)
				demand.setText(Format.format(Strings.get(177), skill.requiredPoints + ""));

			TextBox cost;

			if ((cost = (TextBox) skillPanel.findById(0x0e17)) != null)
			{
				cost.setText("" + skill.requiredLevel);
				if (player.level < skill.requiredLevel)
					cost.color = 16711680;
			}

			TextBox skillCooldown;

			if ((skillCooldown = (TextBox) skillPanel.findById(0x0e18)) != null)
			{
				skillCooldown.setText(skill.getCost () + "");
				int delta;
				if ((delta = Client.player.getStat(skill.getCostStat())) < skill.getCost())
					skillCooldown.color = 16711680;
			}

			ItemSlot ico;

			if ((ico = (ItemSlot) skillPanel.findById(0x0e19)) != null)
				ico.setIcon(skill.getIcon());

			TextBox proficiency ;
			if ((proficiency = (TextBox) skillPanel.findById(0x0e1a)) != null)
			{
				Object usage;
				// The usage count is shown only when extra is a Hashtable holding an Integer under
				// the skill id; otherwise "Không" is shown.
				proficiency.setText(agility + "/" + (!(data.extra instanceof Hashtable)? "Không": (usage = 
																		((Hashtable) data.extra).get (new Integer (skill.id))) != null 
																		&& (usage instanceof Integer)? usage.toString(): "Không"));
			}

			body.add(skillPanel);

		}

	}

	public static Screen createPanel(byte kind, int size)
	{
		Screen screen 			= create(37);
		Bag data	= Bag.attach(screen);

		data.extra 			= null;
		screen.handler = Actions.getDefault();
		screen.kind 	= kind;

		// Tab 12 is the default; a positive size selects that tab id and focuses the matching
		// button in group 11.
		int i = 12;
		if(size > 0)
		{
			ActionParam params;
			i = size;
			if((params = screen.getButton(11)) != null)
				params.setFocused(params.findById(size));
		}

		Actions.showTab(screen, i, null);
		screen.centerLayout();

		push(screen);
		// Flag 2048 is consumed once: the panel clears it and moves the client to state 4.
		if(Client.hasFlag(2048))
		{
			Client.setFlag(false, 2048);
			Client.setState(4);
		}

		return screen;
   	}
}
