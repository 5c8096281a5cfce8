/*
 * Turns a user's choice in a dialog into game actions. processOpcode reads the selected entry of
 * the dialog's attribute 2, then branches on the dialog's type byte: it updates state held by the
 * parent dialog's HelpMenu, sends packets, or opens other panels, and usually closes the dialog at
 * the end. Most branches write into the parent menu's objects (equipment options, filters,
 * ActionChecker settings, price calculator) and then refresh it or queue an event such as 50 on
 * the parent so it redraws. dispatchPacket sends a packet, substituting a restricted one when a
 * permission is missing, and then notifies the parent with event 50. The class is a lazily created
 * singleton with no instance state, and every helper is static.
 */
package unnamed;
import java.util.Vector;

public final class ActionDispatcher implements ActionHandler {
	
	/**
	 * Set on the first getInstance call; the private constructor means no other instance can be
	 * built outside this class.
	 */
	private static ActionDispatcher instance;
	
	
	private ActionDispatcher(){
		
	}
	
	public static ActionDispatcher getInstance(){
		// Lazy creation: the first call builds the instance, and every later call returns that
		// same object.
		if(instance == null)
			instance = new ActionDispatcher();
		return instance;
	}
	
	
	// Sends the packet, replacing it with a restricted one when the dialog needs a permission that is missing
	private static void dispatchPacket(Packet packet, Alert alert, int packetId){
		// All four checks must hold for substitution. For example, a dialog of type 3 (or with
		// flag 512) while PermissionChecker.isAllowed() is false sends createPacket(packetId, 2)
		// in place of the given packet. A null packet is never replaced.
		if(alert != null && (alert.getType() == 3 || alert.hasFlag(512)) && !PermissionChecker.isAllowed() && packet != null)
		{
			packet = NetworkManager.createPacket(packetId, (byte)2);
		}
		
		NetworkManager.send(packet);
		// Sending clears the manager's wait time, then the command id is recorded before the
		// parent is told to update.
		NetworkManager.waitTime = 0L;
		
		GameState.recordCommand(packetId);
		Alert parent;
		// Only a dialog that has a parent triggers the follow-up event 50.
		if(alert != null && (parent = alert.getParent()) != null){
			parent.queueEvent(50);
		}
	}
	
