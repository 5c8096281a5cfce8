package unnamed;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Screen holds the state of a single game screen: its component panel,
 * handler, parent screen and attached data.
 */
public final class Screen {

    private static int[][] buttonIds = new int[][] {
        {10051, 10033,  10052}, {10034,  10050}, {10036,  10064},{10060,      0}, {10065,      0},
        {10035,  10063},        {10053,      0}, {10054,      0}, {10055,      0},{10056,      0},
        {10057,      0}
    };

    // Fields
    private int index;
    /**
     * Stays -1 until a screen sets it; showOptions and refreshChoice use 0 and 1, openSubScreen
     * takes the caller's byte.
     */
    byte kind = -1;
    private static Vector pending

        = new Vector() ;
    private Container panel;
    private Hashtable attributes;
    private Screen parent;
    private Handler handler;
    private Object data;
    private int flags;
    private static Control current = null;

    private static short counter = 0;

    public static void refreshHand(boolean flag0) {
      // Every failure, including a wrong cast of data or a missing child, is swallowed, so a
      // refresh can stop half-way and leave some controls updated and others stale.
      try {
        // Works on whichever screen is on top of the stack, not on a given screen, so calling it
        // while another screen covers the game screen does nothing useful.
        Screen screen0 = Client.screens.top();
        if (screen0 == null) {
          return;
        }
        Paginator paginator0 = (Paginator)screen0.data;
        if (paginator0 == null) {
          return;
        }
        Scene scene0 = paginator0.getScene();
        if (scene0 == null) {
          return;
        }
        ItemList itemlist0 = screen0.getButton(9001);
        if (itemlist0 == null) {
          return;
        }
        if (itemlist0.selection == null) {
          itemlist0.setSelectedIndex(0);
        }

        // With flag0 set the whole hand is rebuilt; without it only the badge positions below are
        // redone.
        if (flag0) {
          itemlist0.setActive(true);
          int abyte0_count;
          int abyte0_index;
          byte[][] abyte0 = scene0.getGrid();

          // grid rows hold four cells each
          for (abyte0_count=0; abyte0_count<abyte0.length; ++abyte0_count) {
            for (abyte0_index=0; abyte0_index<abyte0[abyte0_count].length; ++abyte0_index) {
              // Only negative cells reset their child control; non-negative cells keep their
              // current state.
              if (abyte0[abyte0_count][abyte0_index] < 0) {
                // Child index is row times four plus column, so row 2, column 1 maps to child 9; a
                // row longer than four cells would reach into the next row's children.
                Control control0 = itemlist0.getChild((abyte0_count << 2) + abyte0_index);
                control0.reset();
              }
            }
          }


          Commander commander0 = scene0.getLeader();
          if (commander0 != null) {
            Control control1 = itemlist0.getChild(scene0.indexOf(commander0));
            Scene.placePortrait(control1.getX(), control1.getY(), control1.getWidth(), control1.getHeight(), commander0);
          }


          Commander commander1 = scene0.getSecondLeader();
          if (commander1 != null) {
            Control control2 = itemlist0.getChild(scene0.indexOf(commander1));
            Scene.placePortrait(control2.getX(), control2.getY(), control2.getWidth(), control2.getHeight(), commander1);
          }


          Control control3 = screen0.getComponentById(9004);
          // The scene origin sits two pixels inside component 9004 on each axis.
          scene0.setOrigin(control3.getX() + 2, control3.getY() + 2);
        }

        // This runs whether or not flag0 is set, so lane positions always follow the current list
        // size; badge i1 gets lane Y for index i1.
        for (int i1=0; i1<itemlist0.size(); ++i1) {
          Badge badge0 = (Badge)itemlist0.getChild(i1);
          if (badge0 == null) {
            continue;
          }
          badge0.place(scene0.getLaneX(), scene0.getLaneY(i1), 0, 3);
        }
      }
      catch (Exception _ex) {
      }
    }

