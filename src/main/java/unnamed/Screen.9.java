package unnamed;
import java.util.Hashtable;
import java.util.Vector;
import javax.microedition.lcdui.Image;

public final class Screen {

    private static int[][] buttonIds = {{10051, 10033, 10052}, {10034, 10050}, {10036, 10064}, {10060, 0}, {10065, 0},
            {10035, 10063}, {10053, 0}, {10054, 0}, {10055, 0}, {10056, 0}, {10057, 0}};
    private int mode;
    byte kind = -1;
    private static Vector screens = new Vector<>();
    private Container panel;
    private Hashtable attributes;
    private Screen parent;
    private Screen owner;
    private Control focus;
    private Handler handler;
    private Object data;
    private static final Hashtable cache = new Hashtable<>();
    private int flags;
    private static short counter = 0;
    
    private static void fillHotList(final Screen screen, final Vector vector, final boolean reload) {
    	if (screen == null) {
    		return;
    	}
    	try { 
    		final Paginator paginator;
    		if ((paginator = (Paginator) screen.data) == null) {
    			return;
    		}
    		if (reload) {
    			paginator.loadPage();
    			return;
    		}
    		final ItemList list;
    		if ((list = screen.getList(8410)) != null && list.selected == null) {
    			list.select(0);
    		}
    		final Label label;
    		if ((label = (Label) screen.getControl(8411)) != null) {
    			// Source 3 and 4 have their own headings; any other source falls back to the
    			// general hot list heading.
    			switch (paginator.sourceId) {
    			case 3: {
    				label.setText("Hot trong ng\u00e0y");
    				break;
    			}
    			case 4: {
    				label.setText("T\u1ea3i l\u00ean m\u1edbi");
    				break;
    			}
    			default: {
    				label.setText("B\u1ea3ng Hot");
    				break;
    			}
    			}
    		}
    		final ItemList list2;
    		if ((list2 = screen.getList(8403)) == null) {
    			return;
    		}
    		if (list2.selected == null) {
    			list2.select(0);
    		}
    		Container container = null;
    		Label label2 = null;
    		Label label3 = null;
    		// The loop walks every slot in the list, not the vector, so slots beyond the vector's
    		// end are cleared rather than left with stale items.
    		for (int i = 0; i < list2.count(); ++i) {
    			Item item = null;
    			if (!MathUtil.isOutOfRange(i, vector)) {
    				item = (Item) vector.elementAt(i);
    			}
    			container = (Container) list2.itemAt(i);
    			container.setData((Object) item);
    			label2 = (Label) container.find(8404);
    			// The colour attribute is cleared first so a slot that used to hold a coloured
    			// item does not keep its colour once it is empty.
    			label2.setFlag(16384, false);
    			if (item != null) {
    				label2.setAttribute(item.getColor(), 16384);
    			}
    			if (label2 != null) {
    				// Each row shows the paginator's running number for slot i, followed by the
    				// item name; empty slots get blank text.
    				label2.setText((item != null) ? ("" + paginator.getNumber(i) + "\u3001" + item.getName()) : "");
    			}
    			label3 = (Label) container.find(8405);
    			if (label3 != null) {
    				label3.setVisible(item != null);
    			}
    		}
    	}
    	catch (Exception ex) {}
    }
    
