package unnamed;
import java.util.Hashtable;
import java.util.Vector;

public final class Screen {
    private static int[][] menuTextIds = {
        {10051, 10033, 10052}, {10034, 10050}, {10036, 10064},
        {10060, 0}, {10065, 0}, {10035, 10063}, {10053, 0},
        {10054, 0}, {10055, 0}, {10056, 0}, {10057, 0}
    };
    private static int[][] dialogTextIds = {
                {10030, 10070, 10071}, {10031, 10068, 10069},
                {10032, 10073, 10074}, {10037, 10075, 10076}, {10038, 10077}, {10039, 10078}, {10040, 10079, 10080}
            };
    private int screenId;
    byte modal = -1;
    private static Vector stack = new Vector<>();
    private Container contentComp;
    private Hashtable selected_components_by_cursor;
    private Screen parent;
    private Vector children = new Vector<>();
    private Handler handler;
    private int titleId;
    private static Control COMPONENT_FORCUS = null;

    public static void refreshDetail(Screen frm, int buttonId, boolean redefine) {
        if (frm == null) {
            return;
        }
        try {
            Paginator t;
            if ((t = frm.getPaginator()) == null) {
                return;
            }
            Character2 player;
            if ((player = GameState.player) == null) {
                return;
            }
            MenuNode node;
            // node is dereferenced here before any null check, so the later node != null tests
            // never guard anything; a null menu node ends in the catch below.
            Vector levels = (node = t.getMenuNode()).levels;
            MenuNode firstLevel = null;
            // An empty levels vector leaves firstLevel null, which switches the progress labels to
            // the limit or " --" forms instead of a required amount.
            if (!levels.isEmpty()) {
                firstLevel = (MenuNode) levels.elementAt(0);
            }
            Item2 mount = node.mount;
            Item2 costume = node.costume;
            Pet pet = node.pet;
            Label l1;
            if ((l1 = (Label) frm
                    .getComponentById(11601)) != null) {
                l1.setText(node != null
                        ? node.title : "");
            }
            Label l2;
            if ((l2 = (Label) frm
                    .getComponentById(11609)) != null) {
                l2.setText(node != null
                        ? node.description : "");
            }
            LabelWidget g1;
            if ((g1 = (LabelWidget) frm
                    .getComponentById(11614)) != null) {
                g1.setText(node != null
                        ? node.title : "");
            }
            LabelWidget g2;
            if ((g2 = (LabelWidget) frm
                    .getComponentById(11615)) != null) {
                g2.setText(node != null
                        ? node.description : "");
            }
            Label l3;
            if ((l3 = (Label) frm
                    .getComponentById(11606)) != null) {
                l3.setText(String.valueOf(new StringBuffer().append(
                        node.amount).append(" VND")));
            }
            Label l4;
            if ((l4 = (Label) frm
                    .getComponentById(11607)) != null) {
                // A limit of 0 means no cap: with a first level the text reads amount /
                // requiredAmount, e.g. "40 / 100", otherwise "40 / --".
                if (node.limit == 0) {
                    l4.setText(firstLevel != null ? String
                            .valueOf(new StringBuffer().append(
                                    node.amount).append(" / ")
                                    .append(firstLevel.requiredAmount))
                            : String.valueOf(new StringBuffer().append(
                                    node.amount).append(" /").append(" --")));
                } else if (node.limit > 0) {
                    l4.setText(firstLevel != null ? String
                            .valueOf(new StringBuffer().append(
                                    node.amount).append(" / ")
                                    .append(firstLevel.requiredAmount))
                            : String.valueOf(new StringBuffer().append(
                                    node.amount).append(" / ")
                                    .append(node.limit)));
                }
            }
            Label l5;
            if ((l5 = (Label) frm
                    .getComponentById(11608)) != null) {
                // The claim caption needs both the first level reached and a positive requirement,
                // so a requirement of 0 never shows "Lĩnh thưởng" even when amount is 0.
                if (firstLevel != null
                        && node.amount >= firstLevel.requiredAmount
                        && firstLevel.requiredAmount > 0) {
                    l5.setText("Lĩnh thưởng");
                } else {
                    l5.setText("Nhận");
                }
            }
            Control l6;
            // The lookup is cast to Label but only used as a Control, so any other component type
            // with this id fails the cast and aborts the refresh.
            if ((l6 = (Label) frm
                    .getComponentById(11610)) != null) {
                l6.setVisible(true);
            }
            Label l7;
            if ((l7 = (Label) frm
                    .getComponentById(11622)) != null) {
                l7.setText(String.valueOf(
                        node != null
                        ? new StringBuffer().append(
                                node.count).append("")
                        : ""));
            }
            Label l8;
            if ((l8 = (Label) frm
                    .getComponentById(11624)) != null) {
                // A target of 0 or less shows " --" in place of a number, e.g. amount 7 gives "7 /
                // --".
                String target = " --";
                if (node.target > 0) {
                    target = new StringBuffer().append(node.target).append(
                            "")
                            .toString();
                }
                l8.setText(String.valueOf(
                        node != null
                        ? new StringBuffer().append(
                                node.amount).append(" /")
                                .append(target)
                        : ""));
            }
            Gauge g3;
            if ((g3 = (Gauge) frm
                    .getComponentById(11623)) != null) {
                // The gauge is given the target and amount unchanged, so a zero target reaches the
                // gauge as-is.
                g3.setProgress(node.target, node.amount);
            }
            Container ct;
            // Every step after this point needs the button group 11602; without it the showcase,
            // reward and description parts are all skipped.
            if ((ct = frm.getButton(11602)) == null) {
                return;
            }
            Container con2;
            // Child 0 holds the pet, child 1 the mount and child 2 the costume; each slot is only
            // filled when its object exists, so a missing one keeps its old picture and text.
            if ((con2 = (Container) ct.getChild(1)) != null) {
                ImageView im;
                if ((im = (ImageView) con2
                        .getComponentById(11604)) != null
                        && mount != null) {
                    im.setSprite(Character2
                            .getItemSprite(player, mount));
                }
                Label title;
                if ((title = (Label) con2
                        .getComponentById(11613)) != null
                        && mount != null) {
                    title.setText("Thú cưỡi");
                }
                Label name;
                if ((name = (Label) con2
                        .getComponentById(11605)) != null
                        && mount != null) {
                    name.setText(mount.name);
                }
            }
            Container con1;
            if ((con1 = (Container) ct.getChild(0)) != null) {
                ImageView icon;
                Sprite sprite;
                if ((icon = (ImageView) con1
                        .getComponentById(11604)) != null
                        && pet != null
                        && pet.getIconId() > 0) {
                    if ((sprite = Sprite.getIcon(
                            pet.getIconId(), false)) != null) {
                        icon.setSprite(sprite);
                    }
                }
                Label title;
                if ((title = (Label) con1
                        .getComponentById(11613)) != null
                        && pet != null) {
                    title.setText("Trân thú");
                }
                Label l9;
                if ((l9 = (Label) con1
                        .getComponentById(11605)) != null
                        && pet != null) {
                    l9.setText(pet.getName());
                }
            }
            Container con3;
            if ((con3 = (Container) ct.getChild(2)) != null) {
                ImageView icon;
                if ((icon = (ImageView) con3
                        .getComponentById(11604)) != null
                        && costume != null) {
                    icon.setSprite(Character2
                            .getItemSprite(player, costume));
                }
                Label l10;
                if ((l10 = (Label) con3
                        .getComponentById(11613)) != null
                        && costume != null) {
                    l10.setText("Thời trang");
                }
                Label l11;
                if ((l11 = (Label) con3
                        .getComponentById(11605)) != null
                        && costume != null) {
                    l11.setText(costume.name);
                }
            }
            ItemList lb_;
            if ((lb_ = frm.getButton(11616)) != null) {
                // The loop runs over the rewards, not the list cells, so extra rewards beyond the
                // cells are skipped through the null cell check and unused cells keep old data.
                for (int index = 0; index < node.rewards
                        .size(); ++index) {
                    Container con4 = (Container) lb_
                            .getChild(index);
                    MenuNode reward = (MenuNode) node
                            .rewards
                            .elementAt(index);
                    if (con4 != null) {
                        con4.setData(reward);
                        Badge le_;
                        if ((le_ = (Badge) con4
                                .getComponentById(11618)) != null) {
                            Item2 item = null;
                            if (reward != null) {
                                item = reward.item;
                            }
                            le_.setIcon(
                                    (item != null) ? (int) item.icon
                                    : -1,
                                    (item != null) ? (int) item.quality
                                    : -1);
                            le_.setCount(
                                    (item != null) ? (int) item.quantity
                                    : -1);
                            // reward is dereferenced here even though the lines above allow it to
                            // be null; a null reward entry ends the refresh in the catch.
                            le_.setHighlighted(reward
                                    .isReceived());
                        }
                        Control c_;
                        if ((c_ = (Badge) con4
                                .getComponentById(11620)) != null) {
                            boolean available = false;
                            if (reward != null) {
                                available = reward
                                        .isAvailable();
                            }
                            c_.setVisible(available);
                        }
                        if ((c_ = (Badge) con4
                                .getComponentById(11621)) != null) {
                            boolean received = false;
                            if (reward != null) {
                                received = reward
                                        .isReceived();
                            }
                            c_.setVisible(received);
                        }
                        Label l12;
                        if ((l12 = (Label) con4
                                .getComponentById(11619)) != null) {
                            l12.setText("");
                        }
                    }
                }
                // Selecting the first cell only when nothing is selected keeps the user's choice
                // across refreshes.
                if (lb_.selectedItem == null) {
                    lb_.select(0);
                }
            }
            // Without redefine the refresh stops here, so only a redefine call opens the
            // description text.
            if (!redefine) {
                return;
            }
            Dialog dialog;
            if ((dialog = (Dialog) frm.contentComp
                    .getElementAt(0)) == null) {
                return;
            }
            ItemList list;
            if ((list = frm.getButton(11602)) == null) {
                return;
            }
            Panel panel;
            // The description shown depends on which button was pressed; an id matching none of
            // the three passes null to openError.
            if ((panel = (Panel) list.getChild(list.selectedIndex)) != null) {
                String text = null;
                if (buttonId == 11611) {
                    text = mount != null ? mount
                            .getDescription(GameState.player, dialog
                                    .getParam(8))
                            : null;
                }
                if (buttonId == 11603) {
                    text = pet != null ? pet
                            .getDescription()
                            : null;
                }
                if (buttonId == 11612) {
                    text = costume != null ? costume
                            .getDescription(GameState.player, dialog
                                    .getParam(8))
                            : null;
                }
                openError(text);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The page size comes from the number of list cells, so the paginator must be attached and
     * sized before refresh fills them.
     */
    public static void openAchievements() {
        Paginator t;
        Screen frm;
        (t = Paginator
                .attach(frm = create(115)))
                .setAchievement(new Achievement());
        Container con_;
        if ((con_ = frm.getButton(11501)) == null) {
            return;
        }
        t.setPageSize(con_.getChildCount());
        t.refresh();
        frm.handler = ActionHandler
                .getInstance();
        frm.centerLayout();
        // The screen is only pushed after layout; an early return above drops the created screen
        // without showing it.
        push(frm);
    }

    public static void refreshAchievements(Screen screen) {
        if (screen == null) {
            return;
        }
        try {
            Paginator t_;
            Achievement a_;
            if ((t_ = screen.getPaginator()) == null) {
                return;
            }
            if ((a_ = t_.getAchievement()) == null) {
                return;
            }
            ItemList lb_;
            if ((lb_ = screen.getButton(11501)) == null) {
                return;
            }
            // Selecting before the loop keeps a first row highlighted when nothing was chosen yet.
            if (lb_.selectedItem == null) {
                lb_.select(0);
            }
            Label ld_;
            Control c_;
            Badge be_;
            Achievement achievement_;
            Container container;
            // Every cell is rewritten, including those past the last entry, where a null entry
            // hides or blanks each field.
            for (int index = 0; index < lb_.getChildCount(); ++index) {
                if ((container = (Container) lb_.getChild(index)) != null) {
                    achievement_ = a_
                            .getEntry(index);
                    container.setData(achievement_);
                    if ((ld_ = (Label) container
                            .getComponentById(11503)) != null) {
                        if (achievement_ != null) {
                            // Finished entries take one color and unfinished ones another; both
                            // are packed 0xRRGGBB values.
                            int color = 16776960;
                            if (!achievement_.done) {
                                color = 16765054;
                            }
                            ld_.setFormattedText(ColorText
                                    .colorize(new StringBuffer().append(
                                                    achievement_
                                                    .getTitle())
                                            .append(achievement_.suffix).toString(),
                                            color));
                            ld_.setVisible(true);
                        } else {
                            ld_.setText("");
                            ld_.setVisible(false);
                        }
                    }
                    if ((ld_ = (Label) container
                            .getComponentById(11504)) != null) {
                        ld_.setText(achievement_ != null
                                ? Format.format(
                                        "Điểm thành tựu: %U",
                                        String.valueOf(new StringBuffer().append(
                                                        achievement_
                                                        .getPoints())
                                                .append(""))) : "");
                    }
                    if ((ld_ = (Label) container
                            .getComponentById(11505)) != null) {
                        ld_.setVisible(false);
                        if (achievement_ != null) {
                            // Type 109 entries with a pet reward show the pet's name; other
                            // entries fall back to the item name, and with neither the label stays
                            // hidden.
                            if (achievement_.type == 109 && achievement_.petReward && achievement_.pet != null) {
                                ld_.setFormattedText(ColorText
                                        .colorize(achievement_
                                                .pet
                                                .getName(),
                                                Codec
                                                        .qualityColor((int) achievement_.pet.quality)));
                                ld_.setVisible(true);
                            } else if (achievement_
                                    .getItem() != null) {
                                ld_.setFormattedText(ColorText
                                        .colorize(achievement_
                                                .getItem()
                                                .name,
                                                Codec
                                                        .qualityColor((int) achievement_.getItem().quality)));
                                ld_.setVisible(true);
                            }
                        }
                    }
                    if ((ld_ = (Label) container
                            .getComponentById(11508)) != null) {
                        ld_.setText(achievement_ != null
                                ? Format.format(
                                        "EXP: %U",
                                        String.valueOf(new StringBuffer().append(
                                                        achievement_
                                                        .getExp())
                                                .append(""))) : "");
                    }
                    if ((be_ = (Badge) container
                            .getComponentById(11509)) != null) {
                        be_.setVisible(false);
                        if (achievement_ != null
                                && achievement_.getGold() > 0) {
                            be_.setVisible(true);
                        }
                    }
                    if ((ld_ = (Label) container
                            .getComponentById(11510)) != null) {
                        ld_.setText(achievement_ != null
                                && achievement_
                                .getGold() > 0 ? String
                                .valueOf(
                                        new StringBuffer().append(
                                                achievement_
                                                .getGold())
                                        .append("")) : "");
                    }
                    if ((be_ = (Badge) container
                            .getComponentById(11511)) != null) {
                        be_.setVisible(false);
                        if (achievement_ != null
                                && achievement_.getGems() > 0) {
                            be_.setVisible(true);
                        }
                    }
                    if ((ld_ = (Label) container
                            .getComponentById(11512)) != null) {
                        ld_.setText(achievement_ != null && achievement_
                                .getGems() > 0 ? String
                                .valueOf(
                                        new StringBuffer().append(
                                                achievement_
                                                .getGems())
                                        .append("")) : "");
                    }
                    if ((c_ = (Label) container
                            .getComponentById(11514)) != null) {
                        c_.setVisible(achievement_ != null);
                    }
                    if ((c_ = (Label) container
                            .getComponentById(11513)) != null) {
                        // c_ is hidden here and then shown again only when the badge below shows
                        // an item, so the two stay in step.
                        c_.setVisible(false);
                    }
                    if ((be_ = (Badge) container
                            .getComponentById(11507)) != null) {
                        be_.setVisible(false);
                        if (achievement_ != null) {
                            if (achievement_.type == 109) {
                                // For type 109 the item badge shows only when the reward is not a
                                // pet.
                                if (!achievement_.petReward && achievement_.getItem() != null && achievement_.hasItem) {
                                    be_.setIcon(
                                            achievement_.getItem().icon,
                                            achievement_.getItem().quality);
                                    be_.setCount(achievement_
                                            .getItem().quantity > 1 ? (int) achievement_
                                            .getItem().quantity : 0);
                                    be_.setVisible(true);
                                    if (c_ != null) {
                                        c_.setVisible(true);
                                    }
                                }
                            } else if (achievement_.getItem() != null && achievement_
                                    .hasItem && achievement_
                                    .getItem().type != 11 && achievement_
                                    .getItem().type != 12) {
                                be_.setIcon(
                                        achievement_.getItem().icon,
                                        achievement_.getItem().quality);
                                be_.setCount(achievement_
                                        .getItem().quantity > 1 ? (int) achievement_
                                        .getItem().quantity : 0);
                                be_.setVisible(true);
                                if (c_ != null) {
                                    c_.setVisible(true);
                                }
                            }
                        }
                    }
                    ImageView iv;
                    if ((iv = (ImageView) container
                            .getComponentById(11506)) != null) {
                        // The sprite is cleared first so a reused cell never keeps the picture of
                        // its previous entry.
                        iv.setSprite((Sprite) null);
                        iv.setVisible(false);
                        if (achievement_ != null) {
                            if (achievement_.type == 109) {
                                if (achievement_.petReward && achievement_.pet != null) {
                                    iv.setSprite(Sprite
                                            .getIcon(
                                                    achievement_.pet
                                                    .getIconId(),
                                                    false));
                                    iv.setVisible(true);
                                }
                            } else if (achievement_
                                    .getItem() != null && achievement_
                                    .hasItem) {
                                if (achievement_
                                        .getItem().type == 11 || achievement_
                                        .getItem().type == 12) {
                                    iv.setSprite(Character2
                                            .getItemSprite(GameState.player, achievement_.getItem()));
                                    iv.setVisible(true);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * changeAvatarUser controls whether both avatar images are rebuilt; when false only their
     * visibility and the text fields are updated.
     */
    public static void refreshTowerGuard(Screen screen, boolean changeAvatarUser) {
        if (screen == null) {
            return;
        }
        try {
            Paginator t_;
            DuelState du_;
            if ((t_ = screen.getPaginator()) == null) {
                return;
            }
            if ((du_ = t_.getDuelState()) == null) {
                return;
            }
            Member member;
            if ((member = GameState.player) == null) {
                return;
            }
            Label ld_;
            if ((ld_ = (Label) screen
                    .getComponentById(11701)) != null) {
                ld_.setText(du_.owner != null ? du_.owner
                        .getName() : "");
            }
            if ((ld_ = (Label) screen
                    .getComponentById(11702)) != null) {
                ld_.setText(du_.owner != null ? Codec.formatNumber(du_.owner
                        .getPower()) : "");
            }
            if ((ld_ = (Label) screen
                    .getComponentById(11703)) != null) {
                ld_.setText(String.valueOf(du_.owner != null ? new StringBuffer()
                        .append(du_.owner.level)
                        .append("") : ""));
            }
            ImageView iv;
            if ((iv = (ImageView) screen
                    .getComponentById(11704)) != null) {
                if (changeAvatarUser) {
                    // An active member shows the owner's avatar, otherwise the member's own avatar
                    // sprite.
                    if (member.isActive()) {
                        iv.setSprite(du_.owner != null ? Sprite
                                .create(du_.owner.getAvatar(false), true) : null);
                    } else {
                        iv.setSprite(Sprite
                                .create(member.getAvatarSprite(), true));
                    }
                }
                // The avatar is hidden whenever there is no owner, whatever changeAvatarUser is.
                iv.setVisible(du_.owner != null);
            }
            if ((ld_ = (Label) screen
                    .getComponentById(11705)) != null) {
                ld_.setText(du_.name);
            }
            if ((ld_ = (Label) screen
                    .getComponentById(11706)) != null) {
                ld_.setText(Codec.formatNumber(du_.power));
            }
            if ((ld_ = (Label) screen
                    .getComponentById(11707)) != null) {
                ld_.setText(String.valueOf(new StringBuffer().append(
                        du_.rank).append("")));
            }
            if ((iv = (ImageView) screen
                    .getComponentById(11708)) != null && changeAvatarUser) {
                // builds a character from the stored appearance parts to draw its avatar
                Member guard;
                (guard = new Character2()).setHead(du_.head);
                guard.setBody(du_.body);
                guard.setLeg(du_.leg);
                iv.setSprite(Sprite.create(guard.getAvatar(false), true));
            }
            if ((ld_ = (Label) screen
                    .getComponentById(11712)) != null) {
                ld_.setText(Format.format(
                        "Thụ hộ tầng %U",
                        String.valueOf(new StringBuffer().append(
                                du_.floor).append(""))));
            }
        } catch (Exception e) {
        }
    }

    /**
     * The screen is laid out before its contents are filled; the null check comes after frm is
     * already used, so it never applies.
     */
    public static void openVip(VipPackage vipPackage) {
        Screen frm = create(118);
        frm.handler = ActionHandler
                .getInstance();
        frm.centerLayout();
        if (frm != null) {
            try {
                LabelWidget l1;
                if ((l1 = (LabelWidget) frm
                        .getComponentById(11806)) != null) {
                    l1.setText(vipPackage != null
                            ? vipPackage.title : "");
                }
                Label l2;
                if ((l2 = (Label) frm
                        .getComponentById(11807)) != null) {
                    l2.setText("Mở VIP");
                }
                if ((l2 = (Label) frm
                        .getComponentById(11805)) != null) {
                    l2.setText("Mở VIP");
                }
                ItemList l_;
                if ((l_ = frm
                        .getButton(11801)) != null) {
                    if (l_.selectedItem == null) {
                        l_.select(0);
                    }
                    for (int index = 0; index < l_
                            .getChildCount(); ++index) {
                        Container cell;
                        if ((cell = (Container) l_
                                .getChild(index)) != null) {
                            Item2 item;
                            // vipPackage is dereferenced here even though the title line allows it
                            // to be null, and a package with fewer items than cells throws at
                            // elementAt; either ends in the catch, leaving later cells unfilled.
                            if ((item = ((Item2) vipPackage.items
                                    .elementAt(index))) != null) {
                                cell.setData(item);
                            }
                            Badge be;
                            if ((be = (Badge) cell
                                    .getComponentById(11803)) != null) {
                                be.setIcon(
                                        (item != null) ? (int) item.icon
                                        : -1,
                                        (item != null) ? (int) item.quality
                                        : -1);
                            }
                            if ((l2 = (Label) cell
                                    .getComponentById(11804)) != null) {
                                l2.setText(item != null ? item.name
                                        : "");
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        // The screen is pushed even when filling it failed.
        push(frm);
    }

    public static void openCompose(Pet pet) {
        if (pet == null) {
            return;
        }
        Screen scr;
        Paginator _t;
        (_t = Paginator
                .attach(scr = create(121))).items = new Vector<>();
        Container con_;
        if ((con_ = scr.getButton(12101)) == null) {
            return;
        }
        _t.setPageSize(con_.getChildCount());
        Deck dk_;
        if ((dk_ = Deck
                .forPet(pet)) == null) {
            return;
        }
        Vector materials;
        if ((materials = dk_.materials) == null) {
            return;
        }
        _t.setSource(materials);
        // Selection is turned on with the deck's required count as the most that can be picked.
        _t.setSelectionMode(true, 2);
        _t.setDeck(dk_);
        _t.maxSelection = dk_.requiredCount;
        _t.refresh();
        scr.handler = ActionHandler
                .getInstance();
        scr.centerLayout();
        push(scr);
    }

    public static void refreshCompose(Screen fu_) {
        if (fu_ == null) {
            return;
        }
        try {
            Paginator _t_;
            if ((_t_ = fu_.getPaginator()) == null) {
                return;
            }
            Deck dk_ = _t_.getDeck();
            Vector vector = (Vector) _t_.items;
            ItemList l_;
            if ((l_ = fu_.getButton(12101)) == null) {
                return;
            }
            if (l_.selectedItem == null) {
                l_.select(0);
            }
            Label ld_;
            Control c_;
            if ((ld_ = (Label) fu_
                    .getComponentById(12107)) != null) {
                String s2;
                if (dk_ != null) {
                    // Starting from an empty string, this yields " × n", where n is the required
                    // count.
                    String s_ = String
                            .valueOf(new StringBuffer().append(
                                    "").append(
                                    " × ").append(
                                    dk_.requiredCount));
                    if (dk_.materials != null && dk_.materials.size() > 0) {
                        // Selected materials are counted from the deck's own list, not from the
                        // visible page.
                        int selectedCount = 0;
                        for (int index = 0; index < dk_.materials
                                .size(); ++index) {
                            Deck material;
                            if ((material = (Deck) dk_.materials
                                    .elementAt(index)) != null && material.selected) {
                                ++selectedCount;
                            }
                        }
                        if (selectedCount > 0) {
                            int color = 65280;
                            // The count is shown in one color when it equals the required count
                            // and another otherwise, e.g. 2 of 3 picked uses the second color.
                            if (selectedCount != dk_.requiredCount) {
                                color = 16711680;
                            }
                            s_ = String
                                    .valueOf(new StringBuffer()
                                            .append(s_).append(
                                                    " (")
                                            .append(ColorText
                                                    .colorize(String
                                                            .valueOf(new StringBuffer()
                                                                    .append(selectedCount)
                                                                    .append("")),
                                                            color))
                                            .append(")"));
                        }
                    }
                    s2 = Format
                            .format("Chọn tài liệu hợp thành %U", s_);
                } else {
                    s2 = "";
                }
                ld_.setFormattedText(s2);
            }
            if ((c_ = (Label) fu_
                    .getComponentById(12106)) != null) {
                // The ready marker is hidden when there is no deck.
                c_.setVisible(dk_ != null ? dk_.isReady()
                        : false);
            }
            Deck dk2;
            Badge be_;
            Container co;
            for (int index = 0; index < l_.getChildCount(); ++index) {
                if ((co = (Container) l_.getChild(index)) != null) {
                    dk2 = null;
                    // Cells past the end of the item vector get null data, which hides their badge
                    // and marker and blanks their label.
                    if (!MathUtil.isOutOfRange(
                            index, vector)) {
                        dk2 = (Deck) vector
                                .elementAt(index);
                    }
                    co.setData(dk2);
                    if ((be_ = (Badge) co
                            .getComponentById(12103)) != null) {
                        be_.setChecked(dk2 != null ? dk2.selected : false);
                        be_.setVisible(dk2 != null);
                    }
                    if ((ld_ = (Label) co
                            .getComponentById(12104)) != null) {
                        String o_ = "";
                        if (dk2 != null) {
                            o_ = String
                                    .valueOf(new StringBuffer()
                                            .append(Format
                                                    .format(StringTable
                                                            .get(177),
                                                            String.valueOf(new StringBuffer()
                                                                    .append(dk2.count)
                                                                    .append("")))).append(
                                                    "  ")
                                            .append(ColorText
                                                    .colorize(dk2.name,
                                                            Codec
                                                                    .qualityColor((int) dk2.quality))));
                        }
                        ld_.setFormattedText(o_);
                    }
                    if ((c_ = (Label) co
                            .getComponentById(12105)) != null) {
                        c_.setVisible(dk2 != null);
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
