package unnamed;
import java.util.Hashtable;
import java.util.Vector;

public final class Screen
{
	private static int[][] buttonIds =
	{
		{ 10051, 10033, 10052 },
		{ 10034, 10050 },
		{ 10036, 10064 },
		{ 10060, 0 },
		{ 10065, 0 },
		{ 10035, 10063 },
		{ 10053, 0 },
		{ 10054, 0 },
		{ 10055, 0 },
		{ 10056, 0 },
		{ 10057, 0 }
	};

	private int index;

	byte kind = -1;

	private static Vector screenList = new Vector();

	private Container panel;

	private Screen parent;

	private Screen owner;

	private ScreenHandler handler;

	private Object data;
	
	private static final Hashtable cache = new Hashtable();

	private int flags;

	private static short counter = 0;
	
	public static void fillGuideEntries(Screen screen, Vector guideEntries)
	{
		if (screen == null)
			return;
		
		try
		{
			Paginator info = (Paginator)screen.data;
			if (info == null)
				return;
			
			byte kind = screen.kind;
			
			if (kind == 1)
			{
				Label lblTitle = (Label)screen.findById(8101);
				
				if (lblTitle != null)
				{
					String title = "Hướng dẫn chiến lược";
					if (info.data != null && (info.data instanceof String))
					{
						String temp = (String)info.data;
						if (!Util.isEmpty(temp))
						{
							title = temp;
						}
					}
					
					lblTitle.setText(title);
				}
			}
			
			ListPanel combo = screen.findList(8102);
			if (combo == null)
				return;
			
			ItemPanel itemStyle = (ItemPanel)screen.findById(8103);
			if (itemStyle == null)
				return;
			
			combo.removeAll();
			
			// An empty or null entry list still clears the list, and the screen is still laid out
			// below it.
			if (guideEntries != null && guideEntries.size() > 0)
			{
				for (int i = 0; i < guideEntries.size(); i++)
				{
					Object elementAt = null;
					Customer customer = null;
					Skill2 skill = null;
					
					// The extra bounds check means an invalid index leaves elementAt null, and
					// that entry is skipped rather than added.
					if (!Util.isInvalidIndex(i, guideEntries))
					{
						elementAt = guideEntries.elementAt(i);
						
						if (elementAt != null && (elementAt instanceof Customer))
							customer = (Customer)elementAt;
						
						if (elementAt != null && (elementAt instanceof Skill2))
							skill = (Skill2)elementAt;
					}
					
					if (elementAt != null)
					{
						ItemPanel item = (ItemPanel)itemStyle.copy();
						item.setData(elementAt);
						
						Label btn = (Label)item.findById(8104);
						if (btn != null)
						{
							if (customer != null)
							{
								btn.setContent(customer.name);
							}
							else if (skill != null)
							{
								btn.setVisible(false);
							}
						}
						
						btn = (Label)item.findById(8105);
						if (btn != null)
						{
							if (customer != null)
							{
								// For a customer that is done or locked, the description is hidden
								// and label 8110 is shown in its place. The two stay mutually
								// exclusive.
								if (customer.isDone() || customer.isLocked())
								{
									btn.setVisible(false);
								}
								else
								{
									btn.setVisible(true);
									btn.setContent(customer.description);
								}
							}
							else if (skill != null)
							{
								btn.setVisible(false);
							}
						}
						
						btn = (Label)item.findById(8108);
						if (btn != null)
						{
							if (customer != null)
							{
								btn.setVisible(false);
							}
							else if (skill != null)
							{
								btn.setContent(skill.name);
							}
						}
						
						btn = (Label)item.findById(8110);
						if (btn != null)
						{
							if (customer != null && (customer.isDone() || customer.isLocked()))
							{
								btn.setVisible(true);
							}
							else
							{
								btn.setVisible(false);
							}
						}

						combo.add(item);
					}
				}
				
				// In kind 1, a back entry is added after the list. It carries sourceId as its
				// data, and its text is "back to previous page" unless sourceId is -1, in which
				// case it reads "leave".
				if (kind == 1)
				{
					ItemPanel backItem = (ItemPanel)itemStyle.copy();
					backItem.setData(new Integer(info.sourceId));
					
					Label btn = (Label)backItem.findById(8104);
					// Labels 8104 and 8105 are used without null checks. If the template lacks
					// either one, the exception is swallowed and the layout and default selection
					// further down are skipped.
					btn.setVisible(false);
					
					btn = (Label)backItem.findById(8105);
					btn.setVisible(false);
					
					btn = (Label)backItem.findById(8108);
					if (btn != null)
					{
						btn.setContent(info.sourceId != -1 ? "Về trang trước" : "Rời đi");
					}
					
					btn = (Label)backItem.findById(8110);
					if (btn != null)
					{
						btn.setVisible(false);
					}
					
					combo.add(backItem);
				}
			}
			
			screen.initLayout();
			
			if (combo.selected == null)
				combo.select(0);
		}
		catch (Exception e)
		{
		}
	}
	