    public static void refreshLayout(boolean flag0) {
      try {
        Screen screen0 = Client.screens.top();
        if (screen0 == null) {
          return;
        }
        Paginator paginator0 = (Paginator)screen0.data;
        if (paginator0 == null) {
          return;
        }
        // If the scene is not a SubScene the cast throws and the catch ends the refresh silently.
        SubScene subscene0 = (SubScene)paginator0.getScene();
        if (subscene0 == null) {
          return;
        }
        ItemList itemlist0 = screen0.getButton(9001);
        if (itemlist0 == null) {
          return;
        }
        if (itemlist0.selection == null) {
          itemlist0.setSelectedIndex(0);
        }

        if (flag0) {
          Control control0 = screen0.getComponentById(9004);
          if (control0 != null) {
            subscene0.setOrigin(control0.getX() + 2, control0.getY() + 2);
          }
        }

        // The cast to Badge throws if 9002 is some other control, which skips the bounds update.
        Control control1 = (Badge)screen0.getComponentById(9002);
        if (control1 != null) {
          // Bounds rows 1 and 2 change only when 9002 exists; otherwise they keep their earlier
          // values.
          subscene0.bounds[1][0] = control1.getWidth();
          subscene0.bounds[1][1] = control1.getHeight();
          // Row 2 takes the whole panel size, so panel must already be set by create.
          subscene0.bounds[2][0] = screen0.panel.getWidth();
          subscene0.bounds[2][1] = screen0.panel.getHeight();
        }
      }
      catch (Exception _ex) {
      }
    }

    public static void showPlayerInfo(Member member0, Config2 config20) {
      Screen screen0 = create(94);
      screen0.handler = ActionHandler.getInstance();
      Paginator paginator0 = new Paginator(screen0);
      paginator0.setMember(member0);
      paginator0.setConfig(config20);
      screen0.centerLayout();

      Config2 config21 = config20;
      Label label0 = null;
      ImageView imageview0 = null;
      LabelWidget labelwidget0 = null;
      Screen screen1 = screen0;
      // The fills share one try, so the first failing cast skips all later fields; push sits
      // outside it, so the screen is still shown.
      try {
        label0 = (Label)screen1.getComponentById(9405);
        if (label0 != null) {
          // Each field is set only when its component is present in this layout.
          label0.setText(config21.title);
        }

        label0 = (Label)screen1.getComponentById(9408);
        if (label0 != null) {
          label0.setText(Format.format(StringTable.get(177), config21.amount + ""));
        }

        label0 = (Label)screen1.getComponentById(9409);
        if (label0 != null) {
          label0.setText(Display2.format(config21.price));
        }

        label0 = (Label)screen1.getComponentById(9412);
        if (label0 != null) {
          label0.setText(config21.description);
        }

        label0 = (Label)screen1.getComponentById(9407);
        if (label0 != null) {
          label0.setText(config21.note);
        }

        imageview0 = (ImageView)screen1.getComponentById(9403);
        if (imageview0 != null) {
          imageview0.setValue(config21.getFirst());
        }

        imageview0 = (ImageView)screen1.getComponentById(9404);
        if (imageview0 != null) {
          imageview0.setValue(config21.getSecond());
        }

        labelwidget0 = (LabelWidget)screen1.getComponentById(9411);
        if (labelwidget0 != null) {
          labelwidget0.setValue(config21.rank);
        }

        labelwidget0 = (LabelWidget)screen1.getComponentById(9413);
        if (labelwidget0 != null) {
          labelwidget0.setValue(config21.getThird());
        }

        label0 = (Label)screen1.getComponentById(9414);
        if (label0 != null) {
          label0.setText(config21.hint);
        }

        label0 = (Label)screen1.getComponentById(9415);
        if (label0 != null) {
          label0.setText(config21.extra);
        }
      }
      catch (Exception _ex) {
      }
      push(screen0);
    }

