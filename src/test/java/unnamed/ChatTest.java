package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextField;

import org.junit.After;
import org.junit.Test;

public class ChatTest {
	@After
	public void leave() {
		Party.all.removeAllElements();
		Emulator.leave();
	}

	/** Types text into the chat form that key opens on the chat log and sends it; frames run meanwhile. */
	private static void say(String key, String text) throws Exception {
		Emulator.keys(key);
		InputDialog form = InputDialog.current;
		assertEquals(4, form.type);
		((TextField) form.get(0)).setString(text);
		java.lang.reflect.Field send = InputDialog.class.getDeclaredField("sendCommand");
		send.setAccessible(true);
		form.commandAction((Command) send.get(form), form);
		for (int i = 0; i < 20; i++) {
			Emulator.canvas.updateFrame();
			Thread.sleep(20);
		}
	}

	/**
	 * From the world's menu, the chat log (11205, screen 64); key 1 writes on the world channel, 3 on
	 * the area's: an empty line is kept back, the others come back from the server into the log;
	 * 4/6 go along the channels' tabs.
	 */
	@Test
	public void linesOnTwoChannelsShowInTheChatLog() throws Exception {
		Emulator.world(1);
		Emulator.keys("L886" + "5");
		Screen chat = Screen.peek();
		assertEquals(64, chat.getIndex());
		say("1", "");
		say("1", "hello");
		say("3", "xin chao");
		ItemList log = chat.getButton(1);
		assertEquals(2, log.size());
		assertEquals("Hero: xin chao", ((Label) log.getChild(0)).getText());
		assertEquals("Hero: hello", ((Label) log.getChild(1)).getText());
		// the channels they came back on: 2 the area, 1 the world
		assertEquals(2, ((Party) Party.all.elementAt(0)).status);
		assertEquals(1, ((Party) Party.all.elementAt(1)).status);
		// 6 moves to the world channel's tab, whose log holds its line alone, and on to the area's
		Emulator.keys("6");
		assertEquals(1, log.size());
		assertEquals("Hero: hello", ((Label) log.getChild(0)).getText());
		Emulator.keys("6");
		assertEquals("Hero: xin chao", ((Label) log.getChild(0)).getText());
		// a line coming back on another channel leaves the area's tab chosen and out of its log
		say("1", "again");
		assertEquals(2, chat.getButton(5).selectedIndex);
		assertEquals(1, log.size());
	}
}
