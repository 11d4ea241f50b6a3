/*
 * Lays out, draws and handles input for a windowed settings screen for heart display options,
 * drawing everything itself through the HeartsScreenHost primitives (fills, text, atlas textures,
 * scissor clipping, clipboard). init() must run before any other call: it loads HeartsScreenState
 * once and creates the button fields that the handlers and draw methods dereference. Each render()
 * first eases the animated values (list openings, scroll offsets, slider knobs), then re-derives
 * window geometry and button bounds, then paints window, sidebar, top bar, cards, footer, buttons,
 * open lists and toast in that order. Mouse and key handlers change the section flags, search
 * texts and HeartsScreenState, and write settings into the static ConfigHearts fields, mostly
 * followed by ConfigHearts.save() or state.saveTheme(). Almost every position can be overridden
 * through ConfigHearts.guiInt lookups keyed by element and property, with the built-in layout
 * passed as the fallback.
 */
package evrevel.hearts.core.gui;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import evrevel.hearts.core.config.ConfigHearts;
import evrevel.hearts.core.config.ProfileSaveResult;

public final class HeartsConfigScreenLayout {
    /**
     * Upper bounds for the window size; windowWidth() and windowHeight() also apply lower bounds
     * of 300 and 220. On an 854 x 480 screen with the default margin the width is 854 - 24 = 830,
     * clamped to 660, and the height 480 - 24 = 456, clamped to 370.
     */
    private static final int WINDOW_MAX_WIDTH = 660;
    private static final int WINDOW_MAX_HEIGHT = 370;
    /**
     * Space kept on each side of the screen when no window size override is configured.
     */
    private static final int WINDOW_MARGIN = 12;
    /**
     * Sidebar width for windows at least 520 px wide; SIDEBAR_NARROW_WIDTH is used below that
     * unless a sidebar width override is set.
     */
    private static final int SIDEBAR_WIDTH = 150;
    private static final int SIDEBAR_NARROW_WIDTH = 122;
    /**
     * Default top bar and footer heights; they feed contentTop(), contentBottom() and the footer
     * button row, and either can be overridden under the window element.
     */
    private static final int TOP_BAR_HEIGHT = 42;
    private static final int FOOTER_HEIGHT = 38;
    /**
     * Inset between the window's panels and the card grid on every side of the content area.
     */
    private static final int CONTENT_PADDING = 10;
    private static final int CARD_GAP = 8;
    /**
     * CARD_HEIGHT and CARD_SHORT_HEIGHT are only used on the commands page without a search (short
     * below a 330 px window height); every other page, including search results, uses
     * CARD_COMPACT_HEIGHT.
     */
    private static final int CARD_HEIGHT = 54;
    private static final int CARD_SHORT_HEIGHT = 52;
    private static final int CARD_COMPACT_HEIGHT = 44;
    /**
     * Height of every card control and of the footer buttons; card controls sit BUTTON_HEIGHT + 6
     * px above their card's bottom edge.
     */
    private static final int BUTTON_HEIGHT = 15;
    /**
     * Initial width given to card controls in init(); placeDropdownButton() later replaces it with
     * the card width minus 20.
     */
    private static final int CONTROL_WIDTH = 84;
    /**
     * Each list row is 20 px and a standard list adds 2 px above and below, so a six-entry list
     * needs 6 * 20 + 4 = 124 px; the mob list uses no padding.
     */
    private static final int DROPDOWN_ITEM_HEIGHT = 20;
    private static final int DROPDOWN_VERTICAL_PADDING = 2;
    private static final int DROPDOWN_ARROW_WIDTH = 7;
    private static final int DROPDOWN_ARROW_HEIGHT = 4;
    private static final int DROPDOWN_ARROW_RIGHT_PADDING = 9;
    /**
     * A navigation row is 18 px tall and starts SIDEBAR_ROW_GAP above its text y, so its hit and
     * highlight box spans y - 3 to y + 15.
     */
    private static final int NAV_ROW_HEIGHT = 18;
    private static final int SIDEBAR_ROW_GAP = 3;
    /**
     * Gap after the commands row that the natural sidebar flow adds before the profiles row.
     */
    private static final int SIDEBAR_SEPARATOR_GAP = 4;
    /**
     * The slider knob is a 16 px square, so the knob's centre travels from 8 px inside the track's
     * left end to 8 px inside its right end.
     */
    private static final int SLIDER_KNOB_SIZE = 16;
    /**
     * Full size of the icon atlas, passed with every drawTexture call so texture coordinates map
     * to pixels.
     */
    private static final int CONFIG_ICON_ATLAS_WIDTH = 128;
    private static final int CONFIG_ICON_ATLAS_HEIGHT = 48;
    private static final String ICONS_TEXTURE = "textures/gui/icons.png";
    /**
     * Horizontal atlas offsets of 16 px icons; each call picks its own vertical offset, with
     * status and action icons in the row at 16 and the slider knob in the row at 32.
     */
    private static final int ICON_X = 0;
    private static final int ICON_CHECK = 16;
    private static final int ICON_RESTORE = 64;
    private static final int ICON_DELETE = 80;
    private static final int ICON_SLIDER_KNOB = 0;
    /**
     * Colours for on and off states, used on the players button, the mob card badge, mob status
     * stripes and the select-all row of the mob list.
     */
    private static final int ENABLED_COLOR = -11152278;
    private static final int DISABLED_COLOR = -42149;
    /**
     * Config page cards are laid out by index: players 0, mobs 1, type 2, colour 3, then style 4
     * and height 5 for bar types, or spacing 4, row spacing 5 and height 6 otherwise.
     */
    private static final int TYPE_CARD = 2;
    private static final int COLOR_CARD = 3;
    private static final int STYLE_CARD = 4;
    /**
     * The commands and settings pages reuse indices 0 to 3; cardKey() and controlForCard() tell
     * them apart from the config cards by the selected section.
     */
    private static final int COMMAND_OPEN_CARD = 0;
    private static final int COMMAND_RELOAD_CARD = 1;
    private static final int SETTINGS_LANGUAGE_CARD = 0;
    private static final int SETTINGS_SCROLL_SPEED_CARD = 1;
    private static final int SETTINGS_PANEL_THEME_CARD = 2;
    private static final int SETTINGS_COLOR_CARD = 3;
    /**
     * Search copies of the settings cards use 8 to 11 so they never collide with config indices 0
     * to 6 in one result grid; searchResultCount() and searchDisplayIndex() loop from the language
     * index up to the colour index, so these four must stay contiguous.
     */
    private static final int SEARCH_SETTINGS_LANGUAGE_CARD = 8;
    private static final int SEARCH_SETTINGS_SCROLL_SPEED_CARD = 9;
    private static final int SEARCH_SETTINGS_PANEL_THEME_CARD = 10;
    private static final int SEARCH_SETTINGS_COLOR_CARD = 11;
    /**
     * Default badge width and the gap kept between a badge and a control it would otherwise
     * overlap.
     */
    private static final int BADGE_WIDTH = 96;
    private static final int BADGE_CONTROL_GAP = 6;

    /**
     * ConfigHearts stores these id strings; the lookup helpers map an unknown stored value to
     * index 0, and the arrow pickers cycle through each array in this order with floorMod.
     */
    private static final String[] PANEL_COLOR_IDS = {"red", "green", "blue", "pink", "yellow", "violet"};
    private static final String[] LANGUAGE_IDS = {"game", "pl", "en"};
    private static final String[] PANEL_THEME_IDS = {"standard", "color1", "color2"};

    /**
     * Which scrollbar a press grabbed; mouseDragged() routes moves by it, and NONE lets an active
     * slider drag take over instead.
     */
    private enum ScrollbarTarget {
        NONE, CONTENT, SIDEBAR, PROFILE
    }

    private final HeartsScreenHost host;
    /**
     * Selections, list open flags and animations, and scroll targets with their animated values;
     * it outlives repeated init() calls because loadConfig runs only on the first one.
     */
    private final HeartsScreenState state = new HeartsScreenState();
    /**
     * Filled in init(); within each drawing pass and in the fallback click loops, buttons are
     * handled in this list's order.
     */
    private final List<HeartsButton> buttons = new ArrayList<>();

    /**
     * Section flags: selectSection() sets at most one of them, and all three false means the heart
     * configuration page.
     */
    private boolean commandsSelected;
    private boolean settingsSelected;
    private boolean profilesSelected;
    /**
     * Text typed into the profile name field, kept to 48 UTF-16 units and to the characters that
     * charTyped() and sanitizeProfileName() accept.
     */
    private String profileName = "";
    /**
     * Each text field has a focused flag, which routes typing to it, and a selected flag set by
     * the select-all shortcut, after which the next typed character or delete key replaces the
     * whole text.
     */
    private boolean profileNameFocused;
    private boolean profileNameSelected;
    /**
     * Toast text and age; the age grows by the frame delta and the toast shows only while it is
     * below 120, so the initial 1000 keeps it hidden until showToast() resets it to 0.
     */
    private String toastTitle = "";
    private String toastConfig = "";
    private float toastAge = 1000.0F;
    /**
     * Sidebar search text; any value that is not blank after trimming switches the content area to
     * the combined search results.
     */
    private String functionSearch = "";
    private boolean functionSearchFocused;
    private boolean functionSearchSelected;
    /**
     * Filter text typed in the mob list's first row; filteredMobIndices() matches it against mob
     * names and ids.
     */
    private String mobSearch = "";
    private boolean mobSearchFocused;
    private boolean mobSearchSelected;
    /**
     * Last copied text, used as the paste source when the host clipboard returns null.
     */
    private String editorClipboard = "";
    /**
     * Displayed slider values that ease toward the ConfigHearts values each frame, so the knob
     * glides while the stored value jumps in whole steps.
     */
    private float heartSpacingAnimated;
    private float heartRowSpacingAnimated;
    private float yOffsetAnimated;
    private float scrollSpeedAnimated = 5.0F;
    /**
     * Card index of the slider being dragged, or -1; the mode picks which ConfigHearts field
     * setSliderValue() writes (0 spacing, 1 row spacing, 2 height, 3 scroll speed).
     */
    private int draggingSlider = -1;
    private int draggingSliderMode = -1;
    private ScrollbarTarget draggedScrollbar = ScrollbarTarget.NONE;
    /**
     * Pointer distance from the thumb's top when a scrollbar was grabbed, so dragging keeps the
     * thumb at the same spot under the pointer.
     */
    private int scrollbarDragOffset;
    /**
     * Layout seen on the last frame; a change in column count or viewport height makes
     * syncContentViewport() reset the scroll positions, and -1 forces that on the first frame.
     */
    private int lastContentColumns = -1;
    private int lastContentViewportHeight = -1;

    /**
     * Controls created by init() and repositioned on every layout pass; they stay null until
     * init() has run.
     */
    private HeartsButton resetButton;
    private HeartsButton closeButton;
    private HeartsButton typeButton;
    private HeartsButton colorButton;
    private HeartsButton sizeButton;
    private HeartsButton playersButton;
    private HeartsButton mobsButton;
    private HeartsButton panelColorButton;
    private HeartsButton languageButton;
    private HeartsButton panelThemeButton;

    public HeartsConfigScreenLayout(HeartsScreenHost host) { this.host = host; }

    /**
     * Reloads settings into state only on the first call, then snaps every animated value to its
     * stored setting so reopened sliders do not glide from old values. Buttons are rebuilt at 0,0
     * and only placed by the final updateButtonVisibilities(true).
     */
    public void init() {
        if (!state.initialized) {
            state.loadConfig(host.mobOptions());
            state.initialized = true;
        }
        scrollSpeedAnimated = ConfigHearts.scrollSpeed;
        heartSpacingAnimated = ConfigHearts.heartSpacing;
        heartRowSpacingAnimated = ConfigHearts.heartRowSpacing;
        yOffsetAnimated = ConfigHearts.yOffset;
        // Clearing first keeps a repeated init() from registering every button twice.
        buttons.clear();
        // After restoring defaults the state is reloaded from config so the selected indices match
        // the new values before the labels are refreshed.
        resetButton = addButton(0, 0, 116, BUTTON_HEIGHT, tr("reset_defaults"),
            () -> { ConfigHearts.resetHeartConfigurationDefaults(); state.loadConfig(host.mobOptions()); updateButtonMessages(); }, -14277075, -13355971);
        closeButton = addButton(0, 0, 68, BUTTON_HEIGHT, tr("close"), host::closeScreen, -12451840, -7733248);
        // Presses on visible pickers are normally taken by handleArrowPickerClick() before these
        // actions run; the actions run when a press is forwarded through button.click().
        typeButton = addButton(0, 0, CONTROL_WIDTH, BUTTON_HEIGHT, typeName(state.selectedTypeIndex), this::toggleTypeDropdown, -14343125, -13422022);
        colorButton = addButton(0, 0, CONTROL_WIDTH, BUTTON_HEIGHT, colorName(state.selectedColorIndex), this::toggleColorDropdown, -14343125, -13422022);
        sizeButton = addButton(0, 0, CONTROL_WIDTH, BUTTON_HEIGHT, sizeName(state.selectedSizeIndex), this::toggleSizeDropdown, -14343125, -13422022);
        // Closes any open list first, then flips and saves the flag directly;
        // updateButtonMessages() recolours the button for the new state.
        playersButton = addButton(0, 0, CONTROL_WIDTH, BUTTON_HEIGHT, toggleText(ConfigHearts.playerHearts),
            () -> { state.closeDropdowns(); ConfigHearts.playerHearts = !ConfigHearts.playerHearts; ConfigHearts.save(); updateButtonMessages(); }, -14343125, -13422022);
        mobsButton = addButton(0, 0, CONTROL_WIDTH, BUTTON_HEIGHT, mobButtonText(), this::toggleMobDropdown, -14343125, -13422022);
        panelColorButton = addButton(0, 0, CONTROL_WIDTH, BUTTON_HEIGHT, panelColorName(), this::togglePanelColorDropdown, -14343125, -13422022);
        languageButton = addButton(0, 0, CONTROL_WIDTH, BUTTON_HEIGHT, languageName(), this::toggleLanguageDropdown, -14343125, -13422022);
        panelThemeButton = addButton(0, 0, CONTROL_WIDTH, BUTTON_HEIGHT, panelThemeName(),
            () -> {}, -14343125, -13422022);
        // Labels are set before placement; the instant flag is passed so the first visibility
        // state is applied directly.
        updateButtonMessages();
        updateButtonVisibilities(true);
    }

    /**
     * Handles a press in priority order: focus loss for the search fields, presses that leave an
     * open list for another control, the open list itself, then scrollbars, sidebar, footer
     * buttons and page content. It returns false only when no list is open and the pointer is
     * outside the window; every other press is consumed.
     */
    public boolean mouseClicked(double mouseX, double mouseY) {
        // Pressing anywhere but the sidebar search box ends typing in it.
        if (functionSearchFocused && !isInsideSidebarSearch(mouseX, mouseY)) {
            functionSearchFocused = false;
            functionSearchSelected = false;
        }
        // The mob search row only exists inside the open mob list, so its focus is dropped once
        // that list is closed.
        if (mobSearchFocused && !state.mobDropdownOpen) {
            mobSearchFocused = false;
            mobSearchSelected = false;
        }
        // Buttons are re-placed first so the hit tests below use the current scroll and search
        // layout.
        updateButtonVisibilities();
        if (switchOpenDropdown(mouseX, mouseY)) return true;
        // An open list swallows the press: handleOpenDropdown() selects the entry under the
        // pointer if there is one and closes the list either way. The numbers are
        // selectDropdownItem() modes.
        if (state.typeDropdownOpen) return handleOpenDropdown(typeButton, state.typeIds.length, 0, mouseX, mouseY);
        if (state.colorDropdownOpen) return handleOpenDropdown(colorButton, state.colorIds.length, 1, mouseX, mouseY);
        if (state.sizeDropdownOpen) return handleOpenDropdown(sizeButton, state.sizeIds.length, 2, mouseX, mouseY);
        if (state.panelColorDropdownOpen) return handleOpenDropdown(panelColorButton, PANEL_COLOR_IDS.length, 4, mouseX, mouseY);
        if (state.languageDropdownOpen) return handleOpenDropdown(languageButton, LANGUAGE_IDS.length, 5, mouseX, mouseY);
        if (state.mobDropdownOpen) return handleOpenMobDropdown(mouseX, mouseY);
        // Outside the window the press is left to the host.
        if (!isInsideWindow(mouseX, mouseY)) return false;
        // A press on any scrollbar starts a drag and ends handling; the other handlers run only
        // when none took it.
        if (!handleContentScrollbarClick(mouseX, mouseY)
            && !handleSidebarScrollbarClick(mouseX, mouseY)
            && !handleProfileScrollbarClick(mouseX, mouseY)) {
            if (handleSidebarClick(mouseX, mouseY)) return true;
            if (resetButton.click(mouseX, mouseY) || closeButton.click(mouseX, mouseY)) return true;
            // The profile page handles its own content presses and consumes the rest, so sliders,
            // pickers and card buttons never see them.
            if (profilesSelected && !searchActive()) return handleProfilesClick(mouseX, mouseY);
            // Value sliders exist on the config page and in search results; on the settings page
            // only the scroll speed slider exists, reached through the same call.
            if ((searchActive() || !commandsSelected && !profilesSelected) && handleValueSliderClick(mouseX, mouseY)) return true;
            if (handleMobPickerClick(mouseX, mouseY)) return true;
            if (handleArrowPickerClick(mouseX, mouseY)) return true;
            // Content controls are clickable only when fully inside the viewport, so a control
            // half hidden under the top bar or footer cannot be hit.
            for (HeartsButton button : buttons) if ((!isContentButton(button) || isButtonInsideContent(button)) && button.click(mouseX, mouseY)) return true;
            // Any other press inside the window is consumed even when nothing reacts to it.
            return true;
        }
        return true;
    }

    /**
     * Sends wheel movement to the first area under the pointer: an open standard list, the mob
     * list, the sidebar navigation, the profile list, then the card grid. Lists scroll by entries,
     * the other areas by pixels multiplied by ConfigHearts.scrollSpeed.
     */
    public boolean mouseScrolled(double mouseX, double mouseY, double verticalAmount) {
        updateButtonVisibilities();
        HeartsButton openDropdown = activeStandardDropdown();
        if (openDropdown != null && isInsideStandardDropdown(openDropdown, mouseX, mouseY)) {
            int length = standardDropdownLength(openDropdown);
            // The step is the wheel amount rounded up with a minimum of 1, so 0.5 moves one entry
            // and 2.3 moves three; a positive amount scrolls toward the first entry.
            int step = Math.max(1, (int) Math.ceil(Math.abs(verticalAmount)));
            state.dropdownScroll += verticalAmount > 0 ? -step : step;
            // Clamped against the entries that fit in the list's current room, so the last entry
            // stays at the bottom edge.
            state.dropdownScroll = Math.max(0, Math.min(maxStandardDropdownScroll(openDropdown, length), state.dropdownScroll));
            return true;
        }
        if (state.mobDropdownOpen && isInsideMobDropdown(mouseX, mouseY)) {
            int step = Math.max(1, (int) Math.ceil(Math.abs(verticalAmount)));
            if (verticalAmount > 0) state.mobScrollIndex -= step;
            else if (verticalAmount < 0) state.mobScrollIndex += step;
            clampMobScroll();
            return true;
        }
        if (isInsideSidebarScrollableArea(mouseX, mouseY) && maxSidebarScroll() > 0) {
            // Example: a wheel amount of 1 with scroll speed 5 moves the sidebar target 5 px;
            // animateSidebarScroll() then eases the drawn position toward it.
            int step = Math.max(1, (int) Math.ceil(Math.abs(verticalAmount))) * ConfigHearts.scrollSpeed;
            if (verticalAmount > 0) state.sidebarScroll -= step;
            else if (verticalAmount < 0) state.sidebarScroll += step;
            clampSidebarScroll();
            return true;
        }
        // Checked before the card grid, so on the profile page the wheel moves the saved profile
        // list.
        if (profilesSelected && isInsideContent(mouseX, mouseY) && maxProfileScroll() > 0) {
            int step = Math.max(1, (int) Math.ceil(Math.abs(verticalAmount))) * ConfigHearts.scrollSpeed;
            state.profileScroll += verticalAmount > 0 ? -step : step;
            clampProfileScroll();
            return true;
        }
        if (isInsideContent(mouseX, mouseY) && maxContentScroll() > 0) {
            int step = Math.max(1, (int) Math.ceil(Math.abs(verticalAmount))) * ConfigHearts.scrollSpeed;
            if (verticalAmount > 0) state.leftScroll -= step;
            else if (verticalAmount < 0) state.leftScroll += step;
            clampContentScroll();
            // Controls follow the new target scroll at once rather than waiting for the next
            // frame's layout.
            updateButtonVisibilities(true);
            return true;
        }
        return false;
    }

    /**
     * Continues a scrollbar drag started by a press, or else the slider drag recorded by
     * setSliderValue(); returns false when neither is active.
     */
    public boolean mouseDragged(double mouseX, double mouseY) {
        return switch (draggedScrollbar) {
            case CONTENT -> dragContentScrollbar(mouseY);
            case SIDEBAR -> dragSidebarScrollbar(mouseY);
            case PROFILE -> dragProfileScrollbar(mouseY);
            // setSliderValue() accepts any pointer position for the slider already being dragged,
            // so the value keeps following the pointer outside the hit area.
            default -> draggingSlider >= 0 && setSliderValue(draggingSlider, mouseX, mouseY, draggingSliderMode);
        };
    }

    /**
     * Ends every drag at once and reports whether one was in progress so the host can treat the
     * release as consumed.
     */
    public boolean mouseReleased() {
        boolean wasDragging = draggingSlider >= 0 || draggedScrollbar != ScrollbarTarget.NONE;
        draggingSlider = -1;
        draggingSliderMode = -1;
        draggedScrollbar = ScrollbarTarget.NONE;
        return wasDragging;
    }

    /**
     * Draws one frame. Animations advance first and the layout is clamped against the current
     * window size, then layers are painted back to front so lists and the toast end up on top of
     * cards and buttons.
     */
    public void render(int mouseX, int mouseY, float delta) {
        animateDropdowns(delta);
        animateContentScroll(delta);
        animateSidebarScroll(delta);
        animateProfileScroll(delta);
        animateScrollSpeed(delta);
        animateValueSliders(delta);
        // Viewport changes are handled before clamping, so a resize first resets scrolling and the
        // clamps then work against the new maxima.
        syncContentViewport();
        clampContentScroll();
        clampSidebarScroll();
        clampProfileScroll();
        updateButtonVisibilities();
        drawWindow();
        drawSidebar(mouseX, mouseY);
        drawTopBar();
        // Cards are clipped to the content area widened by one pixel for their borders; the
        // finally block keeps the scissor balanced if drawing throws.
        host.enableScissor(contentX() - 1, contentClipTop(), contentRight() + 1, contentBottom() + 1);
        try { drawCards(mouseX, mouseY); }
        finally { host.disableScissor(); }
        drawFooter();
        // The profile page draws its own list scrollbar inside drawProfilesPage().
        if (!profilesSelected) drawContentScrollbar();
        host.enableScissor(contentX() - 1, contentClipTop(), contentRight() + 1, contentBottom() + 1);
        // Content controls get their own clip pass after the footer, so a control scrolled under
        // the footer or top bar is cut off at the content edge.
        try { for (HeartsButton button : buttons) if (isContentButton(button)) drawButton(button, mouseX, mouseY, delta); }
        finally { host.disableScissor(); }
        // Footer buttons are drawn without clipping.
        for (HeartsButton button : buttons) if (!isContentButton(button)) drawButton(button, mouseX, mouseY, delta);
        drawDropdowns(mouseX, mouseY);
        drawToast(delta);
    }