    public static void showOptions(byte byte0) {
      Screen screen0 = create(209);
      Paginator paginator0 = Paginator.forScreen(screen0);
      paginator0.setBattlefield(new Battlefield());
      screen0.handler = ActionHandler.getInstance();
      screen0.kind = 0;
      screen0.centerLayout();

      Screen screen1 = screen0;
      // The children of layout 210 are merged in so both tab pages live in one panel.
      screen1.copyChildren(create(210));

      ItemList itemlist0 = null;
      itemlist0 = screen1.getButton(20901);
      // Returning here leaves the new screen unpushed and never shown.
      if (itemlist0 == null) {
        return;
      }
      itemlist0.setSelectedIndex(0);
      Container container0 = null;
      Control control0 = null;
      container0 = screen1.getButton(20911);
      control0 = screen1.getComponentById(20902);
      if (control0 != null && container0 != null) {
        paginator0.addCacheEntry(control0.getId(), container0.size(), 0, null);
      }
      container0 = screen1.getButton(21005);
      control0 = screen1.getComponentById(20903);
      if (control0 != null && container0 != null) {
        paginator0.addCacheEntry(control0.getId(), container0.size(), 0, null);
      }
      // The selection is set by setSelectedIndex(0) above, so the first tab's action runs before
      // the screen is pushed.
      ActionHandler.dispatchItemAction(screen1, itemlist0.selection.getId());

      push(screen1);
    }

    public static void refreshChoice(Screen screen0, boolean flag0) {
      if (screen0 == null) {
        return;
      }
      try {
        Screen screen1 = screen0;
        Container container0 = screen1.panel;
        // Hiding both pages first means only the page selected below stays visible.
        if (flag0) {
          container0.setShown(screen1.getComponentById(20912), false);
          container0.setShown(screen1.getComponentById(21001), false);
        }

        // Falls back to tab 20902 when there is no list or no selection.
        int id0 = 20902;
        ItemList itemlist0 = screen0.getButton(20901);
        if (itemlist0 != null && itemlist0.selection != null) {
          id0 = itemlist0.selection.getId();
        }

        if (itemlist0 != null) {
          itemlist0.highlight(itemlist0.getComponentById(id0));
        }

        Control control0 = null;
        if (flag0) {
          switch (id0) {
            case 20902:
              control0 = screen1.getComponentById(20912);
              container0.select(control0);
              break;
            case 20903:
              control0 = screen1.getComponentById(21001);
              if (control0 == null) {
                // Page 21001 is copied in again from layout 210 when it has gone missing, so
                // selecting the second tab always has a page.
                screen1.copyChildren(create(210));
                control0 = screen1.getComponentById(21001);
              }
              container0.select(control0);
              break;
            default:
              break;
          }
          // Layout is redone only when pages were switched.
          container0.layoutAll();
        }


        // Tab 20902 sets kind 0 and fills info; 20903 sets kind 1 and falls through to the
        // commander list; any other id changes nothing.
        switch (id0) {
          case 20902:
            screen1.kind = 0;
            fillInfo(screen1);
            return;
          case 20903:
            break;
          default:
            return;
        }

        Label label0 = null;
        screen1.kind = 1;
        ItemList itemlist1 = (ItemList)screen1.getComponentById(21005);
        if (itemlist1 == null) {
          return;
        }
        if (itemlist1.selection == null) {
          itemlist1.setSelectedIndex(0);
        }
        Paginator paginator0 = screen1.getPaginator();
        if (paginator0 == null) {
          return;
        }
        Battlefield battlefield0 = paginator0.getBattlefield();
        if (battlefield0 == null) {
          return;
        }

        Container container1 = null;
        Commander commander1 = null;
        for (int i2=0; i2<itemlist1.size(); ++i2) {
          container1 = (Container)itemlist1.getChild(i2);
          if (container1 == null) {
            continue;
          }
          commander1 = battlefield0.getCommander(i2);
          container1.setCommander(commander1);
          label0 = (Label)container1.getComponentById(21003);
          if (label0 != null) {
            // Slots without a commander get empty text so stale names are cleared.
            label0.setText(commander1 != null ? commander1.getName() : "");
          }
          label0 = (Label)container1.getComponentById(21004);
          if (label0 != null) {
            label0.setText(commander1 != null ? commander1.description : "");
          }
        }
      }
      catch (Exception _ex) {
      }
    }