	public static void openMainMenu()
	{
		Screen scrBtn = create(66);
		Screen scrBtnInner = scrBtn;
		scrBtn.handler = ActionHandler.getInstance();
		
		scrBtnInner.initLayout();
		push(scrBtnInner);
		
		updateSlotStates(scrBtnInner, Game.player);
	}
	
	public static void updateSlotStates(Screen screen, Character2 character)
	{
		if (screen == null || character == null)
			return;
		
		try
		{
			Container list = screen.findList(1);
			if (list == null)
				return;
			
			int count = list.getChildCount();
			for (int i = 0; i < count; i++)
			{
				ListPanel btn = (ListPanel)list.getChild(i);
				if (btn == null || btn.getId() != 2)
					continue;
				
				final Label iconAlone = (Label)btn.findById(3);
				if (iconAlone != null)
				{
					// The menu's labels and feature ids are indexed by child position, so the two
					// arrays must line up with the order of the list's children.
					iconAlone.setText(MainMenuData.labels[i]);
				}
				
				final Label blockLabel = (Label)btn.findById(4);
				if (blockLabel != null)
				{
					if (character.hasFeature(MainMenuData.featureIds[i]))
					{
						blockLabel.setDisabled(false);
					}
					else
						blockLabel.setDisabled(true);
				}
			}
		}
		catch (Exception e)
		{
		}
	}
	