    /**
     * Draws the accent frame, tints the content side for non-standard themes and draws the
     * one-pixel line between sidebar and content.
     */
    private void drawWindow() {
        int x = windowX();
        int y = windowY();
        int width = windowWidth();
        int height = windowHeight();
        drawGradientBorder(x, y, width, height);
        if (!"standard".equals(ConfigHearts.panelTheme)) host.fill(x + sidebarWidth() + 1, y + 2, x + width - 2, y + height - 2, panelBackground(4));
        host.fill(x + sidebarWidth(), y + 2, x + sidebarWidth() + 1, y + height - 2, structuralLineColor());
    }

    /**
     * Paints the sidebar from top to bottom: background, brand title and divider, search box,
     * scrolling navigation rows, author block and scrollbar. Only the navigation rows scroll,
     * clipped to the band between the search divider and the author divider.
     */
    private void drawSidebar(int mouseX, int mouseY) {
        int x = windowX();
        int y = windowY();
        int width = sidebarWidth();
        int bottom = y + windowHeight();
        int sidebarPanelY = y + guiInt("sidebar", "panelY", 2);
        fillRoundedRect(x + 2, sidebarPanelY, width - 2, bottom - sidebarPanelY - 2, styleInt("sidebarRadius", 0), sidebarBackground());
        int brandDividerY = y + guiInt("sidebar", "brandDividerY", TOP_BAR_HEIGHT);
        // The brand and author areas get their own theme tones; the standard theme keeps the plain
        // sidebar background there.
        if (!"standard".equals(ConfigHearts.panelTheme)) host.fill(x + 2, sidebarPanelY, x + width, brandDividerY, panelBackground(1));
        int authorDividerY = sidebarAuthorDividerY();
        if (!"standard".equals(ConfigHearts.panelTheme)) host.fill(x + 2, authorDividerY + 1, x + width, bottom - 2, panelBackground(5));

        String title = fitText(tr("title"), width - 20);
        // The title scale reads a size override first, then a scale override, then 1.98.
        float titleScale = guiFloat("text.brand", "size", guiFloat("text.brand", "scale", 1.98F));
        int letterSpacing = guiInt("text.brand", "letterSpacing", 0);
        // The title is centred in the sidebar and drawn with a mask, so letters that start left of
        // the sliding toast's right edge are skipped while the toast covers this area.
        drawGradientTextMasked(title, x + (width - brandTitleWidth(title, titleScale, letterSpacing)) / 2 + guiInt("text.brand", "x", 0), y + guiInt("text.brand", "y", 12), titleScale, letterSpacing, toastMaskRight());
        drawSidebarFullDivider(x, brandDividerY, width);

        int searchY = sidebarSearchY();
        int searchHeight = guiInt("sidebar", "searchHeight", 18);
        // Two fills make a one-pixel frame, accent-coloured while focused, around the inner input
        // background.
        host.fill(x + 10, searchY, x + width - 10, searchY + searchHeight, functionSearchFocused ? accent() : lineColor(-11910068));
        host.fill(x + 11, searchY + 1, x + width - 11, searchY + searchHeight - 1, inputBackground());
        // A blank query shows the translated placeholder in the muted colour.
        String searchText = functionSearch.isBlank() ? tr("search") : functionSearch;
        int searchColor = functionSearch.isBlank() ? mutedAccent() : accent();
        host.drawText(fitText(searchText, width - 34), x + 16, searchY + guiInt("text.sidebar.search", "y", guiInt("sidebar", "searchTextY", 5)), searchColor, true);
        drawSidebarDivider(x, searchY + guiInt("sidebar", "searchDividerY", 22), width);
        host.enableScissor(x + 2, sidebarNavigationTop(), x + width - 2, sidebarNavigationBottom());

        // Rows are shifted by the rounded animated scroll; each visibility test starts 3 px above
        // the row's y because the row box begins SIDEBAR_ROW_GAP above it.
        int sidebarScroll = Math.round(sidebarScroll());
        int heartsConfigY = configNavY() - sidebarScroll;
        // The heart config row counts as selected when no other section is.
        if (isSidebarElementVisible(heartsConfigY - 3, NAV_ROW_HEIGHT)) drawSidebarRow(x + 8, heartsConfigY, tr("hearts_config"), "heartsConfig", NavIcon.HEART, !commandsSelected && !settingsSelected && !profilesSelected, mouseX, mouseY);
        int commandsY = commandsNavY() - sidebarScroll;
        if (isSidebarElementVisible(commandsY - 3, NAV_ROW_HEIGHT)) drawSidebarRow(x + 8, commandsY, tr("nav.commands"), "commands", NavIcon.COMMAND, commandsSelected, mouseX, mouseY);
        int profilesY = profilesNavY() - sidebarScroll;
        // The separator sits 6 px above the profiles row, whether that row follows the natural
        // flow or is pinned to the bottom.
        int profileDividerY = profilesY - 6;
        if (isSidebarElementVisible(profileDividerY, 1)) {
            drawSidebarDivider(x, profileDividerY, width);
        }
        if (isSidebarElementVisible(profilesY - 3, NAV_ROW_HEIGHT)) drawSidebarRow(x + 8, profilesY, tr("nav.profiles"), "profiles", NavIcon.PROFILES, profilesSelected, mouseX, mouseY);
        int settingsY = settingsNavY() - sidebarScroll;
        if (isSidebarElementVisible(settingsY - 3, NAV_ROW_HEIGHT)) drawSidebarRow(x + 8, settingsY, tr("nav.settings"), "settings", NavIcon.SETTINGS, settingsSelected, mouseX, mouseY);
        host.disableScissor();

        drawSidebarFullDivider(x, authorDividerY, width);
        // The author label and nickname form a 20 px block centred between the author divider and
        // the window bottom.
        int authorY = centeredAuthorY(authorDividerY);
        drawSidebarSection(tr("section.author"), x + 10, authorY);
        host.drawCenteredText(tr("author.nick"), x + width / 2, authorY + 12, accent());
        // The scrollbar is drawn after the scissor is released so the navigation clip does not cut
        // it.
        drawSidebarScrollbar(x, width, bottom);
    }

    /**
     * Draws the top bar panel, the current section title centred in it with the brand gradient and
     * scale, and the divider under it.
     */
    private void drawTopBar() {
        int y = windowY();
        int right = windowX() + windowWidth();
        int barX = windowX() + sidebarWidth() + 1;
        int panelY = y + guiInt("topbar", "panelY", 2);
        fillRoundedRect(barX, panelY, right - 2 - barX, topBarHeight() - (panelY - y), styleInt("topBarRadius", 0), topBarBackground());
        float titleScale = guiFloat("text.brand", "size", guiFloat("text.brand", "scale", 1.98F));
        int letterSpacing = guiInt("text.brand", "letterSpacing", 0);
        int titleWidth = right - 2 - barX;
        // fitText() measures unscaled text, so the space is divided by the scale: with 488 px and
        // scale 1.98 the title may use round(468 / 1.98) = 236 unscaled px, and never less than
        // 20.
        String title = fitText(currentSectionTitle(), Math.max(20, Math.round((titleWidth - 20) / titleScale)));
        int titleX = barX + (titleWidth - brandTitleWidth(title, titleScale, letterSpacing)) / 2;
        drawGradientText(title, titleX, y + guiInt("text.section_title", "y", 10), titleScale, letterSpacing);
        int dividerY = y + guiInt("topbar", "dividerY", topBarHeight());
        host.fill(windowX() + sidebarWidth() + 1, dividerY, right - 2, dividerY + 1, structuralLineColor());
    }

    /**
     * A search replaces every section; otherwise the profile, commands and settings pages are
     * chosen by their flags, with the config cards as the default page.
     */
    private void drawCards(int mouseX, int mouseY) {
        if (searchActive()) {
            drawSearchResults(mouseX, mouseY);
            return;
        }
        if (profilesSelected) { drawProfilesPage(mouseX, mouseY); return; }
        if (commandsSelected) {
            drawCommandCard(COMMAND_OPEN_CARD, tr("command.open"), mouseX, mouseY);
            drawCommandCard(COMMAND_RELOAD_CARD, tr("command.reload"), mouseX, mouseY);
        } else if (settingsSelected) {
            drawCard(SETTINGS_LANGUAGE_CARD, tr("settings.language"), languageName(), accent(), mouseX, mouseY);
            // Scroll speed is shown on a 1 to 10 slider whose knob reads scrollSpeedAnimated
            // through sliderAnimatedValue().
            drawSliderCard(SETTINGS_SCROLL_SPEED_CARD, tr("settings.scroll_speed"), Integer.toString(ConfigHearts.scrollSpeed), 1.0f, 10.0f, ConfigHearts.scrollSpeed, mouseX, mouseY);
            drawCard(SETTINGS_PANEL_THEME_CARD, tr("settings.panel_theme"), panelThemeName(), accent(), mouseX, mouseY);
            drawCard(SETTINGS_COLOR_CARD, tr("settings.panel_color"), panelColorName(), accent(), mouseX, mouseY);
        } else {
            drawConfigCards(mouseX, mouseY);
        }
    }

    /**
     * Draws matching config cards and then matching settings cards; drawing order does not decide
     * position, because cardBounds() places each card by its rank among the matches.
     */
    private void drawSearchResults(int mouseX, int mouseY) {
        drawConfigCards(mouseX, mouseY);
        if (isSettingsCardSearchMatch(SEARCH_SETTINGS_COLOR_CARD)) drawCard(SEARCH_SETTINGS_COLOR_CARD, tr("settings.panel_color"), panelColorName(), accent(), mouseX, mouseY);
        if (isSettingsCardSearchMatch(SEARCH_SETTINGS_LANGUAGE_CARD)) drawCard(SEARCH_SETTINGS_LANGUAGE_CARD, tr("settings.language"), languageName(), accent(), mouseX, mouseY);
        if (isSettingsCardSearchMatch(SEARCH_SETTINGS_PANEL_THEME_CARD)) drawCard(SEARCH_SETTINGS_PANEL_THEME_CARD, tr("settings.panel_theme"), panelThemeName(), accent(), mouseX, mouseY);
        if (isSettingsCardSearchMatch(SEARCH_SETTINGS_SCROLL_SPEED_CARD)) drawSliderCard(SEARCH_SETTINGS_SCROLL_SPEED_CARD, tr("settings.scroll_speed"), Integer.toString(ConfigHearts.scrollSpeed), 1.0f, 10.0f, ConfigHearts.scrollSpeed, mouseX, mouseY);
    }

    /**
     * Each card is drawn only when it matches the search, which is true for all cards without a
     * search; the style card exists only for bar types and the two spacing sliders only for the
     * others.
     */
    private void drawConfigCards(int mouseX, int mouseY) {
        if (isConfigCardSearchMatch(TYPE_CARD)) drawCard(TYPE_CARD, tr("selected_type"), typeName(state.selectedTypeIndex), accent(), mouseX, mouseY);
        // The colour card's badge colour follows the selected heart colour.
        if (isConfigCardSearchMatch(COLOR_CARD)) drawCard(COLOR_CARD, tr("color"), colorName(state.selectedColorIndex), buttonColor(state.colorHex[state.selectedColorIndex]), mouseX, mouseY);
        if (state.isBar() && isConfigCardSearchMatch(STYLE_CARD)) drawCard(STYLE_CARD, styleTitle(), styleBadge(), styleBadgeColor(), mouseX, mouseY);
        if (isConfigCardSearchMatch(playersCardIndex())) drawCard(playersCardIndex(), tr("players"), null, accent(), mouseX, mouseY);
        if (isConfigCardSearchMatch(mobsCardIndex())) drawCard(mobsCardIndex(), tr("mobs"), mobButtonText(), buttonColor(ConfigHearts.mobHearts ? ENABLED_COLOR : DISABLED_COLOR), mouseX, mouseY);
        if (!state.isBar() && isConfigCardSearchMatch(spacingCardIndex())) drawSliderCard(spacingCardIndex(), tr("heart_spacing"), spacingText(), 0.0f, 3.0f, ConfigHearts.heartSpacing, mouseX, mouseY);
        if (!state.isBar() && isConfigCardSearchMatch(rowSpacingCardIndex())) drawSliderCard(rowSpacingCardIndex(), tr("row_spacing"), rowSpacingText(), rowSpacingMin(), 10.0f, ConfigHearts.heartRowSpacing, mouseX, mouseY);
        if (isConfigCardSearchMatch(heightCardIndex())) drawSliderCard(heightCardIndex(), tr("height"), yText(), -2.30f, 2.30f, ConfigHearts.yOffset, mouseX, mouseY);
    }

    /**
     * Draws a card frame, its title and an optional badge; the card's control is drawn separately
     * in the button pass. Cards fully outside the content viewport are skipped.
     */
    private void drawCard(int index, String title, String badge, int badgeColor, int mouseX, int mouseY) {
        CardBounds card = cardBounds(index);
        if (!isCardVisible(card)) return;
        HeartsButton control = controlForCard(index);
        boolean dropdownOpen = control != null && isDropdownOpen(control);
        // Hover also requires the pointer inside the content area, so a card scrolled under the
        // top bar or footer is not highlighted.
        boolean hovered = isInsideContent(mouseX, mouseY)
            && mouseX >= card.x && mouseX <= card.x + card.width
            && mouseY >= card.y && mouseY <= card.y + card.height;
        // A card keeps its highlight while its control's list is open.
        boolean highlighted = hovered || dropdownOpen;
        int background = highlighted ? accentTint() : cardSurfaceBackground();
        fillRoundedRect(card.x, card.y, card.width, card.height, styleInt("cardRadius", 0), highlighted ? accent() : lineColor(-13290950));
        fillRoundedRect(card.x + 1, card.y + 1, card.width - 2, card.height - 2, styleInt("cardInnerRadius", 0), background);
        String key = cardKey(index);
        // Title space defaults to the card width minus 32 and can be overridden per card under
        // text.<key>.title.
        String fittedTitle = fitText(title, guiInt("text." + key + ".title", "width", card.width - 32));
        int titleX = card.x + card.width / 2 + guiInt("text." + key + ".title", "x", 0);
        int titleY = card.y + guiInt("text." + key + ".title", "y", 8);
        drawContentText(fittedTitle, titleX, titleY, accent());
        // A badge is drawn only for a given text when the card has no control, or its control is
        // neither the mob picker nor an arrow picker, both of which show their value themselves.
        if (badge != null && (control == null || (!isDropdownButton(control) && !isArrowPickerButton(control)))) {
            int badgeX = card.x + guiInt("text." + key + ".badge", "x", 10);
            int badgeY = card.y + guiInt("text." + key + ".badge", "y", card.height - BUTTON_HEIGHT - 2);
            int badgeWidth = guiInt("text." + key + ".badge", "width", BADGE_WIDTH);
            int badgeHeight = guiInt("text." + key + ".badge", "height", 11);
            // A badge overlapping the control's box padded by one pixel moves left of the control,
            // else right of it, else it stays and shrinks. Example: a 236 px card at x 200 with a
            // 216 px control at 210: left gives 108, under 208; right gives 432, whose end 528
            // passes 428; so the width becomes max(32, 210 - 200 - 18) = 32.
            if (control != null && overlaps(badgeX, badgeY, badgeWidth, badgeHeight,
                control.x - 1, control.y - 1, control.width + 2, control.height + 2)) {
                int leftAlignedBadgeX = control.x - BADGE_CONTROL_GAP - badgeWidth;
                if (leftAlignedBadgeX >= card.x + 8) {
                    badgeX = leftAlignedBadgeX;
                } else {
                    int rightAlignedBadgeX = control.x + control.width + BADGE_CONTROL_GAP;
                    if (rightAlignedBadgeX + badgeWidth <= card.x + card.width - 8) {
                        badgeX = rightAlignedBadgeX;
                    } else {
                        badgeWidth = Math.max(32, control.x - card.x - 18);
                    }
                }
            }
            drawBadge(badgeX, badgeY, badgeWidth, badgeHeight, badge, badgeColor);
        }
    }

    /**
     * Draws a command card: the command text near the top and a label badge across the bottom;
     * command cards carry no control.
     */
    private void drawCommandCard(int index, String command, int mouseX, int mouseY) {
        CardBounds card = cardBounds(index);
        if (!isCardVisible(card)) return;
        boolean hovered = isInsideContent(mouseX, mouseY) && mouseX >= card.x && mouseX <= card.x + card.width && mouseY >= card.y && mouseY <= card.y + card.height;
        fillRoundedRect(card.x, card.y, card.width, card.height, styleInt("cardRadius", 0), hovered ? accent() : lineColor(-13290950));
        fillRoundedRect(card.x + 1, card.y + 1, card.width - 2, card.height - 2, styleInt("cardInnerRadius", 0), hovered ? accentTint() : cardSurfaceBackground());
        String key = cardKey(index);
        // The label badge spans the card width minus 20 and sits 6 px above the bottom edge, where
        // controls sit on other cards.
        drawPlainBadge(card.x + 10, card.y + card.height - BUTTON_HEIGHT - 6, card.width - 20, BUTTON_HEIGHT, tr("command.label"), accent());
        String commandText = fitText(command, guiInt("text." + key + ".title", "width", card.width - 22));
        int commandX = card.x + card.width / 2 + guiInt("text." + key + ".title", "x", 0);
        int commandY = card.y + guiInt("text." + key + ".title", "y", 28);
        drawContentText(commandText, commandX, commandY, accent());
    }

    /**
     * Draws a card without a badge, then a value slider along its bottom. The knob uses the
     * animated value, so progress is (animated - min) / (max - min): an animated height of 0 on
     * -2.30 to 2.30 gives 0.5.
     */
    private void drawSliderCard(int index, String title, String value, float min, float max, float current, int mouseX, int mouseY) {
        drawCard(index, title, null, accent(), mouseX, mouseY);
        CardBounds card = cardBounds(index);
        // The bounds are fetched again because drawCard() does not return them; an off-screen card
        // skips the slider too.
        if (!isCardVisible(card)) return;
        int sliderX = card.x + 10;
        int sliderY = card.y + card.height - 12;
        int sliderWidth = card.width - 20;
        float renderedCurrent = sliderAnimatedValue(index, current);
        float renderedProgress = (renderedCurrent - min) / (max - min);
        drawValueSlider(sliderX, sliderY, sliderWidth, renderedProgress, value);
    }

    /**
     * Draws the track, the knob and the value text right-aligned above the track's right end.
     */
    private void drawValueSlider(int x, int y, int width, float progress, String value) {
        // The knob moves over width - 16 px: with width 200 and progress 0.5 it sits at x + 92,
        // centred at x + 100.
        int knobX = x + Math.round(clamp(progress, 0.0f, 1.0f) * Math.max(0, width - SLIDER_KNOB_SIZE));
        // The track runs from x + 8 to x + width - 8, the range the knob centre covers.
        host.fill(x + 8, y + 4, x + width - 8, y + 5, accent());
        host.drawTexture(ICONS_TEXTURE, knobX, y - 4, ICON_SLIDER_KNOB, 32, SLIDER_KNOB_SIZE, SLIDER_KNOB_SIZE, CONFIG_ICON_ATLAS_WIDTH, CONFIG_ICON_ATLAS_HEIGHT, accent());
        int valueX = x + width - 8 - host.textWidth(value);
        int valueY = y + guiInt("text.slider.value", "y", -10);
        drawContentTextAt(value, valueX, valueY, accent());
    }

    /**
     * Draws the profile page: a name input with a save button on the sidebar search row, a
     * divider, and the saved profiles as 18 px rows spaced 21 px apart with restore and delete
     * buttons at their right. handleProfilesClick() repeats this geometry for hit tests, so the
     * two must change together.
     */
    private void drawProfilesPage(int mouseX, int mouseY) {
        CardBounds area = new CardBounds(contentX(), contentTop(), contentWidth(), contentViewportHeight());
        int inputY = profileInputY();
        int saveWidth = profileSaveWidth();
        // The input keeps at least 80 px; the save button follows after a 10 px gap.
        int inputRight = area.x + Math.max(80, area.width - saveWidth - 10);
        host.fill(area.x, inputY, inputRight, inputY + 18, profileNameFocused ? accent() : lineColor(-11910068));
        host.fill(area.x + 1, inputY + 1, inputRight - 1, inputY + 17, cardSurfaceBackground());
        String profileText = profileName.isBlank() ? tr("profiles.placeholder") : profileName;
        int profileTextColor = profileName.isBlank() ? mutedAccent() : accent();
        host.drawText(fitText(profileText, Math.max(40, inputRight - area.x - 14)), area.x + 7, inputY + guiInt("profiles", "inputTextY", 5), profileTextColor, true);
        int saveX = inputRight + 10;
        int saveY = inputY + 1;
        // The save button looks enabled only for a name that is not blank after trimming, the same
        // check handleProfilesClick() makes before saving.
        boolean canSave = !profileName.trim().isEmpty();
        int saveColor = canSave ? accent() : mutedAccent();
        drawFramedButton(saveX, saveY, saveWidth, BUTTON_HEIGHT, pickerBackground(saveColor, canSave && isInside(saveX, saveY, saveWidth, BUTTON_HEIGHT, mouseX, mouseY)), saveColor);
        host.drawCenteredText(fitText(tr("profiles.save"), saveWidth - 8), saveX + saveWidth / 2, saveY + guiInt("profiles", "saveTextY", 3), saveColor);

        int dividerY = profileDividerY();
        host.fill(area.x, dividerY, area.x + area.width, dividerY + 1, lineColor(-12961470));
        int listTop = profileListTop(area);
        // Rows start at the list top minus the rounded animated scroll and are clipped to the list
        // area.
        int rowY = listTop - Math.round(profileScroll());
        host.enableScissor(area.x, listTop, area.x + area.width, area.y + area.height);
        try {
            for (String profile : ConfigHearts.getSavedProfiles()) {
                // Rows above the list top are still drawn and left to the scissor; the loop stops
                // at the first row starting below the area.
                if (rowY >= area.y + area.height) break;
                int firstActionX = profileFirstActionX(area);
                int rowRight = firstActionX - 2;
                // A row highlights only when hovered left of its action buttons.
                boolean hovered = mouseX >= area.x && mouseX < rowRight && mouseY >= rowY && mouseY <= rowY + 18;
                host.fill(area.x, rowY, rowRight, rowY + 18, hovered ? accentTint() : cardSurfaceBackground());
                host.drawText(fitText(profile, rowRight - area.x - 14), area.x + 7, rowY + guiInt("profiles", "listTextY", 5), accent(), true);
                // Restore and delete sit 21 px apart in a 48 px column at the right, which leaves
                // room for the profile scrollbar at width - 5.
                drawProfileActionButton(firstActionX, rowY + 1, ICON_RESTORE, mouseX, mouseY);
                drawProfileActionButton(firstActionX + 21, rowY + 1, ICON_DELETE, mouseX, mouseY);
                rowY += 21;
            }
        } finally {
            host.disableScissor();
        }

        drawProfileScrollbar(area);
    }

    /**
     * Draws the profile list scrollbar only when the list is taller than its room; the track runs
     * from the list top to 2 px above the content bottom.
     */
    private void drawProfileScrollbar(CardBounds area) {
        int maxScroll = maxProfileScroll();
        if (maxScroll <= 0) return;
        int trackX = area.x + area.width - 5;
        int trackY = profileListTop(area);
        int trackHeight = area.y + area.height - trackY - 2;
        // The thumb is track * track / (track + max scroll), at least 18 px: a 150 px track with
        // 50 px of extra list gives round(112.5) = 113 px.
        int thumbHeight = profileScrollbarThumbHeight(trackHeight);
        int thumbTravel = Math.max(1, trackHeight - thumbHeight);
        int thumbY = trackY + Math.round(thumbTravel * (profileScroll() / (float) maxScroll));
        host.fill(trackX, trackY, trackX + 2, trackY + trackHeight, trackColor());
        host.fill(trackX, thumbY, trackX + 2, thumbY + thumbHeight, lineColor(-8947838));
    }

    /**
     * The save button is as wide as the close button or its label plus 16, whichever is larger; 68
     * is used while closeButton is still null.
     */
    private int profileSaveWidth() {
        int closeWidth = closeButton == null ? 68 : closeButton.width;
        return Math.max(closeWidth, host.textWidth(tr("profiles.save")) + 16);
    }