    public static void showComments(final Item item, final Screen parent) {
    	if (item == null || parent == null) {
    		return;
    	}
    	final Screen screen = create(83);
    	final Paginator paginator = Paginator.forScreen(screen);
    	screen.parent = parent;
    	screen.handler = ActionHandler.getInstance();
        screen.build();
        screen.setFlag(true, 2048);
        final Label label;
        if ((label = (Label) screen.getControl(8301)) != null) {
        	String s = Format.format("B\u00ecnh lu\u1eadn c\u1ee7a %U ", item.getName());
        	if (item.getId() == Game.getPlayerId()) {
        		s = "B\u00ecnh lu\u1eadn c\u1ee7a t\u00f4i";
        	}
        	label.setText(s);
        }
        final Container container;
        if ((container = (Container) screen.getList(8303)) == null) {
        	return;
        }
        // The page size equals the number of slots in the comment list, so one page fills the list
        // exactly.
        paginator.setPageSize(container.count());
        paginator.setOption(true, 4);
        paginator.setItem(item);
        // The photo comes from the parent's paginator, so the parent is expected to be a photo
        // screen with a photo set.
        paginator.setPhoto(parent.getPaginator().getPhoto());
        // fillComments with reload only starts loading the page; a false result means there is
        // nothing to show, so the screen is never displayed.
        if (!fillComments(screen, null, true)) {
        	showMessage("T\u1ea1m ch\u01b0a c\u00f3 b\u00ecnh lu\u1eadn c\u1ee7a album n\u00e0y!");
        	return;
        }
        show(screen);
    }
    
    public static boolean fillComments(final Screen screen, final Vector vector, final boolean reload) {
    	if (screen == null) {
    		return false;
    	}
    	try { 
    		final Paginator paginator;
    		if ((paginator = (Paginator) screen.data) == null) {
    			return false;
    		}
    		if (reload) {
    			return paginator.loadPage();
    		}
    		Item item = null;
    		if ((item = paginator.getItem()) == null) {
    			return false;
    		}
    		final ItemList list;
    		if ((list = screen.getList(8303)) == null) {
    			return false;
    		}
    		if (list.selected == null) {
    			list.select(0);
    		}
    		Container container = null;
    		Item item2 = null;
    		Badge badge = null;
    		for (int i = 0; i < list.count(); ++i) {
    			item2 = null;
    			if (!MathUtil.isOutOfRange(i, vector)) {
    				item2 = (Item) vector.elementAt(i);
    			}
    			container = (Container) list.itemAt(i);
    			container.setData((Object) item2);
    			if (item2 != null) {
    				// Comments carrying flag 1048576 show a fixed hidden-content line in place of
    				// their text.
    				if (item2.hasFlag(1048576)) {
    					((LabelWidget) container).setText("N\u1ed9i dung \u0111\u00e3 b\u1ecb \u1ea9n.");
    				}
    				else {
    					((LabelWidget) container).setText(Format.format("Thread %U, %U: %U",
							new String[] {
								"" + paginator.getNumber(i),
								item2.getName(),
								item2.getText() 
							}));
    				}
    			}
    			else {
    				((LabelWidget) container).setText("");
    			}
 
    			if ((badge = (Badge) container.find(11300)) != null) {
    				// only the album owner may act on comments
    				if (item.getId() == Game.getPlayerId() && item2 != null) {
    					badge.setVisible(true);
    				}
    				else {
    					badge.setVisible(false);
    				}   				
    			}

    		}
    		
    		// Counts are refreshed only after a successful fill; any exception returns false
    		// without updating them.
    		updateCounts(screen);
    		return true;
    	}
    	catch (Exception ex) {}
		return false;
    }
    
    public static void showAlbum(final Item item) {
    	if (item == null) {
    		return;
    	}
    	final Paginator paginator;
    	if ((paginator = Photo.loadAlbum(item)) == null) {
    		return;
    	}
    	final Screen screen = create(86);
    	screen.data = paginator;
    	screen.handler = ActionHandler.getInstance();
        screen.build();
        fillAlbum(screen, true);
        show(screen);
    }
    
