package com.teamdev.jxbrowser.internal;

import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNullEmptyOrBlank;

import java.util.Locale;
import java.util.Objects;
import java.util.Optional;

/**
 * A language of the engine's user interface: a language code and, for some, a country.
 */
public final class ChromiumLanguage {

    private final String code;
    private final String country;

    private ChromiumLanguage(String code, String country) {
        this.code = code;
        this.country = country;
    }

    public static ChromiumLanguage of(String code) {
        checkNotNullEmptyOrBlank(code);
        return new ChromiumLanguage(code, null);
    }

    public static ChromiumLanguage of(String code, String country) {
        checkNotNullEmptyOrBlank(code);
        checkNotNullEmptyOrBlank(country);
        return new ChromiumLanguage(code, country);
    }

    /**
     * The language code, such as {@code en}.
     */
    public String code() {
        return code;
    }

    /**
     * The country code, such as {@code us}, when the language names one.
     */
    public Optional<String> country() {
        return Optional.ofNullable(country);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ChromiumLanguage)) {
            return false;
        }
        ChromiumLanguage other = (ChromiumLanguage) o;
        return code.equals(other.code) && Objects.equals(country, other.country);
    }

    @Override
    public int hashCode() {
        return Objects.hash(code, country);
    }

    /**
     * The value of the engine's {@code --lang} switch, such as {@code en-US}.
     */
    @Override
    public String toString() {
        return country == null ? code : code + "-" + country.toUpperCase(Locale.ROOT);
    }
}