	/**
	 * Swaps which of two elements the alert's container holds. Action 8 or 18 puts item cell
	 * itemId in place of attribute attrId, and action 9 or 19 does the reverse. Any other action
	 * swaps nothing but still relays out. It returns early, leaving the container untouched, if
	 * the attribute, the cell or the container is null. The cell is cast to Item, so a cell of
	 * another kind throws ClassCastException.
	 */
	private static void linkPair(Alert alert, int attrId, int itemId, int action){
		
		Attribute attrib = alert.getAttribute(attrId);
		if(attrib == null)
			return;
		Item item;
		if((item = (Item)alert.getCell(itemId)) == null)
			return;
		
		Container container;
		if((container = alert.getContainer()) == null)
			return;
		
		if(action == 8 || action == 18){
			container.detach(attrib, false);
			container.attach(item);
		}
		else if(action == 9 || action == 19){
			container.detach(item, false);
			container.attach(attrib);
		}
		
		// Layout runs after any action, including unmatched ones, so the container repositions
		// whatever it now holds.
		container.layout();
	}
	
	
	
	
	/**
	 * Handles a list choice according to mode. Mode 2 only closes certain dialog types, mode 0
	 * runs the type-specific handler, and any other mode does nothing. It returns silently when
	 * attribute 2 or its value list is missing or empty, or when MenuBuilder.isBlocked rejects the
	 * index. It closes the dialog when the selected element is null.
	 */
	private static void processOpcode(Alert alert, int mode){
		Attribute attrib;
		if((attrib = alert.getAttribute(2)) == null)
			return;
		Vector oValues = (Vector) attrib.getValues();
		if(oValues == null || oValues.size() == 0)
			return;
		
		if(MenuBuilder.isBlocked(attrib.selectedIndex, oValues))
			return;
		Object oSelected;
		// elementAt throws ArrayIndexOutOfBoundsException when selectedIndex is outside the
		// vector, so the index must already be valid here.
		if((oSelected = oValues.elementAt(attrib.selectedIndex)) == null){
			alert.close();
			return;
		}
		
		// The cast assumes the dialog's content is a HelpMenu; null content passes the cast and
		// leaves helpMenu null, which the branches check before using it.
		HelpMenu helpMenu = (HelpMenu)alert.getContent();
		Alert parent = alert.getParent();
		HelpMenu parentMenu = null;
		
		// Stays -1 when there is no parent, so every id-specific refresh branch below is skipped.
		int parentDialogId = -1;

		if(parent != null){
			parentDialogId = parent.getId();
			// parentMenu is taken only when the parent's content is a HelpMenu; otherwise it stays
			// null.
			if(parent.getContent() != null && parent.getContent() instanceof HelpMenu)
				parentMenu = parent.getMenu();
		}
			
		
		
		
		byte opcode = (byte) alert.getType();
		
		// In mode 2 these dialogs are only closed
		if(mode == 2 && (opcode == 0x23 || opcode == 0x24 || opcode == 0x2c || opcode == 0x2d || opcode == 0x26 || opcode == 0x27 || opcode == 0x28 || opcode == 0x38 || opcode == 0xD || opcode == 0xE || opcode == 0x36 || opcode == 0x34 || opcode == 0x29)){
			alert.close();
			return;
		}
		
		
		
		// Handlers that return early skip the final close; those that fall through reach
		// alert.close() at the end.
		if(mode == 0){
			if(opcode == 0x21){
				alert.close();
				if(!(oSelected instanceof Integer) || helpMenu == null || helpMenu.getEquipment() == null)
					return;
				// The selected Integer is a command id for applyAction, run against the parent
				// dialog after this one is closed.
				applyAction(parent, ((Integer)oSelected).intValue(), helpMenu.getEquipment());
			}
			else if(opcode == 0x1F){
				alert.close();
				if(oSelected instanceof Integer)
				{
					ContextHandler.select(((Integer)oSelected).intValue());
				}
				else return;
			}
			else if(opcode == 0x1D){
				
				if(!(oSelected instanceof Integer))
					return;
				if(parent != null)
				{
					if(parentMenu != null && parentMenu.getEquipment() != null)
					{
						// Integer.byteValue keeps only the low 8 bits, so a selection of 300 would
						// store 44.
						parentMenu.getEquipment().displayMode = ((Integer)oSelected).byteValue();
					}
					// Event 133 is queued on the parent even when no equipment was updated.
					parent.queueEvent(133);
				}
			}
			else if(opcode == 0x1C){
				if(!(oSelected instanceof Integer))
					return;
				if(parent != null)
				{
					if(parentMenu != null)
						parentMenu.selection = (Integer)oSelected;
					parent.queueEvent(121);
				}
			}
			else if(opcode == 0x1B){
				
				if(!(oSelected instanceof Integer))
					return;
				handleArmyCommand(parent, ((Integer)oSelected).intValue());
			}
			else if(opcode == 0x1A){
				if(!(oSelected instanceof Integer))
					return;
				int cmd = (Integer)oSelected;
				// Each case opens a different panel for ClientState.current. Values matching no
				// case fall out of the switch, and the dialog is still closed below.
				switch(cmd){
					case 0x7564:
					{
						Alert.openPanel(ClientState.current);
						break;
					}
					case 0x7565:
					{
						Alert.openPanelWith(ClientState.current, (byte)1, -1, -1);
						break;
					}
					
					case 0x7566:
					{
						Alert.openPanelOfKind((byte) 1);
						break;
					}
					
					case 0x756b:
					{
						Alert.openAltPanel(ClientState.current);
						break;
					}
					
					case 0x756c:
					{
						Alert.openPanelWith(ClientState.current, (byte)1, -1, 0x3338);
						break;
					}
					
					case 0x756d:
					{
						Alert.openExtraPanel(ClientState.current);
						break;
					}
					
					case 0x7576:
					{
						if(GameState.player != null)
						{
							ContextHandler.showFor(GameState.player.getId());
						}
						break;
					}
				}
			}
			else if(opcode == 0x19){

				if(!(oSelected instanceof Integer))
					return;
				
				handleCommand(null, ((Integer)oSelected).intValue(), null);
			}
			else if(opcode == 0x15){
				if(!(oSelected instanceof Object[]) || parent == null)
					return;
				Object[] args = (Object[]) oSelected;
				// args[0] must be an Integer. A value of -1 clears the price calculator's item
				// name; any other value takes the name from attrib.value when that is an Item.
				int thruterIndex = (Integer)args[0];
				ItemPriceCalc priceCalc = null;
				if(parentMenu != null)
				{
					priceCalc = parentMenu.getPriceCalc();
				}
				
				if(priceCalc != null)
				{
					priceCalc.itemIndex = (short) thruterIndex;
					if(priceCalc.itemIndex == -1)
						priceCalc.itemName = "";
					else if(attrib.value != null && attrib.value instanceof Item)
						priceCalc.itemName = ((Item)attrib.value).getName();
					parent.queueEvent(50);
				}
				else if(Skill.accept(args))
					parent.queueEvent(114);
				
			}
			else if(opcode == 0x16){

				parentMenu.getPriceCalc().mode = ((Integer)oSelected).byteValue();
				parent.queueEvent(50);
			}
			else if(opcode == 0x18){

				// The stored amount is one more than the selection, so choosing entry 0 stores 1.
				parentMenu.getPriceCalc().amount = (byte) (((Integer)oSelected).byteValue() + 1);
				parent.queueEvent(50);
			}
			else if(opcode == 0x17){

				if(!(oSelected instanceof Integer) || helpMenu == null)
					return;
				
				ContextHandler.apply(parent, helpMenu.getTarget(), ((Integer)oSelected).intValue());
				
			}
			else if(opcode == 0x12 || opcode == 0x13 || opcode == 0x14){

				if(!(oSelected instanceof Integer) || parentMenu == null || parentMenu.getEquipment() == null)
					return;

				// The type picks which of the three equipment option fields receives the selected
				// value; the menu is refreshed after any of them.
				switch(opcode){
					case 0x12:
						parentMenu.getEquipment().firstOption = ((Integer)oSelected).byteValue();
					break;
					case 0x13:
						parentMenu.getEquipment().secondOption = ((Integer)oSelected).byteValue();
						break;
					case 0x14:
						parentMenu.getEquipment().thirdOption = ((Integer)oSelected).byteValue();
					break;
				}
				
				parentMenu.refresh();
				
			}
			else if(opcode == 0x3){

				if(!(oSelected instanceof Equipment) || helpMenu == null)
					return;
				
				Equipment equipItem = (Equipment)oSelected;
				
				
				
				// The menu's selection, truncated to a byte, serves as the equipment slot for the
				// selected item.
				byte slot = (byte) helpMenu.selection;
				
				GameState.equip(GameState.player, equipItem, slot);
				
				Alert.refreshWith(alert.getParent(), (Object) GameState.player, false);

			}
			else if(opcode == 0x4){

				if(!(oSelected instanceof Equipment) || helpMenu == null)
					return;
				
				Equipment equipm = (Equipment)oSelected;
				// Event 50 is queued only when useEquipment reports success and a parent exists.
				if(GameState.useEquipment(parent, helpMenu.getOwnerId(), equipm, null) && parent != null)
					parent.queueEvent(50);
				
			}
			else if(opcode == 0xd){
				if(!(oSelected instanceof Byte) || parent == null)
					return;
				Cell cell;
				// The chosen Byte goes into parent cell 15003, and the refresh then depends on the
				// parent's id. Id 150 gets a default refresh, 68 or 207 an ancestor refresh with
				// true, and 151 a rebuild plus update request 16. Other ids get only the cell
				// change.
				if((cell = parent.getCell(15003)) != null)
					cell.setValue(oSelected);
				
				if(parentDialogId == 150)
				{
					Alert.refreshDefault(parent);
				}
				else if(parentDialogId == 68 || parentDialogId == 207)
				{
					Alert.refreshAncestor(parent, true, parent.hasFlag(1024));
				}
				else if(parentDialogId == 151)
				{
					Alert.rebuild(parent);
					Alert.requestUpdate(16);
				}
			}
			else if(opcode == 0xe){
				if(!(oSelected instanceof Byte) || parent == null)
					return;
				Cell cell;
				// Same pattern as the 0xd branch, but it writes cell 15004 and passes false to
				// refreshAncestor.
				if((cell = parent.getCell(15004)) != null)
					cell.setValue(oSelected);
				if(parentDialogId == 150)
				{
					Alert.refreshDefault(parent);
				}
				else if(parentDialogId == 68 || parentDialogId == 207)
				{
					Alert.refreshAncestor(parent, false, parent.hasFlag(1024));
				}
				else if(parentDialogId == 151)
				{
					Alert.rebuild(parent);
					Alert.requestUpdate(16);
				}
			}
			else if(opcode == 0x29){
				if(!(oSelected instanceof Byte) || parent == null)
					return;
				Cell cell;
				// Writes cell 15005. Only ids 207 and 151 refresh here, so parents 150 and 68 see
				// just the cell change.
				if((cell = parent.getCell(15005)) != null)
					cell.setValue(oSelected);
				if(parentDialogId == 207)
				{
					Alert.refreshAncestor(parent, false, parent.hasFlag(1024));
				}
				else if(parentDialogId == 151)
				{
					Alert.rebuild(parent);
					Alert.requestUpdate(16);
				}
			}
			else if(opcode == 0x2a){
				if(!(oSelected instanceof Byte) || parent == null)
					return;
				Cell cell;
				if((cell = parent.getCell(20702)) != null)
					cell.setValue(oSelected);
				
				Alert.applySelection(parent);
			}
			else if(opcode == 0x2b){
				if(!(oSelected instanceof Byte) || parent == null)
					return;
				Cell cell;
				if((cell = parent.getCell(20703)) != null)
					cell.setValue(oSelected);
				if(parent.getMenu() != null)
				{
					// The menu selection is applied only when the parent has a menu; the cell is
					// written either way.
					Alert.applyMenuSelection(parent);
				}
			}
			else if(opcode == 0xf){
				if(!(oSelected instanceof Integer) || parent == null)
					return;
				if(parent.getMenu() != null)
				{
					parent.getMenu().selection = ((Integer)oSelected).intValue();
				}
				// applyMenuValue runs even when the parent has no menu to take the selection.
				Alert.applyMenuValue(parent);
			}
			else if(opcode == 0x22){
				if(!(oSelected instanceof Integer) || parent == null)
					return;
				dispatchCityCommand(parent, ((Integer)oSelected).intValue());
			}
			else if(opcode == 0x23){
				if(!(oSelected instanceof Integer) || parent == null || parentMenu == null)
					return;
				// These filter branches use the list index rather than the selected value. An
				// index of -1 or an unchanged value skips the refresh, so reselecting the current
				// category does nothing.
				byte val = (byte)attrib.selectedIndex;
				if(val != parentMenu.getFilter().category && val != -1)
				{
					parentMenu.getFilter().setCategory(val);
					parentMenu.refresh();
					Alert.requestUpdate(16);
				}
			}
			else if(opcode == 0x24){
				if(!(oSelected instanceof Integer) || parent == null || parentMenu == null)
					return;
				
				byte val = (byte)attrib.selectedIndex;
				if(val != parentMenu.getFilter().order && val != -1)
				{
					parentMenu.getFilter().order = val;
					parentMenu.refresh();
					Alert.requestUpdate(16);
				}
			}
			else if(opcode == 0x25){
				if(!(oSelected instanceof Integer))
					return;
				int cmd = ((Integer)oSelected).intValue();
				switch(cmd){
					case 1:
					{
						InputDialog d0 = InputDialog.createSetCodeDialog();
						Packet input0;
						// A null result from showAndWait ends the case without sending anything.
						if((input0 = InputDialog.showAndWait(d0)) != null){
							String assistToken = input0.readString();
							Packet packet = new Packet(11043);
							packet.writeString(assistToken);
							if(NetworkManager.sendAndWait(packet))
							{
								// Locks 2 and 4 are set only after sendAndWait reports success,
								// and the message then includes the token.
								GameState.setLock(true, 2);
								GameState.setLock(true, 4);
								Alert.showMessage(Formatter.format("H\u00e3y nh\u1edb m\u00e3 an to\u00e0n: %U", assistToken));
							}
						}
						break;
					}
					
					case 2:
					{
						InputDialog input = InputDialog.createChangeCodeDialog();
						Packet input0;
						if((input0 = InputDialog.showAndWait(input)) != null){
							String partyToken = input0.readString();
							String assistToken = input0.readString();
							// The two strings are read in the order they appear in the input
							// packet, party token first, and written to the request in that same
							// order.
							Packet packet = new Packet(11044);
							packet.writeString(partyToken);
							packet.writeString(assistToken);
							if(NetworkManager.sendAndWait(packet))
							{
								GameState.setLock(true, 4);
								Alert.showMessage(Formatter.format("H\u00e3y nh\u1edb m\u00e3 an to\u00e0n: %U", assistToken));
							}
						}
						break;
					}
					
					case 3:
					{
						InputDialog input = InputDialog.createRemoveCodeDialog();
						Packet input0;
						if((input0 = InputDialog.showAndWait(input)) != null){
							String detachToken = input0.readString();
							Packet packet = new Packet(11045);
							packet.writeString(detachToken);
							if(NetworkManager.sendAndWait(packet))
							{
								// A successful removal clears both locks that case 1 set.
								GameState.setLock(false, 4);
								GameState.setLock(false, 2);
								Alert.showMessage("H\u1ee7y kh\u00f3a an to\u00e0n th\u00e0nh c\u00f4ng!");
							}
						}
						break;
					}
					
					case 4:
					{
						Packet packet = new Packet(11047);
						Packet recv;
						// The reply is read only when the send succeeded, and its first string is
						// shown as a message.
						if(NetworkManager.sendAndWait(packet) && (recv = NetworkManager.receive()) != null){
							String listToken = recv.readString();
							Alert.showMessage(listToken);
						}
						break;
					}
				}
			}
			else if(opcode == 0x26){
				if(parent == null || parentMenu == null)
					return;
				ActionChecker actFlags = parentMenu.getActionChecker();
				
				int btn = attrib.selectedIndex;
				
				// The setting is rewritten when the index differs or mode is not 1, and each such
				// write also forces mode to 1. Reselecting the same setting while mode is already
				// 1 skips the refresh.
				if(btn != actFlags.firstSetting || actFlags.mode != 1){
					actFlags.mode = 1;
					actFlags.firstSetting = (byte)btn;
					parentMenu.refresh();
					Alert.requestUpdate(16);
				}
				
			}
			else if(opcode == 0x27){
				if(parent == null || parentMenu == null)
					return;
				ActionChecker actFlags = parentMenu.getActionChecker();
				
				int btn = attrib.selectedIndex;
				
				if(btn != actFlags.secondSetting || actFlags.mode != 1){
					actFlags.mode = 1;
					actFlags.secondSetting = (byte)btn;
					parentMenu.refresh();
					Alert.requestUpdate(16);
				}
				
			}
			else if(opcode == 0x28){
				if(parent == null || parentMenu == null)
					return;
				ActionChecker actFlags = parentMenu.getActionChecker();
				
				int btn = attrib.selectedIndex;
				
				if(btn != actFlags.thirdSetting || actFlags.mode != 1){
					actFlags.mode = 1;
					actFlags.thirdSetting = (byte)btn;
					parentMenu.refresh();
					Alert.requestUpdate(16);
				}
				
			}
			else if(opcode == 0x2c){
				if(parent == null || parentMenu == null)
					return;
				ActionChecker actFlags = parentMenu.getActionChecker();
				
				int btn = attrib.selectedIndex;
				
				// Unlike the first three settings, the fourth and fifth compare only the value and
				// leave mode alone.
				if(btn != actFlags.fourthSetting){
					actFlags.fourthSetting = (byte)btn;
					parentMenu.refresh();
					Alert.requestUpdate(16);
				}
				
			}
			else if(opcode == 0x2d){
				if(parent == null || parentMenu == null)
					return;
				ActionChecker actFlags = parentMenu.getActionChecker();
				
				int btn = attrib.selectedIndex;
				
				if(btn != actFlags.fifthSetting){
					actFlags.fifthSetting = (byte)btn;
					parentMenu.refresh();
					Alert.requestUpdate(16);
				}
				
			}
			else if(opcode == 0x2e){
				if(parent == null || parentMenu == null)
					return;
				// PingHandler receives the raw list index rather than the selected value.
				PingHandler.update(parentMenu, parent, attrib.selectedIndex);
			}
			else if(opcode == 0x30){
				if(!(oSelected instanceof Integer) || parent == null)
					return;
				handlePartyMenu(parent, (Integer)oSelected);
			}
			else if(opcode == 0x31){
				
				if(!(oSelected instanceof ServerInfo))
				{
					alert.close();
					return;
				}
				ServerInfo srv = (ServerInfo) oSelected;
				
				// All dialogs close only when connectToServer returns true; otherwise this dialog
				// closes at the end like the others.
				if(connectToServer(null, srv, true))
					Alert.closeAll();
			}
			else if(opcode == 0x32){
				if(parent == null || parentMenu == null)
					return;
				SlotGroup sg = parentMenu.getSlotGroup();
				int et = attrib.selectedIndex;
				// A kind change refreshes the menu but, unlike the neighbouring branches, requests
				// no update 16.
				if(et != sg.kind){
					sg.kind = (byte) et;
					parentMenu.refresh();
				}
			}
			else if(opcode == 0x33){
				if(parent == null || parentMenu == null)
					return;
				Tag skillTag = parentMenu.getTag();
				int val = attrib.selectedIndex;
				if(val != skillTag.level){
					skillTag.level = (byte) val;
					parentMenu.refresh();
					Alert.requestUpdate(16);
				}
				
			}
			else if(opcode == 0x34){
				if(parent == null || parentMenu == null)
					return;
				AttributeNode questNode = parentMenu.getAttributeNode();
				int val = attrib.selectedIndex;
				if(val != questNode.code){
					questNode.code = (byte) val;
					parentMenu.refresh();
					Alert.requestUpdate(16);
				}
				
			}
			else if(opcode == 0x35 || opcode == 0x36){
				
				if(!(oSelected instanceof Integer) || parent == null)
					return;
				
				int cmd = ((Integer)oSelected).intValue();
				
				Alert parentAlert = parent;
				HelpMenu menu;
				// parent is non-null at this point, so only a missing menu skips the switch;
				// update 16 is requested either way.
				if(parent != null && (menu = parentAlert.getMenu()) != null){

					// Read before the switch so cases 12523 to 12525 can act on the menu's current
					// node or its parent node.
					AttributeNode quest = menu.getAttributeNode();
					switch(cmd){
					
						case 12402:
						{
							Alert.resetView(parentAlert);
							Tag skillTag = getSkill(parentAlert);
							if(skillTag != null)
							{
								Alert.showMessage(skillTag.text);
							}
							break;
						}
						
						case 12509:
						{
							AttributeNode quest1 = getQuest(parentAlert);
							if(quest1 != null)
								Alert.showNode(quest1, parentAlert);
							break;
						}
						
						case 12510:
						{
							AttributeNode quest1 = getQuest(parentAlert);
							if(quest1 != null)
								AttributeNode.openDetails(quest1.kind, quest1.nodeId);
							break;
						}
						
						case 12523:
						{
							if(quest != null && quest.parent != null)
								Alert.showNode(quest.parent, parentAlert);
							break;
						}
						
						case 12524:
						{
							if(quest != null && quest.parent != null)
								AttributeNode.openDetails(quest.parent.kind, quest.parent.nodeId);
							break;
						}
					
					
						case 12525:
						{
							AttributeNode.showAttributes(parentAlert, quest, parentAlert.getCell(12525));
							break;
						}
						
						// Command ids not listed here go to handleCommand with the parent dialog.
						default:
						{
							handleCommand(parentAlert, cmd, null);
							break;
						}
					}
				}
				Alert.requestUpdate(16);
			}
			else if(opcode == 0x37){
				if(!(oSelected instanceof Integer) || parent == null)
					return;
				handleNoteAction(parent, (Integer)oSelected);
			}
			// Reached by every mode-0 branch that does not return early, including the branches
			// that already closed the dialog themselves.
			alert.close();
		
		}
		
	}
	
	/**
	 * Routes equipment commands, all with the source dialog: 11117 removes, 11118 stores and 11119
	 * transfers the item. A null item or any other command does nothing.
	 */
	public static void applyAction(Alert from, int cmd, Equipment item){
		
		if(item == null)
			return;
		switch(cmd){
			case 11117:
				GameState.removeEquipment(item, from);
				return;
			case 11118:
				GameState.storeEquipment(item, from);
				return;
			case 11119:
				GameState.transferEquipment(item, from);
				break;
			default:
				break;
		}
	}

	public static final void runAction(int cmd) {
		// Runs the command with neither a dialog nor a game object.
		handleCommand((Alert)null, cmd, (GameObject)null);
	}

	
	public static final void runWithState(Alert dialog, int cmd) {
		// Like runAction, but the given dialog is passed through as the context.
		handleCommand(dialog, cmd, (GameObject)null);
	}

}