    public static void fillAlbum(final Screen screen, final boolean init) {
    	if (screen == null) {
    		return;
    	}
    	try { 
    		final Paginator paginator;
    		if ((paginator = screen.getPaginator()) == null) {
    			return;
    		}
    		final Vector vector = (Vector) paginator.data;
    		final ItemList list;
    		if ((list = screen.getList(8602)) == null) {
    			return;
    		}
    		if (init) {
    			final Item item = paginator.getItem();
    			final Label label;
    			if ((label = (Label) screen.getControl(8601)) != null) {
    				// The heading names the album owner unless the album belongs to the player.
    				String s = Format.format("\u1ea2nh c\u1ee7a %U", item.getName());
    				if (item.getId() == Game.getPlayerId()) {
    					s = "Album";
    				}
    				label.setText(s);
    			}
    			for (int i = 0; i < list.count(); ++i) {
    				final Control control = list.itemAt(i);
    				// Slots past the end of the photo vector (or all of them when the vector is
    				// null) are hidden here and dropped in the next loop.
    				if (MathUtil.isOutOfRange(i, vector)) {
    					control.setVisible(false);
    				}
    				else {
    					control.setData(vector.elementAt(i));
    				}
    			}
    			// drop the slots that have no photo
    			for (int j = list.count() - 1; j >= 0; --j) {
    				final Control control;
    				if (!(control = list.itemAt(j)).isVisible()) {
    					list.remove(control, false);
    				}
    			}
    		}
    		if (list.selected == null) {
    			list.select(0);
    		}
    		Image image = null;
    		if (list.selected != null) {
    			// Every remaining slot holds a Photo as its data; if the list is empty the image
    			// stays null and the view is given a scaled null image.
    			image = ((Photo) list.selected.getData()).image;
    		}
    		final ImageView imageView;
    		if ((imageView = (ImageView) screen.getControl(8608)) != null) {
    			imageView.setImage(Format.scale(image, imageView.getWidth(), imageView.getHeight(), true));
    		}
    		updateCounts(screen);
    	}
    	catch (Exception ex) {}
    }
    
    private static void updateCounts(final Screen screen) {
    	if (screen == null) {
    		return;
    	}
    	final Paginator paginator;
    	if ((paginator = (Paginator) screen.data) == null) {
    		return;
    	}
    	final Photo photo;
    	if ((photo = paginator.getPhoto()) == null) {
    		return;
    	}
    	final int likes = photo.getLikes();
    	final int comments = photo.getComments();
    	final int views = photo.getViews();
    	final int shares = photo.getShares();
    	Badge badge;
    	if ((badge = (Badge) screen.getControl(11031)) != null) {
    		badge.setCount(likes);
    	}
    	if ((badge = (Badge) screen.getControl(11032)) != null) {
    		badge.setCount(comments);
    	}
    	if ((badge = (Badge) screen.getControl(11033)) != null) {
    		badge.setCount(views);
    	}
    	if ((badge = (Badge) screen.getControl(11035)) != null) {
    		badge.setCount(shares);
    	}
    }
    
    public static void showPhoto(final Item item, final Photo photo, final Screen parent) {
    	if (photo == null) {
    		return;
    	}
    	Photo.prepare(photo);
    	final Screen screen = create(85);
    	final Paginator paginator;
    	(paginator = new Paginator(screen)).setPhoto(photo);
    	paginator.setItem(item);
    	screen.parent = parent;
    	screen.handler = ActionHandler.getInstance();
        screen.build();
        // The screen was just created, so this check always passes; the block fills the image and
        // caption from the photo stored on the paginator.
        if (screen != null) {
        	try {
				final Paginator source;
				Photo shown;
				if ((source = (Paginator) screen.data) != null
						&& (shown = source.getPhoto()) != null) {
					final ImageView imageView;
					if ((imageView = (ImageView) screen.getControl(8501)) != null) {
						imageView.setImage(Format.scale(shown.image,
								imageView.getWidth(), imageView.getHeight(), true));
					}
					final Label label;
					if ((label = (Label) screen.getControl(8503)) != null) {
						label.setText(shown.getCaption());
					}
				}
			} 
        	catch (Exception ex) {}
        }
        show(screen);
    }
    