    /**
     * Draws a 15 px framed icon button; hover mixes less black into the accent, so a hovered
     * button looks brighter.
     */
    private void drawProfileActionButton(int x, int y, int textureU, int mouseX, int mouseY) {
        boolean hovered = isInside(x, y, 15, 15, mouseX, mouseY);
        int background = HeartsButton.lerpArgb(accent(), 0xff000000, hovered ? 0.40f : 0.75f);
        drawFramedButton(x, y, 15, 15, background, accent());
        // The restore icon is drawn one pixel further left than the delete icon.
        int iconX = textureU == ICON_RESTORE ? x - 1 : x;
        host.drawTexture(ICONS_TEXTURE, iconX, y - 1, textureU, 16, 16, 16, CONFIG_ICON_ATLAS_WIDTH, CONFIG_ICON_ATLAS_HEIGHT, accent());
    }

    /**
     * Paints a filled box with two fixed edge colours along its inner edges and a one-pixel border
     * just outside its bounds, so the drawn frame is one pixel larger than width and height on
     * each side.
     */
    private void drawFramedButton(int x, int y, int width, int height, int background, int border) {
        host.fill(x, y, x + width, y + height, background);
        host.fill(x, y, x + width, y + 1, 587202559);
        host.fill(x, y, x + 1, y + height, 587202559);
        host.fill(x, y + height - 1, x + width, y + height, 0x44000000);
        host.fill(x + width - 1, y, x + width, y + height, 0x44000000);
        host.fill(x - 1, y - 1, x + width + 1, y, border);
        host.fill(x - 1, y + height, x + width + 1, y + height + 1, border);
        host.fill(x - 1, y, x, y + height, border);
        host.fill(x + width, y, x + width + 1, y + height, border);
    }

    /**
     * Restarts the toast timeline; the second line shows the display form from
     * displayConfigName().
     */
    private void showToast(String title, String config) {
        toastTitle = title;
        toastConfig = config == null ? "" : displayConfigName(config);
        toastAge = 0.0f;
    }

    /**
     * Two reserved names, matched case-insensitively, are shown with fixed display strings; every
     * other name is shown as given.
     */
    private String displayConfigName(String name) {
        if (name == null) return "";
        if (name.equalsIgnoreCase("default")) return "ᴅᴇᴀꜰᴜʟᴛ";
        if (name.equalsIgnoreCase("minestar")) return "ᴍɪɴᴇꜱᴛᴀʀ";
        return name;
    }

    /**
     * Advances and draws the toast over the brand area of the sidebar. Over 120 units of delta it
     * slides in during the first 12, holds until 96 and slides out over the last 24, eased with
     * smoothstep p * p * (3 - 2p). At age 6, p = 0.5 and the eased value is 0.5, so the toast's
     * left edge sits half its width left of the sidebar.
     */
    private void drawToast(float delta) {
        if (toastAge >= 120.0f || toastTitle.isBlank()) return;
        toastAge += Math.max(0.0f, delta);
        int x = windowX() + 2;
        int y = windowY() + guiInt("sidebar", "panelY", 2);
        int bottom = windowY() + guiInt("sidebar", "brandDividerY", TOP_BAR_HEIGHT);
        int width = Math.max(1, sidebarWidth() - 2);
        int height = Math.max(1, bottom - y + 1);
        float progress = toastAge < 12.0f ? toastAge / 12.0f : toastAge > 96.0f ? (120.0f - toastAge) / 24.0f : 1.0f;
        float eased = progress * progress * (3.0f - 2.0f * progress);
        int toastX = x - width + Math.round(width * eased);
        int border = accent();
        int background = HeartsButton.lerpArgb(sidebarBackground(), accent(), 0.20f);
        int highlight = HeartsButton.lerpArgb(background, accent(), 0.16f);
        // Alpha is forced to opaque so the brand title behind does not show through.
        highlight = 0xff000000 | (highlight & 0x00ffffff);
        // The clip keeps the part of the toast still left of the sidebar hidden while it slides.
        host.enableScissor(x, y, x + width + 1, y + height);
        try {
            host.fill(toastX, y, toastX + width, y + height, highlight);
            host.fill(toastX, y, toastX + width, y + 1, border);
            host.fill(toastX, bottom, toastX + width, bottom + 1, border);
            host.fill(toastX, y, toastX + 1, y + height, border);
            host.fill(toastX + width, y, toastX + width + 1, y + height, border);
            // The title sits above the centre line; the config name below it uses the accent mixed
            // 48% toward 0xffffffff.
            host.drawCenteredText(fitText(toastTitle, width - 12), toastX + width / 2, y + height / 2 - 9, border);
            int secondaryTextColor = HeartsButton.lerpArgb(accent(), 0xffffffff, 0.48f);
            host.drawCenteredText(fitText(toastConfig, width - 12), toastX + width / 2, y + height / 2 + 2, secondaryTextColor);
        } finally {
            host.disableScissor();
        }
    }

    /**
     * Same eased timeline as drawToast() without advancing the age, so the title mask can be
     * computed before the toast is drawn.
     */
    private float toastCoverProgress() {
        if (toastAge >= 120.0f || toastTitle.isBlank()) return 0.0f;
        float progress = toastAge < 12.0f ? toastAge / 12.0f
            : toastAge > 96.0f ? (120.0f - toastAge) / 24.0f : 1.0f;
        return progress * progress * (3.0f - 2.0f * progress);
    }

    /**
     * Returns the x up to which brand letters are hidden: the toast's right edge clamped into the
     * sidebar, or the sidebar's left edge when no toast runs, leaving any letter that starts at or
     * right of it visible.
     */
    private int toastMaskRight() {
        int left = windowX() + 2;
        int width = Math.max(1, sidebarWidth() - 2);
        if (toastAge >= 120.0f || toastTitle.isBlank()) return left;
        int toastX = left - width + Math.round(width * toastCoverProgress());
        return Math.max(left, Math.min(left + width, toastX + width));
    }

    /**
     * Draws the divider at the footer's top and the footer panel below it; its buttons are drawn
     * in the button pass.
     */
    private void drawFooter() {
        int x = windowX() + sidebarWidth() + 1;
        int y = windowY() + windowHeight() - footerHeight();
        int right = windowX() + windowWidth();
        int dividerY = y + guiInt("footer", "dividerY", 0);
        host.fill(x, dividerY, right - 2, dividerY + 1, structuralLineColor());
        int panelY = y + guiInt("footer", "panelY", 1);
        fillRoundedRect(x, panelY, right - 2 - x, footerHeight() - (panelY - y) - 2, styleInt("footerRadius", 0), footerBackground());
    }

    /**
     * Draws one button with its animated alpha. Content controls whose displayed bounds are
     * outside the viewport are skipped; arrow pickers and the mob picker have their own drawing,
     * and the rest get a framed box with per-button colours.
     */
    private void drawButton(HeartsButton button, int mouseX, int mouseY, float delta) {
        float alpha = button.animate(delta);
        if (isContentButton(button) && !isDisplayInsideContent(button)) alpha = 0.0f;
        if (alpha <= 0.01f) return;
        int x = button.displayX();
        int y = button.displayY();
        int width = button.displayWidth();
        int height = button.displayHeight();
        if (width <= 0 || height <= 0) return;
        if (isArrowPickerButton(button)) {
            // The picker label is read from current state and config, not from button.message.
            String label = button == typeButton ? typeName(state.selectedTypeIndex)
                : button == colorButton ? colorName(state.selectedColorIndex)
                : button == sizeButton ? sizeName(state.selectedSizeIndex)
                : button == panelColorButton ? panelColorName()
                : button == languageButton ? languageName(languageIndex()) : panelThemeName();
            // The colour picker is drawn in the selected heart colour; other pickers use the
            // accent.
            int pickerColor = button == colorButton ? buttonColor(state.colorHex[state.selectedColorIndex]) : accent();
            drawArrowPicker(x, y, width, height, alpha, label, pickerColor, isInside(button, mouseX, mouseY));
            return;
        }
        if (isDropdownButton(button)) {
            drawDropdownInfo(button, x, y, width, height, alpha, isInside(button, mouseX, mouseY));
            return;
        }
        int background = button.animatedColor(mouseX, mouseY, delta);
        int border = button == closeButton ? buttonColor(0xffff0000) : button == playersButton ? buttonColor(ConfigHearts.playerHearts ? ENABLED_COLOR : DISABLED_COLOR) : lineColor(-11910068);
        // Reset and close replace the animated hover colour with the picker-style background in
        // their own colour.
        if (button == resetButton) {
            background = pickerBackground(accent(), isInside(button, mouseX, mouseY));
            border = accent();
        }
        if (button == closeButton) {
            int closeColor = buttonColor(0xffff0000);
            background = pickerBackground(closeColor, isInside(button, mouseX, mouseY));
        }
        host.fill(x, y, x + width, y + height, withAlpha(background, alpha));
        host.fill(x, y, x + width, y + 1, withAlpha(587202559, alpha));
        host.fill(x, y, x + 1, y + height, withAlpha(587202559, alpha));
        host.fill(x, y + height - 1, x + width, y + height, withAlpha(0x44000000, alpha));
        host.fill(x + width - 1, y, x + width, y + height, withAlpha(0x44000000, alpha));
        host.fill(x - 1, y - 1, x + width + 1, y, withAlpha(border, alpha));
        host.fill(x - 1, y + height, x + width + 1, y + height + 1, withAlpha(border, alpha));
        host.fill(x - 1, y, x, y + height, withAlpha(border, alpha));
        host.fill(x + width, y, x + width + 1, y + height, withAlpha(border, alpha));
        int textColor = button == closeButton ? buttonColor(0xffff0000)
            : button == playersButton ? buttonColor(ConfigHearts.playerHearts ? ENABLED_COLOR : DISABLED_COLOR)
            : button == resetButton ? accent()
            : button.enabled ? -1184270 : -7895153;
        textColor = withAlpha(textColor, alpha);
        // Text is vertically centred by default: a 15 px button puts it 3 px below the top.
        int textY = y + guiInt("text.button." + buttonKey(button), "y", (height - 8) / 2);
        // A button labelled '+' or '-' that is at most 30 px wide gets a drawn sign instead of
        // text.
        if (isStepperButton(button)) {
            drawStepperIcon(button.message, x, y, width, height, textColor);
            return;
        }
        // The players label is rebuilt here from the current flag.
        String message = fitText(button == playersButton ? toggleText(ConfigHearts.playerHearts) : button.message, width - 8);
        // Content labels go through drawContentText(), which leaves out the spans covered by an
        // open list.
        if (isContentButton(button)) {
            drawContentText(message, x + width / 2, textY, textColor);
        } else {
            host.drawCenteredText(message, x + width / 2, textY, textColor);
        }
    }

    private void drawToggleSwitch(HeartsButton button, int x, int y, int width, int height, int mouseX, int mouseY, float delta, float alpha) {
        boolean active = ConfigHearts.playerHearts;
        button.animatedColor(mouseX, mouseY, delta);
        int inset = Math.max(1, styleInt("toggleInset", 2));
        int knobWidth = Math.max(5, Math.min(width - inset * 2, styleInt("toggleKnobWidth", 8)));
        int knobColor = active ? ENABLED_COLOR : DISABLED_COLOR;
        host.fill(x, y, x + width, y + height, withAlpha(-11910068, alpha));
        host.fill(x + 1, y + 1, x + width - 1, y + height - 1, withAlpha(-14671578, alpha));
        host.fill(x + inset, y + inset, x + width - inset, y + height - inset, withAlpha(active ? -14723536 : -10870746, alpha));
        int knobX = active ? x + width - inset - knobWidth : x + inset;
        host.fill(knobX, y + inset, knobX + knobWidth, y + height - inset, withAlpha(knobColor, alpha));
        host.fill(knobX + 1, y + inset + 1, knobX + knobWidth - 1, y + height - inset - 1, withAlpha(1442840575, alpha));
    }

    /**
     * Lists take the selected heart colour for the colour control, the panel colour for the panel
     * colour control, and the accent otherwise.
     */
    private int dropdownColor(HeartsButton button) {
        if (button == colorButton) return buttonColor(state.colorHex[state.selectedColorIndex]);
        if (button == panelColorButton) return panelColorHex(panelColorIndex());
        return accent();
    }

    /**
     * Opening progress of a control's list, 0 for controls without one; used to flip the chevron
     * direction.
     */
    private float dropdownAnimation(HeartsButton button) {
        if (button == typeButton) return state.typeAnimation;
        if (button == colorButton) return state.colorAnimation;
        if (button == sizeButton) return state.sizeAnimation;
        if (button == mobsButton) return state.mobAnimation;
        if (button == panelColorButton) return state.panelColorAnimation;
        if (button == languageButton) return state.languageAnimation;
        return 0.0f;
    }

    /**
     * Draws a control that opens a list; the mob picker is routed to drawMobPicker().
     */
    private void drawDropdownInfo(HeartsButton button, int x, int y, int width, int height, float alpha, boolean hovered) {
        if (button == mobsButton) { drawMobPicker(x, y, width, height, alpha, hovered); return; }
        int baseColor = dropdownColor(button);
        int color = withAlpha(baseColor, alpha);
        drawPickerBackground(x, y, width, height, baseColor, alpha, hovered);
        String message = fitText(button.message, width - 20);
        drawContentText(message, x + width / 2, y + Math.max(1, (height - 8) / 2), color);
        int arrowCenterX = x + width - DROPDOWN_ARROW_RIGHT_PADDING - DROPDOWN_ARROW_HEIGHT + 1;
        int arrowTopY = y + (height - DROPDOWN_ARROW_HEIGHT) / 2;
        boolean expanded = dropdownAnimation(button) > 0.01f;
        drawDropdownChevron(arrowCenterX + 1, arrowTopY + 1, expanded, withAlpha(0x66000000, alpha));
        drawDropdownChevron(arrowCenterX, arrowTopY, expanded, color);
    }

    /**
     * Draws the mob filter picker: arrows at both ends with a one-pixel shadow copy, the filter
     * label, and for the selected filter a chevron that flips while the mob list is open.
     */
    private void drawMobPicker(int x, int y, int width, int height, float alpha, boolean hovered) {
        int baseColor = dropdownColor(mobsButton);
        int color = withAlpha(baseColor, alpha);
        drawPickerBackground(x, y, width, height, baseColor, alpha, hovered);
        int centerY = y + height / 2;
        drawHorizontalChevron(x + 9, centerY + 1, true, withAlpha(0x66000000, alpha));
        drawHorizontalChevron(x + width - 8, centerY + 1, false, withAlpha(0x66000000, alpha));
        drawHorizontalChevron(x + 8, centerY, true, color);
        drawHorizontalChevron(x + width - 9, centerY, false, color);
        String message = fitText(mobButtonText(), width - 38);
        drawContentText(message, x + width / 2, y + Math.max(1, (height - 8) / 2), color);
        // The down chevron is shown only for the "selected" filter, the only filter whose middle
        // area opens the mob list.
        if (state.mobFilterIndex == HeartsScreenState.MOB_FILTER_SELECTED) {
            // The chevron sits 8 px right of the centred label but never closer than 22 px to the
            // right edge, keeping it clear of the right arrow.
            int arrowX = Math.min(x + width - 22, x + width / 2 + host.textWidth(message) / 2 + 8);
            drawDropdownChevron(arrowX + 1, y + (height - DROPDOWN_ARROW_HEIGHT) / 2 + 1, state.mobDropdownOpen, withAlpha(0x66000000, alpha));
            drawDropdownChevron(arrowX, y + (height - DROPDOWN_ARROW_HEIGHT) / 2, state.mobDropdownOpen, color);
        }
    }

    /**
     * Draws a picker with arrows at both ends and the label between them; the label gets 38 px
     * less than the button for the arrows.
     */
    private void drawArrowPicker(int x, int y, int width, int height, float alpha, String label, int baseColor, boolean hovered) {
        int color = withAlpha(baseColor, alpha);
        drawPickerBackground(x, y, width, height, baseColor, alpha, hovered);
        int centerY = y + height / 2;
        // Each arrow is drawn twice, first as a shadow shifted one pixel, then in colour.
        drawHorizontalChevron(x + 9, centerY + 1, true, withAlpha(0x66000000, alpha));
        drawHorizontalChevron(x + width - 8, centerY + 1, false, withAlpha(0x66000000, alpha));
        drawHorizontalChevron(x + 8, centerY, true, color);
        drawHorizontalChevron(x + width - 9, centerY, false, color);
        drawContentText(fitText(label, width - 38), x + width / 2, y + Math.max(1, (height - 8) / 2), color);
    }

    /**
     * Same frame as drawFramedButton() with every colour scaled by alpha; the background is the
     * colour darkened by pickerBackground().
     */
    private void drawPickerBackground(int x, int y, int width, int height, int color, float alpha, boolean hovered) {
        int border = withAlpha(color, alpha);
        int background = withAlpha(pickerBackground(color, hovered), alpha);
        host.fill(x, y, x + width, y + height, background);
        host.fill(x, y, x + width, y + 1, withAlpha(587202559, alpha));
        host.fill(x, y, x + 1, y + height, withAlpha(587202559, alpha));
        host.fill(x, y + height - 1, x + width, y + height, withAlpha(0x44000000, alpha));
        host.fill(x + width - 1, y, x + width, y + height, withAlpha(0x44000000, alpha));
        host.fill(x - 1, y - 1, x + width + 1, y, border);
        host.fill(x - 1, y + height, x + width + 1, y + height + 1, border);
        host.fill(x - 1, y, x, y + height, border);
        host.fill(x + width, y, x + width + 1, y + height, border);
    }

    /**
     * Mixes the colour 60% toward opaque black, or 40% on hover, so a hovered picker looks
     * brighter.
     */
    private int pickerBackground(int color, boolean hovered) { return HeartsButton.lerpArgb(color, 0xff000000, hovered ? 0.40f : 0.60f); }

    /**
     * Draws a 4-column arrow: for left, the column at centerX is 1 px tall and each column to its
     * right is 2 px taller, up to 7 px at centerX + 3; right mirrors it with the tip at centerX.
     */
    private void drawHorizontalChevron(int centerX, int centerY, boolean left, int color) {
        for (int offset = 0; offset < DROPDOWN_ARROW_HEIGHT; offset++) {
            int x = left ? centerX + DROPDOWN_ARROW_HEIGHT - offset - 1 : centerX - DROPDOWN_ARROW_HEIGHT + 1 + offset;
            host.fill(x, centerY - DROPDOWN_ARROW_HEIGHT + 1 + offset, x + 1,
                centerY + DROPDOWN_ARROW_HEIGHT - offset, color);
        }
    }

    /**
     * Draws a 9 px horizontal bar at the centre, plus a 9 px vertical bar for '+'.
     */
    private void drawStepperIcon(String message, int x, int y, int width, int height, int color) {
        int centerX = x + width / 2;
        int centerY = y + height / 2;
        host.fill(centerX - 4, centerY, centerX + 5, centerY + 1, color);
        if ("+".equals(message)) host.fill(centerX, centerY - 4, centerX + 1, centerY + 5, color);
    }

    /**
     * Lists are drawn while their animation is above 0.01, so a closing list keeps shrinking after
     * its open flag is cleared; all are clipped to the content area.
     */
    private void drawDropdowns(int mouseX, int mouseY) {
        host.enableScissor(contentX() - 1, contentClipTop(), contentRight() + 1, contentBottom() + 1);
        try {
            if (state.typeAnimation > 0.01f) drawDropdown(typeButton, state.typeIds.length, state.selectedTypeIndex, mouseX, mouseY, 0, state.typeAnimation);
            if (state.colorAnimation > 0.01f) drawDropdown(colorButton, state.colorIds.length, state.selectedColorIndex, mouseX, mouseY, 1, state.colorAnimation);
            if (state.sizeAnimation > 0.01f) drawDropdown(sizeButton, state.sizeIds.length, state.selectedSizeIndex, mouseX, mouseY, 2, state.sizeAnimation);
            if (state.panelColorAnimation > 0.01f) drawDropdown(panelColorButton, PANEL_COLOR_IDS.length, panelColorIndex(), mouseX, mouseY, 4, state.panelColorAnimation);
            if (state.languageAnimation > 0.01f) drawDropdown(languageButton, LANGUAGE_IDS.length, languageIndex(), mouseX, mouseY, 5, state.languageAnimation);
            if (state.mobAnimation > 0.01f) drawMobDropdown(mouseX, mouseY, state.mobAnimation);
        } finally {
            host.disableScissor();
        }
    }

    /**
     * Centres by moving the start left by half the text width.
     */
    private void drawContentText(String text, int centerX, int y, int color) {
        drawContentTextAt(text, centerX - host.textWidth(text) / 2, y, color);
    }

    /**
     * Draws text in slices, leaving out every span covered by an open list at this y, with the
     * text treated as 9 px tall. Example: text from 100 to 180 with a list box from 129 to 161:
     * the slice 100 to 129 is drawn, the cover is skipped up to 161, and 161 to 180 is drawn.
     */
    private void drawContentTextAt(String text, int x, int y, int color) {
        int right = x + host.textWidth(text);
        int clipLeft = x;
        while (clipLeft < right) {
            int coveredRight = contentMaskEndAt(y, 9, clipLeft, right);
            if (coveredRight > clipLeft) {
                // Keeps extending the skipped span while another list covers its end, so adjacent
                // lists are skipped in one pass.
                do {
                    int expandedRight = contentMaskEndAt(y, 9, coveredRight, right);
                    if (expandedRight <= coveredRight) break;
                    coveredRight = expandedRight;
                } while (coveredRight < right);
                clipLeft = coveredRight;
                continue;
            }
            int clipRight = nextContentMaskStart(y, 9, clipLeft, right);
            host.drawTextClipped(text, x, y, color, true, clipLeft, y - 1, clipRight, y + 10);
            clipLeft = clipRight;
        }
    }

    /**
     * Farthest end among list boxes covering position, or position itself when none covers it.
     */
    private int contentMaskEndAt(int y, int height, int position, int limit) {
        return Math.max(dropdownMaskEndAt(typeButton, state.typeIds.length, state.typeAnimation, y, height, position, limit),
            Math.max(dropdownMaskEndAt(colorButton, state.colorIds.length, state.colorAnimation, y, height, position, limit),
                Math.max(dropdownMaskEndAt(sizeButton, state.sizeIds.length, state.sizeAnimation, y, height, position, limit),
                    Math.max(dropdownMaskEndAt(panelColorButton, PANEL_COLOR_IDS.length, state.panelColorAnimation, y, height, position, limit),
                        Math.max(dropdownMaskEndAt(languageButton, LANGUAGE_IDS.length, state.languageAnimation, y, height, position, limit),
                            dropdownMaskEndAt(mobsButton, mobDropdownRowCount(), state.mobAnimation, y, height, position, limit))))));
    }

    /**
     * Nearest left edge among list boxes that start after position and before limit, or limit when
     * none does.
     */
    private int nextContentMaskStart(int y, int height, int position, int limit) {
        return Math.min(dropdownMaskStartAfter(typeButton, state.typeIds.length, state.typeAnimation, y, height, position, limit),
            Math.min(dropdownMaskStartAfter(colorButton, state.colorIds.length, state.colorAnimation, y, height, position, limit),
                Math.min(dropdownMaskStartAfter(sizeButton, state.sizeIds.length, state.sizeAnimation, y, height, position, limit),
                    Math.min(dropdownMaskStartAfter(panelColorButton, PANEL_COLOR_IDS.length, state.panelColorAnimation, y, height, position, limit),
                        Math.min(dropdownMaskStartAfter(languageButton, LANGUAGE_IDS.length, state.languageAnimation, y, height, position, limit),
                            dropdownMaskStartAfter(mobsButton, mobDropdownRowCount(), state.mobAnimation, y, height, position, limit))))));
    }