	public static void openScreen(int status)
	{
		// Flag 32768 on the player is cleared before the task screen is built.
		Game.setFlag(Game.player, 32768, false);
		final Screen scrTasks = create(64);
		Paginator.bind(scrTasks);
		Screen scrTasksInner = scrTasks;
		scrTasks.handler = ActionHandler.getInstance();
		
		scrTasks.initLayout();
		
		ListPanel taskCombo = scrTasks.findList(5);
		if (taskCombo == null)
			return;
		
		taskCombo.reset();
		populateChoices(scrTasksInner, null, status);
		push(scrTasksInner);
	}
	public static void showTask(Screen scrTask, int status)
	{
		populateChoices(scrTask, null, status);
	}
	public static void populateChoices(Screen scrTask, Party party, int status)
	{
		if (scrTask == null)
			return;
		
		try
		{
			final Vector logicStates = new Vector();
			final Vector partyGroups = new Vector();
			
			Party.collectStatuses(logicStates, partyGroups);
			
			final int size_logicStates = logicStates.size();
			// Statuses and groups are paired by index, so the options are built only when both
			// lists are non-empty and the same length.
			if (size_logicStates <= 0 || partyGroups.size() <= 0 || logicStates.size() != partyGroups.size())
				return;
			
			// fill status button
			final ListPanel taskPaginatorCombo = scrTask.findList(5);
			if (taskPaginatorCombo == null)
				return;
			
			taskPaginatorCombo.setOptions(Util.toArray(logicStates), partyGroups, status);
			taskPaginatorCombo.setScreen(scrTask);
			if (taskPaginatorCombo.selected == null)
				taskPaginatorCombo.select(0);
			
			int status_index = -1;
			final Object data = taskPaginatorCombo.selected.getData();
			if (data != null && (data instanceof Integer))
				status_index = ((Integer)data).intValue();
			// Nothing is filled unless the selected option carries an Integer status.
			if (status_index == -1)
				return;
			taskPaginatorCombo.setData(new Integer(status_index));
			
			// check party item template
			final ListPanel taskPaginatorFrame = scrTask.findList(1);
			if (taskPaginatorFrame == null)
				return;
			final Widget buttonList = scrTask.findById(8);
			if (buttonList == null)
				return;
			
			if (buttonList instanceof Label)
			{
				((Label)buttonList).setStyle(2, true);
				((Label)buttonList).setStyle(16, true);
			}
			
			boolean show_party = (party != null);
			
			if (!show_party)
			{
				// update entire list
				taskPaginatorFrame.removeAll();
				
				final Vector v_parties = Party.listByStatus(status_index);
				for (int i=0; i<v_parties.size(); i++)
				{
					final Party p = (Party)v_parties.elementAt(i);
					// Status 10 lets every party through. Any other status keeps only parties
					// whose status matches.
					if (p == null || !(status_index == 10 || p.status == status_index))
						continue;
					
					final Widget cl = buttonList.copy();
					cl.setData(p);
					
					if (cl instanceof Label)
					{
						((Label)cl).setContent(p.getTitle());
					}
					else if (cl instanceof TextBox)
					{
						((TextBox)cl).setText(p.getTitle());
					}

					taskPaginatorFrame.add(cl);
				}
				
				taskPaginatorFrame.layout();
				taskPaginatorFrame.select(0);
			}
			else
			{
				// A single party is inserted only when it fits the current filter, so a party of
				// another status never shows up in the filtered list.
				if ((status_index == 10) || (status_index == party.status))
				{
					// update list and push item out of max visible
					final Widget cl = buttonList.copy();
					cl.setData(party);
										
					if (cl instanceof Label)
					{
						((Label)cl).setContent(party.getTitle());
					}
					else if (cl instanceof TextBox)
					{
						((TextBox)cl).setText(party.getTitle());
					}

					taskPaginatorFrame.insert(cl, 0);
					
					final int taskCount = taskPaginatorFrame.getChildCount();
					// The list is capped at 20 rows. A row inserted at the top pushes the last row
					// out once the count passes 20.
					if (taskCount > 20)
						taskPaginatorFrame.remove(taskPaginatorFrame.getChild(taskCount - 1), false);
					
					taskPaginatorFrame.getScroller().scrollTo(0);
					taskPaginatorFrame.layout();
					
					// taskCount is read before any removal, so it counts the new row. When there
					// were earlier rows, the selection moves down by one so it stays on the same
					// item it was on before the insert, with 19, the last index, as the limit.
					if (taskCount > 1)
					{
						taskPaginatorFrame.select(taskPaginatorFrame.selectedIndex < 19 ? taskPaginatorFrame.selectedIndex + 1 : 19);
						taskPaginatorFrame.ensureVisible(taskPaginatorFrame.selected);
					}
					else
					{
						taskPaginatorFrame.select(0);
					}
				}
			}
		}
		catch (Exception e)
		{
		}
	}

	public static void openChannelMenu(Hireling dungBinh, byte state, Screen scrProxy)
	{
		if (dungBinh == null)
			return;
		
		final Screen scrAttrBtn = create(62);
		Screen scrAttrBtnInner = scrAttrBtn;
		AttributeAllocator attAllo = new AttributeAllocator(dungBinh);
		scrAttrBtnInner.handler = attAllo;
		scrAttrBtnInner.kind = state;
		scrAttrBtnInner.parent = scrProxy;
		scrAttrBtnInner.data = dungBinh;
		
		AttributeAllocator.fillAttributes(scrAttrBtnInner, dungBinh, -1, true);
		AttributeAllocator.fillInfo(scrAttrBtnInner, dungBinh);
		
		scrAttrBtnInner.initLayout();
		push(scrAttrBtnInner);
	}
	
