/*
 * Checks translate(language, key, host text, probe): a named language reads its lang file, with
 * spaces trimmed and case ignored as " PL " shows, and a key or file that is missing gives back
 * the host text. "game" or null picks Polish only when the probe reads as Zamknij; otherwise it
 * picks English.
 */
package evrevel.hearts.core.gui;

import static evrevel.hearts.core.gui.GuiTranslations.translate;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class GuiTranslationsTest {
    static final String CLOSE = "evrevel.hearts.gui.close";

    @Test
    void englishAndPolishReadTheirLangFiles() {
        assertEquals("Close", translate("en", CLOSE, "host", "Zamknij"));
        assertEquals("Zamknij", translate(" PL ", CLOSE, "host", "Close"));
        assertEquals("Różowy", translate("pl", "evrevel.hearts.gui.color.pink", "host", null));
    }

    @Test
    void missingKeyOrFileFallsBackToTheHostText() {
        assertEquals("host", translate("en", "evrevel.hearts.gui.no_such_key", "host", null));
        assertEquals("host", translate("pl", "evrevel.hearts.gui.no_such_key", "host", null));
        assertEquals("host", translate("de", CLOSE, "host", null));
    }

    @Test
    void gameLanguageIsPolishOnlyWhenTheProbeIsZamknij() {
        assertEquals("Zamknij", translate("game", CLOSE, "host", " Zamknij "));
        // A null language acts like "game", and this probe also counts as the Polish word.
        assertEquals("Zamknij", translate(null, CLOSE, "host", "\u1d22\u1d00\u1d0d\u1d0b\u0274\u026a\u1d0a"));
        // Any other probe, or none at all, falls back to English.
        assertEquals("Close", translate("game", CLOSE, "host", "Fermer"));
        assertEquals("Close", translate("game", CLOSE, "host", null));
    }
}