    /**
     * A list's covered box spans from one pixel left of its button to one pixel right, and from
     * the button's bottom down by the animated list height plus one. Returns the box's right edge,
     * capped at limit, when position lies inside it horizontally and the rows overlap; otherwise
     * returns position.
     */
    private int dropdownMaskEndAt(HeartsButton button, int length, float animationProgress, int y, int height, int position, int limit) {
        if (button == null || animationProgress <= 0.01f) return position;
        int top = button.y + button.height;
        int bottom = top + (int) (dropdownHeight(top, length) * animationProgress) + 1;
        int left = button.x - 1;
        int right = button.x + button.width + 1;
        if (y >= bottom || y + height <= top || left > position || right <= position) return position;
        return Math.min(right, limit);
    }

    /**
     * Returns the box's left edge when it lies strictly after position and before limit and
     * overlaps these rows; otherwise returns limit.
     */
    private int dropdownMaskStartAfter(HeartsButton button, int length, float animationProgress, int y, int height, int position, int limit) {
        if (button == null || animationProgress <= 0.01f) return limit;
        int top = button.y + button.height;
        int bottom = top + (int) (dropdownHeight(top, length) * animationProgress) + 1;
        int left = button.x - 1;
        int right = button.x + button.width + 1;
        if (y >= bottom || y + height <= top || left <= position || left >= limit || right <= position) return limit;
        return left;
    }

    /**
     * Draws a colour list entry: mode 1 in its heart colour from state.colorHex, mode 4 in its
     * panel colour, mode 6 in the accent. Entries starting at or below the list's inner bottom are
     * skipped.
     */
    private void drawColorDropdownItem(int x, int width, int itemY, int itemBottom, int bottom, int index, int mode) {
        if (itemY >= bottom) return;
        int color = mode == 1 ? state.colorHex[index] : mode == 6 ? accent() : panelColorHex(index);
        String label = mode == 1 ? colorName(index) : mode == 6 ? panelThemeName(index) : panelColorName(index);
        String fitted = fitText(label, width - 8);
        host.drawText(fitted, x + width / 2 - host.textWidth(fitted) / 2, itemY + guiInt("dropdown", "itemTextY", 6), color, true);
    }

    /**
     * Draws a standard list under or over its control. Opening direction, room and entry placement
     * match handleOpenDropdown(), isInsideStandardDropdown() and maxStandardDropdownScroll(),
     * which repeat the same arithmetic, so they must change together.
     */
    private void drawDropdown(HeartsButton button, int length, int selectedIndex, double mouseX, double mouseY, int mode, float animationProgress) {
        int x = button.displayX();
        int width = button.displayWidth();
        int totalHeight = length * DROPDOWN_ITEM_HEIGHT + DROPDOWN_VERTICAL_PADDING * 2;
        boolean opensUp = dropdownOpensUp(button, totalHeight);
        int anchor = opensUp ? button.displayY() : button.displayY() + button.displayHeight();
        // The height is capped by the room between the anchor and the clip top when opening up, or
        // the content bottom when opening down.
        int availableHeight = opensUp
            ? Math.min(totalHeight, Math.max(0, anchor - contentClipTop()))
            : Math.min(totalHeight, Math.max(0, contentBottom() - anchor));
        // The frame grows with the animation: half open with 124 px of room shows 62 px.
        int visibleHeight = (int) (availableHeight * animationProgress);
        int y = opensUp ? anchor - visibleHeight : anchor;
        int bottom = opensUp ? anchor : anchor + visibleHeight;
        // Nothing is drawn until more than the padding plus one pixel is visible.
        if (visibleHeight <= DROPDOWN_VERTICAL_PADDING + 1) return;
        int dropdownColor = dropdownColor(button);
        host.fill(x, y, x + width, y + 1, dropdownColor);
        host.fill(x, y + 1, x + width, y + visibleHeight, dropdownBackground(button));
        host.fill(x - 1, y, x, y + visibleHeight, dropdownColor);
        host.fill(x + width, y, x + width + 1, y + visibleHeight, dropdownColor);
        host.fill(x - 1, y + visibleHeight, x + width + 1, y + visibleHeight + 1, dropdownColor);
        int itemsTop = y + DROPDOWN_VERTICAL_PADDING;
        int itemsBottom = bottom - DROPDOWN_VERTICAL_PADDING;
        host.enableScissor(x - 1, Math.max(y, contentClipTop()), x + width + 1, Math.min(bottom + 1, contentBottom() + 1));
        try {
        for (int i = 0; i < length; i++) {
            // Opening down, entry i starts (i - scroll) rows below the inner top. Opening up,
            // entry 0 sits directly above the button and later entries stack upward: with anchor
            // 300 and scroll 0, entry 0 starts at 278 and entry 1 at 258.
            int itemY = opensUp
                ? anchor - DROPDOWN_VERTICAL_PADDING - (i + 1 - state.dropdownScroll) * DROPDOWN_ITEM_HEIGHT
                : itemsTop + (i - state.dropdownScroll) * DROPDOWN_ITEM_HEIGHT;
            int itemBottom = itemY + DROPDOWN_ITEM_HEIGHT;
            // Items scrolled out before the visible list are skipped, and the loop ends at the
            // first item past its far end: below it, or above it when the list opens up.
            if (opensUp ? itemY >= itemsBottom : itemBottom <= itemsTop) continue;
            if (opensUp ? itemBottom <= itemsTop : itemY >= itemsBottom) break;
            // The last visible entry is cut at the inner bottom.
            itemBottom = Math.min(itemBottom, itemsBottom);
            boolean hovered = mouseX >= x && mouseX <= x + width && mouseY >= itemY && mouseY < itemY + DROPDOWN_ITEM_HEIGHT;
            if (hovered) host.fill(x + 2, Math.max(itemsTop + 1, itemY), x + width - 2, Math.min(itemsBottom - 1, itemBottom), dropdownHoverBackground(button));
            // A separator goes under each entry except the last, only where the whole entry fits.
            if (i < length - 1 && itemY + DROPDOWN_ITEM_HEIGHT <= itemsBottom) host.fill(x + 3, itemY + DROPDOWN_ITEM_HEIGHT - 1, x + width - 3, itemY + DROPDOWN_ITEM_HEIGHT, dropdownLineColor(button));
            if (mode == 1 || mode == 4 || mode == 6) {
                drawColorDropdownItem(x, width, itemY, itemBottom, itemsBottom, i, mode);
            } else if (itemY < itemsBottom) {
                String itemText = switch (mode) {
                    case 0 -> typeName(i); case 2 -> sizeName(i); case 5 -> languageName(i); case 6 -> panelThemeName(i);
                    default -> "";
                };
                String fitted = fitText(itemText, width - 8);
                host.drawText(fitted, x + width / 2 - host.textWidth(fitted) / 2, itemY + guiInt("dropdown", "itemTextY", 6), dropdownColor, true);
            }
        }
        } finally {
            host.disableScissor();
        }
        // The scrollbar is drawn after the clip is released so the entry clip does not cut it.
        drawStandardDropdownScrollbar(x, y, width, length, animationProgress);
    }

    /**
     * Draws the list scrollbar only when fully open and the entries exceed the visible rows.
     * Example: 104 px of room shows (104 - 4) / 20 = 5 rows; with 8 entries the thumb is
     * round(62.5) = 63 px, travel 37, and scroll 1 of 3 puts it 12 px down.
     */
    private void drawStandardDropdownScrollbar(int x, int y, int width, int length, float animationProgress) {
        if (animationProgress < 0.99f) return;
        int availableHeight = dropdownHeight(y, length);
        int visibleRows = Math.max(1, (availableHeight - DROPDOWN_VERTICAL_PADDING * 2) / DROPDOWN_ITEM_HEIGHT);
        if (length <= visibleRows) return;
        int trackX = x + width - 5;
        int trackY = y + DROPDOWN_VERTICAL_PADDING;
        int trackHeight = Math.max(1, availableHeight - DROPDOWN_VERTICAL_PADDING * 2);
        int thumbHeight = Math.max(10, Math.round(trackHeight * (visibleRows / (float) length)));
        int travel = Math.max(1, trackHeight - thumbHeight);
        int thumbY = trackY + Math.round(travel * (state.dropdownScroll / (float) maxStandardDropdownScrollAt(visibleRows, length)));
        host.fill(trackX, trackY, trackX + 2, trackY + trackHeight, trackColor());
        host.fill(trackX, thumbY, trackX + 2, thumbY + thumbHeight, lineColor(-8947838));
    }

    /**
     * Draws the mob list: row 0 is the search field, row 1 holds select-all and deselect-all
     * halves, and later rows show filtered mobs from state.mobScrollIndex on. Unlike standard
     * lists it has no vertical padding.
     */
    private void drawMobDropdown(double mouseX, double mouseY, float animationProgress) {
        int x = mobsButton.displayX();
        int width = mobsButton.displayWidth();
        int rows = mobDropdownRowCount();
        // The scroll index is clamped first because the filter or the room may have shrunk since
        // it was set.
        clampMobScroll();
        int totalHeight = rows * DROPDOWN_ITEM_HEIGHT;
        boolean opensUp = dropdownOpensUp(mobsButton, totalHeight);
        int anchor = opensUp ? mobsButton.displayY() : mobsButton.displayY() + mobsButton.displayHeight();
        int availableHeight = opensUp
            ? Math.min(totalHeight, Math.max(0, anchor - contentClipTop()))
            : Math.min(totalHeight, Math.max(0, contentBottom() - anchor));
        int visibleHeight = (int) (availableHeight * animationProgress);
        int y = opensUp ? anchor - visibleHeight : anchor;
        int bottom = opensUp ? anchor : anchor + visibleHeight;
        if (visibleHeight <= DROPDOWN_VERTICAL_PADDING + 1) return;
        int dropdownColor = dropdownColor(mobsButton);
        host.fill(x, y, x + width, y + 1, dropdownColor);
        host.fill(x, y + 1, x + width, y + visibleHeight, dropdownBackground(mobsButton));
        host.fill(x - 1, y, x, y + visibleHeight, dropdownColor);
        host.fill(x + width, y, x + width + 1, y + visibleHeight, dropdownColor);
        host.fill(x - 1, y + visibleHeight, x + width + 1, y + visibleHeight + 1, dropdownColor);
        host.enableScissor(x - 1, Math.max(y, contentClipTop()), x + width + 1, Math.min(bottom + 1, contentBottom() + 1));
        try {
            for (int row = 0; row < rows; row++) {
                // Opening up, row 0 sits directly above the button and later rows stack upward.
                int itemY = opensUp ? anchor - (row + 1) * DROPDOWN_ITEM_HEIGHT : y + row * DROPDOWN_ITEM_HEIGHT;
                if (itemY >= bottom) break;
                int itemBottom = Math.min(itemY + DROPDOWN_ITEM_HEIGHT, bottom);
                boolean hovered = mouseX >= x && mouseX <= x + width && mouseY >= itemY && mouseY < itemY + DROPDOWN_ITEM_HEIGHT;
                // Only mob rows get the full-row hover; row 1 highlights its halves itself.
                if (hovered && row > 1) host.fill(x + 2, Math.max(y + 3, itemY), x + width - 2, Math.min(bottom - 3, itemBottom), dropdownHoverBackground(mobsButton));
                if (row < rows - 1 && itemY + DROPDOWN_ITEM_HEIGHT <= bottom) host.fill(x + 3, itemY + DROPDOWN_ITEM_HEIGHT - 1, x + width - 3, itemY + DROPDOWN_ITEM_HEIGHT, dropdownLineColor(mobsButton));
                drawMobDropdownRow(x, width, itemY, itemBottom, row, rows, bottom, mouseX, mouseY);
            }
        } finally {
            host.disableScissor();
        }
        // The scrollbar gets its own clip pass after the rows.
        host.enableScissor(x - 1, Math.max(y, contentClipTop()), x + width + 1, Math.min(bottom + 1, contentBottom() + 1));
        try {
            drawMobScrollbar(x, width, y, rows, bottom, opensUp);
        } finally {
            host.disableScissor();
        }
    }

    /**
     * Rows whose top 15 px do not fit above the current bottom are skipped, which hides
     * half-revealed rows while the list animates open.
     */
    private void drawMobDropdownRow(int x, int width, int itemY, int itemBottom, int row, int rows, int bottom, double mouseX, double mouseY) {
        if (itemY + BUTTON_HEIGHT > bottom) return;
        if (row == 0) {
            // Search row: placeholder in the muted colour when blank, outline in the text colour
            // while focused.
            int textColor = mobSearch.isBlank() ? mutedAccent() : dropdownColor(mobsButton);
            int outline = mobSearchFocused ? textColor : dropdownLineColor(mobsButton);
            host.fill(x + 4, itemY + 3, x + width - 4, itemY + DROPDOWN_ITEM_HEIGHT - 3, outline);
            host.fill(x + 5, itemY + 4, x + width - 5, itemY + DROPDOWN_ITEM_HEIGHT - 4, inputBackground());
            String searchText = mobSearch.isBlank() ? tr("search") : mobSearch;
            host.drawText(fitText(searchText, width - 16), x + 8, itemY + 6, textColor, true);
            return;
        }
        if (row == 1) {
            // The row splits at the centre; the left half shows the check icon for select all and
            // the right half the X icon for deselect all, each drawn in 0xffffffff while hovered.
            int center = x + width / 2;
            boolean leftHover = mouseX >= x && mouseX < center && mouseY >= itemY && mouseY < itemY + DROPDOWN_ITEM_HEIGHT;
            boolean rightHover = mouseX >= center && mouseX <= x + width && mouseY >= itemY && mouseY < itemY + DROPDOWN_ITEM_HEIGHT;
            host.fill(center, itemY + 4, center + 1, itemY + DROPDOWN_ITEM_HEIGHT - 4, dropdownLineColor(mobsButton));
            if (leftHover) host.fill(x + 2, itemY + 3, center, itemY + DROPDOWN_ITEM_HEIGHT - 3, dropdownHoverBackground(mobsButton));
            if (rightHover) host.fill(center + 1, itemY + 3, x + width - 2, itemY + DROPDOWN_ITEM_HEIGHT - 3, dropdownHoverBackground(mobsButton));
            int iconOffset = 3;
            drawMobStatusIcon(x + (center - x) / 2 - iconOffset, itemY + 7, true, leftHover ? 0xffffffff : buttonColor(ENABLED_COLOR));
            drawMobStatusIcon(center + (x + width - center) / 2 - iconOffset, itemY + 7, false, rightHover ? 0xffffffff : buttonColor(DISABLED_COLOR));
            return;
        }
        // Rows past the end of the filtered list stay empty.
        int mobIndex = mobIndexForRow(row, rows);
        if (mobIndex < 0 || mobIndex >= state.mobs.size()) return;
        MobOption mob = state.mobs.get(mobIndex);
        boolean selected = state.isMobSelected(mob);
        int statusColor = buttonColor(selected ? ENABLED_COLOR : DISABLED_COLOR);
        // A 3 px status stripe at the left edge and the status icon show whether the mob is
        // selected.
        host.fill(x + 2, itemY, x + 5, itemBottom, statusColor);
        String label = fitText(mobDisplayName(mob), width - 34);
        drawMobStatusIcon(x + 12, itemY + 7, selected, statusColor);
        host.drawText(label, x + 28, itemY + guiInt("dropdown", "mobItemTextY", 6), dropdownColor(mobsButton), true);
    }

    /**
     * Draws the 16 px icon from the atlas row at 16, offset by -4, -6 from the given point.
     */
    private void drawMobStatusIcon(int x, int y, boolean selected, int color) {
        host.drawTexture(ICONS_TEXTURE, x - 4, y - 6, selected ? ICON_CHECK : ICON_X, 16, 16, 16, CONFIG_ICON_ATLAS_WIDTH, CONFIG_ICON_ATLAS_HEIGHT, color);
    }

    /**
     * Draws the mob scrollbar only when filtered mobs outnumber the visible mob rows and the list
     * is fully shown. The track covers just the mob rows: below rows 0 and 1 when opening down,
     * above them when opening up, where those two rows lie at the bottom.
     */
    private void drawMobScrollbar(int x, int width, int y, int rows, int bottom, boolean opensUp) {
        int visibleMobs = mobVisibleRows(rows);
        int mobCount = filteredMobIndices().size();
        int panelBottom = y + rows * DROPDOWN_ITEM_HEIGHT;
        if (mobCount <= visibleMobs || bottom < panelBottom) return;
        int trackX = x + width - 5;
        int dataTop = opensUp ? y : y + DROPDOWN_ITEM_HEIGHT * 2;
        int dataBottom = opensUp ? y + (rows - 2) * DROPDOWN_ITEM_HEIGHT : panelBottom;
        int trackY = dataTop + 3;
        int trackHeight = Math.max(1, dataBottom - dataTop - 6);
        int maxScroll = maxMobScroll();
        int thumbHeight = Math.max(10, Math.round(trackHeight * (visibleMobs / (float) mobCount)));
        int thumbTravel = Math.max(1, trackHeight - thumbHeight);
        // Example: a 94 px track showing 4 of 20 mobs gives a thumb of max(10, round(18.8)) = 19
        // px and travel 75; scroll 8 of 16 places it round(37.5) = 38 px down.
        int thumbY = trackY + Math.round(thumbTravel * (state.mobScrollIndex / (float) Math.max(1, maxScroll)));
        host.fill(trackX, trackY, trackX + 2, trackY + trackHeight, trackColor());
        host.fill(trackX, thumbY, trackX + 2, thumbY + thumbHeight, lineColor(-8947838));
    }

    /**
     * Draws the card grid scrollbar at the window's right edge; the thumb is proportional to
     * viewport over total height, at least 18 px. Example: a 200 px track, 204 px viewport and 300
     * px of cards give 136 px.
     */
    private void drawContentScrollbar() {
        int maxScroll = maxContentScroll();
        if (maxScroll <= 0) return;
        int trackX = windowX() + windowWidth() - 6;
        int trackY = contentTop() + 2;
        int trackHeight = contentBottom() - contentTop() - 4;
        int totalHeight = contentTotalHeight();
        int viewportHeight = contentViewportHeight();
        int thumbHeight = Math.max(18, Math.round(trackHeight * (viewportHeight / (float) Math.max(1, totalHeight))));
        int thumbTravel = Math.max(1, trackHeight - thumbHeight);
        int thumbY = trackY + Math.round(thumbTravel * (contentScroll() / maxScroll));
        host.fill(trackX, trackY, trackX + 2, trackY + trackHeight, trackColor());
        host.fill(trackX, thumbY, trackX + 2, thumbY + thumbHeight, lineColor(-8947838));
    }

    /**
     * Shared by the press and drag handlers so their thumb size matches the drawn one.
     */
    private int contentScrollbarThumbHeight(int trackHeight) {
        return Math.max(18, Math.round(trackHeight * (contentViewportHeight() / (float) Math.max(1, contentTotalHeight()))));
    }

    /**
     * Starts a grid scrollbar drag when the press lands in the 10 px strip at the window's right
     * edge beside the content area. A press on the thumb keeps its offset; a press elsewhere puts
     * the thumb's centre under the pointer and jumps there.
     */
    private boolean handleContentScrollbarClick(double mouseX, double mouseY) {
        int maxScroll = maxContentScroll();
        if (maxScroll <= 0 || mouseX < windowX() + windowWidth() - 11
            || mouseX > windowX() + windowWidth() - 1 || mouseY < contentTop() || mouseY > contentBottom()) return false;
        int trackY = contentTop() + 2;
        int trackHeight = contentBottom() - contentTop() - 4;
        int thumbHeight = contentScrollbarThumbHeight(trackHeight);
        int travel = Math.max(1, trackHeight - thumbHeight);
        int thumbY = trackY + Math.round(travel * (contentScroll() / maxScroll));
        scrollbarDragOffset = mouseY >= thumbY && mouseY <= thumbY + thumbHeight ? (int) mouseY - thumbY : thumbHeight / 2;
        // Example: track at 100, thumb 136 so offset 68, travel 64, press at 200: (200 - 100 - 68)
        // / 64 = 0.5, so the target becomes half the maximum scroll.
        state.leftScroll = Math.round(clamp((float) (mouseY - trackY - scrollbarDragOffset) / travel, 0.0f, 1.0f) * maxScroll);
        draggedScrollbar = ScrollbarTarget.CONTENT;
        clampContentScroll();
        return true;
    }

    /**
     * Maps the pointer to scroll with the offset stored on the press, clamped to the track.
     */
    private boolean dragContentScrollbar(double mouseY) {
        int trackY = contentTop() + 2;
        int trackHeight = contentBottom() - contentTop() - 4;
        int travel = Math.max(1, trackHeight - contentScrollbarThumbHeight(trackHeight));
        state.leftScroll = Math.round(clamp((float) (mouseY - trackY - scrollbarDragOffset) / travel, 0.0f, 1.0f) * maxContentScroll());
        clampContentScroll();
        return true;
    }

    /**
     * The thumb is track * track / (track + max scroll), at least 12: a 100 px track with 50 px of
     * overflow gives round(66.67) = 67.
     */
    private int sidebarScrollbarThumbHeight(int trackHeight) {
        return Math.max(12, Math.round(trackHeight * (trackHeight / (float) (trackHeight + maxSidebarScroll()))));
    }

    /**
     * Same grab logic as the grid scrollbar, for the 10 px strip at the sidebar's right edge
     * within the navigation band.
     */
    private boolean handleSidebarScrollbarClick(double mouseX, double mouseY) {
        int maxScroll = maxSidebarScroll();
        int trackY = sidebarNavigationTop() + 2;
        int trackHeight = Math.max(8, sidebarNavigationBottom() - 2 - trackY);
        if (maxScroll <= 0 || mouseX < windowX() + sidebarWidth() - 11 || mouseX > windowX() + sidebarWidth() - 1 || mouseY < trackY || mouseY > trackY + trackHeight) return false;
        int thumbHeight = sidebarScrollbarThumbHeight(trackHeight);
        int travel = Math.max(1, trackHeight - thumbHeight);
        int thumbY = trackY + Math.round(travel * (sidebarScroll() / maxScroll));
        scrollbarDragOffset = mouseY >= thumbY && mouseY <= thumbY + thumbHeight ? (int) mouseY - thumbY : thumbHeight / 2;
        state.sidebarScroll = Math.round(clamp((float) (mouseY - trackY - scrollbarDragOffset) / travel, 0.0f, 1.0f) * maxScroll);
        draggedScrollbar = ScrollbarTarget.SIDEBAR;
        clampSidebarScroll();
        return true;
    }

    /**
     * Drag counterpart of handleSidebarScrollbarClick() with the same track geometry.
     */
    private boolean dragSidebarScrollbar(double mouseY) {
        int trackY = sidebarNavigationTop() + 2;
        int trackHeight = Math.max(8, sidebarNavigationBottom() - 2 - trackY);
        int travel = Math.max(1, trackHeight - sidebarScrollbarThumbHeight(trackHeight));
        state.sidebarScroll = Math.round(clamp((float) (mouseY - trackY - scrollbarDragOffset) / travel, 0.0f, 1.0f) * maxSidebarScroll());
        clampSidebarScroll();
        return true;
    }

    /**
     * Same formula as the sidebar thumb with a minimum of 18 px.
     */
    private int profileScrollbarThumbHeight(int trackHeight) {
        return Math.max(18, Math.round(trackHeight * (trackHeight / (float) (trackHeight + maxProfileScroll()))));
    }