	public static void openHireMenu(Character2 character, byte state)
	{
		final Screen scrPaginator = create(61);
		Paginator paginator = Paginator.bind(scrPaginator);
		paginator.setCharacter(character);
		scrPaginator.kind = state;
		scrPaginator.handler = ActionHandler.getInstance();
		
		final Label lblTitle = (Label)scrPaginator.findById(6104);
		if (lblTitle == null)
			return;
		
		final Widget filter = scrPaginator.findList(240);
		if (state == 2 || state == 4)
		{
			lblTitle.setText("Pet");
			lblTitle.setVisible(true);
			paginator.setFlag(true, 2);
			paginator.setFlag(true, 4);
			Member.refresh(character);
		}
		else if (state == 1)
		{
			lblTitle.setText("Lính đánh thuê");
			lblTitle.setVisible(true);
			paginator.setFlag(true, 2);
			paginator.setFlag(true, 4);
			Member.refresh(character);
		}
		else if (state == 0)
		{
			lblTitle.setText("Thuê Lính");
			if (filter != null)
				filter.setVisible(false);
		}
		
		final Container combo = scrPaginator.findList(6101);
		if (combo == null)
			return;
		
		final int slotCount = combo.getChildCount();
		paginator.setPageSize(slotCount);
		
		if (state == 1)
		{
			// the character's own members followed by new hirelings of the selected group
			Member member = character;
			Vector currentList;
			if (character == null)
			{
				currentList = null;
			}
			else
			{
				HireGroup active = HireManager.getActive();
				if (!HireManager.isValid(active))
				{
					currentList = null;
				}
				else
				{
					HireGroup group = HireManager.getSelected();
					if (group == null)
					{
						currentList = null;
					}
					else
					{
						Vector collected = new Vector();
						Member[] members = member.getMembers();
						if (members != null && members.length > 0)
						{
							for (int i = 0; i < members.length; i++)
							{
								if (members[i] != null)
									collected.addElement(members[i]);
							}
						}
						// New hirelings of the selected group come after the character's own
						// non-null members, one for each unit of the group's count.
						byte count = group.getCount();
						for (int i = 0; i < count; i++)
						{
							collected.addElement(Hireling.create(group, false));
						}
						currentList = collected;
					}
				}
			}
			
			// A missing character, an invalid active group and no selected group all end up as a
			// null list, so they share the single "no hirelings" dialog.
			if (currentList == null || currentList.size() <= 0)
			{
				openDialog("Lính đánh thuê", "Bạn chưa có dụng binh!", true);
				return;
			}
			else
				paginator.pageItemsPublic = currentList;
		}
		else if (state == 2)
		{
			Vector currentList = Pet.getPets(character);
			if (currentList == null || currentList.size() <= 0)
			{
				openDialog("Pet", "Bạn chưa có trân thú!", true);
				return;
			}
			
			// With exactly one pet and no page items, the window for that pet opens directly, when
			// it is available, and the list screen is not shown at all.
			if (currentList.size() == 1)
			{
				if (paginator.pageItemsPublic == null || paginator.pageItemsPublic.size() <= 0)
				{
					Pet pet = (Pet)currentList.elementAt(0);
					if (Pet.isAvailable(pet))
						openNpcWindow(pet, null, (byte)0);

					return;
				}
			}
		}
		else if (state == 4)
		{
			Pet.getPets(character);
			final Widget btn = scrPaginator.findById(11213);
			if (btn != null)
				btn.setVisible(false);
		}
		
		// The detail screen is created as the owner but never pushed. refreshSlots moves its
		// frames into place beside the selected slot.
		final Screen caster = create(65);
		scrPaginator.owner = caster;
		scrPaginator.setFlag(true, 64);
		
		// The screen is pushed only when the first fill succeeds. A failure leaves the screen
		// created but never shown.
		if (!checkSelection(scrPaginator, null, true))
			return;
		
		scrPaginator.initLayout();
		
		push(scrPaginator);
	}

