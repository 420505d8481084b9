/*
 * Pairs each supported browsing language with a ChromiumLanguage built from a language code and an
 * optional region, and resolves a Locale to one of these constants. The lookup in of first scans
 * the constants in declaration order for an exact match on code and country, collecting every code
 * match along the way. If no exact match is found, it prefers the collected entry with the
 * alphabetically smallest country, where no country counts as empty and sorts first. toString
 * exposes the Chromium code.
 */
package com.teamdev.jxbrowser.engine;

import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNull;
import static com.teamdev.jxbrowser.os.Environment.isMac;

import com.teamdev.jxbrowser.internal.ChromiumLanguage;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

/**
 * An enumeration of language types.
 */
public enum Language {

    AMHARIC(ChromiumLanguage.of("am")),
    AFRIKAANS(ChromiumLanguage.of("af")),
    BULGARIAN(ChromiumLanguage.of("bg")),
    BENGALI(ChromiumLanguage.of("bn")),
    CATALAN(ChromiumLanguage.of("ca")),
    CZECH(ChromiumLanguage.of("cs")),
    DANISH(ChromiumLanguage.of("da")),
    GERMAN(ChromiumLanguage.of("de")),
    GREEK(ChromiumLanguage.of("el")),
    /**
     * On Mac this constant has no region, so in the fallback of of an English locale such as en-CA
     * resolves to ENGLISH_US; elsewhere, "gb" sorts before "us" and the same locale resolves to
     * ENGLISH_UK.
     */
    ENGLISH_US(isMac() ? ChromiumLanguage.of("en")
                       : ChromiumLanguage.of("en", "us")),
    ENGLISH_UK(ChromiumLanguage.of("en", "gb")),
    SPANISH_LATIN_AMERICA(ChromiumLanguage.of("es", "419")),
    SPANISH_SPAIN(ChromiumLanguage.of("es", "es")),
    ESTONIAN(ChromiumLanguage.of("et")),
    FINNISH(ChromiumLanguage.of("fi")),
    FILIPINO(ChromiumLanguage.of("fil")),
    FRENCH(ChromiumLanguage.of("fr")),
    GUJARATI(ChromiumLanguage.of("gu")),
    HEBREW(ChromiumLanguage.of("he")),
    HINDI(ChromiumLanguage.of("hi")),
    CROATIAN(ChromiumLanguage.of("hr")),
    HUNGARIAN(ChromiumLanguage.of("hu")),
    INDONESIAN(ChromiumLanguage.of("id")),
    ITALIAN(ChromiumLanguage.of("it")),
    JAPANESE(ChromiumLanguage.of("ja")),
    KANNADA(ChromiumLanguage.of("kn")),
    KOREAN(ChromiumLanguage.of("ko")),
    LITHUANIAN(ChromiumLanguage.of("lt")),
    LATVIAN(ChromiumLanguage.of("lv")),
    MALAYALAM(ChromiumLanguage.of("ml")),
    MARATHI(ChromiumLanguage.of("mr")),
    MALAY(ChromiumLanguage.of("ms")),
    NORWEGIAN(ChromiumLanguage.of("nb")),
    DUTCH(ChromiumLanguage.of("nl")),
    POLISH(ChromiumLanguage.of("pl")),
    PORTUGUESE_BRAZIL(ChromiumLanguage.of("pt", "br")),
    PORTUGUESE_PORTUGAL(ChromiumLanguage.of("pt", "pt")),
    ROMANIAN(ChromiumLanguage.of("ro")),
    RUSSIAN(ChromiumLanguage.of("ru")),
    SLOVAK(ChromiumLanguage.of("sk")),
    SLOVENIAN(ChromiumLanguage.of("sl")),
    SERBIAN(ChromiumLanguage.of("sr")),
    SWEDISH(ChromiumLanguage.of("sv")),
    SWAHILI(ChromiumLanguage.of("sw")),
    TAMIL(ChromiumLanguage.of("ta")),
    TELUGU(ChromiumLanguage.of("te")),
    THAI(ChromiumLanguage.of("th")),
    TURKISH(ChromiumLanguage.of("tr")),
    UKRAINIAN(ChromiumLanguage.of("uk")),
    VIETNAMESE(ChromiumLanguage.of("vi")),
    CHINESE(ChromiumLanguage.of("zh", "cn")),
    CHINESE_TAIWAN(ChromiumLanguage.of("zh", "tw"));

    /**
     * Returns a {@link Language} based on the specified {@link Locale}.
     */
    public static Optional<Language> of(Locale locale) {
        // A null locale fails here; any other locale yields a constant or an empty result, never
        // an exception from this method.
        checkNotNull(locale);

        String localeLanguage = locale.getLanguage();
        String localeCountry = locale.getCountry();

        List<ChromiumLanguage> fittedChromiumLanguages = new ArrayList<>();
        for (Language language : values()) {
            ChromiumLanguage chromiumLanguage = language.chromiumLanguage;

            if (chromiumLanguage.code().equalsIgnoreCase(localeLanguage)) {
                fittedChromiumLanguages.add(chromiumLanguage);

                // A constant without a country matches a locale with an empty country, so
                // Locale("de") returns GERMAN here.
                if (chromiumLanguage.country().orElse("").equalsIgnoreCase(localeCountry)) {
                    return Optional.of(language);
                }
            }
        }

        // If nothing was found, try to match Language by the specified language only.
        if (!fittedChromiumLanguages.isEmpty()) {
            // For Locale("pt"), both Portuguese entries are collected and "br" sorts before "pt",
            // so PORTUGUESE_BRAZIL wins.
            fittedChromiumLanguages.sort(
                    Comparator.comparing(chromiumLanguage -> chromiumLanguage.country()
                                                                             .orElse("")));
            // The sorted list holds ChromiumLanguage values, so the owning constant is found again
            // by comparing them with equals.
            for (Language language : values()) {
                if (fittedChromiumLanguages.get(0)
                                           .equals(language.chromiumLanguage)) {
                    return Optional.of(language);
                }
            }
        }

        // Reached when no constant shares the locale's language code; EngineOptions.Builder then
        // uses ENGLISH_US.
        return Optional.empty();
    }

    private final ChromiumLanguage chromiumLanguage;

    Language(ChromiumLanguage chromiumLanguage) {
        this.chromiumLanguage = checkNotNull(chromiumLanguage);
    }

    @Override
    public String toString() {
        return chromiumLanguage.toString();
    }
}
