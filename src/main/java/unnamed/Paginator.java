/*
 * Pages a list for a host Screen and keeps context objects that the host's menus store and read
 * back. reloadPage is the hub: with flag 2 it slices the page from a local list set by
 * setAllItems. Otherwise it picks a fetch by the host's screen index, and for some screens by its
 * kind or opType, and takes the two-element {page items, total count} array the fetch returns. It
 * then recomputes the page count, clamps the page index, refreshes the active cache entry under
 * flag 8 and calls dispatchRefresh. dispatchRefresh hands the page to the Screen method for that
 * index and updates the pager labels. Navigation methods change pageIndex before calling
 * reloadPage.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public final class Paginator {
        /**
         * Set once by the constructor; every fetch and redraw is chosen by its index.
         */
        private Screen host;
        /**
         * Its type depends on the screen: a Vector for removeMatching, an Object[] of cards for
         * screens 68, 151 and 207, a String for 84; dispatchRefresh sets it to the current page
         * for screens 121 and 201.
         */
        public Object data;
        /**
         * Bit set of masks: 1 marks the first load by reloadOrFirst, 2 selects local paging, 4
         * lets reloadOrLast fetch, 8 refreshes the active cache after a load.
         */
        int flags;
        public int sourceId;
        /**
         * Selects the card fetch for screens 68, 151 and 207 (62 or 114) and is passed as a byte
         * to the comment fetch of screen 84.
         */
        public int opType;
        public int version;
        public Vector pageItemsPublic;
        public Vector items;
        public Vector stock;
        public Object extra;
        public int amount;
        public int limit;
        /**
         * Copied into sourceId by loadMail.
         */
        public int mailId;
        public int maxSelection;
        public int page;
        public int offset;
        public int count;
        public int selection;
        /**
         * Whole local list paged when flag 2 is set; setAllItems never leaves it null.
         */
        private Vector allItems;
        /**
         * Items of the page on show, passed to the host by dispatchRefresh.
         */
        private Vector currentPage;
        /**
         * Zero-based; fetches send pageIndex + 1.
         */
        private int pageIndex;
        /**
         * At least 1 after any reload with a positive page size.
         */
        private int pageCount;
        /**
         * Total across all pages, from the fetch's count or the local list's size.
         */
        private int itemCount;
        private int pageSize;
        /**
         * Keyed by Integer index and created on the first addCacheEntry.
         */
        private Hashtable cacheEntries;
        /**
         * The entry last looked up by loadCacheEntry; reloadPage refreshes it under flag 8.
         */
        private CacheEntry activeCache;
        /**
         * From here on the fields are context objects the host's menus store and read back; only
         * quest, achievement, commander, ownerRef, warBattle, battlefield, tournament, skill2,
         * secondItem and battleState are read by the fetch and redraw code below.
         */
        private Character2 currentItem;
        private Pet pet;
        private Member ownerRef;
        private Commander commander;
        private Member pagerSlot;
        private Item3 typeInfo;
        private Quest quest;
        private WarBattle warBattle;
        private EntryList entryList;
        private PetProfile petProfile;
        private Item2 item;
        private Item2 secondItem;
        private Card card;
        private Skill skill;
        private Scene scene;
        private Achievement achievement;
        private CopyOps copyOps;
        private Tournament tournament;
        private Photo photo;

        private Config2 config;
        private WarBattle battlefield;
        private CampaignOps alert;
        private GameEntry gameEntry;
        private Party party;
        private Skill2 skill2;
        private Customer customer;
        private Parcel parcel;
        private HelpService settings;
        private MenuNode menuNode;
        private DuelState duel;
        private Quest2 quest2;
        private Deck deck;
        private Mail mail;
        private BattleState battleState;
        private BattleScreen battleScreen;
        private EntryReader entryReader;
        private Screen screen;
        private Quest city;

        /**
         * index is used as the mask itself, so callers pass 1, 2, 4 or 8 rather than bit
         * positions.
         */
        public final void setFlags(boolean state, int index) {
                this.flags = MathUtil.setBit(state, index, this.flags);
        }

        public final boolean hasFlag(int flags) {
                return MathUtil.hasBit(flags, this.flags);
        }

        /**
         * Registers itself as the host's user data so the screen can reach its pager; a null host
         * makes reloadPage a no-op.
         */
        public Paginator(Screen host) {
                this.host = host;
                if (host != null) {
                        host.setUserData(this);
                }

        }

        public static Paginator create(Screen host) {
                return new Paginator(host);
        }

        /**
         * Removes at most one Photo from data, and only when data is a Vector: the first whose
         * photoId equals other's; the break stops the walk over a vector that has just shrunk.
         */
        public final void removeMatching(Photo other) {
                if (other != null && this.data != null) {
                        if (this.data instanceof Vector) {
                                Vector items = (Vector)this.data;

                                for (int i = 0; i < items.size(); ++i) {
                                        Object item = items.elementAt(i);
                                        if (item != null && item instanceof Photo) {
                                                Photo gallery = (Photo)item;
                                                if (gallery.photoId == other.photoId) {
                                                        items.removeElement(gallery);
                                                        break;
                                                }
                                        }
                                }

                        }
                }
        }

        /**
         * A second entry under the same index replaces the first, since Hashtable.put overwrites.
         */
        public final void addCacheEntry(int index, int size, int flags, Vector data) {
                CacheEntry cache = new CacheEntry(this, size, flags, data);
                if (this.cacheEntries == null) {
                        this.cacheEntries = new Hashtable();
                }

                this.cacheEntries.put(new Integer(index), cache);
        }

        /**
         * Returns false and shows an error when no entry was added under this key. Without
         * forceReload the call goes through reloadOrFirst, which fetches the entry's page: the
         * entry's reset clears flag 1.
         */
        public final boolean loadCacheEntry(int index, boolean forceReload) {
                // The result of the lookup becomes active even when null, so a missed key also
                // clears the previous active entry.
                this.activeCache = this.cacheEntries != null ? (CacheEntry)this.cacheEntries.get(new Integer(index)) : null;
                if (this.activeCache == null) {
                        Screen.openError(Format.format(" Trang bộ nhớ cache lỗi,key=%U chưa khởi tạo!", (new StringBuffer()).append(index).append("").toString()));
                        return false;
                } else {
                        this.activeCache.reset();
                        if (!forceReload) {
                                this.reloadOrFirst();
                        } else {
                                this.reloadPage();
                        }

                        return true;
                }
        }

        /**
         * Loads the entry under index without making it active; an unknown key or no entries at
         * all does nothing.
         */
        public final void refreshCacheEntry(int index) {
                if (this.cacheEntries != null) {
                        CacheEntry cache = (CacheEntry)this.cacheEntries.get(new Integer(index));
                        if (cache != null) {
                                cache.load();
                        }
                }
        }

        /**
         * Removes the first equal element from the local list; the page on show is rebuilt only at
         * the next reload.
         */
        public final void removeItem(Object item) {
                if (item != null) {
                        if (this.allItems != null && !this.allItems.isEmpty()) {
                                this.allItems.removeElement(item);
                        }
                }
        }

        // slices the current page out of the locally held list, stepping back a page when it came out empty
        private boolean loadPageItems() {
                if (this.allItems == null) {
                        return false;
                } else {
                        this.itemCount = this.allItems.size();
                        this.currentPage = new Vector();
                        // For pageIndex 2 and pageSize 10 this copies indices 20 to 29, skipping
                        // those past the end, so the last page can be short.
                        int startIndex = this.pageIndex * this.pageSize;
                        int endIndex = startIndex + this.pageSize;

                        for (int i = startIndex; i < endIndex; ++i) {
                                if (!MathUtil.isOutOfRange(i, this.allItems)) {
                                        this.currentPage.addElement(this.allItems.elementAt(i));
                                }
                        }

                        // When removals leave the page empty, steps back a page and slices again;
                        // the pageIndex > 0 test ends the recursion at page 0, and an empty list
                        // stays on page 0.
                        if (this.currentPage.isEmpty() && this.itemCount > 0 && this.pageIndex > 0) {
                                --this.pageIndex;
                                this.loadPageItems();
                        }

                        // True even for an empty page; reloadPage's own result reports emptiness.
                        return true;
                }
        }

        public final boolean hasPrevPage() {
                return this.pageIndex > 0 ? true : false;
        }

        public final boolean hasNextPage() {
                // pageCount changes only in reloadPage, so before the first reload (pageCount 0)
                // this is false.
                return this.pageIndex < this.pageCount - 1 ? true : false;
        }

        public final void reloadOrFirst() {
                // The first call sets flag 1 and fetches; later calls only redraw the page already
                // held.
                if (!this.hasFlag(1)) {
                        this.setFlags(true, 1);
                        this.reloadPage();
                } else {
                        this.dispatchRefresh();
                }

        }

        public final void reloadOrLast() {
                // Fetches only when flag 4 is set; otherwise redraws the held page.
                if (this.hasFlag(4)) {
                        this.reloadPage();
                } else {
                        this.dispatchRefresh();
                }

        }

        public final void resetToFirstPage() {
                this.pageIndex = 0;
                this.reloadPage();
        }

        public final boolean goToPageByOp(int opType) {
                // Op type 2 maps to the previous page (902) and 3 to the next (903); any other
                // value becomes -1, which navigateByOp reports as not handled.
                int op = -1;
                if (opType == 2) {
                        op = 902;
                } else if (opType == 3) {
                        op = 903;
                }

                return this.navigateByOp(op);
        }

        public final boolean navigateByOp(int op) {
                // True for 902 and 903 even when the move is refused at an end and only an error
                // is shown; the index changes before reloadPage so the fetch asks for the new
                // page.
                boolean handled = false;
                if (op == 902) {
                        if (this.pageIndex <= 0) {
                                Screen.openError("Đã là trang đầu!");
                        } else {
                                --this.pageIndex;
                                this.reloadPage();
                        }

                        handled = true;
                } else if (op == 903) {
                        // With pageCount 3, indices 0 to 2 are allowed, so index 2 is the last
                        // page.
                        if (this.pageIndex >= this.pageCount - 1) {
                                Screen.openError("Đã là trang cuối! ");
                        } else {
                                ++this.pageIndex;
                                this.reloadPage();
                        }

                        handled = true;
                }

                return handled;
        }

        // fetches the current page for the host screen; with flag 2 the page is cut from the local list instead
        public final boolean reloadPage() {
                if (this.host == null) {
                        return false;
                } else {
                        boolean success = false;
                        if (!this.hasFlag(2)) {
                                Object[] response = null;
                                int screenIndex = this.host.getIndex();
                                byte screenSubIndex = this.host.getKind();
                                // Fetches take one-based pages: pageIndex 0 asks for page 1.
                                int page = this.pageIndex + 1;
                                if (screenIndex == 44) {
                                        response = Mail.fetchRows(this.sourceId, this.pageSize, page);
                                } else if (screenIndex == 61) {
                                        // Screen 61 reads the reply here: a short total, then only
                                        // when it is positive a byte count of hireling records,
                                        // packed into the same {items, total} pair the other
                                        // fetches return; pageSize is sent as a byte and page as a
                                        // short, so larger values wrap.
                                        Packet packet = Network.request(Game.serverIndex, (byte)this.pageSize, (short)page);
                                        if (Network.isOk(packet)) {
                                                packet = Network.readResponse();
                                                if (packet != null) {
                                                        Vector items = new Vector();
                                                        int total = packet.readShort();
                                                        if (total > 0) {
                                                                byte count = packet.readByte();

                                                                for (int i = 0; i < count; ++i) {
                                                                        items.addElement(Hireling.read(packet, true));
                                                                }
                                                        }

                                                        response = new Object[]{items, new Integer(total)};
                                                } else {
                                                        response = null;
                                                }
                                        } else {
                                                response = null;
                                        }
                                } else if (screenIndex == 60) {
                                        response = Commander.fetchRecords(this.host, this.pageSize, page);
                                } else if ((screenIndex == 68 || screenIndex == 151) && this.opType == 62) {
                                        response = (Object[])this.data;
                                        response = Card.fetchCards(response, this.pageSize, page);
                                } else if (screenIndex == 207 && this.opType != 114) {
                                        response = (Object[])this.data;
                                        response = Card.fetchCards(response, this.pageSize, page);
                                } else if ((screenIndex == 68 || screenIndex == 151 || screenIndex == 207) && this.opType == 114) {
                                        response = Card.fetchCardsFor(this.sourceId, this.secondItem, this.pageSize, page);
                                } else if (screenIndex == 82) {
                                        response = Commander.fetchRecordsFor(this, this.sourceId, this.pageSize, page);
                                } else if (screenIndex == 79) {
                                        // Kinds other than 0 and 1 leave response null, so the
                                        // reload returns false.
                                        if (screenSubIndex == 0) {
                                                response = Quest.fetchA(this.quest, this.pageSize, page);
                                        } else if (screenSubIndex == 1) {
                                                response = Quest.fetchB(this.quest, this.pageSize, page);
                                        }
                                } else if (screenIndex == 74) {
                                        response = Quest.fetchQuests(this.quest, this.pageSize, page);
                                } else if (screenIndex == 89) {
                                        response = Scene.fetchScenes(this.pageSize, page);
                                } else if (screenIndex == 112) {
                                        response = SubScene.fetchSubScenes(this.pageSize, page);
                                } else if (screenIndex == 92) {
                                        response = Achievement.fetchAchievements(this.achievement, this.sourceId, this.pageSize, page);
                                } else if (screenIndex == 206) {
                                        response = Achievement.fetchAchievementsAlt(this.achievement, this.pageSize, page);
                                } else if (screenIndex == 83) {
                                        response = Photo.fetchPhotos(this.ownerRef, this.pageSize, page);
                                } else if (screenIndex == 84) {
                                        response = Photo.loadComments(this.sourceId, (String)this.data, this.pageSize, page, (byte)this.opType);
                                } else if (screenIndex == 98) {
                                        response = Quest.fetchByParams(this.pageSize, page, this.sourceId, this.quest);
                                } else if (screenIndex == 131) {
                                        response = WarBattle.fetchBattles(this.warBattle, this.sourceId, this.pageSize, page);
                                } else if (screenIndex == 136) {
                                        response = Quest.fetchC(this.quest, this.pageSize, page);
                                } else if (screenIndex == 141) {
                                        response = Quest.fetchWithScreen(this.host, this.quest, this.pageSize, page);
                                } else if (screenIndex == 140) {
                                        response = Quest.fetchWithScreenAlt(this.host, this.quest, this.pageSize, page);
                                } else if (screenIndex == 202) {
                                        response = Skill2.fetchSkills(this.skill2, this.pageSize, page);
                                } else if (screenIndex == 204) {
                                        response = Commander.fetchItems(this.commander, this.pageSize, page);
                                } else if (screenIndex == 208) {
                                        response = Commander.fetchItemsAlt(this.commander, this.pageSize, page);
                                } else if (screenIndex == 209) {
                                        response = WarBattle.fetchBattlefields(this.host, this.battlefield, this.pageSize, page);
                                } else if (screenIndex == 205) {
                                        response = Tournament.fetchOpponents(this.host, this.tournament, this.sourceId, this.pageSize, page);
                                } else if (screenIndex == 115) {
                                        response = Achievement.fetchAchievementsB(this.achievement, this.pageSize, page);
                                }

                                // A screen without a fetch, or a failed fetch, returns here before
                                // the page, counts, cache or redraw are touched.
                                if (response == null) {
                                        return false;
                                }

                                this.currentPage = new Vector();
                                this.itemCount = 0;
                                // A reply of any other length leaves an empty page and zero count
                                // with success false, so nothing is redrawn, though the page count
                                // below still becomes 1.
                                if (response != null && response.length == 2) {
                                        this.currentPage = (Vector)response[0];
                                        this.itemCount = ((Integer)response[1]).intValue();
                                        success = true;
                                }
                        } else {
                                success = this.loadPageItems();
                        }

                        // Ceiling division: 25 items with page size 10 give 2 with remainder 5, so
                        // 3 pages, and zero items still give one page; with page size 0 or below
                        // count and index are left as they were.
                        if (this.pageSize > 0) {
                                this.pageCount = this.itemCount / this.pageSize;
                                if (this.itemCount % this.pageSize > 0) {
                                        ++this.pageCount;
                                }

                                if (this.pageCount < 1) {
                                        this.pageCount = 1;
                                }

                                // Pulls the index back when the total shrank, e.g. index 4 with 3
                                // pages becomes 2.
                                if (this.pageIndex > this.pageCount - 1) {
                                        this.pageIndex = this.pageCount - 1;
                                }
                        }

                        // Runs after the recount so the cache entry sees the new counts.
                        if (this.hasFlag(8) && this.activeCache != null) {
                                this.activeCache.refresh();
                        }

                        if (success) {
                                this.dispatchRefresh();
                        }

                        // Reports whether the page has items, not whether the fetch succeeded.
                        return this.currentPage != null && !this.currentPage.isEmpty();
                }
        }

        /**
         * Redraws the host for its index with the held page, then writes the page label into
         * components 904 and 964 when present and resets the popups on the host content. Any
         * exception is caught and dropped, so a failing redraw also skips the labels and popups.
         */
        private void dispatchRefresh() {
                if (this.host != null) {
                        int index = this.host.getIndex();

                        try {
                                switch(index) {
                                case 41:
                                        Screen.refreshEntries(this.host, this.currentPage);
                                        break;
                                case 42:
                                        Screen.refreshList(this.host, this.currentPage);
                                        break;
                                case 44:
                                        Screen.updateSlots(this.host, this.currentPage);
                                        break;
                                case 60:
                                        Screen.refreshSeats(this.host, this.currentPage);
                                        break;
                                case 61:
                                        Screen.validateSelection(this.host, this.currentPage);
                                        break;
                                case 68:
                                // Screens 68 and 207 also rebuild the card list, passing whether
                                // any session flag is set.
                                case 207:
                                        Screen.refreshList(this.host, this.currentPage);
                                        Screen.updateCardList(this.host, Game.sessionFlags != 0, true);
                                        break;
                                case 73:
                                        Screen.showCards(this.host, this.currentPage);
                                        break;
                                case 74:
                                        Screen.fillList(this.host, this.quest, true);
                                        break;
                                case 79:
                                        Screen.updateView(this.host, this.quest, false);
                                        break;
                                case 82:
                                        Screen.fillMonsterBook(this.host, this.currentPage);
                                        break;
                                case 83:
                                        Screen.fillComments(this.host, this.currentPage, false);
                                        break;
                                case 84:
                                        Screen.showMembers(this.host, this.currentPage);
                                        break;
                                case 89:
                                        Screen.refreshTroopPanel(this.host, this.currentPage);
                                        break;
                                case 92:
                                        Screen.refreshSquad(this.host, this.currentPage, false);
                                        break;
                                case 98:
                                        Screen.refreshSelection(this.host, this.currentPage);
                                        break;
                                case 112:
                                        Screen.refreshTeamPanel(this.host, this.currentPage);
                                        break;
                                case 115:
                                        Screen.refreshAchievements(this.host);
                                        break;
                                case 121:
                                        // Screen 121 reads its page from data rather than from the
                                        // argument list.
                                        this.data = this.currentPage;
                                        Screen.refreshCompose(this.host);
                                        break;
                                case 131:
                                        Screen.refreshUnitDialog(this.host, false);
                                        break;
                                case 136:
                                        Screen.fillFilterPanel(this.host, this.battleState);
                                        break;
                                case 140:
                                        Screen.refreshCountryList(this.host, this.quest, false);
                                        break;
                                case 141:
                                        Screen.refreshCountryPanel(this.host, this.quest, false);
                                        break;
                                case 151:
                                        Screen.setExchangeBoardItems(this.host, this.currentPage);
                                        break;
                                case 153:
                                        Screen.setExchangeBuyList(this.host, this.currentPage);
                                        break;
                                case 201:
                                        this.data = this.currentPage;
                                        // refreshExchange reads the page as items
                                        this.items = this.currentPage;
                                        Screen.refreshExchange(this.host, false);
                                        break;
                                case 202:
                                        Screen.fillSkillScreen(this.host);
                                        break;
                                case 204:
                                        Screen.fillCharacterSale(this.host, false);
                                        break;
                                case 209:
                                        Screen.refreshChoice(this.host, false);
                                        // falls through to 205
                                case 205:
                                        Screen.refreshBattleList(this.host, false);
                                        break;
                                case 206:
                                        Screen.refreshAchievement(this.host);
                                        break;
                                case 208:
                                        Screen.fillPlayerSlots(this.host, false);
                                }

                                Label pagerLabel = null;
                                // Both ids get the same text, e.g. "2/5"; a component of another
                                // type makes the cast throw, which the catch below absorbs.
                                pagerLabel = (Label)this.host.getComponentById(904);
                                if (pagerLabel != null) {
                                        pagerLabel.setText(this.pageLabel());
                                }

                                pagerLabel = (Label)this.host.getComponentById(964);
                                if (pagerLabel != null) {
                                        pagerLabel.setText(this.pageLabel());
                                }

                                Popup.resetAll(this.host.getContent());
                        } catch (Exception e) {
                        }

                }
        }

        private String pageLabel() {
                // One-based for display: pageIndex 1 of 5 pages gives "2/5".
                return (new StringBuffer()).append(this.pageIndex + 1).append("/").append(this.pageCount).toString();
        }

        public final int absoluteIndex(int offset) {
                // Turns a row offset on the page into a one-based position in the whole list: page
                // index 2, size 10, offset 3 gives 24.
                return this.pageIndex * this.pageSize + offset + 1;
        }

        public final Vector getPageItems() {
                return this.currentPage;
        }

        public final void setAllItems(Vector allItems) {
                // A null argument is replaced by a fresh empty list, so local paging yields an
                // empty page instead of a false result.
                this.allItems = allItems;
                if (this.allItems == null) {
                        this.allItems = new Vector();
                }

        }

        public final Vector getAllItems() {
                return this.allItems;
        }

        public final void setPageSize(int pageSize) {
                // Takes effect at the next reload; the page count is recomputed there.
                this.pageSize = pageSize;
        }

        public final int getPageSize() {
                return this.pageSize;
        }

        public final int getItemCount() {
                return this.itemCount;
        }

        public final void setItemCount(int itemCount) {
                // Overwritten by the next reload.
                this.itemCount = itemCount;
        }

        public final Character2 getCurrentItem() {
                return this.currentItem;
        }

        public final void setCurrentItem(Character2 currentItem) {
                this.currentItem = currentItem;
        }

        public final Pet getPet() {
                return this.pet;
        }

        public final void setPet(Pet petInfo) {
                this.pet = petInfo;
        }

        public final Member getMember() {
                return this.ownerRef;
        }

        public final void setMember(Member ownerRef) {
                this.ownerRef = ownerRef;
        }

        public final Commander getCommander() {
                return this.commander;
        }

        public final void setCommander(Commander commander) {
                this.commander = commander;
        }

        public final Member getPagerSlot() {
                return this.pagerSlot;
        }

        public final void setPagerSlot(Member pagerSlot) {
                this.pagerSlot = pagerSlot;
        }

        public final Item3 getTypeInfo() {
                return this.typeInfo;
        }

        public final void setTypeInfo(Item3 typeInfo) {
                this.typeInfo = typeInfo;
        }

        public final Quest getQuest() {
                return this.quest;
        }

        public final void setQuest(Quest quest) {
                this.quest = quest;
        }

        public final WarBattle getWarBattle() {
                return this.warBattle;
        }

        public final void setWarBattle(WarBattle warBattle) {
                this.warBattle = warBattle;
        }

        public final EntryList getEntryList() {
                return this.entryList;
        }

        public final void setEntryList(EntryList entryList) {
                this.entryList = entryList;
        }

        public final PetProfile getPetProfile() {
                return this.petProfile;
        }

        public final void setPetProfile(PetProfile petProfile) {
                this.petProfile = petProfile;
        }

        public final Item2 getItem() {
                return this.item;
        }

        public final void setItem(Item2 item) {
                this.item = item;
        }

        public final void setSecondItem(Item2 item) {
                this.secondItem = item;
        }

        public final Card getCard() {
                return this.card;
        }

        public final void setCard(Card card) {
                this.card = card;
        }

        public final Skill getOwnerRef() {
                return this.skill;
        }

        public final void setOwnerRef(Skill skill) {
                this.skill = skill;
        }

        public final Scene getScene() {
                return this.scene;
        }

        public final void setScene(Scene scene) {
                this.scene = scene;
        }

        public final Achievement getAchievement() {
                return this.achievement;
        }

        /**
         * Returns this for chaining; setMatcher ignores the result.
         */
        public final Paginator setAchievement(Achievement achievement) {
                this.achievement = achievement;
                return this;
        }

        public final CopyOps getCopyOps() {
                return this.copyOps;
        }

        public final void setCopyOps(CopyOps copyOps) {
                this.copyOps = copyOps;
        }

        public final Tournament getTournament() {
                return this.tournament;
        }

        public final void setTournament(Tournament tournament) {
                this.tournament = tournament;
        }

        public final Photo getPhoto() {
                return this.photo;
        }

        public final void setPhoto(Photo photo) {
                this.photo = photo;
        }

        public final Config2 getConfig() {
                return this.config;
        }

        public final void setConfig(Config2 config) {
                this.config = config;
        }

        public final WarBattle getBattlefield() {
                return this.battlefield;
        }

        public final void setBattlefield(WarBattle battlefield) {
                this.battlefield = battlefield;
        }

        public final CampaignOps getAlert() {
                return this.alert;
        }

        public final void setAlert(CampaignOps alert) {
                this.alert = alert;
        }

        public final GameEntry getGameEntry() {
                return this.gameEntry;
        }

        public final void setGameEntry(GameEntry gameEntry) {
                this.gameEntry = gameEntry;
        }

        public final Party getParty() {
                return this.party;
        }

        public final void setParty(Party party) {
                this.party = party;
        }

        public final Skill2 getSkill2() {
                return this.skill2;
        }

        public final void setSkill2(Skill2 skill2) {
                this.skill2 = skill2;
        }

        public final Customer getCustomer() {
                return this.customer;
        }

        public final void setCustomer(Customer customer) {
                this.customer = customer;
        }

        public final Parcel getParcel() {
                return this.parcel;
        }

        public final void setParcel(Parcel parcel) {
                this.parcel = parcel;
        }

        public final HelpService getSettings() {
                return this.settings;
        }

        public final void setSettings(HelpService settings) {
                this.settings = settings;
        }

        public final MenuNode getMenuNode() {
                return this.menuNode;
        }

        public final void setMenuNode(MenuNode menuNode) {
                this.menuNode = menuNode;
        }

        public final DuelState getDuel() {
                return this.duel;
        }

        public final void setDuel(DuelState duel) {
                this.duel = duel;
        }

        public final Quest2 getQuest2() {
                return this.quest2;
        }

        public final void setQuest2(Quest2 quest2) {
                this.quest2 = quest2;
        }

        public final Deck getDeck() {
                return this.deck;
        }

        public final void setDeck(Deck deck) {
                this.deck = deck;
        }

        /** The mailbox of the mail screens. */
        public final Mail getMail() {
                return this.mail;
        }

        public final void setMail(Mail mail) {
                this.mail = mail;
        }

        /** Lists box mailId of the mail screen 44, rows letters a page, from its first page. */
        public final void loadMail(int rows) {
                // sourceId is the id Mail.fetchRows receives for screen 44.
                this.sourceId = this.mailId;
                this.pageSize = rows;
                this.pageIndex = 0;
                this.reloadPage();
        }

        /**
         * The mail screens set the item count to the number of letters listed; none means an empty
         * mailbox.
         */
        public final boolean hasMail() {
                return this.mail != null && this.itemCount > 0;
        }

        public final BattleState getBattleState() {
                return this.battleState;
        }

        public final void setBattleState(BattleState battleState) {
                this.battleState = battleState;
        }

        public final BattleScreen getBattleScreen() {
                return this.battleScreen;
        }

        public final void setBattleScreen(BattleScreen battleScreen) {
                this.battleScreen = battleScreen;
        }

        public final EntryReader getEntryReader() {
                return this.entryReader;
        }

        public final void setEntryReader(EntryReader entryReader) {
                this.entryReader = entryReader;
        }

        public final Screen getScreen() {
                return this.screen;
        }

        /**
         * A separate reference; host stays the one given to the constructor.
         */
        public final void setScreen(Screen screen) {
                this.screen = screen;
        }

        public final Object getExtra() {
                return this.extra;
        }

        /**
         * Closes the host screen (flag 2; Screen.update pops it).
         */
        public final void close() {
                if (this.host != null) {
                        this.host.setDirty();
                }
        }

        /**
         * The attached member when it is an NPC, else null.
         */
        public final Npc getHolder() {
                return this.ownerRef instanceof Npc ? (Npc) this.ownerRef : null;
        }

        // The names below are the ones the A-copy callers (MenuFactory, HelpService) use for the
        // accessors above.

        public final Config2 getCardCalc() {
                return this.getConfig();
        }

        public final Quest getContext() {
                return this.getQuest();
        }

        public final void setContext(Quest context) {
                this.setQuest(context);
        }

        public final Deck getContract() {
                return this.getDeck();
        }

        public final Item2 getEquipment() {
                return this.getItem();
        }

        public final void setEquipment(Item2 equipment) {
                this.setItem(equipment);
        }

        public final Achievement getMatcher() {
                return this.getAchievement();
        }

        public final void setMatcher(Achievement matcher) {
                this.setAchievement(matcher);
        }

        public final Member getObject() {
                return this.getMember();
        }

        public final void setObject(Member object) {
                this.setMember(object);
        }

        public final Mail getOpener() {
                return this.getMail();
        }

        public final void setOpener(Mail opener) {
                this.setMail(opener);
        }

        public final Character2 getPlayerScreen() {
                return this.getCurrentItem();
        }

        public final Commander getUnit() {
                return this.getCommander();
        }

        public final void setHelp(HelpService help) {
                this.setSettings(help);
        }

        public final boolean handleKey(int opType) {
                // Op type 2 goes to the previous page, 3 to the next.
                return this.goToPageByOp(opType);
        }

        public final void refresh() {
                // Fetches every time, unlike reloadOrFirst and reloadOrLast, which may only
                // redraw.
                this.reloadPage();
        }

        public final void update() {
                // Same as refresh: an unconditional reload of the current page.
                this.reloadPage();
        }

        /**
         * The city (a faction entry) a city menu works on.
         */
        public final Quest getCity() {
                return this.city;
        }

        public final void setCity(Quest city) {
                this.city = city;
        }

        /** MenuFactory's escort menus (kinds 57, 58) keep their scene here. */
        public final void setScreen(Scene scene) {
                // Overload of setScreen(Screen): a Scene argument lands in scene, not screen,
                // chosen by the argument's static type.
                this.setScene(scene);
        }

        /** The team of the character this pager holds (getCurrentItem), or null without one. */
        public final Roster getRoster() {
                // Builds a new Roster on each call rather than keeping one.
                return this.currentItem == null ? null : new Roster(this.currentItem);
        }

        /** MenuFactory's names (filter menus 122 and 99): the list's filter Commander and the ranking data. */
        public final Commander getSectData() {
                return this.getCommander();
        }

        public final Skill2 getRankData() {
                return this.getSkill2();
        }
}