    public static void showMonsterBook() {
    	final Screen screen = create(82);
    	final Paginator paginator = new Paginator(screen);
    	screen.handler = ActionHandler.getInstance();
        screen.build();
        // The tip dialog is attached to the panel first, so updateMonsterBook finds it as child 0.
        screen.panel.attach(new Dialog(Dialog.DEFAULT_STYLE, 2, true));
        paginator.sourceId = 1;
        final Container container;
        if ((container = (Container) screen.getList(8201)) == null) {
        	return;
        }
        paginator.setPageSize(container.count());
        paginator.loadPage();
        show(screen);
    }
    
    public static void updateMonsterTip(final Screen screen) {
    	updateMonsterBook(screen, (Vector) null, false);
    }
    
    public static void fillMonsterBook(final Screen screen, final Vector vector) {
    	updateMonsterBook(screen, vector, true);
    }
    
    private static void updateMonsterBook(final Screen screen, final Vector vector, final boolean fill) {
    	if (screen == null) {
    		return;
    	}
    	try { 
    		final Paginator paginator;
    		if ((paginator = (Paginator) screen.data) == null) {
    			return;
    		}
    		final ItemList list;
    		if ((list = screen.getList(8201)) == null) {
    			return;
    		}
    		if (list.selected == null) {
    			list.select(0);
    		}
    		if (fill) {
    			Commander monster = null;
    			Label label2 = null;
    			Label label3 = null;
    			for (int i = 0; i < list.count(); ++i) {
    				monster = null;
    				if (!MathUtil.isOutOfRange(i, vector)) {
    					monster = (Commander) vector.elementAt(i);
    				}
        			ElementFactory element;
        			if ((element = (ElementFactory) list.itemAt(i)) != null) {
        				element.setData((Object) monster);
        				label2 = (Label) element.find(8203);
                        if (label2 != null) {
                            // Entries with an id of 0 or less are not yet discovered and show
                            // question marks in place of name and subtitle.
                            label2.setText(monster != null ? (monster.number + ".   " + (
                            		monster.getId() > 0 ? monster.getName() : "\uff1f\uff1f\uff1f")) : "");
                        }
                        label3 = (Label) element.find(8204);
                        if (label3 != null) {
                            label3.setText(monster != null ? (monster.getId() > 0 ? monster.subtitle : "\uff1f\uff1f\uff1f") : "");
                        }
        			}
    			}
    			label2 = (Label) screen.getControl(8206);
    			if (label2 != null) {
    				int n = 0;
					if (paginator.opType != 0) {
						// Completion percentage uses integer division after multiplying by 100, so
						// 7 of 9 gives 77, not 77.7; opType 0 is guarded and shows 0%.
						n = paginator.version
								* 100
								/ paginator.opType;
					}
					label2.setText(n + "%");
    			}
    			label3 = (Label) screen.getControl(8207);
    			
				if (label3 != null) {
					// Source 1 is the normal list; any other source shows the completed heading.
					label3.setText(paginator.sourceId == 1
									 ? "H\u00ecnh qu\u00e1i" : "H\u00ecnh qu\u00e1i (\u0110\u00e3 xong)");
				}      
    		}

    		if (fill) {
    			// Updating the monster table and showing the tip are separate paths: a fill pass
    			// never touches the tip dialog, and a tip pass (null vector) skips the table loop
    			// entirely.
    			return;
    		}
    		Dialog dialog;
    		if ((dialog = (Dialog) screen.panel.childAt(0)) == null) {
    			return;
    		}
    		Commander selected = null;
    		if ((selected = (Commander) list.selected.getData()) != null) {
    			if (selected.hasDetails()) {
    				final String text = Format.format("%U\nMi\u00eau t\u1ea3 k\u0129 n\u0103ng: %U",
							new String[]{
								selected.getText(),
								selected.getDescription(),
							});
    				// show the tip below items in the upper half, above the others
    				final boolean upper = list.selectedIndex < list.count() / 2;
            		dialog.show(text, list.selected, upper, 2);
            		dialog.setIcon(selected.icon, upper ? 0 : 1);
            		if (selected.icon != null) {
            			dialog.setInset(1, ((Image) selected.icon).getWidth());
            		}
            		dialog.setDuration(60);
            		return;
    			}
    		}
    		dialog.hide();
    	}
    	catch (Exception ex) {}
    }
    