    /**
     * Grabs the profile list scrollbar; only active on the profile page without a search, in a
     * strip from 4 px left of the track to 6 px right of it.
     */
    private boolean handleProfileScrollbarClick(double mouseX, double mouseY) {
        if (!profilesSelected || searchActive()) return false;
        CardBounds area = new CardBounds(contentX(), contentTop(), contentWidth(), contentViewportHeight());
        int maxScroll = maxProfileScroll();
        int trackX = area.x + area.width - 5;
        int trackY = profileListTop(area);
        int trackHeight = area.y + area.height - trackY - 2;
        if (maxScroll <= 0 || mouseX < trackX - 4 || mouseX > trackX + 6
            || mouseY < trackY || mouseY > trackY + trackHeight) return false;
        int thumbHeight = profileScrollbarThumbHeight(trackHeight);
        int travel = Math.max(1, trackHeight - thumbHeight);
        int thumbY = trackY + Math.round(travel * (profileScroll() / maxScroll));
        scrollbarDragOffset = mouseY >= thumbY && mouseY <= thumbY + thumbHeight ? (int) mouseY - thumbY : thumbHeight / 2;
        state.profileScroll = Math.round(clamp((float) (mouseY - trackY - scrollbarDragOffset) / travel, 0.0f, 1.0f) * maxScroll);
        draggedScrollbar = ScrollbarTarget.PROFILE;
        clampProfileScroll();
        return true;
    }

    /**
     * Drag counterpart using the same track geometry as drawProfileScrollbar().
     */
    private boolean dragProfileScrollbar(double mouseY) {
        CardBounds area = new CardBounds(contentX(), contentTop(), contentWidth(), contentViewportHeight());
        int trackY = profileListTop(area);
        int trackHeight = area.y + area.height - trackY - 2;
        int travel = Math.max(1, trackHeight - profileScrollbarThumbHeight(trackHeight));
        state.profileScroll = Math.round(clamp((float) (mouseY - trackY - scrollbarDragOffset) / travel, 0.0f, 1.0f) * maxProfileScroll());
        clampProfileScroll();
        return true;
    }

    /**
     * Handles a press while a standard list is open: outside the list, or with no room for it, the
     * list just closes; inside, the entry under the pointer is applied through
     * selectDropdownItem() with the given mode and the list closes. The press is always consumed.
     */
    private boolean handleOpenDropdown(HeartsButton button, int length, int mode, double mouseX, double mouseY) {
        int totalHeight = length * DROPDOWN_ITEM_HEIGHT + DROPDOWN_VERTICAL_PADDING * 2;
        boolean opensUp = dropdownOpensUp(button, totalHeight);
        int anchor = opensUp ? button.displayY() : button.displayY() + button.displayHeight();
        int height = opensUp
            ? Math.min(totalHeight, Math.max(0, anchor - contentClipTop()))
            : Math.min(totalHeight, Math.max(0, contentBottom() - anchor));
        int y = opensUp ? anchor - height : anchor;
        if (height <= 0 || mouseX < button.displayX() || mouseX > button.displayX() + button.displayWidth() || mouseY < y || mouseY > y + height) {
            closeDropdowns();
            return true;
        }
        // Items start one padding inside the list. When the list opens up, item 0 is the one
        // directly above the button and the rest stack upward, so the range starts at the last.
        int itemY = opensUp ? anchor - DROPDOWN_VERTICAL_PADDING - length * DROPDOWN_ITEM_HEIGHT : y + DROPDOWN_VERTICAL_PADDING;
        // Presses on the padding outside this range close the list without selecting.
        if (mouseY >= itemY && mouseY < itemY + length * DROPDOWN_ITEM_HEIGHT) {
            // The entry is the scroll offset plus whole rows from the near edge. Example opening
            // down: list top 200, so entries start at 202; a press at 245 with scroll 1 gives 1 +
            // 43 / 20 = 1 + 2 = entry 3.
            int selectedIndex = opensUp
                ? state.dropdownScroll + (int) ((anchor - DROPDOWN_VERTICAL_PADDING - mouseY) / DROPDOWN_ITEM_HEIGHT)
                : state.dropdownScroll + (int) ((mouseY - itemY) / DROPDOWN_ITEM_HEIGHT);
            if (selectedIndex >= 0 && selectedIndex < length) selectDropdownItem(selectedIndex, mode);
        }
        closeDropdowns();
        return true;
    }

    /**
     * While a list is open, a press outside it that hits another visible control is passed on: the
     * panel theme and mob pickers close the list and go to their arrow handlers, other buttons run
     * their own action. Returns false when no list is open or the press is inside the open list,
     * leaving mouseClicked() to handle it.
     */
    private boolean switchOpenDropdown(double mouseX, double mouseY) {
        HeartsButton openButton = openDropdownButton();
        if (openButton == null || isInsideOpenDropdownList(openButton, mouseX, mouseY)) return false;
        if (panelThemeButton != openButton && panelThemeButton.visible && panelThemeButton.contains(mouseX, mouseY)) {
            closeDropdowns(); return handlePanelThemeClick(mouseX, mouseY);
        }
        if (mobsButton != openButton && mobsButton.visible && mobsButton.contains(mouseX, mouseY)) {
            closeDropdowns(); return handleMobPickerClick(mouseX, mouseY);
        }
        for (HeartsButton button : buttons) {
            if (button == openButton || !button.visible || !button.contains(mouseX, mouseY)) continue;
            // A content control only counts when fully inside the viewport.
            if (isContentButton(button) && !isButtonInsideContent(button)) continue;
            button.click(mouseX, mouseY);
            return true;
        }
        return false;
    }

    /**
     * Checks the open flags in a fixed order and returns the first open list's control, or null.
     */
    private HeartsButton openDropdownButton() {
        if (state.typeDropdownOpen) return typeButton;
        if (state.colorDropdownOpen) return colorButton;
        if (state.sizeDropdownOpen) return sizeButton;
        if (state.panelColorDropdownOpen) return panelColorButton;
        if (state.languageDropdownOpen) return languageButton;
        return state.mobDropdownOpen ? mobsButton : null;
    }

    /**
     * Tests the list box with the same geometry used to draw it; the mob list has no padding.
     */
    private boolean isInsideOpenDropdownList(HeartsButton button, double mouseX, double mouseY) {
        int length = button == mobsButton ? mobDropdownRowCount() : standardDropdownLength(button);
        int totalHeight = button == mobsButton ? length * DROPDOWN_ITEM_HEIGHT : length * DROPDOWN_ITEM_HEIGHT + DROPDOWN_VERTICAL_PADDING * 2;
        boolean opensUp = dropdownOpensUp(button, totalHeight);
        int anchor = opensUp ? button.displayY() : button.displayY() + button.displayHeight();
        int height = opensUp
            ? Math.min(totalHeight, Math.max(0, anchor - contentClipTop()))
            : Math.min(totalHeight, Math.max(0, contentBottom() - anchor));
        int y = opensUp ? anchor - height : anchor;
        return mouseX >= button.displayX() && mouseX <= button.displayX() + button.displayWidth() && mouseY >= y && mouseY <= y + height;
    }

    /**
     * Handles a press while the mob list is open: outside it the list closes; inside, row 0
     * focuses the search field, row 1 selects all mobs on its left half and deselects all on its
     * right, and later rows toggle one mob. The list stays open after a choice, so several mobs
     * can be toggled in a row.
     */
    private boolean handleOpenMobDropdown(double mouseX, double mouseY) {
        int rows = mobDropdownRowCount();
        int totalHeight = rows * DROPDOWN_ITEM_HEIGHT;
        boolean opensUp = dropdownOpensUp(mobsButton, totalHeight);
        int anchor = opensUp ? mobsButton.displayY() : mobsButton.displayY() + mobsButton.displayHeight();
        int height = opensUp
            ? Math.min(totalHeight, Math.max(0, anchor - contentClipTop()))
            : Math.min(totalHeight, Math.max(0, contentBottom() - anchor));
        int y = opensUp ? anchor - height : anchor;
        if (rows <= 0 || mouseX < mobsButton.displayX() || mouseX > mobsButton.displayX() + mobsButton.displayWidth() || mouseY < y || mouseY > y + height) {
            closeDropdowns();
            return true;
        }
        // Rows count from the anchor: opening down with the list top at 150, a press at 195 gives
        // row 2, the first mob row.
        int row = opensUp ? (int) ((anchor - mouseY) / DROPDOWN_ITEM_HEIGHT) : (int) ((mouseY - y) / DROPDOWN_ITEM_HEIGHT);
        if (row == 0) {
            mobSearchFocused = true;
            mobSearchSelected = false;
            return true;
        }
        mobSearchFocused = false;
        mobSearchSelected = false;
        if (row == 1) {
            // The halves split at the button's layout centre.
            if (mouseX < mobsButton.x + mobsButton.width / 2) state.selectAllMobs();
            else state.deselectAllMobs();
        } else state.toggleMob(mobIndexForRow(row, rows));
        // Scroll is clamped again and the picker label refreshed after the change.
        clampMobScroll();
        updateButtonMessages();
        return true;
    }

    /**
     * Any press inside the visible mob picker is consumed. Changing the filter with an arrow also
     * clears the mob search text and its focus.
     */
    private boolean handleMobPickerClick(double mouseX, double mouseY) {
        if (mobsButton == null || !mobsButton.visible || !mobsButton.contains(mouseX, mouseY)) return false;
        // The outer 18 px on each side act as previous and next arrows. The middle area only opens
        // the list, and only for the "selected" filter.
        int arrowWidth = 18;
        if (mouseX < mobsButton.x + arrowWidth) {
            state.selectMobFilter(state.mobFilterIndex - 1);
            mobSearch = "";
            mobSearchFocused = false;
            mobSearchSelected = false;
        }
        else if (mouseX > mobsButton.x + mobsButton.width - arrowWidth) {
            state.selectMobFilter(state.mobFilterIndex + 1);
            mobSearch = "";
            mobSearchFocused = false;
            mobSearchSelected = false;
        }
        else if (state.mobFilterIndex == HeartsScreenState.MOB_FILTER_SELECTED) {
            boolean open = !state.mobDropdownOpen;
            state.closeDropdowns();
            state.mobDropdownOpen = open;
            mobSearchFocused = false;
            mobSearchSelected = false;
            clampMobScroll();
        }
        updateButtonMessages();
        updateButtonVisibilities();
        return true;
    }

    /**
     * The middle area is consumed without change. Example: with the first theme stored, the left
     * arrow gives floorMod(-1, 3) = 2, the last theme.
     */
    private boolean handlePanelThemeClick(double mouseX, double mouseY) {
        if (!panelThemeButton.visible || !panelThemeButton.contains(mouseX, mouseY)) return false;
        int arrowWidth = 18;
        int current = panelThemeIndex();
        if (mouseX < panelThemeButton.x + arrowWidth) current--;
        else if (mouseX > panelThemeButton.x + panelThemeButton.width - arrowWidth) current++;
        else return true;
        ConfigHearts.panelTheme = PANEL_THEME_IDS[Math.floorMod(current, PANEL_THEME_IDS.length)];
        ConfigHearts.save();
        updateButtonMessages();
        return true;
    }

    /**
     * Finds the first visible picker under the pointer in a fixed order and steps its value by one
     * with wrap-around: the 18 px left end goes back, the right end forward, the middle does
     * nothing. Heart type, colour and size go through selectDropdownItem(); the others write and
     * save ConfigHearts directly.
     */
    private boolean handleArrowPickerClick(double mouseX, double mouseY) {
        HeartsButton button = null;
        if (typeButton.visible && typeButton.contains(mouseX, mouseY)) button = typeButton;
        else if (colorButton.visible && colorButton.contains(mouseX, mouseY)) button = colorButton;
        else if (sizeButton.visible && sizeButton.contains(mouseX, mouseY)) button = sizeButton;
        else if (panelColorButton.visible && panelColorButton.contains(mouseX, mouseY)) button = panelColorButton;
        else if (languageButton.visible && languageButton.contains(mouseX, mouseY)) button = languageButton;
        else if (panelThemeButton.visible && panelThemeButton.contains(mouseX, mouseY)) button = panelThemeButton;
        if (button == null) return false;
        int direction = mouseX < button.x + 18 ? -1 : mouseX > button.x + button.width - 18 ? 1 : 0;
        if (direction == 0) return true;
        // floorMod wraps both ways: index 0 stepped back among n entries gives n - 1, and n - 1
        // stepped forward gives 0.
        if (button == typeButton) selectDropdownItem(Math.floorMod(state.selectedTypeIndex + direction, state.typeIds.length), 0);
        else if (button == colorButton) selectDropdownItem(Math.floorMod(state.selectedColorIndex + direction, state.colorIds.length), 1);
        else if (button == sizeButton) selectDropdownItem(Math.floorMod(state.selectedSizeIndex + direction, state.sizeIds.length), 2);
        else if (button == languageButton) { ConfigHearts.guiLanguage = LANGUAGE_IDS[Math.floorMod(languageIndex() + direction, LANGUAGE_IDS.length)]; ConfigHearts.save(); updateButtonMessages(); }
        else if (button == panelColorButton) { ConfigHearts.panelColor = PANEL_COLOR_IDS[Math.floorMod(panelColorIndex() + direction, PANEL_COLOR_IDS.length)]; ConfigHearts.save(); updateButtonMessages(); }
        else { ConfigHearts.panelTheme = PANEL_THEME_IDS[Math.floorMod(panelThemeIndex() + direction, PANEL_THEME_IDS.length)]; ConfigHearts.save(); updateButtonMessages(); }
        return true;
    }

    /**
     * Applies a chosen entry: modes 0 to 2 change heart type, colour and size in state and store
     * them with saveTheme(), modes 4 to 6 change panel colour, language and theme in ConfigHearts
     * and save. Labels and placement are refreshed afterwards.
     */
    private void selectDropdownItem(int index, int mode) {
        boolean typeChanged = false;
        if (mode == 0) {
            // Only a real type change records the previous type and a fade start time; the theme
            // is saved either way.
            if (state.selectedTypeIndex != index) {
                state.previousTypeIndex = state.selectedTypeIndex;
                state.selectedTypeIndex = index;
                state.fadeStartTime = System.currentTimeMillis();
                typeChanged = true;
            }
            state.saveTheme();
        } else if (mode == 1) { state.selectedColorIndex = index; state.saveTheme(); }
        else if (mode == 2) { state.selectedSizeIndex = index; state.saveTheme(); }
        else if (mode == 4) { ConfigHearts.panelColor = PANEL_COLOR_IDS[index]; ConfigHearts.save(); }
        else if (mode == 5) { ConfigHearts.guiLanguage = LANGUAGE_IDS[index]; ConfigHearts.save(); }
        else if (mode == 6) { ConfigHearts.panelTheme = PANEL_THEME_IDS[index]; ConfigHearts.save(); }
        updateButtonMessages();
        updateButtonVisibilities();
        // After a type change the size control's current visibility is applied again with instant
        // set.
        if (typeChanged) sizeButton.setVisible(sizeButton.visible, true);
    }

    /**
     * Rebuilds every label from current state and translations, so a language change shows up on
     * the next call; the players button also gets background colours for its on or off state.
     */
    private void updateButtonMessages() {
        resetButton.message = tr("reset_defaults");
        closeButton.message = tr("close");
        typeButton.message = typeName(state.selectedTypeIndex);
        colorButton.message = colorName(state.selectedColorIndex);
        sizeButton.message = sizeName(state.selectedSizeIndex);
        playersButton.message = toggleText(ConfigHearts.playerHearts);
        playersButton.setColors(buttonBackground(ConfigHearts.playerHearts ? -14723536 : -10870746), buttonBackground(ConfigHearts.playerHearts ? -14125508 : -8967373));
        mobsButton.message = mobButtonText();
        panelColorButton.message = panelColorName();
        languageButton.message = languageName();
        panelThemeButton.message = panelThemeName();
    }

    private void updateButtonVisibilities() { updateButtonVisibilities(false); }

    /**
     * Recomputes the bounds and visibility of every control. Scroll is clamped first because card
     * positions depend on it; each card control is placed on its card and shown only when its page
     * or a search shows that card, the card matches the search, and the card overlaps the
     * viewport. Footer buttons are placed last.
     */
    private void updateButtonVisibilities(boolean instant) {
        boolean bar = state.isBar();
        clampContentScroll();
        placeDropdownButton(typeButton, TYPE_CARD, CONTROL_WIDTH);
        placeDropdownButton(colorButton, COLOR_CARD, CONTROL_WIDTH);
        placeDropdownButton(sizeButton, STYLE_CARD, CONTROL_WIDTH);
        placeDropdownButton(playersButton, playersCardIndex(), CONTROL_WIDTH);
        placeDropdownButton(mobsButton, mobsCardIndex(), CONTROL_WIDTH);
        // Settings controls follow the search copies of their cards while a search runs.
        placeDropdownButton(panelColorButton, searchActive() ? SEARCH_SETTINGS_COLOR_CARD : SETTINGS_COLOR_CARD, CONTROL_WIDTH);
        placeDropdownButton(languageButton, searchActive() ? SEARCH_SETTINGS_LANGUAGE_CARD : SETTINGS_LANGUAGE_CARD, CONTROL_WIDTH);
        placeDropdownButton(panelThemeButton, searchActive() ? SEARCH_SETTINGS_PANEL_THEME_CARD : SETTINGS_PANEL_THEME_CARD, CONTROL_WIDTH);
        // Config controls show on the config page and during search; settings controls on the
        // settings page and during search.
        boolean configVisible = searchActive() || !commandsSelected && !settingsSelected && !profilesSelected;
        boolean settingsVisible = searchActive() || settingsSelected;
        typeButton.setVisible(configVisible && isConfigCardSearchMatch(TYPE_CARD) && isCardVisible(cardBounds(TYPE_CARD)), instant);
        colorButton.setVisible(configVisible && isConfigCardSearchMatch(COLOR_CARD) && isCardVisible(cardBounds(COLOR_CARD)), instant);
        sizeButton.setVisible(configVisible && bar && isConfigCardSearchMatch(STYLE_CARD) && isCardVisible(cardBounds(STYLE_CARD)), instant);
        playersButton.setVisible(configVisible && isConfigCardSearchMatch(playersCardIndex()) && isCardVisible(cardBounds(playersCardIndex())), instant);
        mobsButton.setVisible(configVisible && isConfigCardSearchMatch(mobsCardIndex()) && isCardVisible(cardBounds(mobsCardIndex())), instant);
        // The search-index match check also works without a search, where it returns true.
        panelColorButton.setVisible(settingsVisible && isSettingsCardSearchMatch(SEARCH_SETTINGS_COLOR_CARD) && isCardVisible(cardBounds(searchActive() ? SEARCH_SETTINGS_COLOR_CARD : SETTINGS_COLOR_CARD)), instant);
        languageButton.setVisible(settingsVisible && isSettingsCardSearchMatch(SEARCH_SETTINGS_LANGUAGE_CARD) && isCardVisible(cardBounds(searchActive() ? SEARCH_SETTINGS_LANGUAGE_CARD : SETTINGS_LANGUAGE_CARD)), instant);
        panelThemeButton.setVisible(settingsVisible && isSettingsCardSearchMatch(SEARCH_SETTINGS_PANEL_THEME_CARD) && isCardVisible(cardBounds(searchActive() ? SEARCH_SETTINGS_PANEL_THEME_CARD : SETTINGS_PANEL_THEME_CARD)), instant);
        int footerTop = windowY() + windowHeight() - footerHeight();
        int footerPanelTop = guiInt("footer", "panelY", 1);
        int footerPanelHeight = footerHeight() - footerPanelTop - 2;
        // Footer buttons are centred in the footer panel: a 38 px footer with panel offset 1 gives
        // a 35 px panel, so they sit (35 - 15) / 2 = 10 px into it.
        int footerY = footerTop + footerPanelTop + Math.max(0, (footerPanelHeight - BUTTON_HEIGHT) / 2);
        // Narrower footer buttons are used below 430 px of window width for close and below 520 px
        // for reset.
        int closeWidth = windowWidth() < 430 ? 50 : 58;
        int closeX = windowX() + windowWidth() - CONTENT_PADDING - 2 - closeWidth;
        setConfiguredBounds(closeButton, "close", closeX, footerY, closeWidth, BUTTON_HEIGHT);
        int resetWidth = windowWidth() < 520 ? 94 : 116;
        setConfiguredBounds(resetButton, "reset", windowX() + sidebarWidth() + 12, footerY, resetWidth, BUTTON_HEIGHT);
        // Reset shows only when no other section is selected, regardless of search.
        resetButton.setVisible(!commandsSelected && !settingsSelected && !profilesSelected, instant);
        updateButtonMessages();
    }

    /**
     * Places a control across its card's bottom: 10 px inset, width card width minus 20 but at
     * least 58, and 6 px above the bottom edge. A 236 px card gives a 216 px control.
     */
    private void placeDropdownButton(HeartsButton button, int cardIndex, int preferredWidth) {
        CardBounds card = cardBounds(cardIndex);
        int width = Math.max(58, card.width - 20);
        setConfiguredBounds(button, buttonKey(button), card.x + 10, card.y + card.height - BUTTON_HEIGHT - 6, width, BUTTON_HEIGHT);
    }

    private void placeToggleButton(HeartsButton button, int cardIndex) {
        CardBounds card = cardBounds(cardIndex);
        setConfiguredBounds(button, buttonKey(button), card.x + card.width - 40, card.y + card.height - 20, 30, 13);
    }

    /**
     * Applies per-button overrides stored relative to the window origin, so an overridden control
     * still moves with a re-centred window; the computed position is converted to window-relative
     * form as the fallback.
     */
    private void setConfiguredBounds(HeartsButton button, String key, int x, int y, int width, int height) {
        button.setBounds(
            windowX() + guiInt("button." + key, "x", x - windowX()),
            windowY() + guiInt("button." + key, "y", y - windowY()),
            guiInt("button." + key, "width", width),
            guiInt("button." + key, "height", height)
        );
    }

    /**
     * Key used for button.<key> bound overrides and text.button.<key> text offsets.
     */
    private String buttonKey(HeartsButton button) {
        if (button == resetButton) return "reset";
        if (button == closeButton) return "close";
        if (button == typeButton) return "type";
        if (button == colorButton) return "color";
        if (button == sizeButton) return "size";
        if (button == playersButton) return "players";
        if (button == mobsButton) return "mobs";
        if (button == panelColorButton) return "panelColor";
        if (button == languageButton) return "language";
        if (button == panelThemeButton) return "panelTheme";
        return "custom";
    }

    /**
     * The new state is read before closeDropdowns() clears every flag, so pressing an open control
     * closes it and pressing a closed one opens only its list.
     */
    private void toggleTypeDropdown() {
        boolean open = !state.typeDropdownOpen;
        state.closeDropdowns();
        state.typeDropdownOpen = open;
        updateButtonVisibilities();
    }

    private void toggleColorDropdown() {
        boolean open = !state.colorDropdownOpen;
        state.closeDropdowns();
        state.colorDropdownOpen = open;
        updateButtonVisibilities();
    }

    private void toggleSizeDropdown() {
        boolean open = !state.sizeDropdownOpen;
        state.closeDropdowns();
        state.sizeDropdownOpen = open;
        updateButtonVisibilities();
    }

    private void toggleMobDropdown() {
        // The mob list is opened from handleMobPickerClick.
    }

    private void togglePanelColorDropdown() {
        boolean open = !state.panelColorDropdownOpen;
        state.closeDropdowns();
        state.panelColorDropdownOpen = open;
        updateButtonVisibilities();
    }

    private void toggleLanguageDropdown() {
        boolean open = !state.languageDropdownOpen;
        state.closeDropdowns();
        state.languageDropdownOpen = open;
        updateButtonVisibilities();
    }

    private void togglePanelThemeDropdown() {
        boolean open = !state.panelThemeDropdownOpen;
        state.closeDropdowns();
        state.panelThemeDropdownOpen = open;
        updateButtonVisibilities();
    }

    /**
     * Moves each list's progress linearly toward 1 when open and 0 when closed, by 0.15 per unit
     * of delta with delta capped at 1, so a full opening takes about seven frames at delta 1.
     */
    private void animateDropdowns(float delta) {
        float speed = Math.min(1.0f, Math.max(0.0f, delta)) * 0.15f;
        state.typeAnimation = animate(state.typeAnimation, state.typeDropdownOpen, speed);
        state.colorAnimation = animate(state.colorAnimation, state.colorDropdownOpen, speed);
        state.sizeAnimation = animate(state.sizeAnimation, state.sizeDropdownOpen, speed);
        state.mobAnimation = animate(state.mobAnimation, state.mobDropdownOpen, speed);
        state.panelColorAnimation = animate(state.panelColorAnimation, state.panelColorDropdownOpen, speed);
        state.languageAnimation = animate(state.languageAnimation, state.languageDropdownOpen, speed);
    }