    public static void fillInfo(Screen screen0) {
      if (screen0 == null) {
        return;
      }
      Battlefield battlefield0 = null;
      try {
        ItemList itemlist0 = (ItemList)screen0.getComponentById(20911);
        if (itemlist0 == null) {
          return;
        }
        if (itemlist0.selection == null) {
          itemlist0.setSelectedIndex(0);
        }
        Paginator paginator1 = screen0.getPaginator();
        if (paginator1 == null) {
          return;
        }
        battlefield0 = paginator1.getBattlefield();
        if (battlefield0 == null) {
          return;
        }

        Label label0 = null;
        Label label1 = null;
        label0 = (Label)screen0.getComponentById(20913);
        if (label0 != null) {
          label0.setText(battlefield0.note);
        }

        label0 = (Label)screen0.getComponentById(20904);
        if (label0 != null) {
          label0.setText(battlefield0.turn + "");
        }

        label0 = (Label)screen0.getComponentById(20905);
        if (label0 != null) {
          // A leader gives a subtitle; with none, the plain text is emptied instead, and the
          // subtitle is left as it was.
          if (battlefield0.leader != null) {
            label0.setSubtitle(battlefield0.leader.getTitleText());
          } else {
            label0.setText("");
          }
        }

        label0 = (Label)screen0.getComponentById(20906);
        if (label0 != null) {
          label0.setText(battlefield0.wins + "");
        }

        label0 = (Label)screen0.getComponentById(20907);
        if (label0 != null) {
          label0.setText(battlefield0.losses + "");
        }

        Container container0 = null;
        Member member0 = null;
        for (int i1=0; i1<itemlist0.size(); ++i1) {
          container0 = (Container)itemlist0.getChild(i1);
          if (container0 == null) {
            continue;
          }

          member0 = battlefield0.getMember(i1);
          // The member is stored on the slot container even when null, clearing the previous
          // occupant.
          container0.setMember(member0);

          label1 = (Label)container0.getComponentById(20909);
          if (label1 != null) {
            label1.setText(member0 != null ? member0.getName() : "");
          }

          label1 = (Label)container0.getComponentById(20910);
          if (label1 != null) {
            if (member0 != null) {
              // The checked state marks an occupied slot.
              label1.setChecked(true);
            } else {
              label1.setChecked(false);
            }
          }
        }

        return;
      }
      catch (Exception _ex) {
      }
    }

    public static void showNewGame() {
      Screen screen0 = create(208);
      Paginator paginator0 = Paginator.forScreen(screen0);

      Container container0 = null;
      container0 = screen0.getButton(20809);
      if (container0 == null) {
        return;
      }
      // One page holds exactly as many entries as slot 20809 has children.
      paginator0.setPageSize(container0.size());
      paginator0.setCommander(new Commander());
      paginator0.reloadPage();

      screen0.centerLayout();
      screen0.handler = ActionHandler.getInstance();

      // flag0 true fills only the header labels; slot contents wait for a later call with false.
      fillPlayerSlots(screen0, true);
      push(screen0);
    }

