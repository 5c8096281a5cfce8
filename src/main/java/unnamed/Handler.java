package unnamed;

/**
 * The callback of a Screen: Screen.notifyRenderer passes each event of the screen to
 * handleEvent, and the right soft key (-7) asks dismiss to close it.
 */
public interface Handler {
	void handleEvent(Screen screen, int event);

	void dismiss(Screen screen);
}
