/*
 * Maps the supported languages to numeric ids, locale names and language tags, and builds each
 * Locale from its tag. All three lookups scan the constants in declaration order and return
 * UNKNOWN when nothing matches, so they never return null; a null name simply fails
 * equalsIgnoreCase.
 */
package com.brivirel.weatherlive.config;

import java.util.Locale;

public enum Language {
    EN(1, "en"), ES(2, "es"), IT(8, "it"), DE(9, "de"),
    RU(25, "ru"), JA(29, "ja"), FR(3, "fr"), TR(31, "tr"), KO(30, "ko"),
    ZH_CN(13, "zh_CN", "zh-hans"), ZH_TW(14, "zh_TW", "zh-hant"), TH(47, "th"),
    PT_BR(57, "pt_BR", "pt-br"), PT(5, "pt"), PL(51, "pl"), SV(52, "sv"), VI(53, "vi"),
    NB(54, "nb"), DA(55, "da"), IN(56, "in", "id"),

    UNKNOWN(-1, "unknown");

    public final int id;
    public final Locale locale;
    public final String languageTag;
    public final String localeName;

    Language(int id, String localeName) {
        // Single-name constants reuse the locale name as the tag, so EN's tag is "en".
        this(id, localeName, localeName);
    }

    Language(int id, String localeName, String languageTag) {
        this.id = id;
        this.localeName = localeName;
        this.languageTag = languageTag;
        // The tag, not the underscore locale name, goes to forLanguageTag, which expects
        // hyphen-separated subtags such as "pt-br".
        locale = Locale.forLanguageTag(languageTag);
    }

    static public Language fromId(int id) {
        for (Language language : Language.values()) {
            if (language.id == id) {
                return language;
            }
        }

        return UNKNOWN;
    }

    static public Language fromName(String name) {
        for (Language language : Language.values()) {
            if (language.localeName.equalsIgnoreCase(name)) {
                return language;
            }
        }

        return UNKNOWN;
    }

    // Matches "name_region" first, falling back to the bare language name
    static public Language fromNameAndRegion(String name, String region) {
        String fullName = name + "_" + region;
        for (Language language : Language.values()) {
            // Each constant is tested against both forms before the loop moves on, so the earliest
            // declared match wins: ("pt", "BR") yields PT_BR because it is declared before PT.
            if (language.localeName.equalsIgnoreCase(fullName)) {
                return language;
            } else if (language.localeName.equalsIgnoreCase(name)) {
                return language;
            }
        }

        return UNKNOWN;
    }

    @Override
    public String toString() {
        return localeName;
    }
}