    public static void showItemList(final Vector vector, final int sourceId, final int opType) {
    	final Screen screen;
    	final Paginator paginator;
    	(paginator = Paginator.forScreen(screen = create(203))).data = vector;
    	paginator.sourceId = sourceId;
    	paginator.opType = opType;
    	screen.handler = ActionHandler.getInstance();
        screen.build();
        fillItemList(screen);
        show(screen);
    }
    
    public static void fillItemList(final Screen screen) {
    	if (screen == null) {
    		return;
    	}
    	try { 
    		final Paginator paginator;
    		if ((paginator = screen.getPaginator()) == null) {
    			return;
    		}
    		final Vector vector = (Vector) paginator.data;
    		final ItemList list;
    		if ((list = screen.getList(20301)) == null) {
    			return;
    		}
    		final Container template;
    		if ((template = screen.getList(20302)) == null) {
    			return;
    		}
    		// keep the selection and scroll position across the rebuild
    		final int selectedIndex = list.selectedIndex;
    		int offset = 0;
    		if (list.getScrollBar() != null) {
    			offset = list.getScrollBar().getOffset();
    		}
    		list.clear();
    		ImageView imageView = null;
    		// The loop runs over the vector's size, so every entry gets its own row copied from
    		// the template; the range check here always passes.
    		for (int i = 0; i < vector.size(); ++i) {
    			Item item = null;
    			if (!MathUtil.isOutOfRange(i, vector)) {
    				item = (Item) vector.elementAt(i);
    			}
    			// Each row is a copy of the template list at 20302, so changes to one row do not
    			// reach the template or other rows.
    			final Container row = (Container) template.copy();
    			list.add((Control) row);
    			row.setData((Object) item);
    			if ((imageView = (ImageView) row.find(30000)) != null) {
    				imageView.active = false;
    			}
    			// The image view in each row is switched off before binding; bindItem receives
    			// style 6.
    			bindItem(row, item, 6);
    		}
    		list.layout();
    		if (list.selected == null) {
    			list.select(0);
    		}
    		else {
    			list.setSelectedIndex(selectedIndex);
    			// The offset is negated because scroll moves by a delta from the top after layout,
    			// restoring the earlier position.
    			list.scroll(0, -offset);
    		}
    	}
    	catch (Exception ex) {
    	}
    }
    
    public static void showCharacterSale() {
    	final Screen screen;
    	final Paginator paginator = Paginator.forScreen(screen = create(204));
    	final Container container;
    	if ((container = (Container) screen.getList(20408)) == null) {
    		return;
    	}
    	paginator.setPageSize(container.count());
    	paginator.setCommander(new Commander());
    	screen.owner = create(65);
    	screen.setFlag(true, 64);
    	boolean loaded;
    	// If the first page fails to load, the screen is never built or shown and only a message
    	// appears.
    	if (!(loaded = paginator.loadPage())) {
    		showMessage("Ch\u01b0a c\u00f3 nh\u00e2n v\u1eadt treo b\u00e1n ");
    		return;
    	}
    	screen.build();
    	screen.handler = ActionHandler.getInstance();
        fillCharacterSale(screen, true);
        show(screen);
    }
    
