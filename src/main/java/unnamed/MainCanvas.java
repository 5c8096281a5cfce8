/*
 * Runs the game on a full-screen MIDP canvas through a numbered state machine. run() enters the
 * first state, then calls updateFrame and repaintFrame about every 65 ms until sceneState becomes
 * 99, then releases resources, may open exitUrl, and destroys the MIDlet. Each state is handled by
 * handleState in four steps: enter (1), update (2), leave (3) and paint (4). updateFrame performs
 * the change between states, calling leave on the old one and enter on the new one. The input
 * callbacks store keys and packed pointer positions in static fields, which the update reads and
 * clears. Other code queues notices, dialogs, commands and flags through static setters, and the
 * map and battle states act on them.
 */
package unnamed;

import com.hz.GameMIDlet;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class MainCanvas extends Canvas implements Runnable

{

	public static MainCanvas instance;

	/**
	 * Set to the Graphics passed to paint just before the state's paint step runs, so the handlers
	 * may use it only during step 4.
	 */
	public static Graphics graphics = null;
	
	/**
	 * Starts at 1 (logo). It changes only through updateFrame's transition, and the value 99 ends
	 * the loop in run().
	 */
	public static int sceneState =1;

	// Step counter used by the loading states
	private static int phase;

	/** Kích thước màn hình */
	public static int screenWidth;
	public static int screenHeight;
	public static int centerX;
	public static int centerY;
	// Bottom edge, centre of the left half, y of the bottom menus and spot of the status line
	public static int bottomY;
	public static int leftCenterX;
	public static int menuY;
	public static int statusX;
	public static int statusY;
	// 1 on key phones (a selection cursor is shown), 2 on touch screens
	public static int displayMode;
	
	/**
	 * pressedKey is read and reset to 0 once per frame by updateFrame, so each press reaches only
	 * one update. lastKey stays set until release, which is what isKeyHeld checks.
	 */
	public static int pressedKey = 0;
	public static int lastKey = 0;
	/**
	 * While a '*' is waiting for its partner key, keyPrefix holds it shifted left by 8 and
	 * keyPrefixTime holds the moment it was pressed.
	 */
	private static int keyPrefix = 0;
	private static long keyPrefixTime = 0;
	// Pointer positions are packed as x | y << 15
	public static int dragPos = Integer.MIN_VALUE;
	/**
	 * Integer.MIN_VALUE means no position. pressPos and dragPos are kept across frames until a
	 * release is seen, after which updateFrame clears all four.
	 */
	public static int pressPos = Integer.MIN_VALUE;
	public static int releasePos = Integer.MIN_VALUE;
	public static int heldPos = Integer.MIN_VALUE;
	/**
	 * Shared by the key and pointer hold checks, so a touch restarts the key hold timer and a key
	 * press restarts the touch timer.
	 */
	private static long lastInputTime;

	/**
	 * Time at which the logo state may load the next logo. It starts at 0, so the first logo loads
	 * on the first update.
	 */
	private static long logoTime;
	public static int logoIndex;
	/**
	 * pageIndex is zero-based. pageCount is computed from items in the enter step of state 6.
	 */
	private static byte pageIndex;
	public static byte pageCount;
	// Message shown by state 127
	public static String pendingText;
	/**
	 * Commander objects split into pages of three. pageItems always has three slots, and unused
	 * slots are null.
	 */
	public static Vector items;
	public static Commander[] pageItems = null;
	private static Scene scene = null;
	/**
	 * Counts up to 9999 and then wraps to 0. The blink toggle only looks at its low three bits.
	 */
	public static int frameCounter = 0;
	public static int blinkPhase = 0;

	// Starting flag - blocks paint/input until initialization is complete
	private static boolean starting = true;

	// URL to open after exit (set by requestExit, read by run() before app destroyed)
	private static String exitUrl;

	// Thông báo
	private static Screen popup = null;
	private Image logoImage = null;
	
	// Pending work handled by the map update
	private static int pendingFlags;
	public static String statusText = null;
	public static String pendingUrl = null;
	private static String pendingTitle = null;
	private static String pendingMessage = null;
	private static String pendingCommand = null;

	public static Battle battleData;
	public static BattleScreen2 battle;
	public static Tournament tournament;
	public static DuelState duelState;
	public static CopyOps teamBattle;
	public static CampaignOps sideBattle;
	public static WarBattle warBattle;

	/**
	 * Example: with pageCount 4 this is true for pageIndex 0, 1 and 2 and false on page 3. It is
	 * false whenever there is a single page or none.
	 */
	public static boolean hasNextPage()
	{if(pageCount<=1)return false;

		if (pageIndex < pageCount - 1) return true;
			
		return false;
	}

	public static boolean hasPrevPage()
	{if(pageCount<=1)return false;
		if (pageIndex > 0) return true;
			return false;
	}

	/**
	 * At the last page it opens an error screen and leaves pageIndex unchanged. Otherwise it
	 * advances and rebuilds pageItems from items.
	 */
	public static boolean nextPage()
	{
		if (!hasNextPage()) {Screen.openError("Đã là trang cuối! ");
			return false;
		}

		pageIndex++;

		refreshPage();

		return true;
	}

	public static boolean prevPage()
	{
		if (!hasPrevPage()) {Screen.openError("Đã là trang đầu!");
			return false;
		}
		pageIndex--;

		refreshPage();

		return true;
	}

	/**
	 * Fills a fresh three-slot array with items[pageIndex*3 .. pageIndex*3+2]. Example: pageIndex
	 * 1 of 7 items copies indices 3, 4 and 5, while page 2 copies only index 6 and leaves two null
	 * slots.
	 */
	private static void refreshPage()
	{
		
		// With no items, pageItems keeps whatever it held before.
		if (items == null) return;
			

		int start = pageIndex * 3;
		int end = start + 3;
		
		int count = 0;

		pageItems = new Commander[3];
		
		for(int i=0;i < items.size(); i++)
		{
			
			if (i >= start && i < end)
			{
				
				if (count >= pageItems.length) break;
					
				Commander c = (Commander)items.elementAt(i);
				
				pageItems[count++] = c;
			}
		}
		// Puts the player's own entry first by swapping it with slot 0. Example: [a, b, own]
		// becomes [own, b, a]. The search stops at the first match.
		int id=Game.roleId;
		// Đảm bảo nhân vật của mình luôn đứng đầu tiên
		if(pageItems!=null)
		for(int i=0;i<pageItems.length;i++)
		{Member m=pageItems[i];
			if(m!=null&&m.getId()==id)
			{if(i!=0)
			{
				Commander t=pageItems[0];
				pageItems[0]=pageItems[i];
				pageItems[i]=t;
			}
			break;
			}
		}
		
	}

	/**
	 * Counts the non-null slots. State 6 uses this to join room 0 when the first page is empty.
	 */
	private static int countPageItems()
	{
		if (pageItems == null)return 0;
		

		int count = 0;

		for(int i=0;i<pageItems.length;i++)
		
			if (pageItems[i] != null) count++;
			
		return count;
	}

	/**
	 * Returns null for any index outside 0..2 and when no page has been built.
	 */
	public static Commander getPageItem(int index)
	{
		if (pageItems == null) return null;
			

		if (index < 0 || index >= pageItems.length) return null;
			
		return pageItems[index];
	}

	public static boolean hasActiveScene()
	{
		if (scene != null)return true;
			
		return false;
	}

	/**
	 * Order matters: the map leaves the scene first, then the scene reference is dropped and the
	 * player is stopped, before the screens are refreshed.
	 */
	public static void clearScene()
	{
		if(Game.gameMap!=null)Game.gameMap.leaveScene();
		scene=null;
		
		if(Game.player!=null){Game.player.stopMoving();}
		
		Screen.showFourth();
	}
	
	/**
	 * sType 0 sets a plain scene. sType 1 casts to SubScene, which throws if s is another kind.
	 * Any other value leaves the scene unchanged but still refreshes the screens. Game.gameMap
	 * must exist for 0 and 1.
	 */
	public static void setScene(Scene s,byte sType)
	{switch(sType)
	{case 0: scene = s;
	Game.gameMap.enterScene(s);break;
	case 1: scene = (SubScene)s;
	Game.gameMap.enterSubScene(s); 	
	break;
	
	}
	Screen.showFourth();
	}

	public static Scene getScene()
	{
		return scene;
	}

	/**
	 * Reads the screen size once. The centre and layout values derived from it are never
	 * recomputed, and a touch-capable canvas selects displayMode 2.
	 */
	public MainCanvas()
	{
		setFullScreenMode(true);

		screenWidth = getWidth();
		screenHeight = getHeight();
		centerX = screenWidth / 2;
		centerY = screenHeight / 2;
		bottomY = screenHeight;
		leftCenterX = screenWidth / 4;
		// menus placed at menuY are moved up until they fit above the bottom bar
		menuY = screenHeight;
		statusX = centerX;
		statusY = centerY;
		displayMode = hasPointerEvents() ? 2 : 1;

		// Share screen width with the drawing helper
		Drawing.width = screenWidth;
		Drawing.height = screenHeight;

		Dialog.init();

		// cp id from the application properties
		String cpStr=((MIDlet)GameMIDlet.instance).getAppProperty("cp");
		// The "cp" property is parsed as a short, with 0 as the fallback. Its hundreds decide the
		// logo background in state 1.
		if(!MathUtil.isEmpty(cpStr))Game.cpId=(short)MathUtil.parseInt(cpStr.trim(), 0);
		
	}
	/**
	* Game Loop - 65ms per frame (~15 FPS)
	*/
	public final void run() {
	
		// This first paint runs while starting is still true, so the canvas is only filled black.
		// The state machine's own paint begins after the flag drops.
		repaintFrame();
 
		handleState(sceneState, 1, 0);

		// Clearing the flag lets paint reach the state handlers and lets the pointer callbacks
		// record positions.
		starting = false;
 
		try {
			// requestExit asks Game for state 99. The transition in updateFrame stores it, and
			// this condition then ends the loop.
			while (sceneState!=99) {
				long frameStart = System.currentTimeMillis();
				// Global blink cycle, toggles every 8 frames
				if ((++frameCounter & 7) == 0) blinkPhase = 1 - blinkPhase;
 
				if (frameCounter > 9999) frameCounter = 0;

				updateFrame();
				repaintFrame();
				// elapsed is the negated frame time, so it can be added to the 65 ms budget, with
				// 5 and 65 passed as bounds. Example: a 20 ms frame gives 65 + (-20) = 45.
				long elapsed = -(System.currentTimeMillis() - frameStart);
				MathUtil.sleep(MathUtil.addClamped(65,(int) elapsed,5,65));
			}
		} catch (Exception e) {
			Form f = new Form("Vận hành lỗi");
			f.append(e.toString());
			GameMIDlet.display.setCurrent(f);
			return;
		}

		// Cleanup resources
		Capabilities.release();
		Network.close();
		Resources.release();
		Audio.stop();

		// Open URL after exit
		if (!MathUtil.isEmpty(exitUrl)) {
			// A 200 ms pause after the cleanup calls, then the stored URL is opened before the
			// MIDlet is destroyed.
			MathUtil.sleep(200L);
			MathUtil.openUrl(exitUrl);
		}

		((MIDlet)GameMIDlet.instance).notifyDestroyed();
	}
 
	/**
	* Request app exit to open a URL.
	* run() leaves the game loop, opens exitUrl and then calls notifyDestroyed().
	*/
	public static void requestExit(String url) {
		// Only stores the URL. The loop notices the exit once Game hands state 99 to the next
		// update.
		exitUrl = url;
		Game.requestState(99);
	}
	/**
	* Một frame update
	*/
	public final void updateFrame()
	{
		// Order per frame: network poll, game logic, dialogs and the screen stack, then the
		// current state's update with the key consumed below.
		Network.poll();
		Game.update();


		Dialog.update();

		// Update toàn bộ Screen stack
		Screen.update();

		// Xử lý input cho state hiện tại
		int key = pressedKey;pressedKey = 0;
		int nextState = 0;

		// A non-zero result equal to the current state does nothing. Otherwise the old state's
		// leave step runs before sceneState changes, and then the new state's enter step runs.
		if ((nextState = handleState(sceneState, 2, key)) != 0)
		{
			if (nextState != sceneState)
			{
				handleState(sceneState, 3, 0);
				sceneState = nextState;
				handleState(sceneState, 1, 0);
			}
		}

		// Xóa trạng thái pointer sau khi nhả
		if (releasePos != Integer.MIN_VALUE)
		
		clearPointers();
		
	}
	
	/**
	 * Runs one step of a state: nId 1 = enter, 2 = update (nArg is the key),
	 * 3 = leave, 4 = paint. Returns the next state, or 0 to stay.
	 */
	private int handleState(int nState, int nId, int nArg)
	{
		// Before any state's update, the network is ticked and a state requested through Game
		// wins: it is returned before the current state's own update runs. When an InputDialog is
		// open, its pending command runs and the stored key and pointer fields are cleared.
		int tmp=0;
		switch(nId)
		{
		case 2:
			{
				Network.tick();
				if ((tmp = Game.pendingState()) != 0 && tmp != nState) return tmp;
				if (InputDialog.current != null)
				{
					InputDialog.current.processPendingCommand();

					clearKeys();
					clearPointers();
				}
			}
			break;
		}
		switch (nState)
		{
    	
    	// Logo
    	case 1:switch(nId)
    	{
		    	// -1 makes the first load attempt use index 0.
		    	case 1:
		    		logoIndex = -1;
		    		break;
		    	case 2:
		    		// A key press skips straight to state 2. Once logoIndex reaches 3, the next
		    		// update moves on as well.
		    		if (nArg > 0 || logoIndex >= 3)
		    		{
		    			return 2;
		    		}

		    		if (System.currentTimeMillis() > logoTime)
		    		{
		    			// Indices whose image fails to load are skipped within the same update.
		    			// Each image that does load stays up for 2000 ms before the next is tried.
		    			while (logoIndex < 3)
		    			{
		    				logoIndex++;
		    				// The previous image is dropped before the next one loads, so both are
		    				// not held at once.
		    				logoImage = null;
		    				logoImage = Format.loadImage("/logo/" + logoIndex + ".png");
		    				logoTime = System.currentTimeMillis() + 2000;
		    				if (logoImage != null) break;
		    			}
		    		}
		    		break;
		    	case 4:
		    		if (logoImage != null)
		    		{		
		    			graphics.setColor(0x000000);
		    			// Background of the second logo depends on the cp id
		    			if (logoIndex == 1) {
		    				switch (Game.cpId/100) {
		    				case 3:graphics.setColor(0xffffff);break;
		    				case 12:
		    				case 14:
		    				case 22:
		    				case 32:graphics.setColor(0xffffff);break;
		    				case 13:graphics.setColor(0xf68538);break;
		    				}
		    			}
		    			graphics.fillRect(0, 0, screenWidth, screenHeight);
		    			
		    			graphics.drawImage(logoImage, centerX, centerY, Graphics.HCENTER | Graphics.VCENTER);
		    		}
		    		break;
		    	case 3:
		    		logoImage = null;
		    		logoIndex = 0;
		    		System.gc();
		    		break;
    	}
    	break;
		case 2:
			switch (nId)
			{
	    	// Repaints first so a frame is shown before the slower initialisation calls run in
	    	// this order. The version, handset and quit URL override the Game defaults only when
	    	// the property is present and non-empty.
	    	case 1:
	    	{
	    		repaintFrame();
	    		MapLoader.init();
	    		Drawing.init();
	    		Field.init();
	    		Capabilities.init();
	    		Game.loadAccount();
	    		String version=((MIDlet)GameMIDlet.instance).getAppProperty("MIDlet-Version");
	    		if(!MathUtil.isEmpty(version))Game.version=version.trim();
	    		String handset=((MIDlet)GameMIDlet.instance).getAppProperty("handset");
	    		if(!MathUtil.isEmpty(handset))Game.handset=handset.trim();
	    		String quitUrl=((MIDlet)GameMIDlet.instance).getAppProperty("quitUrl");
	    		if(!MathUtil.isEmpty(quitUrl))Game.quitUrl=quitUrl.trim();
	    		break;
	    	}
	    	// Initialisation happens entirely in the enter step, so the first update already moves
	    	// on to the title (5).
	    	case 2:
	    		return 5;
	    	case 4:
	    		Drawing.clear(graphics);
	    		break;
			}
			break;
		case 4:
			switch (nId)
			{
	    	case 1:
	    		Screen.clearStack();
	    		loadTitleImage();
	    		break;
	    	
	    	case 2:
	    		// Any key or a completed touch continues to the title state.
	    		if ((nArg != 0) || (releasePos != Integer.MIN_VALUE))
	    		{
	    			return 5;
	    		}
    			break;	    	
	    	case 4:
	    			drawFooter(graphics);
	    		
	    		// blinkPhase flips every 8 frames, so the prompt shows and hides about every half
	    		// second at 65 ms frames.
	    		if (blinkPhase != 0)	
	    		Drawing.drawOutlinedString(graphics, 0, 0xffffff,"按任意键继续",centerX,screenHeight-50, Graphics.HCENTER | Graphics.BOTTOM);
	    		break;        
			}
			break;			
		case 5:
			switch (nId)
			{
	    	case 1:
	        {
	        	// Resets the session and any leftover popup, then offers account login when an
	        	// account is saved and quick start otherwise.
	        	popup = null;
	        	Game.resetSession();
	        	// the title holds no connection: a session left for it (code 7) ends here
	        	Network.close();
	    		Screen.clearStack();
	    		loadTitleImage();
	    		if(Game.hasAccount()){Screen.showAccountLogin();}else
	    		{
	    		Screen.showQuickStart();
				}
	        }
	    	break;    	
	    	case 3:
	    		// Frees the title image. loadTitleImage reloads it the next time 4 or 5 is
	    		// entered.
	    		Drawing.titleImage = null;
	    		System.gc();   		
	    		break;
	    	case 4:
	    		drawFooter(graphics);
	    		break;
			}
			break;
		case 6:
			switch (nId)
			{
	    	case 1:
	        {
	    		// Rounds up to whole pages. Example: 7 items give 7/3 = 2 plus 1 for the
	    		// remainder, so 3 pages. When items is null, pageCount and pageIndex keep their
	    		// old values.
	    		Game.setFlag(true, 4);
	    		popup = null;
	    		Game.resetSession();
	    		logoIndex = -1;
	    	    Screen.clearStack();
	    	    
	    	    if (items != null) {
	    	    	pageCount=(byte)(items.size()/3);if(items.size()%3>0)pageCount++;
	    	    	pageIndex=0;
	    	    }
	    	    refreshPage();

	    	    // Screen 216 is created, laid out, pushed and its grid filled from the page built
	    	    // just above. An empty first page joins room 0 instead.
	    	    Screen scr = Screen.create(216);
	    	    scr.initRenderer();
	    	    scr.centerLayout();
	    	    Screen.push(scr);
	    	    Screen.refreshGrid(scr);
	    	    if (countPageItems() <= 0)ActionHandler.joinRoom(0);
	    	}
	    	   	
	    		break;
	    	case 4:
	    		Drawing.clear(graphics);
	    		break;

	    	case 3:
	    		// Drops the paged list when leaving, so a later entry without new items finds
	    		// pageItems null.
	    		pageItems = null;
	    		items = null;
	    		System.gc();
	    		logoIndex = 0;
	    		break;
	    		
			}
			break;

		case 8:
			switch (nId)
			{
	    	case 1:
	    		Screen.clearStack();
	    		Screen.showLoading();
	    		Game.startLoading();
	    		break;
			case 3:
				Event.current=null;
				Game.finishLoading();
				break;
			}
			break;
			
		case 11:
			switch (nId)
			{
	    	case 1:
	    		Screen.clearStack();
	    		showPopup(Strings.get(25));
	    		phase = 0;
	    	break;
	    	case 2:
	    	// phase makes the role packet go out only on the first update. The state then waits
	    	// until Game supplies the next state.
	    	if(phase==0){Packet packet = Network.createRolePacket(Game.selectedRoleId());Network.send(packet, 90, 180);phase++;} 
    		break;
			case 3:
				// The selected role becomes Game.roleId only when the state is left. refreshPage
				// compares against that value.
				Game.roleId=Game.selectedRoleId();
				Capabilities.release();
				Screen.clearStack();
				break;
	    	case 4:
	    		Drawing.clear(graphics);
	    		break;
			}
			break;
			
		
		case 12:
		    switch (nId) {
		        case 1:
		            Screen.clearStack();
		            showPopup(Strings.get(25));
		            phase = 0;
		            break;
		        case 2 :
		        	// The stored packet is sent once. If the send fails the game goes straight to
		        	// the map state (20), and leaving drops the packet either way.
		        	if (phase == 0)
		        	{
			        	if(!Network.send(Network.pendingPacket, 90, 180))
					
			        		return 20;
			
			        	phase++;
					
					}
					break;
		        case 3:
		            Screen.clearStack();
		            Network.pendingPacket=null;
		            break;
		        case 4:
		            Drawing.clear(graphics);
		            break;
			}
			return 0;
			
		case 13:
		case 14:
			{
			// Both states send packet 64 on every update while Game.isReady(81) holds, with 14
			// sending true. On a map for which Codec.isSafeMap holds and that has no scene, true
			// is sent in state 13 too.
			boolean f=nState==14;
			switch (nId)
			{
	    	case 1:
	    		Screen.clearStack();
	    		showPopup(Strings.get(25));
	    		break;
	    	case 2:{
	    		tmp=Game.currentMapId();
	    		boolean toMap=f;
	    		if(Codec.isSafeMap(tmp)&&!hasActiveScene())toMap=true;
	    		Packet packet = Network.createPacket(64, toMap);
				Network.send(packet, 90, 180);
				if(!Game.isReady(81))
				{
					// Moves to map loading (15) when a map exists without mode 8, and to the map
					// state (20) when there is no map or mode 8 is set.
					return Game.gameMap!=null&&!Game.gameMap.hasMode((byte)8)?15:20;
				}
				break;}
			case 3:
				Screen.clearStack();
				break;
	    	case 4:
	    		Drawing.clear(graphics);
	    		break;
			}
			return 0;
			}
		
		case 15:
		case 16:
    	{
    		boolean f=nState==16;
    		switch (nId)
    		{
    		    case 1:
    		    {
    		    	// Frees loaded resources and loads map data from "/map/" before requesting
    		    	// 15360. Its flag is true only in state 16.
    		    	logoIndex=0;
    		        phase=0;
    		        Screen.clearStack();
    		        showPopup(Strings.get(26));
    		        Resource.release();
    		        MapLoader.current = MapLoader.load("/map/", 1);
    		        // the map shown until now is dropped: the update enters the one 15360 brings
    		        Game.gameMap = null;
    		        Packet packet = Network.createPacket(15360, f);
    	    		Network.send(packet, 90, 180);
    		       break; 
    		    }
    		    case 2:
				{
					// The first update only changes the popup text. Later updates wait for the map
					// and enter it, unless a scene is active.
					if(phase==0){Screen.showMessage(popup,"Đang tạo trường cảnh...",false);
					phase++;break;}
				    // Stays in this state while no map exists, waiting for the one 15360 brings,
				    // rather than moving on.
				    if(Game.gameMap==null)return 0;
				    if(!hasActiveScene())
				    	Game.gameMap.enter();
				    return 20;
				}
    		    case 3:
    		    	// Leaving clears any reconnect request and unloads the map loader's data and
    		    	// cache.
    		    	Network.reconnectMode=0;
    		    	logoIndex=0;
    		    	Screen.clearStack();
    		    	MapLoader.unload();
    		        MapLoader.clearCache();
    		        System.gc();
    		    	break;
    		    case 4:
    		        Drawing.clear(graphics);
    		        break;
    		}
    		break;
    	}
		
		case 20:
			switch (nId)
			{
	    	case 1:
	    		// Entering the map state discards every battle mode object and the popup. The main
	    		// screen 211 is built only once and reused on later entries.
	    		resetBattles();
	    		warBattle = null;
	    		teamBattle = null;
	    		sideBattle = null;
	    		popup = null;
	    		Screen.clearStack();
               if (Board.mainScreen == null)
               {
                       (Board.mainScreen = Screen.create(211)).initRenderer();
                       Board.mainScreen.centerLayout();
                  
                       Screen.updateFlags(Board.mainScreen);
                       Dialog.attach(Board.mainScreen,true);
               }                
               Screen.showFourth();
               Screen.showSecond();
               
               Field.bindScreen(Board.mainScreen);
               // Dialogs attach to the scene's screen when a scene is active, and to the main
               // screen otherwise.
               if (hasActiveScene())
            	   Dialog.attach(Game.getSceneScreen(),false);
               else
            	   Dialog.attach(Board.mainScreen,false);                
               Network.resume();
               break;
	    	case 2:
	    	{
	            // Reconnect or channel switch requested
	            if (Network.reconnectMode != 0)
	            {
	            	Packet packet;
                	 // A reconnectMode equal to reconnectCode resends packet 64 with true. Any
                	 // other non-zero value asks for a channel switch. The break skips the rest of
                	 // this frame's update.
                	 if (Network.reconnectMode == Network.reconnectCode)
	            		packet = Network.createPacket(64, true);
                	 else
                	 packet = Network.createSwitchPacket();
	            	
	            	Network.reconnectMode = 0;
	            	
	            	Network.submit(packet);
	            	
	            	Screen.showSecond();
	            	break;
	            }

	            	// Queued work is applied in this order: notice URL, command, dialog, then flag
	            	// values 1, 4 and 2. Each is cleared once handled.
	            	if (pendingUrl != null)
	            	{
	            		Screen.showNotice(pendingUrl,(byte)0);

	            		pendingUrl = null;
	            		Game.setWaiting(false);
	            	}

	            	if (pendingCommand != null)
	            	{
	            		Game.runCommand(pendingCommand);

	            		pendingCommand = null;
	            	}

	            	if (pendingMessage != null)
	            	{
	            		Screen.openDialogIndexed(pendingTitle, pendingMessage, 3, true);

	            		pendingTitle = null;
	            		pendingMessage = null;
	            	}
                    				
					if (pendingFlags > 0)
					{
						if (MathUtil.hasBit(1,pendingFlags))
						{
							// Flag 1 rebuilds the map, flag 4 refreshes the buttons on the scene
							// screen (or on the main screen when there is no scene), and flag 2
							// refreshes the main screen's flags.
							Game.rebuildMap(true,true);
						}

						if (MathUtil.hasBit(4,pendingFlags))
						{
							Screen screen = Board.mainScreen;

							if (hasActiveScene() && Game.gameMap != null)
								screen = Game.gameMap.getSceneScreen();

							Screen.updateButtons(screen,(byte)0,true);
						}

						if (MathUtil.hasBit(2,pendingFlags))
						{
							Screen.updateFlags(Board.mainScreen);
						}
							
						pendingFlags = 0;
					}

			    // Only the calls in the condition have an effect
			    if (Game.gameMap != null && !Screen.hasScreen() && GameMIDlet.display.getCurrent() == this && hasActiveScene())
			    {
	        	}

				Game.updateWorld();
				
				Game.player.update(); 
 
				// While Game reports the player as blocked, queued board actions are discarded and
				// input, map and scene updates are skipped for the frame.
				boolean isBlocked = Game.isBlocked();
				
				if (isBlocked)
				{
					Board.pendingActions.removeAllElements();
					break;
				}

				Board.handleInput(nArg, lastKey);
					
				if (Game.gameMap != null) Game.gameMap.update(Game.player);

				// With a scene active, the update ends after scene.update, so Network.process runs
				// only when there is no scene.
				if (hasActiveScene())
				{
					scene.update();
					break;
				}
				Network.process();
	            break;
			}
	        
	    case 4:
	    	{
	    		
	    		// Nothing is drawn unless Drawing.active is set. The map is drawn first, then
	    		// either the scene alone, or the HUD, main screen and auto-path text.
	    		if (Drawing.active)
	    		{
	    		Drawing.clear(graphics);
				if (Game.gameMap != null)
				{
					Game.gameMap.paint(graphics, true);
				}
				if (hasActiveScene())
				{
					scene.paint(graphics);
					break;
				}
					Drawing.drawHud(graphics, Game.player);
		            if(Board.mainScreen!=null)
		    		Board.mainScreen.paint(graphics);
					
					boolean autoPath=Game.player.isAutoPathing();
					if(autoPath)
					{
						graphics.setColor(0xffff00);
						graphics.drawString("Tự dò đường...", (screenWidth/2), (screenHeight/2), (Graphics.HCENTER | Graphics.TOP));
					}
	    		}
	            break;
	    	}
	    }
			break;

		case 30:
			switch (nId)
			{
			case 1:
				Screen.clearStack();
				Drawing.clearEffects();
				break;
			case 2:
				// Without battle data the game falls back to state 14. Otherwise the battle screen
				// is built on the current map and Game's flag 16384 is moved onto it as flag 512.
				if (battleData == null)
				{
					Notice.show("Khởi tạo battle thất bại ");
					return 14;
				}
				Resource.prepare();
				battle = new BattleScreen2(battleData, Game.gameMap);
				if (Game.hasFlag(16384))
				{
					Game.setFlag(false, 16384);
					battle.setFlag(512, true);
				}
				return 31;
			case 4:
				Drawing.clear(graphics);
				break;
			}
			return 0;

		case 31:
			switch (nId)
			{
			case 1:
				popup = null;
				break;
			case 2:
				if (battle != null) battle.update(nArg);
				break;
			case 3:
				// Leaving takes the player and any partner out of battle. The battle itself is
				// cleared by resetBattles when state 20 is entered.
				if (Game.player != null)
				{
					Game.player.leaveBattle();
					Character2 partner;
					if ((partner = Game.player.getPartner()) != null)
						partner.leaveBattle();
				}
				break;
			case 4:
				if (battle != null) battle.paint(graphics);
				break;
			}
			break;

		case 50:
			switch (nId)
			{
			case 1:
				Screen.clearStack();
				Drawing.clearEffects();
				break;
			case 2:
				// Each setup state checks that its mode object exists and falls back to state 14
				// if not. State 50 also starts the war battle before moving to 51.
				if (warBattle == null)
				{
					Notice.show("Khởi tạo War thất bại ");
					return 14;
				}
				warBattle.start();
				return 51;
			case 4:
				Drawing.clear(graphics);
				break;
			}
			return 0;

		case 51:
			switch (nId)
			{
			case 1:
				Screen.showFourth();
				break;
			case 2:
				if (warBattle != null)
				{
					warBattle.update(nArg);
					// The play states forward the frame's key to their mode object. A pending flag
					// 4 refreshes that mode's own screen buttons, and all pending flags are then
					// cleared.
					if (pendingFlags > 0)
					{
						if (MathUtil.hasBit(4, pendingFlags))
							Screen.updateButtons(warBattle.screen, (byte) 0, true);
						pendingFlags = 0;
					}
				}
				break;
			case 4:
				Drawing.clear(graphics);
				if (warBattle != null) warBattle.paint(graphics);
				break;
			}
			break;

		case 52:
			switch (nId)
			{
			case 1:
				Screen.clearStack();
				Drawing.clearEffects();
				break;
			case 2:
				if (teamBattle == null)
				{
					Notice.show("Khởi tạo phó bản đoàn đội thất bại!");
					return 14;
				}
				return 53;
			case 4:
				Drawing.clear(graphics);
				break;
			}
			return 0;

		case 53:
			switch (nId)
			{
			case 1:
				Screen.showFourth();
				break;
			case 2:
				if (teamBattle != null)
				{
					teamBattle.update(nArg);
					if (pendingFlags > 0)
					{
						if (MathUtil.hasBit(4, pendingFlags))
							Screen.updateButtons(teamBattle.screen, (byte) 0, true);
						pendingFlags = 0;
					}
					if (pendingUrl != null)
					{
						Screen.showNotice(pendingUrl, (byte) 0);
						pendingUrl = null;
					}
				}
				break;
			case 4:
				Drawing.clear(graphics);
				if (teamBattle != null) teamBattle.paint(graphics);
				break;
			}
			break;

		case 54:
			switch (nId)
			{
			case 1:
				Screen.clearStack();
				Drawing.clearEffects();
				break;
			case 2:
				if (tournament == null)
				{
					Notice.show("Khởi tạo trường đấu thất bại!");
					return 14;
				}
				return 55;
			case 4:
				Drawing.clear(graphics);
				break;
			}
			return 0;

		case 55:
			switch (nId)
			{
			case 1:
				// State 54 moves here only after checking that tournament is non-null.
				Screen.updateButtons(tournament.screen, (byte) 0, true);
				break;
			case 2:
				if (tournament != null)
				{
					tournament.update(nArg);
					if (pendingFlags > 0)
					{
						if (MathUtil.hasBit(4, pendingFlags))
							Screen.updateButtons(tournament.screen, (byte) 0, true);
						pendingFlags = 0;
					}
					if (pendingUrl != null)
					{
						Screen.showNotice(pendingUrl, (byte) 0);
						pendingUrl = null;
					}
				}
				break;
			case 4:
				Drawing.clear(graphics);
				if (tournament != null) tournament.render(graphics);
				break;
			}
			break;

		case 58:
			switch (nId)
			{
			case 1:
				Screen.clearStack();
				Drawing.clearEffects();
				break;
			case 2:
				if (duelState == null)
				{
					Notice.show("Khởi tạo Đấu Trường Thiên Không thất bại!");
					return 14;
				}
				return 59;
			case 4:
				Drawing.clear(graphics);
				break;
			}
			return 0;

		case 59:
			switch (nId)
			{
			case 2:
				if (duelState != null)
				{
					duelState.update(nArg);
					if (pendingUrl != null)
					{
						Screen.showNotice(pendingUrl, (byte) 0);
						pendingUrl = null;
					}
				}
				break;
			case 4:
				Drawing.clear(graphics);
				// Only the duel's menu is drawn in this state.
				if (duelState != null)
				{
					if (duelState.menu != null)
						duelState.menu.paint(graphics);
				}
				break;
			}
			break;

		case 60:
			switch (nId)
			{
			case 1:
				Screen.clearStack();
				break;
			case 2:
				// Cutscene owns update and paint while this state runs, and it is closed on leave.
				Cutscene.update(nArg);
				break;
			case 3:
				Cutscene.close();
				break;
			case 4:
				Cutscene.paint(graphics);
				break;
			}
			break;

		case 61:
			switch (nId)
			{
			case 1:
				Screen.clearStack();
				Drawing.clearEffects();
				break;
			case 2:
				if (sideBattle == null)
				{
					Notice.show("Khởi tạo phó bản đoàn đội thất bại!");
					return 14;
				}
				return 62;
			case 4:
				Drawing.clear(graphics);
				break;
			}
			return 0;

		case 62:
			switch (nId)
			{
			case 1:
				Screen.showFourth();
				break;
			case 2:
				if (sideBattle != null)
				{
					sideBattle.update(nArg);
					if (pendingFlags > 0)
					{
						if (MathUtil.hasBit(4, pendingFlags))
							Screen.updateButtons(sideBattle.screen, (byte) 0, true);
						pendingFlags = 0;
					}
					if (pendingUrl != null)
					{
						Screen.showNotice(pendingUrl, (byte) 0);
						pendingUrl = null;
					}
				}
				break;
			case 4:
				Drawing.clear(graphics);
				if (sideBattle != null) sideBattle.paint(graphics);
				break;
			}
			break;

		case 127:
			switch (nId)
			{
			case 1:
				Network.close();
				Screen.clearStack();
				break;
			case 2:
				// Whenever the screen stack is empty, the message dialog opens again with
				// pendingText, so it returns after being closed until the state changes.
				if (!Screen.hasScreen())
					Screen.openDialogByte(Strings.get(14), pendingText, (byte) 5, true);
				break;
			case 3:
				pendingText = null;
				Screen.clearStack();
				break;
			}
			break;
		}
		return 0;
	}

    /**
     * Internal helper for showing transient popups.
     */
    private final static void showPopup(String text)
    {if(popup == null)
    {
    	// Screen 218 is created once and reused until a state entry sets popup back to null. It is
    	// pushed only when it is not already on top, so repeated calls do not stack copies.
    	Screen.showMessage(popup = Screen.create(218), text, true);
		popup.centerLayout();}

		Screen top=Screen.peek();
		if(top==null || top.getIndex() != 218)
		Screen.push(popup);
		
    }
    
	/**
     * Mark pending work flags, handled by the map update.
     *
     * @param flag flag bit
     */
    public static final void addFlags(int flag, boolean immediate)
    {
    	// Flags accumulate until the update of state 20, 51, 53, 55 or 62 acts on them.
    	pendingFlags = MathUtil.setBit(true, flag, pendingFlags);
    }
    
    public static final void setPendingDialog(String title,String msg)
    {
    	// An empty message is ignored, and an empty title falls back to Strings.get(15). A later
    	// call before the next map update replaces the earlier one.
    	if(MathUtil.isEmpty(msg))return;if(MathUtil.isEmpty(title))title=Strings.get(15);
    	
    	pendingTitle=title;pendingMessage=msg;
    }
    
    public static final void setPendingCommand(String url)
    {
    	if(MathUtil.isEmpty(url))return;
    	
    	// Runs through Game.runCommand on the next map-state update. Empty values are ignored, and
    	// a newer value replaces an unhandled one.
    	pendingCommand=url;
    }
    
    public static final void resetBattles()
    {
    	// battleData is always cleared. When a battle screen exists, the battle references of each
    	// of its slots 0 to 33 are released before the screen itself.
    	battleData=null;if(battle!=null)
    {
    	BattleScreen2 sba=battle;
    	
    	for(int i=0;i<34;i++)
    	{Character2 so=sba.getSlot(i);
    	 if(so!=null)
    	 {so.battleSprite=null;
    	 so.battleShadow=null;
    	 so.battleEffect=null;
    	 so.battleTarget=null;
    	 so.battleLabel=null;
    	 so.battleAction=null;
		}
    	}
    	
    	battle=null;
    	
    	System.gc();
    }
    	
    }
    
    /**
     * Load the title image if it is not loaded yet.
     */
    private static final void loadTitleImage()
    {
    	// The image is cached in Drawing.titleImage and loaded only when that field is null.
    	if(Drawing.titleImage == null)
		Drawing.titleImage = Format.loadImage("/common/ti.png");
        	   
    }
    
    /**
     * Draw title image, version and copyright line.
     *
     * @param graphics graphics
     */
    private static final void drawFooter(Graphics graphics)
    {		
    	// Resets the clip to the whole screen before clearing, so earlier clipped drawing cannot
    	// limit the footer.
    	graphics.setClip(0, 0, screenWidth, screenHeight);
		
		Drawing.clear(graphics);
		if (Drawing.titleImage != null)
   	{
    		Drawing.fillBackground(graphics, 0x37C8DB);
 
   		graphics.drawImage(Drawing.titleImage, centerX, 0, Graphics.HCENTER | Graphics.TOP);
   	}
		
    		graphics.setColor(0xffffff);
  		

       		Drawing.drawOutlinedString(graphics, 0, 0xffffff,"v"+Game.version, screenWidth, 0, Graphics.RIGHT | Graphics.TOP);

			Drawing.drawOutlinedString(graphics, 0, 0xffffff,"©2011 Example Studio", centerX, screenHeight, Graphics.HCENTER | Graphics.BOTTOM);
       	  	
	
    }
    
    public static final boolean hasTournament()
    {
    	// True whenever duelState is set. The tournament field is not consulted.
    	if(duelState!=null)return true;return false;
    }
    
    // ==================== Draw ====================
 
    /**
	* Thực hiện paint method.
	*/
	public final void repaintFrame() {
		// Skip while an overlay is active
		if (InputDialog.current != null) return;

		// serviceRepaints waits until paint has run, so updates and paints alternate on the loop
		// thread.
		repaint();

		serviceRepaints();
	}
	
    /**
	* MIDP paint callback.
	*/
	public final void paint(Graphics g) {
		// Until run() has entered the first state, paint only blanks the screen.
		if (starting) {
			g.setColor(0);
			g.fillRect(0, 0, screenWidth, screenHeight);

			return;
		}
 
		// The state's paint step reads this field rather than g.
		graphics = g;

		// Đảm bảo dùng font của game
		if (graphics.getFont() != Format.font)
		graphics.setFont(Format.font);
		
		// The state paint comes first; dialogs, the screen stack, the network indicator and the
		// effects are drawn above it in that order.
		handleState(sceneState,4,0);

		Dialog.paint(graphics);
		
		Screen.paintAll(graphics);
		
		Dialog.paintOverlay(graphics);

		if (Network.showIndicator && popup == null)
		{
			Network.drawIndicator(graphics);
		}		
		
		Drawing.drawEffects(graphics);
	}

   
    
    // ==================== Input ====================

    /**
     * Map device keys to canonical game keys and record hold state.
     *
     * @param keyCode raw key
     */
    protected final void keyPressed(int keyCode)
    {
        // Soft keys are passed through unchanged
        if (keyCode == -6 || keyCode == -7)
        {
        	pressedKey = keyCode;lastKey = keyCode;
            return;
        }

        // Map directions to number keys
        int gameAction = getGameAction(keyCode);

        // Directional game actions become the number keys 2, 8, 4, 6 and 5, so states handle one
        // key set.
        switch (gameAction)
        {
        case Canvas.UP:
            keyCode = '2'; // KEY_NUM2
            break;
        case Canvas.DOWN:
            keyCode = '8'; // KEY_NUM8
            break;
        case Canvas.LEFT:
            keyCode = '4'; // KEY_NUM4
            break;
        case Canvas.RIGHT:
            keyCode = '6'; // KEY_NUM6
            break;
        case Canvas.FIRE:
            keyCode = '5'; // KEY_NUM5
            break;
        }

        pressedKey = keyCode;
        lastKey = keyCode;
        lastInputTime = System.currentTimeMillis();
        
        // Xử lý tổ hợp phím (ví dụ: *1 → '*' + '1')
        if (keyPrefix == 0)
        {
            // The '*' is still delivered as pressedKey. The next key within 500 ms also carries it
            // in its upper bits. Example: '*' then '1' gives (42 << 8) | 49 = 10801. A later key
            // arrives alone and the prefix is dropped.
            if (pressedKey == Canvas.KEY_STAR) // '*' starts a combination
            {
                keyPrefix = pressedKey << 8;
                keyPrefixTime = System.currentTimeMillis();
                return;
            }
        }
        else
        if (System.currentTimeMillis() - keyPrefixTime < 500L) // second key within 500 ms
        {
            pressedKey |= keyPrefix; // combined key code
            keyPrefixTime = 0;
            // A combined key sets no lastKey, so it never counts as held.
            lastKey = 0;
        }
        keyPrefix = 0;
    }

    /**
     * Clear repeat hold state on key release.
     *
     * @param keyCode raw key
     */
    protected final void keyReleased(int keyCode)
    {
        // Any release ends the hold, whichever key was released.
        lastKey = 0;
    }

    /**
     * Check whether the last held key should be auto-repeated.
     *
     * @return true if held long enough
     */
    public static final boolean isKeyHeld()
    { 
        // True once 500 ms have passed since the last key press or touch while a key is still
        // down.
        if (lastKey == 0) return false; 
        long duration = System.currentTimeMillis() - lastInputTime;
        return duration >= 500; 
    }
  
    /**
     * Decode the X coordinate of a packed pointer position.
     *
     * @param pos encoded pos
     * @return X or -1
     */
     public static final int decodeX(int pos)
    {
        if (pos == Integer.MIN_VALUE) return -1;
        // The low 15 bits give x. Example: x 100, y 200 packs to 200 * 32768 + 100 = 6553700,
        // which decodes back to 100 and 200.
        return pos & 32767;
    }

    /**
     * Decode the Y coordinate of a packed pointer position.
     *
     * @param pos encoded pos
     * @return Y or -1
     */
    public static final int decodeY(int pos)
    {
        if (pos == Integer.MIN_VALUE) return -1;
        return pos >> 15 & 32767;
    }
 
    /**
     * Clear the cached key state.
     */
    public static final void clearKeys()
    {
        pressedKey = 0;
        lastKey = 0;
    }
  
    // ==================== Touch / Pointer Input ====================

    /**
     * Convert touch press into pointer state.
     *
     * @param x pointer X
     * @param y pointer Y
     */
    protected final void pointerPressed(int x, int y)
    {
        // The press sets both the held position and the press position. Both stay until a release
        // is handled.
        if (starting) return;
        lastInputTime = System.currentTimeMillis();
        heldPos = (y << 15) | x;
        pressPos = (y << 15) | x;
    }

    /**
     * Only the latest drag position is kept. It is ignored until the game loop has entered its
     * first state.
     */
    protected final void pointerDragged(int x, int y)
    {
        if (starting) return;
        dragPos = (y << 15) | x;
    }

    protected final void pointerReleased(int x, int y)
    {
        if (starting) return;
        
        heldPos = Integer.MIN_VALUE;
        // heldPos drops at once. The release stays for one frame's update, then updateFrame clears
        // all four positions.
        releasePos = (y << 15) | x;
    }
  
    /**
     * Check whether a pointer press should be auto-repeated.
     *
     * @return true if held long enough
     */
    public static final boolean isPointerHeld()
    {
        // Mirrors the key version: true 500 ms after the last input while the touch is still down.
        if(heldPos == Integer.MIN_VALUE)return false;
        long duration = System.currentTimeMillis() - lastInputTime;
        return duration >= 500;
    }
    
    /**
     * Clear the held pointer press, keeping the other positions.
     */
    public static final void clearPointerPress()
    {
    	// The press, drag and release positions are left in place for the current frame.
    	heldPos = Integer.MIN_VALUE;
    }

    
    /**
     * Clear all cached pointer state (press/drag/release/hold).
     */
    public static final void clearPointers()
    {
        pressPos = Integer.MIN_VALUE;
        dragPos = Integer.MIN_VALUE;
        releasePos = Integer.MIN_VALUE;
        heldPos = Integer.MIN_VALUE;
    }    
    
}