    public static void fillPlayerSlots(Screen screen0, boolean flag0) {
      try {
        Member member0 = Client.member;
        if (screen0 == null || member0 == null) {
          return;
        }
        Paginator paginator1 = screen0.getPaginator();
        if (paginator1 == null) {
          return;
        }
        Commander commander0 = paginator1.getCommander();
        if (commander0 == null) {
          return;
        }

        Label label0 = null;
        Label label1 = null;
        label0 = (Label)screen0.getComponentById(11304);
        if (label0 != null) {
          // Below level 40 the text is replaced; otherwise the label keeps what the layout gave
          // it.
          if (member0.getLevel() < 40) {
            label0.setText("Ta muốn bái sư");
          }
        }

        label0 = (Label)screen0.getComponentById(20801);
        if (label0 != null) {
          // With flag0 set the role label shows fixed text instead of the commander's role.
          label0.setText(flag0 ? "Phái" : commander0.getRole());
        }

        label0 = (Label)screen0.getComponentById(20803);
        if (label0 != null) {
          label0.setText(commander0.getStatus());
        }

        ItemList itemlist0 = null;
        itemlist0 = screen0.getButton(20809);
        if (itemlist0 == null) {
          return;
        }
        if (itemlist0.selection == null) {
          itemlist0.setSelectedIndex(0);
        }
        // Returning here leaves the slots as they are; only the header and selection are updated.
        if (flag0) {
          return;
        }

        Container container0 = null;
        Commander commander1 = null;
        for (int i2=0; i2<itemlist0.size(); ++i2) {
          container0 = (Container)itemlist0.getChild(i2);
          if (container0 == null) {
            continue;
          }

          commander1 = commander0.getMemberAt(i2);
          container0.setCommander(commander1);
          String note0 = "";
          if (commander1 != null) {
            note0 = Format.format(StringTable.get(177), commander1.getLevel() + "") + Display2.format(commander1.getId());
          }

          label0 = (Label)container0.getComponentById(20806);
          label1 = (Label)container0.getComponentById(20808);
          // Label 20806 is shown by default and 20808 hidden; the two swap when the commander
          // lacks trait 1.
          if (label0 != null) {
            label0.setChecked(true);
            if (label1 != null) {
              // Image and icon flags are cleared first so a slot that changed occupant does not
              // keep the old picture.
              label1.setFlag(16384, false);
              label1.setFlag(8192, false);
              label1.setChecked(false);
            }
            String s1 = "";
            label0.setFlag(16384, false);
            label0.setFlag(8192, false);
            if (commander1 != null) {
              label0.setImage(commander1.getIcon(), 16384);
              // Bit 1 of the commander's flags adds the extra icon on whichever label is shown.
              if (MathUtil.hasBit(1, commander1.flags)) {
                label0.setIcon((byte) 6, 8192);
              }
              s1 = commander1.getName();
              if (!commander1.hasTrait(1)) {
                label0.setChecked(false);
                if (label1 != null) {
                  label1.setChecked(true);
                  label1.setImage(commander1.getIcon(), 16384);
                  if (MathUtil.hasBit(1, commander1.flags)) {
                    label1.setIcon((byte) 6, 8192);
                  }
                }
              }
            }
            label0.setText(s1);
            if (label1 != null) {
              label1.setText(s1);
            }
          }

          label0 = (Label)container0.getComponentById(20807);
          if (label0 != null) {
            // note0 stays empty without a commander, so this mirrors it for clarity.
            label0.setText(commander1 != null ? note0 : "");
          }
        }

        return;
      }
      catch (Exception _ex) {
      }
    }

    public static void openSubScreen(byte byte0, Screen screen1) {
      Screen screen0 = create(60);
      Paginator paginator0 = new Paginator(screen0);
      screen0.handler = ActionHandler.getInstance();
      screen0.kind = byte0;
      screen0.parent = screen1;
      screen0.centerLayout();
      ItemList itemlist0 = null;
      // A missing list 240 or 6001 returns before push, so the sub screen is never shown.
      itemlist0 = screen0.getButton(240);
      if (itemlist0 == null) {
        return;
      }
      // The list is emptied before updateSeats sets its options again.
      itemlist0.clear();

      Container container0 = null;
      container0 = screen0.getButton(6001);
      if (container0 == null) {
        return;
      }
      paginator0.setPageSize(container0.size());
      updateSeats(screen0, null, true);
      push(screen0);
    }

    public static void refreshSeats(Screen screen1, Vector vector0) {
      updateSeats(screen1, vector0, false);
    }

    public static void refreshOwnSeats(Screen screen1) {
      updateSeats(screen1, null, true);
    }