    /**
     * Closes every list and also drops the mob search focus, which only exists inside the mob
     * list.
     */
    private void closeDropdowns() {
        state.closeDropdowns();
        mobSearchFocused = false;
        mobSearchSelected = false;
        updateButtonVisibilities();
    }

    /**
     * Window size comes from an override or the screen minus margins, clamped to 300..660 wide and
     * 220..370 tall.
     */
    private int windowWidth() { return Math.max(300, Math.min(WINDOW_MAX_WIDTH, ConfigHearts.guiInt("window", "width", host.screenWidth() - WINDOW_MARGIN * 2))); }
    private int windowHeight() { return Math.max(220, Math.min(WINDOW_MAX_HEIGHT, ConfigHearts.guiInt("window", "height", host.screenHeight() - WINDOW_MARGIN * 2))); }
    /**
     * Window position defaults to centred on the screen.
     */
    private int windowX() { return ConfigHearts.guiInt("window", "x", (host.screenWidth() - windowWidth()) / 2); }
    private int windowY() { return ConfigHearts.guiInt("window", "y", (host.screenHeight() - windowHeight()) / 2); }
    /**
     * The narrow sidebar applies below a 520 px window width unless overridden.
     */
    private int sidebarWidth() { return ConfigHearts.guiInt("sidebar", "width", windowWidth() < 520 ? SIDEBAR_NARROW_WIDTH : SIDEBAR_WIDTH); }
    private int sidebarSearchY() { return windowY() + guiInt("sidebar", "searchY", 47); }
    private int contentX() { return windowX() + sidebarWidth() + contentPadding(); }
    private int contentTop() { return windowY() + topBarHeight() + contentPadding(); }
    /**
     * On the profile page without a search the clip starts one pixel above the name input, which
     * sits on the sidebar search row; elsewhere one pixel above contentTop().
     */
    private int contentClipTop() { return profilesSelected && !searchActive() ? profileInputY() - 1 : contentTop() - 1; }
    private int contentRight() { return windowX() + windowWidth() - contentPadding(); }
    private int contentBottom() { return windowY() + windowHeight() - footerHeight() - contentPadding(); }
    /**
     * Content width is at least 90 px even in small windows, and the viewport height at least 1.
     */
    private int contentWidth() { return Math.max(90, contentRight() - contentX()); }
    private int contentViewportHeight() { return Math.max(1, contentBottom() - contentTop()); }
    /**
     * Two card columns from 370 px of content width. Example: a 660 px window with a 150 px
     * sidebar and 10 px padding has 490 px, so two columns of (490 - 8) / 2 = 241 px.
     */
    private int columns() { return contentWidth() >= 370 ? 2 : 1; }
    private int cardHeight() { return commandsSelected && !searchActive() ? (windowHeight() < 330 ? CARD_SHORT_HEIGHT : CARD_HEIGHT) : CARD_COMPACT_HEIGHT; }
    private int topBarHeight() { return ConfigHearts.guiInt("window", "topbarHeight", TOP_BAR_HEIGHT); }
    private int footerHeight() { return ConfigHearts.guiInt("window", "footerHeight", FOOTER_HEIGHT); }
    private int contentPadding() { return ConfigHearts.guiInt("window", "contentPadding", CONTENT_PADDING); }
    private int cardGap() { return ConfigHearts.guiInt("window", "cardGap", CARD_GAP); }
    private int cardWidth() { int columns = columns(); return (contentWidth() - (columns - 1) * cardGap()) / columns; }

    /**
     * Places a card in the grid by its display index (its rank among matches while searching), row
     * by row and column by column, shifted up by the rounded animated scroll. Overrides under
     * card.<key> are given in unscrolled window coordinates: the fallback adds the scroll back and
     * it is subtracted after the override.
     */
    private CardBounds cardBounds(int index) {
        int columns = columns();
        int displayIndex = searchActive() ? searchDisplayIndex(index) : index;
        int row = displayIndex / columns;
        int column = displayIndex % columns;
        int gap = cardGap();
        int x = contentX() + column * (cardWidth() + gap);
        // Example: display index 3 with two columns is row 1, column 1, so y = contentTop + (44 +
        // 8) - scroll.
        int y = contentTop() + row * (cardHeight() + gap) - Math.round(contentScroll());
        String key = cardKey(index);
        return new CardBounds(
            windowX() + ConfigHearts.guiInt("card." + key, "x", x - windowX()),
            windowY() + ConfigHearts.guiInt("card." + key, "y", y - windowY() + Math.round(contentScroll())) - Math.round(contentScroll()),
            ConfigHearts.guiInt("card." + key, "width", cardWidth()),
            ConfigHearts.guiInt("card." + key, "height", cardHeight())
        );
    }

    private int playersCardIndex() { return 0; }

    private int mobsCardIndex() { return 1; }

    private int spacingCardIndex() { return 4; }

    private int rowSpacingCardIndex() { return 5; }

    /**
     * Height moves to index 5 for bar types because the spacing sliders are absent.
     */
    private int heightCardIndex() { return state.isBar() ? 5 : 6; }

    /**
     * Number of cards on the current page, used for the grid's total height and scroll range.
     */
    private int totalCards() {
        if (searchActive()) return searchResultCount();
        if (profilesSelected) return 0;
        if (commandsSelected) return 2;
        if (settingsSelected) return 4;
        return state.isBar() ? 6 : 7;
    }

    /**
     * A query of only spaces does not start a search.
     */
    private boolean searchActive() { return !functionSearch.trim().isEmpty(); }

    /**
     * Counts matches over config indices 0..5 or 0..6 and the settings search indices 8..11.
     */
    private int searchResultCount() {
        int count = 0;
        int cardCount = state.isBar() ? 6 : 7;
        for (int index = 0; index < cardCount; index++) if (isSearchResultMatch(index)) count++;
        for (int index = SEARCH_SETTINGS_LANGUAGE_CARD; index <= SEARCH_SETTINGS_COLOR_CARD; index++) if (isSearchResultMatch(index)) count++;
        return count;
    }

    /**
     * Returns a card's rank among all matches, config cards first and then settings cards.
     * Example: if only players, colour and language match, language gets display index 2. A
     * non-matching card gets 0.
     */
    private int searchDisplayIndex(int cardIndex) {
        int displayIndex = 0;
        int cardCount = state.isBar() ? 6 : 7;
        for (int index = 0; index < cardCount; index++) {
            if (!isSearchResultMatch(index)) continue;
            if (index == cardIndex) return displayIndex;
            displayIndex++;
        }
        for (int index = SEARCH_SETTINGS_LANGUAGE_CARD; index <= SEARCH_SETTINGS_COLOR_CARD; index++) {
            if (!isSearchResultMatch(index)) continue;
            if (index == cardIndex) return displayIndex;
            displayIndex++;
        }
        return 0;
    }

    /**
     * A config card matches when the query appears in its title or its current value text. The bar
     * height check comes first because for bar types height uses index 5, which other types give
     * to row spacing.
     */
    private boolean isConfigCardSearchMatch(int index) {
        if (!searchActive()) return true;
        if (state.isBar() && index == heightCardIndex()) return matchesSearch(tr("height"), yText());
        if (index == TYPE_CARD) return matchesSearch(tr("selected_type"), typeName(state.selectedTypeIndex));
        if (index == COLOR_CARD) return matchesSearch(tr("color"), colorName(state.selectedColorIndex));
        if (state.isBar() && index == STYLE_CARD) return matchesSearch(styleTitle(), styleBadge());
        if (index == playersCardIndex()) return matchesSearch(tr("players"), toggleText(ConfigHearts.playerHearts));
        if (index == mobsCardIndex()) return matchesSearch(tr("mobs"), mobButtonText());
        if (!state.isBar() && index == spacingCardIndex()) return matchesSearch(tr("heart_spacing"), spacingText());
        if (!state.isBar() && index == rowSpacingCardIndex()) return matchesSearch(tr("row_spacing"), rowSpacingText());
        // What remains is the non-bar height card at index 6; any other index does not match.
        return !state.isBar() && index == heightCardIndex() && matchesSearch(tr("height"), yText());
    }

    /**
     * Settings search cards match on title or current value; indices outside 8..11 never match
     * during a search.
     */
    private boolean isSettingsCardSearchMatch(int index) {
        if (!searchActive()) return true;
        return switch (index) {
            case SEARCH_SETTINGS_LANGUAGE_CARD -> matchesSearch(tr("settings.language"), languageName());
            case SEARCH_SETTINGS_SCROLL_SPEED_CARD -> matchesSearch(tr("settings.scroll_speed"), Integer.toString(ConfigHearts.scrollSpeed));
            case SEARCH_SETTINGS_PANEL_THEME_CARD -> matchesSearch(tr("settings.panel_theme"), panelThemeName());
            case SEARCH_SETTINGS_COLOR_CARD -> matchesSearch(tr("settings.panel_color"), panelColorName());
            default -> false;
        };
    }

    private boolean isSearchResultMatch(int index) {
        return index >= SEARCH_SETTINGS_LANGUAGE_CARD && index <= SEARCH_SETTINGS_COLOR_CARD
            ? isSettingsCardSearchMatch(index) : isConfigCardSearchMatch(index);
    }

    /**
     * True when the normalized query is a substring of any normalized value. The query is not
     * trimmed, so leading or trailing spaces must appear in the value too.
     */
    private boolean matchesSearch(String... values) {
        String query = normalizeSearch(functionSearch);
        for (String value : values) if (normalizeSearch(value).contains(query)) return true;
        return false;
    }

    /**
     * Folds text for matching: lower case in Locale.ROOT, small-capital letters mapped to plain
     * ones, then NFD decomposition with combining marks removed so accented letters match their
     * bare forms. 'ł' has no decomposition and is mapped explicitly.
     */
    private static String normalizeSearch(String value) {
        String normalized = (value == null ? "" : value)
            .toLowerCase(Locale.ROOT)
            .replace('ᴀ', 'a').replace('ʙ', 'b').replace('ᴄ', 'c').replace('ᴅ', 'd')
            .replace('ᴇ', 'e').replace('ꜱ', 's').replace('ɢ', 'g').replace('ʜ', 'h')
            .replace('ɪ', 'i').replace('ᴊ', 'j').replace('ᴋ', 'k').replace('ʟ', 'l')
            .replace('ᴍ', 'm').replace('ɴ', 'n').replace('ᴏ', 'o').replace('ᴘ', 'p')
            .replace('ʀ', 'r').replace('ᴛ', 't').replace('ᴜ', 'u').replace('ᴠ', 'v')
            .replace('ᴡ', 'w').replace('ʏ', 'y').replace('ᴢ', 'z')
            .replace('ȷ', 'j').replace('ł', 'l');
        return Normalizer.normalize(normalized, Normalizer.Form.NFD).replaceAll("\\p{M}+", "");
    }

    /**
     * Turns carriage returns, line feeds and tabs into spaces, trims, and keeps at most maxLength
     * UTF-16 units; null becomes an empty string.
     */
    private static String sanitizeText(String value, int maxLength) {
        String clean = (value == null ? "" : value).replaceAll("[\\r\\n\\t]", " ").trim();
        return clean.substring(0, Math.min(maxLength, clean.length()));
    }

    /**
     * Keeps only letters, digits, whitespace, '_', '-' and '.', the set charTyped() accepts for
     * the profile name, after the 48-unit sanitizing.
     */
    private static String sanitizeProfileName(String value) {
        String source = sanitizeText(value, 48);
        StringBuilder result = new StringBuilder(source.length());
        source.codePoints().forEach(codepoint -> {
            if (Character.isLetterOrDigit(codepoint)
                || Character.isWhitespace(codepoint)
                || codepoint == '_'
                || codepoint == '-'
                || codepoint == '.') {
                result.appendCodePoint(codepoint);
            }
        });
        return result.substring(0, Math.min(48, result.length()));
    }

    /**
     * If select-all was armed the text is cleared so the next input replaces it; the flag is
     * dropped either way.
     */
    private void clearSelectedFunctionSearchText() {
        if (functionSearchSelected) functionSearch = "";
        functionSearchSelected = false;
    }

    private void clearSelectedMobSearchText() {
        if (mobSearchSelected) mobSearch = "";
        mobSearchSelected = false;
    }

    private void clearSelectedProfileName() {
        if (profileNameSelected) profileName = "";
        profileNameSelected = false;
    }

    /**
     * Keeps a local copy next to the host clipboard.
     */
    private void copyToClipboard(String value) {
        editorClipboard = value == null ? "" : value;
        host.setClipboardText(editorClipboard);
    }

    /**
     * Falls back to the local copy when the host returns null.
     */
    private String clipboardText() {
        String value = host.getClipboardText();
        return value == null ? editorClipboard : value;
    }

    /**
     * Rows are the card count divided by the columns, rounded up. Example: 7 cards in 2 columns
     * are 4 rows of 44 px with 3 gaps of 8, so 200 px.
     */
    private int contentTotalHeight() {
        int rows = (totalCards() + columns() - 1) / columns();
        int gap = cardGap();
        return rows * cardHeight() + Math.max(0, rows - 1) * gap;
    }

    /**
     * Zero when all cards fit, which hides the grid scrollbar and stops wheel scrolling of the
     * grid.
     */
    private int maxContentScroll() { return Math.max(0, contentTotalHeight() - contentViewportHeight()); }

    private void clampContentScroll() { state.leftScroll = Math.max(0, Math.min(maxContentScroll(), state.leftScroll)); }

    private void resetContentScroll() {
        state.leftScroll = 0;
        state.leftScrollAnimated = 0.0f;
    }

    /**
     * The animated value is clamped on read so content never shows past the current maximum while
     * easing down from an older one.
     */
    private float contentScroll() { return clamp(state.leftScrollAnimated, 0.0f, maxContentScroll()); }

    /**
     * Eases toward the target by smoothScrollFactor() of the gap each frame and snaps when within
     * 0.05 px so it settles exactly.
     */
    private void animateContentScroll(float delta) {
        float target = state.leftScroll;
        state.leftScrollAnimated += (target - state.leftScrollAnimated) * smoothScrollFactor(delta);
        if (Math.abs(target - state.leftScrollAnimated) < 0.05f) state.leftScrollAnimated = target;
    }

    private float sidebarScroll() { return clamp(state.sidebarScrollAnimated, 0.0f, maxSidebarScroll()); }

    private void animateSidebarScroll(float delta) {
        float target = state.sidebarScroll;
        state.sidebarScrollAnimated += (target - state.sidebarScrollAnimated) * smoothScrollFactor(delta);
        if (Math.abs(target - state.sidebarScrollAnimated) < 0.05f) state.sidebarScrollAnimated = target;
    }

    private float profileScroll() { return clamp(state.profileScrollAnimated, 0.0f, maxProfileScroll()); }

    private void animateProfileScroll(float delta) {
        float target = state.profileScroll;
        state.profileScrollAnimated += (target - state.profileScrollAnimated) * smoothScrollFactor(delta);
        if (Math.abs(target - state.profileScrollAnimated) < 0.05f) state.profileScrollAnimated = target;
    }

    /**
     * The slider target is clamped to 1..10 even if the stored value lies outside.
     */
    private void animateScrollSpeed(float delta) {
        float target = Math.max(1, Math.min(10, ConfigHearts.scrollSpeed));
        scrollSpeedAnimated += (target - scrollSpeedAnimated) * smoothScrollFactor(delta);
        if (Math.abs(target - scrollSpeedAnimated) < 0.001f) scrollSpeedAnimated = target;
    }

    /**
     * Eases the three heart slider values the same way as the scroll positions, snapping within
     * 0.001.
     */
    private void animateValueSliders(float delta) {
        float factor = smoothScrollFactor(delta);
        heartSpacingAnimated += (ConfigHearts.heartSpacing - heartSpacingAnimated) * factor;
        heartRowSpacingAnimated += (ConfigHearts.heartRowSpacing - heartRowSpacingAnimated) * factor;
        yOffsetAnimated += (ConfigHearts.yOffset - yOffsetAnimated) * factor;
        if (Math.abs(ConfigHearts.heartSpacing - heartSpacingAnimated) < 0.001f) heartSpacingAnimated = ConfigHearts.heartSpacing;
        if (Math.abs(ConfigHearts.heartRowSpacing - heartRowSpacingAnimated) < 0.001f) heartRowSpacingAnimated = ConfigHearts.heartRowSpacing;
        if (Math.abs(ConfigHearts.yOffset - yOffsetAnimated) < 0.001f) yOffsetAnimated = ConfigHearts.yOffset;
    }

    /**
     * Picks the animated value for a slider card. Settings index 1 always maps to scroll speed;
     * the heart sliders are matched by their index for the current type, and anything else uses
     * the stored value.
     */
    private float sliderAnimatedValue(int index, float fallback) {
        return switch (index) {
            case SETTINGS_SCROLL_SPEED_CARD, SEARCH_SETTINGS_SCROLL_SPEED_CARD -> scrollSpeedAnimated;
            default -> !state.isBar() && index == spacingCardIndex() ? heartSpacingAnimated
                : !state.isBar() && index == rowSpacingCardIndex() ? heartRowSpacingAnimated
                : index == heightCardIndex() ? yOffsetAnimated : fallback;
        };
    }

    /**
     * Frame-rate independent easing factor 1 - e^(-0.16 * delta): at delta 1 each frame closes
     * about 14.8% of the remaining gap, at delta 2 about 27.4%.
     */
    private static float smoothScrollFactor(float delta) {
        return clamp(1.0f - (float) Math.exp(-Math.max(0.0f, delta) * 0.16f), 0.0f, 1.0f);
    }

    /**
     * Resets grid and profile scroll when the column count or viewport height changes, since card
     * rows move; the sidebar's animated scroll is snapped to its target. The -1 start values make
     * the first frame reset too.
     */
    private void syncContentViewport() {
        int columns = columns();
        int viewportHeight = contentViewportHeight();
        if (columns != lastContentColumns || viewportHeight != lastContentViewportHeight) {
            resetContentScroll();
            state.leftScrollAnimated = 0.0f;
            state.profileScroll = 0;
            state.profileScrollAnimated = 0.0f;
            state.sidebarScrollAnimated = state.sidebarScroll;
            lastContentColumns = columns;
            lastContentViewportHeight = viewportHeight;
        }
    }

    /**
     * The full sidebar width within the navigation band scrolls the navigation.
     */
    private boolean isInsideSidebarScrollableArea(double mouseX, double mouseY) {
        return mouseX >= windowX() && mouseX <= windowX() + sidebarWidth()
            && mouseY >= sidebarNavigationTop() && mouseY <= sidebarNavigationBottom();
    }

    /**
     * Navigation starts one pixel below the search divider.
     */
    private int sidebarNavigationTop() {
        return sidebarSearchY() + guiInt("sidebar", "searchDividerY", 22) + 1;
    }

    /**
     * The author block takes the bottom 38 px of the window, with no override.
     */
    private int sidebarAuthorDividerY() {
        return windowY() + windowHeight() - 38;
    }

    private int sidebarNavigationBottom() { return sidebarAuthorDividerY(); }

    private int sidebarContentBottom() {
        return sidebarAuthorDividerY() - SIDEBAR_ROW_GAP;
    }

    /**
     * Overflow of the settings row's bottom edge (its y - 3 + 18) past the usable sidebar bottom;
     * positive only when the lower block uses the natural flow and runs past that bottom.
     */
    private int maxSidebarScroll() {
        return Math.max(0, settingsNavY() - SIDEBAR_ROW_GAP + NAV_ROW_HEIGHT - sidebarContentBottom());
    }

    private void clampSidebarScroll() { state.sidebarScroll = Math.max(0, Math.min(maxSidebarScroll(), state.sidebarScroll)); }

    /**
     * Overflow of the profile list past the content bottom. The list is count * 21 - 3 px since
     * the last row has no trailing gap: 5 profiles take 102 px.
     */
    private int maxProfileScroll() {
        List<String> profiles = ConfigHearts.getSavedProfiles();
        if (profiles.isEmpty()) return 0;
        CardBounds area = new CardBounds(contentX(), contentTop(), contentWidth(), contentViewportHeight());
        int listStart = profileListTop(area);
        int listBottom = listStart + profiles.size() * 21 - 3;
        return Math.max(0, listBottom - contentBottom());
    }

    /**
     * The list starts 8 px below the divider under the name input.
     */
    private int profileListTop(CardBounds area) {
        return profileDividerY() + 8;
    }

    /**
     * The divider uses the same y as the sidebar search divider.
     */
    private int profileDividerY() { return sidebarSearchY() + guiInt("sidebar", "searchDividerY", 22); }

    private int profileInputY() { return sidebarSearchY(); }

    private int profileFirstActionX(CardBounds area) {
        return area.x + area.width - 48;
    }

    private void clampProfileScroll() { state.profileScroll = Math.max(0, Math.min(maxProfileScroll(), state.profileScroll)); }

    /**
     * Centres a 20 px block between the divider and the inner window bottom: the 36 px span gives
     * (36 - 1 - 20) / 2 = 7, so the block starts 8 px below the divider.
     */
    private int centeredAuthorY(int authorDividerY) {
        int sidebarBottom = windowY() + windowHeight() - 2;
        return authorDividerY + 1 + Math.max(0, (sidebarBottom - authorDividerY - 1 - 20) / 2);
    }

    /**
     * True when the span overlaps the band between the navigation top and the usable sidebar
     * bottom.
     */
    private boolean isSidebarElementVisible(int y, int height) {
        int top = sidebarNavigationTop();
        int bottom = sidebarContentBottom();
        return y + height > top && y < bottom;
    }

    /**
     * The track spans the navigation band with a 2 px inset, at least 8 px tall, along the
     * sidebar's right edge.
     */
    private void drawSidebarScrollbar(int x, int width, int bottom) {
        int maxScroll = maxSidebarScroll();
        if (maxScroll <= 0) return;
        int trackY = sidebarNavigationTop() + 2;
        int trackHeight = Math.max(8, sidebarNavigationBottom() - 2 - trackY);
        int thumbHeight = sidebarScrollbarThumbHeight(trackHeight);
        int thumbTravel = Math.max(1, trackHeight - thumbHeight);
        int thumbY = trackY + Math.round(thumbTravel * (sidebarScroll() / (float) maxScroll));
        int trackX = x + width - 5;
        host.fill(trackX, trackY, trackX + 2, trackY + trackHeight, trackColor());
        host.fill(trackX, thumbY, trackX + 2, thumbY + thumbHeight, lineColor(-8947838));
    }

    /**
     * Shorthands for ConfigHearts layout lookups; every call passes the built-in layout value as
     * the fallback.
     */
    private int guiInt(String element, String property, int fallback) { return ConfigHearts.guiInt(element, property, fallback); }
    private int styleInt(String property, int fallback) { return guiInt("style", property, fallback); }

    private float guiFloat(String element, String property, float fallback) { return (float) ConfigHearts.guiValue(element, property, fallback); }

    /**
     * Names a card for layout overrides. Settings search indices have fixed names; on the settings
     * and commands pages indices 0..3 get their page names; otherwise config names apply, so one
     * index maps to different keys per page.
     */
    private String cardKey(int index) {
        if (index == SEARCH_SETTINGS_COLOR_CARD) return "settingsColor";
        if (index == SEARCH_SETTINGS_LANGUAGE_CARD) return "settingsLanguage";
        if (index == SEARCH_SETTINGS_PANEL_THEME_CARD) return "settingsPanelTheme";
        if (index == SEARCH_SETTINGS_SCROLL_SPEED_CARD) return "settingsScrollSpeed";
        if (settingsSelected && !searchActive()) return switch (index) {
            case SETTINGS_LANGUAGE_CARD -> "settingsLanguage";
            case SETTINGS_SCROLL_SPEED_CARD -> "settingsScrollSpeed";
            case SETTINGS_PANEL_THEME_CARD -> "settingsPanelTheme";
            default -> "settingsColor";
        };
        if (commandsSelected && !searchActive()) return index == COMMAND_OPEN_CARD ? "commandOpen" : "commandReload";
        if (index == playersCardIndex()) return "players";
        if (index == mobsCardIndex()) return "mobs";
        if (index == TYPE_CARD) return "type";
        if (index == COLOR_CARD) return "color";
        if (state.isBar() && index == STYLE_CARD) return "style";
        return cardKeyForConfigIndex(index);
    }