    public static void fillCharacterSale(final Screen screen, final boolean header) {
    	if (screen == null) {
    		return;
    	}
    	try { 
    		final Paginator paginator;
    		if ((paginator = screen.getPaginator()) == null) {
    			return;
    		}
    		final Commander commander;
    		if ((commander = paginator.getCommander()) == null) {
    			return;
    		}
    		Label label;
    		if ((label = (Label) screen.getControl(20403)) != null) {
    			label.setText(header ? "Ph\u00e1i" : commander.getSchool());
    		}
    		
    		if ((label = (Label) screen.getControl(20405)) != null) {
    			label.setText(header ? "Gi\u1edbi" : commander.getGender());
    		}
    		if ((label = (Label) screen.getControl(20407)) != null) {
    			// The header pass writes column titles; the body pass writes the commander's
    			// school, gender and order.
    			label.setText(header ? "Th\u1ee9 t\u1ef1" : Commander.orderName((int) commander.order));
    		}
    		final ItemList list;
    		if ((list = screen.getList(20408)) == null) {
    			return;
    		}
    		if (list.selected == null) {
    			list.select(0);
    		}
    		// A header pass stops here, leaving the rows and the preview untouched.
    		if (header) {
    			return;
    		}
    		for (int i = 0; i < list.count(); ++i) {
    			final Container container;
    			if ((container = (Container) list.itemAt(i)) != null) {
    				final Commander member = commander.getMember(i);
    				container.setData(member);
    				String level = "";
    				String status = "";
    				if (member != null) {
    					level = Format.format(StringTable.get(177), member.getLevel() + "");
    					status = Codec.toText(member.getStatus());
    				}
    				if ((label = (Label) container.find(20410)) != null) {
    					label.setText((member != null)
									 ? (member.getName() + "(" + level
	                                			+ status + ")") : "");
    				}      
    				if ((label = (Label) container.find(20411)) != null) {
    					label.setText((member != null) ? (member.price + "") : "");
    				}
    				Badge badge;
    				if ((badge = (Badge) container.find(20412)) != null) {
    					badge.setVisible(true);
    					// The badge is shown only for rows that hold a member.
    					if (member == null) {
    						badge.setVisible(false);
    					}
    				}
    			}
    		}
    		applyStyle(screen, Game.defaultStyle, false);
    		final Screen owner = screen.owner;
			try {
				if (owner != null) {
					// move the owner's preview box next to the selected row
					final Container container = (Container) owner.getControl(6501);
					// The preview box is removed before it is repositioned and added back only if
					// a row with a commander is selected, so with no selection it stays off the
					// owner's panel.
					owner.panel.remove(container, false);
					final ItemList list2;
					Control selected;
					Commander chosen;
					if (container != null
							&& (list2 = screen.getList(20408)) != null
							&& (chosen = (Commander) (selected = list2.selected).getData()) != null) {
						// Rows in the lower half of the list get the preview box placed above
						// them, ending 20 pixels above the row's bottom edge; rows in the upper
						// half get it 20 pixels below the row's top. With 10 rows, index 5 and
						// later count as lower.
						container.setCoord(8, (list2.selectedIndex >= list2.count() / 2) ? (selected.getY()
								- container.getHeight() + selected.getHeight() - 20) : (selected.getY() + 20));
						ImageView view;
						if ((view = (ImageView) container.find(30000)) != null) {
							if (chosen != null) {
								view.setImage(chosen.portrait);
							}
							view.setVisible(chosen != null);
						}
						owner.panel.add(container);
						owner.panel.layout();
					}
				}
			} 
			catch (Exception ex) {}
			// list.selected is assumed non-null here; when the list is empty the exception is
			// caught by the outer handler.
			final Commander current = (Commander) list.selected.getData();
			final ImageView view2;
			if (screen != null
					&& (view2 = (ImageView) screen.getControl(30000)) != null) {
				if (current != null) {
					view2.setImage(current.portrait);
				}
				view2.setVisible(current != null);
			}
    	}
    	catch (Exception ex2) {}
    }
    
    public static void showSkillScreen() {
    	final Screen screen;
    	final Paginator paginator = Paginator.forScreen(screen = create(202));
    	final Container container;
    	if ((container = (Container) screen.getList(20209)) == null) {
    		return;
    	}
    	paginator.setPageSize(container.count());
    	final Skill2 skill;
    	// Without a current skill the screen is never built or shown.
    	if ((skill = Skill2.current()) == null) {
    		return;
    	}
    	paginator.setSkill(skill);
    	paginator.loadPage();
    	screen.build();
    	screen.handler = ActionHandler.getInstance();
        show(screen);
    }
    