	public static boolean validateSelection(Screen paginator, Vector party)
	{
		return checkSelection(paginator, party, false);
	}
	
	private static boolean checkSelection(Screen paginator, Vector party, boolean isInitial)
	{
		if (paginator == null)
			return false;
		
		try
		{
			byte state = paginator.kind;
			
			final Paginator data = paginator.getPaginator();
			if (data == null)
				return false;
			
			final ListPanel combo = paginator.findList(6101);
			if (combo == null)
				return false;
			
			if (combo.selected == null)
				combo.select(0);
			
			final ListPanel filterFrame = paginator.findList(240);
			if (filterFrame != null && state != 0)
			{
				if (filterFrame.selected == null)
					filterFrame.select(0);
				
				final int btnId = filterFrame.selected.getId();
				
				// The filter button overrides the screen kind for this pass only. Button 11203
				// switches to the pet view, but kind 4 is kept. Button 11213 switches to the
				// hireling view.
				if (btnId == 11203)
					state = (state != 4) ? 2 : state;
				else if (btnId == 11213)
					state = 1;
			}
			
			if (isInitial)
			{
				int container_id = 0;
				if (state == 2 || state == 4)
				{
					container_id = 6103;
				}
				else if (state == 1 || state == 0)
				{
					container_id = 6102;
				}
				
				Widget from = null;
				if (container_id != 0)
				{
					from = paginator.findById(container_id);
					if (from == null)
						return false;
				}
				else
				{
					return false;
				}
				
				combo.setTemplate(from);
				
				Vector viewItems = null;
				if (state == 1)
				{
					viewItems = data.pageItemsPublic;
				}
				else if (state == 2)
				{
					viewItems = Pet.getPets(Game.player);
				}
				else if (state == 4)
				{
					viewItems = Pet.getPets(data.getCharacter());
				}
				
				data.setItems(viewItems);
				
				final Label txtTitle = (Label)paginator.findById(6106);
				
				if (state == 2 || state == 1 || state == 4)
				{
					if (txtTitle != null)
						txtTitle.setText("Trạng thái ");
				}
				else
				{
					if (txtTitle != null)
						txtTitle.setText("Thực lực");
				}

				// An empty first page is reported as an error only for kind 0, the hiring shop.
				// For the other kinds an empty page still opens the screen.
				if (!data.loadPage() && state == 0)
				{
					openError("Tiệm Dung Binh tạm chưa có dung binh có thể thuê!");
					return false;
				}
			}
			else
			{
				int count_id = 0;
				switch (state)
				{
					case 0:
						count_id = 4;
						break;
					case 1:
						count_id = 3;
						break;
					case 2:
					case 4:
						count_id = 2;
						break;
					default:
						break;
				}
				
				for (int i=0; i<combo.getChildCount(); i++)
				{
					Member obj = null;
					// Rows past the end of the given party list are cleared with null data.
					// Members flagged 64 are also shown as empty rows.
					if (Util.isInvalidIndex(i, party))
						obj = null;
					else
						obj = (Character2)party.elementAt(i);
					
					if (obj != null && obj.hasFlag(64))
						obj = null;
					
					final Container row = (Container)combo.getChild(i);
					row.setData(obj);
					
					fillCharacterRow(row, obj, count_id);
				}
				
				// The detail frame is redrawn after the rows are rebound, so it reflects the
				// current selection.
				refreshSlots(paginator);
			}
		}
		catch (Exception e)
		{
		}
		
		return true;
	}
	