    /**
     * Naming for config indices not matched earlier, with a numbered fallback.
     */
    private String cardKeyForConfigIndex(int index) {
        if (state.isBar() && index == heightCardIndex()) return "height";
        if (index == playersCardIndex()) return "players";
        if (index == mobsCardIndex()) return "mobs";
        if (!state.isBar() && index == spacingCardIndex()) return "spacing";
        if (!state.isBar() && index == rowSpacingCardIndex()) return "rowSpacing";
        if (index == heightCardIndex()) return "height";
        return "settings" + index;
    }

    private boolean isInsideWindow(double mouseX, double mouseY) {
        return mouseX >= windowX() && mouseX <= windowX() + windowWidth()
            && mouseY >= windowY() && mouseY <= windowY() + windowHeight();
    }

    /**
     * The search box spans the sidebar minus 10 px on each side and 18 px down from its top.
     */
    private boolean isInsideSidebarSearch(double mouseX, double mouseY) {
        int searchY = sidebarSearchY();
        return mouseX >= windowX() + 10 && mouseX <= windowX() + sidebarWidth() - 10
            && mouseY >= searchY && mouseY <= searchY + 18;
    }

    /**
     * Consumes every press in the sidebar column. A press on the search row focuses the search and
     * unfocuses the profile input; a press on a navigation row box (y - 3 to y + 15) switches
     * section; any other sidebar press ends search typing.
     */
    private boolean handleSidebarClick(double mouseX, double mouseY) {
        if (mouseX < windowX() || mouseX > windowX() + sidebarWidth()) return false;
        int searchY = sidebarSearchY();
        if (mouseY >= searchY && mouseY <= searchY + 18) {
            functionSearchFocused = true;
            functionSearchSelected = false;
            profileNameFocused = false;
            profileNameSelected = false;
            return true;
        }

        int sidebarScroll = Math.round(sidebarScroll());
        int configY = configNavY() - sidebarScroll;
        int commandsY = commandsNavY() - sidebarScroll;
        int profilesY = profilesNavY() - sidebarScroll;
        int settingsY = settingsNavY() - sidebarScroll;
        if (mouseY >= configY - SIDEBAR_ROW_GAP && mouseY <= configY - SIDEBAR_ROW_GAP + NAV_ROW_HEIGHT) { selectSection(false, false, false); return true; }
        if (mouseY >= commandsY - SIDEBAR_ROW_GAP && mouseY <= commandsY - SIDEBAR_ROW_GAP + NAV_ROW_HEIGHT) { selectSection(true, false, false); return true; }
        if (mouseY >= profilesY - SIDEBAR_ROW_GAP && mouseY <= profilesY - SIDEBAR_ROW_GAP + NAV_ROW_HEIGHT) { selectSection(false, false, true); return true; }
        if (mouseY >= settingsY - SIDEBAR_ROW_GAP && mouseY <= settingsY - SIDEBAR_ROW_GAP + NAV_ROW_HEIGHT) { selectSection(false, true, false); return true; }

        functionSearchFocused = false;
        functionSearchSelected = false;
        return true;
    }

    /**
     * Switching to another section resets grid scroll and the profile name; selecting any section,
     * even the current one, clears both searches and closes lists before re-placing controls.
     */
    private void selectSection(boolean commands, boolean settings, boolean profiles) {
        if (commandsSelected != commands || settingsSelected != settings || profilesSelected != profiles) {
            commandsSelected = commands;
            settingsSelected = settings;
            profilesSelected = profiles;
            resetContentScroll();
            profileNameFocused = false;
            profileNameSelected = false;
            profileName = "";
        }
        functionSearchFocused = false;
        functionSearchSelected = false;
        functionSearch = "";
        mobSearchFocused = false;
        mobSearchSelected = false;
        mobSearch = "";
        state.closeDropdowns();
        updateButtonVisibilities(true);
    }

    /**
     * The config row defaults to 29 px below the search box top; the commands row follows one row
     * plus one gap later.
     */
    private int configNavY() { return windowY() + guiInt("sidebar", "configY", sidebarSearchY() - windowY() + 29); }

    private int commandsNavY() { return windowY() + guiInt("sidebar", "commandsY", configNavY() - windowY() + NAV_ROW_HEIGHT + SIDEBAR_ROW_GAP); }

    /**
     * When the whole lower block fits above the usable sidebar bottom, profiles and settings are
     * pinned to the bottom with profiles one row above settings; otherwise they follow the
     * commands row.
     */
    private int profilesNavY() {
        int naturalY = naturalProfilesNavY();
        if (!sidebarLowerBlockFits()) return naturalY;
        int settingsAnchorY = sidebarContentBottom() - NAV_ROW_HEIGHT + SIDEBAR_ROW_GAP;
        return settingsAnchorY - NAV_ROW_HEIGHT - SIDEBAR_ROW_GAP;
    }

    /**
     * Pinned so the settings row's bottom edge (y - 3 + 18) lands exactly on the usable bottom.
     */
    private int settingsNavY() {
        if (!sidebarLowerBlockFits()) return naturalSettingsNavY();
        return sidebarContentBottom() - NAV_ROW_HEIGHT + SIDEBAR_ROW_GAP;
    }

    /**
     * Natural flow: the commands row's bottom edge, a 4 px separator gap, then 7 px more.
     */
    private int naturalProfilesNavY() {
        int commandRowBottom = commandsNavY() - SIDEBAR_ROW_GAP + NAV_ROW_HEIGHT;
        int separatorY = commandRowBottom + SIDEBAR_SEPARATOR_GAP;
        return separatorY + 7;
    }

    private int naturalSettingsNavY() {
        return naturalProfilesNavY() + NAV_ROW_HEIGHT + SIDEBAR_ROW_GAP;
    }

    /**
     * True when the naturally placed settings row ends at or above the usable sidebar bottom.
     */
    private boolean sidebarLowerBlockFits() {
        return naturalSettingsNavY() - SIDEBAR_ROW_GAP + NAV_ROW_HEIGHT <= sidebarContentBottom();
    }

    /**
     * Routes a typed character to the focused field in priority order: sidebar search, mob search,
     * then profile name. Control characters are ignored and each field stops growing at 48 UTF-16
     * units. Returns false when no field takes it.
     */
    public boolean charTyped(int codepoint) {
        if (functionSearchFocused && !Character.isISOControl(codepoint)) {
            clearSelectedFunctionSearchText();
            if (functionSearch.length() < 48) functionSearch += new String(Character.toChars(codepoint));
            // A changed query changes the result grid, so the grid scrolls back to the top and
            // controls are re-placed at once.
            resetContentScroll();
            updateButtonVisibilities(true);
            return true;
        }
        if (mobSearchFocused && !Character.isISOControl(codepoint)) {
            clearSelectedMobSearchText();
            if (mobSearch.length() < 48) mobSearch += new String(Character.toChars(codepoint));
            // The filtered list changes, so the mob list scrolls back to its first entry.
            state.mobScrollIndex = 0;
            clampMobScroll();
            return true;
        }
        // The profile name accepts only the characters sanitizeProfileName() keeps.
        if (profilesSelected && profileNameFocused
            && (Character.isLetterOrDigit(codepoint) || Character.isWhitespace(codepoint)
                || codepoint == '_' || codepoint == '-' || codepoint == '.')) {
            clearSelectedProfileName();
            if (profileName.length() < 48) profileName += new String(Character.toChars(codepoint));
            return true;
        }
        return false;
    }

    public boolean keyPressed(int keyCode) { return keyPressed(keyCode, 0); }

    /**
     * Edits the focused field; controlDown comes from modifier bits 2 or 8. With it, key 65 or 97
     * arms select-all, 67 or 99 copies the field and 86 or 118 pastes sanitized clipboard text.
     * Key 259 removes the last code point, or the whole text when select-all is armed; 256 clears
     * and leaves a search field; 257 and 335 are consumed with no effect. Other keys are not
     * consumed.
     */
    public boolean keyPressed(int keyCode, int modifiers) {
        boolean controlDown = (modifiers & 2) != 0 || (modifiers & 8) != 0;
        if (functionSearchFocused) {
            if (controlDown && (keyCode == 65 || keyCode == 97)) { functionSearchSelected = true; return true; }
            if (controlDown && (keyCode == 67 || keyCode == 99)) { copyToClipboard(functionSearch); return true; }
            if (controlDown && (keyCode == 86 || keyCode == 118)) {
                functionSearch = sanitizeText(clipboardText(), 48);
                functionSearchSelected = false;
                resetContentScroll();
                updateButtonVisibilities(true);
                return true;
            }
            if (keyCode == 259) {
                if (functionSearchSelected) functionSearch = "";
                else if (!functionSearch.isEmpty()) {
                    // offsetByCodePoints steps back one whole code point, so a surrogate pair goes
                    // at once: 'a' followed by an emoji (3 units) becomes 'a'.
                    functionSearch = functionSearch.substring(0, functionSearch.offsetByCodePoints(functionSearch.length(), -1));
                }
                functionSearchSelected = false;
                resetContentScroll();
                updateButtonVisibilities(true);
                return true;
            }
            // Clearing the search ends search mode, so controls are re-placed for the normal page.
            if (keyCode == 256) { functionSearch = ""; functionSearchFocused = false; functionSearchSelected = false; updateButtonVisibilities(true); return true; }
            return keyCode == 257 || keyCode == 335;
        }
        if (mobSearchFocused) {
            if (controlDown && (keyCode == 65 || keyCode == 97)) { mobSearchSelected = true; return true; }
            if (controlDown && (keyCode == 67 || keyCode == 99)) { copyToClipboard(mobSearch); return true; }
            if (controlDown && (keyCode == 86 || keyCode == 118)) {
                mobSearch = sanitizeText(clipboardText(), 48);
                mobSearchSelected = false;
                state.mobScrollIndex = 0;
                clampMobScroll();
                return true;
            }
            if (keyCode == 259) {
                if (mobSearchSelected) mobSearch = "";
                else if (!mobSearch.isEmpty()) {
                    mobSearch = mobSearch.substring(0, mobSearch.offsetByCodePoints(mobSearch.length(), -1));
                }
                mobSearchSelected = false;
                state.mobScrollIndex = 0;
                clampMobScroll();
                return true;
            }
            if (keyCode == 256) { mobSearch = ""; mobSearchFocused = false; mobSearchSelected = false; return true; }
            return keyCode == 257 || keyCode == 335;
        }
        // The profile field handles keys only while focused on the profile page; unlike the search
        // fields it has no key that clears and leaves it.
        if (!profilesSelected || !profileNameFocused) return false;
        if (controlDown && (keyCode == 65 || keyCode == 97)) { profileNameSelected = true; return true; }
        if (controlDown && (keyCode == 67 || keyCode == 99)) { copyToClipboard(profileName); return true; }
        if (controlDown && (keyCode == 86 || keyCode == 118)) { profileName = sanitizeProfileName(clipboardText()); profileNameSelected = false; return true; }
        if (keyCode == 259) {
            if (profileNameSelected) profileName = "";
            else if (!profileName.isEmpty()) {
                profileName = profileName.substring(0, profileName.offsetByCodePoints(profileName.length(), -1));
            }
            profileNameSelected = false;
            return true;
        }
        return keyCode == 257 || keyCode == 335;
    }

    /**
     * Hit-tests the profile page with drawProfilesPage()'s geometry: the input takes focus, a
     * non-blank name is saved with a toast for the result, restore reloads state from config,
     * delete removes the profile. Every press is consumed, and one outside these targets unfocuses
     * the input.
     */
    private boolean handleProfilesClick(double mouseX, double mouseY) {
        CardBounds area = new CardBounds(contentX(), contentTop(), contentWidth(), contentViewportHeight());
        int inputY = sidebarSearchY();
        int saveWidth = profileSaveWidth();
        int inputRight = area.x + Math.max(80, area.width - saveWidth - 10);
        int saveX = inputRight + 10;
        int saveY = inputY + 1;
        if (mouseY >= inputY && mouseY <= inputY + 18 && mouseX >= area.x && mouseX <= inputRight) {
            profileNameFocused = true;
            profileNameSelected = false;
            return true;
        }
        if (isInside(saveX, saveY, saveWidth, BUTTON_HEIGHT, mouseX, mouseY) && !profileName.trim().isEmpty()) {
            // The toast reports saved, overwritten or failed from the result; the typed name stays
            // in the field after saving.
            ProfileSaveResult result = ConfigHearts.saveProfile(profileName);
            if (result == ProfileSaveResult.SAVED) showToast(tr("profiles.saved"), profileName);
            else if (result == ProfileSaveResult.OVERWRITTEN) showToast(tr("profiles.overwritten"), profileName);
            else showToast(tr("profiles.failed"), profileName);
            profileNameFocused = false;
            profileNameSelected = false;
            return true;
        }
        int rowY = profileListTop(area) - Math.round(profileScroll());
        for (String profile : ConfigHearts.getSavedProfiles()) {
            // Rows scrolled fully above the list top are skipped so their hidden buttons cannot be
            // hit.
            if (rowY + 18 < profileListTop(area)) {
                rowY += 21;
                continue;
            }
            // The loop stops at the first row starting below the content area.
            if (rowY > area.y + area.height) break;
            int restoreX = profileFirstActionX(area);
            int deleteX = restoreX + 21;
            if (isInside(restoreX, rowY + 1, 15, 15, mouseX, mouseY)) {
                // Labels are refreshed and a toast shown only when the restore reports success.
                if (ConfigHearts.restoreProfile(profile)) {
                    state.loadConfig(host.mobOptions());
                    updateButtonMessages();
                    showToast(tr("profiles.restored"), profile);
                }
                return true;
            }
            if (isInside(deleteX, rowY + 1, 15, 15, mouseX, mouseY)) {
                if (ConfigHearts.deleteProfile(profile)) showToast(tr("profiles.deleted"), profile);
                return true;
            }
            rowY += 21;
        }
        profileNameFocused = false;
        profileNameSelected = false;
        return true;
    }

    private boolean isInsideContent(double mouseX, double mouseY) {
        return mouseX >= contentX() && mouseX <= contentRight() && mouseY >= contentTop() && mouseY <= contentBottom();
    }

    /**
     * A card counts as visible when any part of it overlaps the viewport.
     */
    private boolean isCardVisible(CardBounds card) {
        return card.y + card.height > contentTop() && card.y < contentBottom();
    }

    /**
     * Layout bounds must lie fully inside the viewport for presses; isDisplayInsideContent() only
     * needs the displayed bounds to overlap it for drawing.
     */
    private boolean isButtonInsideContent(HeartsButton button) {
        return button.y >= contentTop() && button.y + button.height <= contentBottom();
    }

    private boolean isDisplayInsideContent(HeartsButton button) {
        return button.displayY() + button.displayHeight() > contentTop() && button.displayY() < contentBottom();
    }

    /**
     * Every button except reset and close lives on a card and is clipped and scrolled with the
     * content.
     */
    private boolean isContentButton(HeartsButton button) {
        return button != resetButton && button != closeButton;
    }

    /**
     * Control living on a card, used to keep the card highlighted while its list is open and to
     * keep badges off controls; null for cards without one.
     */
    private HeartsButton controlForCard(int index) {
        if (index == SEARCH_SETTINGS_COLOR_CARD) return panelColorButton;
        if (index == SEARCH_SETTINGS_LANGUAGE_CARD) return languageButton;
        if (index == SEARCH_SETTINGS_PANEL_THEME_CARD) return panelThemeButton;
        if (settingsSelected && !searchActive()) return switch (index) {
            case SETTINGS_LANGUAGE_CARD -> languageButton;
            case SETTINGS_PANEL_THEME_CARD -> panelThemeButton;
            case SETTINGS_COLOR_CARD -> panelColorButton;
            default -> panelColorButton;
        };
        if (commandsSelected && !searchActive()) return null;
        if (index == TYPE_CARD) return typeButton;
        if (index == COLOR_CARD) return colorButton;
        if (state.isBar() && index == STYLE_CARD) return sizeButton;
        if (index == playersCardIndex()) return playersButton;
        if (index == mobsCardIndex()) return mobsButton;
        return null;
    }

    /**
     * Strict overlap of two boxes; boxes that only touch at an edge do not overlap.
     */
    private static boolean overlaps(int firstX, int firstY, int firstWidth, int firstHeight,
                                    int secondX, int secondY, int secondWidth, int secondHeight) {
        return firstX < secondX + secondWidth
            && firstX + firstWidth > secondX
            && firstY < secondY + secondHeight
            && firstY + firstHeight > secondY;
    }

    private boolean isDropdownButton(HeartsButton button) { return button == mobsButton; }

    private boolean isArrowPickerButton(HeartsButton button) {
        return button == typeButton || button == colorButton || button == sizeButton
            || button == panelColorButton || button == languageButton || button == panelThemeButton;
    }

    private boolean isToggleButton(HeartsButton button) { return false; }

    private boolean isStepperButton(HeartsButton button) { return ("+".equals(button.message) || "-".equals(button.message)) && button.width <= 30; }

    private boolean isDropdownOpen(HeartsButton button) {
        if (button == typeButton) return state.typeDropdownOpen;
        if (button == colorButton) return state.colorDropdownOpen;
        if (button == sizeButton) return state.sizeDropdownOpen;
        if (button == panelColorButton) return state.panelColorDropdownOpen;
        if (button == languageButton) return state.languageDropdownOpen;
        return button == mobsButton && state.mobDropdownOpen;
    }

    /**
     * Standard list height capped by the room from y down to the content bottom.
     */
    private int dropdownHeight(int y, int length) { return Math.min(length * DROPDOWN_ITEM_HEIGHT + DROPDOWN_VERTICAL_PADDING * 2, Math.max(0, contentBottom() - y)); }

    /**
     * A list opens upward only when it does not fit below and there is more room above. Example:
     * with 40 px below and 120 above a 64 px list opens up; with 70 px below it opens down.
     */
    private boolean dropdownOpensUp(HeartsButton button, int totalHeight) {
        int top = button.displayY();
        int bottom = top + button.displayHeight();
        int spaceBelow = Math.max(0, contentBottom() - bottom);
        int spaceAbove = Math.max(0, top - contentClipTop());
        return spaceBelow < totalHeight && spaceAbove > spaceBelow;
    }

    /**
     * Open standard list for wheel handling; the mob list scrolls separately.
     */
    private HeartsButton activeStandardDropdown() {
        if (state.typeDropdownOpen) return typeButton;
        if (state.colorDropdownOpen) return colorButton;
        if (state.sizeDropdownOpen) return sizeButton;
        if (state.panelColorDropdownOpen) return panelColorButton;
        if (state.languageDropdownOpen) return languageButton;
        return null;
    }

    /**
     * Entry count for a standard list; any control not named here counts as the language list.
     */
    private int standardDropdownLength(HeartsButton button) {
        if (button == typeButton) return state.typeIds.length;
        if (button == colorButton) return state.colorIds.length;
        if (button == sizeButton) return state.sizeIds.length;
        return button == panelColorButton ? PANEL_COLOR_IDS.length : LANGUAGE_IDS.length;
    }

    /**
     * Same box as drawDropdown() draws, so wheel movement inside the drawn list scrolls it.
     */
    private boolean isInsideStandardDropdown(HeartsButton button, double mouseX, double mouseY) {
        int totalHeight = standardDropdownLength(button) * DROPDOWN_ITEM_HEIGHT + DROPDOWN_VERTICAL_PADDING * 2;
        boolean opensUp = dropdownOpensUp(button, totalHeight);
        int anchor = opensUp ? button.displayY() : button.displayY() + button.displayHeight();
        int height = opensUp
            ? Math.min(totalHeight, Math.max(0, anchor - contentClipTop()))
            : Math.min(totalHeight, Math.max(0, contentBottom() - anchor));
        int y = opensUp ? anchor - height : anchor;
        return mouseX >= button.displayX() && mouseX <= button.displayX() + button.displayWidth()
            && mouseY >= y && mouseY <= y + height;
    }

    /**
     * Largest first-visible entry: entries minus rows that fit, with at least one row. With 64 px
     * of room (3 rows) and 6 entries it is 3.
     */
    private int maxStandardDropdownScroll(HeartsButton button, int length) {
        int totalHeight = length * DROPDOWN_ITEM_HEIGHT + DROPDOWN_VERTICAL_PADDING * 2;
        boolean opensUp = dropdownOpensUp(button, totalHeight);
        int anchor = opensUp ? button.displayY() : button.displayY() + button.displayHeight();
        int height = opensUp
            ? Math.min(totalHeight, Math.max(0, anchor - contentClipTop()))
            : Math.min(totalHeight, Math.max(0, contentBottom() - anchor));
        int visibleRows = Math.max(1, (height - DROPDOWN_VERTICAL_PADDING * 2) / DROPDOWN_ITEM_HEIGHT);
        return maxStandardDropdownScrollAt(visibleRows, length);
    }

    private int maxStandardDropdownScrollAt(int visibleRows, int length) { return Math.max(0, length - visibleRows); }

    /**
     * Rows wanted are the filtered mobs plus the two fixed rows, capped at 10 and at whole rows
     * fitting between the button's layout bottom and the content bottom. Example: 30 mobs with 130
     * px below give min(32, 10, 6) = 6 rows.
     */
    private int mobDropdownRowCount() {
        int top = mobsButton == null ? contentTop() : mobsButton.y + mobsButton.height;
        int availableRows = Math.max(0, (contentBottom() - top) / DROPDOWN_ITEM_HEIGHT);
        int desiredRows = filteredMobIndices().size() + 2;
        return Math.min(Math.min(desiredRows, 10), availableRows);
    }

    /**
     * Rows left for mobs after the search and select rows, at least 1.
     */
    private int mobVisibleRows(int rows) { return Math.max(1, rows - 2); }

    private int maxMobScroll() { return Math.max(0, filteredMobIndices().size() - mobVisibleRows(mobDropdownRowCount())); }

    private void clampMobScroll() { state.mobScrollIndex = Math.max(0, Math.min(maxMobScroll(), state.mobScrollIndex)); }

    /**
     * Rows 0 and 1 map to no mob; row r shows filtered entry scroll + r - 2, or -1 past the end.
     */
    private int mobIndexForRow(int row, int rows) {
        if (row < 2) return -1;
        List<Integer> indices = filteredMobIndices();
        int visibleIndex = state.mobScrollIndex + row - 2;
        return visibleIndex < indices.size() ? indices.get(visibleIndex) : -1;
    }

    /**
     * Indices into state.mobs whose display name or id contains the normalized mob search, or all
     * of them when the search is empty; rebuilt on every call.
     */
    private List<Integer> filteredMobIndices() {
        List<Integer> indices = new ArrayList<>();
        String search = normalizeSearch(mobSearch);
        for (int index = 0; index < state.mobs.size(); index++) {
            MobOption mob = state.mobs.get(index);
            if (search.isEmpty() || normalizeSearch(mobDisplayName(mob)).contains(search) || normalizeSearch(mob.id()).contains(search)) indices.add(index);
        }
        return indices;
    }

