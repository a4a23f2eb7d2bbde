/*
 * Draws and drives a screen for editing EMC server settings as a draft made of a value mode,
 * per-item custom EMC values and per-item policy overrides. Each draft map is a working copy kept
 * beside an untouched copy taken from EMCRegistry when the screen is built. buildPage rebuilds the
 * whole widget set whenever the page, mode or filter changes. refreshFilteredItems recomputes the
 * item list for the item pages, and updateSelectionButtons matches the per-item controls to the
 * selected item. Edits touch only the working maps, so Review can diff them against the copies,
 * and Reset Draft can restore them. Save & Apply either passes id-keyed payloads to the subclass's
 * sendServerUpdate or writes the draft into EMCRegistry; JSON export and import move the draft
 * through one fixed file.
 */
package com.velvoto.emc;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velvoto.emc.common.EmcItemPolicy;
import com.velvoto.emc.common.EmcPolicyOverride;
import com.velvoto.emc.common.EmcPolicyProfile;
import com.velvoto.emc.common.EmcValueMode;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public abstract class AbstractEMCConfigScreen extends Screen {
    /**
     * Layout constants are offsets from left/top. The list shows LIST_ROWS rows of ROW_HEIGHT
     * pixels each, so SCROLLBAR_HEIGHT is 4 * 28 = 112 and the scrollbar sits at x offset 326 - 20
     * = 306, just right of the list rows.
     */
    private static final int PANEL_WIDTH = 326;
    private static final int PANEL_HEIGHT = 252;
    private static final int LIST_ROWS = 4;
    private static final int ROW_HEIGHT = 28;
    private static final int LIST_Y = 69;
    private static final int SCROLLBAR_X = PANEL_WIDTH - 20;
    private static final int SCROLLBAR_HEIGHT = ROW_HEIGHT * LIST_ROWS;

    /**
     * Declaration order sets the order of the navigation buttons, and addNavigation reads its
     * widths array by this index. A new page therefore needs a matching width entry there, plus
     * cases in buildPage and the render switch.
     */
    protected enum Page {
        OVERVIEW("Overview"),
        RULES("Item Rules"),
        VALUES("EMC Values"),
        BLACKLIST("Blacklist"),
        REVIEW("Review");

        final String label;

        Page(String label) {
            this.label = label;
        }
    }

    /**
     * Decides which items refreshFilteredItems keeps; the active filter survives rebuilds because
     * it is a field.
     */
    protected enum Filter {
        ALL("All"),
        RESTRICTED("Restricted"),
        CUSTOM("Custom"),
        HARD_LOCKED("Hard Locked");

        final String label;

        Filter(String label) {
            this.label = label;
        }

        /**
         * Wraps around in declaration order: HARD_LOCKED has ordinal 3, so (3 + 1) % 4 = 0 gives
         * ALL again.
         */
        Filter next() {
            return values()[(this.ordinal() + 1) % values().length];
        }
    }

    /**
     * A relative path, so it resolves against the process working directory; export and import
     * both use this single file.
     */
    private static final Path SETTINGS_TRANSFER_FILE = Path.of(
            "config",
            "velvoto_emc",
            "server_settings_export.json"
    );

    private static final Gson SETTINGS_GSON = new GsonBuilder()
            .setPrettyPrinting()
            .create();

    private static final int UI_TEXT = 0xFF202020;
    private static final int UI_MUTED = 0xFF4F4F4F;

    /**
     * Screen handed back when the editor closes through save or cancel.
     */
    protected final Screen parentScreen;
    /**
     * Mode captured at construction; Review shows it as the "before" value and resetDraft restores
     * it.
     */
    protected final EmcValueMode initialValueMode;
    protected EmcValueMode selectedValueMode;

    /**
     * The original map is a snapshot for diffing and reset; only customEmc is edited.
     */
    protected final Map<Item, Long> originalCustomEmc;
    protected final Map<Item, Long> customEmc;

    /**
     * Neither policy map ever holds a velvoto_emc item. The constructor strips them, putPolicy
     * removes them, blockSelectedAll refuses them and import skips them.
     */
    protected final Map<Item, EmcPolicyOverride> originalPolicies;
    protected final Map<Item, EmcPolicyOverride> policies;

    /**
     * Page and filter persist across buildPage calls; only navigation, import and resetDraft
     * change scrollOffset and selectedItem together.
     */
    protected Page page = Page.OVERVIEW;
    protected Filter filter = Filter.ALL;

    protected int left;
    protected int top;
    /**
     * Index of the first visible row in filteredItems, kept within 0..max(0, size - LIST_ROWS).
     */
    protected int scrollOffset;

    /**
     * Null means no selection; every per-item action returns early or is disabled in that state.
     */
    protected Item selectedItem;
    protected String searchText = "";
    /**
     * Rebuilt in place by refreshFilteredItems; the list, click and tooltip code all index it as
     * scrollOffset + row.
     */
    protected final List<Item> filteredItems = new ArrayList<>();

    protected EditBox searchBox;
    protected EditBox emcBox;

    /**
     * addPager only ever nulls these, so they stay null.
     */
    protected Button previousButton;
    protected Button nextButton;

    /**
     * These fields keep whichever button the last built page assigned; updateSelectionButtons
     * skips any that are null.
     */
    protected Button materializeButton;
    protected Button resetRuleButton;
    protected Button blockAllButton;
    protected Button resetBlacklistButton;
    protected Button applyEmcButton;
    protected Button clearEmcButton;
    protected Button saveButton;
    /**
     * Starts true and is set in m_7856_. It gates the save button and the early return in
     * saveAndApply.
     */
    protected boolean canEditServer = true;
    /**
     * Set by a click on the scrollbar track, read by m_7979_ to keep scrolling while dragging, and
     * cleared on m_6348_.
     */
    private boolean draggingScrollbar;

    /**
     * The draft maps are LinkedHashMap copies, so edits never reach EMCRegistry until
     * saveAndApply, and leaving without saving discards them.
     */
    protected AbstractEMCConfigScreen(Screen parentScreen) {
        super(Component.m_237113_("Velvoto EMC Server Settings"));

        this.parentScreen = parentScreen;
        this.initialValueMode = EMCRegistry.getEffectiveValueMode();
        this.selectedValueMode = this.initialValueMode;

        this.originalCustomEmc =
                new LinkedHashMap<>(EMCRegistry.getEffectiveCustomOverrides());

        this.customEmc =
                new LinkedHashMap<>(this.originalCustomEmc);

        this.originalPolicies =
                new LinkedHashMap<>(EMCRegistry.getEffectivePolicyOverrides());
        // Strips own-mod items from the snapshot before the working copy is taken, so both maps
        // start equal and Review shows no false changes for them.
        this.originalPolicies.keySet().removeIf(AbstractEMCConfigScreen::isVelvotoEmcItem);

        this.policies =
                new LinkedHashMap<>(this.originalPolicies);
    }

    /**
     * Called only by saveAndApply on the connected path. It receives only positive EMC values, and
     * only non-inherited policies for items that are neither hard-blocked nor velvoto_emc.
     */
    protected abstract void sendServerUpdate(
            Map<ResourceLocation, Long> values,
            EmcValueMode mode,
            Map<ResourceLocation, EmcPolicyOverride> policies
    );

    /**
     * Recomputes the panel origin as half the spare space on each axis, then rebuilds; it must run
     * before anything reads left or top.
     */
    @Override
    protected void m_7856_() {
        this.left = (this.f_96543_ - PANEL_WIDTH) / 2;
        this.top = (this.f_96544_ - PANEL_HEIGHT) / 2;
        Minecraft minecraft = Minecraft.m_91087_();
        // Editing is allowed when there is no f_91074_ or when its m_20310_(2) check passes;
        // otherwise Overview shows the operator warning and Save is disabled.
        this.canEditServer = minecraft.f_91074_ == null || minecraft.f_91074_.m_20310_(2);

        this.buildPage();
    }

    /**
     * Rebuilds every widget from scratch each time. Navigation comes first, then the page's own
     * widgets, then the four footer buttons shared by all pages.
     */
    protected void buildPage() {
        this.m_169413_();
        this.addNavigation();

        switch (this.page) {
            case OVERVIEW -> this.addOverviewWidgets();
            case RULES -> this.addRulesWidgets();
            case VALUES -> this.addValuesWidgets();
            case BLACKLIST -> this.addBlacklistWidgets();
            case REVIEW -> this.addReviewWidgets();
        }

        // The footer buttons sit at top + 224, below the inset that ends at top + 42 + 176 = 218.
        this.m_142416_(
                Button.m_253074_(
                                Component.m_237113_("Export JSON"),
                                button -> this.exportSettings()
                        )
                        .m_252987_(this.left + 12, this.top + 224, 72, 20)
                        .m_253136_()
        );

        this.m_142416_(
                Button.m_253074_(
                                Component.m_237113_("Import JSON"),
                                button -> this.importSettings()
                        )
                        .m_252987_(this.left + 88, this.top + 224, 72, 20)
                        .m_253136_()
        );

        this.m_142416_(
                Button.m_253074_(
                                Component.m_237113_("Cancel"),
                                button -> this.m_7379_()
                        )
                        .m_252987_(this.left + 170, this.top + 224, 68, 20)
                        .m_253136_()
        );

        this.saveButton = this.m_142416_(
                Button.m_253074_(
                                Component.m_237113_("Save & Apply"),
                                button -> this.saveAndApply()
                        )
                        .m_252987_(this.left + 242, this.top + 224, 76, 20)
                        .m_253136_()
        );
        // Save is created on every page but only enabled for users allowed to edit the server.
        this.saveButton.f_93623_ = this.canEditServer;

        // Runs after the widgets exist, because refreshing clamps scrollOffset and
        // updateSelectionButtons needs this page's button fields and emcBox.
        this.refreshFilteredItems();
        this.updateSelectionButtons();
    }

    /**
     * Lays the page buttons left to right with a 2-pixel gap: x = left + 8, 66, 130, 198 and 258.
     * The last button ends at 258 + 54 = 312, inside the 326-pixel panel.
     */
    private void addNavigation() {
        int x = this.left + 8;
        int y = this.top + 18;
        int[] widths = {56, 62, 66, 58, 54};
        Page[] pages = Page.values();

        for (int index = 0; index < pages.length; index++) {
            Page target = pages[index];
            // Brackets mark the current page so it is visible after a rebuild.
            String text = target == this.page
                    ? "[" + target.label + "]"
                    : target.label;

            this.m_142416_(
                    Button.m_253074_(
                            Component.m_237113_(text),
                            button -> {
                                // Switching pages drops the selection and scroll position, because
                                // the new page may filter a different item list.
                                this.page = target;
                                this.scrollOffset = 0;
                                this.selectedItem = null;
                                this.buildPage();
                            }
                    ).m_252987_(x, y, widths[index], 20).m_253136_()
            );

            x += widths[index] + 2;
        }
    }

    /**
     * Two mode toggles and four shortcut buttons. The mode buttons only change selectedValueMode
     * in the draft; nothing is sent until save.
     */
    private void addOverviewWidgets() {
        this.m_142416_(
                Button.m_253074_(
                                this.modeButtonText(EmcValueMode.DEFAULT),
                                button -> {
                                    // Rebuilding redraws both mode labels so the [x] mark moves to
                                    // the chosen mode.
                                    this.selectedValueMode = EmcValueMode.DEFAULT;
                                    this.buildPage();
                                }
                        )
                        .m_252987_(this.left + 22, this.top + 58, 135, 24)
                        .m_253136_()
        );

        this.m_142416_(
                Button.m_253074_(
                                this.modeButtonText(EmcValueMode.BALANCED),
                                button -> {
                                    this.selectedValueMode = EmcValueMode.BALANCED;
                                    this.buildPage();
                                }
                        )
                        .m_252987_(this.left + 169, this.top + 58, 135, 24)
                        .m_253136_()
        );

        this.m_142416_(
                Button.m_253074_(
                                Component.m_237113_("Manage Item Rules"),
                                button -> this.openPage(Page.RULES)
                        )
                        .m_252987_(this.left + 22, this.top + 172, 135, 20)
                        .m_253136_()
        );

        this.m_142416_(
                Button.m_253074_(
                                Component.m_237113_("Custom EMC Values"),
                                button -> this.openPage(Page.VALUES)
                        )
                        .m_252987_(this.left + 169, this.top + 172, 135, 20)
                        .m_253136_()
        );

        this.m_142416_(
                Button.m_253074_(
                                Component.m_237113_("Blacklist"),
                                button -> this.openPage(Page.BLACKLIST)
                        )
                        .m_252987_(this.left + 22, this.top + 196, 135, 20)
                        .m_253136_()
        );

        this.m_142416_(
                Button.m_253074_(
                                Component.m_237113_("Review Changes"),
                                button -> this.openPage(Page.REVIEW)
                        )
                        .m_252987_(this.left + 169, this.top + 196, 135, 20)
                        .m_253136_()
        );
    }

    /**
     * Any mode other than DEFAULT is labelled Balanced.
     */
    private Component modeButtonText(EmcValueMode mode) {
        return Component.m_237113_(
                (this.selectedValueMode == mode ? "[x] " : "[ ] ")
                        + (mode == EmcValueMode.DEFAULT ? "Default" : "Balanced")
        );
    }

    /**
     * The materialize label set here is a placeholder; updateSelectionButtons at the end of
     * buildPage replaces it with the selected item's state.
     */
    private void addRulesWidgets() {
        this.addSearchAndFilter();
        this.addPager();

        this.materializeButton = this.m_142416_(
                Button.m_253074_(
                                Component.m_237113_("Materialize: Inherit"),
                                button -> this.cycleMaterialization()
                        )
                        .m_252987_(this.left + 12, this.top + 193, 150, 20)
                        .m_253136_()
        );

        this.resetRuleButton = this.m_142416_(
                Button.m_253074_(
                                Component.m_237113_("Reset Rule"),
                                button -> this.resetSelectedPolicy()
                        )
                        .m_252987_(this.left + 166, this.top + 193, 76, 20)
                        .m_253136_()
        );

        this.blockAllButton = this.m_142416_(
                Button.m_253074_(
                                Component.m_237113_("Block All"),
                                button -> this.blockSelectedAll()
                        )
                        .m_252987_(this.left + 246, this.top + 193, 72, 20)
                        .m_253136_()
        );
    }

    /**
     * Custom value editor: type a number into emcBox, then Set Override stores it in customEmc and
     * Clear Override removes it.
     */
    private void addValuesWidgets() {
        this.addSearchAndFilter();
        this.addPager();

        this.emcBox = new EditBox(
                this.f_96547_,
                this.left + 12,
                this.top + 194,
                92,
                18,
                Component.m_237113_("Custom EMC")
        );
        this.emcBox.m_94199_(18);
        // Accepts empty text or text made only of digit characters, so the box never holds a sign
        // or a decimal point; empty text still fails parsing in applyEmcOverride.
        this.emcBox.m_94153_(value ->
                value.isEmpty() || value.chars().allMatch(Character::isDigit)
        );
        this.m_142416_(this.emcBox);

        this.applyEmcButton = this.m_142416_(
                Button.m_253074_(
                                Component.m_237113_("Set Override"),
                                button -> this.applyEmcOverride()
                        )
                        .m_252987_(this.left + 108, this.top + 193, 92, 20)
                        .m_253136_()
        );

        this.clearEmcButton = this.m_142416_(
                Button.m_253074_(
                                Component.m_237113_("Clear Override"),
                                button -> this.clearEmcOverride()
                        )
                        .m_252987_(this.left + 204, this.top + 193, 114, 20)
                        .m_253136_()
        );
    }

    /**
     * Shares blockAllButton with the Rules page; both call the same handlers as Rules, only with
     * different labels.
     */
    private void addBlacklistWidgets() {
        this.addSearchAndFilter();
        this.addPager();

        this.blockAllButton = this.m_142416_(
                Button.m_253074_(
                                Component.m_237113_("Block Everything"),
                                button -> this.blockSelectedAll()
                        )
                        .m_252987_(this.left + 46, this.top + 193, 122, 20)
                        .m_253136_()
        );

        this.resetBlacklistButton = this.m_142416_(
                Button.m_253074_(
                                Component.m_237113_("Remove Server Block"),
                                button -> this.resetSelectedPolicy()
                        )
                        .m_252987_(this.left + 172, this.top + 193, 122, 20)
                        .m_253136_()
        );
    }

    /**
     * Review has no item list, so refreshFilteredItems leaves filteredItems empty and the list
     * input handlers ignore this page.
     */
    private void addReviewWidgets() {
        this.m_142416_(
                Button.m_253074_(
                                Component.m_237113_("Back to Overview"),
                                button -> this.openPage(Page.OVERVIEW)
                        )
                        .m_252987_(this.left + 12, this.top + 193, 120, 20)
                        .m_253136_()
        );

        this.m_142416_(
                Button.m_253074_(
                                Component.m_237113_("Reset Draft"),
                                button -> this.resetDraft()
                        )
                        .m_252987_(this.left + 136, this.top + 193, 90, 20)
                        .m_253136_()
        );
    }

    /**
     * Search text lives in the searchText field and is pushed back into each new box, so a query
     * survives rebuilds triggered by filter or page changes.
     */
    private void addSearchAndFilter() {
        this.searchBox = new EditBox(
                this.f_96547_,
                this.left + 12,
                this.top + 47,
                184,
                18,
                Component.m_237113_("Search items")
        );
        this.searchBox.m_257771_(
                Component.m_237113_("Search name or ID...")
        );
        this.searchBox.m_94144_(this.searchText);
        // Each edit resets scrolling and refilters immediately without rebuilding, so the box
        // keeps its state while typing.
        this.searchBox.m_94151_(value -> {
            this.searchText = value;
            this.scrollOffset = 0;
            this.refreshFilteredItems();
        });
        this.m_142416_(this.searchBox);

        this.m_142416_(
                Button.m_253074_(
                                Component.m_237113_("Filter: " + this.filter.label),
                                button -> {
                                    // Cycling the filter rebuilds the page, which refilters
                                    // through buildPage and relabels this button.
                                    this.filter = this.filter.next();
                                    this.scrollOffset = 0;
                                    this.buildPage();
                                }
                        )
                        .m_252987_(this.left + 200, this.top + 46, 118, 20)
                        .m_253136_()
        );
    }

    /**
     * Creates no widgets; it only clears the pager fields, and scrolling is done with the wheel
     * and the scrollbar instead.
     */
    private void addPager() {
        this.previousButton = null;
        this.nextButton = null;
    }

    /**
     * Same state reset as the navigation buttons, used by shortcut buttons on Overview and Review.
     */
    private void openPage(Page target) {
        this.page = target;
        this.scrollOffset = 0;
        this.selectedItem = null;
        this.buildPage();
    }

    /**
     * Walks every registered item and keeps those whose lowercased display name or registry id
     * contains the trimmed lowercase query and which pass the active filter. Overview and Review
     * get an empty list.
     */
    protected void refreshFilteredItems() {
        this.filteredItems.clear();

        if (this.page == Page.OVERVIEW || this.page == Page.REVIEW) {
            return;
        }

        String query =
                this.searchText == null
                        ? ""
                        : this.searchText.trim().toLowerCase();

        for (Item item : BuiltInRegistries.f_257033_) {
            // Items.f_41852_ and items without a registry id are never listed, and
            // calculateSummary skips Items.f_41852_ the same way.
            if (item == null || item == Items.f_41852_) {
                continue;
            }

            ResourceLocation id =
                    BuiltInRegistries.f_257033_.m_7981_(item);

            if (id == null) {
                continue;
            }

            String name =
                    item.m_41466_()
                            .getString()
                            .toLowerCase();

            // An empty query matches everything; "stone" would match an id such as
            // minecraft:cobblestone even if the display name differed.
            boolean matchesSearch =
                    query.isEmpty()
                            || name.contains(query)
                            || id.toString()
                            .toLowerCase()
                            .contains(query);

            if (!matchesSearch || !this.matchesFilter(item)) {
                continue;
            }

            this.filteredItems.add(item);
        }

        // Sorts by lowercase display name. List.sort is stable, so equal names keep registry
        // order.
        this.filteredItems.sort(
                Comparator.comparing(
                        item -> item.m_41466_()
                                .getString()
                                .toLowerCase()
                )
        );

        // Keeps the last page full after the list shrinks: with 10 matches the offset is capped at
        // 10 - 4 = 6, and with 3 matches at 0.
        int maxScroll = Math.max(0, this.filteredItems.size() - LIST_ROWS);
        if (this.scrollOffset > maxScroll) {
            this.scrollOffset = maxScroll;
        }

        this.updatePager();
    }

    /**
     * Evaluated against the draft, so RESTRICTED and CUSTOM change as soon as a rule or value is
     * edited.
     */
    private boolean matchesFilter(Item item) {
        return switch (this.filter) {
            case ALL -> true;
            // RESTRICTED includes items with no EMC if their resolved policy is not
            // materializable, so it can list more items than the Overview's restricted count.
            case RESTRICTED -> !this.previewPolicy(item).materializable();
            case CUSTOM -> this.policies.containsKey(item)
                    || this.customEmc.containsKey(item);
            // Own-mod items are never listed as hard locked, matching how updateSelectionButtons
            // never treats them as hard.
            case HARD_LOCKED -> EMCRegistry.isHardBlocked(item)
                    && !isVelvotoEmcItem(item);
        };
    }

    /**
     * Resolves what the draft would produce for one item from the selected mode, the id string
     * (empty when there is none), the hard-block flag, whether its draft EMC is positive and its
     * draft override, with inherit when none is set.
     */
    protected EmcItemPolicy previewPolicy(Item item) {
        ResourceLocation id =
                BuiltInRegistries.f_257033_.m_7981_(item);

        long emc =
                this.effectiveEmc(item);

        return EmcPolicyProfile.resolve(
                this.selectedValueMode,
                id == null ? "" : id.toString(),
                EMCRegistry.isHardBlocked(item),
                emc > 0L,
                this.policies.getOrDefault(
                        item,
                        EmcPolicyOverride.inherit()
                )
        );
    }

    /**
     * A draft custom value wins over the registry value; after Clear Override the registry value
     * shows again.
     */
    protected long effectiveEmc(Item item) {
        Long custom =
                this.customEmc.get(item);

        return custom != null
                ? custom
                : EMCRegistry.getEMC(item);
    }

    /**
     * Clamps both ends, so a negative offset also becomes 0.
     */
    private void updatePager() {
        int maxOffset = Math.max(
                0,
                this.filteredItems.size() - LIST_ROWS
        );

        this.scrollOffset =
                Math.max(
                        0,
                        Math.min(
                                maxOffset,
                                this.scrollOffset
                        )
                );
    }

    /**
     * Enables or disables each per-item control from the selection: nothing works without a
     * selection, and hard-blocked items can only have an existing custom value cleared.
     */
    protected void updateSelectionButtons() {
        boolean selected = this.selectedItem != null;
        boolean ownItem = selected && isVelvotoEmcItem(this.selectedItem);
        // Own-mod items are never counted as hard here even if the registry hard-blocks them, so
        // EMC editing stays enabled for them while rule buttons stay disabled through ownItem.
        boolean hard = selected
                && !ownItem
                && EMCRegistry.isHardBlocked(this.selectedItem);

        EmcPolicyOverride override =
                selected
                        ? this.policies.getOrDefault(
                        this.selectedItem,
                        EmcPolicyOverride.inherit()
                )
                        : EmcPolicyOverride.inherit();

        if (this.materializeButton != null) {
            this.materializeButton.f_93623_ =
                    selected && !hard && !ownItem;

            // Only ALLOW and DENY get their own label; every other state value shows as Inherit.
            String state =
                    switch (override.materializableState()) {
                        case EmcPolicyOverride.ALLOW -> "Allowed";
                        case EmcPolicyOverride.DENY -> "Blocked";
                        default -> "Inherit";
                    };

            this.materializeButton.m_93666_(
                    Component.m_237113_("Materialize: " + state)
            );
        }

        // Resetting is only offered when something is set: an inherited override has nothing to
        // remove.
        if (this.resetRuleButton != null) {
            this.resetRuleButton.f_93623_ =
                    selected && !hard && !override.isInherited();
        }

        if (this.blockAllButton != null) {
            this.blockAllButton.f_93623_ =
                    selected && !hard && !ownItem;
        }

        if (this.resetBlacklistButton != null) {
            this.resetBlacklistButton.f_93623_ =
                    selected && !hard && !override.isInherited();
        }

        if (this.applyEmcButton != null) {
            this.applyEmcButton.f_93623_ =
                    selected && !hard;
        }

        if (this.clearEmcButton != null) {
            // Depends only on a custom value existing, so a value on a hard-blocked item can still
            // be cleared.
            this.clearEmcButton.f_93623_ =
                    selected && this.customEmc.containsKey(this.selectedItem);
        }

        if (this.emcBox != null) {
            this.emcBox.m_94186_(selected && !hard);

            // Fills the box with the item's effective EMC only when m_93696_ is false, so text
            // being typed is not overwritten by a refresh.
            if (selected && !this.emcBox.m_93696_()) {
                this.emcBox.m_94144_(
                        String.valueOf(
                                this.effectiveEmc(
                                        this.selectedItem
                                )
                        )
                );
            }

            if (!selected) {
                this.emcBox.m_94144_("");
            }
        }
    }

    /**
     * Steps the materializable state only, keeping the burnable and learnable states of the
     * current override.
     */
    private void cycleMaterialization() {
        if (this.selectedItem == null
                || EMCRegistry.isHardBlocked(this.selectedItem)
                || isVelvotoEmcItem(this.selectedItem)) {
            return;
        }

        EmcPolicyOverride current =
                this.policies.getOrDefault(
                        this.selectedItem,
                        EmcPolicyOverride.inherit()
                );

        // Cycle is INHERIT to DENY to ALLOW and back to INHERIT; ALLOW and any other value fall to
        // the default branch.
        int next =
                switch (current.materializableState()) {
                    case EmcPolicyOverride.INHERIT -> EmcPolicyOverride.DENY;
                    case EmcPolicyOverride.DENY -> EmcPolicyOverride.ALLOW;
                    default -> EmcPolicyOverride.INHERIT;
                };

        EmcPolicyOverride updated =
                current.withMaterializable(next);

        // Routed through putPolicy so that cycling back to a fully inherited override deletes the
        // entry instead of storing a no-op rule.
        this.putPolicy(
                this.selectedItem,
                updated
        );

        // Buttons update before refiltering so the label shows the new state even if the item
        // leaves a RESTRICTED list.
        this.updateSelectionButtons();
        this.refreshFilteredItems();
    }

    /**
     * Replaces the whole override with blockAll, discarding any partial rule; the guard already
     * excludes own-mod items, so it writes the map directly.
     */
    private void blockSelectedAll() {
        if (this.selectedItem == null
                || EMCRegistry.isHardBlocked(this.selectedItem)
                || isVelvotoEmcItem(this.selectedItem)) {
            return;
        }

        this.policies.put(
                this.selectedItem,
                EmcPolicyOverride.blockAll()
        );

        this.updateSelectionButtons();
        this.refreshFilteredItems();
    }

    /**
     * Own-mod items pass this guard, but the policy map never holds them, so the removal leaves
     * the map unchanged for them.
     */
    private void resetSelectedPolicy() {
        if (this.selectedItem == null
                || EMCRegistry.isHardBlocked(this.selectedItem)) {
            return;
        }

        this.policies.remove(
                this.selectedItem
        );

        this.updateSelectionButtons();
        this.refreshFilteredItems();
    }

    /**
     * Keeps the map free of inherited entries, which lets CUSTOM filtering and countMapChanges
     * treat "present" as "changed from inherit".
     */
    private void putPolicy(Item item, EmcPolicyOverride override) {
        if (isVelvotoEmcItem(item) || override == null || override.isInherited()) {
            this.policies.remove(item);
            return;
        }
        this.policies.put(item, override);
    }

    /**
     * Hard-blocked items cannot get a custom value, but own-mod items can, unlike policy rules.
     */
    private void applyEmcOverride() {
        if (this.selectedItem == null
                || EMCRegistry.isHardBlocked(this.selectedItem)
                || this.emcBox == null) {
            return;
        }

        try {
            // Empty text throws here and exits without refreshing. A parsed zero passes through
            // unstored, so "0" never clears an existing override.
            long value =
                    Long.parseLong(this.emcBox.m_94155_());

            if (value > 0L) {
                this.customEmc.put(
                        this.selectedItem,
                        value
                );
            }
        } catch (NumberFormatException ignored) {
            return;
        }

        this.updateSelectionButtons();
        this.refreshFilteredItems();
    }

    /**
     * Removes the override even for hard-blocked items, then shows the registry value in the box
     * because the effective EMC now falls back to it.
     */
    private void clearEmcOverride() {
        if (this.selectedItem == null) {
            return;
        }

        this.customEmc.remove(
                this.selectedItem
        );

        if (this.emcBox != null) {
            this.emcBox.m_94144_(
                    String.valueOf(
                            EMCRegistry.getEMC(
                                    this.selectedItem
                            )
                    )
            );
        }

        this.updateSelectionButtons();
        this.refreshFilteredItems();
    }

    /**
     * Restores the mode and both maps from the construction snapshots. The search text and filter
     * are kept, and the screen returns to Overview.
     */
    private void resetDraft() {
        this.selectedValueMode = this.initialValueMode;

        this.customEmc.clear();
        this.customEmc.putAll(
                this.originalCustomEmc
        );

        this.policies.clear();
        this.policies.putAll(
                this.originalPolicies
        );

        this.page = Page.OVERVIEW;
        this.selectedItem = null;
        this.scrollOffset = 0;
        this.buildPage();
    }

    /**
     * Draws in layers: background, panel, title, the page's own content, then every widget, and
     * finally the list tooltip so it covers the widgets.
     */
    @Override
    public void m_88315_(
            GuiGraphics graphics,
            int mouseX,
            int mouseY,
            float partialTick
    ) {
        ScreenRenderCompat.renderBackground(this, graphics, mouseX, mouseY, partialTick);

        VanillaUiStyle.drawPanel(graphics, this.left, this.top, PANEL_WIDTH, PANEL_HEIGHT);
        VanillaUiStyle.drawInset(graphics, this.left + 6, this.top + 42, PANEL_WIDTH - 12, 176);

        VanillaUiStyle.drawCenteredText(graphics, this.f_96547_, this.f_96539_, this.f_96543_ / 2, this.top + 7, UI_TEXT);

        switch (this.page) {
            case OVERVIEW -> this.renderOverview(graphics);
            // All three item pages share one list renderer; they differ only in their widgets
            // below it.
            case RULES, VALUES, BLACKLIST -> this.renderItemPage(graphics, mouseX, mouseY);
            case REVIEW -> this.renderReview(graphics);
        }

        for (Renderable renderable : this.f_169369_) {
            renderable.m_88315_(graphics, mouseX, mouseY, partialTick);
        }

        this.renderHoveredTooltip(graphics, mouseX, mouseY);
    }

    /**
     * Shows counts for the draft, not the server: calculateSummary walks every registered item
     * through previewPolicy on each frame.
     */
    private void renderOverview(GuiGraphics graphics) {
        int x = this.left + 14;
        int y = this.top + 91;

        EmcSummary summary = this.calculateSummary();
        String description =
                this.selectedValueMode == EmcValueMode.DEFAULT
                        ? "Default profile. All normal EMC items open."
                        : "Balanced profile. Progression items restricted.";

        VanillaUiStyle.drawCenteredText(graphics, this.f_96547_,
                Component.m_237113_(description),
                this.f_96543_ / 2, y, UI_MUTED);
        VanillaUiStyle.drawInset(graphics, x, y + 14, PANEL_WIDTH - 28, 61);

        graphics.m_280614_(this.f_96547_, Component.m_237113_("Economy Mode: " + this.selectedValueMode.displayName()), x + 8, y + 22, UI_TEXT, false);

        graphics.m_280614_(this.f_96547_, Component.m_237113_("Items with EMC: " + summary.emcItems), x + 8, y + 35, UI_TEXT, false);
        graphics.m_280614_(this.f_96547_, Component.m_237113_("Materializable: " + summary.materializable), x + 155, y + 35, UI_TEXT, false);
        graphics.m_280614_(this.f_96547_, Component.m_237113_("Restricted: " + summary.restricted), x + 8, y + 48, UI_TEXT, false);
        graphics.m_280614_(this.f_96547_, Component.m_237113_("Custom rules: " + this.policies.size()), x + 155, y + 48, UI_TEXT, false);
        graphics.m_280614_(this.f_96547_, Component.m_237113_("Custom EMC: " + this.customEmc.size()), x + 8, y + 61, UI_TEXT, false);

        // Shown only when the m_20310_(2) check from m_7856_ failed.
        if (!this.canEditServer) {
            graphics.m_280056_(this.f_96547_, "Operator permission is required to apply server settings.", x + 8, y + 74, 0xFF9A6700, false);
        }
    }

    /**
     * Draws up to LIST_ROWS rows starting at scrollOffset. Each row is 26 pixels tall, with a
     * 2-pixel gap inside each 28-pixel ROW_HEIGHT, and holds the icon, name, id, effective EMC and
     * resolved status.
     */
    private void renderItemPage(
            GuiGraphics graphics,
            int mouseX,
            int mouseY
    ) {
        int start =
                this.scrollOffset;

        int listX =
                this.left + 12;

        int listY =
                this.top + LIST_Y;

        int rowWidth =
                PANEL_WIDTH - 40;

        for (int row = 0; row < LIST_ROWS; row++) {
            int index =
                    start + row;

            int y =
                    listY + row * ROW_HEIGHT;

            // Fewer than four items leave the remaining rows empty.
            if (index >= this.filteredItems.size()) {
                break;
            }

            Item item =
                    this.filteredItems.get(index);

            // Highlight excludes the 2-pixel gap, but clicks and tooltips still count the gap as
            // part of the row above it.
            boolean hovered =
                    mouseX >= listX
                            && mouseX < listX + rowWidth
                            && mouseY >= y
                            && mouseY < y + ROW_HEIGHT - 2;

            boolean selected =
                    item == this.selectedItem;

            // Selection colour takes precedence over hover colour.
            int fill =
                    selected
                            ? 0xFF3D5A80
                            : hovered
                            ? 0xFF5A606D
                            : 0xFF424752;

            graphics.m_280509_(
                    listX,
                    y,
                    listX + rowWidth,
                    y + ROW_HEIGHT - 2,
                    fill
            );

            graphics.m_280203_(
                    new ItemStack(item),
                    listX + 2,
                    y + 5
            );

            String name =
                    item.m_41466_()
                            .getString();

            // Names over 14 characters are cut to 12 plus "...": a 20-character name becomes 15
            // characters, and a 14-character name stays whole.
            if (name.length() > 14) {
                name =
                        name.substring(
                                0,
                                12
                        ) + "...";
            }

            graphics.m_280056_(
                    this.f_96547_,
                    name,
                    listX + 22,
                    y + 3,
                    0xFFFFFFFF,
                    false
            );

            ResourceLocation rowId =
                    BuiltInRegistries.f_257033_.m_7981_(item);

            String registryName =
                    rowId == null
                            ? "unknown"
                            : rowId.toString();

            // Ids over 17 characters keep their first 15 plus "...": "minecraft:golden_carrot" (23
            // characters) becomes "minecraft:golde...".
            if (registryName.length() > 17) {
                registryName =
                        registryName.substring(
                                0,
                                15
                        ) + "...";
            }

            graphics.m_280056_(
                    this.f_96547_,
                    registryName,
                    listX + 22,
                    y + 15,
                    0xFFC6C6C6,
                    false
            );

            long emc =
                    this.effectiveEmc(item);

            // Groups thousands in the default locale, for example 1234567 as "1,234,567" where the
            // comma is the separator. Zero or negative values show "No EMC".
            String value =
                    emc > 0L
                            ? String.format(
                            "%,d",
                            emc
                    )
                            : "No EMC";

            graphics.m_280056_(
                    this.f_96547_,
                    value,
                    listX + 138,
                    y + 9,
                    0xFFFFFFFF,
                    false
            );

            EmcItemPolicy policy =
                    this.previewPolicy(
                            item
                    );

            String status;
            int statusColor;

            // The hard lock is checked before the draft policy, so a hard-locked item always reads
            // Hard Locked whatever its rule resolves to.
            if (EMCRegistry.isHardBlocked(item)) {
                status = "Hard Locked";
                statusColor = 0xFFFF5555;
            } else if (!policy.materializable()) {
                status = "Blocked";
                statusColor = 0xFFFFAA00;
            } else {
                status = "Allowed";
                statusColor = 0xFF55FF55;
            }

            graphics.m_280056_(
                    this.f_96547_,
                    status,
                    listX + 204,
                    y + 9,
                    statusColor,
                    false
            );
        }

        this.renderScrollbar(graphics);
    }

    /**
     * Summarises the draft against the construction snapshots; a change and its undo cancel out
     * because countMapChanges compares values, not edit history.
     */
    private void renderReview(GuiGraphics graphics) {
        int x = this.left + 16;
        int y = this.top + 54;

        // Counted against the snapshots, so the originals themselves never change while the screen
        // is open.
        int emcChanges = countMapChanges(this.originalCustomEmc, this.customEmc);
        int policyChanges = countMapChanges(this.originalPolicies, this.policies);

        EmcSummary summary = this.calculateSummary();

        graphics.m_280056_(this.f_96547_, "Pending server changes", x, y, UI_TEXT, false);
        y += 18;
        graphics.m_280056_(this.f_96547_,
                "Mode: " + this.initialValueMode.displayName()
                        + " -> " + this.selectedValueMode.displayName(),
                x, y, UI_TEXT, false);
        y += 14;
        graphics.m_280056_(this.f_96547_, "Custom EMC changes: " + emcChanges, x, y, UI_TEXT, false);
        y += 14;
        graphics.m_280056_(this.f_96547_, "Item rule changes: " + policyChanges, x, y, UI_TEXT, false);
        y += 14;
        graphics.m_280056_(this.f_96547_, "Restricted after apply: " + summary.restricted, x, y, UI_TEXT, false);
        y += 14;
        graphics.m_280056_(this.f_96547_, "Materializable after apply: " + summary.materializable, x, y, UI_TEXT, false);
        y += 22;
        graphics.m_280056_(this.f_96547_, "Custom EMC changes values only.", x, y, UI_MUTED, false);
        y += 12;
        graphics.m_280056_(this.f_96547_, "Blacklist and item rules override vanilla profile defaults.", x, y, UI_MUTED, false);
        y += 12;
        graphics.m_280056_(this.f_96547_, "Open Transmutation menus will close when applied.", x, y, 0xFF9A6700, false);
    }

    /**
     * Reuses the list geometry from renderItemPage to map the mouse to a row, then lists the
     * resolved burnable, learnable and materializable flags and the policy source.
     */
    private void renderHoveredTooltip(
            GuiGraphics graphics,
            int mouseX,
            int mouseY
    ) {
        if (this.page == Page.OVERVIEW
                || this.page == Page.REVIEW) {
            return;
        }

        int listX =
                this.left + 12;

        int listY =
                this.top + LIST_Y;

        int rowWidth =
                PANEL_WIDTH - 40;

        // The vertical bound is the full list height, 112 pixels, whether or not rows exist there;
        // the index check below handles empty rows.
        if (mouseX < listX
                || mouseX >= listX + rowWidth
                || mouseY < listY
                || mouseY >= listY + SCROLLBAR_HEIGHT) {
            return;
        }

        // Row from offset: a mouse 60 pixels below listY gives 60 / 28 = 2, the third visible row,
        // which is item scrollOffset + 2.
        int row =
                (mouseY - listY)
                        / ROW_HEIGHT;

        int index =
                this.scrollOffset + row;

        if (index < 0
                || index >= this.filteredItems.size()) {
            return;
        }

        Item item =
                this.filteredItems.get(
                        index
                );

        ResourceLocation id =
                BuiltInRegistries.f_257033_.m_7981_(
                        item
                );

        EmcItemPolicy policy =
                this.previewPolicy(
                        item
                );

        List<Component> tooltip =
                new ArrayList<>();

        tooltip.add(
                item.m_41466_()
        );

        if (id != null) {
            tooltip.add(
                    Component.m_237113_("§7" + id)
            );
        }

        tooltip.add(
                Component.m_237113_(
                        "§7EMC: §e"
                                + String.format(
                                "%,d",
                                this.effectiveEmc(
                                        item
                                )
                        )
                )
        );

        tooltip.add(
                Component.m_237113_(
                        "§7Burnable: "
                                + this.yesNo(
                                policy.burnable()
                        )
                )
        );

        tooltip.add(
                Component.m_237113_(
                        "§7Learnable: "
                                + this.yesNo(
                                policy.learnable()
                        )
                )
        );

        tooltip.add(
                Component.m_237113_(
                        "§7Materializable: "
                                + this.yesNo(
                                policy.materializable()
                        )
                )
        );

        tooltip.add(
                Component.m_237113_(
                        "§7Source: §f"
                                + policy.source()
                )
        );

        graphics.m_280666_(
                this.f_96547_,
                tooltip,
                mouseX,
                mouseY
        );
    }

    /**
     * Returns a formatted Yes or No, so tooltip flags always show in two fixed colours.
     */
    private String yesNo(boolean value) {
        return value
                ? "§aYes"
                : "§cNo";
    }

    /**
     * On item pages a click first checks the scrollbar track, then the list rows; anything else,
     * and every click on Overview or Review, goes to the superclass handler.
     */
    @Override
    public boolean m_6375_(
            double mouseX,
            double mouseY,
            int button
    ) {
        if (this.page != Page.OVERVIEW && this.page != Page.REVIEW) {
            // The track spans left + 306 to 314, past the rows that end at left + 12 + 286 = 298,
            // so the two hit areas never overlap.
            if (mouseX >= this.left + SCROLLBAR_X && mouseX < this.left + SCROLLBAR_X + 8
                    && mouseY >= this.top + LIST_Y && mouseY < this.top + LIST_Y + SCROLLBAR_HEIGHT) {
                this.draggingScrollbar = true;
                this.scrollFromMouse(mouseY);
                return true;
            }

            int listX =
                    this.left + 12;

            int listY =
                    this.top + LIST_Y;

            int rowWidth =
                    PANEL_WIDTH - 40;

            // Selecting an item does not rebuild the page; it only reloads emcBox and the button
            // states.
            if (mouseX >= listX
                    && mouseX < listX + rowWidth
                    && mouseY >= listY
                    && mouseY < listY + SCROLLBAR_HEIGHT) {
                int row =
                        ((int) mouseY - listY)
                                / ROW_HEIGHT;

                int index =
                        this.scrollOffset + row;

                if (index >= 0
                        && index < this.filteredItems.size()) {
                    this.selectedItem =
                            this.filteredItems.get(
                                    index
                            );

                    // Written before updateSelectionButtons so a newly selected item shows its own
                    // value even if m_93696_ is true and the update step would skip the box.
                    if (this.emcBox != null) {
                        this.emcBox.m_94144_(
                                String.valueOf(
                                        this.effectiveEmc(
                                                this.selectedItem
                                        )
                                )
                        );
                    }

                    this.updateSelectionButtons();
                    return true;
                }
            }
        }

        return super.m_6375_(
                mouseX,
                mouseY,
                button
        );
    }

    /**
     * Scroll follows the mouse only after the press started on the track; other drags go to the
     * superclass.
     */
    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (this.draggingScrollbar) {
            this.scrollFromMouse(mouseY);
            return true;
        }
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    /**
     * Clears the drag flag on any button release before passing the event on.
     */
    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        this.draggingScrollbar = false;
        return super.m_6348_(mouseX, mouseY, button);
    }

    // Single-delta and two-axis scroll signatures both route to the list.
    public boolean m_6050_(
            double mouseX,
            double mouseY,
            double delta
    ) {
        return this.scrollList(
                mouseX,
                mouseY,
                delta
        );
    }

    public boolean mouseScrolled(
            double mouseX,
            double mouseY,
            double scrollX,
            double scrollY
    ) {
        return this.scrollList(
                mouseX,
                mouseY,
                scrollY
        );
    }

    /**
     * Scrolls only on item pages and only when the mouse is over the list or scrollbar, from x
     * offset 12 up to PANEL_WIDTH - 12 = 314; otherwise it returns false so other handlers can use
     * the event.
     */
    private boolean scrollList(
            double mouseX,
            double mouseY,
            double delta
    ) {
        if (this.page == Page.OVERVIEW
                || this.page == Page.REVIEW) {
            return false;
        }

        if (mouseX < this.left + 12
                || mouseX >= this.left
                + PANEL_WIDTH - 12
                || mouseY < this.top + LIST_Y
                || mouseY >= this.top + LIST_Y + SCROLLBAR_HEIGHT) {
            return false;
        }

        // Moves exactly one row per event whatever the size of the delta: a positive delta of 3.0
        // still lowers the offset by one, toward the top, and the result is clamped to
        // 0..maxScroll.
        this.scrollOffset =
                Math.max(
                        0,
                        Math.min(
                                this.maxScroll(),
                                this.scrollOffset
                                        - (int) Math.signum(delta)
                        )
                );

        return true;
    }

    /**
     * Largest first-row index that still fills the list, 0 when four or fewer items match.
     */
    private int maxScroll() {
        return Math.max(0, this.filteredItems.size() - LIST_ROWS);
    }

    /**
     * Maps the mouse to an offset so the thumb's centre follows the pointer. With 10 items the
     * thumb is 44 tall and travel is 68; a mouse 56 pixels down gives (56 - 22) / 68 = 0.5, so the
     * offset is round(0.5 * 6) = 3.
     */
    private void scrollFromMouse(double mouseY) {
        int max = this.maxScroll();
        // With nothing to scroll, returning here also avoids dividing by a travel of zero, because
        // the thumb fills the track whenever four or fewer items match.
        if (max <= 0) {
            this.scrollOffset = 0;
            return;
        }
        int thumbHeight = this.scrollbarThumbHeight();
        double local = mouseY - (this.top + LIST_Y) - thumbHeight / 2.0D;
        double ratio = Math.max(0.0D, Math.min(1.0D, local / (SCROLLBAR_HEIGHT - thumbHeight)));
        this.scrollOffset = (int) Math.round(ratio * max);
    }

    /**
     * Thumb size is the visible share of the list, at least 16: 10 items give 112 * 4 / 10 = 44,
     * 100 items give 4 which is raised to 16, and 3 items fill all 112.
     */
    private int scrollbarThumbHeight() {
        if (this.filteredItems.isEmpty()) return SCROLLBAR_HEIGHT;
        return Math.max(16, SCROLLBAR_HEIGHT * Math.min(LIST_ROWS, this.filteredItems.size()) / this.filteredItems.size());
    }

    /**
     * Draws the track, then the thumb inset 1 pixel on each side.
     */
    private void renderScrollbar(GuiGraphics graphics) {
        int x = this.left + SCROLLBAR_X;
        int y = this.top + LIST_Y;
        graphics.m_280509_(x, y, x + 8, y + SCROLLBAR_HEIGHT, 0xFF202329);
        int thumbHeight = this.scrollbarThumbHeight();
        int max = this.maxScroll();
        int travel = SCROLLBAR_HEIGHT - thumbHeight;
        // Inverse of scrollFromMouse: offset 3 of max 6 with travel 68 puts the thumb 34 pixels
        // down.
        int thumbY = y + (max <= 0 ? 0 : (int) Math.round(this.scrollOffset * (double) travel / max));
        graphics.m_280509_(x + 1, thumbY, x + 7, thumbY + thumbHeight, 0xFFE6E6E6);
    }

    /**
     * Counts only items whose draft EMC is positive, so materializable plus restricted always
     * equals emcItems; items with no EMC appear in neither count.
     */
    private EmcSummary calculateSummary() {
        int emcItems = 0;
        int materializable = 0;
        int restricted = 0;

        for (Item item : BuiltInRegistries.f_257033_) {
            if (item == null || item == Items.f_41852_) {
                continue;
            }

            if (this.effectiveEmc(item) <= 0L) {
                continue;
            }

            emcItems++;

            if (this.previewPolicy(item).materializable()) {
                materializable++;
            } else {
                restricted++;
            }
        }

        return new EmcSummary(
                emcItems,
                materializable,
                restricted
        );
    }

    /**
     * Plain holder so Overview and Review can read the three counts from one pass over the
     * registry.
     */
    private record EmcSummary(
            int emcItems,
            int materializable,
            int restricted
    ) {}

    /**
     * Counts keys whose values differ across the union of both key sets. Before {a=1, b=2} and
     * after {b=3, c=4} gives 3, since a was removed, b changed and c was added. A missing key and
     * a null value compare as equal.
     */
    private static <K, V> int countMapChanges(
            Map<K, V> before,
            Map<K, V> after
    ) {
        int changes =
                0;

        HashSet<K> keys =
                new HashSet<>(before.keySet());

        keys.addAll(after.keySet());

        for (K key : keys) {
            if (!Objects.equals(
                    before.get(key),
                    after.get(key)
            )) {
                changes++;
            }
        }

        return changes;
    }

    /**
     * Writes the draft, not the server state, as pretty-printed JSON with a format number, the
     * mode's enum name, positive custom values by id and non-inherited rules as three integer
     * states. Any failure is reported as a chat message instead of being thrown.
     */
    private void exportSettings() {
        try {
            JsonObject root = new JsonObject();
            root.addProperty("format", 1);
            root.addProperty("valueMode", this.selectedValueMode.name());

            JsonObject emc = new JsonObject();
            this.customEmc.forEach((item, value) -> {
                ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(item);
                // Entries without an id or with a value of zero or less are left out, matching the
                // filtering in saveAndApply.
                if (id != null && value != null && value > 0L) {
                    emc.addProperty(id.toString(), value);
                }
            });
            root.add("customEmc", emc);

            JsonObject rules = new JsonObject();
            this.policies.forEach((item, policy) -> {
                // Own-mod items and inherited rules are skipped, the same items putPolicy keeps
                // out of the map.
                if (isVelvotoEmcItem(item) || policy == null || policy.isInherited()) {
                    return;
                }
                ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(item);
                if (id == null) {
                    return;
                }
                JsonObject rule = new JsonObject();
                rule.addProperty("burnable", policy.burnableState());
                rule.addProperty("learnable", policy.learnableState());
                rule.addProperty("materializable", policy.materializableState());
                rules.add(id.toString(), rule);
            });
            root.add("policies", rules);

            // Creates the config folder path first, so the first export works on a fresh install.
            Files.createDirectories(SETTINGS_TRANSFER_FILE.getParent());
            Files.writeString(
                    SETTINGS_TRANSFER_FILE,
                    SETTINGS_GSON.toJson(root),
                    StandardCharsets.UTF_8
            );
            this.showTransferMessage("Exported settings to " + SETTINGS_TRANSFER_FILE);
        } catch (Exception exception) {
            this.showTransferMessage("Could not export settings: " + exception.getMessage());
        }
    }

    /**
     * Reads the same file export writes into local maps first. Any parse error, unknown mode name,
     * non-numeric value or non-object rule throws, is reported as a message and leaves the draft
     * untouched.
     */
    private void importSettings() {
        try {
            JsonObject root = JsonParser.parseString(
                    Files.readString(SETTINGS_TRANSFER_FILE, StandardCharsets.UTF_8)
            ).getAsJsonObject();

            EmcValueMode valueMode = this.selectedValueMode;
            if (root.has("valueMode")) {
                // Mode names are matched after uppercasing in Locale.ROOT, so "balanced" is
                // accepted; a name that is not an enum constant throws and aborts the whole
                // import.
                valueMode = EmcValueMode.valueOf(
                        root.get("valueMode").getAsString().toUpperCase(Locale.ROOT)
                );
            }

            Map<Item, Long> customEmc = new LinkedHashMap<>();
            // Missing sections count as empty, so a file with only valueMode clears every custom
            // value and rule on import.
            JsonObject emc = root.has("customEmc") ? root.getAsJsonObject("customEmc") : new JsonObject();
            for (Map.Entry<String, JsonElement> entry : emc.entrySet()) {
                ResourceLocation id = ResourceLocation.m_135820_(entry.getKey());
                if (id == null) continue;
                Item item = BuiltInRegistries.f_257033_.m_7745_(id);
                long value = entry.getValue().getAsLong();
                // Ids that resolve to Items.f_41852_ and values of zero or less are dropped
                // without an error.
                if (item != Items.f_41852_ && value > 0L) customEmc.put(item, value);
            }

            Map<Item, EmcPolicyOverride> policies = new LinkedHashMap<>();
            JsonObject rules = root.has("policies") ? root.getAsJsonObject("policies") : new JsonObject();
            for (Map.Entry<String, JsonElement> entry : rules.entrySet()) {
                ResourceLocation id = ResourceLocation.m_135820_(entry.getKey());
                if (id == null) continue;
                Item item = BuiltInRegistries.f_257033_.m_7745_(id);
                // Own-mod items are skipped, keeping the invariant that the policy map never
                // contains them.
                if (item == Items.f_41852_ || isVelvotoEmcItem(item)) continue;
                JsonObject rule = entry.getValue().getAsJsonObject();
                EmcPolicyOverride policy = new EmcPolicyOverride(
                        jsonInt(rule, "burnable", EmcPolicyOverride.INHERIT),
                        jsonInt(rule, "learnable", EmcPolicyOverride.INHERIT),
                        jsonInt(rule, "materializable", EmcPolicyOverride.INHERIT)
                );
                // A rule whose three states are all inherit, including an empty JSON object, is
                // dropped instead of stored.
                if (!policy.isInherited()) policies.put(item, policy);
            }

            // Only a fully read file replaces the draft.
            this.selectedValueMode = valueMode;
            this.customEmc.clear();
            this.customEmc.putAll(customEmc);
            this.policies.clear();
            this.policies.putAll(policies);

            this.scrollOffset = 0;
            this.selectedItem = null;
            this.buildPage();
            this.showTransferMessage("Imported settings from " + SETTINGS_TRANSFER_FILE);
        } catch (Exception exception) {
            this.showTransferMessage("Could not import settings: " + exception.getMessage());
        }
    }

    /**
     * Missing keys take the fallback, which is INHERIT for every rule field; a present but
     * non-numeric value throws and aborts the import.
     */
    private static int jsonInt(JsonObject object, String key, int fallback) {
        return object.has(key) ? object.get(key).getAsInt() : fallback;
    }

    /**
     * Sends the message only when f_96541_ and its f_91074_ exist; otherwise export and import
     * results pass without any notice.
     */
    private void showTransferMessage(String message) {
        if (this.f_96541_ != null && this.f_96541_.f_91074_ != null) {
            this.f_96541_.f_91074_.m_5661_(Component.m_237113_(message), false);
        }
    }

    /**
     * Builds id-keyed payloads from the draft and either sends them through sendServerUpdate or,
     * without a connection, writes the draft into EMCRegistry directly; then it returns to the
     * parent screen.
     */
    protected void saveAndApply() {
        Minecraft minecraft = Minecraft.m_91087_();
        // Only blocks when f_91073_ exists; with no f_91073_ the save proceeds even if
        // canEditServer is false.
        if (minecraft.f_91073_ != null && !this.canEditServer) {
            return;
        }

        Map<ResourceLocation, Long> emcPayload = new HashMap<>();
        this.customEmc.forEach((item, value) -> {
            ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(item);
            if (id != null && value != null && value > 0L) {
                emcPayload.put(id, value);
            }
        });

        Map<ResourceLocation, EmcPolicyOverride> policyPayload = new HashMap<>();
        this.policies.forEach((item, policy) -> {
            ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(item);
            // Hard-blocked and own-mod items are dropped here, so their rules never reach the
            // server even if they are in the draft.
            if (id != null
                    && policy != null
                    && !policy.isInherited()
                    && !EMCRegistry.isHardBlocked(item)
                    && !isVelvotoEmcItem(item)) {
                policyPayload.put(id, policy);
            }
        });

        // Needs both f_91073_ and an m_91403_ result to send; otherwise it falls back to the local
        // write.
        if (minecraft.f_91073_ != null && minecraft.m_91403_() != null) {
            this.sendServerUpdate(emcPayload, this.selectedValueMode, policyPayload);
        } else {
            // The local path copies the draft maps without the id, value and hard-block filtering
            // applied to the network payloads.
            Map<Item, Long> localEmc = new HashMap<>(this.customEmc);
            Map<Item, EmcPolicyOverride> localPolicies =
                    new HashMap<>(this.policies);

            EMCRegistry.setConfiguredValueMode(this.selectedValueMode);
            EMCRegistry.replaceCustomEMC(localEmc);
            EMCRegistry.replaceItemPolicies(localPolicies);
            // The load calls run after the replace calls, so EMCRegistry reloads from the values
            // just written.
            EMCRegistry.loadCustomEMC();
            EMCRegistry.loadItemPolicies();
        }

        // Returns to the parent after either path, so the screen closes even though the network
        // send is not confirmed here.
        this.f_96541_.m_91152_(this.parentScreen);
    }

    /**
     * Leaves without saving; the draft maps are copies, so closing discards every edit.
     */
    @Override
    public void m_7379_() {
        this.f_96541_.m_91152_(this.parentScreen);
    }

    /**
     * Checks whether the item's id has velvoto_emc as its m_135827_ part. Null, Items.f_41852_ and
     * items without an id all count as not own-mod.
     */
    private static boolean isVelvotoEmcItem(Item item) {
        if (item == null || item == Items.f_41852_) {
            return false;
        }
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(item);
        return id != null && "velvoto_emc".equals(id.m_135827_());
    }
}