	public static void refreshSlots(Screen außenScreen)
	{
		try
		{
			final Screen owner = außenScreen.owner;
			
			final Container blockFrameNormal = (Container) owner.findById(6501);
			final Container blockFrameThue = (Container) owner.findById(6502);
			final Container blockFrame = (Container) owner.findById(6503);
			
			// All three frames are taken out of the owner's panel before any null check, so a
			// frame left over from an earlier selection never stays on screen. Only the one frame
			// chosen below is added back.
			owner.panel.remove(blockFrameNormal, false);
			owner.panel.remove(blockFrame, false);
			owner.panel.remove(blockFrameThue, false);
			
			if (blockFrameNormal == null || blockFrame == null || blockFrameThue == null)
				return;
			
			final ListPanel cmb = außenScreen.findList(6101);
			if (cmb == null)
				return;
			
			// get chosen character from combo grid
			final Widget cmb_slot = cmb.selected;
			final Character2 chosenCharacter = (Character2) cmb_slot.getData();
			if (chosenCharacter == null)
				return;
			
			// determine prototype from state
			int count_id = 0;
			Container prototype = null;
			
			// Kind 1 passes count_id -1, unlike checkSelection, which uses 3 for the same kind.
			switch (außenScreen.kind)
			{
				case 0:
					prototype = blockFrame;
					count_id = 4;
					break;

				case 1:
					prototype = blockFrameThue;
					count_id = -1;
					break;
				case 2:
				case 4:
					prototype = blockFrameNormal;
					count_id = 2;
					break;
				default:
					break;
			}
			
			// fill the row and place it beside the selected slot, above it in the lower half
			int position = (cmb.selectedIndex >= cmb.getChildCount() / 2) ? cmb_slot.getY() - prototype.getHeight() + cmb_slot.getHeight()
					: cmb_slot.getY();
			// The frame is right-aligned with a 5 pixel margin from the screen edge.
			prototype.setPosition(MainCanvas.screenWidth - prototype.getWidth() - 5, position);

			fillCharacterRow(prototype, chosenCharacter, count_id);
			
			owner.panel.add(prototype);
			owner.panel.layout();
		}
		catch (Exception e)
		{
		}
	}
	
	public static void openRecruitMenu(byte state)
	{
		final Screen scrCamp = create(201);
		scrCamp.kind = state;
		
		final Paginator paginator = Paginator.bind(scrCamp);
		paginator.data = new Vector();
		
		final Container welcomeSlot = scrCamp.findList(20102);
		if (welcomeSlot == null)
			return;
		
		paginator.setPageSize(welcomeSlot.getChildCount());
		
		Vector npcList = null;
		boolean shop_caution = false;
		
		switch (state)
		{
			case 0:
				npcList = Game.getTownList();
				if (npcList == null || npcList.isEmpty())
					return;
				
				Game.sortList(npcList);
				paginator.setItems(npcList);
				paginator.setFlag(true, 2);
				paginator.setItem((Item2)null);
				paginator.setCard((Card)null);
				
				shop_caution = true;
				break;

			case 1:
			case 2:
			case 3:
				npcList = Game.getShopList();
				if (npcList == null || npcList.isEmpty())
					return;
				
				Game.sortList(npcList);
				paginator.setItems(npcList);
				paginator.setFlag(true, 2);
				
				shop_caution = true;
				break;
			case 4:
				npcList = Deck.getEntries();
				if (npcList == null || npcList.isEmpty())
					return;

				paginator.setItems(npcList);
				paginator.setFlag(true, 2);
				shop_caution = true;
				break;
			default:
				break;
		}
		
		// The overlay width is two thirds of the screen width: a third of the width shifted left
		// by one. For example, a width of 240 gives 80 shifted left, which is 160.
		if (shop_caution)
			scrCamp.panel.setOverlay(new Dialog(MainCanvas.screenWidth / 3 << 1, 2, true));
		
		refreshPanel3(scrCamp, true);
		
		paginator.loadPage();
		
		scrCamp.handler = ActionHandler.getInstance();
		
		scrCamp.initLayout();
		
		push(scrCamp);
	}

}
