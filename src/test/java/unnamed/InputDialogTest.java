package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

import com.hz.GameMIDlet;

public class InputDialogTest {
	/** The register form refuses an empty user name with its own message. */
	@Test
	public void registerFormRefusesAnEmptyName() throws InterruptedException {
		Emulator.start();
		new GameMIDlet();
		InputDialog form = InputDialog.createRegisterForm();
		waitFor(form);
		((TextField) form.get(0)).setString(" ");
		((TextField) form.get(1)).setString("secret1");
		form.commandAction(form.okCommand, form);
		form.processPendingCommand();
		Displayable shown = waitFor(null);
		assertTrue(shown instanceof Alert);
		assertEquals("Nội dung nhập không thể trống", ((Alert) shown).getString());
	}

	/** The emulator changes screens on its own thread: waits until shown is current (null: until a dialog is replaced). */
	static Displayable waitFor(Displayable shown) throws InterruptedException {
		Displayable current = GameMIDlet.display.getCurrent();
		for (int i = 0; i < 40 && (shown == null ? current instanceof InputDialog : current != shown); i++) {
			Thread.sleep(50);
			current = GameMIDlet.display.getCurrent();
		}
		return current;
	}
}