    /**
     * In English mode the name is built from the id's path: the namespace before ':' is dropped
     * and each '_'-separated part capitalized, so 'mod:cave_spider' becomes 'Cave Spider'. Other
     * languages, and ids without any non-empty part, use mob.name().
     */
    private String mobDisplayName(MobOption mob) {
        if (!"en".equals(ConfigHearts.guiLanguage)) return mob.name();
        String path = mob.id();
        int namespaceSeparator = path.indexOf(':');
        if (namespaceSeparator >= 0) path = path.substring(namespaceSeparator + 1);
        StringBuilder result = new StringBuilder();
        for (String part : path.split("_")) {
            if (part.isEmpty()) continue;
            if (result.length() > 0) result.append(' ');
            result.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        return result.length() == 0 ? mob.name() : result.toString();
    }

    /**
     * Same box as drawMobDropdown() draws, so wheel movement inside the drawn list scrolls it.
     */
    private boolean isInsideMobDropdown(double mouseX, double mouseY) {
        int rows = mobDropdownRowCount();
        int totalHeight = rows * DROPDOWN_ITEM_HEIGHT;
        boolean opensUp = dropdownOpensUp(mobsButton, totalHeight);
        int anchor = opensUp ? mobsButton.displayY() : mobsButton.displayY() + mobsButton.displayHeight();
        int height = opensUp
            ? Math.min(totalHeight, Math.max(0, anchor - contentClipTop()))
            : Math.min(totalHeight, Math.max(0, contentBottom() - anchor));
        int y = opensUp ? anchor - height : anchor;
        return mouseX >= mobsButton.displayX() && mouseX <= mobsButton.displayX() + mobsButton.displayWidth()
            && mouseY >= y && mouseY <= y + height;
    }

    /**
     * Tries the sliders shown on the current page, in order; on the settings page only scroll
     * speed exists. The last argument is setSliderValue()'s mode.
     */
    private boolean handleValueSliderClick(double mouseX, double mouseY) {
        if (settingsSelected && !searchActive()) return setSliderValue(SETTINGS_SCROLL_SPEED_CARD, mouseX, mouseY, 3);
        if (searchActive() && isSettingsCardSearchMatch(SEARCH_SETTINGS_SCROLL_SPEED_CARD) && setSliderValue(SEARCH_SETTINGS_SCROLL_SPEED_CARD, mouseX, mouseY, 3)) return true;
        if (!state.isBar() && isConfigCardSearchMatch(spacingCardIndex()) && setSliderValue(spacingCardIndex(), mouseX, mouseY, 0)) return true;
        if (!state.isBar() && isConfigCardSearchMatch(rowSpacingCardIndex()) && setSliderValue(rowSpacingCardIndex(), mouseX, mouseY, 1)) return true;
        return isConfigCardSearchMatch(heightCardIndex()) && setSliderValue(heightCardIndex(), mouseX, mouseY, 2);
    }

    /**
     * Maps the pointer to a value and writes it; progress runs over width - 16 from x + 8, the
     * knob centre's range. Example: x 200, width 200, pointer 292 gives 84 / 184 = 0.457, so
     * spacing round(1.37) = 1, height -2.30 + 2.10 = -0.20, scroll speed round(5.11) = 5.
     */
    private boolean setSliderValue(int cardIndex, double mouseX, double mouseY, int mode) {
        CardBounds card = cardBounds(cardIndex);
        int x = card.x + 10;
        int y = card.y + card.height - 12;
        int width = card.width - 20;
        // The hit area reaches 5 px above the track and 13 px below it, covering the 16 px knob. A
        // drag of this slider skips it, so the value follows the pointer past the track's ends.
        if (draggingSlider != cardIndex && (mouseX < x || mouseX > x + width || mouseY < y - 5 || mouseY > y + 13)) return false;
        draggingSlider = cardIndex;
        draggingSliderMode = mode;
        float progress = clamp((float) ((mouseX - x - 8.0) / Math.max(1, width - 16)), 0.0f, 1.0f);
        // Spacing is 0 to 3 in whole steps; height is kept in 0.05 steps by rounding value * 20;
        // scroll speed is clamped to 1..10.
        if (mode == 0) ConfigHearts.heartSpacing = Math.round(progress * 3.0f);
        else if (mode == 1) {
            float min = rowSpacingMin();
            // Row spacing spans its configured minimum to 10 in whole steps.
            ConfigHearts.heartRowSpacing = Math.round(min + (progress * (10.0f - min)));
        }
        else if (mode == 2) ConfigHearts.yOffset = Math.round((-2.30f + progress * 4.60f) * 20.0f) / 20.0f;
        else ConfigHearts.scrollSpeed = Math.max(1, Math.min(10, Math.round(1.0f + progress * 9.0f)));
        // Each accepted move closes any list and saves at once, so a drag writes the config on
        // every step.
        state.closeDropdowns();
        ConfigHearts.save();
        updateButtonMessages();
        return true;
    }

    private void drawSidebarSection(String text, int x, int y) {
        String fitted = fitText(text, sidebarWidth() - 20);
        host.drawCenteredText(fitted, windowX() + sidebarWidth() / 2, y, accent());
    }

    private void drawSidebarDivider(int x, int y, int width) {
        host.fill(x + 8, y, x + width - 8, y + 1, lineColor(-14737370));
    }

    private void drawSidebarFullDivider(int x, int y, int width) {
        host.fill(x + 2, y, x + width, y + 1, lineColor(-14737370));
    }

    /**
     * Draws a navigation row: a gradient when selected, the same gradient mixed 25% toward black
     * on hover, and the icon and label in accent or muted colour. Icon and text offsets can be
     * overridden per row key or for all rows.
     */
    private void drawSidebarRow(int x, int y, String label, String layoutKey, NavIcon icon, boolean selected, int mouseX, int mouseY) {
        int width = sidebarWidth() - 16;
        int rowTop = y - SIDEBAR_ROW_GAP;
        boolean hovered = mouseX >= x && mouseX <= x + width && mouseY >= rowTop && mouseY <= rowTop + NAV_ROW_HEIGHT;
        if (selected) drawGradientRect(x, rowTop, width, NAV_ROW_HEIGHT, selectedBackgroundStart(), selectedBackgroundEnd());
        else if (hovered) drawGradientRect(x, rowTop, width, NAV_ROW_HEIGHT, HeartsButton.lerpArgb(selectedBackgroundStart(), 0xff000000, 0.25f), HeartsButton.lerpArgb(selectedBackgroundEnd(), 0xff000000, 0.25f));
        int textColor = !selected && !hovered ? mutedAccent() : accent();
        int iconY = rowTop + guiInt("text.sidebar." + layoutKey, "iconY", guiInt("sidebar", "navIconY", (NAV_ROW_HEIGHT - navIconHeight(icon)) / 2));
        int textY = rowTop + guiInt("text.sidebar." + layoutKey, "y", guiInt("sidebar", "navTextY", 5));
        drawNavIcon(x + 3, iconY, textColor, icon);
        host.drawText(fitText(label, width - 26), x + 22, textY, textColor, true);
    }

    /**
     * Nav icons come from the atlas's top row at the icon's horizontal offset.
     */
    private void drawNavIcon(int x, int y, int color, NavIcon icon) {
        host.drawTexture(ICONS_TEXTURE, x, y, icon.atlasX(), 0, 16, 16, CONFIG_ICON_ATLAS_WIDTH, CONFIG_ICON_ATLAS_HEIGHT, color);
    }

    private int navIconHeight(NavIcon icon) {
        return 16;
    }

    /**
     * Fills one 1 px column per step with the colour mixed from start to end; a 1 px wide
     * rectangle uses the start colour.
     */
    private void drawGradientRect(int x, int y, int width, int height, int from, int to) {
        for (int column = 0; column < width; column++) {
            float progress = width <= 1 ? 0.0f : column / (float) (width - 1);
            host.fill(x + column, y, x + column + 1, y + height, HeartsButton.lerpArgb(from, to, progress));
        }
    }

    /**
     * Integer.MIN_VALUE as mask lets every character draw.
     */
    private void drawGradientText(String text, int x, int y, float scale, int letterSpacing) {
        drawGradientTextMasked(text, x, y, scale, letterSpacing, Integer.MIN_VALUE);
    }

    /**
     * Draws text one char at a time, scaled, each in a colour between accent() and accentEnd() by
     * its position: with 5 chars the steps are 0, 0.25, 0.5, 0.75, 1. Chars starting left of
     * maskRight are skipped but still advance x, so the rest stays in place.
     */
    private void drawGradientTextMasked(String text, int x, int y, float scale, int letterSpacing, int maskRight) {
        int currentX = x;
        for (int i = 0; i < text.length(); i++) {
            String character = String.valueOf(text.charAt(i));
            float progress = i / (float) Math.max(1, text.length() - 1);
            int characterWidth = Math.round(host.textWidth(character) * scale) + letterSpacing;
            if (currentX >= maskRight) {
                int color = HeartsButton.lerpArgb(accent(), accentEnd(), progress);
                host.drawTextScaled(character, currentX, y, color, true, scale);
            }
            currentX += characterWidth;
        }
    }

    /**
     * Width used for centring: scaled text width plus spacing between chars. Per-char rounding
     * while drawing can differ by a few pixels from this total.
     */
    private int brandTitleWidth(String text, float scale, int letterSpacing) {
        return Math.round(host.textWidth(text) * scale) + Math.max(0, text.length() - 1) * letterSpacing;
    }

    private void drawBadge(int x, int y, String text, int color) { drawBadge(x, y, BADGE_WIDTH, 11, text, color); }

    /**
     * Draws a badge: the colour at 20% of its alpha as background, a 4 px solid strip on the left,
     * and text centred in the part right of the strip. Width and height are raised to at least 8
     * and 6.
     */
    private void drawBadge(int x, int y, int width, int height, String text, int color) {
        width = Math.max(8, width);
        height = Math.max(6, height);
        String fitted = fitText(text, width - 12);
        int background = withAlpha(color, 0.20f);
        fillRoundedRect(x, y, width, height, styleInt("badgeRadius", 0), background);
        fillRoundedRect(x, y, 4, height, styleInt("badgeAccentRadius", 0), color);
        drawContentText(fitted, x + (width + 4) / 2, y + Math.max(1, (height - 8) / 2), color);
    }

    /**
     * Like drawBadge() without the side strip; the text is centred over the full width.
     */
    private void drawPlainBadge(int x, int y, int width, int height, String text, int color) {
        width = Math.max(8, width);
        height = Math.max(6, height);
        String fitted = fitText(text, width - 8);
        fillRoundedRect(x, y, width, height, styleInt("badgeRadius", 0), withAlpha(color, 0.20f));
        drawContentText(fitted, x + width / 2, y + Math.max(1, (height - 8) / 2), color);
    }

    private void drawCenteredBadge(int centerX, int y, String text, int color) { drawBadge(centerX - BADGE_WIDTH / 2, y, text, color); }

    /**
     * Draws a 4-row triangle from 1 to 7 px wide; open puts the 1 px row at the top so it points
     * up, closed puts it at the bottom so it points down.
     */
    private void drawDropdownChevron(int centerX, int topY, boolean open, int color) {
        for (int offset = 0; offset < DROPDOWN_ARROW_HEIGHT; offset++) {
            int y = open ? topY + offset : topY + DROPDOWN_ARROW_HEIGHT - 1 - offset;
            host.fill(centerX - offset, y, centerX + offset + 1, y + 1, color);
        }
    }

    private String styleTitle() { return tr("bar_size"); }

    /**
     * The search title wins over any section, then commands, profiles, settings, and the config
     * page last.
     */
    private String currentSectionTitle() {
        if (searchActive()) return tr("search");
        if (commandsSelected) return tr("nav.commands");
        if (profilesSelected) return tr("nav.profiles");
        return settingsSelected ? tr("nav.settings") : tr("hearts_config");
    }

    private String styleBadge() { return sizeName(state.selectedSizeIndex); }

    private int styleBadgeColor() { return buttonColor(ENABLED_COLOR); }

    private String mobButtonText() {
        // The disabled filter means mob hearts are off, so the label shows "off" instead of a
        // filter name.
        if (state.mobFilterIndex == HeartsScreenState.MOB_FILTER_DISABLED) return toggleText(false);
        // Any index other than the named filters shows the 'all' label.
        String filterName = switch (state.mobFilterIndex) {
            case HeartsScreenState.MOB_FILTER_AGGRESSIVE -> "aggressive";
            case HeartsScreenState.MOB_FILTER_PASSIVE -> "passive";
            case HeartsScreenState.MOB_FILTER_ANIMALS -> "animals";
            case HeartsScreenState.MOB_FILTER_SELECTED -> "selected";
            default -> "all";
        };
        return tr("mob_filter." + filterName);
    }

    /**
     * Formatted with Locale.ROOT so the decimal separator is '.' in every system locale; search
     * matches this same text.
     */
    private String yText() { return String.format(Locale.ROOT, "%.2f", ConfigHearts.yOffset); }

    private String spacingText() { return Integer.toString(ConfigHearts.heartSpacing); }

    private String rowSpacingText() { return Integer.toString(ConfigHearts.heartRowSpacing); }

    private float rowSpacingMin() { return ConfigHearts.minimumHeartRowSpacing(); }

    private String toggleText(boolean enabled) { return tr(enabled ? "on" : "off"); }

    private String typeName(int index) { return tr("type." + state.typeIds[index]); }

    private String colorName(int index) { return tr("color." + state.colorIds[index]); }

    private String sizeName(int index) { return tr("size." + state.sizeIds[index]); }

    private String panelColorName() { return panelColorName(panelColorIndex()); }

    private String panelColorName(int index) { return tr("panel." + PANEL_COLOR_IDS[index]); }

    /**
     * Position of the stored panel colour in PANEL_COLOR_IDS, 0 when the stored value is unknown.
     */
    private int panelColorIndex() {
        for (int i = 0; i < PANEL_COLOR_IDS.length; i++) if (PANEL_COLOR_IDS[i].equals(ConfigHearts.panelColor)) return i;
        return 0;
    }

    /**
     * Colour for a panel colour id; the default branch covers the first id and any other value.
     */
    private int panelColorHex(int index) {
        return switch (PANEL_COLOR_IDS[index]) {
            case "green" -> -11152278;
            case "blue" -> -11037953;
            case "pink" -> -40011;
            case "yellow" -> -11193;
            case "violet" -> -4754689;
            default -> -1633002;
        };
    }

    private String languageName() { return languageName(languageIndex()); }

    private String languageName(int index) { return tr("language." + LANGUAGE_IDS[index]); }

    private String panelThemeName() { return tr("panel_theme." + ConfigHearts.panelTheme); }

    private String panelThemeName(int index) { return tr("panel_theme." + PANEL_THEME_IDS[index]); }

    private int panelThemeIndex() {
        for (int i = 0; i < PANEL_THEME_IDS.length; i++) if (PANEL_THEME_IDS[i].equals(ConfigHearts.panelTheme)) return i;
        return 0;
    }

    private int languageIndex() {
        for (int i = 0; i < LANGUAGE_IDS.length; i++) if (LANGUAGE_IDS[i].equals(ConfigHearts.guiLanguage)) return i;
        return 0;
    }

    /**
     * The colour most others derive from is the chosen panel colour.
     */
    private int accent() {
        return panelColorHex(panelColorIndex());
    }

    private int cardBackground() { return panelBackground(4); }

    /**
     * Standard theme cards use the plain content tone; other themes mix 12% of the accent in.
     */
    private int cardSurfaceBackground() {
        if ("standard".equals(ConfigHearts.panelTheme)) return cardBackground();
        return HeartsButton.lerpArgb(cardBackground(), accent(), 0.12f);
    }

    private int dropdownBackground() {
        return "standard".equals(ConfigHearts.panelTheme) ? -15593451 : HeartsButton.lerpArgb(cardBackground(), accent(), 0.08f);
    }

    /**
     * The heart colour list is tinted 20% toward the selected heart colour.
     */
    private int dropdownBackground(HeartsButton button) {
        int background = dropdownBackground();
        if (button != colorButton) return background;
        return HeartsButton.lerpArgb(background, dropdownColor(button), 0.20f);
    }

    private int dropdownLineColor(HeartsButton button) {
        return HeartsButton.lerpArgb(dropdownBackground(button), dropdownColor(button), 0.44f);
    }

    private int dropdownHoverBackground(HeartsButton button) {
        // The standard theme uses the button's own hover colour.
        if ("standard".equals(ConfigHearts.panelTheme)) return button.hoverColor;
        return HeartsButton.lerpArgb(dropdownBackground(button), dropdownColor(button), 0.36f);
    }

    private int inputBackground() {
        return "standard".equals(ConfigHearts.panelTheme) ? -15395558 : HeartsButton.lerpArgb(cardSurfaceBackground(), 0xff000000, 0.10f);
    }

    private int trackColor() {
        return "standard".equals(ConfigHearts.panelTheme) ? -14277075 : HeartsButton.lerpArgb(cardBackground(), accent(), 0.18f);
    }

    /**
     * Background per area; callers use 1 brand area, 2 top bar, 3 sidebar, 4 content and cards, 5
     * author area, 6 footer. The standard theme uses fixed colours, color1 and color2 use the
     * accent darkened by different amounts, and any other stored theme value gets a brighter mixed
     * tone.
     */
    private int panelBackground(int section) {
        if ("standard".equals(ConfigHearts.panelTheme)) {
            return switch (section) {
                case 2 -> -16053233;
                case 3 -> -16382199;
                case 6 -> -16119027;
                default -> -15593451;
            };
        }
        if ("color1".equals(ConfigHearts.panelTheme)) {
            return switch (section) {
                case 3 -> panelThemeTone(0.82f);
                case 4 -> panelThemeTone(0.92f);
                default -> panelThemeTone(0.76f);
            };
        }
        if ("color2".equals(ConfigHearts.panelTheme)) return section == 4 ? panelThemeTone(0.90f) : panelThemeTone(0.82f);
        float darkness = section == 4 ? 0.90f : 0.82f;
        int brighterTone = HeartsButton.lerpArgb(panelThemeTone(darkness), accent(), 0.25f);
        return HeartsButton.lerpArgb(brighterTone, 0xff000000, 0.15f);
    }

    /**
     * Accent mixed toward opaque black by darkness, so 0.92 is darker than 0.76.
     */
    private int panelThemeTone(float darkness) {
        return HeartsButton.lerpArgb(accent(), 0xff000000, darkness);
    }

    /**
     * The standard theme keeps each caller's fixed line colour; other themes use one accent-tinted
     * line colour.
     */
    private int lineColor(int fallback) {
        return "standard".equals(ConfigHearts.panelTheme) ? fallback : HeartsButton.lerpArgb(cardBackground(), accent(), 0.34f);
    }

    private int structuralLineColor() { return lineColor(-13290950); }

    private int buttonColor(int distinctColor) { return distinctColor; }

    private int buttonBackground(int distinctColor) { return distinctColor; }

    private int sidebarBackground() { return panelBackground(3); }

    private int topBarBackground() { return panelBackground(2); }

    private int footerBackground() { return panelBackground(6); }

    /**
     * Gradient end: the accent mixed 30% toward a fixed colour.
     */
    private int accentEnd() { return HeartsButton.lerpArgb(accent(), -15658735, 0.30f); }

    private int selectedBackgroundStart() { return HeartsButton.lerpArgb(accent(), -16119027, 0.40f); }

    private int selectedBackgroundEnd() { return HeartsButton.lerpArgb(accentEnd(), -16119027, 0.40f); }

    private int accentTint() { return HeartsButton.lerpArgb(-15593196, accent(), 0.16f); }

    /**
     * Muted text colour: 72% of the way from a fixed colour to the accent.
     */
    private int mutedAccent() {
        return HeartsButton.lerpArgb(-9013635, accent(), 0.72f);
    }

    /**
     * Scales the colour's own alpha by alpha and keeps RGB: an opaque colour at 0.5 gives
     * round(127.5) = 128, at 0.2 gives 51.
     */
    private static int withAlpha(int color, float alpha) {
        int baseAlpha = color >>> 24;
        int scaledAlpha = Math.max(0, Math.min(255, Math.round(baseAlpha * clamp(alpha, 0.0f, 1.0f))));
        return (scaledAlpha << 24) | (color & 0x00ffffff);
    }

    /**
     * Inclusive on all four edges, using the displayed bounds.
     */
    private static boolean isInside(HeartsButton button, int mouseX, int mouseY) {
        return mouseX >= button.displayX() && mouseX <= button.displayX() + button.displayWidth()
            && mouseY >= button.displayY() && mouseY <= button.displayY() + button.displayHeight();
    }

    private static boolean isInside(int x, int y, int width, int height, double mouseX, double mouseY) {
        return mouseX >= x && mouseX <= x + width && mouseY >= y && mouseY <= y + height;
    }

    /**
     * Builds the full translation key and resolves it through GuiTranslations for the selected GUI
     * language, passing the host's translations of this key and of the close key.
     */
    private String tr(String suffix) {
        String key = "evrevel.hearts.gui." + suffix;
        return GuiTranslations.translate(ConfigHearts.guiLanguage, key, host.translate(key), host.translate("evrevel.hearts.gui.close"));
    }

    /**
     * Returns the text, or the longest prefix plus '...' that fits, trimming one char per
     * measurement. At least one char is kept, so the result can still exceed very small widths;
     * zero or negative widths give an empty string.
     */
    private String fitText(String text, int maxWidth) {
        if (maxWidth <= 0) return "";
        if (host.textWidth(text) <= maxWidth) return text;
        String trimmed = text;
        while (trimmed.length() > 1 && host.textWidth(trimmed + "...") > maxWidth) trimmed = trimmed.substring(0, trimmed.length() - 1);
        return trimmed + "...";
    }

    /**
     * Creates and registers a button so the draw and fallback click loops see it.
     */
    private HeartsButton addButton(int x, int y, int width, int height, String message, Runnable action, int background, int hover) {
        HeartsButton button = new HeartsButton(x, y, width, height, message, action, background, hover);
        buttons.add(button);
        return button;
    }

    /**
     * Fills the window with the accent, then an inset fill 2 px in, leaving a 2 px accent frame.
     */
    private void drawGradientBorder(int x, int y, int width, int height) {
        fillRoundedRect(x, y, width, height, styleInt("panelRadius", 0), accent());
        fillRoundedRect(x + 2, y + 2, width - 4, height - 4, styleInt("panelInnerRadius", 0), -16119027);
    }

    /**
     * The radius is clamped to half the shorter side, and up to 1 a plain fill is used. Otherwise
     * two overlapping bars cover all but the corners, and each of the r corner rows is inset to
     * follow a circle: r = 4 gives insets 3, 1, 1, 1 from the outer row inward.
     */
    private void fillRoundedRect(int x, int y, int width, int height, int radius, int color) {
        if (width <= 0 || height <= 0) return;
        int r = Math.max(0, Math.min(radius, Math.min(width, height) / 2));
        if (r <= 1) {
            host.fill(x, y, x + width, y + height, color);
            return;
        }
        host.fill(x + r, y, x + width - r, y + height, color);
        host.fill(x, y + r, x + width, y + height - r, color);
        for (int row = 0; row < r; row++) {
            double dy = r - row - 0.5;
            int inset = Math.max(0, (int) Math.ceil(r - Math.sqrt(r * r - dy * dy)));
            host.fill(x + inset, y + row, x + width - inset, y + row + 1, color);
            host.fill(x + inset, y + height - row - 1, x + width - inset, y + height - row, color);
        }
    }

    private static float clamp(float value, float min, float max) { return Math.max(min, Math.min(max, value)); }

    /**
     * Linear step toward 1 when open or 0 when closed, clamped to that range.
     */
    private static float animate(float current, boolean open, float speed) {
        return clamp(current + (open ? speed : -speed), 0.0f, 1.0f);
    }

    /**
     * Navigation icons with their horizontal offsets in the atlas's top row.
     */
    private enum NavIcon {
        HEART(0),
        COMMAND(16),
        PROFILES(32),
        SETTINGS(48);

        private final int atlasX;

        NavIcon(int atlasX) { this.atlasX = atlasX; }

        private int atlasX() { return atlasX; }
    }

    /**
     * Pixel box of a card in screen coordinates, already shifted by the scroll.
     */
    private record CardBounds(int x, int y, int width, int height) {}
}