    /**
     * With flag0 set only the filter state is updated and the page reloaded; with it clear the
     * seats are filled from vector0.
     */
    private static void updateSeats(Screen screen0, Vector vector0, boolean flag0) {
      if (screen0 == null) {
        return;
      }
      try {
        Paginator paginator0 = (Paginator)screen0.data;
        if (paginator0 == null) {
        return;
        }
        ItemList itemlist0 = null;
        itemlist0 = screen0.getButton(240);
        if (itemlist0 == null) {
        return;
        }
        if (itemlist0.selection == null) {
        itemlist0.setSelectedIndex(0);
        }
        // The options are set again on every call, so the list always matches the string table.
        itemlist0.setOptions(StringTable.values, null, -1);
        itemlist0.attach(screen0);
        String s0 = ((Label)itemlist0.selection).getText();
        // A blank selection text stops the update.
        if (MathUtil.isBlank(s0)) {
        return;
        }
        if (flag0) {
        Control control0 = screen0.getComponentById(6005);
        if (control0 != null) {
        control0.setChecked(s0.equals(StringTable.get(126)));
        }
        // Entry 145 turns on flag 2 and binds the current party; any other choice clears flags 2
        // and 4.
        if (s0.equals(StringTable.get(145))) {
        paginator0.setFlags(true, 2);
        paginator0.setParty(Party.current);
        } else {
        paginator0.setFlags(false, 2);
        paginator0.setFlags(false, 4);
        }
        paginator0.reloadPage();
        return;
        }
        ItemList itemlist1 = screen0.getButton(6001);
        if (itemlist1 == null) {
        return;
        }
        if (itemlist1.selection == null) {
        itemlist1.setSelectedIndex(0);
        }

        boolean flag1 = s0.equals(StringTable.get(145));
        int count0 = itemlist1.size();
        for (int i1=0; i1<count0; ++i1) {
        Member node0 = null;
        // An index past the vector leaves the seat empty; members with flag 64 are hidden unless
        // the list is in the entry-145 mode.
        if (!MathUtil.isMissing(i1, vector0) && (node0 = (Member)vector0.elementAt(i1)) != null && node0.hasFlag(64) && !flag1) {
        node0 = null;
        }
        ElementFactory elementfactory0 = (ElementFactory)itemlist1.getChild(i1);
        if (elementfactory0 == null) {
        continue;
        }
        // The member is stored even when null so an emptied seat drops its old occupant.
        elementfactory0.setMember(node0);
        Label label0 = (Label)elementfactory0.getComponentById(6002);
        Label label1 = (Label)elementfactory0.getComponentById(6006);
        if (label0 != null) {
        // Flags are cleared before any image or style is set so earlier seats leave nothing
        // behind.
        label0.setFlag(16384, false);
        label0.setFlag(32768, false);
        label0.setChecked(true);
        if (label1 != null) {
        label1.setFlag(16384, false);
        label1.setFlag(32768, false);
        label1.setChecked(false);
        }
        String s1 = "";
        // In the entry-145 mode every seat shows name and icon; otherwise commanders show their
        // note and a role style.
        if (flag1 && node0 != null) {
        s1 = node0.getName();
        label0.setImage(node0.getIcon(), 16384);
        } else if (node0 != null) {
        if (node0 instanceof Commander) {
        // Role 4 is checked before role 2, so a commander with both gets style 1.
        if (((Commander) node0).hasRole(4)) {
        label0.setStyle((byte) 1, 32768);
        } else if (((Commander) node0).hasRole(2)) {
        label0.setStyle((byte) 0, 32768);
        } else {
        label0.setImage(node0.getIcon(), 16384);
        }
        s1 = ((Commander) node0).getNote();
        // A commander without trait 1 is shown on label 6006 instead of 6002.
        if (!node0.hasTrait(1)) {
        label0.setChecked(false);
        if (label1 != null) {
        label1.setChecked(true);
        label1.setImage(node0.getIcon(), 16384);
        }
        }
        } else {
        s1 = node0.getName();
        }
        }
        label0.setText(s1);
        if (label1 != null) {
        label1.setText(s1);
        }
        }
        // Both markers follow occupancy alone, including when label 6002 is missing.
        Control control1 = (Label)elementfactory0.getComponentById(6003);
        if (control1 != null) {
        control1.setChecked(node0 != null);
        }
        Control control2 = (Label)elementfactory0.getComponentById(6004);
        if (control2 != null) {
        control2.setChecked(node0 != null);
        }
        }
        }
        catch (Exception _ex) {
        }
    }

    public static void openBoard(Character2 character20, int i1) {
      Screen screen0 = create(72);
      screen0.data = character20;
      screen0.handler = ActionHandler.getInstance();
      screen0.centerLayout();
      // The frame is set after centering, on the already laid-out panel.
      screen0.panel.setFrame(new BlinkFrame((byte) 0));
      refreshBoard(screen0, true, i1);
      push(screen0);
    }

}