    public static void fillSkillScreen(final Screen screen) {
    	if (screen == null) {
    		return;
    	}
    	try { 
    		final Paginator paginator;
    		if ((paginator = screen.getPaginator()) == null) {
    			return;
    		}
    		final Skill2 skill;
    		if ((skill = paginator.getSkill()) == null) {
    			return;
    		}
    		Label label;
    		if ((label = (Label) screen.getControl(20203)) != null) {
    			label.setText(skill.nameOf(skill.kind));
    		}
    		if ((label = (Label) screen.getControl(20205)) != null) {
    			final byte level = skill.level;
    			final Skill2 current = skill.byLevel(level);
    			// The level text falls back to the "none" label when there are no names or the
    			// level has no entry in the names array.
    			if (current.names == null || (current.names != null && current.names.length == 0)) {
    				label.setText("Kh\u00f4ng");
    			}
    			else {
    				if (MathUtil.isOutOfBounds(level, current.names)) {
    					label.setText("Kh\u00f4ng");
    				}
    				else {
    					label.setText(current.names[level]);
    				}
    			}
    		}
    		if ((label = (Label) screen.getControl(20207)) != null) {
    			label.setText(skill.info(0));
    		}

    		if ((label = (Label) screen.getControl(20208)) != null) {
    			label.setText(skill.info(1));
    		}

    		final ItemList list;
    		if ((list = screen.getList(20209)) == null) {
    			return;
    		}
    		if (list.selected == null) {
    			list.select(0);
    		}
    		Skill2 entry = null;
    		Container container = null;
    		for (int i = 0; i < list.count(); ++i) {
    			entry = skill.entryAt(i);
    			if ((container = (Container) list.itemAt(i)) != null) {
    				container.setData(entry);
    				if ((label = (Label) container.find(20211)) != null) {
    					// Both colour and marker flags are reset before applying the entry's own,
    					// so empty rows carry no styling from earlier entries.
    					label.setFlag(16384, false);
    					label.setFlag(8192, false);
    					if (entry != null) {
    						label.setAttribute(entry.color, 16384);
    						if (entry.hasFlag(1)) {
    							label.setMarker((byte) 6, 8192);
    						}
    					}
    					label.setText((entry != null) ? entry.column(0) : "");
    				}
    				if ((label = (Label) container.find(20212)) != null) {
    					label.setText((entry != null) ? entry.column(1) : "");
    				}
    			}
    		}
    	}
    	catch (Exception ex) {}
    }
    
    public static void showGuides(final byte type) {
    	final Screen screen = create(81);
    	final Paginator paginator = new Paginator(screen);
    	screen.kind = (byte) 1;
    	screen.handler = ActionHandler.getInstance();
        screen.build();
        final Label label;
        if ((label = (Label) screen.getControl(8101)) == null) {
        	return;
        }
        final Label label2 = (Label) screen.getControl(8106);
        final Label label3 = (Label) screen.getControl(8107);

        if (label2 == null || label3 == null) {
        	return;
        }
        label.setText("H\u01b0\u1edbng d\u1eabn chi\u1ebfn l\u01b0\u1ee3c");
        label2.setText("Ti\u00eau \u0111\u1ec1");
		label3.setText("");
		final Object[] guides;
        // loadGuides returns a pair: element 0 is the guide vector and element 1 the source id as
        // an Integer.
        final Vector vector = (Vector) (guides = Skill2.loadGuides(0))[0];
        paginator.sourceId = (Integer) guides[1];
        // The screen is shown only when at least one guide exists; otherwise only a message
        // appears.
        if (vector != null && vector.size() > 0) {
            fillGuideList(screen, vector);
            show(screen);
        }
        else {
        	showMessage("Kh\u00f4ng c\u00f3 s\u00e1ch l\u01b0\u1ee3c!");
        }
    }
}
